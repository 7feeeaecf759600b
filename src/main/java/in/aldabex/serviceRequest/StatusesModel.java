/*
 * Holds one status entry with an id, a status_id and a value text. It is written to and read from
 * a Parcel as three strings in the order id, status_id, value, and ServiceDetailModel carries a
 * list of these.
 */
package in.aldabex.serviceRequest;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusesModel implements Parcelable
{
    private String value;
    /**
     * id and status_id are separate strings; this class never compares or links them.
     */
    private String id;
    private String status_id;

    /**
     * Reads id, status_id and value, matching writeToParcel. All three are Strings, so a mismatch
     * would not fail but would silently move values into the wrong fields.
     */
    protected StatusesModel(Parcel in) {
        id = in.readString();
        status_id = in.readString();
        value = in.readString();
    }

    public static final Creator<StatusesModel> CREATOR = new Creator<StatusesModel>() {
        @Override
        public StatusesModel createFromParcel(Parcel in) {
            return new StatusesModel(in);
        }

        @Override
        public StatusesModel[] newArray(int size) {
            return new StatusesModel[size];
        }
    };

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(status_id);
        dest.writeString(value);
    }
}
