/*
 * Posts an empty JSON body with no token to the token endpoint on a background thread and, on
 * status 200, stores the answer as the admin token.
 */
package in.aldabex.common.helpers;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.net.HttpURLConnection;

import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.util.ApiRequester;

/**
 * Gets a fresh admin token when the login screen opens. Requests made before the customer signs
 * in (sending the code, countries) are signed with it. The token endpoint answers a request that
 * carries no mobile number and no code with the admin token, as a JSON string.
 */
public class SessionRefreshTask extends AsyncTask<Void, Void, ApiResponseModel> {

    private final Context context;

    public SessionRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    protected ApiResponseModel doInBackground(Void... voids) {
        String url = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-token";
        // The empty token string and the empty object body make up the anonymous request that the
        // endpoint answers with the admin token.
        return new ApiRequester(context).sendRequest(url, "", "POST", new JSONObject());
    }

    @Override
    protected void onPostExecute(ApiResponseModel responseModel) {
        // Any failure keeps the token already stored, if any.
        if (responseModel.statusCode == HttpURLConnection.HTTP_OK) {
            // trim removes whitespace around the body before stripQuotes is applied to the JSON
            // string.
            AppUtils.putStringPref("admin_token", AppUtils.stripQuotes(responseModel.responseMessage.trim()));
        }
    }
}
