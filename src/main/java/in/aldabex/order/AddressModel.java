/*
 * Holds an order's address as plain strings plus a list of street lines, and moves it between
 * Android components as a Parcelable. writeToParcel and the protected constructor handle the
 * fields in the same order, with the street list written and read as a string list; CREATOR is the
 * entry point Android uses to rebuild it.
 */
package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shipping address of an order as the shop sends it: street lines plus city, region, postcode,
 * telephone and name.
 */
public class AddressModel implements Parcelable {
    private String firstname;
    private String lastname;
    /**
     * Starts as an empty list, so getStreet is not null on a fresh object; reading from a Parcel
     * replaces it with the list that was written, which is null again if null was written.
     */
    private List<String> street = new ArrayList<>();
    private String city;
    private String region;
    private String postcode;
    private String telephone;

    public AddressModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected AddressModel(Parcel in) {
        firstname = in.readString();
        lastname = in.readString();
        street = in.createStringArrayList();
        city = in.readString();
        region = in.readString();
        postcode = in.readString();
        telephone = in.readString();
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it show up in this address.
     */
    public List<String> getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getTelephone() {
        return telephone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeStringList(street);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(postcode);
        dest.writeString(telephone);
    }

    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };
}
