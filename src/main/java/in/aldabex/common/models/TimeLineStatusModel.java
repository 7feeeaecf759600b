/*
 * One timeline entry: three strings plus a nested TimelineMiscStatusModel, with the nested object
 * written to the Parcel last. There is no public constructor, so instances come from CREATOR, from
 * the same package or from a subclass.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Time line arraylist item model
 */
public class TimeLineStatusModel implements Parcelable {

    /**
     * title : Order Placed
     * color : #76ff03
     * status : checked
     */

    private String title;
    private String color;
    private String status;
    private TimelineMiscStatusModel miscellaneous;

    protected TimeLineStatusModel(Parcel in) {
        title = in.readString();
        color = in.readString();
        status = in.readString();
        // readParcelable first reads the nested class name, then loads that class with the given
        // class loader and calls its CREATOR. A null written by writeParcelable comes back as
        // null.
        miscellaneous = in.readParcelable(TimelineMiscStatusModel.class.getClassLoader());
    }

    public static final Creator<TimeLineStatusModel> CREATOR = new Creator<TimeLineStatusModel>() {
        @Override
        public TimeLineStatusModel createFromParcel(Parcel in) {
            return new TimeLineStatusModel(in);
        }

        @Override
        public TimeLineStatusModel[] newArray(int size) {
            return new TimeLineStatusModel[size];
        }
    };

    public String getColor() {
        return color;
    }

    public TimelineMiscStatusModel getMiscellaneous() {
        return miscellaneous;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMiscellaneous(TimelineMiscStatusModel miscellaneous) {
        this.miscellaneous = miscellaneous;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(color);
        dest.writeString(status);
        // writeParcelable records the class name ahead of the object's own data and passes on the
        // same flags. It must stay after status to match the read order.
        dest.writeParcelable(miscellaneous, flags);
    }
}
