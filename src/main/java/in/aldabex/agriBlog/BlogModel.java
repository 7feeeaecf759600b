/*
 * Holds one deserialised post and carries it between screens through a Parcel. The Parcel
 * constructor and writeToParcel share one fixed sequence: seven strings, four ints and two typed
 * lists. CREATOR is what the framework calls to rebuild the object. related_blogs holds BlogModel
 * itself, so a post nests whole posts, each written and read recursively with its own comments and
 * related lists.
 */
package in.aldabex.agriBlog;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.expertAdvice.ForumCommentModel;

import java.util.ArrayList;

/**
 * One blog post. The list gives the summary fields; the detail answer adds the content, counts,
 * comments and related posts.
 */
public class BlogModel implements Parcelable {
    private String post_id;
    private String title;
    private String short_content;
    private String content;
    private String featured_img;
    /**
     * Date as yyyy-MM-dd.
     */
    private String publish_time;
    private String share_url;
    private int like_count;
    private int view_count;
    private int comment_count;
    /**
     * 1 when the signed-in customer has liked the post.
     */
    private int is_customer_liked;
    /**
     * Starts empty, but the Parcel constructor replaces it with what createTypedArrayList returns,
     * which is null when a null list was written.
     */
    private ArrayList<ForumCommentModel> comments = new ArrayList<>();
    private ArrayList<BlogModel> related_blogs = new ArrayList<>();

    public BlogModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected BlogModel(Parcel in) {
        post_id = in.readString();
        title = in.readString();
        short_content = in.readString();
        content = in.readString();
        featured_img = in.readString();
        publish_time = in.readString();
        share_url = in.readString();
        like_count = in.readInt();
        view_count = in.readInt();
        comment_count = in.readInt();
        is_customer_liked = in.readInt();
        // Reads element by element through ForumCommentModel.CREATOR, so that class's own write
        // and read order must agree as well.
        comments = in.createTypedArrayList(ForumCommentModel.CREATOR);
        // Recurses through CREATOR for each related post, which in turn reads that post's comments
        // and related posts.
        related_blogs = in.createTypedArrayList(BlogModel.CREATOR);
    }

    public String getPost_id() {
        return post_id;
    }

    public String getTitle() {
        return title;
    }

    public String getShort_content() {
        return short_content;
    }

    public String getContent() {
        return content;
    }

    public String getFeatured_img() {
        return featured_img;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getView_count() {
        return view_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getIs_customer_liked() {
        return is_customer_liked;
    }

    public ArrayList<ForumCommentModel> getComments() {
        return comments;
    }

    public ArrayList<BlogModel> getRelated_blogs() {
        return related_blogs;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(post_id);
        dest.writeString(title);
        dest.writeString(short_content);
        dest.writeString(content);
        dest.writeString(featured_img);
        dest.writeString(publish_time);
        dest.writeString(share_url);
        dest.writeInt(like_count);
        dest.writeInt(view_count);
        dest.writeInt(comment_count);
        dest.writeInt(is_customer_liked);
        // Each element writes itself through its own writeToParcel; the constructor must read it
        // back with the matching CREATOR at this same position.
        dest.writeTypedList(comments);
        dest.writeTypedList(related_blogs);
    }

    /**
     * The framework looks this field up when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<BlogModel> CREATOR = new Creator<BlogModel>() {
        @Override
        public BlogModel createFromParcel(Parcel in) {
            return new BlogModel(in);
        }

        @Override
        public BlogModel[] newArray(int size) {
            // Used for arrays of parcelled posts; every slot starts null.
            return new BlogModel[size];
        }
    };
}
