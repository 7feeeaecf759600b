// Stand-in for the YouTube Android Player API's service intents (not served here): where the
// YouTube app that plays the videos is installed from or enabled.
package com.google.android.youtube.player.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class ServiceIntents {

    private ServiceIntents() {
    }

    /** The package of the YouTube app that provides the player service. */
    public static String servicePackage(Context context) {
        return "com.google.android.youtube";
    }

    /** Opens the store page to install or update the package. */
    public static Intent installIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /** Opens the package's settings, where a disabled app is enabled. */
    public static Intent enableIntent(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
    }
}
