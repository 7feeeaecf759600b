/*
 * Holds one cart line identified by SKU, with name, product type, item and quote ids, quantity and
 * price, and moves it through a Parcel; CartDetailModel keeps these in its items list. The Parcel
 * constructor reads name, item_id, qty, sku, price, product_type and quote_id, the same order
 * writeToParcel writes, which differs from the declaration order.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

public class CartItemSkuModel implements Parcelable {
    private String name;
    private String product_type;
    private int item_id;
    private int qty;
    private String sku;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String price;
    private int quote_id;

    public CartItemSkuModel() {
    }

    /**
     * Null strings come back null, since writeString and readString carry null.
     */
    protected CartItemSkuModel(Parcel in) {
        name = in.readString();
        item_id = in.readInt();
        qty = in.readInt();
        sku = in.readString();
        price = in.readString();
        product_type = in.readString();
        quote_id = in.readInt();

    }

    public static final Creator<CartItemSkuModel> CREATOR = new Creator<CartItemSkuModel>() {
        @Override
        public CartItemSkuModel createFromParcel(Parcel in) {
            return new CartItemSkuModel(in);
        }

        @Override
        public CartItemSkuModel[] newArray(int size) {
            return new CartItemSkuModel[size];
        }
    };

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getQuote_id() {
        return quote_id;
    }

    public void setQuote_id(int quote_id) {
        this.quote_id = quote_id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be read at the same position in the Parcel constructor; any
        // mismatch misreads every later field.
        dest.writeString(name);
        dest.writeInt(item_id);
        dest.writeInt(qty);
        dest.writeString(sku);
        dest.writeString(price);
        dest.writeString(product_type);
        dest.writeInt(quote_id);
    }
}
