/*
 * Holds one page of service request history: paging counts, a status code, a message and the list
 * of requests on that page, and lets it travel in a Parcel. The three ints go first (status,
 * pages, total), then the message, then the typed list. The Parcel constructor reads them back in
 * that same order, and Service_requestsModel.CREATOR rebuilds each list element.
 */
package in.aldabex.serviceRequest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceHistoryModel implements Parcelable
{
    private int pages;
    private String message;
    /**
     * Starts empty rather than null, so an instance from the no-argument constructor can be
     * iterated or added to straight away. The Parcel constructor replaces it with the list it
     * reads back.
     */
    private ArrayList<Service_requestsModel> service_requests = new ArrayList<>();
    private int status;
    private int total;

    /**
     * Leaves every count at 0 and the message null until the setters fill them.
     */
    public ServiceHistoryModel() {
    }

    protected ServiceHistoryModel(Parcel in) {
        // The ints are read as status, pages, total, which matches the write order rather than the
        // order the fields are declared in.
        status = in.readInt();
        pages = in.readInt();
        total = in.readInt();
        message = in.readString();
        // If a null list was written, this yields null and replaces the empty default.
        service_requests = in.createTypedArrayList(Service_requestsModel.CREATOR);
    }

    public static final Creator<ServiceHistoryModel> CREATOR = new Creator<ServiceHistoryModel>() {
        @Override
        public ServiceHistoryModel createFromParcel(Parcel in) {
            return new ServiceHistoryModel(in);
        }

        @Override
        public ServiceHistoryModel[] newArray(int size) {
            return new ServiceHistoryModel[size];
        }
    };

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Service_requestsModel> getService_requests() {
        return service_requests;
    }

    /**
     * Stores the given list as it is, so passing null undoes the empty default.
     */
    public void setService_requests(ArrayList<Service_requestsModel> service_requests) {
        this.service_requests = service_requests;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(pages);
        dest.writeInt(total);
        dest.writeString(message);
        dest.writeTypedList(service_requests);
    }
}
