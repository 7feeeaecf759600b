/*
 * Drives the address screens end to end against a fresh backend for each test. Each test signs a
 * new user in to the home screen, opens the address list from the profile, and fills the add or
 * edit form. It then checks both what the list shows and what the backend's customers/me holds.
 * The helpers pick and listed first pass a condition on the UI to MyAccount's waitFor, because
 * place lists and the list fragment arrive from background work. savedAddresses reads the stored
 * addresses straight from the backend with the signed-in customer's token.
 */
package in.aldabex.address;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.profile.MyAccount;

import static in.aldabex.Screens.type;
import static in.aldabex.Screens.text;
import static in.aldabex.profile.MyAccount.openFromProfile;
import static in.aldabex.profile.MyAccount.top;
import static in.aldabex.profile.MyAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The customer's addresses: the list, adding one through the place pickers, editing one, and checkout's use of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressTest extends Screens.WithBackend {

    /** Picks a place once its list has arrived (the level above asks for it). */
    private static void pick(View form, int spinnerId, int position) throws InterruptedException {
        Spinner spinner = form.findViewById(spinnerId);
        // The condition needs an adapter that holds more than position entries, so position 3
        // waits for a count of at least 4; a level's list fills only after the level above it is
        // chosen.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // settle lets the selection's listener, and any work it starts for the next level, finish
        // before the caller picks again.
        Screens.settle();
    }

    /** The address list once it is on top and shows count addresses. */
    private static RecyclerView listed(Activity home, int count) throws InterruptedException {
        waitFor(() -> {
            // The list is looked up again on every check, because the top screen may still be a
            // different one until the list has been added.
            RecyclerView list = top(home).findViewById(R.id.myAddressRecyclerView);
            // The row count must match exactly, so a list that still shows the old number of
            // addresses keeps the wait going.
            return list != null && list.getAdapter() != null && list.getChildCount() == count;
        });
        // Looked up once more after the wait, because the lambda's local can't be returned from
        // it.
        return top(home).findViewById(R.id.myAddressRecyclerView);
    }

    private JSONArray savedAddresses() throws Exception {
        // Reads the addresses as the backend stores them, apart from what the screen shows,
        // through Screens.api with the customer's token.
        return new JSONObject(Screens.api(backend, "GET", "customers/me", null)).getJSONArray("addresses");
    }

    @Test
    public void addressAddedShowsInListAndAtCheckout() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000012201");
        openFromProfile(home, R.id.myAddressContainer);
        // The profile set-up saved the first address.
        listed(home, 1);
        top(home).findViewById(R.id.addNewAddressButton).performClick();
        // Half a second of timers lets the form be added, so that top then returns the form and
        // not the list.
        Screens.run(500);
        View form = top(home);
        assertEquals(home.getString(R.string.add_new_address), text(form, R.id.toolbarHeading));
        type(form, R.id.firstNameEditText, "Ram");
        type(form, R.id.lastNameEditText, "Singh");
        type(form, R.id.mobileNumberEditText, "9000012201");
        type(form, R.id.addressEditText, "12 Canal Road");
        // Country, state, district, tehsil; a tehsil without its own pincode asks for the village.
        pick(form, R.id.profileedit_spinner_country, 1);
        pick(form, R.id.profileedit_spinner_state, 3);
        pick(form, R.id.profileedit_spinner_district, 3);
        pick(form, R.id.profileedit_spinner_tehsil, 1);
        pick(form, R.id.profileedit_spinner_village, 2);
        // The pincode was never typed: choosing the village filled it, so this checks the lookup
        // from village to pincode.
        assertEquals("202165", text(form, R.id.profileedit_edt_pincode));
        ((CheckBox) form.findViewById(R.id.isDefaultAddressCheckBox)).setChecked(true);
        form.findViewById(R.id.saveButton).performClick();

        RecyclerView list = listed(home, 2);
        assertEquals("Ram Singh", text(list.getChildAt(1), R.id.addressLabel));
        // The expected text copies the row character for character, including its line breaks and
        // trailing space, so any change to how the adapter joins the address parts must also be
        // made here.
        assertEquals("12 Canal Road\nTappal Khair \nAligarh Uttar Pradesh India202165 ", text(list.getChildAt(1), R.id.addressText));
        // The new default replaces the old one.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.addressDefaultLabel).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.addressDefaultLabel).getVisibility());
        // Backend index 0 is the address saved at sign-up; its default_shipping turning false
        // shows that the backend moved the default, and not just the list.
        assertEquals(false, savedAddresses().getJSONObject(0).getBoolean("default_shipping"));

        // At checkout the default address is the delivery address.
        String quote = Screens.api(backend, "POST", "carts/mine", null);
        // The cart is filled through the API rather than the shop screens; quote is the body that
        // POST carts/mine returned.
        Screens.api(backend, "POST", "m-carts/mine/items", "{\"cartItem\":{\"quote_id\":\"" + quote + "\",\"sku\":\"AC-SEAT\",\"qty\":\"1\"}}");
        ((BottomAppBar) home.findViewById(R.id.bar)).getMenu().findItem(R.id.ic_cart).getActionView().performClick();
        Screens.run(500);
        View cart = top(home);
        // A click before the button has a listener does nothing, so the test waits for the
        // listener rather than for a fixed time.
        waitFor(() -> cart.findViewById(R.id.proceedButton).hasOnClickListeners());
        cart.findViewById(R.id.proceedButton).performClick();
        Screens.run(500);
        // Checkout formats the same address differently from the list: parts separated by commas,
        // and a dash before the pincode.
        assertEquals("12 Canal Road, Tappal, Khair, Aligarh, Uttar Pradesh - 202165", text(top(home), R.id.fullAdressText));
    }

    @Test
    public void editRefusesMissingPlacesAndSavesTheChange() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000012202");
        openFromProfile(home, R.id.myAddressContainer);
        listed(home, 1).getChildAt(0).performClick();
        Screens.run(500);
        View form = top(home);
        assertEquals(home.getString(R.string.edit_address), text(form, R.id.toolbarHeading));
        Spinner district = form.findViewById(R.id.profileedit_spinner_district);
        // The form restores the saved district in the background; position 1 is the district that
        // newUserToHome picked, and the pincode assertion holds only once it is set.
        waitFor(() -> district.getSelectedItemPosition() == 1);
        assertEquals("141001", text(form, R.id.profileedit_edt_pincode));

        // Required fields are checked in the form's order, one at a time.
        type(form, R.id.firstNameEditText, " ");
        // A single space counts as missing, and the first-name check fires first, putting its
        // error on that field.
        form.findViewById(R.id.saveButton).performClick();
        assertEquals(home.getString(R.string.firstname), ((EditText) form.findViewById(R.id.firstNameEditText)).getError().toString());
        type(form, R.id.firstNameEditText, "Ram");
        type(form, R.id.lastNameEditText, "Singh");
        type(form, R.id.mobileNumberEditText, "90000");
        // Five digits fail the ten-digit mobile check, the next check in the form's order.
        form.findViewById(R.id.saveButton).performClick();
        assertEquals(home.getString(R.string.mobile_must_ten_digit), ((EditText) form.findViewById(R.id.mobileNumberEditText)).getError().toString());
        type(form, R.id.mobileNumberEditText, "9000012202");
        type(form, R.id.addressEditText, "7 Mill Lane");
        // With names, mobile and street valid, the next check is the tehsil, which newUserToHome
        // never set, so a toast refuses the save.
        form.findViewById(R.id.saveButton).performClick();
        assertEquals(home.getString(R.string.select_tehsil_error), ShadowToast.getTextOfLatestToast());
        // The refused saves left the backend as it was: the stored street is still the one from
        // sign-up.
        assertEquals("address here", savedAddresses().getJSONObject(0).getJSONArray("street").getString(0));

        pick(form, R.id.profileedit_spinner_tehsil, 2);
        form.findViewById(R.id.saveButton).performClick();
        RecyclerView list = listed(home, 1);
        // The list may first show its earlier content, so the wait lasts until the row reflects
        // the edited street.
        waitFor(() -> text(list.getChildAt(0), R.id.addressText).startsWith("7 Mill Lane"));
        assertEquals("Ram Singh", text(list.getChildAt(0), R.id.addressLabel));
        JSONArray saved = savedAddresses();
        // The address was edited in place: there is still one stored address, and it keeps its
        // default flag.
        assertEquals(1, saved.length());
        assertEquals("7 Mill Lane", saved.getJSONObject(0).getJSONArray("street").getString(0));
        assertTrue(saved.getJSONObject(0).getBoolean("default_shipping"));
    }

    /** A save that failed is tried again on the same form: the other address stays as it was. */
    @Test
    public void editSavedAgainAfterAFailedSaveKeepsTheOtherAddress() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000012203");
        MyAccount.secondAddressAndNoState(backend);
        openFromProfile(home, R.id.myAddressContainer);
        listed(home, 2).getChildAt(0).performClick();
        Screens.run(500);
        View form = top(home);
        Spinner district = form.findViewById(R.id.profileedit_spinner_district);
        waitFor(() -> district.getSelectedItemPosition() == 1);
        type(form, R.id.firstNameEditText, "Ram");
        type(form, R.id.lastNameEditText, "Singh");
        type(form, R.id.mobileNumberEditText, "9000012203");
        type(form, R.id.addressEditText, "7 Mill Lane");
        pick(form, R.id.profileedit_spinner_tehsil, 2);
        MyAccount.saveFailsThenSavesAgain(backend, home, form);
        listed(home, 2);
        JSONArray saved = savedAddresses();
        // Index 0 must still hold the other address's street and index 1 the edit, so the retried
        // save changed only the address that the form opened.
        assertEquals("3 Well Street", saved.getJSONObject(0).getJSONArray("street").getString(0));
        assertEquals("7 Mill Lane", saved.getJSONObject(1).getJSONArray("street").getString(0));
    }
}
