/*
 * A tractor model as an id and a display name, both kept as strings and parcelled id first, then
 * name.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TractorModelsModel implements Parcelable {

    /**
     * model_master_id : 24
     * model_name : 1135 (14HP)
     */

    private String model_master_id;
    /**
     * The id is a string even when its text is numeric, so comparing it with an int means the
     * caller must parse it.
     */
    private String model_name;

    public String getModel_master_id() {
        return model_master_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_master_id(String model_master_id) {
        this.model_master_id = model_master_id;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    /**
     * Reads id then name. Swapping these reads alone would put the name into the id field.
     */
    protected TractorModelsModel(Parcel in) {
        model_master_id = in.readString();
        model_name = in.readString();
    }

    public TractorModelsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model_master_id);
        dest.writeString(model_name);
    }

    /**
     * TractorModelsListModel also uses this, through createTypedArrayList, to rebuild each entry
     * of its list.
     */
    public static final Creator<TractorModelsModel> CREATOR = new Creator<TractorModelsModel>() {
        @Override
        public TractorModelsModel createFromParcel(Parcel in) {
            return new TractorModelsModel(in);
        }

        @Override
        public TractorModelsModel[] newArray(int size) {
            return new TractorModelsModel[size];
        }
    };
}
