/*
 * Posts eleven exchange requests straight to the backend, differing only in their hours, then
 * checks that the profile's exchange list shows them ten on a page with the newest first. The
 * newest is opened to check its details and labels, the error when no action is chosen, and the
 * photo zoom. It then checks a chain of answers: accepting the broker offer brings a purchase
 * order, and rejecting that ends the request. The backend's own record confirms the status, and
 * Back returns to the list.
 */
package in.aldabex.exchange;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import in.aldabex.R;
import in.aldabex.Screens;

import static in.aldabex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Exchange requests (made at checkout, here sent straight to the backend): listed page by page
 * from the profile, opened, photos zoomed, the dealer's offers answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExchangeTest extends Screens.WithBackend {

    @Test
    public void requestsArePagedAndOffersAnswered() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000014301");
        // Hours from 1000 to 11000 in steps of 1000 make eleven requests; the last, with 11000
        // hours, is the newest.
        for (int hours = 1000; hours <= 11000; hours += 1000) {
            Screens.api(backend, "POST", "m-tractor-exchange-save", "{\"tractor_exchange\": {\"tractor_make\": \"1\", \"tractor_model\": \"2\","
                    + " \"manufacturer_year\": \"2020\", \"tyre_condition\": \"2\", \"is_accidental\": \"0\","
                    + " \"customer_expected_price\": \"400000\", \"hours\": \"" + hours + "\"}}");
        }
        Screens.click(home, R.id.navigationprofile_parent_rl);
        Screens.click(home, R.id.exchangeRequestContainer);
        RecyclerView list = home.findViewById(R.id.exchangeListRecyclerView);
        // Only the first page of ten is loaded.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        Screens.settle();
        assertEquals(11, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        Screens.settle();
        // Row 0 is the newest request, which is why its hours read 11000.
        Screens.tapRow(list, 0);
        assertEquals("FarmMaster", text(home, R.id.brandValueTextView));
        assertEquals("11000", text(home, R.id.hourValueTextView));
        assertEquals("Offer received", text(home, R.id.statusValueTextView));
        // The rows carry their labels; no RC copy was sent, so no blank room stands before the photos.
        String detail = Screens.texts(Screens.top(home).getView());
        assertTrue(detail, detail.contains("Running hours 11000 Accidental No Expected price"));
        // With no RC copy sent, the RC image is laid out with no height.
        assertEquals(0, home.findViewById(R.id.rcImageView).getHeight());
        Screens.click(home, R.id.submitBrokerAction);
        // Submitting before an action is chosen gives this error.
        assertEquals(home.getString(R.string.customer_action_error_message), Screens.snackbar(home));

        // A photo opens over the screen and closes again.
        Screens.click(home, R.id.frontImageView);
        assertEquals(View.VISIBLE, home.findViewById(R.id.expanded_image).getVisibility());
        Screens.click(home, R.id.close_button);
        // Running the clock lets the closing animation end before the zoomed image is checked as
        // gone.
        Screens.run(1000);
        assertEquals(View.GONE, home.findViewById(R.id.expanded_image).getVisibility());

        // Accepting the broker offer brings the purchase order; rejecting that closes it.
        Screens.pick(home, R.id.actionBrokerSpinner, 1);
        Screens.click(home, R.id.submitBrokerAction);
        assertEquals("Purchase order offered", text(home, R.id.statusValueTextView));
        assertEquals("Accept", text(home, R.id.selectBrokerActionTextView));
        assertEquals(View.VISIBLE, home.findViewById(R.id.poOfferCardView).getVisibility());
        // Position 2 of the purchase-order spinner is the reject action, shown as "Reject" once
        // submitted.
        Screens.pick(home, R.id.actionPOSpinner, 2);
        Screens.click(home, R.id.submitPOAction);
        Screens.snap(home, "exchange-detail");
        assertEquals("Rejected", text(home, R.id.statusValueTextView));
        assertEquals("Reject", text(home, R.id.selectPOActionTextView));
        // The backend's record must hold the same status that the screen shows.
        assertTrue(Screens.api(backend, "GET", "partner/tractor-exchange/1/1", null).contains("\"status_str\":\"Rejected\""));

        // The first Back returns to the list.
        home.onBackPressed();
        Screens.settle();
        // The list fragment is on top again after a single Back.
        assertTrue(Screens.top(home) instanceof ExchangeRequestFragment);
    }
}
