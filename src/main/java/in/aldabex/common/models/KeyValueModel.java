/*
 * A Parcelable key and text pair with setters, so callers can build rows by hand; writeToParcel
 * and the Parcel constructor carry the key and then the value.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A key and its display text, used for spinner rows, menu entries and option lists. The key is what
 * gets sent or matched; the value is what the user sees.
 */
public class KeyValueModel implements Parcelable {
    /**
     * Null on a new instance until setKey runs, so code that matches by key has to allow for null.
     */
    private String key;
    private String value;

    /**
     * Leaves key and value null; callers fill them through the setters.
     */
    public KeyValueModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected KeyValueModel(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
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
        dest.writeString(key);
        dest.writeString(value);
    }

    /**
     * Android looks this field up by name to rebuild single rows and arrays of rows from a parcel.
     */
    public static final Creator<KeyValueModel> CREATOR = new Creator<KeyValueModel>() {
        @Override
        public KeyValueModel createFromParcel(Parcel in) {
            return new KeyValueModel(in);
        }

        @Override
        public KeyValueModel[] newArray(int size) {
            return new KeyValueModel[size];
        }
    };
}
