/*
 * Holds an entry's image, name, id, active flag and a list of child entries, and moves all of them
 * through a Parcel in a fixed field order.
 */
package in.aldabex.tractor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StripsModel implements Parcelable {
    public static final Parcelable.Creator<StripsModel> CREATOR = new Parcelable.Creator<StripsModel>() {
        @Override
        public StripsModel createFromParcel(Parcel source) {
            return new StripsModel(source);
        }

        @Override
        public StripsModel[] newArray(int size) {
            return new StripsModel[size];
        }
    };
    private String image;
    private String name;
    private int id;
    private int active;
    /**
     * Starts as an empty list for the no-argument constructor. The Parcel constructor replaces it
     * with whatever list was written, which reads back as null if null was set.
     */
    private ArrayList<ChildStripsModel> childrens=new ArrayList<>();

    public StripsModel() {
    }

    /**
     * Reads image, name, id, active and then the typed child list, in the same order writeToParcel
     * writes them. ChildStripsModel.CREATOR must rebuild exactly what writeTypedList wrote for
     * each child.
     */
    protected StripsModel(Parcel in) {
        this.image = in.readString();
        this.name = in.readString();
        this.id = in.readInt();
        this.active = in.readInt();
        this.childrens = in.createTypedArrayList(ChildStripsModel.CREATOR);
    }

    public int getActive() {
        return active;
    }

    public ArrayList<ChildStripsModel> getChildrens() {
        return childrens;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setChildrens(ArrayList<ChildStripsModel> childrens) {
        this.childrens = childrens;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeInt(this.active);
        dest.writeTypedList(this.childrens);
    }
}
