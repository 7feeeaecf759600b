/*
 * Holds a paged list response and carries it across Parcels: the LoanItemModel rows plus pages,
 * total, an integer status and a message. The list is written first as a typed list, followed by
 * the three ints and then the message. The Parcel constructor reads them back in that same order.
 */
package in.aldabex.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LoanListModel implements Parcelable {
    private ArrayList<LoanItemModel> result;
    private int pages;
    private int total;
    private int status;
    private String message;

    /**
     * Starts with an empty list, so getResult() is not null on a fresh instance.
     */
    public LoanListModel() {
        result = new ArrayList<>();
    }

    protected LoanListModel(Parcel in) {
        // createTypedArrayList rebuilds each element through LoanItemModel.CREATOR. A list that
        // was written as null comes back as null rather than empty.
        result = in.createTypedArrayList(LoanItemModel.CREATOR);
        pages = in.readInt();
        total = in.readInt();
        status = in.readInt();
        message = in.readString();
    }

    public static final Creator<LoanListModel> CREATOR = new Creator<LoanListModel>() {
        @Override
        public LoanListModel createFromParcel(Parcel in) {
            return new LoanListModel(in);
        }

        @Override
        public LoanListModel[] newArray(int size) {
            return new LoanListModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public int getPages() {
        return pages;
    }

    public ArrayList<LoanItemModel> getResult() {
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

    /**
     * The given list is stored as is, not copied, so later changes by the caller show through
     * getResult().
     */
    public void setResult(ArrayList<LoanItemModel> result) {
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
        dest.writeTypedList(result);
        dest.writeInt(pages);
        dest.writeInt(total);
        dest.writeInt(status);
        dest.writeString(message);
    }
}
