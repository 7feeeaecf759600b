// Stand-in for the YouTube Android Player API (not served here): the activity base that a
// YouTubePlayerView must live in.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty here; the library's activity passes its lifecycle on to the player views in it.
 */
public class YouTubeBaseActivity extends Activity {
}
