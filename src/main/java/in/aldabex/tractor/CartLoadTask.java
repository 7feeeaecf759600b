/*
 * Posts to the customer's cart endpoint on a background thread, saves the returned quote id, and
 * then starts the next step chosen by optionType. A reply that is neither a JSON object nor a JSON
 * array is taken as the quote id. It is saved to the "quote_id" preference and written into
 * options[1], where AddToCartTask later reads it as its quote id. After that the task chains an
 * AddToCartTask (with or without custom options), opens the loan dialog, or opens the exchange
 * dialog. Status 504 or 401, or any object or array reply, stops the chain with a message instead.
 */
package in.aldabex.tractor;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.dialog.TractorExchangeDialog;
import in.aldabex.dialog.TractorLoanDialog;
import in.aldabex.util.ApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CartLoadTask extends AsyncTask {
    private static final String logTag = "b";
    LoadingDialog listener;
    Context context;
    /**
     * Positional values shared with AddToCartTask: [1] is overwritten with the quote id, and
     * [2]/[3] and [5]/[6] are the id and value of two custom options. OPTION_ADD_TO_CART reads
     * options[2] and options[5] directly, so it needs the five-argument constructor.
     */
    String[] options;
    DrawerLayout drawerLayout;
    private String optionType;

    public CartLoadTask(String optionType, LoadingDialog progressDialog, Context context, DrawerLayout drawerLayout) {
        this.optionType = optionType;
        this.listener = progressDialog;
        this.context = context;
        this.drawerLayout = drawerLayout;
    }

    public CartLoadTask(String optionType, LoadingDialog progressDialog, Context context, DrawerLayout drawerLayout, String[] options) {
        this.optionType = optionType;
        this.listener = progressDialog;
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.options = options;
    }

    /**
     * Nothing is shown here; for OPTION_ADD_TO_CART the loading dialog first appears when the
     * chained AddToCartTask runs its own onPreExecute.
     */
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetch();
    }

    @Override
    protected void onPostExecute(Object o) {
        ApiResponseModel responseModel = (ApiResponseModel) o;
        super.onPostExecute(responseModel);
        if (responseModel != null) {
            try {

                // As in AddToCartTask, the body is tokenised before the status checks, so a body
                // that is not JSON goes to the catch.
                Object object = new JSONTokener(responseModel.responseMessage).nextValue();
                AppUtils.logDebug();
                AppUtils.logDebug();
                AppUtils.logDebug();
                new StringBuilder("Response Status: ").append(responseModel.statusCode);
                AppUtils.logError();
                new StringBuilder("Response Message: ").append(responseModel.responseMessage);
                AppUtils.logError();

                if (responseModel.statusCode == 504) { //Request TimeOut/Socket TimeOut
                    Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    return;
                } else if (responseModel.statusCode == 401) { //Invalid Token
                    AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    return;
                }

                if (object instanceof JSONObject) {
                    String error = new JSONObject(responseModel.responseMessage).getString("message");
                    Snackbar snackbar = Snackbar.make(drawerLayout, error, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                    AppUtils.logDebug();
                    return;
                }

                if (object instanceof JSONArray) {

                    // An array reply is reported as a bad request and ends the task.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(object);
                    AppUtils.logError();
                    return;
                }

                // Reaching here means the reply was a bare JSON value; it is passed through
                // AppUtils.stripQuotes before being stored.
                String strObject = AppUtils.stripQuotes(responseModel.responseMessage);
                if (options != null) {
                    // Writing into the caller's array is how the quote id reaches AddToCartTask,
                    // which takes options[1] as its quoteId.
                    options[1] = strObject;
                }
                AppUtils.putStringPref("quote_id", AppUtils.stripQuotes(strObject));
                new StringBuilder("Token: ").append(object.toString());
                AppUtils.logError();
                new StringBuilder("Token: ").append(object.toString());
                AppUtils.logDebug();

                // optionType must not be null, or the switch throws NullPointerException. An
                // unrecognised value ends the task after the quote id has been stored.
                switch (optionType) {
                    case "OPTION_ADD_TO_CART":
                        // Both option ids equal to "0" means the cart request goes out with no
                        // productOption. Otherwise both pairs are sent, e.g. options[2]="5" and
                        // options[5]="0" still builds two entries.
                        if (options[2].equalsIgnoreCase("0") && options[5].equalsIgnoreCase("0")) {
                            AddToCartTask addToCartTask = new AddToCartTask(context, listener, drawerLayout, options, null);
                            addToCartTask.execute();
                        } else {
                            JSONArray customOptions = buildCustomOptions();
                            AddToCartTask addToCartTask = new AddToCartTask(context, listener, drawerLayout, options, customOptions);
                            addToCartTask.execute();
                        }
                        break;
                    case "OPTION_LOAN_APPLICATION":
                        // The loan dialog always gets both option pairs, along with the shared
                        // loading dialog and drawer.
                        JSONArray customOptions = buildCustomOptions();
                        Dialog loanDialog = new TractorLoanDialog(context, listener, drawerLayout, options, customOptions);
                        loanDialog.show();
                        loanDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        break;
                    case "OPTION_EXCHANGE":
                        // The exchange dialog does not receive the options array.
                        Dialog dialog = new TractorExchangeDialog(context, listener, drawerLayout);
                        dialog.show();
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String error = context.getResources().getString(R.string.bad_request_error);
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                new StringBuilder("Error: ").append(e.getMessage());
                AppUtils.logError();
            }
        } else {
            if (responseModel != null) {
                throw new RuntimeException(context.getString(R.string.throw_exception));
            } else {
                String error = context.getResources().getString(R.string.bad_request_error);
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds [{optionId: options[2], optionValue: options[3]}, {optionId: options[5], optionValue:
     * options[6]}]. Both objects are added only after both are built, so any exception (options
     * being null, or having fewer than seven entries) is swallowed and an empty array is returned.
     */
    private JSONArray buildCustomOptions() {
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject option1 = new JSONObject();
            option1.put("optionId", options[2]);
            option1.put("optionValue", options[3]);

            JSONObject option2 = new JSONObject();
            option2.put("optionId", options[5]);
            option2.put("optionValue", options[6]);

            jsonArray.put(option1);
            jsonArray.put(option2);
        } catch (Exception e) {

        }

        return jsonArray;
    }

    /**
     * POSTs with no body to the customer's cart endpoint, localised by the saved language
     * preference and authorised with the stripped customer token; the raw response model goes to
     * onPostExecute.
     */
    private ApiResponseModel fetch() {

        String stringUrl, language, customer_token;
        language = AppUtils.getStringPref("prefer_language");
        stringUrl = "https://www.tractorstore.example/rest/" + language + "/V1/carts/mine";
        customer_token = AppUtils.getStrippedToken("customer_token");
        AppUtils.logDebug();
        AppUtils.logDebug();

        ApiRequester apiRequester = new ApiRequester(context);
        return apiRequester.sendRequest(stringUrl, customer_token, "POST", null);
    }
}
