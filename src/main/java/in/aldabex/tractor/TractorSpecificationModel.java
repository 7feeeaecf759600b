/*
 * Pairs a list of KeyValueModel entries with a string, and passes both through a Parcel with the
 * list first.
 */
package in.aldabex.tractor;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.KeyValueModel;

import java.util.ArrayList;
import java.util.List;

public class TractorSpecificationModel implements Parcelable {
    public static final Creator<TractorSpecificationModel> CREATOR = new Creator<TractorSpecificationModel>() {
        @Override
        public TractorSpecificationModel createFromParcel(Parcel in) {
            return new TractorSpecificationModel(in);
        }

        @Override
        public TractorSpecificationModel[] newArray(int size) {
            return new TractorSpecificationModel[size];
        }
    };
    /**
     * Starts empty, so a new instance returns a list rather than null. After unparceling it holds
     * whatever list was written, and a null list comes back as null.
     */
    private List<KeyValueModel> specify = new ArrayList<>();
    private String data;

    public TractorSpecificationModel() {
    }

    /**
     * createTypedArrayList relies on KeyValueModel.CREATOR to read each element the way
     * KeyValueModel writes it. The string must be read after the list because writeToParcel puts
     * it there.
     */
    protected TractorSpecificationModel(Parcel in) {
        this.specify = in.createTypedArrayList(KeyValueModel.CREATOR);
        this.data = in.readString();
    }

    public String getData() {
        return data;
    }

    public List<KeyValueModel> getSpecify() {
        return specify;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSpecify(List<KeyValueModel> specify) {
        this.specify = specify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.specify);
        dest.writeString(this.data);
    }
}
