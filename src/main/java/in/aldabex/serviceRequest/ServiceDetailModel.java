/*
 * Carries a service request detail response: a message and a status string, lists of request types
 * and statuses, and one details object, and makes it Parcelable. writeToParcel writes the message
 * and status as strings, then the two typed lists. Each list element is flattened by its own
 * class's writeToParcel and rebuilt through that class's CREATOR, and the reading constructor
 * follows the same order.
 */
package in.aldabex.serviceRequest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceDetailModel implements Parcelable
{
    private String message;
    private ArrayList<Sr_typesModel> sr_types;
    private String status;
    private Sr_detailsModel sr_details;
    private ArrayList<StatusesModel> statuses;

    protected ServiceDetailModel(Parcel in) {
        message = in.readString();
        status = in.readString();
        // createTypedArrayList needs the element CREATOR to rebuild each Sr_typesModel. The lists
        // must be read in the order writeTypedList wrote them: types before statuses.
        sr_types = in.createTypedArrayList(Sr_typesModel.CREATOR);
        statuses = in.createTypedArrayList(StatusesModel.CREATOR);
    }

    public static final Creator<ServiceDetailModel> CREATOR = new Creator<ServiceDetailModel>() {
        @Override
        public ServiceDetailModel createFromParcel(Parcel in) {
            return new ServiceDetailModel(in);
        }

        @Override
        public ServiceDetailModel[] newArray(int size) {
            return new ServiceDetailModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Sr_typesModel> getSr_types() {
        return sr_types;
    }

    public void setSr_types(ArrayList<Sr_typesModel> sr_types) {
        this.sr_types = sr_types;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Sr_detailsModel getSr_details() {
        return sr_details;
    }

    public void setSr_details(Sr_detailsModel sr_details) {
        this.sr_details = sr_details;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public ArrayList<StatusesModel> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<StatusesModel> statuses) {
        this.statuses = statuses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(status);
        // writeTypedList writes the element count and then each element. A null list is written as
        // a marker and read back as null.
        dest.writeTypedList(sr_types);
        dest.writeTypedList(statuses);
    }
}
