// Stand-in for the YouTube Android Player API (not served here): why a player could not be
// initialized, and the listener of the dialog that offers to fix it.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Only three of the library's results exist here, without its isUserRecoverableError and
 * getErrorDialog.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    SERVICE_DISABLED,
    SERVICE_VERSION_UPDATE_REQUIRED;

    /** Starts the intent that fixes the error (install, enable or update the YouTube app). */
    public static class RecoveryListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final Intent intent;

        public RecoveryListener(Activity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (intent != null) {
                activity.startActivity(intent);
            }
            dialog.dismiss();
        }
    }
}
