/*
 * Carries a checkout summary (cart lines, total segments, item quantity and six int flags) between
 * components as a Parcelable. The two lists start empty for a default instance; after unparceling
 * they hold whatever the writer wrote, null included. The Parcel constructor and writeToParcel
 * share one order (both lists, items_qty, then the six flags), and each element of total_items is
 * rebuilt by CartItemModel's CREATOR.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.TotalSegmentModel;

import java.util.ArrayList;
import java.util.List;

public class CheckoutDetailModel implements Parcelable {
    private List<CartItemModel> total_items = new ArrayList<>();
    private List<TotalSegmentModel> total_segments = new ArrayList<>();
    private int items_qty;
    /**
     * The is_* fields are plain ints stored as given; this class attaches no meaning to any
     * particular value.
     */
    private int is_tractor_available;
    private int is_shipping_method_available;
    private int is_kyc;
    private int is_tractor_exchange;
    private int is_loan;
    private int is_vehicle_insurance;

    public CheckoutDetailModel() {

    }

    protected CheckoutDetailModel(Parcel in) {
        total_items = in.createTypedArrayList(CartItemModel.CREATOR);
        total_segments = in.createTypedArrayList(TotalSegmentModel.CREATOR);
        // items_qty is taken as written; it is not checked against the size of total_items.
        items_qty = in.readInt();
        is_tractor_available = in.readInt();
        is_shipping_method_available = in.readInt();
        // The remaining four flags follow is_shipping_method_available in the stream and must keep
        // this order to mirror writeToParcel.
        is_kyc=in.readInt();
        is_tractor_exchange=in.readInt();
        is_loan=in.readInt();
        is_vehicle_insurance=in.readInt();
    }

    /**
     * CREATOR is what Parcel and Bundle use to rebuild this type; newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<CheckoutDetailModel> CREATOR = new Creator<CheckoutDetailModel>() {
        @Override
        public CheckoutDetailModel createFromParcel(Parcel in) {
            return new CheckoutDetailModel(in);
        }

        @Override
        public CheckoutDetailModel[] newArray(int size) {
            return new CheckoutDetailModel[size];
        }
    };

    public int getIs_kyc() {
        return is_kyc;
    }

    public void setIs_kyc(int is_kyc) {
        this.is_kyc=is_kyc;
    }

    public int getIs_loan() {
        return is_loan;
    }

    public void setIs_loan(int is_loan) {
        this.is_loan=is_loan;
    }

    public int getIs_shipping_method_available() {
        return is_shipping_method_available;
    }

    public void setIs_shipping_method_available(int is_shipping_method_available) {
        this.is_shipping_method_available = is_shipping_method_available;
    }

    public int getIs_tractor_available() {
        return is_tractor_available;
    }

    public void setIs_tractor_available(int is_tractor_available) {
        this.is_tractor_available = is_tractor_available;
    }

    public int getIs_tractor_exchange() {
        return is_tractor_exchange;
    }

    public void setIs_tractor_exchange(int is_tractor_exchange) {
        this.is_tractor_exchange=is_tractor_exchange;
    }
    public int getIs_vehicle_insurance() {
        return is_vehicle_insurance;
    }

    public void setIs_vehicle_insurance(int is_vehicle_insurance) {
        this.is_vehicle_insurance=is_vehicle_insurance;
    }

    public int getItems_qty() {
        return items_qty;
    }

    public void setItems_qty(int items_qty) {
        this.items_qty = items_qty;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it show up in a later
     * writeToParcel.
     */
    public List<CartItemModel> getTotal_items() {
        return total_items;
    }

    public void setTotal_items(List<CartItemModel> total_items) {
        this.total_items = total_items;
    }

    public List<TotalSegmentModel> getTotal_segments() {
        return total_segments;
    }

    public void setTotal_segments(List<TotalSegmentModel> total_segments) {
        this.total_segments = total_segments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written by CartItemModel.writeToParcel, so a change to that class's
        // parcel order carries into this stream as well.
        dest.writeTypedList(total_items);
        dest.writeTypedList(total_segments);
        dest.writeInt(items_qty);
        dest.writeInt(is_tractor_available);
        dest.writeInt(is_shipping_method_available);
        dest.writeInt(is_kyc);
        dest.writeInt(is_tractor_exchange);
        dest.writeInt(is_loan);
        dest.writeInt(is_vehicle_insurance);
    }
}
