/*
 * Requests a doorstep demo for a new user from the drawer. It first submits with nothing chosen to
 * get the tractor message, then sets the tractor, the address and the four place spinners, from
 * state down to village. The request number comes from the backend, so the confirmation is matched
 * by pattern. After the dialog is closed, the profile's request history must hold just this one
 * request.
 */
package in.aldabex.doorstepRequest;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import in.aldabex.R;
import in.aldabex.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Doorstep demo from the drawer: a tractor and the place, saved by the backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DoorstepDemoTest extends Screens.WithBackend {

    @Test
    public void demoRequestIsSaved() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000014501");
        Screens.drawer(home, R.id.doorstep_demo);
        Screens.click(home, R.id.submitRequestButton);
        // The tractor is the first field reported while nothing is chosen.
        assertEquals(home.getString(R.string.heading_select_tractor), Screens.snackbar(home));
        Screens.pick(home, R.id.tractorSelectSpinner, 1);
        Screens.type(home, R.id.addressEditText, "House 12, Main Road");
        Screens.pick(home, R.id.stateSpinner, 1);
        Screens.pick(home, R.id.districSpinner, 1);
        Screens.pick(home, R.id.doorstepdemo_districspinnertehsil, 1);
        Screens.pick(home, R.id.doorstepdemo_districspinnervillage, 1);
        Screens.snap(home, "doorstep-demo");
        Screens.click(home, R.id.submitRequestButton);
        Dialog done = ShadowDialog.getLatestDialog();
        String message = ((TextView) done.findViewById(R.id.requestSubmittedLabel)).getText().toString();
        // Any digits may follow DM; passing the message as the assertion text shows the actual
        // wording if the match fails.
        assertTrue(message, message.matches("Demo request DM\\d+ submitted\\."));
        // The dialog is closed before moving to the profile.
        done.findViewById(R.id.requestSubmittedok).performClick();
        Screens.settle();

        // The request is listed in the profile's request history.
        Screens.click(home, R.id.navigationprofile_parent_rl);
        Screens.click(home, R.id.reqHistoryContainer);
        RecyclerView history = home.findViewById(R.id.reqHistoryRecyclerView);
        // One row, because the user is new; its title joins the request kind with the tractor
        // picked at position 1.
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Doorstep demo: FarmMaster 35", ((TextView) history.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }
}
