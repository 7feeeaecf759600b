/*
 * Describes one tractor: id, name, serial and registration numbers, brand, make and model ids, and
 * year of purchase, and makes it Parcelable. All eight values are Strings. writeToParcel flattens
 * them and the Parcel constructor rebuilds them in the same order: id, name, serial, brand, make,
 * model, year, registration. ServiceRequestModel holds a list of these.
 */
package in.aldabex.serviceRequest;

import android.os.Parcel;
import android.os.Parcelable;

public class TractorModel implements Parcelable
{
    private String brand;
    private String make_id;
    private String tractor_name;
    private String registration_no;
    private String serial_number;
    private String tractor_id;
    /**
     * Kept as text, not a number; no range or format check is done here.
     */
    private String year_of_purchase;
    private String model_id;

    /**
     * The read order must match writeToParcel exactly. Every value is a String, so a misplaced
     * read still succeeds and puts, for example, the serial number into the name.
     */
    protected TractorModel(Parcel in) {
        tractor_id = in.readString();
        tractor_name = in.readString();
        serial_number = in.readString();
        brand = in.readString();
        make_id = in.readString();
        model_id = in.readString();
        year_of_purchase = in.readString();
        registration_no = in.readString();
    }

    public static final Creator<TractorModel> CREATOR = new Creator<TractorModel>() {
        @Override
        public TractorModel createFromParcel(Parcel in) {
            return new TractorModel(in);
        }

        @Override
        public TractorModel[] newArray(int size) {
            return new TractorModel[size];
        }
    };

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * The camel-case accessors use the snake_case fields directly. Each setter stores its argument
     * without checks, so a null is kept and later written as null.
     */
    public String getMakeId() {
        return make_id;
    }

    public void setMakeId(String make_id) {
        this.make_id = make_id;
    }

    public String getTractorName() {
        return tractor_name;
    }

    public void setTractorName(String tractor_name) {
        this.tractor_name = tractor_name;
    }

    public String getRegistrationNo() {
        return registration_no;
    }

    public void setRegistrationNo(String registration_no) {
        this.registration_no = registration_no;
    }

    public String getSerialNumber() {
        return serial_number;
    }

    public void setSerialNumber(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getTractorId() {
        return tractor_id;
    }

    public void setTractorId(String tractor_id) {
        this.tractor_id = tractor_id;
    }

    public String getYearOfPurchase() {
        return year_of_purchase;
    }

    public void setYearOfPurchase(String year_of_purchase) {
        this.year_of_purchase = year_of_purchase;
    }

    public String getModelId() {
        return model_id;
    }

    public void setModelId(String model_id) {
        this.model_id = model_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * brand sits between serial_number and make_id, and registration_no is written last. Any new
     * field should be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tractor_id);
        dest.writeString(tractor_name);
        dest.writeString(serial_number);
        dest.writeString(brand);
        dest.writeString(make_id);
        dest.writeString(model_id);
        dest.writeString(year_of_purchase);
        dest.writeString(registration_no);
    }
}
