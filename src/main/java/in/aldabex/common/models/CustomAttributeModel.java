/*
 * A Parcelable pair of strings; writeToParcel writes the code and then the value, and CREATOR
 * rebuilds an instance from them through the Parcel constructor.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One extra attribute of a customer or an address, such as mobile_number, landmark, tehsil or
 * village: a code and its value as text.
 */
public class CustomAttributeModel implements Parcelable {
    private String attribute_code;
    private String value;

    /**
     * Leaves both fields null, and no method in this class can set them afterwards.
     */
    public CustomAttributeModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected CustomAttributeModel(Parcel in) {
        attribute_code = in.readString();
        value = in.readString();
    }

    public String getAttribute_code() {
        return attribute_code;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attribute_code);
        dest.writeString(value);
    }

    /**
     * Android finds this field by name when it rebuilds instances, so it must stay public static
     * final and be named CREATOR.
     */
    public static final Creator<CustomAttributeModel> CREATOR = new Creator<CustomAttributeModel>() {
        @Override
        public CustomAttributeModel createFromParcel(Parcel in) {
            return new CustomAttributeModel(in);
        }

        @Override
        public CustomAttributeModel[] newArray(int size) {
            return new CustomAttributeModel[size];
        }
    };
}
