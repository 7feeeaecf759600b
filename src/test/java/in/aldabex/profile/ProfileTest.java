/*
 * Robolectric tests of the profile screens, run against the test backend that Screens.WithBackend
 * supplies as `backend`. Each test starts from a user signed in with its own mobile number and
 * opens the profile from the drawer header with MyAccount.openProfile. It then drives the screens
 * by performing clicks and typing into views. Results are checked in three places: the views, the
 * latest toast or dialog, and the customer record read back through the backend's REST API. Saves
 * and loads answer asynchronously, so waitFor polls for a visible sign, such as the drawer
 * header's name, before anything is asserted.
 */
package in.aldabex.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.main.SplashActivity;

import static in.aldabex.Screens.type;
import static in.aldabex.Screens.text;
import static in.aldabex.profile.MyAccount.openProfile;
import static in.aldabex.profile.MyAccount.saveFailsThenSavesAgain;
import static in.aldabex.profile.MyAccount.top;
import static in.aldabex.profile.MyAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile: what it shows, editing it (fields, photo, places), the language and logging out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest extends Screens.WithBackend {

    @Test
    public void profileEditShowsAfterReopening() throws Exception {
        // Screens.allowCamera comes first so that choosing the camera in the photo dialog below
        // starts the capture intent.
        Activity home = Screens.newUserToHome(backend, "9000012301");
        Screens.allowCamera(home);
        openProfile(home).findViewById(R.id.editIcon).performClick();
        Screens.run(500);
        View form = top(home);
        // Waits until the form shows the loaded mobile number. Without this wait, the first save
        // could meet a form that is still filling in, not the empty first name it is meant to
        // test.
        waitFor(() -> text(form, R.id.mobileNumberEditText).length() > 0);
        form.findViewById(R.id.saveButton).performClick();
        // The save is refused on the empty first name, and the refusal is checked as the field's
        // error text, not as a toast.
        assertEquals(home.getString(R.string.firstname), ((EditText) form.findViewById(R.id.firstNameEditText)).getError().toString());

        type(form, R.id.firstNameEditText, "Gurpreet");
        type(form, R.id.lastNameEditText, "Kaur");
        type(form, R.id.emailEditText, "gurpreet@farm.example");
        type(form, R.id.fathersNameEditText, "Jaswant Singh");
        type(form, R.id.ageEditText, "41");
        ((android.widget.Spinner) form.findViewById(R.id.profileedit_spinner_tehsil)).setSelection(2);
        // The photo: camera chosen in the dialog, the camera app answers with its picture.
        form.findViewById(R.id.profilePicImageView).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton)).setChecked(true);
        // Robolectric records the intent the dialog's camera choice started, and this call takes
        // that intent from the record.
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The 40 px width is what the last assertion looks for on the server, which ties the kept
        // picture to this bitmap.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // An ACTION_IMAGE_CAPTURE started without an output URI answers with its thumbnail as the
        // "data" extra, so the result is built the same way.
        Shadows.shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        form.findViewById(R.id.saveButton).performClick();
        // The drawer header's name changing is the sign that the save has finished and the app has
        // refreshed its copy of the customer.
        waitFor(() -> "Gurpreet Kaur".equals(text(((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0), R.id.navigation_profile_text)));

        View profile = openProfile(home);
        // The length test only waits for some greeting to arrive; the exact text is checked on the
        // next line.
        waitFor(() -> text(profile, R.id.profileName).length() > 5);
        assertEquals("Hello Gurpreet Kaur!", text(profile, R.id.profileName));
        assertEquals("gurpreet@farm.example", text(profile, R.id.emailIDText));
        // The address line is expected to read Samrala for the place at position 2 of the tehsil
        // spinner. The line is passed as the message so that a mismatch shows it.
        assertTrue(text(profile, R.id.addressText), text(profile, R.id.addressText).contains(" Samrala \nLudhiana Punjab"));
        // The server keeps the picture the camera took, under the media URL the app loads it from.
        JSONArray attributes = new JSONObject(Screens.api(backend, "GET", "customers/me", null)).getJSONArray("custom_attributes");
        // If several attributes are named profile_picture, the loop keeps the last one's value; if
        // there is none, it stays "" and the URL below becomes the bare media folder.
        String picture = "";
        for (int i = 0; i < attributes.length(); i++) {
            picture = "profile_picture".equals(attributes.getJSONObject(i).getString("attribute_code")) ? attributes.getJSONObject(i).getString("value") : picture;
        }
        // BitmapFactory.decodeStream gives null for data it cannot decode, so a missing or broken
        // picture fails on getWidth below.
        Bitmap kept = BitmapFactory.decodeStream(new URL(backend.url() + "/media/customer" + picture).openStream());
        assertEquals(40, kept.getWidth());
    }

    /** A save that failed is tried again on the same form: the other address stays as it was. */
    @Test
    public void profileSavedAgainAfterAFailedSaveKeepsTheOtherAddress() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000012302");
        // The customer gets a second address behind the profile's own and an empty state before
        // the form opens, so the save has both addresses to carry.
        MyAccount.secondAddressAndNoState(backend);
        openProfile(home).findViewById(R.id.editIcon).performClick();
        Screens.run(500);
        View form = top(home);
        waitFor(() -> text(form, R.id.mobileNumberEditText).length() > 0);
        type(form, R.id.firstNameEditText, "Gurpreet");
        type(form, R.id.lastNameEditText, "Kaur");
        type(form, R.id.emailEditText, "gurpreet@farm.example");
        ((android.widget.Spinner) form.findViewById(R.id.profileedit_spinner_tehsil)).setSelection(2);
        // The first save goes to a gateway that answers 502 with an empty body and must show the
        // bad-request toast. The second save, on the same form, goes to the real backend.
        saveFailsThenSavesAgain(backend, home, form);
        waitFor(() -> "Gurpreet Kaur".equals(text(((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0), R.id.navigation_profile_text)));
        JSONArray saved = new JSONObject(Screens.api(backend, "GET", "customers/me", null)).getJSONArray("addresses");
        // Two addresses means the retried save neither dropped nor duplicated one.
        assertEquals(2, saved.length());
        // The test expects 3 Well Street, the address added behind the profile's one, to come back
        // first and unchanged.
        assertEquals("3 Well Street", saved.getJSONObject(0).getJSONArray("street").getString(0));
    }

    @Test
    public void languageChoiceRestartsTheAppInIt() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000012302");
        openProfile(home).findViewById(R.id.preferredLanguageContainer).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        // The dialog's list is looked up in its window rather than by id.
        ListView list = findList(languages.getWindow().getDecorView());
        // The adapter builds the row view for position 2 directly. The test relies on that row's
        // textDialog carrying the click handler and on position 2 being Hindi, as the preference
        // checked below shows.
        View hindi = list.getAdapter().getView(2, null, list);
        // The choice ends the process to restart in the new language; stop it at that exit.
        SecurityManager system = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit then throws a SecurityException carrying the status, instead of
                // ending the JVM the tests run in.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            hindi.findViewById(R.id.textDialog).performClick();
        } catch (SecurityException exit) {
            // An exit with any status other than 0 fails here.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Puts back the previous manager even when the click or the assertion throws, so later
            // tests run with the JVM's normal exit.
            System.setSecurityManager(system);
        }
        // The choice is stored before the exit, so the preference can be read after the exception.
        assertEquals("hindi", AppUtils.getStringPref("prefer_language"));
        assertEquals(SplashActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(home.getString(R.string.app_restart), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree has
     * none. The `instanceof ViewGroup` test in the loop condition keeps leaf views from being
     * cast.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void logoutAsksThenEndsTheSession() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000012303");
        View profile = openProfile(home);
        // The token is read before logging out, so it can be compared after the cancel and then
        // tried against the server.
        String token = AppUtils.getStrippedToken("customer_token");
        profile.findViewById(R.id.logoutContainer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.run(500);
        // The negative button cancels: the stored token must be exactly the one from before.
        assertEquals(token, AppUtils.getStrippedToken("customer_token"));

        profile.findViewById(R.id.logoutContainer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing the home activity is the sign that logout has completed.
        waitFor(() -> home.isFinishing());
        assertEquals("in.aldabex.login.LoginActivity", Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Logging out leaves the stored token as an empty string.
        assertEquals("", AppUtils.getStringPref("customer_token"));
        // The server no longer takes the old token.
        java.net.HttpURLConnection me = (java.net.HttpURLConnection) new URL(backend.url() + "/rest/en/V1/customers/me").openConnection();
        me.setRequestProperty("Authorization", "Bearer " + token);
        // A 401 for the old token shows that logout ended the session on the server too, not only
        // in the app's preferences.
        assertEquals(401, me.getResponseCode());
    }
}
