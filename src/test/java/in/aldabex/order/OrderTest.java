/*
 * Exercises the order screens reached from the profile: the list with its paging, and an order's
 * detail. In the detail it covers the timeline and its collapse toggle, the bank-transfer UTR rows
 * (validation, saving, reloading, date editing, deletion) and the invoice download with its
 * storage-permission round trip. Orders are placed straight through the backend API with the
 * shared placeOrder helper. UTR state is checked both on screen and through the get-utr endpoint,
 * read by a small helper.
 */
package in.aldabex.order;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import in.aldabex.R;
import in.aldabex.Screens;

import static in.aldabex.Screens.text;
import static in.aldabex.profile.MyAccount.openFromProfile;
import static in.aldabex.profile.MyAccount.placeOrder;
import static in.aldabex.profile.MyAccount.top;
import static in.aldabex.profile.MyAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders: the list and its paging, an order's items, timeline, invoice and bank-transfer (UTR) entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderTest extends Screens.WithBackend {

    /** Opens the orders from the profile and the order in the given row of the list. */
    private View openOrder(Activity home, int row) throws InterruptedException {
        // The order list fills asynchronously, so it is polled until the requested row exists
        // before the tap.
        RecyclerView orders = openFromProfile(home, R.id.myOrdersContainer).findViewById(R.id.orderList);
        waitFor(() -> orders.getChildCount() > row);
        Screens.tapRow(orders, row);
        View detail = top(home);
        // The detail is returned only once its timeline has at least one row, so callers can read
        // it straight away.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return detail;
    }

    private JSONArray utrs(String orderId) throws Exception {
        // The endpoint answers with a JSON array; the saved entries sit under utr_data in its
        // first element.
        return new JSONArray(Screens.api(backend, "GET", "order/get-utr/" + orderId, null)).getJSONObject(0).getJSONArray("utr_data");
    }

    /**
     * Presses a button of the latest AlertDialog and gives the resulting request half a second to
     * run.
     */
    private static void answer(int button) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Screens.run(500);
    }

    @Test
    public void orderShowsTimelineAndTakesAndDropsUtr() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000012101");
        String orderId = placeOrder(backend, "AC-SEAT", "banktransfer");
        View detail = openOrder(home, 0);
        assertEquals("Seat Cover", text(detail, R.id.tractorName));
        RecyclerView timeline = detail.findViewById(R.id.recyclerView);
        // A fresh bank-transfer order shows four timeline stages, with the waiting-for-payment
        // stage first.
        assertEquals(4, timeline.getAdapter().getItemCount());
        assertEquals("Order Placed (Waiting for payment)", text(timeline.getChildAt(0), R.id.text_timeline_date).trim());

        // The arrow closes the timeline down to its own height and opens it again.
        View timelineBox = detail.findViewById(R.id.timeline_container);
        // The open height is recorded so the second toggle can be checked against it.
        int openHeight = timelineBox.getHeight();
        Screens.click(home, R.id.expandButton);
        Screens.run(1000);
        // Collapsed, the container shrinks to exactly the expand button's height.
        assertEquals(detail.findViewById(R.id.expandButton).getHeight(), timelineBox.getHeight());
        Screens.click(home, R.id.expandButton);
        Screens.run(1000);
        assertEquals(openHeight, timelineBox.getHeight());

        // A new UTR row: a number shorter than 22 characters is refused and nothing is saved.
        detail.findViewById(R.id.heading_add_utr).performClick();
        LinearLayout rows = detail.findViewById(R.id.parent_linear_layout);
        View row = rows.getChildAt(0);
        EditText utr = row.findViewById(R.id.orderdetail_edt_utr_one);
        // "UTR123" has 6 characters, well short of the 22 required.
        utr.setText("UTR123");
        row.findViewById(R.id.orderdetail_edt_utr_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) row.findViewById(R.id.orderdetail_edt_utr_amount)).setText("1100");
        detail.findViewById(R.id.orderdetail_updateUTR).performClick();
        Screens.run(500);
        assertEquals(home.getString(R.string.incomplete_utr_data), ShadowToast.getTextOfLatestToast());
        assertEquals(home.getString(R.string.utr_number_validation), utr.getError().toString());
        // Failed validation sends nothing, so the server still holds no entries.
        assertEquals(0, utrs(orderId).length());

        // This value is "UTR" plus 19 digits, 22 characters in all, which passes validation.
        utr.setText("UTR1234567890123456789");
        detail.findViewById(R.id.orderdetail_updateUTR).performClick();
        View typedRow = row;
        // A successful update rebuilds the rows from the server, so the first child becomes a new
        // view, and that change is what the test waits for.
        waitFor(() -> rows.getChildAt(0) != typedRow);
        Calendar today = Calendar.getInstance();
        JSONArray saved = utrs(orderId);
        assertEquals(1, saved.length());
        // %tF formats as year-month-day with padding, for example 2024-03-07, which is how the
        // server stores the date.
        assertEquals(String.format("%tF", today), saved.getJSONObject(0).getString("date"));
        // The rows are reloaded from the server; the saved row's date opens the picker.
        row = rows.getChildAt(0);
        assertEquals("UTR1234567890123456789", text(row, R.id.orderdetail_edt_utr_one));
        // Reloaded rows show day-month-year with zero padding, for example 07-03-2024.
        assertEquals(String.format("%td-%<tm-%<tY", today), text(row, R.id.orderdetail_edt_utr_date));
        row.findViewById(R.id.orderdetail_edt_utr_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at 0, so month 0 with day 5 is the fifth of January.
        picker.updateDate(today.get(Calendar.YEAR), 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // The picker writes the date unpadded and with the month plus one, so the fifth of January
        // shows as "5-1-" and the year, unlike the padded reload format.
        assertEquals("5-1-" + today.get(Calendar.YEAR), text(row, R.id.orderdetail_edt_utr_date));

        // The cross asks first; yes drops the entry on the server and the row on the screen.
        row.findViewById(R.id.orderdetail_edt_utr_cross).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The row is removed on screen as soon as the user confirms, before the server replies.
        assertEquals(0, rows.getChildCount());
        // The server is read only after a dialog other than the confirmation has become the
        // latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals(0, utrs(orderId).length());

        // Two entries saved and one dropped: the next update sends only the entry still shown.
        for (String number : new String[]{"UTR2000000000000000001", "UTR2000000000000000002"}) {
            detail.findViewById(R.id.heading_add_utr).performClick();
            // A new row is appended at the end, so the last child is the one just added.
            View added = rows.getChildAt(rows.getChildCount() - 1);
            ((EditText) added.findViewById(R.id.orderdetail_edt_utr_one)).setText(number);
            added.findViewById(R.id.orderdetail_edt_utr_date).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.settle();
            ((EditText) added.findViewById(R.id.orderdetail_edt_utr_amount)).setText("500");
        }
        View typedFirst = rows.getChildAt(0);
        detail.findViewById(R.id.orderdetail_updateUTR).performClick();
        // Saving two entries reloads exactly two rows, and the first child is replaced when that
        // happens.
        waitFor(() -> rows.getChildCount() == 2 && rows.getChildAt(0) != typedFirst);
        rows.getChildAt(0).findViewById(R.id.orderdetail_edt_utr_cross).performClick();
        android.app.Dialog drop = ShadowDialog.getLatestDialog();
        // Confirms deletion of the first saved entry, leaving one row on screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowDialog.getLatestDialog() != drop);
        View kept = rows.getChildAt(0);
        detail.findViewById(R.id.orderdetail_updateUTR).performClick();
        // The next update must send only the remaining row, so the server ends with a single
        // entry.
        waitFor(() -> rows.getChildAt(0) != kept);
        assertEquals(1, utrs(orderId).length());
    }

    @Test
    public void paidOrderOffersInvoiceDownload() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000012102");
        // The order is placed with the billdesk payment method, not bank transfer, so no UTR
        // section is expected.
        String orderId = placeOrder(backend, "AC-LAMP", "billdesk");
        // What the payment library reports for an authorised payment (its stand-in answers unpaid).
        Screens.api(backend, "POST", "sydavik/update-response", "{\"orderId\":\"" + orderId + "\",\"data\":\"MID|0300|OK\"}");
        View detail = openOrder(home, 0);
        // A paid order hides the UTR card and offers the invoice instead.
        assertEquals(View.GONE, detail.findViewById(R.id.utrCardView).getVisibility());
        assertEquals(home.getString(R.string.download_invoice), text(detail, R.id.invoice_file));

        // Without the storage permission the tap asks for it; the grant starts the download.
        detail.findViewById(R.id.invoice_file).performClick();
        // The tap requests the storage permission with request code 111 rather than downloading.
        assertEquals(111, Shadows.shadowOf(home).getLastRequestedPermission().requestCode);
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not call back on its own, so the grant is recorded on the application
        // and the result is delivered to the activity by hand.
        home.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        // Reads the URI of the first request queued on the DownloadManager.
        String invoice = Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(0)).getUri().toString();
        // The invoice path ends with the order id padded to nine digits, for example
        // "/invoice/000000012.pdf".
        assertTrue(invoice, invoice.endsWith("/invoice/" + String.format("%09d", Integer.parseInt(orderId)) + ".pdf"));
        assertEquals(home.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderListLoadsNextPageAtItsEnd() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000012103");
        // Eleven orders is one more than a page of ten, so a second page must load.
        for (int i = 0; i < 11; i++) {
            placeOrder(backend, "AC-HOOK", "banktransfer");
        }
        RecyclerView list = openFromProfile(home, R.id.myOrdersContainer).findViewById(R.id.orderList);
        waitFor(() -> list.getChildCount() > 0);
        // The first large scroll reaches the end of the list and triggers the load of page two.
        list.scrollBy(0, 20000);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // A second scroll at the end checks that no further rows arrive beyond the eleven.
        list.scrollBy(0, 20000);
        Screens.run(500);
        assertEquals(11, list.getAdapter().getItemCount());
        // Newest first: the last row is the first order placed.
        assertEquals("000001007", text(list.getLayoutManager().findViewByPosition(10), R.id.orderIdValue));
    }
}
