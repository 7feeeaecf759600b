/*
 * Holds a loan applicant's contact and address fields as strings. Setters fill it, or it is
 * rebuilt from a Parcel so it can be passed between Android components. writeToParcel and the
 * Parcel constructor handle the same twelve fields in the same order. CREATOR is the entry point
 * the framework uses to reach that constructor when unmarshalling.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LoanModel  implements Parcelable {

    /**
     * Every field is a String, including the ids and the post code, so values are stored as given
     * with no numeric parsing, and any of them may be null.
     */
    private String applicant_name;
    private String applicant_mobile_number;
    private String applicant_alt_mobile_number;
    private String applicant_email;
    private String street_name;
    private String country_id;
    private String state_id;
    private String district_id;
    private String tehsil_id;
    private String village_id;
    private String post_code;
    private String bank_id;

    /**
     * The Parcelable machinery looks this field up by name, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<LoanModel> CREATOR = new Creator<LoanModel>() {
        @Override
        public LoanModel createFromParcel(Parcel in) {
            return new LoanModel(in);
        }

        @Override
        public LoanModel[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the framework then fills
            // entry by entry.
            return new LoanModel[size];
        }
    };

    public String getApplicant_alt_mobile_number() {
        return applicant_alt_mobile_number;
    }

    public String getApplicant_email() {
        return applicant_email;
    }

    public String getApplicant_mobile_number() {
        return applicant_mobile_number;
    }

    public String getApplicant_name() {
        return applicant_name;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getPost_code() {
        return post_code;
    }

    public String getState_id() {
        return state_id;
    }

    public String getStreet_name() {
        return street_name;
    }

    public String getTehsil_id() {
        return tehsil_id;
    }

    public String getVillage_id() {
        return village_id;
    }

    public void setApplicant_alt_mobile_number(String applicant_alt_mobile_number) {
        this.applicant_alt_mobile_number = applicant_alt_mobile_number;
    }

    public void setApplicant_email(String applicant_email) {
        this.applicant_email = applicant_email;
    }

    public void setApplicant_mobile_number(String applicant_mobile_number) {
        this.applicant_mobile_number = applicant_mobile_number;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public void setStreet_name(String street_name) {
        this.street_name = street_name;
    }

    public void setTehsil_id(String tehsil_id) {
        this.tehsil_id = tehsil_id;
    }

    public void setVillage_id(String village_id) {
        this.village_id = village_id;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel strings carry no
     * names, so changing a read here without the same change there shifts every later value into
     * the wrong field. A field written as null is read back as null.
     */
    protected LoanModel(Parcel in) {
        applicant_name = in.readString();
        applicant_mobile_number = in.readString();
        applicant_alt_mobile_number = in.readString();
        applicant_email = in.readString();
        street_name = in.readString();
        country_id = in.readString();
        state_id = in.readString();
        district_id = in.readString();
        tehsil_id = in.readString();
        village_id = in.readString();
        post_code = in.readString();
        bank_id = in.readString();

    }

    /**
     * Leaves every field null until the setters are called.
     */
    public LoanModel(){

    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which fits because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire layout: the name, the two numbers, the email and the street,
        // then the five location ids from country to village, then the post code and the bank id.
        dest.writeString(applicant_name);
        dest.writeString(applicant_mobile_number);
        dest.writeString(applicant_alt_mobile_number);
        dest.writeString(applicant_email);
        dest.writeString(street_name);
        dest.writeString(country_id);
        dest.writeString(state_id);
        dest.writeString(district_id);
        dest.writeString(tehsil_id);
        dest.writeString(village_id);
        dest.writeString(post_code);
        dest.writeString(bank_id);
    }

}
