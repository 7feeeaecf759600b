/*
 * Holds a list of insurance options as key-value pairs plus an insurance_options_id string, and
 * moves both through a Parcel in the same order on write and read.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.KeyValueModel;

import java.util.ArrayList;

public class TractorInsuranceModel implements Parcelable {
    public static final Parcelable.Creator<TractorInsuranceModel> CREATOR = new Parcelable.Creator() {
        public TractorInsuranceModel createFromParcel(Parcel in) {
            return new TractorInsuranceModel(in);
        }

        public TractorInsuranceModel[] newArray(int size) {
            return new TractorInsuranceModel[size];
        }
    };
    /**
     * Starts empty rather than null, though a setter or a parcel holding a null list can make it
     * null.
     */
    private ArrayList<KeyValueModel> insurance_options = new ArrayList<>();
    private String insurance_options_id;

    public TractorInsuranceModel() {
    }

    /**
     * Reads the list first and then the id string, mirroring writeToParcel; reordering either side
     * misaligns the fields.
     */
    protected TractorInsuranceModel(Parcel in) {
        this.insurance_options = in.createTypedArrayList(KeyValueModel.CREATOR);
        this.insurance_options_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<KeyValueModel> getInsurance_options() {
        return insurance_options;
    }

    public String getInsurance_options_id() {
        return insurance_options_id;
    }

    public void setInsurance_options(ArrayList<KeyValueModel> insurance_options) {
        this.insurance_options = insurance_options;
    }

    public void setInsurance_options_id(String insurance_options_id) {
        this.insurance_options_id = insurance_options_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element through its own writeToParcel, which
        // KeyValueModel.CREATOR reads back on the other side.
        dest.writeTypedList(this.insurance_options);
        dest.writeString(this.insurance_options_id);
    }
}
