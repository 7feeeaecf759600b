/*
 * Sends this device's ANDROID_ID, the given Firebase token and os_type "1" as a POST on a
 * background thread via ApiRequester. On the main thread it then sets the
 * is_firebase_token_updated preference only when the reply is a JSON array whose first object has
 * status 1. The endpoint's language segment and the customer token are read from preferences when
 * the task is constructed, not when it runs.
 */
package in.aldabex.common.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.util.ApiRequester;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateCustomerTask extends AsyncTask<Object, ApiResponseModel, ApiResponseModel> {

    Context context;
    String tag = UpdateCustomerTask.class.getSimpleName();
    String firebaseToken;
    /**
     * Field initializers run in the constructor, so a language or token change after the task is
     * created is not picked up. Like any AsyncTask, an instance can be executed only once.
     */
    String updateUrl = "https://api.store.example/rest/" + AppUtils.getStringPref("prefer_language") +
            "/V1/update-customer";
    String customerToken = AppUtils.getStrippedToken("customer_token");

    public UpdateCustomerTask(Context context, String firebaseToken) {
        this.context = context;
        this.firebaseToken = firebaseToken;
    }

    private ApiResponseModel updateCustomer() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whatever
        // fields were already added.
        try {
            jsonObject.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("firebase_token", firebaseToken);
            jsonObject.put("os_type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppUtils.logDebug();
        AppUtils.logDebug();
        new StringBuilder("RequestJson: ").append(jsonObject.toString());
        AppUtils.logDebug();

        ApiResponseModel responseModel = new ApiRequester(context)
                .sendRequest(updateUrl, customerToken, "POST", jsonObject);

        return responseModel;
    }

    @Override
    protected ApiResponseModel doInBackground(Object... values) {
        return updateCustomer();
    }

    @Override
    protected void onPostExecute(ApiResponseModel apiResponseModel) {
        super.onPostExecute(apiResponseModel);
        try {
            if (apiResponseModel != null) {
                // nextValue looks at the first token to tell an object from an array. Plain text
                // yields a String, so neither branch runs, and an empty message throws
                // JSONException, which is caught below.
                JSONTokener tokener = new JSONTokener(apiResponseModel.responseMessage);
                Object response = tokener.nextValue();
                AppUtils.logDebug();
                AppUtils.logDebug();
                // Status 504 or 400 skips all handling, even when the body is valid JSON.
                if (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT ||
                        apiResponseModel.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    // error responses are ignored
                } else if (response instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(apiResponseModel.responseMessage);
                    // getString throws JSONException when "message" is missing. Either way nothing
                    // is stored for an object reply.
                    jsonObject.getString("message");
                    AppUtils.logDebug();

                } else if (response instanceof JSONArray) {
                    JSONArray jsonArray = new JSONArray(apiResponseModel.responseMessage);
                    // Only element 0 is read, and an empty array throws JSONException. optInt
                    // defaults to 0, so a missing status leaves the flag unset.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String message = jsonObject.optString("message");
                    int status = jsonObject.optInt("status");
                    new StringBuilder().append(message);
                    AppUtils.logDebug();
                    if (status == 1) {
                        AppUtils.putBooleanPref("is_firebase_token_updated", true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
