/*
 * Carries one category's id, name and image as strings and lets Android pass it between components
 * as a Parcelable. writeToParcel flattens the three fields, CREATOR rebuilds an object from a
 * Parcel through the protected constructor, and newArray gives typed arrays for lists of
 * categories.
 */
package in.aldabex.expertAdvice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One expert advice category: id, name and icon.
 */
public class ForumCategoryModel implements Parcelable {
    private String category_id;
    private String name;
    private String image;

    public ForumCategoryModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected ForumCategoryModel(Parcel in) {
        category_id = in.readString();
        name = in.readString();
        image = in.readString();
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_id);
        dest.writeString(name);
        dest.writeString(image);
    }

    /**
     * Android looks up this static field by name when it reads a parcelled category back, so
     * renaming or removing it breaks that reading.
     */
    public static final Creator<ForumCategoryModel> CREATOR = new Creator<ForumCategoryModel>() {
        @Override
        public ForumCategoryModel createFromParcel(Parcel in) {
            return new ForumCategoryModel(in);
        }

        @Override
        public ForumCategoryModel[] newArray(int size) {
            return new ForumCategoryModel[size];
        }
    };
}
