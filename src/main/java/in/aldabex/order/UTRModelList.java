/*
 * Parcelable container for UTR records: a status and a message next to a list of UtrEntry objects
 * whose fields carry Gson SerializedName keys. Only the list is parceled. writeToParcel writes
 * utr_data with writeList, and the constructor appends it back into the existing list with
 * readList, so status and message come back as their empty-string defaults.
 */
package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UTRModelList implements Parcelable {

    private String status = "";
    private String message = "";
    private ArrayList<UtrEntry> utr_data = new ArrayList<>();

    public UTRModelList(Parcel parcel) {
        // readList adds into the list already created by the field initializer instead of
        // replacing it. Each element goes through Parcel's generic value handling, which treats
        // UtrEntry as a Serializable.
        parcel.readList(utr_data, UtrEntry.class.getClassLoader());
    }

    public static final Creator<UTRModelList> CREATOR = new Creator<UTRModelList>() {
        @Override
        public UTRModelList createFromParcel(Parcel in) {
            return new UTRModelList(in);
        }

        @Override
        public UTRModelList[] newArray(int size) {
            return new UTRModelList[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<UtrEntry> getUtr_data() {
        return utr_data;
    }

    public void setUtr_data(ArrayList<UtrEntry> utr_data) {
        this.utr_data = utr_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(utr_data);
    }

    /**
     * Static nested class whose fields are mapped by Gson through the SerializedName keys.
     */
    static class UtrEntry implements Serializable {

        @SerializedName("id")
        String id;
        @SerializedName("utr")
        String utr;
        @SerializedName("date")
        String date;
        @SerializedName("amount")
        String amount;
        /**
         * Maps the JSON key utr_status onto the camel-case field.
         */
        @SerializedName("utr_status")
        String utrStatus;

    }

}
