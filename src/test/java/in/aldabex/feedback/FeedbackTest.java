/*
 * Checks the feedback form's validation and save. A missing title and then a blank message are
 * each refused with a toast, and the backend holds no feedback afterwards. A complete form is
 * posted, acknowledged with a snackbar and found in the backend's record for this user.
 */
package in.aldabex.feedback;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import in.aldabex.R;
import in.aldabex.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer's feedback form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackTest extends Screens.WithBackend {

    private static final String MOBILE = "9000015301";

    @Test
    public void feedbackIsRefusedIncompleteThenSaved() throws Exception {
        Activity home = Screens.newUserToHome(backend, MOBILE);
        Screens.drawer(home, R.id.feedback);
        // The views are looked up inside the fragment shown in the container, so the ids resolve
        // within the feedback form's own layout.
        View form = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container).getView();
        TextView title = form.findViewById(R.id.freeevaluation_edt_hours);
        TextView message = form.findViewById(R.id.edt_comment);
        // A title and a message are both needed; nothing reaches the backend without them.
        form.findViewById(R.id.saveButton).performClick();
        assertEquals(home.getString(R.string.title_alert_msg), ShadowToast.getTextOfLatestToast());
        title.setText("Mandi prices");
        // A message of only spaces is refused like an empty one: the title check passes and the
        // comment check fails with its own message.
        message.setText("   ");
        form.findViewById(R.id.saveButton).performClick();
        assertEquals(home.getString(R.string.comment_alert_msg), ShadowToast.getTextOfLatestToast());
        // held returns what the backend stored for this mobile under feedback as JSON text; "[]"
        // shows that neither refusal sent anything.
        assertEquals("[]", backend.held(MOBILE, "feedback"));

        message.setText("Please add the Khanna mandi.");
        form.findViewById(R.id.saveButton).performClick();
        Screens.run(1000);
        assertEquals("Thank you for your feedback.", Screens.snackbar(home));
        String held = backend.held(MOBILE, "feedback");
        // The held text is the failure message, so a mismatch prints what was stored. The expected
        // fragment also fixes the field order, with title before comment.
        assertTrue(held, held.contains("\"title\":\"Mandi prices\",\"comment\":\"Please add the Khanna mandi.\""));
    }
}
