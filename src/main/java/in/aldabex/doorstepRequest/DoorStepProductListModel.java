/*
 * A Parcelable tractor entry of five strings, written by writeToParcel and read back in the same
 * order by the Parcel constructor through CREATOR. Id and name have setters, so a placeholder row
 * can be built by hand. Image and both prices have getters only.
 */
package in.aldabex.doorstepRequest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tractor offered for a doorstep demo. id "0" marks the "select tractor" placeholder.
 */
public class DoorStepProductListModel implements Parcelable {
    private String id;
    private String name;
    private String image;
    /**
     * Prices are kept as text, so any sum or comparison needs parsing first; nothing in this class
     * relates price to final_price.
     */
    private String price;
    private String final_price;

    /**
     * A row built from this constructor and the setters has null image and prices, so display code
     * has to allow for that.
     */
    public DoorStepProductListModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected DoorStepProductListModel(Parcel in) {
        // Five strings in the same order as writeToParcel; inserting a field in only one of the
        // two methods shifts every later read.
        id = in.readString();
        name = in.readString();
        image = in.readString();
        price = in.readString();
        final_price = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getFinal_price() {
        return final_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(price);
        dest.writeString(final_price);
    }

    /**
     * Android looks this field up by name to rebuild tractors from a parcel; it must stay public
     * static final and be named CREATOR.
     */
    public static final Creator<DoorStepProductListModel> CREATOR = new Creator<DoorStepProductListModel>() {
        @Override
        public DoorStepProductListModel createFromParcel(Parcel in) {
            return new DoorStepProductListModel(in);
        }

        @Override
        public DoorStepProductListModel[] newArray(int size) {
            return new DoorStepProductListModel[size];
        }
    };
}
