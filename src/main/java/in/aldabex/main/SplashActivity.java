/*
 * Plays an intro video and, after a 5-second delay, sends the user to one of three places based on
 * stored preferences. onCreate wires the three language labels, starts the video, reads the
 * notification "type" and "type_id" extras, and then either shows a retry dialog when offline or
 * posts launchRunnable on a Handler. launchRunnable starts FetchCommonDataTask when the admin
 * token has 32 characters. It then shows the language chooser, ProfileLocationFragment or
 * HomeActivity. Choosing a language saves it, applies the locale and opens LoginActivity, and
 * result and permission callbacks are passed on to the tagged ProfileLocationFragment.
 */
package in.aldabex.main;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.List;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.CacheRefreshTask;
import in.aldabex.common.helpers.FetchCommonDataTask;
import in.aldabex.common.helpers.UpdateCustomerTask;
import in.aldabex.home.HomeActivity;
import in.aldabex.home.LanguageHelper;
import in.aldabex.login.LoginActivity;
import in.aldabex.login.ProfileLocationFragment;
import in.aldabex.util.AppSignatureHasher;

/**
 * Splash screen: plays the intro video, then opens the home screen,
 * the profile setup or the language choice.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

  // Splash screen timer
  private final int splashDelayMillis = 5000; // 5 Sec
  private static final String TAG = "SplashActivity";
  String message;
  NestedScrollView languageContainer;
  FrameLayout parentLayout;
  private Handler handler;
  private VideoView splashVideo;
  private TextView englishText, hindiText, punjabiText;

  /**
   * Routing values from the launch intent extras; they stay empty strings when absent, so
   * launchRunnable can compare them without null checks.
   */
  private String notificationType, notificationTypeId;

  /**
   * Starts the string fields empty so they read "" rather than null when the intent has no extras.
   */
  public SplashActivity() {
    message = "";
    notificationType = "";
    notificationTypeId = "";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    AppUtils.cacheScreenWidth(getApplicationContext());

    // Logs the first signature hash; any failure, including an empty hash list, is caught and
    // printed so startup goes on.
    try {
      AppSignatureHasher appSignatureHasher = new AppSignatureHasher(getApplicationContext());
      List mHashes = appSignatureHasher.getHashes();
      Log.e("Sign_AgriApp_Customer", (String) mHashes.get(0));
    } catch (Exception e) {
      e.printStackTrace();
    }

    parentLayout = findViewById(R.id.parentLayout);
    splashVideo = findViewById(R.id.splash);
    englishText = findViewById(R.id.englishText);
    hindiText = findViewById(R.id.hindiText);
    punjabiText = findViewById(R.id.punjabiText);
    languageContainer = findViewById(R.id.chooseLanguageContainer);
    // All three labels share this activity's onClick, which dispatches on the view id.
    englishText.setOnClickListener(this);
    hindiText.setOnClickListener(this);
    punjabiText.setOnClickListener(this);

    // The controller is attached but hidden, so the video plays with no visible playback controls.
    MediaController mediaController = new MediaController(this);
    mediaController.setAnchorView(splashVideo);
    splashVideo.setMediaController(mediaController);
    mediaController.setVisibility(View.GONE);
    splashVideo.setKeepScreenOn(true);
    // The video is addressed as an android.resource URI built from this package name and a numeric
    // resource path segment.
    splashVideo.setVideoPath(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
            + getPackageName() + "/2131755009");
    splashVideo.start();

    // A true crash_handle extra shows a restart toast; the flag defaults to false when absent.
    if (getIntent().getBooleanExtra("crash_handle", false)) {
      Toast.makeText(this, getString(R.string.app_restart), Toast.LENGTH_SHORT).show();
    }

    Bundle extras = getIntent().getExtras();
    if (extras != null) {

      notificationType = extras.getString("type", "");
      notificationTypeId = extras.getString("type_id", "");

      new StringBuilder("firebaseMessage Type: ").append(notificationType);
      AppUtils.debugLog();
      new StringBuilder("firebaseMessage TypeId: ").append(notificationTypeId);
      AppUtils.debugLog();
    }

    // Created before the network branch so onDestroy always has a handler to clear, even on the
    // offline path where nothing is posted.
    handler = new Handler();
    // Offline: a non-cancelable dialog blocks the splash until Retry finds a connection.
    if (!AppUtils.isNetworkAvailable(this)) {
      final Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCancelable(false);
      dialog.setContentView(R.layout.no_internet_connection_small);
      MaterialButton mBtnRetry = dialog.findViewById(R.id.retryButton);
      mBtnRetry.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Retry relaunches this activity with the same intent, extras included, with transitions
          // disabled so the restart isn't animated; still offline, it only shows a toast and the
          // dialog stays up.
          if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
            dialog.cancel();
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
          } else {
            Toast.makeText(SplashActivity.this, R.string.internet_connection, Toast.LENGTH_SHORT).show();
          }
        }
      });
      dialog.show();
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      // Online: routing runs after splashDelayMillis (5000 ms) while the video plays.
      handler.postDelayed(launchRunnable, splashDelayMillis);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request codes 1 and 2 go to ProfileLocationFragment, found by the simple-name tag
    // launchRunnable gives it; nothing happens if it was never added.
    if (requestCode == 1 || requestCode == 2) {
      ProfileLocationFragment fragment = (ProfileLocationFragment) getSupportFragmentManager().findFragmentByTag(ProfileLocationFragment.class.getSimpleName());
      if (fragment != null) {
        fragment.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    // Each branch highlights the chosen label, stores the language name and locale code, applies
    // the locale, then opens LoginActivity and finishes so Back doesn't return here.
    switch (v.getId()) {
      case R.id.englishText: {
        englishText.setTextColor(Color.BLACK);
        hindiText.setTextColor(ContextCompat.getColor(this, R.color.normalTextColor));
        punjabiText.setTextColor(ContextCompat.getColor(this, R.color.normalTextColor));

        AppUtils.putStringPref("prefer_language", "english");
        AppUtils.putStringPref("prefer_language_locale", AppUtils.languageCodes[0]);

        LanguageHelper.setLocale(this, AppUtils.languageCodes[0]);

        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
      }
      break;
      case R.id.hindiText: {
        hindiText.setTextColor(Color.BLACK);
        englishText.setTextColor(ContextCompat.getColor(this, R.color.normalTextColor));
        punjabiText.setTextColor(ContextCompat.getColor(this, R.color.normalTextColor));

        AppUtils.putStringPref("prefer_language", "hindi");
        // Hindi takes languageCodes index 2 and Punjabi index 1, so the order of that array
        // decides which locale each label sets.
        AppUtils.putStringPref("prefer_language_locale", AppUtils.languageCodes[2]);

        LanguageHelper.setLocale(this, AppUtils.languageCodes[2]);

        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
      }
      break;
      case R.id.punjabiText: {
        punjabiText.setTextColor(Color.BLACK);
        englishText.setTextColor(ContextCompat.getColor(this, R.color.normalTextColor));
        hindiText.setTextColor(ContextCompat.getColor(this, R.color.normalTextColor));

        AppUtils.putStringPref("prefer_language", "punjabi");
        AppUtils.putStringPref("prefer_language_locale", AppUtils.languageCodes[1]);

        LanguageHelper.setLocale(this, AppUtils.languageCodes[1]);

        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
      }
      break;
    }
  }

  @Override
  public void onDestroy() {
    // Removing the pending runnable stops a delayed launch from opening another screen after this
    // activity is gone.
    super.onDestroy();
    //Remove callback from handler.
    handler.removeCallbacks(launchRunnable);
  }

  private Runnable launchRunnable = new Runnable() {
    @Override
    public void run() {
      // Common data is fetched only when the admin token is non-empty with exactly 32 characters;
      // either way the routing below still runs.
      if ("".equalsIgnoreCase(AppUtils.getStrippedToken("admin_token"))
          || AppUtils.getStrippedToken("admin_token") == null
          || (AppUtils.getStrippedToken("admin_token") + "").length() != 32) {

        new StringBuilder("Common Data not fetched, Token: ").append(AppUtils.getStrippedToken("admin_token").length());
        AppUtils.debugLog();
      } else {
        //fetch the common data
        new FetchCommonDataTask(SplashActivity.this).execute();
      }
      // No customer token means the video is hidden and the language chooser shown. A token with
      // an empty is_login_profile_completed loads ProfileLocationFragment into parentLayout. Only
      // when both are set does the user go home.
      if ("".equalsIgnoreCase(AppUtils.getStringPref("customer_token"))
          || "".equalsIgnoreCase(AppUtils.getStringPref("is_login_profile_completed"))) {
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("customer_token"))) {
          // Tagged with its simple class name so onActivityResult and onRequestPermissionsResult
          // can find it.
          getSupportFragmentManager().beginTransaction().replace(R.id.parentLayout, new ProfileLocationFragment(), ProfileLocationFragment.class.getSimpleName()).commit();
        } else {
          splashVideo.setVisibility(View.GONE);
          languageContainer.setVisibility(View.VISIBLE);
        }
      } else {

        new CacheRefreshTask(SplashActivity.this, null).execute();

        String deviceToken = AppUtils.getStringPref("firebaseAccessToken");
        // An empty or literal "null" stored push token starts an asynchronous Firebase instance-id
        // request. Its listener stores the token later and is scoped to this activity, so the
        // check below may not see the new token on this run.
        if ("".equalsIgnoreCase(deviceToken) || "null".equalsIgnoreCase(deviceToken) || deviceToken == null) {
          FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
          instanceId.getInstanceId().addOnSuccessListener(SplashActivity.this, new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
              String mCurrentToken = ((InstanceIdResult) result).getToken();
              AppUtils.debugLog();
              AppUtils.putStringPref("firebaseAccessToken", mCurrentToken);
            }
          });

        }

        //update firebase token if not updated
        boolean isFirebaseUpdated = AppUtils.getBooleanPref("is_firebase_token_updated");

        String customerToken = AppUtils.getStrippedToken("customer_token") + "";

        // UpdateCustomerTask runs only when is_firebase_token_updated is false, the customer token
        // has 32 characters, and a non-empty push token is already stored.
        if (!isFirebaseUpdated && customerToken != null && customerToken.length() == 32) {

          deviceToken = AppUtils.getStringPref("firebaseAccessToken");
          if (!"".equalsIgnoreCase(deviceToken) && !"null".equalsIgnoreCase(deviceToken) && deviceToken != null) {
            UpdateCustomerTask updateCustomerTask = new UpdateCustomerTask(SplashActivity.this, deviceToken);
            updateCustomerTask.execute();
          }
        }

        // Start Home Activity
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);

        // The notification type and id go to HomeActivity only when a non-empty type other than
        // "null" was received.
        if (!"".equalsIgnoreCase(notificationType) && !"null".equalsIgnoreCase(notificationType) && notificationType != null) {
          intent.putExtra("type", notificationType);
          intent.putExtra("type_id", notificationTypeId);
        }
        // Finishing removes the splash from the back stack.
        startActivity(intent);
        finish();
      }
    }
  };

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    AppUtils.debugLog();
    // Request code 444 is passed to ProfileLocationFragment when it is attached.
    if (requestCode == 444) {
      ProfileLocationFragment fragment = (ProfileLocationFragment) getSupportFragmentManager().findFragmentByTag(ProfileLocationFragment.class.getSimpleName());
      if (fragment != null) {
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }
}
