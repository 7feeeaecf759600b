/*
 * Holds one row of a loan list as five strings (loan_id, loan_id_str, created_at, status,
 * status_str) and carries it across Parcels. LoanListModel keeps a list of these and parcels it
 * through this class's CREATOR.
 */
package in.aldabex.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

public class LoanItemModel implements Parcelable {
    private String loan_id;
    private String loan_id_str;
    private String created_at;
    private String status;
    private String status_str;

    /**
     * No-argument constructor that leaves every field null until it is set.
     */
    public LoanItemModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The format has no field
     * tags, so the two methods must change together.
     */
    protected LoanItemModel(Parcel in) {
        loan_id = in.readString();
        loan_id_str = in.readString();
        created_at = in.readString();
        status = in.readString();
        status_str = in.readString();
    }

    /**
     * createTypedArrayList in LoanListModel calls this creator once per element to rebuild each
     * item.
     */
    public static final Creator<LoanItemModel> CREATOR = new Creator<LoanItemModel>() {
        @Override
        public LoanItemModel createFromParcel(Parcel in) {
            return new LoanItemModel(in);
        }

        @Override
        public LoanItemModel[] newArray(int size) {
            return new LoanItemModel[size];
        }
    };

    public String getCreated_at() {
        return created_at;
    }

    public String getLoan_id() {
        return loan_id;
    }

    public String getLoan_id_str() {
        return loan_id_str;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }

    public void setLoan_id_str(String loan_id_str) {
        this.loan_id_str = loan_id_str;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loan_id);
        dest.writeString(loan_id_str);
        dest.writeString(created_at);
        dest.writeString(status);
        dest.writeString(status_str);
    }
}
