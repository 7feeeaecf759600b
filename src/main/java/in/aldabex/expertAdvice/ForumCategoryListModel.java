/*
 * Holds a forum category list reply: the categories plus a status code and a message, with
 * getters, setters and Parcelable support. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: category, status, message. Reordering either side alone would
 * shift every later value.
 */
package in.aldabex.expertAdvice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ForumCategoryListModel implements Parcelable {
    /**
     * Starts empty for instances built with the no-argument constructor; after unparcelling it
     * holds whatever list was written, which is null if null was written.
     */
    private ArrayList<ForumCategoryModel> category = new ArrayList<>();
    private int status;
    private String message;

    public ArrayList<ForumCategoryModel> getCategory() {
        return category;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setCategory(ArrayList<ForumCategoryModel> category) {
        this.category = category;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    protected ForumCategoryListModel(Parcel in) {
        // Each element is rebuilt through ForumCategoryModel's CREATOR.
        category = in.createTypedArrayList(ForumCategoryModel.CREATOR);
        status = in.readInt();
        message = in.readString();
    }

    public ForumCategoryListModel() {}

    public static final Creator<ForumCategoryListModel> CREATOR = new Creator<ForumCategoryListModel>() {
        @Override
        public ForumCategoryListModel createFromParcel(Parcel in) {
            return new ForumCategoryListModel(in);
        }

        @Override
        public ForumCategoryListModel[] newArray(int size) {
            return new ForumCategoryListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(category);
        dest.writeInt(status);
        dest.writeString(message);
    }
}
