/*
 * Holds an address-proof serial number and image path and lets them travel between Android
 * components inside a Parcel. The Parcel constructor reads back the two strings in the same order
 * that writeToParcel writes them, and CREATOR is how the platform rebuilds an instance.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

public class KYCModel implements Parcelable {
    private String address_proof_serial_no;

    private String address_proof_image_path;

    /**
     * The serial number is read first, then the image path. Swapping the order here or in
     * writeToParcel would silently exchange the two values.
     */
    protected KYCModel(Parcel in) {
        address_proof_serial_no = in.readString();
        address_proof_image_path = in.readString();
    }

    public KYCModel() {

    }

    public static final Creator<KYCModel> CREATOR = new Creator<KYCModel>() {
        @Override
        public KYCModel createFromParcel(Parcel in) {
            return new KYCModel(in);
        }

        @Override
        public KYCModel[] newArray(int size) {
            return new KYCModel[size];
        }
    };

    public String getAddress_proof_image_path() {
        return address_proof_image_path;
    }

    public void setAddress_proof_image_path(String address_proof_image_path) {
        this.address_proof_image_path = address_proof_image_path;
    }


    public String getAddress_proof_serial_no() {
        return address_proof_serial_no;
    }

    public void setAddress_proof_serial_no(String address_proof_serial_no) {
        this.address_proof_serial_no = address_proof_serial_no;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_proof_serial_no);
        dest.writeString(address_proof_image_path);
    }
}
