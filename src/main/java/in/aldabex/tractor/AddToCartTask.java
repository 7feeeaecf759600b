/*
 * Adds one product to the signed-in customer's cart on a background thread and handles the
 * server's answer on the UI thread. The constructor unpacks a positional options array. The
 * loading dialog is shown before the request and dismissed as soon as the response arrives.
 * sendAddToCartRequest posts a cartItem JSON body with the stored customer token. onPostExecute
 * then routes on the status code and on the JSON shape of the reply: timeouts and expired sessions
 * are reported, a JSON object is shown as an error message, and a JSON array carries a status that
 * either opens the cart screen or shows the server's message.
 */
package in.aldabex.tractor;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.cart.CartFragment;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddToCartTask extends AsyncTask {
    private static final String logTag = "a";
    /**
     * Shown in onPreExecute and dismissed in onPostExecute; CartLoadTask passes in its own dialog,
     * so both tasks share one.
     */
    LoadingDialog listener;
    DrawerLayout drawerLayout;
    Context context;
    private String sku = "";
    private String quoteId = "";
    private String qty = "1";
    private String paymentOptionId = "";
    private int paymentOptionTypeId = 0;
    /**
     * Null means the request body has no productOption block at all.
     */
    JSONArray customOptions;

    /**
     * options is positional: [0] SKU, [1] quote id, [2] payment option id, [3] payment option type
     * id, [4] quantity. It needs at least five entries, and options[3] must be an integer string
     * or Integer.parseInt throws NumberFormatException here.
     */
    public AddToCartTask(Context context, LoadingDialog listener, DrawerLayout drawerLayout, String[] options, JSONArray customOptions) {
        this.context = context;
        this.listener = listener;
        this.drawerLayout = drawerLayout;
        this.sku = options[0];
        this.quoteId = options[1];
        this.paymentOptionId = options[2];
        this.paymentOptionTypeId = Integer.parseInt(options[3]);
        this.qty = options[4];
        this.customOptions = customOptions;
    }

    @Override
    protected void onPreExecute() {
        listener.show();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return sendAddToCartRequest();
    }

    @Override
    protected void onPostExecute(Object o) {
        ApiResponseModel responseModel = (ApiResponseModel) o;
        super.onPostExecute(responseModel);

        // The dialog is dismissed before any branch, so every outcome hides it, including the
        // early returns and the catch.
        listener.dismiss();

        if (responseModel != null) {
            try {

                // The reply is tokenised before the status checks, so a body that is not valid
                // JSON goes straight to the catch whatever its status code. A quoted string or a
                // number comes back as a plain value, not as an object or array.
                Object object = new JSONTokener(responseModel.responseMessage).nextValue();
                String error;

                AppUtils.logDebug();
                AppUtils.logDebug();
                AppUtils.logDebug();
                new StringBuilder("Response Status: ").append(responseModel.statusCode);
                AppUtils.logError();
                new StringBuilder("Response Message: ").append(responseModel.responseMessage);
                AppUtils.logError();

                // A 504 or a 401 ends handling here, before the body's shape is examined.
                if (responseModel.statusCode == 504) { //Request TimeOut/Socket TimeOut
                    Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    return;
                } else if (responseModel.statusCode == 401) { //Invalid Token
                    AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    Toast.makeText(context, "customer_token", Toast.LENGTH_LONG).show();
                    return;
                }

                // A top-level JSON object is treated as an error payload. Its "message" is shown
                // as both a snackbar and a toast, and a missing "message" key throws into the
                // catch.
                if (object instanceof JSONObject) {
                    error = new JSONObject(responseModel.responseMessage).getString("message");
                    Snackbar snackbar = Snackbar.make(drawerLayout, error, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                    AppUtils.logDebug();
                    return;
                }

                if (object instanceof JSONArray) {

                    // Only the first array element is read. An empty array makes getJSONObject(0)
                    // throw, which lands in the catch.
                    JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JsonHelper<StatusMessageModel> jsonHelper = new JsonHelper<>();
                    StatusMessageModel statusMessage = jsonHelper.fromJson(jsonObject.toString(), StatusMessageModel.class);

                    new StringBuilder("Message: ").append(statusMessage.getMessage());
                    AppUtils.logError();
                    // Status 1 pushes the cart screen, status 0 shows the server's message in a
                    // snackbar, and any other value gets the generic bad-request toast.
                    if (statusMessage.getStatus() == 1) {
                        AppUtils.logError();

                        // context must be a FragmentActivity or this cast throws
                        // ClassCastException. The CartFragment is added on top of R.id.container
                        // and put on the back stack, so Back returns to the current screen.
                        androidx.fragment.app.FragmentActivity fa = (androidx.fragment.app.FragmentActivity) context;
                        androidx.fragment.app.FragmentTransaction ft = fa.getSupportFragmentManager().beginTransaction();
                        ft.add(R.id.container, new CartFragment())
                                .addToBackStack(CartFragment.class.getName())
                                .commit();
                    } else if (statusMessage.getStatus() == 0) {
                        AppUtils.logError();

                        Snackbar snackbar = Snackbar.make(drawerLayout, statusMessage.getMessage(), Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else {
                        error = context.getResources().getString(R.string.bad_request_error);
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                        new StringBuilder("Error: ").append(object);
                        AppUtils.logError();
                    }

                } else {

                    // Any other top-level value, such as a bare string, number or boolean, gets
                    // the generic bad-request toast.
                    error = context.getString(R.string.bad_request_error);
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(object);
                    AppUtils.logError();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                String error = context.getString(R.string.bad_request_error);
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                new StringBuilder("Error: ").append(e.getMessage());
                AppUtils.logError();
            }
        } else {
            if (responseModel != null) {
                throw new RuntimeException(context.getString(R.string.throw_exception));
            } else {
                // A null response model shows the generic bad-request toast.
                String error = context.getString(R.string.bad_request_error);
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the endpoint from the saved language preference, reads the stripped customer token,
     * sends the JSON body as a POST through ApiRequester and returns its response model unchanged.
     */
    private ApiResponseModel sendAddToCartRequest() {

        String stringUrl, language, customer_token = null;

        language = AppUtils.getStringPref("prefer_language");
        stringUrl = "https://www.tractorstore.example/rest/" + language + "/V1/m-carts/mine/items";
        customer_token = AppUtils.getStrippedToken("customer_token");

        AppUtils.logDebug();
        AppUtils.logDebug();

        // Post Data
        new StringBuilder("SKU: ").append(this.sku);
        AppUtils.logDebug();
        new StringBuilder("QuoteIdP: ").append(AppUtils.getStringPref("quote_id"));
        AppUtils.logDebug();
        new StringBuilder("QuoteIdM: ").append(this.quoteId);
        AppUtils.logDebug();
        new StringBuilder("paymentOptionId: ").append(this.paymentOptionId);
        AppUtils.logDebug();
        new StringBuilder("paymentOptionTypeId: ").append(this.paymentOptionTypeId);
        AppUtils.logDebug();
        JSONObject postDataParams = new JSONObject();
        JSONArray customOptionsArray;
        JSONObject cartItem;
        JSONObject productOption, extensionAttributes;

        customOptionsArray = new JSONArray();
        extensionAttributes = new JSONObject();
        productOption = new JSONObject();
        cartItem = new JSONObject();

        // The body is {"cartItem":{"sku","qty","quote_id"}}, with
        // productOption.extensionAttributes.customOptions nested inside cartItem only when
        // customOptions is set. qty is sent as a string, e.g. "1".
        try {

            cartItem.put("sku", this.sku);
            cartItem.put("qty", this.qty);
            cartItem.put("quote_id", quoteId);
            if (customOptions != null) {
                extensionAttributes.put("customOptions", customOptions);
                productOption.put("extensionAttributes", extensionAttributes);
                cartItem.put("productOption", productOption);
            }
            postDataParams.put("cartItem", cartItem);
            new StringBuilder("RequestJson: ").append(postDataParams.toString());
            AppUtils.logDebug();
        } catch (JSONException e) {
            // If a put throws, the stack trace is printed and whatever was filled in so far is
            // still sent.
            e.printStackTrace();
        }

        ApiRequester apiRequester = new ApiRequester(context);
        return apiRequester.sendRequest(stringUrl, customer_token, "POST", postDataParams);
    }
}
