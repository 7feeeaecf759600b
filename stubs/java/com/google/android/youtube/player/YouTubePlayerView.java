// Stand-in for the YouTube Android Player API (not served here): the view that hosts a player. No
// video service runs here, so initialize always succeeds with a player that only records what it
// is given.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private String cuedVideoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    /**
     * Any context is accepted here, while the real view throws unless its context is a
     * YouTubeBaseActivity.
     */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Reports success later on the main thread, as the real service answers asynchronously. */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored and failure is never reported.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    /** The id of the video last cued in this view, or null: what a test checks. */
    public String getCuedVideoId() {
        return cuedVideoId;
    }

    private final class Player implements YouTubePlayer {
        @Override
        public void cueVideo(String videoId) {
            cuedVideoId = videoId;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }
    }
}
