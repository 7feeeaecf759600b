/*
 * Carries the data for raising a service request: a message, a status code, and lists of tractors,
 * make entries and addresses. Status, message and the address list pass through the Parcel,
 * written and read in that order. Each address is flattened by AddressModel's own writeToParcel.
 */
package in.aldabex.serviceRequest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceRequestModel implements Parcelable
{
    private String message;
    private int status;
    private ArrayList<TractorModel> tractors;
    private ArrayList<BrandModel2> make_master;
    private ArrayList<AddressModel> address;

    protected ServiceRequestModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        // AddressModel.CREATOR rebuilds each element. This read must come after the int and the
        // string, because writeToParcel writes the list last.
        address = in.createTypedArrayList(AddressModel.CREATOR);
    }

    public static final Creator<ServiceRequestModel> CREATOR = new Creator<ServiceRequestModel>() {
        @Override
        public ServiceRequestModel createFromParcel(Parcel in) {
            return new ServiceRequestModel(in);
        }

        @Override
        public ServiceRequestModel[] newArray(int size) {
            return new ServiceRequestModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<TractorModel> getTractors() {
        return tractors;
    }

    public void setTractors(ArrayList<TractorModel> tractors) {
        this.tractors = tractors;
    }

    public ArrayList<BrandModel2> getMakeMaster() {
        return make_master;
    }

    public void setMakeMaster(ArrayList<BrandModel2> make_master) {
        this.make_master = make_master;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this object.
     */
    public ArrayList<AddressModel> getAddress() {
        return address;
    }

    public void setAddress(ArrayList<AddressModel> address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status int is written before the message, matching the first two reads in the Parcel
        // constructor.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeTypedList(address);
    }
}
