/*
 * Parcelable holder for one notification plus the status and message of the response that carried
 * it. The Parcel constructor reads detail, status and message in the order writeToParcel writes
 * them, so both must change together. detail starts as an empty NotificationModel for the no-arg
 * constructor, and is null after unparceling if null was written.
 */
package in.aldabex.notification;

import android.os.Parcel;
import android.os.Parcelable;

class NotificationDetailModel implements Parcelable {

    public NotificationModel detail = new NotificationModel();
    private String message;
    private int status;

    protected NotificationDetailModel(Parcel in) {
        // Passes NotificationModel's class loader so readParcelable can locate that class's
        // CREATOR.
        detail = in.readParcelable(NotificationModel.class.getClassLoader());
        status = in.readInt();
        message = in.readString();
    }

    public NotificationDetailModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(detail, flags);
        dest.writeInt(status);
        dest.writeString(message);
    }

    public static final Creator<NotificationDetailModel> CREATOR = new Creator<NotificationDetailModel>() {
        @Override
        public NotificationDetailModel createFromParcel(Parcel in) {
            return new NotificationDetailModel(in);
        }

        @Override
        public NotificationDetailModel[] newArray(int size) {
            return new NotificationDetailModel[size];
        }
    };

    public NotificationModel getDetail() {
        return detail;
    }

    public void setDetail(NotificationModel detail) {
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
