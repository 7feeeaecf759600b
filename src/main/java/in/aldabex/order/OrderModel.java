/*
 * Parcelable record for one ordered product line, holding its name, prices, ids, quantity, status,
 * image and type strings. It can be built empty and filled through setters, or rebuilt from a
 * parcel; the parcel constructor reads each field in the same order that writeToParcel writes it.
 * OrderItemAdapter reads the name, increment id, tax-inclusive price, quantity, status, image and
 * product type from it to fill one list row.
 */
package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderModel implements Parcelable {

    private String name;
    private double price;
    private double base_price_incl_tax;
    private int item_id;
    private int order_id;
    /**
     * Held as a string and exposed through getQuntity_order and setQuntity_order, so the adapter
     * can set it as text directly.
     */
    private String qty_ordered;
    /**
     * Raw status such as pending_payment; the adapter title-cases it for display and also compares
     * it against fixed values to choose an icon.
     */
    private String status;
    private String increment_id;
    private String image;
    /**
     * The adapter compares this with "virtual", ignoring case, to decide whether to hide the
     * price, quantity and delivery views.
     */
    private String product_type;
    private String type;

    public OrderModel() {
    }

    /**
     * The read order must match writeToParcel field for field: one string, two doubles, two ints,
     * then six strings. Adding or reordering a field needs the same change in both methods,
     * otherwise later values are read from the wrong bytes.
     */
    protected OrderModel(Parcel in) {
        name = in.readString();
        price = in.readDouble();
        base_price_incl_tax = in.readDouble();
        item_id = in.readInt();
        order_id = in.readInt();
        qty_ordered = in.readString();
        status = in.readString();
        increment_id = in.readString();
        image = in.readString();
        product_type = in.readString();
        type = in.readString();
    }

    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };

    public double getBase_price_incl_tax() {
        return base_price_incl_tax;
    }

    public void setBase_price_incl_tax(double base_price_incl_tax) {
        this.base_price_incl_tax = base_price_incl_tax;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuntity_order() {
        return qty_ordered;
    }

    public void setQuntity_order(String quntity_order) {
        this.qty_ordered = quntity_order;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public int getItemId() {
        return item_id;
    }

    public void setItemId(int idItem) {
        this.item_id = idItem;
    }

    public int getOrderId() {
        return order_id;
    }

    public void setOrderId(int idOrder) {
        this.order_id = idOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public double getPrice() {
        return price;
    }

    /**
     * Takes an int, which is widened into the double field.
     */
    public void setPrice(int price) {
        this.price = price;
    }


    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeDouble(base_price_incl_tax);
        dest.writeInt(item_id);
        dest.writeInt(order_id);
        dest.writeString(qty_ordered);
        dest.writeString(status);
        dest.writeString(increment_id);
        dest.writeString(image);
        dest.writeString(product_type);
        dest.writeString(type);

    }
}
