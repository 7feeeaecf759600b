/*
 * Carries a door-step customer's name, mobile number and address fields, with the district, state,
 * tehsil and village stored as string ids, and flattens them into a Parcel. All eleven fields are
 * strings written and read in one fixed order. The no-argument constructor leaves every field null
 * until a setter runs, and a null field round-trips through the Parcel as null.
 */
package in.aldabex.doorstepRequest;

import android.os.Parcel;
import android.os.Parcelable;

public class DooreStepCustomer implements Parcelable {
    private String firstname;
    private String lastname;
    private String mobile_number;
    private String street;
    private String city;
    private String district_id;
    private String state_id;
    private String landmark;
    private String postcode;
    private String tehsil_id;
    private String village_id;

    /**
     * Used by DoorStepModel to start with an empty customer whose fields are all null.
     */
    public DooreStepCustomer() {
    }

    /**
     * Must read the eleven strings in exactly the order writeToParcel writes them; adding a field
     * means adding it at the same position in both methods.
     */
    protected DooreStepCustomer(Parcel in) {
        firstname = in.readString();
        lastname = in.readString();
        mobile_number = in.readString();
        street = in.readString();
        city = in.readString();
        district_id = in.readString();
        state_id = in.readString();
        landmark = in.readString();
        postcode = in.readString();
        tehsil_id = in.readString();
        village_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: first name, last name, mobile number, street, city, district, state,
        // landmark, postcode, tehsil, village.
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(mobile_number);
        dest.writeString(street);
        dest.writeString(city);
        dest.writeString(district_id);
        dest.writeString(state_id);
        dest.writeString(landmark);
        dest.writeString(postcode);
        dest.writeString(tehsil_id);
        dest.writeString(village_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets DoorStepModel rebuild this object through readParcelable with the matching class
     * loader.
     */
    public static final Creator<DooreStepCustomer> CREATOR = new Creator<DooreStepCustomer>() {
        @Override
        public DooreStepCustomer createFromParcel(Parcel in) {
            return new DooreStepCustomer(in);
        }

        @Override
        public DooreStepCustomer[] newArray(int size) {
            return new DooreStepCustomer[size];
        }
    };

    public String getCity() {
        return city;
    }

    /**
     * Ids are kept as strings here, so any numeric parsing is left to the caller.
     */
    public String getDistrict_id() {
        return district_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getState_id() {
        return state_id;
    }

    public String getStreet() {
        return street;
    }

    public String getTehsil_id() {
        return tehsil_id;
    }

    public String getVillage_id() {
        return village_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTehsil_id(String tehsil_id) {
        this.tehsil_id = tehsil_id;
    }

    public void setVillage_id(String village_id) {
        this.village_id = village_id;
    }
}
