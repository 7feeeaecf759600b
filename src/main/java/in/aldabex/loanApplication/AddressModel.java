/*
 * Holds the seven address strings of a loan applicant, with getters and setters, and carries them
 * across Android Parcels. ResultModelLoanApplication nests one of these as its address. Parcelling
 * is purely positional, so writeToParcel and the Parcel constructor must walk the fields in the
 * same order. CREATOR is what readParcelable uses to rebuild the object.
 */
package in.aldabex.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressModel implements Parcelable {
    private String country;
    private String district;
    private String postcode;
    private String state;
    private String street;
    private String tehsil;
    private String village;

    public AddressModel() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them, which is not declaration order:
     * street comes last, after village. Reordering one side without the other shifts every later
     * value into the wrong field.
     */
    protected AddressModel(Parcel in) {
        country = in.readString();
        district = in.readString();
        postcode = in.readString();
        state = in.readString();
        tehsil = in.readString();
        village = in.readString();
        street = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AddressModel> CREATOR = new Parcelable.Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getTehsil() {
        return tehsil;
    }

    public String getVillage() {
        return village;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    /**
     * Writes country, district, postcode, state, tehsil, village, then street. A null field is
     * written as a null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(district);
        dest.writeString(postcode);
        dest.writeString(state);
        dest.writeString(tehsil);
        dest.writeString(village);
        dest.writeString(street);
    }
}
