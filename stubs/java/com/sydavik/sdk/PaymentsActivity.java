// Stand-in for the sydavik payment SDK's payment screen (not served here): no payment can be made
// here, so every payment is answered as unpaid through the app's callback.
package com.sydavik.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the checkout with the payment request message in the "msg" extra and the app's
 * LibraryPaymentStatusProtocol (a Parcelable) in the "callback" extra. It answers at once with
 * the request message followed by "|" and the payment status.
 */
public class PaymentsActivity extends Activity {

    public static final String EXTRA_MESSAGE = "msg";
    public static final String EXTRA_CALLBACK = "callback";

    /** The status every payment gets; only a test's own call changes it. */
    private static String paymentStatus = "unpaid";

    /** For tests only: the status that following payments report. */
    public static void setPaymentStatusForTest(String status) {
        paymentStatus = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibraryPaymentStatusProtocol callback = (LibraryPaymentStatusProtocol) getIntent().getParcelableExtra(EXTRA_CALLBACK);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        if (callback == null) {
            finish();
            return;
        }
        // The callback opens the order screen and finishes this one.
        callback.paymentStatus(message + "|" + paymentStatus, this);
    }
}
