/*
 * Parcelable holder for an order payment's additional information, kept as a list of strings and
 * nested inside OrderModelList. Its only declared constructor is private and reads from a parcel;
 * code outside this class reaches it through CREATOR.
 */
package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Payment implements Parcelable {

    /**
     * The empty default is replaced during unparceling, and a list written as null comes back as
     * null.
     */
    private List<String> additional_information = new ArrayList<>();

    private Payment(Parcel in) {
        additional_information = in.createStringArrayList();
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    public List<String> getAdditional_information() {
        return additional_information;
    }

    public void setAdditional_information(List<String> additional_information) {
        this.additional_information = additional_information;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(additional_information);

    }
}
