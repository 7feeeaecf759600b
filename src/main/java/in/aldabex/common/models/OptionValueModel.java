/*
 * One selectable value of an option: an int type id plus title, icon, media id and file strings,
 * parcelled in a fixed order. media_id and file have getters but no setters, so on the shown paths
 * only the Parcel constructor sets them.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionValueModel implements Parcelable {
    private int option_type_id;
    private String title, image_icon, media_id, file;

    public String getFile() {
        return file;
    }

    public String getImage_icon() {
        return image_icon;
    }

    public String getMedia_id() {
        return media_id;
    }

    public int getOption_type_id() {
        return option_type_id;
    }

    public String getTitle() {
        return title;
    }

    public void setImage_icon(String image_icon) {
        this.image_icon = image_icon;
    }

    public void setOption_type_id(int option_type_id) {
        this.option_type_id = option_type_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected OptionValueModel(Parcel in) {
        // The int is read first because writeToParcel writes it first, and each read must mirror
        // the write order field for field.
        option_type_id = in.readInt();
        title = in.readString();
        image_icon = in.readString();
        media_id = in.readString();
        file = in.readString();
    }

    /**
     * Leaves option_type_id at 0 and every string null until they are set.
     */
    public OptionValueModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(option_type_id);
        dest.writeString(title);
        dest.writeString(image_icon);
        dest.writeString(media_id);
        dest.writeString(file);
    }

    public static final Creator<OptionValueModel> CREATOR = new Creator<OptionValueModel>() {
        @Override
        public OptionValueModel createFromParcel(Parcel in) {
            return new OptionValueModel(in);
        }

        @Override
        public OptionValueModel[] newArray(int size) {
            return new OptionValueModel[size];
        }
    };
}
