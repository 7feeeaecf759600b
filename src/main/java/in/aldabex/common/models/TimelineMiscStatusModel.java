/*
 * A Parcelable holder of one status string, written and read as a single string through
 * writeToParcel, the Parcel constructor and CREATOR.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra detail of one order timeline step; its status text is shown under the step title.
 */
public class TimelineMiscStatusModel implements Parcelable {
    /**
     * Has no setter, so an instance made with the empty constructor keeps it null.
     */
    private String status;

    public TimelineMiscStatusModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected TimelineMiscStatusModel(Parcel in) {
        status = in.readString();
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
    }

    /**
     * Rebuilds the detail when it travels inside a parcel, one string per instance; it must stay
     * public static final and be named CREATOR.
     */
    public static final Creator<TimelineMiscStatusModel> CREATOR = new Creator<TimelineMiscStatusModel>() {
        @Override
        public TimelineMiscStatusModel createFromParcel(Parcel in) {
            return new TimelineMiscStatusModel(in);
        }

        @Override
        public TimelineMiscStatusModel[] newArray(int size) {
            return new TimelineMiscStatusModel[size];
        }
    };
}
