/*
 * Drives the app end to end in one test method. It starts the Backend, launches SplashActivity,
 * then walks through the language choice, login by phone, code verification and the location form,
 * saving a screenshot after each step. The steps must keep this order because each screen is
 * reached from the one before it. The backend is stopped in finally, so it shuts down even when a
 * step fails.
 */
package in.aldabex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import in.aldabex.main.SplashActivity;

/**
 * The README's start command: starts the backend replacement, launches the launcher activity
 * under Robolectric as a new user would, lets its timers run and writes each screen it shows to
 * target/screens/*.png. Not part of the test run (run with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * The phone number used for login; the same value is passed to backend.issuedOtp to fetch the
     * code issued for it.
     */
    private static final String MOBILE = "9876543210";

    @Test
    public void start() throws Exception {
        Backend backend = Screens.startBackend();
        try {
            Screens.startProviders();
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Screens.snap(splash, "01-splash");
            // The splash timer routes a new user to the language choice.
            Screens.run(5000);
            Screens.snap(splash, "02-language-choice");
            Activity login = Screens.follow(Screens.click(splash, R.id.englishText));
            // Picasso hands over the images it loaded (the country flag) in 200 ms batches.
            Screens.run(300);
            Screens.snap(login, "03-login");
            Screens.type(login, R.id.phoneNumbereditText, MOBILE);
            Screens.click(login, R.id.requestOtpButton);
            Screens.run(300);
            Screens.snap(login, "04-verify-number");
            // The code comes from the backend for this number rather than from a message.
            Screens.enterCode(login, backend.issuedOtp(MOBILE));
            Screens.click(login, R.id.verifyButton);
            Screens.snap(login, "05-profile-location");
            Screens.pick(login, R.id.stateSpinner, 1);
            Screens.pick(login, R.id.districtSpinner, 1);
            Screens.type(login, R.id.userPincodeEditText, "141001");
            Screens.click(login, R.id.submitButton);
            Screens.run(5000);
            // The home screen is the activity started from the login activity after the form is
            // submitted.
            Activity home = Screens.follow(login);
            Screens.snap(home, "06-home");
        } finally {
            backend.stop();
        }
    }
}
