/*
 * Loads the signed-in customer's cart, lists its items, and lets the customer change a quantity or
 * remove an item, each change followed by a fresh load. CartDetailTask fetches the cart and passes
 * it through readReply to showCart, which also stores the quote id and a shipping address in
 * preferences for the checkout steps. CartItemTask sends PUT or DELETE for one item and reloads on
 * success. readReply is the shared reply reader for both tasks: it closes the progress dialog,
 * reports errors and returns the first object of a list reply.
 */
package in.aldabex.cart;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.AddressDataModel;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.CustomAttributeModel;
import in.aldabex.common.models.CustomerModel;
import in.aldabex.common.models.RegionModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.common.models.TotalSegmentModel;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Cart screen: the customer's cart items with quantity update and removal, the cart totals, and
 * the way on to checkout. Proceed stays grey with no listener until a cart with items has loaded.
 */
public class CartFragment extends CartStepFragment implements CartItemAdapter.CartItemListener {
    private RecyclerView cartItemList;
    /**
     * Replaced on every load; onItemAction indexes it with adapter positions, which match only
     * because the adapter is built from this same list.
     */
    private ArrayList<CartItemModel> cartItems = new ArrayList<>();

    public CartFragment() {
        super(R.layout.fragment_cart, R.string.cart, R.id.cartItemList);
    }

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cartItemList = findViews(view);
        // The cart is requested every time the view is created, so this screen always starts from
        // the server's cart.
        loadCart();
    }

    /**
     * Without a customer token nothing is asked; the session-expired snackbar leads to sign-in.
     */
    private void loadCart() {
        // Proceed goes off before every load, and only showCart turns it back on, for a cart with
        // items; it therefore stays off while a request runs and after any failed reply.
        enableProceed(false);

        if (AppUtils.getStrippedToken("customer_token").trim().isEmpty()) {
            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
        } else if (AppUtils.isNetworkAvailable(context)) {
            new CartDetailTask().execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.proceedButton) {
            // add, not replace, leaves this fragment beneath the checkout, and the back-stack
            // entry lets back return to it without reloading the cart.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, CartCheckoutFragment.newInstance()).addToBackStack(CartCheckoutFragment.class.getName()).commit();
        }
    }

    /**
     * The adapter has already written the new quantity into the item, so an update sends it as
     * it stands; the clear icon removes the item.
     */
    @Override
    public void onItemAction(int position, View v) {
        CartItemModel item = cartItems.get(position);
        if (v.getId() == R.id.update_qty_button) {
            new CartItemTask(item, "PUT").execute();
        } else if (v.getId() == R.id.itemClearIcon) {
            new CartItemTask(item, "DELETE").execute();
        }
    }

    /**
     * Loads the cart with its items and total segments and fills both lists.
     */
    final class CartDetailTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Each task shows the dialog here, and readReply dismisses it whatever the reply.
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] requestData) {
            String uri = "https://www.store.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/carts/mine";
            return new ApiRequester(context).sendRequest(uri, AppUtils.getStrippedToken("customer_token"), "GET", null);
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            // false, because reloading after an error message here would send the same cart
            // request again and again.
            JSONObject cartObject = readReply(response, false);
            if (cartObject != null) {
                showCart(JsonHelper.fromJson(cartObject.toString(), CartDetailModel.class));
            }
        }
    }

    /**
     * A reply that is a list gives its first object; otherwise what the reply says is shown (a
     * timeout, an expired session, the server's message, a bad reply) and null comes back. After
     * the server's message the cart is loaded again when asked to.
     */
    private JSONObject readReply(Object response, boolean reloadAfterMessage) {
        // Dismissed before the isAdded check, so the dialog closes even when the screen was left.
        progressDialog.dismiss();
        // The screen may have been left while the request ran.
        if (!isAdded()) {
            return null;
        }

        ApiResponseModel apiResponse = (ApiResponseModel) response;
        try {
            // Decides the reply's shape before the status checks, so a body that cannot be
            // tokenised goes to the catch and the bad-request toast whatever the status.
            Object jsonResponse = new JSONTokener(apiResponse.responseMessage).nextValue();
            // Status codes are tested before the body's shape, so a 504 or 401 is reported the
            // same way whether its body is an object or a list.
            if (apiResponse.statusCode == 504) {
                Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
            } else if (apiResponse.statusCode == 401) {
                AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
            } else if (jsonResponse instanceof JSONObject) {
                // A missing "message" key throws JSONException here and ends in the bad-request
                // toast instead of the snackbar.
                Snackbar.make(drawerLayout, new JSONObject(apiResponse.responseMessage).getString("message"), Snackbar.LENGTH_SHORT).show();
                if (reloadAfterMessage) {
                    // The item tasks ask for this because the adapter already changed the item's
                    // quantity locally, and only a fresh load shows the server's.
                    loadCart();
                }
            } else if (jsonResponse instanceof JSONArray) {
                // An empty list throws JSONException on index 0, which ends in the bad-request
                // toast and a null result.
                return new JSONArray(apiResponse.responseMessage).getJSONObject(0);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /**
     * An empty cart shows the no-item text and keeps proceed disabled. The quote id is kept from
     * the items, because checkout puts the customer on that quote.
     */
    private void showCart(CartDetailModel cartDetail) {
        cartItems = (ArrayList<CartItemModel>) cartDetail.getTotal_items();
        // The badge follows the server's item count before the empty check, so an emptied cart
        // updates it too.
        HomeActivity.updateCartBadge(cartDetail.getItems_qty());
        // The address is stored even for an empty cart.
        keepShippingAddress(cartDetail.getCustomer());

        // A null list, an empty list, or items_qty of 0 or less all count as empty; e.g. items
        // present but items_qty 0 still show the empty view.
        if (cartItems == null || cartItems.isEmpty() || cartDetail.getItems_qty() <= 0) {
            cartItems = new ArrayList<>();
            noItemsText.setVisibility(View.VISIBLE);
            // Clearing the adapters drops rows left from a previous load, such as the last item
            // just deleted.
            cartItemList.setAdapter(null);
            cartSummaryList.setAdapter(null);
            totalAmountButton.setText("");
            return;
        }
        noItemsText.setVisibility(View.GONE);
        AppUtils.putStringPref("quote_id", String.valueOf(cartItems.get(0).getQuote_id()));

        cartItemList.setAdapter(new CartItemAdapter(context, cartItems, this));

        showTotals((ArrayList<TotalSegmentModel>) cartDetail.getTotal_segments());
        enableProceed(true);
    }

    /**
     * The checkout steps read the delivery address from the "address_*" preferences and offer
     * "Add New Address" while "address_is_shipping" is false; the address forms come back to this
     * screen after a save. The customer's default shipping address is kept, else the first one.
     */
    private void keepShippingAddress(CustomerModel customer) {
        AddressDataModel chosen = null;
        // A null customer iterates an empty list, leaving chosen null.
        for (AddressDataModel address : customer == null ? new ArrayList<AddressDataModel>() : customer.getAddresses()) {
            // The first address is taken at once and replaced only by a default shipping one,
            // which ends the loop. E.g. addresses A, B (default), C give B, while A and C with no
            // default give A.
            if (chosen == null || address.isDefault_shipping()) {
                chosen = address;
            }
            if (address.isDefault_shipping()) {
                break;
            }
        }
        // Written on every load, so a customer with no addresses gets the add-address path back;
        // the other address_* values then stay as an earlier load left them.
        AppUtils.putBooleanPref("address_is_shipping", chosen != null);
        if (chosen == null) {
            return;
        }
        AppUtils.putIntPref("address_id", chosen.getId());
        // customer is non-null here, since a chosen address can only come from its address list.
        AppUtils.putIntPref("address_customer_id", customer.getId());
        AppUtils.putStringPref("address_customer_email", customer.getEmail());
        AppUtils.putStringPref("address_customer_first_name", chosen.getFirstname());
        AppUtils.putStringPref("address_customer_last_name", chosen.getLastname());
        AppUtils.putStringPref("address_telephone", chosen.getTelephone());
        // Street lines are joined into one value with newline separators.
        AppUtils.putStringPref("address_street", TextUtils.join("\n", chosen.getStreet()));
        AppUtils.putStringPref("address_city", chosen.getCity());
        AppUtils.putStringPref("address_postcode", chosen.getPostcode());
        AppUtils.putStringPref("address_country_id", chosen.getCountry_id());
        AppUtils.putIntPref("address_region_id", chosen.getRegion_id());
        RegionModel region = chosen.getRegion();
        AppUtils.putStringPref("address_region", region == null ? "" : region.getRegion());
        AppUtils.putStringPref("address_region_code", region == null ? "" : region.getRegion_code());
        // Each code takes the last matching custom attribute's value, or "" when none matches, so
        // a value from a previous address never survives.
        for (String code : new String[]{"landmark", "tehsil", "village"}) {
            String value = "";
            for (CustomAttributeModel attribute : chosen.getCustom_attributes()) {
                if (code.equals(attribute.getAttribute_code())) {
                    value = attribute.getValue();
                }
            }
            AppUtils.putStringPref("address_" + code, value);
        }
    }

    /**
     * Changes one cart item: PUT sends its new quantity, DELETE removes it. On success the cart
     * is loaded again, so items and totals come from the server.
     */
    final class CartItemTask extends AsyncTask {
        private final CartItemModel item;
        private final String method;

        CartItemTask(CartItemModel item, String method) {
            this.item = item;
            this.method = method;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] requestData) {
            // Both methods address the item by its id in the path.
            String uri = "https://www.store.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-carts/mine/items/" + item.getItem_id();
            JSONObject apiBodyObject = null;
            // Only PUT builds a body; DELETE sends null.
            if ("PUT".equals(method)) {
                apiBodyObject = new JSONObject();
                JSONObject cartItemObject = new JSONObject();
                try {
                    cartItemObject.put("item_id", item.getItem_id());
                    cartItemObject.put("qty", item.getQty());
                    // The quote id is sent as a string by concatenation, while item_id and qty
                    // keep their own types.
                    cartItemObject.put("quote_id", "" + item.getQuote_id());
                    apiBodyObject.put("cartItem", cartItemObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return new ApiRequester(context).sendRequest(uri, AppUtils.getStrippedToken("customer_token"), method, apiBodyObject);
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            // The local quantity was already changed, so the server's cart is shown again.
            JSONObject statusObject = readReply(response, true);
            if (statusObject != null) {
                // The first object of a successful list reply is read as a status message for the
                // snackbar.
                StatusMessageModel statusMessage = JsonHelper.fromJson(statusObject.toString(), StatusMessageModel.class);
                Snackbar.make(drawerLayout, statusMessage.getMessage(), Snackbar.LENGTH_SHORT).show();
                // Totals depend on the change, so both lists are rebuilt from a new load.
                loadCart();
            }
        }
    }
}
