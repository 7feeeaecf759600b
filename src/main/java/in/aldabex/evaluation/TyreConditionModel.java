/*
 * Parcelable wrapper around a list of KeyValueModel entries for tyre condition, written with
 * writeTypedList and rebuilt through CREATOR with createTypedArrayList using
 * KeyValueModel.CREATOR.
 */
package in.aldabex.evaluation;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.KeyValueModel;

import java.util.ArrayList;

public class TyreConditionModel implements Parcelable {

    private ArrayList<KeyValueModel> tyre_condition;

    public TyreConditionModel() {
        // Starts with an empty list so the getter on a new instance returns a list, not null.
        tyre_condition = new ArrayList<>();
    }


    protected TyreConditionModel(Parcel in) {
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        tyre_condition = in.createTypedArrayList(KeyValueModel.CREATOR);
    }

    public static final Creator<TyreConditionModel> CREATOR = new Creator<TyreConditionModel>() {
        @Override
        public TyreConditionModel createFromParcel(Parcel in) {
            return new TyreConditionModel(in);
        }

        @Override
        public TyreConditionModel[] newArray(int size) {
            return new TyreConditionModel[size];
        }
    };

    public ArrayList<KeyValueModel> getTyre_condition() {
        return tyre_condition;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through the getter and the
     * parcel.
     */
    public void setTyre_condition(ArrayList<KeyValueModel> tyre_condition) {
        this.tyre_condition = tyre_condition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tyre_condition);
    }
}
