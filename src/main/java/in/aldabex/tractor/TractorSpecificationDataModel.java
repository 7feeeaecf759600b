/*
 * Holds one labelled value of a specification with the name of its attribute group, and passes the
 * three strings through a Parcel.
 */
package in.aldabex.tractor;

import android.os.Parcel;
import android.os.Parcelable;

public class TractorSpecificationDataModel implements Parcelable {
    /**
     * Parcel and typed-list readers such as createTypedArrayList use CREATOR to rebuild instances
     * and arrays.
     */
    public static final Creator<TractorSpecificationDataModel> CREATOR = new Creator<TractorSpecificationDataModel>() {
        @Override
        public TractorSpecificationDataModel createFromParcel(Parcel in) {
            return new TractorSpecificationDataModel(in);
        }

        @Override
        public TractorSpecificationDataModel[] newArray(int size) {
            return new TractorSpecificationDataModel[size];
        }
    };
    private String label;
    private String value;
    private String attribute_group_name;

    /**
     * Leaves all three strings null until the setters fill them.
     */
    public TractorSpecificationDataModel() {
    }

    /**
     * Reads label, value and attribute_group_name in the order writeToParcel writes them; a null
     * string written there comes back as null.
     */
    protected TractorSpecificationDataModel(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
        this.attribute_group_name = in.readString();
    }

    public String getAttribute_group_name() {
        return attribute_group_name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setAttribute_group_name(String attribute_group_name) {
        this.attribute_group_name = attribute_group_name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeString(this.attribute_group_name);
    }
}
