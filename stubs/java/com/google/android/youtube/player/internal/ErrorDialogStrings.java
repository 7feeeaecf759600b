// Stand-in for the YouTube Android Player API's error dialog texts (not served here).
package com.google.android.youtube.player.internal;

import android.content.Context;

public final class ErrorDialogStrings {

    public final String serviceMissingTitle;
    public final String serviceMissingMessage;
    public final String serviceMissingAction;
    public final String serviceDisabledTitle;
    public final String serviceDisabledMessage;
    public final String serviceDisabledAction;
    public final String serviceUpdateTitle;
    public final String serviceUpdateMessage;
    public final String serviceUpdateAction;

    /** The texts are in English; the context is where a localized library would read them. */
    public ErrorDialogStrings(Context context) {
        serviceMissingTitle = "Get YouTube App";
        serviceMissingMessage = "This app won't run without the YouTube App, which is missing from your device.";
        serviceMissingAction = "Get YouTube App";
        serviceDisabledTitle = "Enable YouTube App";
        serviceDisabledMessage = "This app won't work unless you enable the YouTube App.";
        serviceDisabledAction = "Enable YouTube App";
        serviceUpdateTitle = "Update YouTube App";
        serviceUpdateMessage = "This app won't work unless you update the YouTube App.";
        serviceUpdateAction = "Update YouTube App";
    }
}
