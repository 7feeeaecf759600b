/*
 * A Parcelable customer: writeToParcel writes the id, then three strings, then the two typed
 * lists, and the Parcel constructor reads them back in the same order. Each list is rebuilt with
 * its element type's CREATOR. Both lists start empty, so a fresh instance returns lists rather
 * than null. The getters return the lists themselves, so a caller's changes show up in this
 * object.
 */
package in.aldabex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in customer with profile attributes and saved addresses. Passed to the edit screens
 * as a Parcelable argument.
 */
public class CustomerModel implements Parcelable {
    private int id;
    private String email;
    private String firstname;
    private String lastname;
    private List<CustomAttributeModel> custom_attributes = new ArrayList<>();
    /**
     * Each address is rebuilt through AddressDataModel.CREATOR, so that type must stay Parcelable.
     */
    private List<AddressDataModel> addresses = new ArrayList<>();

    public CustomerModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected CustomerModel(Parcel in) {
        id = in.readInt();
        email = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        // createTypedArrayList builds a new ArrayList; the CREATOR has to match the element type
        // that writeTypedList wrote, or every later read goes out of step.
        custom_attributes = in.createTypedArrayList(CustomAttributeModel.CREATOR);
        addresses = in.createTypedArrayList(AddressDataModel.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public List<CustomAttributeModel> getCustom_attributes() {
        return custom_attributes;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<AddressDataModel> getAddresses() {
        return addresses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(email);
        dest.writeString(firstname);
        dest.writeString(lastname);
        // writeTypedList writes no class names for the elements, so the reader must already know
        // each list's element type.
        dest.writeTypedList(custom_attributes);
        dest.writeTypedList(addresses);
    }

    /**
     * Android looks this field up by name to rebuild customers, for example from fragment
     * arguments.
     */
    public static final Creator<CustomerModel> CREATOR = new Creator<CustomerModel>() {
        @Override
        public CustomerModel createFromParcel(Parcel in) {
            return new CustomerModel(in);
        }

        @Override
        public CustomerModel[] newArray(int size) {
            return new CustomerModel[size];
        }
    };
}
