/*
 * Collects details of a tractor offered in exchange (make, model, year, tyre condition, hours, an
 * is_accidental value, expected price, tractor_rc and four image fields) and passes them through a
 * Parcel. Every field is a String, including year, hours and price, so no numeric conversion or
 * range check happens here, and null values round-trip as null. The Parcel constructor reads the
 * twelve strings in writeToParcel's order, which puts tractor_rc last although it is declared
 * before the images.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeModel implements Parcelable {
    private String tractor_make;
    private String tractor_model;
    private String manufacturer_year;
    private String tyre_condition;
    private String hours;
    private String is_accidental;
    /**
     * Stored as text; no parsing or validation happens in this class.
     */
    private String customer_expected_price;
    private String tractor_rc;
    private String front_image;
    private String back_image;
    private String left_image;
    private String right_image;

    /**
     * A default-built instance has every field null until the setters fill them.
     */
    public ExchangeModel() {

    }

    /**
     * Because every field is a string, a mismatch between this order and writeToParcel raises no
     * error: values land in the wrong fields, e.g. swapping the front_image and back_image reads
     * here would exchange the two pictures after a round trip.
     */
    protected ExchangeModel(Parcel in) {
        tractor_make = in.readString();
        tractor_model = in.readString();
        manufacturer_year = in.readString();
        tyre_condition = in.readString();
        hours = in.readString();
        is_accidental = in.readString();
        customer_expected_price = in.readString();
        front_image = in.readString();
        back_image = in.readString();
        left_image = in.readString();
        right_image = in.readString();
        // Read last to match its final position in writeToParcel, not its declaration order.
        tractor_rc = in.readString();
    }

    /**
     * CREATOR lets a Parcel or Bundle rebuild this type through the Parcel constructor; newArray
     * allocates an empty array of the requested size.
     */
    public static final Creator<ExchangeModel> CREATOR = new Creator<ExchangeModel>() {
        @Override
        public ExchangeModel createFromParcel(Parcel in) {
            return new ExchangeModel(in);
        }

        @Override
        public ExchangeModel[] newArray(int size) {
            return new ExchangeModel[size];
        }
    };

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public String getCustomer_expected_price() {
        return customer_expected_price;
    }

    public void setCustomer_expected_price(String customer_expected_price) {
        this.customer_expected_price = customer_expected_price;
    }

    public String getFront_image() {
        return front_image;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getIs_accidental() {
        return is_accidental;
    }

    public void setIs_accidental(String is_accidental) {
        this.is_accidental = is_accidental;
    }

    public String getLeft_image() {
        return left_image;
    }

    public void setLeft_image(String left_image) {
        this.left_image = left_image;
    }

    public String getManufacturer_year() {
        return manufacturer_year;
    }

    public void setManufacturer_year(String manufacturer_year) {
        this.manufacturer_year = manufacturer_year;
    }

    public String getRight_image() {
        return right_image;
    }

    public void setRight_image(String right_image) {
        this.right_image = right_image;
    }

    public String getTractor_make() {
        return tractor_make;
    }

    public void setTractor_make(String tractor_make) {
        this.tractor_make = tractor_make;
    }

    public String getTractor_model() {
        return tractor_model;
    }

    public void setTractor_model(String tractor_model) {
        this.tractor_model = tractor_model;
    }

    public String getTractor_rc() {
        return tractor_rc;
    }

    public void setTractor_rc(String tractor_rc) {
        this.tractor_rc = tractor_rc;
    }

    public String getTyre_condition() {
        return tyre_condition;
    }

    public void setTyre_condition(String tyre_condition) {
        this.tyre_condition = tyre_condition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags go unused, since plain strings need no special write context.
        dest.writeString(tractor_make);
        dest.writeString(tractor_model);
        dest.writeString(manufacturer_year);
        dest.writeString(tyre_condition);
        dest.writeString(hours);
        dest.writeString(is_accidental);
        dest.writeString(customer_expected_price);
        dest.writeString(front_image);
        dest.writeString(back_image);
        dest.writeString(left_image);
        dest.writeString(right_image);
        dest.writeString(tractor_rc);
    }
}
