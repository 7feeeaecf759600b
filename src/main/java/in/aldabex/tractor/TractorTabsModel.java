/*
 * Holds a tab's title and its content as strings and makes the pair Parcelable, so a list of tabs
 * can be handed to another screen. Both fields are written and read in the same order, title then
 * data; nothing here parses or escapes the HTML in data, so whoever displays it receives it
 * unchanged.
 */
package in.aldabex.tractor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of a product detail page: a title and its HTML content.
 */
public class TractorTabsModel implements Parcelable {
    private String title;
    private String data;

    public TractorTabsModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected TractorTabsModel(Parcel in) {
        title = in.readString();
        data = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(data);
    }

    public static final Creator<TractorTabsModel> CREATOR = new Creator<TractorTabsModel>() {
        @Override
        public TractorTabsModel createFromParcel(Parcel in) {
            return new TractorTabsModel(in);
        }

        @Override
        public TractorTabsModel[] newArray(int size) {
            return new TractorTabsModel[size];
        }
    };
}
