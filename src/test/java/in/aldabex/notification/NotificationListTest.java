/*
 * Drives the notification list reached from the home screen's bell against the test backend. One
 * test opens the welcome credit, checks that the backend marks it read, and clears it after a
 * confirmation. The other builds eleven notifications through the API, so it can check that a
 * second page loads on scroll and that each type opens its own screen. Shared helpers open the
 * list, bring a row into view and read its title.
 */
package in.aldabex.notification;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.myWallet.MyWalletFragment;
import in.aldabex.serviceRequest.ServiceDetailFragment;

import static in.aldabex.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notification list from the home screen's bell: paging, opening, marking read and clearing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationListTest extends Screens.WithBackend {

    /**
     * Taps the bell and lets queued work run for one second before reading the list. The assertion
     * fails the test early if some other screen ended up on top.
     */
    private static RecyclerView openList(AppCompatActivity home) throws InterruptedException {
        Screens.click(home, R.id.notificationIcon);
        Screens.run(1000);
        assertTrue(top(home) instanceof NotificationListFragment);
        return top(home).getView().findViewById(R.id.notificationRecyclerView);
    }

    /**
     * Scrolls first and lets layout settle, because a RecyclerView only binds a view holder for a
     * position that has been laid out. Without that, findViewHolderForAdapterPosition returns null
     * and the itemView access throws.
     */
    private static View item(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        Screens.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.notificationTitle)).getText().toString();
    }

    @Test
    public void notificationOpensItsScreenIsReadAndCleared() throws Exception {
        AppCompatActivity home = (AppCompatActivity) Screens.newUserToHome(backend, "9000010301");
        RecyclerView list = openList(home);
        Screens.snap(home, "notification-list");
        // A new user has exactly one notification, the welcome credit.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Welcome credit", title(item(list, 0)));
        // The welcome credit opens the wallet, and the backend keeps it as read.
        item(list, 0).findViewById(R.id.constarintprimary).performClick();
        Screens.run(1000);
        assertTrue(top(home) instanceof MyWalletFragment);
        // Queries page 1 with ten per page, the same size the list uses, and looks for the read
        // flag in the raw JSON text.
        assertTrue(Screens.api(backend, "GET", "notification/list/-1/1/10", null).contains("\"is_read\":\"1\""));
        // Leaves the wallet so the list is back on top and its row can be tapped again.
        home.getSupportFragmentManager().popBackStackImmediate();

        // Clearing asks first, then takes it off the list and off the backend.
        item(list, 0).findViewById(R.id.constarintsecondry).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.run(1000);
        // The row is only removed after the positive button of the confirmation is pressed.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(Screens.api(backend, "GET", "notification/list/-1/1/10", null).contains("\"total\":0"));
    }

    @Test
    public void laterPagesLoadOnScrollAndEachTypeOpensItsScreen() throws Exception {
        AppCompatActivity home = (AppCompatActivity) Screens.newUserToHome(backend, "9000010302");
        // Each service request created here adds one notification for this user.
        for (int i = 0; i < 8; i++) {
            Screens.api(backend, "POST", "create-service-request",
                    "{\"service_request\":{\"make_id\":\"1\",\"model_id\":\"1\",\"lat\":\"30.9\",\"long\":\"75.8\"}}");
        }
        Screens.api(backend, "POST", "m-doorstep-demo-save", "{\"demo_request\":{\"product_id\":\"1\",\"firstname\":\"Gurpreet\","
                + "\"mobile_number\":\"9000010302\",\"street\":\"Main road\",\"state\":\"Punjab\",\"city\":\"Ludhiana\",\"postcode\":\"141001\"}}");
        // The demo's day passes: it closes, and the customer is told (11 notifications in all).
        backend.passTime(5);
        Screens.api(backend, "GET", "request-history/-1/1/10", null);
        RecyclerView list = openList(home);
        // The first page holds ten of the eleven notifications.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end asks the list for the next page, which brings in the eleventh
        // notification.
        list.scrollBy(0, 10000);
        Screens.run(1000);
        assertEquals(11, list.getAdapter().getItemCount());
        // Notifications run newest first, so the oldest one, the welcome credit, is last at index
        // 10.
        assertEquals("Welcome credit", title(item(list, 10)));

        // A closed demo's note opens as itself, as the backend has it.
        assertEquals("Demo completed", title(item(list, 0)));
        item(list, 0).findViewById(R.id.constarintprimary).performClick();
        Screens.run(1000);
        // A demo notification opens the generic detail screen and not a request screen.
        assertTrue(top(home) instanceof NotificationDetailFragment);
        Screens.snap(home, "notification-detail");
        assertTrue(((TextView) home.findViewById(R.id.notificationDescriptionTextView)).getText().toString().endsWith("is done. Thank you for your time."));
        // Returns to the list so another row can be tapped.
        home.getSupportFragmentManager().popBackStackImmediate();
        // A service request's note opens the request.
        assertEquals("Service request created", title(item(list, 2)));
        item(list, 2).findViewById(R.id.constarintprimary).performClick();
        Screens.run(1000);
        assertTrue(top(home) instanceof ServiceDetailFragment);
    }
}
