/*
 * Runs the app from a cold start in three ways. A new user is taken to home, then the app is
 * launched again and the user signs in again. The splash's language buttons are tested. A start
 * with no network is tested. Prefs in AppUtils carry tokens, the profile flag and the language
 * between launches, and the backend reached through Screens records what the app sent. Choosing a
 * language changes the JVM's default locale, so each test instance captures the starting locale
 * and restores it afterwards.
 */
package in.aldabex.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.home.HomeActivity;
import in.aldabex.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's start: new and returning users, the language choice, and starting without a network. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest extends Screens.WithBackend {

    /**
     * Read when JUnit creates the test instance, before the test body runs, so it holds the locale
     * in force at that point.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // The language choice sets the JVM's default locale.
        Locale.setDefault(startLocale);
    }

    /**
     * A new user reaches home holding a customer token, with the profile saved on the server;
     * launched again, the app fetches the settings and sends the push token and goes straight
     * home; signing in again later needs no profile.
     */
    @Test
    public void newUserReachesHomeAndReturningUserSkipsLogin() throws Exception {
        assertTrue(Screens.newUserToHome(backend, "9000000901") instanceof HomeActivity);
        // The profile flag is stored as the string YES, not as a boolean.
        assertEquals("YES", AppUtils.getStringPref("is_login_profile_completed"));
        JSONObject customer = new JSONObject(Screens.api(backend, "GET", "customers/me", null));
        JSONObject address = customer.getJSONArray("addresses").getJSONObject(0);
        assertEquals("141001", address.getString("postcode"));
        // The city is checked only for being non-empty, while the postcode must match exactly.
        assertFalse(address.getString("city").isEmpty());

        // A device has an id and, once Firebase answered, a push token.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60901");
        AppUtils.putStringPref("firebaseAccessToken", "push-token-901");
        Activity splash = Screens.launch();
        assertTrue(Screens.follow(splash) instanceof HomeActivity);
        // The media URL is the backend's base URL with /media/ appended, which shows the settings
        // were fetched from this backend.
        assertEquals(backend.url() + "/media/", AppUtils.getStringPref("web_media_url"));
        // This flag shows the push token was sent on this launch.
        assertTrue(AppUtils.getBooleanPref("is_firebase_token_updated"));

        // Signed out, the same number signs in again: with an address it skips the profile.
        AppUtils.putStringPref("customer_token", "");
        AppUtils.putStringPref("is_login_profile_completed", "");
        Activity login = Screens.signIn(backend, "9000000901");
        assertEquals(login.getString(R.string.login_done_message), ((TextView) login.findViewById(R.id.messageView)).getText().toString());
        // The done message shows first, and five simulated seconds pass before the move to home.
        Screens.run(5000);
        assertTrue(Screens.follow(login) instanceof HomeActivity);
        assertEquals("YES", AppUtils.getStringPref("is_login_profile_completed"));
    }

    /** Each language stores its name and locale code and switches the app's locale before login. */
    @Test
    public void languageChoiceStoresLanguageAndLocale() throws Exception {
        // Choosing Punjabi stores the name punjabi and the code pa; Hindi later stores hindi and
        // hi.
        Activity login = Screens.follow(Screens.click(Screens.launch(), R.id.punjabiText));
        assertTrue(login instanceof LoginActivity);
        assertEquals("punjabi", AppUtils.getStringPref("prefer_language"));
        assertEquals("pa", AppUtils.getStringPref("prefer_language_locale"));
        assertEquals("pa", Locale.getDefault().getLanguage());
        // The login screen fetched the admin token under the chosen language's path.
        assertEquals(32, AppUtils.getStrippedToken("admin_token").length());
        // The login screen reads in the chosen language (values-pa, values-hi).
        assertEquals("OTP ਲਓ", Screens.text(login, R.id.requestOtpButton));

        // A new launch and a Hindi choice overwrite both prefs and switch the resources again.
        login = Screens.follow(Screens.click(Screens.launch(), R.id.hindiText));
        assertEquals("hindi", AppUtils.getStringPref("prefer_language"));
        assertEquals("hi", AppUtils.getStringPref("prefer_language_locale"));
        assertEquals("OTP पाएँ", Screens.text(login, R.id.requestOtpButton));
    }

    /** Without a network the splash waits behind a dialog whose Retry restarts it once connected. */
    @Test
    public void offlineSplashRetriesOnceTheNetworkIsBack() throws Exception {
        // Keeps the current active network, so it can be restored after Screens.offline removes
        // it.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Screens.offline();
        Activity splash = Screens.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The language choice stays hidden while the dialog blocks the start.
        assertEquals(View.GONE, splash.findViewById(R.id.chooseLanguageContainer).getVisibility());

        // A retry while still offline only shows a toast and leaves the dialog up.
        dialog.findViewById(R.id.retryButton).performClick();
        assertEquals(splash.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // With the saved network info back, the next retry dismisses the dialog, finishes this
        // splash and starts a new splash.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.retryButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        Intent restart = Shadows.shadowOf(splash).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        Activity again = Screens.follow(splash);
        Screens.run(5000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.chooseLanguageContainer).getVisibility());
        // The new splash shows the language choice and starts no other activity on its own.
        assertNull(Shadows.shadowOf(again).getNextStartedActivity());
    }
}
