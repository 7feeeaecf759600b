/*
 * Requests the shared settings on a background thread and, back on the main thread, copies every
 * key of the first array element into string preferences. Nothing is written on a non-200 status,
 * a non-array answer or a parse error, so the values from an earlier run remain.
 */
package in.aldabex.common.helpers;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.HttpURLConnection;
import java.util.Iterator;

import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.util.ApiRequester;

/**
 * Fetches the app-wide settings (social links, toll-free number, web and media URLs, policy
 * pages, app update, currency, map key) with the admin token and keeps each one in preferences
 * under its own name, where the screens read them.
 */
public class FetchCommonDataTask extends AsyncTask<Void, Void, ApiResponseModel> {

    private final Context context;

    public FetchCommonDataTask(Context context) {
        this.context = context;
    }

    @Override
    protected ApiResponseModel doInBackground(Void... voids) {
        String url = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-common-data";
        // The request is signed with the stored admin token, not with the customer token.
        return new ApiRequester(context).sendRequest(url, AppUtils.getStrippedToken("admin_token"), "GET", null);
    }

    @Override
    protected void onPostExecute(ApiResponseModel responseModel) {
        if (responseModel.statusCode != HttpURLConnection.HTTP_OK) return;
        try {
            // The settings come as the first element of an array, like the other list answers.
            Object json = new JSONTokener(responseModel.responseMessage).nextValue();
            if (json instanceof JSONArray) {
                JSONObject settings = ((JSONArray) json).getJSONObject(0);
                Iterator<String> keys = settings.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every value is stored as text, so a screen that reads a number or a flag
                    // must parse it back; keys that are absent from this answer keep their old
                    // values.
                    AppUtils.putStringPref(key, settings.optString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
