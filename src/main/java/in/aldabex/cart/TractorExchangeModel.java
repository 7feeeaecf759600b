/*
 * Holds tractor exchange data: an ExchangeModel plus key-value option lists for tyre_condition,
 * manufacturer_year and my_tractor. It is Parcelable, and writeToParcel and the parcel constructor
 * handle the same fields in the same order.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.KeyValueModel;

import java.util.ArrayList;

public class TractorExchangeModel implements Parcelable {
    public static final Parcelable.Creator<TractorExchangeModel> CREATOR = new Parcelable.Creator() {
        public TractorExchangeModel createFromParcel(Parcel in) {
            return new TractorExchangeModel(in);
        }

        public TractorExchangeModel[] newArray(int size) {
            return new TractorExchangeModel[size];
        }
    };
    /**
     * Starts as an empty ExchangeModel, so a model made with the no-argument constructor returns a
     * non-null exchange; the list fields stay null until set.
     */
    private ExchangeModel tractor_exchange = new ExchangeModel();
    private ArrayList<KeyValueModel> tyre_condition, manufacturer_year;
    private ArrayList<KeyValueModel> my_tractor;

    public TractorExchangeModel() {
    }

    protected TractorExchangeModel(Parcel in) {
        // Reads the exchange, then tyre_condition, then manufacturer_year, the order writeToParcel
        // uses; createTypedArrayList gives null where a null list was written.
        this.tractor_exchange = in.readParcelable(ExchangeModel.class.getClassLoader());
        this.tyre_condition = in.createTypedArrayList(KeyValueModel.CREATOR);
        this.manufacturer_year = in.createTypedArrayList(KeyValueModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<KeyValueModel> getManufacturer_year() {
        return manufacturer_year;
    }

    public ArrayList<KeyValueModel> getMy_tractor() {
        return my_tractor;
    }

    public ExchangeModel getTractor_exchange() {
        return tractor_exchange;
    }

    public ArrayList<KeyValueModel> getTyre_condition() {
        return tyre_condition;
    }

    public void setManufacturer_year(ArrayList<KeyValueModel> manufacturer_year) {
        this.manufacturer_year = manufacturer_year;
    }

    public void setMy_tractor(ArrayList<KeyValueModel> my_tractor) {
        this.my_tractor = my_tractor;
    }

    public void setTractor_exchange(ExchangeModel tractor_exchange) {
        this.tractor_exchange = tractor_exchange;
    }

    public void setTyre_condition(ArrayList<KeyValueModel> tyre_condition) {
        this.tyre_condition = tyre_condition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class name, which readParcelable resolves with
        // ExchangeModel's class loader.
        dest.writeParcelable(this.tractor_exchange, flags);
        dest.writeTypedList(this.tyre_condition);
        dest.writeTypedList(this.manufacturer_year);
    }
}
