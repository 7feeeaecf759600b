/*
 * Holds an order's totals and parcels them field by field: two grand totals of a caller-chosen
 * type T, an item count, the cart items and the total segments. Because T is erased, the totals go
 * through writeValue and readValue, which store a type tag with each value so that readValue can
 * rebuild the same kind of object. The lists go through typed-list calls using each element's
 * CREATOR. CREATOR is declared on the raw type, so unparcelled instances carry no compile-time T.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.TotalSegmentModel;

import java.util.ArrayList;
import java.util.List;

public class PaymentTotalModel<T> implements Parcelable {
    /**
     * The two T fields are parcelled as values, so T must be a type that Parcel.writeValue takes,
     * such as String or Double.
     */
    private T base_grand_total;
    private T grand_total;
    private int items_qty;
    private List<CartItemModel> total_items =  new ArrayList<>();
    private List<TotalSegmentModel> total_segments =  new ArrayList<>();

    /**
     * Reads the two totals first, then the int, then the items list, then the segments list,
     * matching writeToParcel exactly.
     */
    @SuppressWarnings("unchecked")
    protected PaymentTotalModel(Parcel in) {
        // The unchecked cast cannot be verified at runtime because of erasure; a mismatch with the
        // caller's T only shows up later, as a ClassCastException where a getter's result is used
        // as T.
        base_grand_total = (T) in.readValue(getClass().getClassLoader());
        grand_total = (T) in.readValue(getClass().getClassLoader());
        items_qty= in.readInt();
        total_items = in.createTypedArrayList(CartItemModel.CREATOR);
        total_segments = in.createTypedArrayList(TotalSegmentModel.CREATOR);
    }

    public PaymentTotalModel() {

    }

    public static final Creator<PaymentTotalModel> CREATOR = new Creator<PaymentTotalModel>() {
        @Override
        public PaymentTotalModel createFromParcel(Parcel in) {
            return new PaymentTotalModel(in);
        }

        @Override
        public PaymentTotalModel[] newArray(int size) {
            return new PaymentTotalModel[size];
        }
    };

    public T getBase_grand_total() {
        return base_grand_total;
    }

    public void setBase_grand_total(T base_grand_total) {
        this.base_grand_total = base_grand_total;
    }

    public T getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(T grand_total) {
        this.grand_total = grand_total;
    }

    public int getItems_qty() {
        return items_qty;
    }

    public void setItems_qty(int items_qty) {
        this.items_qty = items_qty;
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
        dest.writeValue(base_grand_total);
        dest.writeValue(grand_total);
        // A primitive int is written without a type tag, so the reader must call readInt at
        // exactly this position.
        dest.writeInt(items_qty);
        dest.writeTypedList(total_items);
        dest.writeTypedList(total_segments);
    }
}
