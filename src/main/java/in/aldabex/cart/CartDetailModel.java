/*
 * Holds a cart's lines, SKU items, total segments, counts, customer and store credit, and carries
 * them between Android components as a Parcelable. A default-built instance has empty lists and a
 * new CustomerModel, so its getters return non-null values until a setter replaces them. CREATOR
 * calls the Parcel constructor, which rebuilds the nested lists through each element type's
 * CREATOR and the customer through its class loader.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.CustomerModel;
import in.aldabex.common.models.TotalSegmentModel;

import java.util.ArrayList;
import java.util.List;

public class CartDetailModel implements Parcelable {
    private List<CartItemModel> total_items = new ArrayList<>();
    /**
     * Declared second but written and read last in the parcel, after store_credit.
     */
    private int show_avail_loan;
    private List<CartItemSkuModel> items = new ArrayList<>();
    private List<TotalSegmentModel> total_segments = new ArrayList<>();
    private int items_count;
    private int items_qty;
    private CustomerModel customer = new CustomerModel();
    private double store_credit;

    public CartDetailModel() {

    }

    protected CartDetailModel(Parcel in) {
        // A list written as null comes back null from createTypedArrayList, not empty, so a null
        // passed to setTotal_items survives a round trip.
        total_items = in.createTypedArrayList(CartItemModel.CREATOR);
        items = in.createTypedArrayList(CartItemSkuModel.CREATOR);
        total_segments = in.createTypedArrayList(TotalSegmentModel.CREATOR);
        // items_count and items_qty are separate ints; nothing here derives one from the other or
        // from the list sizes.
        items_count = in.readInt();
        items_qty = in.readInt();
        // The class loader lets readParcelable find CustomerModel's CREATOR; a null customer
        // written by writeParcelable is read back as null.
        customer = in.readParcelable(CustomerModel.class.getClassLoader());
        store_credit = in.readDouble();
        show_avail_loan = in.readInt();
    }

    public static final Creator<CartDetailModel> CREATOR = new Creator<CartDetailModel>() {
        @Override
        public CartDetailModel createFromParcel(Parcel in) {
            return new CartDetailModel(in);
        }

        @Override
        public CartDetailModel[] newArray(int size) {
            return new CartDetailModel[size];
        }
    };

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this model and
     * what writeToParcel later writes.
     */
    public List<CartItemSkuModel> getItems() {
        return items;
    }

    public void setItems(List<CartItemSkuModel> items) {
        this.items = items;
    }

    public int getItems_count() {
        return items_count;
    }

    public void setItems_count(int items_count) {
        this.items_count = items_count;
    }

    public int getItems_qty() {
        return items_qty;
    }

    public void setItems_qty(int items_qty) {
        this.items_qty = items_qty;
    }

    public int getShow_avail_loan() {
        return show_avail_loan;
    }

    public void setShow_avail_loan(int show_avail_loan) {
        this.show_avail_loan = show_avail_loan;
    }

    public double getStore_credit() {
        return store_credit;
    }

    public void setStore_credit(double store_credit) {
        this.store_credit = store_credit;
    }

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
        // The write order is total_items, items, total_segments, items_count, items_qty, customer,
        // store_credit, show_avail_loan. The Parcel constructor reads in this same order.
        dest.writeTypedList(total_items);
        dest.writeTypedList(items);
        dest.writeTypedList(total_segments);
        dest.writeInt(items_count);
        dest.writeInt(items_qty);
        // flags are passed on so CustomerModel writes under the same context as this parcel.
        dest.writeParcelable(customer, flags);
        dest.writeDouble(store_credit);
        dest.writeInt(show_avail_loan);
    }
}
