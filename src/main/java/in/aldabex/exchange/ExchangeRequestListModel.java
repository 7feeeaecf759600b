/*
 * Holds one page of exchange request results together with the paging counts, a status number and
 * a message, and can be carried through a Parcel. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them: the request list, pages, total, status, then
 * message.
 */
package in.aldabex.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExchangeRequestListModel implements Parcelable {
    /**
     * Starts as an empty list, so a model made with the no-argument constructor returns an empty
     * list rather than null until setResult replaces it.
     */
    private ArrayList<ExchangeRequestModel> result = new ArrayList<>();
    private int pages;
    private int total;
    private int status;
    private String message;

    public ExchangeRequestListModel() {
    }

    protected ExchangeRequestListModel(Parcel in) {
        // Each element is rebuilt through ExchangeRequestModel.CREATOR; if a null list was
        // written, this yields null rather than an empty list.
        result = in.createTypedArrayList(ExchangeRequestModel.CREATOR);
        pages = in.readInt();
        total = in.readInt();
        status = in.readInt();
        message = in.readString();
    }

    public static final Creator<ExchangeRequestListModel> CREATOR = new Creator<ExchangeRequestListModel>() {
        @Override
        public ExchangeRequestListModel createFromParcel(Parcel in) {
            return new ExchangeRequestListModel(in);
        }

        @Override
        public ExchangeRequestListModel[] newArray(int size) {
            return new ExchangeRequestListModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public int getPages() {
        return pages;
    }

    public ArrayList<ExchangeRequestModel> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setResult(ArrayList<ExchangeRequestModel> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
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
        // Any change to the order or number of these writes needs the same change in the Parcel
        // constructor, or every later field is read from the wrong position.
        dest.writeTypedList(result);
        dest.writeInt(pages);
        dest.writeInt(total);
        dest.writeInt(status);
        dest.writeString(message);
    }
}
