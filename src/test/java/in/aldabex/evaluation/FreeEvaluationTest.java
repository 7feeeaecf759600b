/*
 * Takes a new user's free evaluation request through two steps. The tractor form is checked for
 * its first missing field and for the limit on running hours. The photo step is checked for the RC
 * and the two-side minimum. Photos are supplied either as a camera result or as a gallery pick
 * answered through the shadow activity. Success is read from the confirmation dialog and then from
 * the profile's request history.
 */
package in.aldabex.evaluation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import in.aldabex.R;
import in.aldabex.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Free evaluation from the drawer: the tractor's details, then its photos, saved by the backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FreeEvaluationTest extends Screens.WithBackend {

    /** Taps a view of the screen on top (the first step's form stays below the second's). */
    private static void tap(Activity home, int id) throws InterruptedException {
        // Settling lets the chooser dialog open, or a result be handled, before the next step.
        Screens.view(home, id).performClick();
        Screens.settle();
    }

    /** Takes a photo for a slot as the user does: the slot, "camera", and the camera app's answer. */
    private static void photo(Activity home, int slot) throws InterruptedException {
        tap(home, slot);
        // The result carries a 64 x 48 bitmap under the "data" extra, the thumbnail a camera app
        // returns for an image capture with no output URI.
        Screens.cameraAnswers(home, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
    }

    /** Picks the photo for a slot from the gallery: the slot, "gallery", and the picked file. */
    private static void fromGallery(Activity home, int slot, File picture) throws InterruptedException {
        tap(home, slot);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
        Screens.settle();
        ShadowActivity shadow = Shadows.shadowOf(home);
        // The started chooser intent is answered with RESULT_OK and a file URI, as a gallery app
        // answers a pick.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.settle();
    }

    @Test
    public void evaluationIsSavedWithPhotos() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000014401");
        // The camera permission is granted before any photo is taken.
        Screens.allowCamera(home);
        Screens.drawer(home, R.id.request_free_evaluation);
        // Saving with nothing chosen reports the brand first.
        Screens.click(home, R.id.saveButton);
        assertEquals(home.getString(R.string.select_brand), Screens.snackbar(home));
        Screens.pick(home, R.id.brandSpinner, 2);
        Screens.pick(home, R.id.modelSpinner, 1);
        Screens.pick(home, R.id.yearSpinner, 3);
        // Hours above 10000 are refused on the field.
        Screens.type(home, R.id.runningHoursEditText, "10001");
        Screens.click(home, R.id.saveButton);
        // The hours limit shows as an error on the field itself, not as a snackbar.
        assertEquals(home.getString(R.string.running_hours_condition), ((EditText) home.findViewById(R.id.runningHoursEditText)).getError().toString());
        Screens.type(home, R.id.runningHoursEditText, "1500");
        Screens.pick(home, R.id.tyreConditionSpinner, 2);
        Screens.pick(home, R.id.accidentalSpinner, 1);
        Screens.snap(home, "evaluation-tractor");
        // With every field valid, saving moves on to the photo step.
        Screens.click(home, R.id.saveButton);

        // The RC and at least two sides are needed.
        tap(home, R.id.saveButton);
        // Saving with no photos reports the RC first.
        assertEquals(home.getString(R.string.Eva_rc_image), Screens.snackbar(home));
        // A gallery picture named in upper case, as some cameras name them, is taken for the RC.
        File rc = File.createTempFile("rc-copy", ".JPG");
        try (FileOutputStream out = new FileOutputStream(rc)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The RC comes from the gallery and the sides from the camera, so both sources are used.
        fromGallery(home, R.id.rcImageView, rc);
        photo(home, R.id.frontImageView);
        tap(home, R.id.saveButton);
        // The RC and only the front side are set, so the two-side message is reported next.
        assertEquals(home.getString(R.string.Eva_two_image), Screens.snackbar(home));
        photo(home, R.id.leftImageView);
        Screens.snap(home, "evaluation-photos");
        tap(home, R.id.saveButton);
        Dialog done = ShadowDialog.getLatestDialog();
        String message = ((TextView) done.findViewById(R.id.requestSubmittedLabel)).getText().toString();
        // Only the start is matched, since the request number comes from the backend.
        assertTrue(message, message.startsWith("Your free evaluation request EV"));
        done.findViewById(R.id.submitbutton_home).performClick();
        Screens.settle();

        // The request is listed in the profile's request history.
        Screens.click(home, R.id.navigationprofile_parent_rl);
        Screens.click(home, R.id.reqHistoryContainer);
        RecyclerView history = home.findViewById(R.id.reqHistoryRecyclerView);
        assertEquals(1, history.getAdapter().getItemCount());
        // The title joins the request kind with the brand and model picked at positions 2 and 1.
        assertEquals("Free evaluation: FieldKing FK 30", ((TextView) history.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }
}
