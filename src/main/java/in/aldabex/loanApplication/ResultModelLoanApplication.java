/*
 * Holds the detail of one loan application. It has seven strings, six of which
 * LoanApplicationFragment reads for its header (loan_id_str, status, status_str, term, tenure,
 * approved_loan_amount), plus the nested personal details and address. The nested objects are
 * parcelled inline after the strings, so one Parcel carries the whole tree. LoanDetailModel in
 * turn nests this object.
 */
package in.aldabex.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultModelLoanApplication implements Parcelable {
    private String loan_id;
    private String term;
    private String tenure;
    private String loan_id_str;
    private String approved_loan_amount;
    private String status;
    private String status_str;
    /**
     * These two fields are package-private, unlike the strings, so classes in this package can
     * reach the nested personal details and address directly as well as through the getters.
     */
    PersonelInfoModel personal_info;
    AddressModel address;

    /**
     * Creates both nested objects up front, so getPersonal_info() and getAddress() are not null on
     * a fresh instance.
     */
    public ResultModelLoanApplication() {
        personal_info = new PersonelInfoModel();
        address = new AddressModel();
    }

    /**
     * Reads the strings in the order writeToParcel writes them, then the two nested objects. The
     * class loaders let readParcelable find each nested CREATOR, and a nested object that was
     * written as null comes back null.
     */
    protected ResultModelLoanApplication(Parcel in) {
        loan_id = in.readString();
        term = in.readString();
        tenure = in.readString();
        loan_id_str = in.readString();
        approved_loan_amount = in.readString();
        status = in.readString();
        status_str = in.readString();
        personal_info = in.readParcelable(PersonelInfoModel.class.getClassLoader());
        address = in.readParcelable(AddressModel.class.getClassLoader());
    }

    public static final Creator<ResultModelLoanApplication> CREATOR = new Creator<ResultModelLoanApplication>() {
        @Override
        public ResultModelLoanApplication createFromParcel(Parcel in) {
            return new ResultModelLoanApplication(in);
        }

        @Override
        public ResultModelLoanApplication[] newArray(int size) {
            return new ResultModelLoanApplication[size];
        }
    };

    public AddressModel getAddress() {
        return address;
    }

    public String getApproved_loan_amount() {
        return approved_loan_amount;
    }

    public String getLoan_id() {
        return loan_id;
    }

    public String getLoan_id_str() {
        return loan_id_str;
    }

    public PersonelInfoModel getPersonal_info() {
        return personal_info;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getTenure() {
        return tenure;
    }

    public String getTerm() {
        return term;
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    public void setApproved_loan_amount(String approved_loan_amount) {
        this.approved_loan_amount = approved_loan_amount;
    }

    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }

    public void setLoan_id_str(String loan_id_str) {
        this.loan_id_str = loan_id_str;
    }

    public void setPersonal_info(PersonelInfoModel personal_info) {
        this.personal_info = personal_info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records each nested object's class name before its fields, and
     * readParcelable uses that name to choose the creator. The flags are passed down unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loan_id);
        dest.writeString(term);
        dest.writeString(tenure);
        dest.writeString(loan_id_str);
        dest.writeString(approved_loan_amount);
        dest.writeString(status);
        dest.writeString(status_str);
        dest.writeParcelable(personal_info, flags);
        dest.writeParcelable(address, flags);
    }
}
