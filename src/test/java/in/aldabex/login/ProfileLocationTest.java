/*
 * Signs a user in without finishing the profile, then launches the app again and expects the
 * splash to host the profile location fragment directly. The test compares the state picker with
 * the backend's state list. It submits with each required field missing or wrong in turn and
 * checks each snackbar message. It then saves a valid pincode and reads the customer's first
 * address back from the API, checking that the chosen district, the pincode and the region were
 * stored.
 */
package in.aldabex.login;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.common.models.DistrictModel;
import in.aldabex.common.models.StateModel;
import in.aldabex.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The profile's place after login, resumed from the splash: pickers fed by the backend, refused fields, the save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileLocationTest extends Screens.WithBackend {

    /**
     * A user who signed in but left the profile unfinished gets it again from the splash; the
     * state list is the server's, each missing or short field is refused with its message, the
     * district fills its pincode, and the saved profile leads home.
     */
    @Test
    public void unfinishedProfileResumesOnSplashAndSaves() throws Exception {
        Screens.signIn(backend, "9000000921");

        // A user who is signed in with the profile unfinished is what leads the splash to show the
        // profile form.
        Activity splash = Screens.launch();
        assertNotNull(((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag(ProfileLocationFragment.class.getSimpleName()));
        Spinner states = splash.findViewById(R.id.stateSpinner);
        JSONArray served = new JSONArray(Screens.api(backend, "GET", "m-get-states?country_id=1", null));
        // The picker has one more entry than the backend served, so served state 0 sits at picker
        // position 1.
        assertEquals(served.length() + 1, states.getCount());
        assertEquals(served.getJSONObject(0).getString("name"), ((StateModel) states.getItemAtPosition(1)).getName());

        // Each tap reports one problem, in this order: state, district, missing pincode, then a
        // pincode that is too short.
        Screens.click(splash, R.id.submitButton);
        assertEquals(splash.getString(R.string.select_state_error), Screens.snackbar(splash));
        Screens.pick(splash, R.id.stateSpinner, 1);
        Screens.click(splash, R.id.submitButton);
        assertEquals(splash.getString(R.string.select_district_error), Screens.snackbar(splash));
        Screens.pick(splash, R.id.districtSpinner, 1);
        DistrictModel district = (DistrictModel) ((Spinner) splash.findViewById(R.id.districtSpinner)).getSelectedItem();
        // Choosing a district fills the pincode with that district's post code; the next steps
        // overwrite it.
        assertEquals(district.getPost_code(), ((EditText) splash.findViewById(R.id.userPincodeEditText)).getText().toString());
        Screens.type(splash, R.id.userPincodeEditText, "");
        Screens.click(splash, R.id.submitButton);
        assertEquals(splash.getString(R.string.zip_code_error), Screens.snackbar(splash));
        // An empty field gets the missing-code message, four digits get the invalid-code message,
        // and six digits pass.
        Screens.type(splash, R.id.userPincodeEditText, "1410");
        Screens.click(splash, R.id.submitButton);
        assertEquals(splash.getString(R.string.zip_code_invalid_error), Screens.snackbar(splash));

        Screens.type(splash, R.id.userPincodeEditText, "141002");
        Screens.click(splash, R.id.submitButton);
        // Five simulated seconds let the save request and the move to home finish.
        Screens.run(5000);
        assertTrue(Screens.follow(splash) instanceof HomeActivity);
        JSONObject address = new JSONObject(Screens.api(backend, "GET", "customers/me", null)).getJSONArray("addresses").getJSONObject(0);
        assertEquals(district.getName(), address.getString("city"));
        assertEquals("141002", address.getString("postcode"));
        // The stored address keeps the district's name as city and the first served state's
        // region_id.
        assertEquals(served.getJSONObject(0).getString("region_id"), address.getString("region_id"));
    }
}
