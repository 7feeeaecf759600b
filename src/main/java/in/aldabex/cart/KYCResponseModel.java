/*
 * Wraps a single KYCModel so it can be parcelled as one value. writeToParcel nests it with
 * writeParcelable, and the Parcel constructor reads it back with KYCModel's class loader. So kyc
 * starts as an empty KYCModel, but after unparcelling it is whatever the parcel held.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

public class KYCResponseModel implements Parcelable {
    private KYCModel kyc = new KYCModel();

    public KYCResponseModel() {
    }

    protected KYCResponseModel(Parcel in) {
        kyc = in.readParcelable(KYCModel.class.getClassLoader());
    }

    public static final Creator<KYCResponseModel> CREATOR = new Creator<KYCResponseModel>() {
        @Override
        public KYCResponseModel createFromParcel(Parcel in) {
            return new KYCResponseModel(in);
        }

        @Override
        public KYCResponseModel[] newArray(int size) {
            return new KYCResponseModel[size];
        }
    };

    public KYCModel getKyc() {
        return kyc;
    }

    public void setKyc(KYCModel kyc) {
        this.kyc = kyc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(kyc, flags);
    }
}
