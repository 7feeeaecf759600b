/*
 * Shows one notification's detail: it first shows the heading and body passed in through the
 * arguments, then, if the network is up, fetches the full record by id and replaces the title,
 * body and date with the server's values. Arguments are read into fields in onCreateView, which
 * onViewCreated then displays and which the background task uses for its request.
 * NotificationDetailTask fills an ApiResponseModel with a status code and body text in
 * doInBackground, and onPostExecute chooses a branch from that code and from whether the body
 * parses as a JSON object or a JSON array. The context field is set in onAttach and cleared in
 * onDetach, and onPostExecute stops early when it is null.
 */
package in.aldabex.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.TimeAgoFormatter;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationDetailFragment extends Fragment {
    private static String LOG_TAG = "c";
    private Context context;
    private View rootView;
    private DrawerLayout drawerLayout;
    private TextView toolbarHeadingView;
    private LoadingDialog loader;
    String notificationId = "";
    String notificationHeading = "";
    String notificationData = "";

    TextView titleView;
    TextView dateView;
    TextView descriptionView;
    public NotificationDetailFragment() {
    }

    /**
     * The three values are stored in the argument Bundle under keys that onCreateView reads back,
     * so they survive the system recreating the fragment.
     */
    public static NotificationDetailFragment newInstance(String id,
                                                         String heading, String data) {

        Bundle args = new Bundle();

        args.putString("notificationId", id);
        args.putString("notificationHeading", heading);
        args.putString("notificationData", data);

        NotificationDetailFragment fragment = new NotificationDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_detail, container, false);
        // The drawer comes from the hosting activity, not from this fragment's layout, and serves
        // as the snackbar anchor in onPostExecute; getActivity() must be non-null at this point.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loader = new LoadingDialog(getActivity());
        toolbarHeadingView = rootView.findViewById(R.id.toolbarHeading);
        titleView = rootView.findViewById(R.id.notificationTitle);
        dateView = rootView.findViewById(R.id.notificationDateTextView);
        descriptionView = rootView.findViewById(R.id.notificationDescriptionTextView);
        // With no arguments, the three fields keep their empty initial values, and onViewCreated
        // treats those as nothing to show.
        Bundle bundle = getArguments();
        if (bundle != null) {
            notificationId = bundle.getString("notificationId", "");
            notificationHeading = bundle.getString("notificationHeading", "");
            notificationData = bundle.getString("notificationData", "");


        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (toolbarHeadingView != null) {
            toolbarHeadingView.setText(getString(R.string.notification_detail));
        }
        // The heading is shown only when it is non-empty and not the literal text "null" (case
        // ignored); otherwise the layout's own text stays. The description below follows the same
        // rule.
        if (!"".equalsIgnoreCase(notificationHeading) && notificationHeading != null && !"null".equalsIgnoreCase(notificationHeading)) {
            titleView.setText("" + notificationHeading);
        }
        if (!"".equalsIgnoreCase(notificationData) && notificationData != null && !"null".equalsIgnoreCase(notificationData)) {
            descriptionView.setText("" + notificationData);
        }
        // Without a network connection nothing is fetched and no message appears, so only the
        // passed-in text is shown.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new NotificationDetailTask().execute();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    final class NotificationDetailTask extends AsyncTask<Object, Object, ApiResponseModel> {
        private String timeoutMessage;

        private NotificationDetailTask() {
        }

        @Override
        protected void onPreExecute() {
            // The timeout text is resolved here on the main thread, right after execute() in
            // onViewCreated, so doInBackground can use it without touching the context.
            timeoutMessage = context.getResources().getString(R.string.connection_timeout);
            loader.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Object... params) {
            ApiResponseModel apiResponse = null;

            String urlStr = "https://www.notify-api.example/rest/V1/notification/detail/" + notificationId;
            String auth = AppUtils.getStrippedToken("customer_token");
            AppUtils.noOpA();
            AppUtils.noOpA();
            apiResponse = new ApiResponseModel();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) AppUtils.openApiConnection("GET", urlStr, auth, "application/json; charset=UTF-8",null);
                apiResponse.statusCode = conn.getResponseCode();
                int statusCode = conn.getResponseCode();
                InputStream inputStream;
                // Only HTTP 200 reads the normal stream. Every other code reads the error stream,
                // so the body of a failed response also becomes responseMessage.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                } else {
                    inputStream = conn.getErrorStream();
                }
                apiResponse.responseMessage = AppUtils.readStreamToString(inputStream);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                apiResponse.statusCode = 504;
                apiResponse.responseMessage = timeoutMessage;
            } catch (IOException e) {
                e.printStackTrace();
                apiResponse.statusCode = 400;
                apiResponse.responseMessage = String.valueOf(e.getMessage());
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            return apiResponse;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponse) {
            super.onPostExecute(apiResponse);
            // The loader is dismissed before the detach check, so it does not stay on screen when
            // the fragment has gone.
            loader.dismiss();
            if (context == null) {
                return;
            }
            if (apiResponse != null) {
                try {
                    // For 504 and 401 the body is not tokenized, since the 504 body is plain
                    // timeout text. For other codes, text that is not JSON yields a non-JSON value
                    // and reaches the last else branch, and malformed JSON throws into the catch
                    // below.
                    Object json = (apiResponse.statusCode == 504 || apiResponse.statusCode == 401) ? null : new JSONTokener(apiResponse.responseMessage).nextValue();

                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(NotificationDetailFragment.this.context, NotificationDetailFragment.this.context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    }  else if( apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token",context);
                    }else if (json instanceof JSONObject) {
                        JSONObject obj = new JSONObject(apiResponse.responseMessage);
                        String message = obj.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT)
                                .show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.noOpA();
                    } else if (json instanceof JSONArray) {
                        JSONArray arr = new JSONArray(apiResponse.responseMessage);
                        JSONObject obj = arr.getJSONObject(0);
                        JsonHelper<NotificationDetailModel> jsonHelper = new JsonHelper<>();
                        NotificationDetailModel notificationDetailModel = jsonHelper.fromJson(obj.toString(), NotificationDetailModel.class);
                        if (notificationDetailModel != null) {
                            if (notificationDetailModel.getDetail() != null) {
                                    titleView.setText("" + notificationDetailModel.getDetail().getTitle());
                                    descriptionView.setText("" + notificationDetailModel.getDetail().getBody());
                                // The date is converted only when created_at is non-empty and not
                                // "null". The parsed time goes to formatTimeAgo, and the result is
                                // shown only if it is neither null nor "null".
                                if (!"".equalsIgnoreCase(notificationDetailModel.getDetail().getCreated_at()) &&
                                        !"null".equalsIgnoreCase(notificationDetailModel.getDetail().getCreated_at()) &&
                                        notificationDetailModel.getDetail().getCreated_at() != null) {
                                    Long cmntTime = AppUtils.parseDateTimeOrNull("" + notificationDetailModel.getDetail().getCreated_at());
                                    String timeText = TimeAgoFormatter.formatTimeAgo(context, cmntTime);
                                    if (!"null".equalsIgnoreCase(String.valueOf(timeText)) && timeText != null) {
                                        dateView.setText(String.valueOf(timeText));
                                    }
                                }
                            }
                        } else {
                            descriptionView.setText(context.getResources().getString(R.string.bad_request_error));
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // Every handled branch returns here, so the trailing toast runs only after a
                    // JSONException.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (apiResponse != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
            Toast.makeText(NotificationDetailFragment.this.context, NotificationDetailFragment.this.context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }
}
