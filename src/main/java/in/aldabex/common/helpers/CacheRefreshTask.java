/*
 * Runs one home-data request on a background thread, writes the raw answer to a private file,
 * parses the first array element into the shared static homeData and hands the result to the
 * listener on the main thread. On a non-200 status, a non-array answer, or an I/O or JSON error,
 * the listener gets null and homeData keeps its earlier value.
 */
package in.aldabex.common.helpers;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.home.HomeScreenDataModel;
import in.aldabex.util.ApiRequester;

/**
 * Fetches the home screen data with the customer token, keeps the answer in the app's file
 * "home.txt" (read when the app starts without a connection), holds the parsed data in homeData
 * and tells the listener, if any.
 */
public class CacheRefreshTask extends AsyncTask<Void, Void, HomeScreenDataModel> {

    /** Told when fresh home data has been fetched. */
    public interface HomeDataListener {
        void onHomeDataLoaded(HomeScreenDataModel homeScreenDataModel);
    }

    /** The latest home data, shared by the home screen and its sections. */
    public static HomeScreenDataModel homeData;

    private final Context context;
    private final HomeDataListener listener;

    public CacheRefreshTask(Context context, HomeDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected HomeScreenDataModel doInBackground(Void... voids) {
        String url = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-home";
        ApiResponseModel responseModel = new ApiRequester(context).sendRequest(url, AppUtils.getStrippedToken("customer_token"), "GET", null);
        // Any status other than 200 returns null before the file is opened, so the copy saved by
        // the last success stays in place.
        if (responseModel.statusCode != HttpURLConnection.HTTP_OK) return null;
        try {
            // The file is written before the JSON is checked, so a server message (an object) also
            // replaces the saved copy; MODE_PRIVATE overwrites the whole file rather than
            // appending to it.
            FileOutputStream out = context.openFileOutput("home.txt", Context.MODE_PRIVATE);
            out.write(responseModel.responseMessage.getBytes(StandardCharsets.UTF_8));
            out.close();
            // An object is a message from the server; the data is the first element of an array.
            Object json = new JSONTokener(responseModel.responseMessage).nextValue();
            if (json instanceof JSONArray) {
                // Only element 0 is used; an empty array makes getJSONObject throw JSONException,
                // which ends in the null result.
                homeData = JsonHelper.fromJson(((JSONArray) json).getJSONObject(0).toString(), HomeScreenDataModel.class);
                return homeData;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(HomeScreenDataModel homeScreenDataModel) {
        // Runs on the main thread and passes null on every failure, so the listener must accept
        // null.
        if (listener != null) listener.onHomeDataLoaded(homeScreenDataModel);
    }
}
