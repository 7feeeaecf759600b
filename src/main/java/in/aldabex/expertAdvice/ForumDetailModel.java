/*
 * Wraps a single forum post reply: one ForumModel result plus status and message, with Parcelable
 * support. The parcel order is status, message, result in both directions.
 */
package in.aldabex.expertAdvice;

import android.os.Parcel;
import android.os.Parcelable;

public class ForumDetailModel implements Parcelable {
    /**
     * Non-null for new instances; unparcelling replaces it with what was written, which may be
     * null.
     */
    private ForumModel result = new ForumModel();
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ForumModel result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ForumModel getResult() {
        return result;
    }

    protected ForumDetailModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        // ForumModel's class loader lets the nested post be rebuilt; this read comes last to
        // mirror writeToParcel.
        result = in.readParcelable(ForumModel.class.getClassLoader());
    }

    public ForumDetailModel() {}

    public static final Creator<ForumDetailModel> CREATOR = new Creator<ForumDetailModel>() {
        @Override
        public ForumDetailModel createFromParcel(Parcel in) {
            return new ForumDetailModel(in);
        }

        @Override
        public ForumDetailModel[] newArray(int size) {
            return new ForumDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        // flags are passed on so the nested ForumModel is written under the same parcelling flags.
        dest.writeParcelable(result,flags);
    }
}
