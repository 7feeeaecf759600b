/*
 * Holds one product's catalogue data. The id, stock flag and quantity are ints; prices,
 * descriptions, media links and engine specs are strings; a ProductReviewModel may be nested.
 * Setters fill it. The Parcel constructor and writeToParcel move it between components as one
 * fixed sequence of nineteen values: the int id, eleven strings, the stock and quantity ints, then
 * five spec strings. CREATOR connects the framework to that constructor.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.tractor.ProductReviewModel;

public class ProductModel implements Parcelable {
    private int id;
    /**
     * Prices and specs are kept as text, so any parsing for arithmetic, and any handling of null
     * or non-numeric values, falls to callers.
     */
    private String sku, name, price, special_price, final_price, short_description, target_type,
            image, offer, demo_video, product_url, like_count, power_take_off_hp,
            number_of_cylinder, cubic_capacity, clutch, fuel_tank_capacity_ltrs;
    /**
     * Stored as an int rather than a boolean; this class gives its values no meaning beyond
     * storing them.
     */
    private int is_customer_liked;
    /**
     * is_in_stock is an int flag and qty a count. Both go into the parcel as ints, between offer
     * and the engine spec strings.
     */
    private int is_in_stock, qty;

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    /**
     * Nested review data, which on the shown paths is set only through setProduct_review.
     */
    private ProductReviewModel product_review;

    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIs_customer_liked() {
        return is_customer_liked;
    }

    public int getIs_in_stock() {
        return is_in_stock;
    }

    public String getName() {
        return name;
    }

    public String getOffer() {
        return offer;
    }

    public String getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getSku() {
        return sku;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_customer_liked(int is_customer_liked) {
        this.is_customer_liked = is_customer_liked;
    }

    public void setIs_in_stock(int is_in_stock) {
        this.is_in_stock = is_in_stock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public ProductReviewModel getProduct_review() {
        return product_review;
    }

    public void setProduct_review(ProductReviewModel product_review) {
        this.product_review = product_review;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getDemo_video() {
        return demo_video;
    }

    public String getClutch() {
        return clutch;
    }

    public String getCubic_capacity() {
        return cubic_capacity;
    }

    public String getFuel_tank_capacity_ltrs() {
        return fuel_tank_capacity_ltrs;
    }

    public String getNumber_of_cylinder() {
        return number_of_cylinder;
    }

    public String getPower_take_off_hp() {
        return power_take_off_hp;
    }

    public void setClutch(String clutch) {
        this.clutch = clutch;
    }

    public void setCubic_capacity(String cubic_capacity) {
        this.cubic_capacity = cubic_capacity;
    }

    public void setDemo_video(String demo_video) {
        this.demo_video = demo_video;
    }

    public void setFuel_tank_capacity_ltrs(String fuel_tank_capacity_ltrs) {
        this.fuel_tank_capacity_ltrs = fuel_tank_capacity_ltrs;
    }

    public void setNumber_of_cylinder(String number_of_cylinder) {
        this.number_of_cylinder = number_of_cylinder;
    }

    public void setPower_take_off_hp(String power_take_off_hp) {
        this.power_take_off_hp = power_take_off_hp;
    }

    /**
     * Reads nineteen unnamed values in writeToParcel's order. That is the id, seven strings from
     * sku to special_price, four from short_description to offer, the stock and quantity ints, and
     * the five spec strings. Reordering only one side misplaces data. For example, swapping
     * final_price and demo_video here alone would give each the other's text, and moving an int
     * read would make it consume string data.
     */
    protected ProductModel(Parcel in) {
        id = in.readInt();
        sku = in.readString();
        name = in.readString();
        price = in.readString();
        final_price = in.readString();
        demo_video = in.readString();
        product_url = in.readString();
        special_price = in.readString();
        short_description = in.readString();
        target_type = in.readString();
        image = in.readString();
        offer = in.readString();
        is_in_stock = in.readInt();
        qty = in.readInt();
        power_take_off_hp = in.readString();
        number_of_cylinder = in.readString();
        cubic_capacity = in.readString();
        clutch = in.readString();
        fuel_tank_capacity_ltrs = in.readString();
    }

    /**
     * Leaves the ints at 0 and the strings and the review at null.
     */
    public ProductModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // demo_video and product_url sit between final_price and special_price, not in declaration
        // order. Copy this sequence, not the field declarations, when editing either side.
        dest.writeInt(id);
        dest.writeString(sku);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(final_price);
        dest.writeString(demo_video);
        dest.writeString(product_url);
        dest.writeString(special_price);
        dest.writeString(short_description);
        dest.writeString(target_type);
        dest.writeString(image);
        dest.writeString(offer);
        dest.writeInt(is_in_stock);
        dest.writeInt(qty);
        dest.writeString(power_take_off_hp);
        dest.writeString(number_of_cylinder);
        dest.writeString(cubic_capacity);
        dest.writeString(clutch);
        dest.writeString(fuel_tank_capacity_ltrs);
    }

    /**
     * The Parcelable machinery finds this field by its name, so it must keep the name CREATOR and
     * stay public and static.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
