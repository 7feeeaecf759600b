package in.aldabex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.Backend;
import com.sun.net.httpserver.HttpServer;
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

    /** A test class whose every test runs against its own backend: started before, stopped after. */
    public abstract static class WithBackend {

        protected Backend backend;

        @Before
        public void startBackend() throws Exception {
            backend = Screens.startBackend();
        }

        @After
        public void stopBackend() {
            backend.stop();
        }
    }

    /** Starts the backend on a free port and points the app at it (the one setting it reads). */
    public static Backend startBackend() throws IOException {
        Backend backend = Backend.start(0);
        System.setProperty("aldabex.backend", backend.url());
        return backend;
    }

    /**
     * Puts a gateway on this machine in the backend's place that answers every request with the
     * given status and an empty body, as one does when the server behind it fails; the test stops
     * it and points the app back at the backend.
     */
    public static HttpServer emptyReplies(int status) throws IOException {
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        gateway.start();
        System.setProperty(AppUtils.BACKEND_PROPERTY, "http://127.0.0.1:" + gateway.getAddress().getPort());
        return gateway;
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
        return newUserToHome(backend, mobile, 1, "141001");
    }

    /** The same with the profile's state (its position in the picker; the first district) and pincode. */
    public static Activity newUserToHome(Backend backend, String mobile, int state, String pincode) throws Exception {
        Activity login = signIn(backend, mobile);
        pick(login, R.id.stateSpinner, state);
        pick(login, R.id.districtSpinner, 1);
        type(login, R.id.userPincodeEditText, pincode);
        click(login, R.id.submitButton);
        run(5000);
        return follow(login);
    }

    /** From the launcher: English, the mobile number, and the code that the sign-in service issued. */
    public static Activity signIn(Backend backend, String mobile) throws Exception {
        Activity login = follow(click(launch(), R.id.englishText));
        type(login, R.id.phoneNumbereditText, mobile);
        click(login, R.id.requestOtpButton);
        enterCode(login, backend.issuedOtp(mobile));
        click(login, R.id.verifyButton);
        return login;
    }

    /** Types the code's four digits into the login screen's four boxes. */
    public static void enterCode(Activity login, String code) throws InterruptedException {
        int[] boxes = {R.id.otpNumberOneEditText, R.id.otpNumberTwoEditText, R.id.otpNumberThreeEditText, R.id.otpNumberFourEditText};
        for (int i = 0; i < boxes.length; i++) {
            type(login, boxes[i], code.substring(i, i + 1));
        }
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

    /** Lets the device answer a photo request: it has a camera app, and the permissions are granted. */
    public static void allowCamera(Activity home) {
        Shadows.shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "Camera";
        Shadows.shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Answers the photo source dialog shown last with "camera", and the camera app that the
     * activity started with the photo, as the system hands it back.
     */
    public static void cameraAnswers(Activity activity, Intent photo) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        settle();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
        settle();
    }

    /** Takes the device off the network, as the app's connectivity checks see it. */
    public static void offline() {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
    }

    /** Chooses a drawer item on the home screen, as a tap on it does. */
    public static void drawer(Activity home, int itemId) throws InterruptedException {
        chooseInDrawer(home, itemId);
        settle();
    }

    /** The same, then lets the main looper's timers run for the given time. */
    public static void drawer(Activity home, int itemId, long millis) throws InterruptedException {
        chooseInDrawer(home, itemId);
        run(millis);
    }

    private static void chooseInDrawer(Activity home, int itemId) {
        ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** A tap (down, up) in the middle of a list row, as RecyclerItemClickListener reads taps. */
    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        View row = list.getChildAt(position);
        tapAt(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        settle();
    }

    /** A tap on the row at the adapter position (where it is drawn), then a second of the app's timers. */
    public static void tap(RecyclerView list, int position) throws InterruptedException {
        View row = list.getLayoutManager().findViewByPosition(position);
        tapAt(list, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        run(1000);
    }

    private static void tapAt(RecyclerView list, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The fragment shown last (fragments are added over each other). */
    public static Fragment top(Activity activity) {
        List<Fragment> shown = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /** The view with the id on the screen shown last. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        return (T) top(activity).getView().findViewById(id);
    }

    /** The text of the text view with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the text view with the id in the list's row at the adapter position. */
    public static String rowText(RecyclerView rows, int position, int id) {
        return text(rows.findViewHolderForAdapterPosition(position).itemView, id);
    }

    /** The texts shown under a view, in order, joined by spaces. */
    public static String texts(View root) {
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String text = texts(((ViewGroup) root).getChildAt(i));
            all.append(all.length() > 0 && !text.isEmpty() ? " " : "").append(text);
        }
        return all.toString();
    }

    /** The text of the snackbar shown last in the activity's window, or null. */
    public static String snackbar(Activity activity) {
        return snackbarText(activity.getWindow().getDecorView());
    }

    private static String snackbarText(View view) {
        String text = view.getId() == com.google.android.material.R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inChild = snackbarText(((ViewGroup) view).getChildAt(i));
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

    /** Sets the text of the field with the id in a form, without waiting. */
    public static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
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
