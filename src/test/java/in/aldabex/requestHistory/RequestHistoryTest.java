/*
 * Checks the profile's request history against demo requests posted straight to the backend API
 * before the screen opens, reading the results from the list's adapter and its laid-out rows. Both
 * tests take the same path: a new user reaches home, then the profile tab, then the history entry.
 * They differ only in the requests seeded and what is done with the list once it shows.
 */
package in.aldabex.requestHistory;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import in.aldabex.R;
import in.aldabex.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile's request history (demos and free evaluations) and its status filter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RequestHistoryTest extends Screens.WithBackend {

    /**
     * The %s is the product id. The first test posts "1" and then "2", and the titles it expects
     * show which product each id becomes.
     */
    private static final String DEMO = "{\"demo_request\":{\"product_id\":\"%s\",\"firstname\":\"Harjit\",\"mobile_number\":\"9000015501\","
            + "\"street\":\"Mall Road\",\"state\":\"1\",\"city\":\"11\",\"postcode\":\"141001\"}}";

    /**
     * getChildAt counts laid-out child views, not adapter positions, so this reads the intended
     * row only while the list is unscrolled, as it is at both uses.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void historyListsRequestsAndFiltersByStatus() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000015501");
        // A demo whose day has passed (closed), then one still to come (scheduled).
        Screens.api(backend, "POST", "m-doorstep-demo-save", String.format(DEMO, "1"));
        // The clock moves only between the two saves, so only the first demo's day has passed by
        // the time the list is read.
        backend.passTime(5);
        Screens.api(backend, "POST", "m-doorstep-demo-save", String.format(DEMO, "2"));
        home.findViewById(R.id.navigationprofile_parent_rl).performClick();
        Screens.settle();
        Screens.click(home, R.id.reqHistoryContainer);
        Screens.run(1000);
        RecyclerView history = home.findViewById(R.id.reqHistoryRecyclerView);
        assertEquals(2, history.getAdapter().getItemCount());
        // Row 0 holds the product "2" demo, which was saved last, so the list shows the newest
        // request first.
        assertEquals("Doorstep demo: FarmMaster 45", title(history, 0));
        assertEquals("Scheduled", ((TextView) history.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());

        // The filter sheet's "Closed" leaves the demo that took place.
        Screens.click(home, R.id.addFloatingActionButton);
        RecyclerView filters = home.findViewById(R.id.requestTypeRecyclerList);
        Screens.snap(home, "request-history-filter");
        // Index 2 is checked to be Closed before it is clicked, so a reordered filter list fails
        // here rather than as a wrong count further down.
        assertEquals("Closed", ((TextView) filters.getChildAt(2).findViewById(R.id.serviceRequestTypeItemTextView)).getText().toString());
        filters.getChildAt(2).findViewById(R.id.requestTypeItem).performClick();
        Screens.run(1000);
        Screens.snap(home, "request-history");
        // One row is left, the older demo for product "1".
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Doorstep demo: FarmMaster 35", title(history, 0));
        // The filter sheet is put away out of sight.
        View sheet = home.findViewById(R.id.bottomSheet);
        // A top edge at or below the parent's height puts the whole sheet below the visible area.
        assertTrue(sheet.getTop() >= ((View) sheet.getParent()).getHeight());
    }
    @Test
    public void historyLoadsTheNextPageOnScroll() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000015502");
        for (int i = 0; i < 11; i++) {
            Screens.api(backend, "POST", "m-doorstep-demo-save", String.format(DEMO, "1"));
        }
        home.findViewById(R.id.navigationprofile_parent_rl).performClick();
        Screens.settle();
        Screens.click(home, R.id.reqHistoryContainer);
        Screens.run(1000);
        RecyclerView history = home.findViewById(R.id.reqHistoryRecyclerView);
        // Eleven requests exist, but the first load holds ten: one page.
        assertEquals(10, history.getAdapter().getItemCount());
        history.scrollToPosition(9);
        // The test scrolls to the last row and then 50 px past it, dragging beyond the list's end,
        // and relies on that to load page two.
        history.scrollBy(0, 50);
        Screens.run(1000);
        // Ten rows from page one plus the single request on page two.
        assertEquals(11, history.getAdapter().getItemCount());
    }
}
