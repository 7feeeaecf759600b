/*
 * Runs the payment step as two background requests whose replies update the shared checkout views
 * of CartStepFragment. onViewCreated binds the views, disables proceed and starts
 * ShippingInfoTask. Its reply fills the method list, whose adapter calls onSegmentSelected, and
 * the totals. A pick stores its code in paymentMethodCode and enables proceed, whose click starts
 * PlaceOrderTask with that code. Both tasks pass the raw reply through readReply, which reports
 * errors itself and returns null, so each task acts only on a parsed object or array.
 */
package in.aldabex.cart;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.sydavik.sdk.PaymentsActivity;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.TotalSegmentModel;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Payment step of checkout: sends the shipping information, which answers with the payment
 * methods and the final totals, then places the order with the chosen method. An order whose
 * reply carries a payment request message is paid through the payment library, which reports to
 * BDCallBack; any other placed order is shown as confirmed.
 */
public class CartPaymentFragment extends CartStepFragment implements TotalSegmentAdapter.OnSegmentSelectedListener {
    /**
     * The step's own list, bound by findViews. It gets its adapter only when the shipping reply
     * arrives, so it stays empty until then.
     */
    private RecyclerView paymentMethodList;
    /**
     * Replaced by the list parsed from the shipping reply and handed to that list's adapter, so
     * the positions onSegmentSelected receives index into this same list.
     */
    private ArrayList<TotalSegmentModel> paymentMethods = new ArrayList<>();
    /**
     * Empty until onSegmentSelected runs. Proceed only listens after that, so PlaceOrderTask
     * always sends a code the user picked.
     */
    private String paymentMethodCode = "";

