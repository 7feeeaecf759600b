/*
 * Holds a price-list response: status, message, a crop-availability code, an update time, and two
 * CommodityModel lists, suggested and data. As a Parcelable, writeToParcel sends status, message,
 * suggested and data in that order, and the Parcel constructor reads them back the same way.
 */
package in.aldabex.mandiPrice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MandiPriceListModel implements Parcelable {
    public final static Parcelable.Creator<MandiPriceListModel> CREATOR = new Creator<MandiPriceListModel>() {
        @SuppressWarnings({
                "unchecked"
        })
        public MandiPriceListModel createFromParcel(Parcel in) {
            return new MandiPriceListModel(in);
        }

        public MandiPriceListModel[] newArray(int size) {
            return (new MandiPriceListModel[size]);
        }

    };
    private int status;
    private String message;
    /**
     * The -1 initializer runs for every constructor; crop_available and updated_at are not
     * parcelled, so a copy rebuilt from a Parcel has -1 and null.
     */
    private int crop_available = -1;
    private String updated_at;
    /**
     * Both lists start empty; the Parcel constructor overwrites them, with null if a null list was
     * written.
     */
    private List<CommodityModel> suggested = new ArrayList<>();
    private List<CommodityModel> data = new ArrayList<>();

    protected MandiPriceListModel(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        this.suggested = in.createTypedArrayList(CommodityModel.CREATOR);
        this.data = in.createTypedArrayList(CommodityModel.CREATOR);
    }

    public MandiPriceListModel() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CommodityModel> getSuggested() {
        return suggested;
    }

    public void setSuggested(List<CommodityModel> suggested) {
        this.suggested = suggested;
    }

    public List<CommodityModel> getData() {
        return data;
    }

    public void setData(List<CommodityModel> data) {
        this.data = data;
    }

    public int getCrop_available() {
        return crop_available;
    }

    public void setCrop_available(int crop_available) {
        this.crop_available = crop_available;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        // suggested is written before data; swapping these writes without swapping the reads would
        // load each list into the other field.
        dest.writeTypedList(suggested);
        dest.writeTypedList(data);
    }
}
