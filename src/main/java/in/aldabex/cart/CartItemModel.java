/*
 * Describes one cart line (name, quantity, prices, product type, ids, image and label/value
 * options) and moves it through a Parcel. Prices are strings, so no arithmetic or rounding happens
 * in this class. CartDetailModel and CheckoutDetailModel keep lists of it and rebuild them through
 * CREATOR, which calls the Parcel constructor; that constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.LabelValueModel;

import java.util.ArrayList;
import java.util.List;

public class CartItemModel implements Parcelable {
    private String name;
    private int show_qty;
    private int item_id;
    private int qty;
    private String special_price;
    private String price;
    private String product_type;
    private int quote_id;
    private String image;
    /**
     * Starts empty, so a default-built item returns a non-null list until setOptions replaces it.
     */
    private List<LabelValueModel> options=new ArrayList<>();
    private String product_id;

    public CartItemModel() {
    }

    /**
     * Null strings round-trip as null, since writeString and readString both carry null.
     */
    protected CartItemModel(Parcel in) {
        name = in.readString();
        item_id = in.readInt();
        qty = in.readInt();
        special_price = in.readString();
        price = in.readString();
        product_type = in.readString();
        quote_id = in.readInt();
        image = in.readString();
        product_id = in.readString();
        // Options are read after product_id and before show_qty, as writeToParcel writes them;
        // reading them anywhere else shifts every later value.
        options= in.createTypedArrayList(LabelValueModel.CREATOR);
        // show_qty is declared second but travels last in the parcel.
        show_qty = in.readInt();
    }

    public static final Creator<CartItemModel> CREATOR = new Creator<CartItemModel>() {
        @Override
        public CartItemModel createFromParcel(Parcel in) {
            return new CartItemModel(in);
        }

        @Override
        public CartItemModel[] newArray(int size) {
            return new CartItemModel[size];
        }
    };

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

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

    /**
     * Returns the stored list, not a copy, so edits through it alter this item.
     */
    public List<LabelValueModel> getOptions() {
        return options;
    }

    public void setOptions(List<LabelValueModel> options) {
        this.options = options;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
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

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public int getShow_qty() {
        return show_qty;
    }

    public void setShow_qty(int show_qty) {
        this.show_qty = show_qty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(item_id);
        dest.writeInt(qty);
        dest.writeString(special_price);
        dest.writeString(price);
        dest.writeString(product_type);
        dest.writeInt(quote_id);
        dest.writeString(image);
        dest.writeString(product_id);
        // writeTypedList puts the list's size first and then each LabelValueModel's own fields,
        // which lets createTypedArrayList know how many options to rebuild.
        dest.writeTypedList(options);
        dest.writeInt(show_qty);
    }
}
