/*
 * Describes one door-step list entry as six strings: an id, a demo request id, a date-and-time,
 * the time remaining, a status and a tractor model. It can be written to and rebuilt from a
 * Parcel. The only constructor takes a Parcel, so within this class new instances come from
 * CREATOR and the setters then change fields.
 */
package in.aldabex.doorstepRequest;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelDoorestepList implements Parcelable{

    private  String id;
    private String demorequestId;
    private String dateandtime;
    private String timeremening;
    private String status;
    private String tractormodel;

    /**
     * Reads the six strings in the same order writeToParcel writes them; changing one order
     * without the other shifts every value into the wrong field.
     */
    protected ModelDoorestepList(Parcel in) {
        id = in.readString();
        demorequestId = in.readString();
        dateandtime = in.readString();
        timeremening = in.readString();
        status = in.readString();
        tractormodel = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel, and to allocate arrays of them when a
     * list is unparceled.
     */
    public static final Creator<ModelDoorestepList> CREATOR = new Creator<ModelDoorestepList>() {
        @Override
        public ModelDoorestepList createFromParcel(Parcel in) {
            return new ModelDoorestepList(in);
        }

        @Override
        public ModelDoorestepList[] newArray(int size) {
            return new ModelDoorestepList[size];
        }
    };

    public String getDateandtime() {
        return dateandtime;
    }

    public String getDemorequestId() {
        return demorequestId;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeremening() {
        return timeremening;
    }

    public String getTractormodel() {
        return tractormodel;
    }

    public void setDateandtime(String dateandtime) {
        this.dateandtime = dateandtime;
    }

    public void setDemorequestId(String demorequestId) {
        this.demorequestId = demorequestId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeremening(String timeremening) {
        this.timeremening = timeremening;
    }

    public void setTractormodel(String tractormodel) {
        this.tractormodel = tractormodel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: id, demo request id, date-and-time, time remaining, status, tractor model.
        dest.writeString(id);
        dest.writeString(demorequestId);
        dest.writeString(dateandtime);
        dest.writeString(timeremening);
        dest.writeString(status);
        dest.writeString(tractormodel);

    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
