/*
 * Groups two lists of KeyValueModel entries and one LoanModel, and parcels them in a fixed order:
 * recommended, others, then tractor_loan. The Parcel constructor reads them back in that order
 * through KeyValueModel.CREATOR and LoanModel's class loader, so a new field must be added at the
 * same position in both methods.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.KeyValueModel;
import in.aldabex.common.models.LoanModel;

import java.util.ArrayList;

public class LoanApplicationModel implements Parcelable {
    private ArrayList<KeyValueModel> recommended = new ArrayList<>();
    private ArrayList<KeyValueModel> others = new ArrayList<>();
    private LoanModel tractor_loan = new LoanModel();

    /**
     * These assignments replace the empty lists set by the field initializers, so a list that
     * writeTypedList wrote as null comes back here as null, not as an empty list.
     */
    protected LoanApplicationModel(Parcel in) {
        recommended = in.createTypedArrayList(KeyValueModel.CREATOR);
        others = in.createTypedArrayList(KeyValueModel.CREATOR);
        tractor_loan = in.readParcelable(LoanModel.class.getClassLoader());
    }

    public LoanApplicationModel() {

    }

    public static final Creator<LoanApplicationModel> CREATOR = new Creator<LoanApplicationModel>() {
        @Override
        public LoanApplicationModel createFromParcel(Parcel in) {
            return new LoanApplicationModel(in);
        }

        @Override
        public LoanApplicationModel[] newArray(int size) {
            return new LoanApplicationModel[size];
        }
    };

    public ArrayList<KeyValueModel> getOthers() {
        return others;
    }

    public void setOthers(ArrayList<KeyValueModel> others) {
        this.others = others;
    }

    public ArrayList<KeyValueModel> getRecommended() {
        return recommended;
    }

    public void setRecommended(ArrayList<KeyValueModel> recommended) {
        this.recommended = recommended;
    }


    public LoanModel getTractor_loan() {
        return tractor_loan;
    }

    public void setTractor_loan(LoanModel tractor_loan) {
        this.tractor_loan = tractor_loan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a count followed by each element, which is the layout
        // createTypedArrayList expects on the reading side.
        dest.writeTypedList(recommended);
        dest.writeTypedList(others);
        dest.writeParcelable(tractor_loan, flags);
    }
}
