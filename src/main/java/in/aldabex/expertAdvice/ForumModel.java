/*
 * Represents one forum post with getters, setters and Parcelable support. It holds ids, title,
 * url, image and author details, counters, flags and its comments. Counters and flags are ints,
 * except view_count and allow_comment, which are strings. The nested comments list is parcelled
 * through ForumCommentModel's CREATOR, so a post carries its comments across a parcel.
 * writeToParcel and the Parcel constructor share one field order, and it differs from the
 * declaration order.
 */
package in.aldabex.expertAdvice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ForumModel implements Parcelable {
    private String post_id;
    private String name;
    private String url;
    private String image;
    private String publish_date;
    private String created_at;
    /**
     * comment_count is an int while view_count just below it is a String, so callers must handle
     * the two counters differently.
     */
    private int comment_count;
    private String view_count;
    private String short_description;
    private String post_content;
    /**
     * allow_comment is a string, unlike the int flag is_featured; no value set here is checked.
     */
    private String allow_comment;
    private String author_name;
    private String author_image;
    /**
     * is_featured and is_customer_liked are plain ints with no range check here.
     */
    private int is_featured;
    /**
     * Starts empty for new instances; after unparcelling it holds the list that was written, which
     * is null if null was written.
     */
    private ArrayList<ForumCommentModel> comments = new ArrayList<>();
    private int like_count;
    private int is_customer_liked;

    public String getPost_id() {
        return post_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getView_count() {
        return view_count;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getPost_content() {
        return post_content;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getAuthor_image() {
        return author_image;
    }

    public ArrayList<ForumCommentModel> getComments() {
        return comments;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getIs_customer_liked() {
        return is_customer_liked;
    }

    public String getAllow_comment() {
        return allow_comment;
    }

    public int getIs_featured() {
        return is_featured;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAllow_comment(String allow_comment) {
        this.allow_comment = allow_comment;
    }

    public void setAuthor_image(String author_image) {
        this.author_image = author_image;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setComments(ArrayList<ForumCommentModel> comments) {
        this.comments = comments;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIs_customer_liked(int is_customer_liked) {
        this.is_customer_liked = is_customer_liked;
    }

    public void setIs_featured(int is_featured) {
        this.is_featured = is_featured;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    /**
     * Reads allow_comment right after is_featured and comments last, matching writeToParcel rather
     * than the declarations; a new field must go in the same place in both methods.
     */
    protected ForumModel(Parcel in) {
        post_id = in.readString();
        name = in.readString();
        url = in.readString();
        image = in.readString();
        publish_date = in.readString();
        created_at = in.readString();
        comment_count = in.readInt();
        view_count = in.readString();
        short_description = in.readString();
        post_content = in.readString();
        author_name = in.readString();
        author_image = in.readString();
        is_featured = in.readInt();
        allow_comment = in.readString();
        like_count = in.readInt();
        is_customer_liked = in.readInt();
        // writeTypedList records the list's size before its elements, so the list can sit last
        // without a separate count field.
        comments = in.createTypedArrayList(ForumCommentModel.CREATOR);
    }

    public ForumModel() {}

    /**
     * ForumListModel uses this creator directly, and ForumDetailModel reaches it through
     * readParcelable with this class's loader.
     */
    public static final Creator<ForumModel> CREATOR = new Creator<ForumModel>() {
        @Override
        public ForumModel createFromParcel(Parcel in) {
            return new ForumModel(in);
        }

        @Override
        public ForumModel[] newArray(int size) {
            return new ForumModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the fields written here survive parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Traced example: a post with comment_count 3 writes int 3 seventh, after six strings, and
        // the constructor reads it seventh as well.
        dest.writeString(post_id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(image);
        dest.writeString(publish_date);
        dest.writeString(created_at);
        dest.writeInt(comment_count);
        dest.writeString(view_count);
        dest.writeString(short_description);
        dest.writeString(post_content);
        dest.writeString(author_name);
        dest.writeString(author_image);
        dest.writeInt(is_featured);
        // allow_comment is written here, between is_featured and like_count, not at its declared
        // position.
        dest.writeString(allow_comment);
        dest.writeInt(like_count);
        dest.writeInt(is_customer_liked);
        // Each comment is written by its own writeToParcel, so ForumCommentModel's field order
        // must also stay stable for posts to round-trip.
        dest.writeTypedList(comments);
    }
}
