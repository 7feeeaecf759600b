// Stand-in for the YouTube Android Player API (not served here): the player handed to the app once
// a YouTubePlayerView is initialized, and the listener and provider types around it.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video's thumbnail and waits for play. */
    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        /**
         * This stub's PlayerStyle has only DEFAULT, while the real API also offers MINIMAL and
         * CHROMELESS.
         */
        DEFAULT
    }

    /** Something that can initialize a player, such as YouTubePlayerView. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
