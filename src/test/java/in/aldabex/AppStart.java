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

    @Test
    public void start() throws Exception {
        Backend backend = Screens.startBackend();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Screens.snap(splash, "01-splash");
            // The splash timer routes a new user to the language choice.
            Screens.run(5000);
            Screens.snap(splash, "02-language-choice");
        } finally {
            backend.stop();
        }
    }
}
