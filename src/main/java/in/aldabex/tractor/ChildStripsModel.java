/*
 * Holds an int id, a name and an image string for one product and makes it Parcelable, so it can
 * travel in intents or bundles. The id is written with writeInt before the two strings and read
 * back in that same order; an object made with the empty constructor has id 0 and null strings.
 */
package in.aldabex.tractor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product inside a grouped strip of the tractor detail screen.
 */
public class ChildStripsModel implements Parcelable {
    private int id;
    private String name;
    private String image;

    public ChildStripsModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected ChildStripsModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
    }

    /**
     * Android finds this field by name to recreate the object from a Parcel.
     */
    public static final Creator<ChildStripsModel> CREATOR = new Creator<ChildStripsModel>() {
        @Override
        public ChildStripsModel createFromParcel(Parcel in) {
            return new ChildStripsModel(in);
        }

        @Override
        public ChildStripsModel[] newArray(int size) {
            return new ChildStripsModel[size];
        }
    };
}
