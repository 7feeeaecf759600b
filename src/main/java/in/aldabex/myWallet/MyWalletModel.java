/*
 * Holds one wallet reply: a status number, a server message, the list of history items and the
 * balance item, filled from JSON by the fragment and passable through a Parcel. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, status, message, list,
 * then balance, so the two must change together.
 */
package in.aldabex.myWallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyWalletModel implements Parcelable {

    /**
     * Rebuilds the model through the parcel constructor; newArray returns a MyWalletModel array of
     * the requested size.
     */
    public static final Parcelable.Creator<MyWalletModel> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new MyWalletModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new MyWalletModel[size];
        }
    };
    private String message;
    private int status;
    /**
     * Start as an empty list and an empty item, so a freshly built model returns no null here,
     * though the setters accept null.
     */
    private List<WalletItemModel> result = new ArrayList<>();
    private WalletItemModel balance = new WalletItemModel();

    public MyWalletModel() {
    }

    protected MyWalletModel(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        // createTypedArrayList uses WalletItemModel.CREATOR for each element, matching
        // writeTypedList below.
        this.result = in.createTypedArrayList(WalletItemModel.CREATOR);
        // Uses WalletItemModel's class loader so the nested parcelable can be found when the
        // parcel is read back.
        this.balance = in.readParcelable(WalletItemModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WalletItemModel getBalance() {
        return balance;
    }

    public void setBalance(WalletItemModel balance) {
        this.balance = balance;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<WalletItemModel> getResult() {
        return result;
    }

    public void setResult(List<WalletItemModel> result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.message);
        dest.writeTypedList(this.result);
        dest.writeParcelable(this.balance, flags);
    }
}
