/*
 * Bridges a system broadcast to a screen: a screen registers a StringCallback through
 * setSmsListener, and onReceive forwards the text of a successfully retrieved SMS to it. The
 * listener is one static field shared by every instance of the receiver, so registering replaces
 * any earlier screen and only the last one set gets the message.
 */
package in.aldabex.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the login code SMS that Play services' SMS retriever (started by RequestOtpFragment)
 * hands to the app, and passes its text to the screen waiting for the code.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    /** The SMS retriever's broadcast and extras, as Play services names them. */
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    private static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    private static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    /** The screen waiting for the code; it clears this when it goes away. */
    private static StringCallback smsListener;

    public static void setSmsListener(StringCallback listener) {
        smsListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts are dropped, and so is an SMS that arrives while no screen has called
        // setSmsListener.
        if (!SMS_RETRIEVED_ACTION.equals(intent.getAction()) || smsListener == null) return;
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        // A missing key leaves the status null, which the check below treats as no message.
        Status status = (Status) extras.get(EXTRA_STATUS);
        // A timeout (no SMS within five minutes) brings no message, so nothing is passed on.
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            String message = extras.getString(EXTRA_SMS_MESSAGE);
            if (message != null) smsListener.onResult(message);
        }
    }
}
