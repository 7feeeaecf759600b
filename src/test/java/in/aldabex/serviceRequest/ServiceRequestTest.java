/*
 * Drives the door-step service flow through its real screens. A request is filled in and submitted
 * from the drawer, found on the history tab, opened, rescheduled, cancelled, or rated once closed,
 * and its dealer's profile is opened. Validation and paging get tests of their own. Each test
 * signs up a fresh number, works views by id through the Screens helpers, and checks each screen's
 * effect by reading the request back over the backend API. setZone and restoreZone bracket every
 * test, so the changed default zone never outlives it.
 */
package in.aldabex.serviceRequest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.home.RatingDialog;

import static in.aldabex.Screens.top;
import static in.aldabex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Door-step service from the drawer: the request form, its history tab, the request's detail
 * (reschedule, cancel, rating) and the dealer's profile, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceRequestTest extends Screens.WithBackend {

    /** A request for another tractor at the profile's address, as the stand-in takes it. */
    private static final String REQUEST = "{\"service_request\":{\"make_id\":\"1\",\"model_id\":\"1\",\"year_of_purchase\":\"2019\",\"address_id\":\"%s\",\"comment\":\"Oil leak\"}}";

    /**
     * The default zone in force before each test, saved by setZone so restoreZone can put it back.
     * TimeZone.setDefault changes the zone for the whole JVM, so leaving it set would shift dates
     * in whatever runs later.
     */
    private TimeZone hostZone;

    /** The phone keeps India time, as the dealer's bookings do (the date picker's "today"). */
    @Before
    public void setZone() {
        // The zone is saved before it is replaced. Swapping these two lines would save the India
        // zone and "restore" that.
        hostZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(hostZone);
    }

    /** The door-step service screen's history tab; returns the history's list. */
    private static RecyclerView openHistoryTab(Activity home) throws InterruptedException {
        // As a swipe leaves it: the pager has scrolled onto the tab.
        ((ViewPager) home.findViewById(R.id.serviceRequestViewPager)).setCurrentItem(1, false);
        Screens.run(1000);
        return home.findViewById(R.id.serviceHistoryRecyclerView);
    }

    /** Opens the newest request of the history tab and returns the detail screen's view. */
    private static View openNewest(Activity home) throws InterruptedException {
        // The history must already hold at least one row here. With none, getChildAt returns null
        // and the click throws a NullPointerException.
        openHistoryTab(home).getChildAt(0).performClick();
        Screens.run(1000);
        return top(home).getView();
    }

    /**
     * Creates a request without the form. It reads the customer's data to find the first address
     * id, then posts REQUEST with that id and returns the raw response.
     */
    private String newRequestViaApi() throws Exception {
        String customer = Screens.api(backend, "GET", "partner/customer-tractors", null);
        // (?s) lets .* cross line breaks, and the group keeps the digits of the first id right
        // after "address":[{, quoted or not, so "address":[{"id":"42",... gives 42. With no such
        // address the pattern doesn't match, and replaceAll hands back the whole response as the
        // address id.
        String addressId = customer.replaceAll("(?s).*\"address\":\\[\\{\"id\":\"?(\\d+).*", "$1");
        return Screens.api(backend, "POST", "create-service-request", String.format(REQUEST, addressId));
    }

    @Test
    public void requestIsCreatedListedRescheduledAndCancelled() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000015101");
        Screens.drawer(home, R.id.doorstep_service);
        // Another tractor (brand, model, year) serviced at the profile's address.
        Screens.click(home, R.id.otherOption);
        Screens.pick(home, R.id.brandSpinner, 1);
        Screens.pick(home, R.id.modelSpinner, 1);
        Screens.pick(home, R.id.yearSpinner, 1);
        Screens.click(home, R.id.doorStepOptionButton);
        Screens.type(home, R.id.requestservice_edt_comment, "Engine knocks");
        Screens.click(home, R.id.submitButton);
        String created = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
        // The actual message is passed as the assertion's text, so a failure shows what the dialog
        // said.
        assertTrue(created, created.matches("Your service request SR\\d+ has been created\\."));
        // \D strips every non-digit, so "Your service request SR123 has been created." leaves
        // "123". The match above ensures the message holds no other digits.
        String id = created.replaceAll("\\D", "");
        // Dismissed so the next getLatestDialog calls return the dialogs the test opens later.
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView history = openHistoryTab(home);
        Screens.snap(home, "service-history");
        assertEquals(1, history.getAdapter().getItemCount());
        // The row shows the same number with "#SR" in front of it.
        assertEquals("#SR" + id, text(history.getChildAt(0), R.id.serviceIdTextView));
        assertEquals("Pending", text(history.getChildAt(0), R.id.serviceStatusText));

        // Reschedule: the date picker (today, the latest day it offers here) and a comment.
        View detail = openNewest(home);
        assertEquals("Balwinder Singh", text(detail, R.id.servicemanNameText));
        detail.findViewById(R.id.text_reschedule).performClick();
        Screens.settle();
        // Kept before the date picker opens, because once the picker shows, getLatestDialog
        // returns the picker instead of this dialog.
        Dialog reschedule = ShadowDialog.getLatestDialog();
        reschedule.findViewById(R.id.reschedule_date).performClick();
        Screens.settle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the picker without changing it keeps its preset day, which the comment above
        // gives as today.
        Screens.settle();
        ((TextView) reschedule.findViewById(R.id.edt_comment)).setText("Come after lunch");
        reschedule.findViewById(R.id.saveButton).performClick();
        Screens.run(1000);
        assertEquals("Your service request is rescheduled.", ShadowToast.getTextOfLatestToast());
        assertFalse(reschedule.isShowing());
        String held = Screens.api(backend, "GET", "vendor/customer-service-request/" + id, null);
        // Rescheduling stores the new comment and leaves the status Pending. The request is read
        // back by the id taken from the creation message.
        assertTrue(held, held.contains("\"comment\":\"Come after lunch\"") && held.contains("\"status_str\":\"Pending\""));

        // Cancel with a reason: the request can no longer be changed.
        detail.findViewById(R.id.serviceCancelContainer).performClick();
        Screens.settle();
        Dialog cancel = ShadowDialog.getLatestDialog();
        ((TextView) cancel.findViewById(R.id.edt_cencel_request)).setText("Fixed it myself");
        cancel.findViewById(R.id.submit_request_btn).performClick();
        Screens.run(1000);
        assertEquals("Your service request is cancelled.", Screens.snackbar(home));
        // After the cancel, the reschedule action is hidden on the still-open detail screen.
        assertEquals(View.GONE, detail.findViewById(R.id.text_reschedule).getVisibility());
        held = Screens.api(backend, "GET", "vendor/customer-service-request/" + id, null);
        // The cancel reason replaces the earlier reschedule comment in the stored request.
        assertTrue(held, held.contains("\"status_str\":\"Cancelled\"") && held.contains("\"comment\":\"Fixed it myself\""));
    }

    @Test
    public void closedVisitIsRatedAndTheDealerShowsIt() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000015102");
        // Gives the new customer a tractor of their own, so the my-tractor list has a row to pick.
        Screens.api(backend, "POST", "fleet/addnew-tractor", "{\"new_tractor_request\":{\"make_id\":\"1\",\"model_id\":\"1\","
                + "\"registration_no\":\"PB10AB1234\",\"manufacturing_year\":\"2018\"}}");
        // One's own tractor, serviced at the profile's address.
        Screens.drawer(home, R.id.doorstep_service);
        Screens.click(home, R.id.myTractorRadioButton);
        // Row 0 is the only tractor, the one just added.
        Screens.tapRow(home.findViewById(R.id.requestservice_recycler_tractor), 0);
        Screens.click(home, R.id.doorStepOptionButton);
        Screens.click(home, R.id.submitButton);
        ShadowDialog.getLatestDialog().dismiss();
        // The dealer's visit time passes, which closes the request; its detail asks for a rating.
        backend.passTime(5);
        // The history opens only after the clock has moved, so the row and its detail already
        // reflect the closed state.
        RecyclerView history = openHistoryTab(home);
        assertEquals("FarmMaster FM 25", text(history.getChildAt(0), R.id.modelText));
        history.getChildAt(0).performClick();
        Screens.run(1000);
        View detail = top(home).getView();
        assertEquals("Closed", text(detail, R.id.tvStatus));
        assertEquals("₹ 350.00", text(detail, R.id.amountText));
        // No click opens this dialog: opening a closed request's detail brings it up, and it must
        // be the latest dialog for the checks that follow.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog);
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        ((TextView) rating.findViewById(R.id.inputComment)).setText("Quick fix");
        rating.findViewById(R.id.btnSubmit).performClick();
        Screens.run(1000);
        assertFalse(rating.isShowing());
        // The stored rating reads "4.0" though 4 was set, and the dealer profile below shows the
        // same string.
        assertTrue(Screens.api(backend, "GET", "vendor/customer-service-request/-1/1/10", null)
                .contains("\"feedback_status\":\"1\",\"feedback_comment\":\"Quick fix\",\"rating\":\"4.0\""));

        // The dealer's profile, from the name on the detail screen, carries the rating given.
        detail.findViewById(R.id.servicemanNameText).performClick();
        Screens.run(1000);
        View dealer = top(home).getView();
        Screens.snap(home, "service-dealer");
        assertEquals("Balwinder Singh", text(dealer, R.id.servicemanName));
        // The dealer's rating is the one just given, so the dealer profile is read after the
        // feedback is saved.
        assertEquals("4.0", text(dealer, R.id.ratingValue));
        assertEquals("8.4", text(dealer, R.id.experienceValue));
        assertEquals("Quick and careful", text(dealer, R.id.compliments));
        assertTrue(dealer.findViewById(R.id.compliments).isShown());
        assertEquals(2, ((RecyclerView) dealer.findViewById(R.id.servicedealarInfo_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void incompleteRequestsAreRefused() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000015103");
        Screens.drawer(home, R.id.doorstep_service);
        // "My tractor" with no tractor of one's own.
        Screens.click(home, R.id.myTractorRadioButton);
        // The customer owns no tractor, so the first submit stops at the tractor check.
        Screens.click(home, R.id.submitButton);
        assertEquals(home.getString(R.string.select_tractor), Screens.snackbar(home));
        // Another tractor without its brand.
        Screens.click(home, R.id.otherOption);
        Screens.click(home, R.id.submitButton);
        // Brand is checked before model, so each pick moves the refusal on by one step.
        assertEquals(home.getString(R.string.select_brand), Screens.snackbar(home));
        Screens.pick(home, R.id.brandSpinner, 1);
        Screens.click(home, R.id.submitButton);
        assertEquals(home.getString(R.string.select_model), Screens.snackbar(home));
        Screens.pick(home, R.id.modelSpinner, 1);
        // A year is picked, but no message for a missing year is checked here.
        Screens.pick(home, R.id.yearSpinner, 1);
        // On the road: the map opens, but with no position found the request is not sent.
        Screens.click(home, R.id.onRoadOptionButton);
        // Choosing on-road shows the map section, but no position is found for it.
        assertEquals(View.VISIBLE, home.findViewById(R.id.mapContainer).getVisibility());
        Screens.click(home, R.id.submitButton);
        assertEquals(home.getString(R.string.unable_to_get_location), Screens.snackbar(home));
        // A total of 0 shows that none of the refused submits reached the backend.
        assertTrue(Screens.api(backend, "GET", "vendor/customer-service-request/-1/1/10", null).contains("\"total\":0"));
    }

    @Test
    public void historyLoadsTheNextPageOnScroll() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000015104");
        for (int i = 0; i < 11; i++) {
            newRequestViaApi();
        }
        // From the profile, the history opens as a list of its own, ten to a page.
        home.findViewById(R.id.navigationprofile_parent_rl).performClick();
        Screens.settle();
        Screens.click(home, R.id.serviceRequestContainer);
        Screens.run(1000);
        // The search is scoped to the top screen's view. The door-step tab's list uses the same
        // id, so searching the whole activity could return that list instead.
        RecyclerView history = top(home).getView().findViewById(R.id.serviceHistoryRecyclerView);
        assertEquals(10, history.getAdapter().getItemCount());
        history.scrollToPosition(9);
        history.scrollBy(0, 50);
        Screens.run(1000);
        // The ten rows of the first page plus the one request on the next.
        assertEquals(11, history.getAdapter().getItemCount());
    }
}
