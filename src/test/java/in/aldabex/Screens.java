package in.aldabex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.Backend;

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

    /** Draws the view (an activity's window or a dialog's) into target/screens/NAME.png. */
    public static File snap(View root, String name) throws IOException {
        File dir = new File("target/screens");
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
