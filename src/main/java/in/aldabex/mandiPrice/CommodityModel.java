/*
 * Carries one commodity row: a name, a commodity value, nearby and state prices and addresses, and
 * a last-updated string. As a Parcelable, lists of it can be written inside CommodityListModel and
 * MandiPriceListModel.
 */
package in.aldabex.mandiPrice;

import android.os.Parcel;
import android.os.Parcelable;

class CommodityModel implements Parcelable {
    /**
     * Used by createTypedArrayList in both list models to rebuild each entry.
     */
    public final static Parcelable.Creator<CommodityModel> CREATOR = new Creator<CommodityModel>() {
        @SuppressWarnings({"unchecked"})
        public CommodityModel createFromParcel(Parcel in) {
            return new CommodityModel(in);
        }

        public CommodityModel[] newArray(int size) {
            return (new CommodityModel[size]);
        }
    };
    private String commodity;
    private String name;
    private String nearby_price;
    private String nearby_address;
    private String state_price;
    private String state_address;
    private String last_updated_at;

    /**
     * Reads in the exact order writeToParcel writes: name first, then commodity, nearby price and
     * address, then state price and address. last_updated_at is neither written nor read, so it is
     * null on a copy rebuilt from a Parcel.
     */
    protected CommodityModel(Parcel in) {
        this.name = in.readString();
        this.commodity = in.readString();
        this.nearby_price = in.readString();
        this.nearby_address = in.readString();
        this.state_price = in.readString();
        this.state_address = in.readString();
    }

    public CommodityModel() {
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNearby_price() {
        return nearby_price;
    }

    public void setNearby_price(String nearby_price) {
        this.nearby_price = nearby_price;
    }

    public String getNearby_address() {
        return nearby_address;
    }

    public void setNearby_address(String nearby_address) {
        this.nearby_address = nearby_address;
    }

    public String getState_price() {
        return state_price;
    }

    public void setState_price(String state_price) {
        this.state_price = state_price;
    }

    public String getState_address() {
        return state_address;
    }

    public void setState_address(String state_address) {
        this.state_address = state_address;
    }

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(String lastUpdatedAt) {
        last_updated_at = lastUpdatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor; a new field needs a write here and a read there at
     * the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(commodity);
        dest.writeString(nearby_price);
        dest.writeString(nearby_address);
        dest.writeString(state_price);
        dest.writeString(state_address);
    }
}
