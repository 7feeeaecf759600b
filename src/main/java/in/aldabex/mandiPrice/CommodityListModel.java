/*
 * Holds a status code, a message and a list of CommodityModel entries, and can pass between
 * Android components as a Parcelable. writeToParcel writes status, message and then the list, and
 * the Parcel constructor reads them back in that same order, so the two must change together.
 */
package in.aldabex.mandiPrice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommodityListModel implements Parcelable {
    /**
     * Rebuilds an instance through the protected Parcel constructor.
     */
    public final static Parcelable.Creator<CommodityListModel> CREATOR = new Creator<CommodityListModel>() {
        @SuppressWarnings({"unchecked"})
        public CommodityListModel createFromParcel(Parcel in) {
            return new CommodityListModel(in);
        }

        public CommodityListModel[] newArray(int size) {
            return (new CommodityListModel[size]);
        }
    };
    private int status;
    private String message;
    /**
     * Empty for the no-argument constructor; the Parcel constructor replaces it with the list read
     * back.
     */
    private List<CommodityModel> commodities = new ArrayList<>();

    protected CommodityListModel(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        this.commodities = in.createTypedArrayList(CommodityModel.CREATOR);
    }

    public CommodityListModel() {
    }

    /**
     * @return The status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The commodities
     */
    public List<CommodityModel> getCommodities() {
        return commodities;
    }

    /**
     * @param commodities The commodities
     */
    public void setCommodities(List<CommodityModel> commodities) {
        this.commodities = commodities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        // writeTypedList writes a count before the items; a null list reads back as null through
        // createTypedArrayList.
        dest.writeTypedList(commodities);
    }
}
