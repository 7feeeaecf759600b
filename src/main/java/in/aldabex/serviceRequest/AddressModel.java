/*
 * Holds one address record (id, customer name, address text, two URLs, a status code, a default
 * marker and a checked flag) and lets Android copy it through a Parcel. writeToParcel flattens the
 * eight fields in one fixed order. The protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two must always be changed together. Several fields
 * have two getter and setter spellings, and both spellings use the same backing field.
 */
package in.aldabex.serviceRequest;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressModel implements Parcelable
{
    private String edit_url;
    /**
     * Stored in the parcel as a single byte: 1 for true and 0 for false.
     */
    private boolean isChecked;
    private int is_default;
    private String customer_name;
    private int status;
    private String address_string;
    private String id;
    private String new_url;

    /**
     * Reads an int, a byte, five strings and then an int, exactly as writeToParcel writes them.
     * Adding or moving a field on only one side shifts every later read onto the wrong member.
     */
    protected AddressModel(Parcel in) {
        status = in.readInt();
        // Any nonzero byte counts as true. writeToParcel only writes 1 or 0, so a checked address
        // goes out as 1 and comes back checked.
        isChecked = in.readByte() != 0;
        customer_name = in.readString();
        id = in.readString();
        edit_url = in.readString();
        new_url = in.readString();
        address_string = in.readString();
        is_default = in.readInt();
    }

    /**
     * Parcel looks up this field by name to rebuild instances, so it must stay public, static and
     * named CREATOR.
     */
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

    /**
     * Reads the same field as getEdit_url, so a value set through either setter spelling is seen
     * through both getters.
     */
    public String getEditUrl() {
        return edit_url;
    }

    public String getEdit_url() {
        return edit_url;
    }

    public void setEdit_url(String edit_url) {
        this.edit_url = edit_url;
    }

    public void setEditUrl(String editUrl) {
        this.edit_url = editUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getCustomerName() {
        return customer_name;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomerName(String customerName) {
        this.customer_name = customerName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddressString() {
        return address_string;
    }

    public String getAddress_string() {
        return address_string;
    }

    public void setAddress_string(String address_string) {
        this.address_string = address_string;
    }

    public void setAddressString(String addressString) {
        this.address_string = addressString;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewUrl() {
        return new_url;
    }

    public String getNew_url() {
        return new_url;
    }

    public void setNew_url(String new_url) {
        this.new_url = new_url;
    }

    public void setNewUrl(String newUrl) {
        this.new_url = newUrl;
    }

    @Override
    public int describeContents() {
        // 0 means no special objects, such as file descriptors, are included in the flattened
        // form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(customer_name);
        dest.writeString(id);
        dest.writeString(edit_url);
        dest.writeString(new_url);
        dest.writeString(address_string);
        dest.writeInt(is_default);
    }
}
