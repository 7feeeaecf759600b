/*
 * Shows the result of placing an order, and first reports a status string to the server when one
 * arrives in the launching Intent. onCreate reads five extras into fields. If bdStatus is
 * non-empty and not the text "null", it runs SydaVikUpdateTask, which shows the loading dialog,
 * posts the update through postUpdateRequest, then parses the reply on the main thread and may
 * overwrite the order fields before calling showOrderStatus. Otherwise showOrderStatus runs at
 * once from the extras. Pressing back or the action button opens HomeActivity and finishes this
 * screen.
 */
package in.aldabex.cart;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderActivity extends AppCompatActivity {
    private static String logTag = "OrderActivity";
    private Context context;
    LoadingDialog progressDialog;
    TextView titleLabel;
    TextView orderIdLabel;
    TextView descriptionLabel;
    ImageView statusIcon;
    MaterialButton actionButton;
    ConstraintLayout rootLayout;

    /**
     * Holds the bdStatus extra, not the order status. It is the payload posted as "data", and
     * whether it is present decides if the server update runs.
     */
    private String sydavikStatus = "";
    private String orderId = "";
    private String orderTitle = "";
    private String orderMessage = "";
    private String orderStatus = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        context = this;
        rootLayout = findViewById(R.id.orderLayout);
        progressDialog = new LoadingDialog(this);

        findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.color_toolbar));

        // With no extras every field keeps its empty default, so showOrderStatus shows the failure
        // layout with its fallback texts.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sydavikStatus = bundle.getString("bdStatus", "");
            orderId = bundle.getString("orderId", "");
            orderTitle = bundle.getString("orderTitle", "");
            orderMessage = bundle.getString("orderMessage", "");
            orderStatus = bundle.getString("orderStatus", "");
        } else {
            sydavikStatus = "";
        }

        statusIcon = findViewById(R.id.orderConfirmedIcon);
        titleLabel = findViewById(R.id.orderConfirmedLabel);
        orderIdLabel = findViewById(R.id.orderIdLabel);
        descriptionLabel = findViewById(R.id.orderLabelDescription);
        actionButton = findViewById(R.id.viewOrderButton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The comparisons are called on the literals, so a null status cannot throw: it passes the
        // first two tests and is rejected by the null check. For example, "NULL" matches
        // case-insensitively and goes straight to showOrderStatus.
        if (!"".equalsIgnoreCase(sydavikStatus) && !"null".equalsIgnoreCase(sydavikStatus) && sydavikStatus != null) {
            new SydaVikUpdateTask().execute();
        } else {
            showOrderStatus();
        }
    }

    private void showOrderStatus() {
        // Checkout preferences are cleared on every call, whether the order succeeded or failed.
        Boolean is_checkout_prefs_cleared = AppUtils.clearCheckoutPrefs();
        if ("1".equalsIgnoreCase(orderStatus)) {
            statusIcon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_submit));
            actionButton.setText(getString(R.string.continue_shopping));
            if (!"".equalsIgnoreCase(orderTitle) && !"null".equalsIgnoreCase(orderTitle) && orderTitle != null)
                titleLabel.setText(orderTitle);
            if (!"".equalsIgnoreCase(orderId) && !"null".equalsIgnoreCase(orderId) && orderId != null)
                orderIdLabel.setText(getString(R.string.order_id) + " #" + orderId);
            if (!"".equalsIgnoreCase(orderMessage) && !"null".equalsIgnoreCase(orderMessage) && orderMessage != null)
                descriptionLabel.setText(orderMessage);
        } else {
            statusIcon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_error_outline));
            if (!"".equalsIgnoreCase(orderTitle) && !"null".equalsIgnoreCase(orderTitle) && orderTitle != null)
                titleLabel.setText(orderTitle);
            else
                titleLabel.setText(getString(R.string.order_failed));

            // Example: with orderId "", the label reads the order_id string followed by " ###".
            if (!"".equalsIgnoreCase(orderId) && !"null".equalsIgnoreCase(orderId) && orderId != null)
                orderIdLabel.setText(getString(R.string.order_id) + " #" + orderId);
            else
                orderIdLabel.setText(getString(R.string.order_id) + " ###");

            if (!"".equalsIgnoreCase(orderMessage) && !"null".equalsIgnoreCase(orderMessage) && orderMessage != null)
                descriptionLabel.setText(orderMessage);
            else
                descriptionLabel.setText(getString(R.string.order_error_message));

            actionButton.setText(getString(R.string.text_ok));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // HomeActivity is started with transitions disabled by overridePendingTransition(0, 0),
        // and finish removes this screen.
        startActivity(new Intent(context, HomeActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and synchronously sends the status update; this blocks, so it must run off the main
     * thread, as SydaVikUpdateTask does.
     */
    private ApiResponseModel postUpdateRequest() {
        ApiResponseModel responseModel = null;
        ApiRequester request = null;
        JSONObject postDataParams = new JSONObject();
        // The path embeds the stored prefer_language preference, so the request goes to the
        // endpoint for that language.
        String urlString = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/sydavik/update-response";

        String receivedToken = AppUtils.getStrippedToken("customer_token");

        AppUtils.logDebug();
        AppUtils.logDebug();

        try {
            // Appending "" turns a null value into the text "null", so the key is always present
            // in the body.
            postDataParams.put("data", sydavikStatus + "");
            // The order id sent comes from the OrderId preference, not from the orderId extra held
            // by this activity.
            postDataParams.put("orderId", AppUtils.getStringPref("OrderId") + "");

            AppUtils.logDebug();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        request = new ApiRequester(this);
        responseModel = request.sendRequest(urlString, receivedToken, "POST", postDataParams);
        return responseModel;
    }

    final class SydaVikUpdateTask extends AsyncTask<Void, Void, ApiResponseModel> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            return postUpdateRequest();
        }

        @Override
        protected void onPostExecute(ApiResponseModel response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // A null response shows the bad_request_error toast and leaves the labels untouched,
            // because showOrderStatus is not called.
            if (response != null) {
                try {
                    // nextValue decides how the reply is handled: an object is treated as a
                    // message, an array as an order result, and anything else, such as a bare
                    // string, as a failed order. Parsing happens before the status checks, so an
                    // unparsable body goes to the catch block whatever the status code.
                    Object json = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebugWithContext();
                    AppUtils.logDebugWithContext();

                    // The status codes are checked before the body shape, so a 504 or 401 never
                    // updates the order fields.
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(rootLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        // An object reply only shows its "message" value, in both a snackbar and a
                        // toast, and the screen keeps its initial labels. A missing "message" key
                        // throws JSONException and ends in the catch block.
                        String message = new JSONObject(response.responseMessage).getString("message");

                        Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        // Only the first array element is used; an empty array throws
                        // JSONException here and ends in the bad_request_error toast.
                        JSONObject orderObj = new JSONArray(response.responseMessage).getJSONObject(0);
                        OrderStatusResponse obeiresponse = null;
                        JsonHelper<OrderStatusResponse> jsonHelper = new JsonHelper<>();
                        obeiresponse = jsonHelper.fromJson(orderObj.toString(), OrderStatusResponse.class);

                        // If JsonHelper yields null, the fields keep their values from the extras
                        // and showOrderStatus still runs with them.
                        if (obeiresponse != null) {
                            AppUtils.logDebugWithContext();
                            AppUtils.logDebug();
                            orderId = AppUtils.stripQuotes(obeiresponse.order_id);
                            orderTitle = obeiresponse.title;
                            orderMessage = obeiresponse.message;
                            // Appending "" makes the status a string for the "1" comparison; for
                            // example, a status of 1 becomes "1" and shows the success layout.
                            orderStatus = obeiresponse.status + "";
                        }

                        showOrderStatus();
                    } else {
                        AppUtils.logDebugWithContext();
                        AppUtils.logDebug();
                        // Setting the status to "0" with empty texts forces the failure branch
                        // with all of its fallback strings.
                        orderId = "";
                        orderTitle = "";
                        orderMessage = "";
                        orderStatus = "0";
                        showOrderStatus();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logDebugWithContext();
                }
            } else {
                if (response != null)
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                else
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

}
