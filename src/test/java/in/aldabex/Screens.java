package in.aldabex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.Backend;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.main.SplashActivity;

/**
 * Runs the app as a user would under Robolectric, against the backend replacement in
 * stubs/backend: starts activities, lets their timers and background tasks run, follows the
 * activity each one starts, and writes what a screen shows to a PNG under target/screens.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the backend on a free port and points the app at it (the one setting it reads). */
    public static Backend startBackend() throws IOException {
        Backend backend = Backend.start(0);
        System.setProperty("aldabex.backend", backend.url());
        return backend;
    }

    /**
     * Android creates the app's content providers (Picasso's and Firebase's start-up providers)
     * before the app runs; Robolectric creates them only when first asked for, so ask for each.
     */
    public static void startProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            context.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /** Launches the app as the launcher does and lets the splash timer run. */
    public static Activity launch() throws Exception {
        startProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(5000);
        return splash;
    }

    /**
     * A new user from the launcher to the home screen: English, the mobile number, the code that
     * the sign-in service issued, then the profile's state, district and pincode.
     */
    public static Activity newUserToHome(Backend backend, String mobile) throws Exception {
        Activity login = follow(click(launch(), R.id.englishText));
        type(login, R.id.phoneNumbereditText, mobile);
        click(login, R.id.requestOtpButton);
        String otp = backend.issuedOtp(mobile);
        type(login, R.id.otpNumberOneEditText, otp.substring(0, 1));
        type(login, R.id.otpNumberTwoEditText, otp.substring(1, 2));
        type(login, R.id.otpNumberThreeEditText, otp.substring(2, 3));
        type(login, R.id.otpNumberFourEditText, otp.substring(3, 4));
        click(login, R.id.verifyButton);
        pick(login, R.id.stateSpinner, 1);
        pick(login, R.id.districtSpinner, 1);
        type(login, R.id.userPincodeEditText, "141001");
        click(login, R.id.submitButton);
        run(5000);
        return follow(login);
    }

    /**
     * Calls the backend as the signed-in customer (the token the app keeps) and returns the
     * answer's body: to give the customer state the app then shows, or to read what it holds.
     */
    public static String api(Backend backend, String method, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "/rest/en/V1/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + AppUtils.getStrippedToken("customer_token"));
        connection.setRequestProperty("Content-Type", "application/json");
        if (json != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return AppUtils.readStreamToString(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream());
    }

    /** Chooses a drawer item on the home screen, as a tap on it does. */
    public static void drawer(Activity home, int itemId) throws InterruptedException {
        ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    /** A tap (down, up) in the middle of a list row, as RecyclerItemClickListener reads taps. */
    public static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) throws InterruptedException {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The text of the snackbar shown last in the activity's window, or null. */
    public static String snackbar(Activity activity) {
        return snackbarText(activity.getWindow().getDecorView());
    }

    private static String snackbarText(View view) {
        String text = view.getId() == com.google.android.material.R.id.snackbar_text ? ((android.widget.TextView) view).getText().toString() : null;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String inChild = snackbarText(((android.view.ViewGroup) view).getChildAt(i));
            text = inChild != null ? inChild : text;
        }
        return text;
    }

    public static Activity click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
        return activity;
    }

    public static void type(Activity activity, int id, String text) throws InterruptedException {
        ((EditText) activity.findViewById(id)).setText(text);
        settle();
    }

    public static void pick(Activity activity, int id, int position) throws InterruptedException {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        settle();
    }

    /** Lets the main looper's timers run for the given time, then waits for background work. */
    public static void run(long millis) throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * AsyncTasks and connections run on real threads and post their results to the main looper:
     * idle it until no more work arrives for a while.
     */
    public static void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 5; ) {
            Thread.sleep(40);
            if (Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                quiet = 0;
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Launches the activity that the given one started last, as the system would. */
    public static Activity follow(Activity from) throws InterruptedException {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " started no activity");
        }
        Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        settle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the view (an activity's window or a dialog's) into the build's screens/NAME.png. */
    public static File snap(View root, String name) throws IOException {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static File snap(Activity activity, String name) throws IOException {
        return snap(activity.getWindow().getDecorView(), name);
    }
}
