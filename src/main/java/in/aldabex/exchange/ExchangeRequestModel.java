/*
 * Carries one exchange request as ten string fields and moves it through a Parcel.
 * ExchangeRequestAdapter reads images, id_str, brand_name, model_name, created_at, status and
 * status_str from it to fill a list row. ExchangeRequestListModel rebuilds lists of these models
 * through CREATOR. The Parcel constructor reads the strings in the same order writeToParcel writes
 * them.
 */
package in.aldabex.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeRequestModel implements Parcelable {
    /**
     * Every value is kept as text, including price and hours, with no parsing. status holds the
     * code that ExchangeRequestAdapter maps to a colour, and status_str holds the text it shows.
     */
    private String tractor_exchange_id, id_str, brand_name, model_name, customer_expected_price, hours, images, created_at, status, status_str;

    public ExchangeRequestModel() {
    }

    protected ExchangeRequestModel(Parcel in) {
        // Reads the ten strings in the field order used by writeToParcel; a string written as null
        // comes back as null.
        tractor_exchange_id = in.readString();
        id_str = in.readString();
        brand_name = in.readString();
        model_name = in.readString();
        customer_expected_price = in.readString();
        hours = in.readString();
        images = in.readString();
        created_at = in.readString();
        status = in.readString();
        status_str = in.readString();
    }

    /**
     * Used by Parcel, and by createTypedArrayList in ExchangeRequestListModel, to rebuild single
     * instances and arrays.
     */
    public static final Creator<ExchangeRequestModel> CREATOR = new Creator<ExchangeRequestModel>() {
        @Override
        public ExchangeRequestModel createFromParcel(Parcel in) {
            return new ExchangeRequestModel(in);
        }

        @Override
        public ExchangeRequestModel[] newArray(int size) {
            return new ExchangeRequestModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order fixes the read order in the Parcel constructor; a new field must be
        // added at the same position in both.
        dest.writeString(tractor_exchange_id);
        dest.writeString(id_str);
        dest.writeString(brand_name);
        dest.writeString(model_name);
        dest.writeString(customer_expected_price);
        dest.writeString(hours);
        dest.writeString(images);
        dest.writeString(created_at);
        dest.writeString(status);
        dest.writeString(status_str);
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCustomer_expected_price() {
        return customer_expected_price;
    }

    public String getHours() {
        return hours;
    }

    public String getId_str() {
        return id_str;
    }

    public String getImages() {
        return images;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getTractor_exchange_id() {
        return tractor_exchange_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCustomer_expected_price(String customer_expected_price) {
        this.customer_expected_price = customer_expected_price;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setId_str(String id_str) {
        this.id_str = id_str;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public void setTractor_exchange_id(String tractor_exchange_id) {
        this.tractor_exchange_id = tractor_exchange_id;
    }
}
