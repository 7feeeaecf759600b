/*
 * Fetches the shipping methods available for the customer's cart and lets the user pick one.
 * onCreateView reads the token and whether a shipping address exists, from the arguments or from
 * preferences. onViewCreated then either starts FetchShippingMethodsTask or shows the empty state.
 * The task posts the saved address, built from preferences, on a background thread. Back on the
 * main thread it turns the response into an error message or a list shown through
 * ShippingMethodAdapter. Picking a row saves its carrier and method codes in preferences and
 * replaces the container with a new CartCheckoutFragment.
 */
package in.aldabex.cart;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShippingMethodFragment extends Fragment implements ShippingMethodAdapter.OnShippingMethodSelectedListener {

    private static String TAG = "r";
    private Context context;
    TextView headingText;

    private String customerToken = "";
    private boolean shippingAddressAvailable;
    /**
     * Replaced by the parsed list when a response array arrives. The selection handler indexes
     * this list with adapter positions, so it must be the same list the adapter shows.
     */
    private ArrayList<ShippingMethodModel> shippingMethods = new ArrayList<>();

    DrawerLayout drawerLayout;
    LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private TextView noItemsText;


    private ShippingMethodAdapter shippingMethodAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View view = inflater.inflate(R.layout.fragment_shipping_method, container, false);

        headingText = view.findViewById(R.id.toolbarHeading);
        if (headingText != null) {
            headingText.setText(getString(R.string.shipping_method));
        }

        // Arguments take precedence; without them the token and the address flag come from stored
        // preferences. With arguments, a missing "is_shipping_address_available" reads as false
        // and leads to the empty state.
        Bundle bundle1 = getArguments();
        if (bundle1 != null) {
            // customerToken is only logged; fetchShippingMethods reads its own token from
            // preferences for the request.
            customerToken = bundle1.getString("customer_token");
            shippingAddressAvailable = bundle1.getBoolean("is_shipping_address_available");

        } else {
            customerToken = AppUtils.getStrippedToken("customer_token");
            shippingAddressAvailable = AppUtils.getBooleanPref("address_is_shipping");
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle bundle) {

        new StringBuilder("CustomerToken: ").append(customerToken);
        AppUtils.logError();
        new StringBuilder("CustomerToken: ").append(customerToken);
        AppUtils.logDebug();

        // The activity's drawer layout is the anchor for every Snackbar this fragment shows.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(context);
        recyclerView = view.findViewById(R.id.shippingListRecyclerView);
        noItemsText = view.findViewById(R.id.noItemTextView);

        // The request is sent only when an address is known, because its whole body is built from
        // the saved address preferences.
        if(shippingAddressAvailable) {
            new FetchShippingMethodsTask().execute();
        } else {
            Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
            recyclerView.setVisibility(View.GONE);
            noItemsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShippingMethodSelected(int position) {

        AppUtils.logError();

        // The carrier code saved here is what ShippingMethodAdapter compares against when it
        // decides which row to check. is_shipping_updated marks that a method was chosen.
        AppUtils.putStringPref("shipping_carrier_code", shippingMethods.get(position).getCarrier_code());
        AppUtils.putStringPref("shipping_method_code", shippingMethods.get(position).getMethod_code());
        AppUtils.putBooleanPref("is_shipping_updated", true);

        Snackbar.make(drawerLayout, context.getString(R.string.saved_successfully), Snackbar.LENGTH_SHORT).show();

        // The top entry is popped only when the back stack is non-empty. The container is then
        // replaced with a fresh checkout fragment, added to the back stack under its class name.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, CartCheckoutFragment.newInstance()).addToBackStack(CartCheckoutFragment.class.getName()).commit();
    }

    /**
     * doInBackground runs the network call off the main thread, while onPreExecute and
     * onPostExecute run on the main thread. The loading dialog is shown for the whole request.
     */
    final class FetchShippingMethodsTask extends AsyncTask<Void, Void, ApiResponseModel> {

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            return fetchShippingMethods();
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            // Dismissed before any branch, so the dialog closes on every outcome, including parse
            // errors.
            loadingDialog.dismiss();


            if (responseModel != null) {
                try {
                    // nextValue reports the body's JSON shape without consuming the string. A
                    // JSONObject is treated as an error payload with a "message", a JSONArray as
                    // the method list, and anything else as a bad request. Status 504 and 401 are
                    // checked before the shape, whatever the body holds.
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    new StringBuilder("Response Status: ").append(responseModel.statusCode);
                    AppUtils.logError();
                    new StringBuilder("Response Message: ").append(responseModel.responseMessage);
                    AppUtils.logError();

                    // 504 shows a timeout toast, and 401 shows the session-expired snackbar for
                    // the customer_token key.
                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        // The body is parsed again as an object; a missing "message" key throws
                        // JSONException and ends in the catch block below.
                        String message = new JSONObject(responseModel.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {

                        JSONArray responseArray = new JSONArray(responseModel.responseMessage);
                        final Gson mGson = new Gson();
                        // ShippingMethodListType keeps the full generic list type, so Gson builds
                        // ShippingMethodModel objects instead of generic maps.
                        Type shippingMethodList = new ShippingMethodListType(this).getType();
                        // The field is replaced before the adapter is created, so selection
                        // callbacks index the same list the rows show.
                        shippingMethods = mGson.fromJson(responseArray.toString(), shippingMethodList);

                        new StringBuilder("shippingMethodList: ").append(shippingMethods.size());
                        AppUtils.logError();

                        // An empty array such as "[]" shows the no-items text, a snackbar and a
                        // toast instead of the list.
                        if (shippingMethods.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noItemsText.setVisibility(View.GONE);
                            // The fragment itself is passed as the listener, so row clicks reach
                            // onShippingMethodSelected.
                            shippingMethodAdapter = new ShippingMethodAdapter(context, shippingMethods, ShippingMethodFragment.this);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(shippingMethodAdapter);

                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noItemsText.setVisibility(View.VISIBLE);
                            Snackbar.make(drawerLayout, context.getResources().getString(R.string.no_item_message), Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            new StringBuilder("Error: ").append(json);
                            AppUtils.logError();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        new StringBuilder("Error: ").append(json);
                        AppUtils.logError();
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(e2.getMessage());
                    AppUtils.logError();
                }
            } else if (responseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                // Reached when the requester returned no response model.
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Runs on the background thread. It builds {"address": {...}} from the stored address
         * preferences, with three custom_attributes entries for landmark, tehsil and village. It
         * then POSTs the body with the stripped customer token and returns the requester's result
         * unchanged.
         */
        private ApiResponseModel fetchShippingMethods() {

            // The preferred-language preference becomes a path segment of the endpoint, so the
            // request targets the store for that language.
            String URL = "https://www.store.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/carts/mine/estimate-shipping-methods";

            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester requester = new ApiRequester(getActivity());

            JSONObject requestJson = new JSONObject();
            JSONArray customAttributesArray = new JSONArray();
            JSONArray itemsArray = new JSONArray();

            JSONObject addressObj = new JSONObject();

            try {

                addressObj.put("region", AppUtils.getStringPref("address_region"));
                addressObj.put("region_id", AppUtils.getIntPref("address_region_id"));
                addressObj.put("region_code", AppUtils.getStringPref("address_region_code"));

                addressObj.put("country_id", AppUtils.getStringPref("address_country_id"));
                // street is sent as a JSON array rather than a single string.
                addressObj.put("street", new JSONArray(AppUtils.getSavedAddresses()));
                addressObj.put("postcode", AppUtils.getStringPref("address_postcode"));
                addressObj.put("city", AppUtils.getStringPref("address_city"));
                addressObj.put("firstname", AppUtils.getStringPref("address_customer_first_name"));
                addressObj.put("lastname", AppUtils.getStringPref("address_customer_last_name"));

                addressObj.put("customer_id", AppUtils.getIntPref("address_customer_id"));
                addressObj.put("email", AppUtils.getStringPref("address_customer_email"));
                addressObj.put("telephone", AppUtils.getStringPref("address_telephone"));

                // same_as_billing is always sent as 1.
                addressObj.put("same_as_billing", 1);

                JSONObject addressJson1 = new JSONObject();
                addressJson1.put("attribute_code", "landmark");
                addressJson1.put("value", AppUtils.getStringPref("address_landmark"));

                JSONObject addressJson2 = new JSONObject();
                addressJson2.put("attribute_code", "tehsil");
                addressJson2.put("value", AppUtils.getStringPref("address_tehsil"));

                JSONObject addressJson3 = new JSONObject();
                addressJson3.put("attribute_code", "village");
                addressJson3.put("value", AppUtils.getStringPref("address_village"));

                customAttributesArray.put(addressJson1);
                customAttributesArray.put(addressJson2);
                customAttributesArray.put(addressJson3);

                addressObj.put("custom_attributes", customAttributesArray);

                // The address object is attached last, so a JSONException thrown earlier leaves
                // requestJson empty; the request is sent either way.
                requestJson.put("address", addressObj);


                new StringBuilder("RequestJson: ").append(requestJson.toString());
                AppUtils.logDebug();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return requester.sendRequest(URL, token, "POST", requestJson);
        }
    }

}
