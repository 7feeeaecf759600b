/*
 * Holds one shipping option: carrier and method codes and titles, amounts as floats, an
 * availability flag and an error message. It can pass between Android components as a Parcelable.
 * CREATOR rebuilds it through the protected constructor, which reads the fields in the same order
 * writeToParcel writes them.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

public class ShippingMethodModel implements Parcelable {
    /**
     * Android requires this static field named CREATOR to recreate the object, and arrays of it,
     * from a parcel.
     */
    public static final Parcelable.Creator<ShippingMethodModel> CREATOR = new Parcelable.Creator() {
        public ShippingMethodModel createFromParcel(Parcel in) {
            return new ShippingMethodModel(in);
        }

        public ShippingMethodModel[] newArray(int size) {
            return new ShippingMethodModel[size];
        }
    };
    /**
     * Amounts are floats, which hold about seven significant digits, so 12345.67 is stored as
     * 12345.669921875.
     */
    private float amount;
    private float base_amount;
    private float price_excl_tax;
    private float price_incl_tax;
    private boolean available;

    private String carrier_code;

    private String method_code;
    private String carrier_title;
    private String method_title;
    private String error_message;

    public ShippingMethodModel() {
    }

    /**
     * Reads in writeToParcel's order: four strings, two floats, the availability byte, the error
     * message, then the two tax prices. Any change to one method must be mirrored in the other.
     */
    protected ShippingMethodModel(Parcel in) {
        this.carrier_code = in.readString();
        this.method_code = in.readString();
        this.carrier_title = in.readString();
        this.method_title = in.readString();
        this.amount = in.readFloat();
        this.base_amount = in.readFloat();
        // Any nonzero byte reads as available.
        this.available = in.readByte() != 0;
        this.error_message = in.readString();
        this.price_excl_tax = in.readFloat();
        this.price_incl_tax = in.readFloat();
    }

    public float getAmount() {
        return amount;
    }

    public float getBase_amount() {
        return base_amount;
    }

    public String getCarrier_code() {
        return carrier_code;
    }

    public String getCarrier_title() {
        return carrier_title;
    }

    public String getError_message() {
        return error_message;
    }

    public String getMethod_code() {
        return method_code;
    }

    public String getMethod_title() {
        return method_title;
    }

    public float getPrice_excl_tax() {
        return price_excl_tax;
    }

    public float getPrice_incl_tax() {
        return price_incl_tax;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBase_amount(float base_amount) {
        this.base_amount = base_amount;
    }

    public void setCarrier_code(String carrier_code) {
        this.carrier_code = carrier_code;
    }

    public void setCarrier_title(String carrier_title) {
        this.carrier_title = carrier_title;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setMethod_code(String method_code) {
        this.method_code = method_code;
    }

    public void setMethod_title(String method_title) {
        this.method_title = method_title;
    }

    public void setPrice_excl_tax(float price_excl_tax) {
        this.price_excl_tax = price_excl_tax;
    }

    public void setPrice_incl_tax(float price_incl_tax) {
        this.price_incl_tax = price_incl_tax;
    }

    /**
     * An int argument picks this overload and is widened to float, so 499 is stored as 499.0.
     */
    public void setPrice_incl_tax(int price_incl_tax) {
        this.price_incl_tax = price_incl_tax;
    }

    /**
     * 0 declares no file descriptors among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carrier_code);
        dest.writeString(this.method_code);
        dest.writeString(this.carrier_title);
        dest.writeString(this.method_title);
        dest.writeFloat(this.amount);
        dest.writeFloat(this.base_amount);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeString(this.error_message);
        dest.writeFloat(this.price_excl_tax);
        dest.writeFloat(this.price_incl_tax);
    }
}
