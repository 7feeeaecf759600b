/*
 * Holds one page of forum posts from a list reply, with status, message, page count and total item
 * count, and can be parcelled. The parcel order is expert_advice, status, message, pages, total in
 * both directions.
 */
package in.aldabex.expertAdvice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ForumListModel implements Parcelable {
    /**
     * Each element is a full ForumModel, comments included, so parcelling this list also writes
     * every nested comment.
     */
    private ArrayList<ForumModel> expert_advice = new ArrayList<>();
    private int status;
    private String message;
    /**
     * pages and total default to 0, so a reply that never sets them reads as no pages and no
     * items.
     */
    private int pages;
    private int total;

    public ArrayList<ForumModel> getExpert_advice() {
        return expert_advice;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public void setExpert_advice(ArrayList<ForumModel> expert_advice) {
        this.expert_advice = expert_advice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    protected ForumListModel(Parcel in) {
        // Rebuilds each post through ForumModel's CREATOR; the read order must match
        // writeToParcel.
        expert_advice = in.createTypedArrayList(ForumModel.CREATOR);
        status = in.readInt();
        message = in.readString();
        pages = in.readInt();
        total = in.readInt();
    }

    public ForumListModel() {}

    public static final Creator<ForumListModel> CREATOR = new Creator<ForumListModel>() {
        @Override
        public ForumListModel createFromParcel(Parcel in) {
            return new ForumListModel(in);
        }

        @Override
        public ForumListModel[] newArray(int size) {
            return new ForumListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(expert_advice);
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeInt(pages);
        dest.writeInt(total);
    }
}
