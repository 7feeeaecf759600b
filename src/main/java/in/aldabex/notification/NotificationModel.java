/*
 * Parcelable model of one notification: five strings (id, title, body, created_at, is_read) plus a
 * nested NotificationDataModel holding type and type_id. writeToParcel writes the strings, then a
 * 1 or 0 flag for data, and writes data's own two strings only when the flag is 1. The Parcel
 * constructor reads everything back in that order. NotificationDataModel is an inner class, so
 * each instance is tied to an enclosing NotificationModel.
 */
package in.aldabex.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationModel implements Parcelable {

    private String id;
    private String title;
    private String body;
    private String created_at;

    /**
     * Starts as an empty instance so getData() returns a non-null object until setData replaces
     * it. The Parcel constructor restores it from the parcel, or null if none was written.
     */
    private NotificationDataModel data = new NotificationDataModel();

    /**
     * Kept as a string; NotificationAdapter treats exactly "1" as read and any other value as
     * unread.
     */
    private String is_read;

    /**
     * Reads the five strings, then data, in the same order writeToParcel writes them. A new parceled field
     * must be added at the same position on both sides.
     */
    protected NotificationModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        body = in.readString();
        created_at = in.readString();
        is_read = in.readString();
        data = in.readInt() != 0 ? new NotificationDataModel(in) : null;
    }

    public NotificationModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(created_at);
        dest.writeString(is_read);
        // Example: data with type "x" and type_id "7" writes 1, "x", "7"; null data writes only 0,
        // and nothing follows it.
        dest.writeInt(data != null ? 1 : 0);
        if (data != null) {
            data.writeToParcel(dest, flags);
        }
    }

    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public NotificationDataModel getData() {
        return data;
    }

    public void setData(NotificationDataModel data) {
        this.data = data;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    /**
     * Holds the notification's type and type_id; being non-static, it can only be created with an
     * enclosing NotificationModel, as the field initializer and the Parcel constructor do.
     */
    public class NotificationDataModel implements Parcelable{
        private String type;
        private String type_id;

        /**
         * Reads type and then type_id, the order writeToParcel writes them; it reads no presence
         * flag, because the enclosing NotificationModel writes and checks that flag.
         */
        protected NotificationDataModel(Parcel in) {
            type = in.readString();
            type_id = in.readString();
        }

        public NotificationDataModel(){
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(type_id);
        }


        /**
         * An instance field, since an inner class cannot hold a static field like this;
         * NotificationModel unparcels data by calling the Parcel constructor directly rather than
         * through a CREATOR.
         */
        public final Creator<NotificationDataModel> CREATOR = new Creator<NotificationDataModel>() {
            @Override
            public NotificationDataModel createFromParcel(Parcel in) {
                return new NotificationDataModel(in);
            }

            @Override
            public NotificationDataModel[] newArray(int size) {
                return new NotificationDataModel[size];
            }
        };


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

    }
}
