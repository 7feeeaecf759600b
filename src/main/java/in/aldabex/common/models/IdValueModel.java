/*
 * A Parcelable pair of an int id and its text, with getters and setters; the id is written with
 * writeInt and read back with readInt.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A numeric id and its display text, as in area units and status filters. Id 0 marks the hint row
 * that callers put first in a spinner.
 */
public class IdValueModel implements Parcelable {
    /**
     * Defaults to 0 on a new instance, which is the same as the hint row id, so every real row
     * needs setId before it is used.
     */
    private int id;
    private String value;

    public IdValueModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected IdValueModel(Parcel in) {
        id = in.readInt();
        value = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
        // The int goes first; reading a string first would misread the whole parcel.
        dest.writeInt(id);
        dest.writeString(value);
    }

    /**
     * Android looks this field up by name to rebuild instances and arrays, for example a list of
     * rows passed as a typed list.
     */
    public static final Creator<IdValueModel> CREATOR = new Creator<IdValueModel>() {
        @Override
        public IdValueModel createFromParcel(Parcel in) {
            return new IdValueModel(in);
        }

        @Override
        public IdValueModel[] newArray(int size) {
            return new IdValueModel[size];
        }
    };
}
