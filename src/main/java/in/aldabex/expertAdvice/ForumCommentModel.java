/*
 * Carries one forum comment as six strings: author name, image, text, a status code with its
 * display string, and creation time. It can be put in a Parcel. The fields are written and read
 * back in one fixed order, so inserting or reordering a field in only writeToParcel or only the
 * Parcel constructor would shift every later value.
 */
package in.aldabex.expertAdvice;

import android.os.Parcel;
import android.os.Parcelable;

public class ForumCommentModel implements Parcelable {
    private String name;
    private String comment_image;
    private String content;
    /**
     * status and status_str are stored separately; nothing here keeps them consistent with each
     * other.
     */
    private String status;
    private String status_str;
    private String created_at;

    public String getCreated_at() {
        return created_at;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getComment_image() {
        return comment_image;
    }

    public String getContent() {
        return content;
    }

    public void setComment_image(String comment_image) {
        this.comment_image = comment_image;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    /**
     * Must read in exactly the order writeToParcel writes: name, comment_image, content, status,
     * status_str, created_at.
     */
    protected ForumCommentModel(Parcel in) {
        name = in.readString();
        comment_image = in.readString();
        content = in.readString();
        status = in.readString();
        status_str = in.readString();
        created_at = in.readString();
    }

    public ForumCommentModel() {}

    /**
     * ForumModel uses this creator when it rebuilds its comments list from a parcel.
     */
    public static final Creator<ForumCommentModel> CREATOR = new Creator<ForumCommentModel>() {
        @Override
        public ForumCommentModel createFromParcel(Parcel in) {
            return new ForumCommentModel(in);
        }

        @Override
        public ForumCommentModel[] newArray(int size) {
            return new ForumCommentModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(comment_image);
        dest.writeString(content);
        dest.writeString(status);
        dest.writeString(status_str);
        dest.writeString(created_at);
    }
}
