/*
 * Wraps the parsed loan-detail response: an integer status, which LoanApplicationFragment treats
 * as success only when it is 1, and a ResultModelLoanApplication holding the loan fields. In the
 * Parcel the status comes first, then the result.
 */
package in.aldabex.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

public class LoanDetailModel implements Parcelable {
    private int status;
    private ResultModelLoanApplication result;

    /**
     * A default-constructed model always has a non-null result, so getResult() can be chained
     * before any setter runs.
     */
    public LoanDetailModel() {
        result = new ResultModelLoanApplication();
    }

    protected LoanDetailModel(Parcel in) {
        status = in.readInt();
        // The class loader lets readParcelable find the CREATOR of ResultModelLoanApplication.
        result = in.readParcelable(ResultModelLoanApplication.class.getClassLoader());
    }

    public static final Creator<LoanDetailModel> CREATOR = new Creator<LoanDetailModel>() {
        @Override
        public LoanDetailModel createFromParcel(Parcel in) {
            return new LoanDetailModel(in);
        }

        @Override
        public LoanDetailModel[] newArray(int size) {
            return new LoanDetailModel[size];
        }
    };

    public ResultModelLoanApplication getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setResult(ResultModelLoanApplication result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeParcelable(result, flags);
    }
}
