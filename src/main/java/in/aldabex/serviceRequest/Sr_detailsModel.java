/*
 * Holds the full detail of one service request, all as Strings. This covers identifiers and type,
 * timestamps, amount, accept and status values, customer name and address, feedback status, rating
 * and comment, and a group of sd_ values. writeToParcel writes twenty-one strings in one fixed
 * order and the Parcel constructor reads the same sequence back, so a field moved on one side
 * lands in the wrong member on the other. ServiceDetailModel keeps one of these in its sr_details
 * field.
 */
package in.aldabex.serviceRequest;

import android.os.Parcel;
import android.os.Parcelable;

public class Sr_detailsModel implements Parcelable {
    /**
     * Every field is a String, including amount, rating and the dates. This class does no number
     * or date parsing, so callers get the raw text and must handle null and malformed values
     * themselves.
     */
    private String accept_status;
    private String customer_address;
    private String upcoming_schedule_date;
    private String scheduled_for;
    private String amount;
    private String closed_at;
    private String sd_mobile;
    private String sr_type;
    private String sd_availability_msg;
    private String status;
    private String sr_id;
    private String status_str;
    private String sd_image;
    private String created_at;
    private String sd_id;
    private String sr_type_str;
    private String customer_name;
    private String sr_id_str;
    private String feedback_status;
    private String feedback_comment;
    private String rating;
    private String sd_name;

    /**
     * Reads twenty-one strings in the order writeToParcel writes them: request identity and type
     * first, then times and amount, status values, customer, feedback, and the sd_ values last.
     */
    protected Sr_detailsModel(Parcel in) {
        sr_id = in.readString();
        sr_id_str = in.readString();
        sr_type = in.readString();
        sr_type_str = in.readString();
        // Timestamps come straight after the type pair, created_at before closed_at, and amount
        // follows them.
        created_at = in.readString();
        closed_at = in.readString();
        amount = in.readString();
        accept_status = in.readString();
        status = in.readString();
        status_str = in.readString();
        customer_name = in.readString();
        customer_address = in.readString();
        // Feedback is read as status, then rating, then comment on both sides, even though the
        // fields are declared in a different order.
        feedback_status = in.readString();
        rating = in.readString();
        feedback_comment = in.readString();
        // The sd_ group is read last, ending with sd_availability_msg, which is the final string
        // writeToParcel writes. Adding a new field after it on both sides keeps every earlier read
        // in place.
        sd_id = in.readString();
        sd_name = in.readString();
        sd_mobile = in.readString();
        upcoming_schedule_date = in.readString();
        sd_image = in.readString();
        sd_availability_msg = in.readString();
    }

    /**
     * Parcel rebuilds instances through this field by name, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Sr_detailsModel> CREATOR = new Creator<Sr_detailsModel>() {
        @Override
        public Sr_detailsModel createFromParcel(Parcel in) {
            return new Sr_detailsModel(in);
        }

        @Override
        public Sr_detailsModel[] newArray(int size) {
            return new Sr_detailsModel[size];
        }
    };

    public String getAccept_status() {
        return accept_status;
    }

    public void setAccept_status(String accept_status) {
        this.accept_status = accept_status;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getUpcoming_schedule_date() {
        return upcoming_schedule_date;
    }

    public void setUpcoming_schedule_date(String upcoming_schedule_date) {
        this.upcoming_schedule_date = upcoming_schedule_date;
    }

    public String getScheduled_for() {
        return scheduled_for;
    }

    public void setScheduled_for(String scheduled_for) {
        this.scheduled_for = scheduled_for;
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

    public String getSd_mobile() {
        return sd_mobile;
    }

    public void setSd_mobile(String sd_mobile) {
        this.sd_mobile = sd_mobile;
    }

    public String getSr_type() {
        return sr_type;
    }

    public void setSr_type(String sr_type) {
        this.sr_type = sr_type;
    }

    public String getSd_availability_msg() {
        return sd_availability_msg;
    }

    public void setSd_availability_msg(String sd_availability_msg) {
        this.sd_availability_msg = sd_availability_msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getSd_image() {
        return sd_image;
    }

    public void setSd_image(String sd_image) {
        this.sd_image = sd_image;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSd_id() {
        return sd_id;
    }

    public void setSd_id(String sd_id) {
        this.sd_id = sd_id;
    }

    public String getSr_type_str() {
        return sr_type_str;
    }

    public void setSr_type_str(String sr_type_str) {
        this.sr_type_str = sr_type_str;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getSr_id_str() {
        return sr_id_str;
    }

    public void setSr_id_str(String sr_id_str) {
        this.sr_id_str = sr_id_str;
    }

    public String getFeedback_status() {
        return feedback_status;
    }

    public void setFeedback_status(String feedback_status) {
        this.feedback_status = feedback_status;
    }

    public String getFeedback_comment() {
        return feedback_comment;
    }

    public void setFeedback_comment(String feedback_comment) {
        this.feedback_comment = feedback_comment;
    }

    /**
     * Returns the rating text unchanged. Turning it into a number is left to the caller, which
     * must cope with null or non-numeric text.
     */
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSd_name() {
        return sd_name;
    }

    public void setSd_name(String sd_name) {
        this.sd_name = sd_name;
    }

    /**
     * Gives an instance with every field null, to be filled by the setters. The Parcel constructor
     * is the other way to build one.
     */
    public Sr_detailsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, so the output is the same whatever flags the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sr_id);
        dest.writeString(sr_id_str);
        dest.writeString(sr_type);
        dest.writeString(sr_type_str);
        dest.writeString(created_at);
        dest.writeString(closed_at);
        // amount is written between the timestamps and accept_status. On read it is identified by
        // this position, not by its content.
        dest.writeString(amount);
        dest.writeString(accept_status);
        dest.writeString(status);
        dest.writeString(status_str);
        dest.writeString(customer_name);
        dest.writeString(customer_address);
        dest.writeString(feedback_status);
        dest.writeString(rating);
        dest.writeString(feedback_comment);
        // The sd_ values go out as id, name, mobile, then the schedule date, image and
        // availability message, matching the constructor's last six reads.
        dest.writeString(sd_id);
        dest.writeString(sd_name);
        dest.writeString(sd_mobile);
        dest.writeString(upcoming_schedule_date);
        dest.writeString(sd_image);
        dest.writeString(sd_availability_msg);
    }
}
