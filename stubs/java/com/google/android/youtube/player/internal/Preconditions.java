// Stand-in for the YouTube Android Player API's argument checks (not served here).
package com.google.android.youtube.player.internal;

import android.text.TextUtils;

public final class Preconditions {

    private Preconditions() {
    }

    /** Returns the text, or throws with the message when it is null or empty. */
    public static String checkNotEmpty(String text, Object errorMessage) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return text;
    }
}
