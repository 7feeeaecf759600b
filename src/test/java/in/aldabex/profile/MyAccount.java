package in.aldabex.profile;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.common.helpers.AppUtils;

import static org.junit.Assert.assertEquals;

/** Steps a signed-in user takes on the way to the order, address, profile and wallet screens. */
public final class MyAccount {

    private MyAccount() {
    }

    /**
     * Lets the app run until the condition holds (at most 10 s): a reply that takes longer than
     * Screens.settle's quiet spell would otherwise arrive after the test looked.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int waited = 0; !condition.getAsBoolean() && waited < 10000; waited += 100) {
            Screens.run(100);
        }
    }

    /** The view of the screen on top of the home screen's container. */
    public static View top(Activity home) {
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** Opens the profile from the drawer's header, as a tap on the user's picture and name does. */
    public static View openProfile(Activity home) throws InterruptedException {
        ((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0)
                .findViewById(R.id.navigationprofile_parent_rl).performClick();
        Screens.run(500);
        return top(home);
    }

    /** Opens a row of the profile screen (orders, addresses, wallet...) and returns the screen it opens. */
    public static View openFromProfile(Activity home, int rowId) throws InterruptedException {
        openProfile(home).findViewById(rowId).performClick();
        Screens.run(500);
        return top(home);
    }

    /**
     * Gives the signed-in customer a second address (3 Well Street, not the default) behind the
     * profile's one, and leaves the profile's state empty.
     */
    public static void secondAddressAndNoState(Backend backend) throws Exception {
        JSONArray addresses = new JSONObject(Screens.api(backend, "GET", "customers/me", null)).getJSONArray("addresses");
        JSONObject second = new JSONObject(addresses.getJSONObject(0).toString());
        second.remove("id");
        second.put("default_shipping", false).put("default_billing", false).put("street", new JSONArray().put("3 Well Street"));
        addresses.put(second);
        JSONObject state = new JSONObject().put("attribute_code", "register_state").put("value", "");
        Screens.api(backend, "PUT", "customers/me", new JSONObject().put("customer", new JSONObject()
                .put("addresses", addresses).put("custom_attributes", new JSONArray().put(state))).toString());
    }

    /**
     * Taps the form's save while a gateway answers with an empty 502, which the form reports as a
     * bad request, then taps it again with the backend back in place.
     */
    public static void saveFailsThenSavesAgain(Backend backend, Activity home, View form) throws Exception {
        HttpServer gateway = Screens.emptyReplies(502);
        form.findViewById(R.id.saveButton).performClick();
        Screens.settle();
        gateway.stop(0);
        assertEquals(home.getString(R.string.bad_request_error), ShadowToast.getTextOfLatestToast());
        System.setProperty(AppUtils.BACKEND_PROPERTY, backend.url());
        form.findViewById(R.id.saveButton).performClick();
    }

    /**
     * Places an order of one product the way the checkout does (cart, shipping information,
     * payment information) and returns the order's entity id.
     */
    public static String placeOrder(Backend backend, String sku, String paymentMethod) throws Exception {
        String quote = Screens.api(backend, "POST", "carts/mine", null);
        Screens.api(backend, "POST", "m-carts/mine/items", "{\"cartItem\":{\"quote_id\":\"" + quote + "\",\"sku\":\"" + sku + "\",\"qty\":\"1\"}}");
        Screens.api(backend, "POST", "m-carts/mine/shipping-information", "{\"address_information\":{\"shipping_method_code\":\"flatrate\","
                + "\"shipping_address\":{\"firstname\":\"Ram\",\"lastname\":\"Singh\",\"street\":[\"12 Canal Road\"],\"city\":\"Ludhiana\","
                + "\"region\":\"Punjab\",\"postcode\":\"141001\",\"telephone\":\"9876500000\",\"country_id\":\"IN\"}}}");
        String placed = Screens.api(backend, "POST", "m-carts/mine/payment-information", "{\"paymentMethod\":{\"method\":\"" + paymentMethod + "\"}}");
        return new JSONArray(placed).getJSONObject(0).getJSONObject("data").getString("order_id");
    }
}
