/*
 * Carries a payment summary: a list of TotalSegmentModel entries named payment_methods, the cart
 * items, and a PaymentTotalModel, all parcelled in that order. The lists go through writeTypedList
 * and come back through each element type's CREATOR. The totals object is nested with
 * writeParcelable and rebuilt with PaymentTotalModel's class loader, and that class's own field
 * order then applies.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.TotalSegmentModel;

import java.util.ArrayList;
import java.util.List;

public class PaymentDetailModel implements Parcelable {
    private List<TotalSegmentModel> payment_methods =  new ArrayList<>();
    private List<CartItemModel> total_items =  new ArrayList<>();
    private PaymentTotalModel totals = new PaymentTotalModel();

    protected PaymentDetailModel(Parcel in) {
        payment_methods = in.createTypedArrayList(TotalSegmentModel.CREATOR);
        total_items = in.createTypedArrayList(CartItemModel.CREATOR);
        // totals is read through the raw PaymentTotalModel type, so its T fields come back as
        // whatever runtime type Parcel.readValue produced for them, such as String or Double.
        totals = in.readParcelable(PaymentTotalModel.class.getClassLoader());
    }

    public PaymentDetailModel() {

    }

    public static final Creator<PaymentDetailModel> CREATOR = new Creator<PaymentDetailModel>() {
        @Override
        public PaymentDetailModel createFromParcel(Parcel in) {
            return new PaymentDetailModel(in);
        }

        @Override
        public PaymentDetailModel[] newArray(int size) {
            return new PaymentDetailModel[size];
        }
    };

    public List<TotalSegmentModel> getPayment_methods() {
        return payment_methods;
    }

    public void setPayment_methods(List<TotalSegmentModel> payment_methods) {
        this.payment_methods = payment_methods;
    }

    public List<CartItemModel> getTotal_items() {
        return total_items;
    }

    public void setTotal_items(List<CartItemModel> total_items) {
        this.total_items = total_items;
    }

    public PaymentTotalModel getTotals() {
        return totals;
    }

    public void setTotals(PaymentTotalModel totals) {
        this.totals = totals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor: methods list, items list, then
        // totals.
        dest.writeTypedList(payment_methods);
        dest.writeTypedList(total_items);
        dest.writeParcelable(totals, flags);
    }
}
