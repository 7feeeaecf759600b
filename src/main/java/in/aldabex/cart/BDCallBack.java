/*
 * Receives a payment status from the payment library and hands it to OrderActivity as Intent
 * extras, then closes the activity that reported it. The parcel methods only log: they write and
 * read no fields, so an instance rebuilt from a Parcel is simply a new stateless callback.
 */
package in.aldabex.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.sydavik.sdk.LibraryPaymentStatusProtocol;

public class BDCallBack implements Parcelable, LibraryPaymentStatusProtocol {
    private static final String TAG = BDCallBack.class.getSimpleName();

    public BDCallBack() {
        Log.v(TAG, "CallBack()....");
    }

    public int describeContents() {
        Log.v(TAG, "describeContents()....");
        return 0;
    }
    public BDCallBack(Parcel in) {
        Log.v(TAG, "CallBack(Parcel in)....");
    }
    /**
     * Writes nothing, matching the Parcel constructor, which reads nothing; a field added later
     * must be written here and read there in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        Log.v(TAG, "writeToParcel(Parcel dest, int flags)....");
    }
    public static final Creator CREATOR = new Creator() {

        String logPrefix = "Callback --- Parcelable.Creator ::: > ";
        public Object createFromParcel(Parcel in) {
            Log.v(logPrefix, "CallBackActivity createFromParcel(Parcel in)....");

            return new BDCallBack(in);
        }

        public BDCallBack[] newArray(int size) {
            Log.v(logPrefix, "Object[] newArray(int size)....");

            return new BDCallBack[size];
        }
    };
    /**
     * Passes statusMessage as bdStatus, with empty order id, title and message and orderStatus
     * "1"; startActivity runs before finish() so the launch uses a still-live activity.
     */
    @Override
    public void paymentStatus(String statusMessage, Activity context) {
        Log.v(TAG, "paymentStatus(String status, Activity context)....::::status:::::" + statusMessage);
        Intent intent = new Intent(context,OrderActivity.class);
        intent.putExtra("bdStatus",statusMessage);
        intent.putExtra("orderId","");
        intent.putExtra("orderTitle","");
        intent.putExtra("orderMessage","");
        intent.putExtra("orderStatus", "1");
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void tryAgain() {
    }

    @Override
    public void onError(Exception ex) {
    }

    @Override
    public void cancelTransaction() {
    }

}
