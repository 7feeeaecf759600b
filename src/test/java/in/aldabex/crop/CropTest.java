/*
 * Drives a signed-in user's crop flow through the real screens against the test backend: the
 * profile's crop list, the add form with its field checks, and the saved list's paging. The first
 * test seeds ten crops through the API before saving one from the form, so the list must page to
 * show all eleven. The second test puts a server that answers with empty bodies and a fixed status
 * in front of the app, once for a save and once for the crop list, and checks how each status is
 * reported.
 */
package in.aldabex.crop;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.common.helpers.AppUtils;

import static org.junit.Assert.assertEquals;

/** Crops: added from the profile's crop list, saved by the backend and listed again, page by page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropTest extends Screens.WithBackend {

    @Test
    public void addedCropIsListed() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000014101");
        Screens.click(home, R.id.navigationprofile_parent_rl);
        Screens.click(home, R.id.cropDetailContainer);
        // A fresh user has no crops yet, so the list's empty-state text is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.noItemFoundTextView).getVisibility());
        // Ten crops added before, so that the new one makes a second page.
        for (int i = 0; i < 10; i++) {
            Screens.api(backend, "POST", "create-customer-crop-request", "{\"crop_id\": 2, \"sowing_date\": \"1-7-2026\", \"area_measurement\": 1, \"area\": \"1\"}");
        }
        Screens.click(home, R.id.addNewCropButton);

        // Saving with nothing chosen names the first missing field.
        Screens.click(home, R.id.saveButton);
        assertEquals(home.getString(R.string.select_wheate), Screens.snackbar(home));
        Screens.click(home, R.id.selectCropLayout);
        Dialog crops = ShadowDialog.getLatestDialog();
        // Tapping the first row of the crop dialog picks the crop that the list later shows as
        // Wheat.
        Screens.tapRow(crops.findViewById(R.id.allCropsRecyclerView), 0);
        Screens.click(home, R.id.selectDateLayout);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 10 is November and the saved date shows
        // later as 05-11-2026.
        date.updateDate(2026, 10, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Spinner position 2 is the unit that the list later shows as Hectare.
        Screens.pick(home, R.id.areaUnitSpinner, 2);
        Screens.click(home, R.id.saveButton);
        // With crop, date and unit set, the area is the one field still missing.
        assertEquals(home.getString(R.string.select_area), Screens.snackbar(home));
        Screens.type(home, R.id.areaEditText, "2.5");
        Screens.snap(home, "crop-add");
        Screens.click(home, R.id.saveButton);
        Screens.snap(home, "crop-list");

        // The list shows the first page, newest first, and the next page on scrolling.
        RecyclerView list = home.findViewById(R.id.myCropRecyclerView);
        // Eleven crops exist, but the first load holds ten; scrolling far down loads the remaining
        // one.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        Screens.settle();
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        Screens.settle();
        // Row 0 is the crop just saved from the form, since the seeded crops carry a different
        // sowing date.
        View row = list.getChildAt(0);
        assertEquals("Wheat", ((TextView) row.findViewById(R.id.cropText)).getText().toString());
        assertEquals("05-11-2026", ((TextView) row.findViewById(R.id.sowingDateText)).getText().toString());
        assertEquals("Hectare", ((TextView) row.findViewById(R.id.areaUnitText)).getText().toString());
    }

    /** Empty replies: a timed-out save is named, and an ended session sends the user to log in again. */
    @Test
    public void emptyTimeoutAndSessionEndRepliesAreNamed() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000014102");
        Screens.click(home, R.id.navigationprofile_parent_rl);
        Screens.click(home, R.id.cropDetailContainer);
        Screens.click(home, R.id.addNewCropButton);
        Screens.click(home, R.id.selectCropLayout);
        Screens.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.allCropsRecyclerView), 0);
        Screens.click(home, R.id.selectDateLayout);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 10, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pick(home, R.id.areaUnitSpinner, 2);
        Screens.type(home, R.id.areaEditText, "2.5");
        // The save meets an empty reply with status 504 and is reported as a connection timeout in
        // a toast.
        HttpServer gateway = Screens.emptyReplies(504);
        Screens.click(home, R.id.saveButton);
        gateway.stop(0);
        assertEquals(home.getString(R.string.connection_timeout), ShadowToast.getTextOfLatestToast());

        // A new form, whose crop list is asked for after the session ended.
        System.setProperty(AppUtils.BACKEND_PROPERTY, backend.url());
        home.onBackPressed();
        Screens.settle();
        // An empty 401 reply to the reopened form's crop-list request ends the session, shown as a
        // logout snackbar and an emptied stored token.
        gateway = Screens.emptyReplies(401);
        Screens.click(home, R.id.addNewCropButton);
        gateway.stop(0);
        assertEquals(home.getString(R.string.logout_text), Screens.snackbar(home));
        assertEquals("", AppUtils.getStringPref("customer_token"));
    }
}
