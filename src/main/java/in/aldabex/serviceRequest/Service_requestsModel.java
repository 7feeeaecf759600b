/*
 * Represents one entry in the service request history list, with every value, including id, amount
 * and timestamps, held as a String. writeToParcel flattens the eleven strings in a fixed order,
 * and the Parcel constructor reads them back in that same order. This lets ServiceHistoryModel
 * carry a list of these through writeTypedList and createTypedArrayList.
 */
package in.aldabex.serviceRequest;

import android.os.Parcel;
import android.os.Parcelable;

public class Service_requestsModel implements Parcelable
{
    /**
     * Each plain value (sr_id, sr_type, status) has a separate _str companion. This class never
     * derives one from the other; both are stored exactly as given.
     */
    private String accept_status;
    private String status;
    private String sr_type;
    private String product_name;
    private String sr_id;
    private String status_str;
    private String amount;
    private String closed_at;
    private String sr_type_str;
    private String created_at;
    private String sr_id_str;

    /**
     * Reads id, id string, type, type string, accept status, status, status string, amount,
     * product name, created and closed, in that order. Parcel strings carry no names, so swapping
     * two reads would silently put one value into another field.
     */
    protected Service_requestsModel(Parcel in) {
        sr_id = in.readString();
        sr_id_str = in.readString();
        sr_type = in.readString();
        sr_type_str = in.readString();
        accept_status = in.readString();
        status = in.readString();
        status_str = in.readString();
        // amount stays a String. Nothing here parses or checks it, so whatever text was set is
        // kept unchanged.
        amount = in.readString();
        product_name = in.readString();
        created_at = in.readString();
        closed_at = in.readString();
    }

    public static final Creator<Service_requestsModel> CREATOR = new Creator<Service_requestsModel>() {
        @Override
        public Service_requestsModel createFromParcel(Parcel in) {
            return new Service_requestsModel(in);
        }

        @Override
        public Service_requestsModel[] newArray(int size) {
            return new Service_requestsModel[size];
        }
    };

    public String getAccept_status() {
        return accept_status;
    }

    public void setAccept_status(String accept_status) {
        this.accept_status = accept_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSr_type() {
        return sr_type;
    }

    public void setSr_type(String sr_type) {
        this.sr_type = sr_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getSr_id() {
        return sr_id;
    }

    public void setSr_id(String sr_id) {
        this.sr_id = sr_id;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getClosed_at() {
        return closed_at;
    }

    public void setClosed_at(String closed_at) {
        this.closed_at = closed_at;
    }

    public String getSr_type_str() {
        return sr_type_str;
    }

    public void setSr_type_str(String sr_type_str) {
        this.sr_type_str = sr_type_str;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSr_id_str() {
        return sr_id_str;
    }

    public void setSr_id_str(String sr_id_str) {
        this.sr_id_str = sr_id_str;
    }

    /**
     * Leaves every field null until the setters fill it. writeToParcel accepts those nulls, and
     * they read back as null.
     */
    public Service_requestsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order has to mirror the constructor exactly: for example, amount is the eighth
        // string on both sides.
        dest.writeString(sr_id);
        dest.writeString(sr_id_str);
        dest.writeString(sr_type);
        dest.writeString(sr_type_str);
        dest.writeString(accept_status);
        dest.writeString(status);
        dest.writeString(status_str);
        dest.writeString(amount);
        dest.writeString(product_name);
        dest.writeString(created_at);
        dest.writeString(closed_at);
    }
}
