/*
 * A titled option with its list of OptionValueModel choices, parcelled as title, then option id,
 * then the values list, so it can travel in Intents or Bundles.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OptionModel implements Parcelable {
    private String title, option_id;

    /**
     * Starts as an empty list, so getValues is non-null on a fresh instance. setValues replaces
     * the reference, and getValues returns the list itself, so a caller's edits change this model.
     */
    private List<OptionValueModel> values = new ArrayList<>();

    public String getOption_id() {
        return option_id;
    }

    public String getTitle() {
        return title;
    }

    public List<OptionValueModel> getValues() {
        return values;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValues(List<OptionValueModel> values) {
        this.values = values;
    }

    protected OptionModel(Parcel in) {
        title = in.readString();
        option_id = in.readString();
        // createTypedArrayList reads a count and then builds each entry through
        // OptionValueModel.CREATOR. A list written as null comes back null rather than empty.
        values = in.createTypedArrayList(OptionValueModel.CREATOR);
    }

    public OptionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(option_id);
        dest.writeTypedList(values);
    }

    public static final Creator<OptionModel> CREATOR = new Creator<OptionModel>() {
        @Override
        public OptionModel createFromParcel(Parcel in) {
            return new OptionModel(in);
        }

        @Override
        public OptionModel[] newArray(int size) {
            return new OptionModel[size];
        }
    };
}
