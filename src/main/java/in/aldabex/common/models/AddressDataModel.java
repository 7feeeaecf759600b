/*
 * Holds an address both as a Gson model and as a Parcelable, so it can be passed between screens
 * in an Intent or Bundle. The fields are private with getters only, and values come from Gson,
 * which fills fields directly, or from a Parcel. The Parcel constructor and writeToParcel mirror
 * each other field for field, and CREATOR is what Android calls to rebuild instances.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One saved address of the customer. The profile screens also turn it back into JSON with Gson and
 * send it in the customer update, so the field names are the request's keys as well.
 */
public class AddressDataModel implements Parcelable {
    private int id;
    private int customer_id;
    /**
     * Written with writeParcelable, so RegionModel must itself be Parcelable, and its class name
     * travels with the data.
     */
    private RegionModel region;
    private int region_id;
    private String country_id;
    /**
     * Street lines; the screens join them with ", ".
     */
    private List<String> street = new ArrayList<>();
    private String telephone;
    private String postcode;
    private String city;
    private String firstname;
    private String lastname;
    private boolean default_shipping;
    private boolean default_billing;
    /**
     * Both lists start empty, so a model made by the no-argument constructor, which Gson also
     * uses, keeps empty lists when the JSON lacks the key.
     */
    private List<CustomAttributeModel> custom_attributes = new ArrayList<>();

    public AddressDataModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected AddressDataModel(Parcel in) {
        id = in.readInt();
        customer_id = in.readInt();
        region = in.readParcelable(RegionModel.class.getClassLoader());
        region_id = in.readInt();
        country_id = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so a null street
        // list survives the trip as null.
        street = in.createStringArrayList();
        telephone = in.readString();
        postcode = in.readString();
        city = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false.
        default_shipping = in.readByte() != 0;
        default_billing = in.readByte() != 0;
        // Rebuilds each element written by writeTypedList through CustomAttributeModel.CREATOR.
        custom_attributes = in.createTypedArrayList(CustomAttributeModel.CREATOR);
    }

    public int getId() {
        return id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public RegionModel getRegion() {
        return region;
    }

    public int getRegion_id() {
        return region_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public List<String> getStreet() {
        return street;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCity() {
        return city;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public boolean isDefault_shipping() {
        return default_shipping;
    }

    public boolean isDefault_billing() {
        return default_billing;
    }

    public List<CustomAttributeModel> getCustom_attributes() {
        return custom_attributes;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(customer_id);
        dest.writeParcelable(region, flags);
        dest.writeInt(region_id);
        dest.writeString(country_id);
        dest.writeStringList(street);
        dest.writeString(telephone);
        dest.writeString(postcode);
        dest.writeString(city);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeByte((byte) (default_shipping ? 1 : 0));
        dest.writeByte((byte) (default_billing ? 1 : 0));
        dest.writeTypedList(custom_attributes);
    }

    public static final Creator<AddressDataModel> CREATOR = new Creator<AddressDataModel>() {
        @Override
        public AddressDataModel createFromParcel(Parcel in) {
            return new AddressDataModel(in);
        }

        @Override
        public AddressDataModel[] newArray(int size) {
            // Lets Android build typed arrays of this model when a Parcel holds several.
            return new AddressDataModel[size];
        }
    };
}