    public CartPaymentFragment() {
        // Ids handed to CartStepFragment: the payment layout, the checkout heading, and the method
        // list that findViews lays out and returns.
        super(R.layout.fragment_cart_payment, R.string.checkout_heading, R.id.paymentMethodList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must come before enableProceed, which colours the proceed button that findViews looks
        // up.
        paymentMethodList = findViews(view);

        // Proceed places the order, so it stays disabled until a payment method is chosen.
        enableProceed(false);

        // Offline, nothing is requested, the list stays empty and proceed stays disabled. The
        // dialog's Retry only closes it, so the methods load only when the view is created again.
        if (AppUtils.isNetworkAvailable(context)) {
            new ShippingInfoTask().execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    @Override
    public void onSegmentSelected(int position) {
        // A later pick overwrites the code, and proceed stays enabled.
        paymentMethodCode = paymentMethods.get(position).getCode();
        enableProceed(true);
    }

    @Override
    public void onClick(View view) {
        // Proceed is the only view given this listener, and only through enableProceed(true).
        if (view.getId() == R.id.proceedButton) {
            new PlaceOrderTask().execute();
        }
    }

    /**
     * Turns an error reply (a JSON object with a message) or a failed status into a message on
     * screen and returns null; otherwise returns the parsed reply.
     */
    private Object readReply(ApiResponseModel response) throws JSONException {
        // The body is parsed before the status is read, so an error body can supply its message.
        // Text that cannot be tokenised throws JSONException, which both tasks catch and show as a
        // bad request.
        Object jsonResponse = new JSONTokener(response.responseMessage).nextValue();
        // 504 (gateway timeout) gets the connection timeout text, whatever the body holds.
        if (response.statusCode == 504) {
            Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
        } else if (response.statusCode == 401) {
            // 401 means the customer token was refused: it is cleared and login is opened.
            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
        } else if (response.statusCode >= 400 && jsonResponse instanceof JSONObject) {
            // Any other status from 400 up shows the object's message. getString throws
            // JSONException when there is no message key, and the calling task reports that.
            Snackbar.make(drawerLayout, ((JSONObject) jsonResponse).getString("message"), Snackbar.LENGTH_LONG).show();
        } else if (jsonResponse instanceof JSONObject || jsonResponse instanceof JSONArray) {
            // Success path: a status below 400 with an object body (the shipping reply) or an
            // array body (the order reply).
            return jsonResponse;
        } else {
            // Reached when a success status carries a bare value, such as a string or number,
            // instead of an object or array.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /**
     * Sends the stored shipping address and shipping method, as the loan checkout does, and shows
     * the payment methods and totals of the reply.
     */
    final class ShippingInfoTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // onPostExecute dismisses this before its isAdded check, so the dialog never stays up
            // after the fragment leaves.
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] requestData) {
            // The stored language code is part of the path, so the request goes to the path for
            // the chosen language.
            String uri = "https://www.store.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-carts/mine/shipping-information";
            JSONObject apiBodyObject = new JSONObject();
            JSONObject addressObject = new JSONObject();
            JSONObject informationObject = new JSONObject();
            try {
                // Every value comes from preferences kept when the address was chosen. A missing
                // string reads as "" and a missing int as 0, so blanks are sent rather than the
                // request stopping here.
                addressObject.put("region", AppUtils.getStringPref("address_region"));
                addressObject.put("region_id", AppUtils.getIntPref("address_region_id"));
                addressObject.put("region_code", AppUtils.getStringPref("address_region_code"));
                addressObject.put("country_id", AppUtils.getStringPref("address_country_id"));
                // street is a JSON array of the non-blank, trimmed lines kept under
                // address_street; two stored lines give a two-element array.
                addressObject.put("street", new JSONArray(AppUtils.getSavedAddresses()));
                addressObject.put("postcode", AppUtils.getStringPref("address_postcode"));
                addressObject.put("city", AppUtils.getStringPref("address_city"));
                addressObject.put("firstname", AppUtils.getStringPref("address_customer_first_name"));
                addressObject.put("lastname", AppUtils.getStringPref("address_customer_last_name"));
                addressObject.put("customer_id", AppUtils.getIntPref("address_customer_id"));
                addressObject.put("email", AppUtils.getStringPref("address_customer_email"));
                addressObject.put("telephone", AppUtils.getStringPref("address_telephone"));
                addressObject.put("same_as_billing", 1);

                // Landmark, tehsil and village have no fixed address field and go as custom
                // attributes.
                JSONArray customAttributes = new JSONArray();
                // Always in this order. The first entry is {"attribute_code": "landmark", "value":
                // <address_landmark>}, with "" when nothing is stored.
                for (String code : new String[]{"landmark", "tehsil", "village"}) {
                    JSONObject attribute = new JSONObject();
                    attribute.put("attribute_code", code);
                    attribute.put("value", AppUtils.getStringPref("address_" + code));
                    customAttributes.put(attribute);
                }
                addressObject.put("custom_attributes", customAttributes);

                // The body nests as address_information, which holds shipping_address and the
                // stored carrier and method codes.
                informationObject.put("shipping_address", addressObject);
                informationObject.put("shipping_carrier_code", AppUtils.getStringPref("shipping_carrier_code"));
                informationObject.put("shipping_method_code", AppUtils.getStringPref("shipping_method_code"));
                apiBodyObject.put("address_information", informationObject);
            } catch (JSONException e) {
                // A failed put is only printed; the request still goes out with the fields built
                // so far.
                e.printStackTrace();
            }
            // The token is read without quotes. The returned ApiResponseModel is handed to
            // onPostExecute on the main thread.
            return new ApiRequester(context).sendRequest(uri, AppUtils.getStrippedToken("customer_token"), "POST", apiBodyObject);
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // A reply can arrive after the fragment was removed; in that case its views and
            // resources are left untouched.
            if (!isAdded()) {
                return;
            }
            try {
                Object reply = readReply((ApiResponseModel) response);
                if (reply instanceof JSONObject) {
                    // JsonHelper maps the object onto PaymentDetailModel. Its payment_methods fill
                    // the list and its totals.total_segments fill the totals.
                    PaymentDetailModel paymentDetail = JsonHelper.fromJson(reply.toString(), PaymentDetailModel.class);
                    paymentMethods = (ArrayList<TotalSegmentModel>) paymentDetail.getPayment_methods();
                    // With no methods the empty text shows and nothing can be picked, so proceed
                    // stays disabled.
                    if (paymentMethods.isEmpty()) {
                        noItemsText.setVisibility(View.VISIBLE);
                    }
                    // Taps on the adapter's rows come back to this fragment's onSegmentSelected.
                    paymentMethodList.setAdapter(new TotalSegmentAdapter(context, paymentMethods, CartPaymentFragment.this));

                    // Puts the grand_total segment on the total button and lists every segment
                    // below it.
                    showTotals((ArrayList<TotalSegmentModel>) paymentDetail.getTotals().getTotal_segments());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Places the order from the cart with the chosen payment method.
     */
    final class PlaceOrderTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] requestData) {
            // Uses the same language path as the shipping call. This endpoint's reply is handled
            // as an array.
            String uri = "https://www.store.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-carts/mine/payment-information";
            JSONObject apiBodyObject = new JSONObject();
            JSONObject methodObject = new JSONObject();
            try {
                // The body is {"paymentMethod": {"method": <chosen code>}}.
                methodObject.put("method", paymentMethodCode);
                apiBodyObject.put("paymentMethod", methodObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ApiRequester(context).sendRequest(uri, AppUtils.getStrippedToken("customer_token"), "POST", apiBodyObject);
        }

        /**
         * Status 1 means the order exists and the cart is gone, so the checkout choices are
         * forgotten before the payment or the confirmation is shown.
         */
        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // Skips the screen work when the fragment has left, though the request has already
            // been sent.
            if (!isAdded()) {
                return;
            }
            try {
                Object reply = readReply((ApiResponseModel) response);
                // Only an array reply is acted on. Its first element carries status, message and
                // data; an empty array throws JSONException at getJSONObject(0), which is caught
                // below.
                if (reply instanceof JSONArray) {
                    ProductPaymentModel payment = JsonHelper.fromJson(((JSONArray) reply).getJSONObject(0).toString(), ProductPaymentModel.class);
                    // Any status but 1 shows the server's message and returns before anything is
                    // cleared, so the cart and the choices stay for another try.
                    if (payment.getStatus() != 1) {
                        Snackbar.make(drawerLayout, "" + payment.getMessage(), Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    // Only the keys listed in clearCheckoutPrefs go; the address preferences stay
                    // for the next order.
                    AppUtils.clearCheckoutPrefs();
                    // The badge is set to 0 directly rather than from a new cart request.
                    HomeActivity.updateCartBadge(0);

                    // A payment request exists only when data is present and its msg is non-empty.
                    // Null data or an empty msg both lead to the confirmation below.
                    String paymentRequest = payment.getData() == null ? null : payment.getData().getMsg();
                    if (paymentRequest != null && !paymentRequest.isEmpty()) {
                        // The payment library's screen reports through BDCallBack, which opens
                        // the order status screen; that screen reports the payment for the order
                        // kept under "OrderId".
                        AppUtils.putStringPref("OrderId", payment.getData().getOrder_id());
                        Intent paymentIntent = new Intent(context, PaymentsActivity.class);
                        // The request text goes to the payment screen unchanged.
                        paymentIntent.putExtra(PaymentsActivity.EXTRA_MESSAGE, paymentRequest);
                        paymentIntent.putExtra(PaymentsActivity.EXTRA_CALLBACK, new BDCallBack());
                        startActivity(paymentIntent);
                    } else {
                        Bundle args = new Bundle();
                        // With no data the order id is sent as "".
                        args.putString("order_id", payment.getData() == null ? "" : payment.getData().getOrder_id());
                        args.putString("title", getString(R.string.order_confirmed));
                        args.putString("message", payment.getMessage());
                        // Always "1" here, since only status 1 reaches this branch.
                        args.putString("status", "1");
                        OrderConfirmedFragment fragment = new OrderConfirmedFragment();
                        fragment.setArguments(args);
                        // Added over the container and put on the back stack under its class name,
                        // so back removes the confirmation again.
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(OrderConfirmedFragment.class.getName()).commit();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
