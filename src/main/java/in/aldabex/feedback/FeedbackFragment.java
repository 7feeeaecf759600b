/*
 * A feedback form that requires a non-blank title and comment, checks the network, then runs
 * SendFeedbackTask. The task posts {"feedbackData": {"title", "comment"}} with the customer token
 * and keeps the loader shown while the request runs. Its reply is read by status code and by
 * whether the body is a JSON object or array. On status 1 the fields are cleared, the back stack
 * is popped and a HomeFragment is added to the container.
 */
package in.aldabex.feedback;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.databinding.FeedbackBaseBinding;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.HomeFragment;
import in.aldabex.util.ApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FeedbackFragment extends Fragment {
    private static final String TAG = "a";
    DrawerLayout drawerLayout;
    EditText commentEditText;
    TextView heading;
    EditText titleEditText;
    TextView saveButton;
    private LoadingDialog loader;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = ((FeedbackBaseBinding) DataBindingUtil.inflate(layoutInflater, R.layout.form_send_feedback, viewGroup, false)).getRoot();
        heading = rootView.findViewById(R.id.toolbarHeading);
        this.heading.setText(R.string.feedback);
        this.drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        this.titleEditText = rootView.findViewById(R.id.freeevaluation_edt_hours);
        this.commentEditText = rootView.findViewById(R.id.edt_comment);
        this.saveButton = rootView.findViewById(R.id.saveButton);
        // Built from the activity, which exists here because onCreateView runs only after the
        // fragment is attached.
        this.loader = new LoadingDialog(getActivity());
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The title is checked before the comment, and both are trimmed, so spaces alone
                // fail. Only the first failing field gets the error, focus and toast.
                if (FeedbackFragment.this.titleEditText.getText().toString().trim().length() > 0) {
                    if (FeedbackFragment.this.commentEditText.getText().toString().trim().length() > 0) {
                        if (AppUtils.isNetworkAvailable(FeedbackFragment.this.getActivity())) {
                            new SendFeedbackTask().execute(new Void[0]);
                        } else {
                            AppUtils.showNoInternetDialog(FeedbackFragment.this.getActivity());
                        }
                    } else {
                        FeedbackFragment.this.commentEditText.setError(FeedbackFragment.this.getString(R.string.comment_alert_msg));
                        FeedbackFragment.this.commentEditText.requestFocus();
                        Toast.makeText(FeedbackFragment.this.getActivity(), FeedbackFragment.this.getString(R.string.comment_alert_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    FeedbackFragment.this.titleEditText.setError(FeedbackFragment.this.getString(R.string.title_alert_msg));
                    FeedbackFragment.this.titleEditText.requestFocus();
                    Toast.makeText(FeedbackFragment.this.getActivity(), FeedbackFragment.this.getString(R.string.title_alert_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }

    final class SendFeedbackTask extends AsyncTask {
        private SendFeedbackTask() {
        }

        /**
         * Sends the same trimmed text that the click handler checked.
         */
        private ApiResponseModel sendFeedback() {
            String url = "https://www.app-backend.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/customer/feedback";
            String strippedToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            JSONObject requestJson = new JSONObject();
            try {
                JSONObject feedbackJson = new JSONObject();
                feedbackJson.put("title", titleEditText.getText().toString().trim());
                feedbackJson.put("comment", commentEditText.getText().toString().trim());
                requestJson.put("feedbackData", feedbackJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("json value",requestJson.toString());
            return new ApiRequester(getActivity()).sendRequest(url, strippedToken, "POST", requestJson);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return sendFeedback();
        }

        @Override
        protected final void onPostExecute(Object result) {
            ApiResponseModel apiResponseModel = (ApiResponseModel) result;
            super.onPostExecute(apiResponseModel);
            // The loader is closed before the detach check, so it closes even when no message can
            // be shown.
            loader.dismiss();
            // Every branch below needs the activity for toasts or navigation, so a detached
            // fragment returns without any message.
            if (getActivity() == null) {
                return;
            }
            if (apiResponseModel != null) {
                try {
                    // The body is parsed before the status checks, so a body that is not valid
                    // JSON, such as an empty one, throws here and shows the bad-request toast even
                    // for 504 or 401.
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logMessage();
                    AppUtils.logMessage();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", getActivity());
                    } else if (json instanceof JSONObject) {
                        String message = new JSONObject(apiResponseModel.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        AppUtils.logMessage();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        // An empty array throws on getJSONObject(0) and ends in the catch.
                        JSONObject itemJson = new JSONArray(apiResponseModel.responseMessage).getJSONObject(0);
                        StatusMessageModel statusMessageModel = (StatusMessageModel) new JsonHelper().fromJson(itemJson.toString(), StatusMessageModel.class);
                        int status = statusMessageModel.getStatus();
                        String message = statusMessageModel.getMessage();
                        AppUtils.logMessage();
                        Snackbar.make(drawerLayout, String.valueOf(message), Snackbar.LENGTH_LONG).show();
                        // On success the fields, focus and error markers are reset before leaving
                        // the screen.
                        if (status == 1) {
                            titleEditText.setText("");
                            commentEditText.setText("");
                            titleEditText.requestFocus();
                            titleEditText.setError(null);
                            commentEditText.setError(null);
                            // Popping removes this fragment from its activity at once, so the
                            // activity is taken before the pop.
                            FragmentActivity activity = getActivity();
                            activity.getSupportFragmentManager().popBackStackImmediate();
                            // add rather than replace puts HomeFragment on top of whatever is
                            // still in the container, and the step is recorded on the back stack.
                            activity.getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).addToBackStack(HomeFragment.class.getName()).commit();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logMessage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logMessage();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                // A null response shows only the bad-request toast.
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {
            loader.show();
            super.onPreExecute();
        }
    }
}
