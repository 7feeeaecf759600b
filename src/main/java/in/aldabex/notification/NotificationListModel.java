/*
 * Parcelable page of notifications, together with the response status, message, page count and
 * total. The Parcel constructor reads the list, status, message, pages and total in the same order
 * writeToParcel writes them. A field added on one side must be added at the same position on the
 * other.
 */
package in.aldabex.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NotificationListModel implements Parcelable {

    /**
     * Starts empty for code that reads the getter; after unparceling it is the list built by
     * createTypedArrayList, which is null if a null list was written.
     */
    private ArrayList<NotificationModel> list = new ArrayList<NotificationModel>();
    private int status;
    private String message;
    private int pages;
    private int total;

    protected NotificationListModel(Parcel in) {
        // Rebuilds each element through NotificationModel.CREATOR, matching writeTypedList on the
        // writing side.
        list = in.createTypedArrayList(NotificationModel.CREATOR);
        status = in.readInt();
        message = in.readString();
        pages = in.readInt();
        total = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeInt(pages);
        dest.writeInt(total);
    }

    public static final Creator<NotificationListModel> CREATOR = new Creator<NotificationListModel>() {
        @Override
        public NotificationListModel createFromParcel(Parcel in) {
            return new NotificationListModel(in);
        }

        @Override
        public NotificationListModel[] newArray(int size) {
            return new NotificationListModel[size];
        }
    };

    public ArrayList<NotificationModel> getList() {
        return list;
    }

    public void setList(ArrayList<NotificationModel> list) {
        this.list = list;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
