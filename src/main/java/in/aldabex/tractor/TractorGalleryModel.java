/*
 * Holds one gallery media entry: its position, media type, image role and file, video provider,
 * URL, key, title and description, and a media id. All ten fields are copied through a Parcel, the
 * int position first and the nine strings after it in a fixed order.
 */
package in.aldabex.tractor;

import android.os.Parcel;
import android.os.Parcelable;

public class TractorGalleryModel implements Parcelable {
    public static final Creator<TractorGalleryModel> CREATOR = new Creator<TractorGalleryModel>() {
        @Override
        public TractorGalleryModel createFromParcel(Parcel in) {
            return new TractorGalleryModel(in);
        }

        @Override
        public TractorGalleryModel[] newArray(int size) {
            return new TractorGalleryModel[size];
        }
    };
    /**
     * These public constants hold the media type texts "image" and "external-video". This class
     * stores media_type as given and never compares it against them.
     */
    public static final String TARGET_TYPE_IMAGE="image";
    public static final String TARGET_TYPE_VIDEO="external-video";
    private int position;
    private String media_type;
    private String image_role;
    private String file;
    private String video_provider;
    private String video_url;
    private String video_url_key;
    private String video_title;
    private String video_description;
    /**
     * This field has a getter but no setter, and among the methods shown only the Parcel
     * constructor assigns it.
     */
    private String media_id;

    /**
     * Leaves every string null and position 0 until the setters fill them.
     */
    public TractorGalleryModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so inserting, removing or reordering one field on either side shifts every later
     * value into the wrong field.
     */
    protected TractorGalleryModel(Parcel in) {
        this.position = in.readInt();
        this.media_type = in.readString();
        this.image_role = in.readString();
        this.file = in.readString();
        this.video_provider = in.readString();
        this.video_url = in.readString();
        this.video_url_key = in.readString();
        this.video_title = in.readString();
        this.video_description = in.readString();
        this.media_id = in.readString();
    }

    public String getFile() {
        return file;
    }

    public String getImage_role() {
        return image_role;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public int getPosition() {
        return position;
    }

    public String getVideo_description() {
        return video_description;
    }

    public String getVideo_provider() {
        return video_provider;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_url_key() {
        return video_url_key;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setImage_role(String image_role) {
        this.image_role = image_role;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideo_description(String video_description) {
        this.video_description = video_description;
    }

    public void setVideo_provider(String video_provider) {
        this.video_provider = video_provider;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVideo_url_key(String video_url_key) {
        this.video_url_key = video_url_key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.media_type);
        dest.writeString(this.image_role);
        dest.writeString(this.file);
        dest.writeString(this.video_provider);
        dest.writeString(this.video_url);
        dest.writeString(this.video_url_key);
        dest.writeString(this.video_title);
        dest.writeString(this.video_description);
        dest.writeString(this.media_id);
    }
}
