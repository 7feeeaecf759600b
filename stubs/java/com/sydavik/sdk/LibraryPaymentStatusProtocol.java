// Stand-in for the sydavik payment SDK (not served here): the callback through which the SDK's
// payment screen reports back to the app (the app's cart/BDCallBack).
package com.sydavik.sdk;

import android.app.Activity;

public interface LibraryPaymentStatusProtocol {

    /** The payment ended; statusMessage is the SDK's answer, context the SDK's screen. */
    void paymentStatus(String statusMessage, Activity context);

    void tryAgain();

    void onError(Exception ex);

    void cancelTransaction();
}
