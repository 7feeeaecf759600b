/*
 * Parcelable model of a whole order: its line items, money totals kept as strings, status,
 * creation time, int flags and nested payment and shipping data. Nested objects are written with
 * writeParcelable and line items as a typed list, so rebuilding depends on the Payment,
 * ExtensionAttributesModel and OrderModel creators. The parcel constructor reads fields in the
 * sequence writeToParcel writes them, which differs from the declaration order. That sequence is
 * the format, so both methods must change together.
 */
package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderModelList implements Parcelable {

    /**
     * Empty after the no-arg constructor; after unparceling it holds what was written, or null if
     * null was written.
     */
    private List<OrderModel> items = new ArrayList<>();
    private String base_grand_total;
    private String increment_id;
    private int show_map;
    private String base_tax_amount;
    private String base_shipping_amount;
    private String total_qty_ordered;
    private String created_at;
    private String status;
    /**
     * May be null; writeParcelable writes a null marker and readParcelable returns null for it.
     */
    private ExtensionAttributesModel extension_attributes;
    private String base_subtotal;
    private String base_discount_amount;
    /**
     * Also reset in the no-arg constructor; createStringArrayList restores it and returns null if
     * null was written.
     */
    private List<String> iot_locations = new ArrayList<>();
    private int show_utr;
    /**
     * Nested parcelable carrying additional_information strings; null is allowed and comes back as
     * null.
     */
    private Payment payment;
    private int tractor_exchange_id;
    private int tractor_loanapplication_id;

    /**
     * Gives increment_id and status empty-string defaults; the other string fields stay null until
     * they are set.
     */
    public OrderModelList() {
        this.increment_id = "";
        this.status = "";
        this.iot_locations = new ArrayList<>();
    }

    /**
     * Restores the fields written in writeToParcel, in the same order.
     */
    protected OrderModelList(Parcel in) {
        increment_id = in.readString();
        status = in.readString();
        show_map = in.readInt();
        show_utr = in.readInt();
        // Passing each class's own loader lets readParcelable find the matching CREATOR.
        payment = in.readParcelable(Payment.class.getClassLoader());
        extension_attributes = in.readParcelable(ExtensionAttributesModel.class.getClassLoader());
        iot_locations = in.createStringArrayList();
        // Line items come after the location list here, at the same place writeTypedList puts them
        // in writeToParcel.
        items = in.createTypedArrayList(OrderModel.CREATOR);
        tractor_exchange_id = in.readInt();
        tractor_loanapplication_id = in.readInt();
        base_grand_total = in.readString();
        base_tax_amount = in.readString();
        base_shipping_amount = in.readString();
        total_qty_ordered = in.readString();
        created_at = in.readString();
        base_subtotal = in.readString();
        base_discount_amount = in.readString();
    }

    public static final Creator<OrderModelList> CREATOR = new Creator<OrderModelList>() {
        @Override
        public OrderModelList createFromParcel(Parcel in) {
            return new OrderModelList(in);
        }

        @Override
        public OrderModelList[] newArray(int size) {
            return new OrderModelList[size];
        }
    };

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public int getShow_map() {
        return show_map;
    }

    public void setShow_map(int show_map) {
        this.show_map = show_map;
    }

    public String getBase_discount_amount() {
        return base_discount_amount;
    }

    public void setBase_discount_amount(String base_discount_amount) {
        this.base_discount_amount = base_discount_amount;
    }

    public List<String> getIot_locations() {
        return iot_locations;
    }

    public void setIot_locations(List<String> iot_locations) {
        this.iot_locations = iot_locations;
    }

    public int getShow_utr() {
        return show_utr;
    }

    public void setShow_utr(int show_utr) {
        this.show_utr = show_utr;
    }

    public String getBase_subtotal() {
        return base_subtotal;
    }

    public void setBase_subtotal(String base_subtotal) {
        this.base_subtotal = base_subtotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTotal_qty_ordered() {
        return total_qty_ordered;
    }

    public void setTotal_qty_ordered(String total_qty_ordered) {
        this.total_qty_ordered = total_qty_ordered;
    }

    public String getBase_shipping_amount() {
        return base_shipping_amount;
    }

    public void setBase_shipping_amount(String base_shipping_amount) {
        this.base_shipping_amount = base_shipping_amount;
    }

    public String getBase_tax_amount() {
        return base_tax_amount;
    }

    public void setBase_tax_amount(String base_tax_amount) {
        this.base_tax_amount = base_tax_amount;
    }

    public String getBase_grand_total() {
        return base_grand_total;
    }

    public void setBase_grand_total(String base_grand_total) {
        this.base_grand_total = base_grand_total;
    }

    public List<OrderModel> getItems() {
        return items;
    }

    public void setItems(List<OrderModel> items) {
        this.items = items;
    }

    public int getTractor_exchange_id() {
        return tractor_exchange_id;
    }

    public void setTractor_exchange_id(int tractor_exchange_id) {
        this.tractor_exchange_id = tractor_exchange_id;
    }

    public int getTractor_loanapplication_id() {
        return tractor_loanapplication_id;
    }

    public void setTractor_loanapplication_id(int tractor_loanapplication_id) {
        this.tractor_loanapplication_id = tractor_loanapplication_id;
    }

    public ExtensionAttributesModel getextension_attributes() {
        return extension_attributes;
    }

    public void setextension_attributes(ExtensionAttributesModel extension_attributes) {
        this.extension_attributes = extension_attributes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write sequence defines the parcel format: two strings, two ints, two parcelables,
        // the string list, the line items, two ints, then seven strings. Keep it in step with the
        // parcel constructor.
        parcel.writeString(increment_id);
        parcel.writeString(status);
        parcel.writeInt(show_map);
        parcel.writeInt(show_utr);
        // The flags in i are passed through, so nested parcelables see the same write flags.
        parcel.writeParcelable(payment, i);
        parcel.writeParcelable(extension_attributes, i);
        parcel.writeStringList(iot_locations);
        parcel.writeTypedList(items);
        parcel.writeInt(tractor_exchange_id);
        parcel.writeInt(tractor_loanapplication_id);
        parcel.writeString(base_grand_total);
        parcel.writeString(base_tax_amount);
        parcel.writeString(base_shipping_amount);
        parcel.writeString(total_qty_ordered);
        parcel.writeString(created_at);
        parcel.writeString(base_subtotal);
        parcel.writeString(base_discount_amount);

    }
}
