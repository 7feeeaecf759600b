/*
 * Exercises the messaging service as if a push had arrived. deliver builds the service's start
 * intent from key/value pairs plus optional notification fields, then creates and starts the
 * service under Robolectric. The shadow notification manager shows what was posted. The full test
 * creates a service request on a test backend and pushes a message naming it. It then starts
 * HomeActivity with the intent saved in the notification's PendingIntent to check that the
 * request's detail screen is on top. The two short tests need no backend and show that the message
 * type, not the title, decides whether anything is shown.
 */
package in.aldabex.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import backend.Backend;
import in.aldabex.Screens;
import in.aldabex.home.HomeActivity;
import in.aldabex.serviceRequest.ServiceDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A push message becomes a system notification, and tapping it opens the app on the screen it names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushMessageTest {

    /** Delivers a message as the messaging service receives it: its data and, when titled, its notification part. */
    private static void deliver(String title, String... data) {
        // data is read as key, value pairs, so it must have an even length; the loop reads data[i
        // + 1] for every key.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class);
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        if (title != null) {
            // These extras form the notification part of the message. With a null title they are
            // left out, which makes the message data-only.
            message.putExtra("gcm.notification.title", title);
            message.putExtra("gcm.notification.body", title + ": tap to see it");
        }
        // create runs onCreate, and startCommand hands the intent to onStartCommand; the
        // assertions read the notification manager right after this returns.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private static ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushedMessageOpensTheScreenItNames() throws Exception {
        Backend backend = Screens.startBackend();
        try {
            Screens.newUserToHome(backend, "9000010401");
            String created = Screens.api(backend, "POST", "create-service-request",
                    "{\"service_request\":{\"make_id\":\"1\",\"model_id\":\"1\",\"lat\":\"30.9\",\"long\":\"75.8\"}}");
            // replaceAll keeps only the digits that follow "SR" in the response. A response
            // without such digits would come back unchanged and then fail the sr_id check.
            String serviceId = created.replaceAll(".*SR(\\d+).*", "$1");
            deliver("Service request created", "type", "service_create", "type_id", serviceId);

            List<Notification> shown = notifications().getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Service request created", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            // Tapping it starts the app's home with the message's screen on top.
            Intent[] tapped = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntents();
            // A PendingIntent may carry a stack of intents; the last one is the one that ends on
            // top, so it is the intent the tap really opens.
            Intent open = tapped[tapped.length - 1];
            AppCompatActivity home = (AppCompatActivity) Robolectric.buildActivity(HomeActivity.class, open).setup().get();
            Screens.run(1000);
            Screens.snap(home, "push-opened");
            Fragment screen = Screens.top(home);
            assertTrue(screen instanceof ServiceDetailFragment);
            // The detail screen's sr_id argument must equal the type_id carried by the push, which
            // proves the id travelled from message to screen.
            assertEquals(serviceId, screen.getArguments().getString("sr_id"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void dataOnlyMessageWithATypeStillNotifies() {
        // A message without a title has no notification part, yet one notification is still shown,
        // built from the data because a type is set.
        deliver(null, "type", "service_create", "type_id", "5");
        assertEquals(1, notifications().size());
    }

    @Test
    public void messageWithoutATypeShowsNothing() {
        deliver("Hello", "type_id", "5");
        // A title without a type produces no notification, so the title alone never leads to one.
        assertEquals(0, notifications().size());
    }
}
