/*
 * A Parcelable label and value pair with no getters or setters, so its fields only move through
 * writeToParcel and CREATOR.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chosen option of a cart item: the option label and the value picked for it. Only carried
 * along with the item, never read field by field.
 */
public class LabelValueModel implements Parcelable {
    private String label;
    private String value;

    /**
     * Both fields stay null with this constructor, and no method here can set them.
     */
    public LabelValueModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected LabelValueModel(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    /**
     * Lets a parcel rebuild the option, for example inside the typed list of the item that carries
     * it; it must stay public static final and be named CREATOR.
     */
    public static final Creator<LabelValueModel> CREATOR = new Creator<LabelValueModel>() {
        @Override
        public LabelValueModel createFromParcel(Parcel in) {
            return new LabelValueModel(in);
        }

        @Override
        public LabelValueModel[] newArray(int size) {
            return new LabelValueModel[size];
        }
    };
}
