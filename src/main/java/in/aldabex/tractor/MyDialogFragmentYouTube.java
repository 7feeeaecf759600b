/*
 * Plays one YouTube video in an activity with no title bar that the cross image closes. onCreate
 * lays out the view, starts player initialization with this activity as the listener, and reads
 * the video id from the intent extra "youtubelink". The player library then calls
 * onInitializationSuccess, which cues that video, or onInitializationFailure. The failure path
 * offers a recovery dialog for service problems and shows a toast for any other reason. Touches
 * outside the window do not close it.
 */
package in.aldabex.tractor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.internal.ErrorDialogStrings;
import com.google.android.youtube.player.internal.ServiceIntents;

import in.aldabex.R;

public class MyDialogFragmentYouTube extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private YouTubePlayerView youtubePlayerView;
    String youtubeLink;
    private ImageView crossImage;

    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Only the three service states below can be answered with an install or enable intent, so
        // only they get a recovery dialog; every other reason falls through to the toast.
        boolean result = false;
        switch (errorReason) {
            case SERVICE_MISSING:
            case SERVICE_DISABLED:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                result = true;
                break;
            default:
                result = false;
        }
        if (result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // A missing or outdated service leads to the install intent for the service package,
            // and a disabled one to its enable intent.
            Intent intent = null;
            switch (errorReason) {
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    intent = ServiceIntents.installIntent(ServiceIntents.servicePackage(this));
                    break;
                case SERVICE_DISABLED:
                    intent = ServiceIntents.enableIntent(ServiceIntents.servicePackage(this));
                    break;
            }
            // The listener wraps the intent so the dialog's positive button launches it.
            YouTubeInitializationResult.RecoveryListener listener =
                    new YouTubeInitializationResult.RecoveryListener(this, intent);
            // ErrorDialogStrings supplies the library's own title, message and button text for
            // each of the three cases.
            ErrorDialogStrings helper = new ErrorDialogStrings(this);
            switch (errorReason) {
                case SERVICE_MISSING:
                    builder.setTitle(helper.serviceMissingTitle)
                            .setMessage(helper.serviceMissingMessage)
                            .setPositiveButton(helper.serviceMissingAction, listener);
                    break;
                case SERVICE_DISABLED:
                    builder.setTitle(helper.serviceDisabledTitle)
                            .setMessage(helper.serviceDisabledMessage)
                            .setPositiveButton(helper.serviceDisabledAction, listener);
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    builder.setTitle(helper.serviceUpdateTitle)
                            .setMessage(helper.serviceUpdateMessage)
                            .setPositiveButton(helper.serviceUpdateAction, listener);
                    break;
                default:
                    // Not reached from this method, since result is true only for the three cases
                    // above.
                    throw new IllegalArgumentException(
                            "Unexpected errorReason: ".concat(String.valueOf(errorReason.name())));
            }
            builder.create().show();
        } else {
            Toast.makeText(this,getResources().getString(R.string.can_not_play),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps what it had, so the video is cued only on a fresh
        // initialization.
        if (!wasRestored) {
            // Only the literal text "null" and the empty string are rejected; a Java null link
            // passes both checks and goes on to cueVideo. cueVideo loads the video without
            // starting playback.
            if("null".equals(youtubeLink) || "".equals(youtubeLink)){
                Toast.makeText(this,getResources().getString(R.string.can_not_play),Toast.LENGTH_LONG).show();
            }else
                player.cueVideo(youtubeLink);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced only below API 26; on 26 and above the orientation comes from the
        // manifest or theme.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_youtubefragment);
        setFinishOnTouchOutside(false);
        youtubePlayerView = findViewById(R.id.youtube_view);
        // Checks the developer key, then initializes the player view
        com.google.android.youtube.player.internal.Preconditions.checkNotEmpty("YOUR_YOUTUBE_API_KEY",
                "Developer key cannot be null or empty");
        // Initialization is asynchronous, and its result arrives through one of the two callbacks
        // above.
        youtubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        crossImage = findViewById(R.id.dialogyoutube_img_cross);


        // youtubeLink is assigned after initialize has started; the success callback reads it, so
        // it must be set before that callback runs.
        Intent intent = getIntent();
        if (intent != null) {
            youtubeLink = intent.getStringExtra("youtubelink");
        }
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
