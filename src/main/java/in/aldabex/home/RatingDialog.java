/*
 * Collects a star rating and an optional comment for a demo or service request, and posts them as
 * JSON to a REST endpoint. The constructor fills the layout from the given strings and hides any
 * view whose text is empty or "null". A listener keeps the rating field in step with the rating
 * bar. Submit checks that the rating is at least one star, then runs SubmitFeedbackTask, which
 * reads the comment on the UI thread, sends the request in the background and reports the outcome
 * through snackbars, toasts or a submitted dialog.
 */
package in.aldabex.home;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RatingDialog extends Dialog implements View.OnClickListener {
    private static final String className = "in.aldabex.home.h";
    ImageView closeButton;
    private TextView ratingForView;
    private ScrollView scrollView;
    private EditText commentInput;
    private Button submitButton;
    private RatingBar ratingBar;
    private CircleImageView profileImageView;
    private TextView profileNameView, overallView;
    private Context context;
    private String requestId = "";
    private String ratingSubtitle = "";
    private String requestType = "";
    private String ratingFor = "";
    private String profileName = "";
    private String profileImageUrl = "";
    private String overallText = "";
    private LoadingDialog loadingDialog;
    /**
     * Latest value from the rating bar listener; it starts at 0.0, so pressing submit without
     * touching the bar fails the one-star check in onClick.
     */
    private Float rating = 0.0F;
    private Boolean dismissOnSuccess = Boolean.FALSE;
    private DrawerLayout drawerLayout;

    /**
     * Any display string may be null, empty or the literal "null", and each such value hides its
     * view. requestType is only read later, to choose the endpoint and the id key.
     */
    public RatingDialog(Context context, DrawerLayout drawerLayout, String requestId, String ratingSubtitle, String requestType, String ratingFor, String profileName, String profileImageUrl, String overallText, Boolean dismissOnSuccess) {
        super(context);
        // The window feature has to be requested before setContentView, which Android refuses once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it open; the close button and a
        // status-1 response are what dismiss it.
        this.setCancelable(false);
        this.setContentView(R.layout.dialog_rating);
        loadingDialog = new LoadingDialog(context);
        this.drawerLayout = drawerLayout;
        this.context = context;
        this.requestId = requestId;
        this.ratingSubtitle = ratingSubtitle;
        this.requestType = requestType;
        this.ratingFor = ratingFor;
        this.profileName = profileName;
        this.profileImageUrl = profileImageUrl;
        this.overallText = overallText;
        this.dismissOnSuccess = dismissOnSuccess;
        this.ratingForView = findViewById(R.id.tvRatingFor);
        this.scrollView = findViewById(R.id.scrollView);
        this.commentInput = findViewById(R.id.inputComment);
        this.submitButton = findViewById(R.id.btnSubmit);
        this.ratingBar = findViewById(R.id.ratingBar);
        this.profileImageView = findViewById(R.id.ivProfileImage);
        this.profileNameView = findViewById(R.id.tvRatingProfileName);
        this.overallView = findViewById(R.id.tvRatingOverall);
        this.closeButton = findViewById(R.id.close_dialog_button);
        // Every change is copied into the rating field, whether it comes from the user or from
        // code, and onClick reads it there.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                RatingDialog.this.rating = rating;
            }
        });
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // String.equalsIgnoreCase returns false for a null argument, so a null URL reaches the
        // final null check without throwing. Picasso shows user_icon while loading and when
        // loading fails.
        if (!"".equalsIgnoreCase(this.profileImageUrl) && !"null".equalsIgnoreCase(this.profileImageUrl) && this.profileImageUrl != null) {
            Picasso.get().load(this.profileImageUrl).error(R.drawable.user_icon).placeholder(R.drawable.user_icon).into(this.profileImageView, null);
        }
        if (!"".equalsIgnoreCase(this.ratingFor) && !"null".equalsIgnoreCase(this.ratingFor) && this.ratingFor != null) {
            // For example, ratingFor "Tractor" and subtitle "A1" give the rating_for text, then "
            // Tractor", a line break and "(A1)". The subtitle itself is not checked.
            this.ratingForView.setText(this.context.getResources().getString(R.string.rating_for) + " " + this.ratingFor + "\n(" + this.ratingSubtitle + ")");
        } else {
            this.ratingForView.setVisibility(View.GONE);
        }
        if (!"".equalsIgnoreCase(this.profileName) && !"null".equalsIgnoreCase(this.profileName) && this.profileName != null) {
            this.profileNameView.setText(this.profileName);
        } else {
            this.profileNameView.setVisibility(View.GONE);
        }
        if (!"".equalsIgnoreCase(this.overallText) && !"null".equalsIgnoreCase(this.overallText) && this.overallText != null) {
            this.overallView.setText(this.overallText);
        } else {
            // The star is made INVISIBLE rather than GONE, so it still takes up its space in the
            // layout.
            this.overallView.setVisibility(View.GONE);
            findViewById(R.id.ivStar).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // A value below 1.0, such as 0.5, shows error_rating and sends nothing. Each valid
            // press starts a new task.
            if (rating < 1.0F) {
                Snackbar.make(scrollView, context.getResources().getString(R.string.error_rating), Snackbar.LENGTH_SHORT).show();
            } else {
                new SubmitFeedbackTask().execute();
            }
        }
        // The close button is matched by reference, while submit is matched by id.
        if (v == closeButton) {
            RatingDialog.this.dismiss();
        }
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread. The comment field is written in onPreExecute before the background step reads
     * it.
     */
    public final class SubmitFeedbackTask extends AsyncTask<String, String, ApiResponseModel> {
        String comment;

        /**
         * Builds the URL from the preferred-language pref and the request type, and the body from
         * the id, rating and comment. It returns whatever ApiRequester gives back, and
         * onPostExecute handles a null result.
         */
        private ApiResponseModel sendFeedback() {
            ApiResponseModel result = null;
            // All double quotes are removed from the stored token, so a value saved as "abc" with
            // quotes becomes abc.
            final String customerToken = AppUtils.getStringPref("customer_token").replaceAll("\"", "");

            String url;
            String ratingUrl = "https://www.app.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/";

            AppUtils.printStacktrace();
            AppUtils.printStacktrace();

            JSONObject jsonObject;
            String idFormat = "";
            // "demo_request" uses the demo_id key and the doorstep demo path; "service_request"
            // uses srid and the service feedback path. Any other type posts to the bare base URL
            // with an empty-string id key.
            if ("demo_request".equalsIgnoreCase(requestType)) {
                idFormat = "demo_id";
                url = ratingUrl + "doorstep-demo-feedback";
            } else if ("service_request".equalsIgnoreCase(requestType)) {
                idFormat = "srid";
                url = ratingUrl + "escorts/add-service-request-feedback";
            } else {
                url = ratingUrl;
            }

            String jsonStr = "";
            try {
                jsonObject = new JSONObject();
                jsonObject.put(idFormat, RatingDialog.this.requestId);
                // The rating is sent as text, so 4.0F becomes "4.0".
                jsonObject.put("rating", String.valueOf(RatingDialog.this.rating));
                jsonObject.put("comment", comment);
                jsonStr = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ApiRequester apiRequester = new ApiRequester(context);
            result = apiRequester.sendRequest(url, customerToken, "POST", jsonStr);

            return result;
        }

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
            // Views are read here because this runs on the UI thread; the trimmed comment may be
            // empty.
            comment = commentInput.getText().toString().trim();
        }

        @Override
        protected final ApiResponseModel doInBackground(String... strings) {
            return this.sendFeedback();
        }

        @Override
        protected final void onPostExecute(ApiResponseModel result) {
            // The loading dialog closes before any branch runs, so it also closes on errors.
            loadingDialog.dismiss();
            if (result != null) {
                try {
                    // nextValue peeks at the top-level JSON type so the body can be handled as
                    // either an object or an array. A body that is not JSON throws, and the catch
                    // below only prints the trace.
                    Object json = new JSONTokener(result.responseMessage).nextValue();
                    StatusMessageModel statusMessageModel = null;
                    int statusCode = 0;
                    String statusMessage = "";
                    AppUtils.printStacktrace();
                    AppUtils.printStacktrace();
                    AppUtils.printStacktrace();
                    new StringBuilder("Response Status: ").append(result.statusCode);
                    AppUtils.printLog();
                    new StringBuilder("Response Message: ").append(result.responseMessage);
                    AppUtils.printLog();
                    // A 504 shows a timeout toast, and a 401 shows the session-expired snackbar
                    // keyed to the customer_token pref. Other codes fall through to parsing the
                    // body.
                    if (result.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {
                        // An object response counts as message only: its "message" is shown both
                        // as a snackbar and as a toast, and the dialog stays open. A missing
                        // "message" key throws and is caught below.
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = new JSONObject(result.responseMessage);
                            String message = jsonObject.getString("message");
                            Snackbar.make(scrollView, message, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            AppUtils.printLog();
                            AppUtils.printStacktrace();
                        } else if (json instanceof JSONArray) {
                            // For an array response only the first element is read. Its message
                            // always goes to the submitted dialog, and only a status of 1 closes
                            // this rating dialog.
                            JSONArray jsonArray = new JSONArray(result.responseMessage);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            new JsonHelper<>();
                            statusMessageModel = (StatusMessageModel) JsonHelper.fromJson(jsonObject.toString(), StatusMessageModel.class);
                            statusCode = statusMessageModel.getStatus();
                            statusMessage = statusMessageModel.getMessage();
                            AppUtils.showRequestSubmittedDialog(context, statusMessage);
                            if (statusCode == 1) {
                                RatingDialog.this.dismiss();
                                dismissOnSuccess.booleanValue();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result from ApiRequester shows the missing_information snackbar.
                Snackbar.make(scrollView, context.getResources().getString(R.string.missing_information), Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
