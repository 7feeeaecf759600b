/*
 * Shows the details of one service request and lets the customer rate it, cancel it or reschedule
 * it. onCreateView reads the request id, type and status from the arguments, binds the views and
 * starts ServiceDetailTask, which fetches the request over the network and fills the screen. The
 * three inner AsyncTask classes share the fragment's fields: the request id, the loader dialog,
 * the views and the values the detail load leaves behind (serviceManId, upcomingScheduleDate,
 * rating). Views must be bound before any task runs, and the serviceman and reschedule clicks rely
 * on values set by the latest detail load. A successful feedback submission reloads the screen
 * through showMessageAndReload.
 */
package in.aldabex.serviceRequest;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.dialog.RescheduleServiceFragment;
import in.aldabex.home.RatingDialog;
import in.aldabex.util.ApiRequester;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own click listener for the cancel card, the reschedule text, the feedback submit
 * button and the serviceman name, all routed through onClick by view id.
 */
public class ServiceDetailFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "k";
    private View rootView;
    private TextView rescheduleText;
    private LinearLayout parentLayout, amountLayout;
    private CardView cancelContainer;
    private TextView serviceTypeText, addressText, dateText, feedbackCommentText, amountText, servicemanNameText;
    private EditText commentEditText, cancelEditText;
    /**
     * Last value reported by the rating bar listener. FeedbackSubmitTask reads it as the rating it
     * sends. onClick only starts that task after checking that the bar itself is above zero.
     */
    Float ratingValue;
    private RatingBar ratingBar;
    private Button submitButton;
    private CircleImageView serviceManImage;
    DrawerLayout drawerLayout;
    /**
     * Request body built by FeedbackSubmitTask on the background thread and passed to the POST in
     * the same call.
     */
    private String feedbackJson;
    /**
     * Rating string from the server. When feedback already exists it is parsed with
     * Float.parseFloat to fill the read-only rating bar.
     */
    String rating;
    /**
     * Upcoming schedule date from the detail response with "N/A" removed. It is passed to the
     * reschedule dialog, and it must be non-blank for the reschedule and cancel controls to
     * appear.
     */
    String upcomingScheduleDate;
    String serviceType = "";
    String serviceStatus = "";
    /**
     * Serviceman id from the latest detail load, passed to ServiceRatingFragment when the name is
     * tapped.
     */
    String serviceManId;
    String imageUrl;
    private String statusValue;
    /**
     * Stays 0 when the fragment has no arguments. It is used in every request URL or body.
     */
    private int serviceRequestId = 0;
    private TextView toolbarHeading;
    /**
     * Rebuilt on each tap of the cancel card. CancelRequestTask dismisses it once a JSON array
     * response arrives.
     */
    private Dialog cancelDialog;
    /**
     * Each task shows this in onPreExecute and dismisses it at the start of onPostExecute,
     * whatever the result.
     */
    private LoadingDialog loader;
    Context context;
    private TextView statusText;
    private TextView statusLabel;
    private TextView rescheduledDateText;
    private TextView rescheduleLabel;

    // Static Methods
    public static ServiceDetailFragment newInstance(Bundle bundle) {
        // Expects "sr_id" as a string holding an integer, plus "service_type_str" and
        // "service_status_str". onCreateView reads these keys.
        ServiceDetailFragment fragment = new ServiceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds the views, applies the status passed in the arguments, then starts the detail load.
     * The network result later overwrites most of what is set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service_details, container, false);
        context = getActivity();
        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        servicemanNameText = rootView.findViewById(R.id.servicemanNameText);
        toolbarHeading.setText(R.string.service_details);
        loader = new LoadingDialog(getActivity());
        // The drawer layout belongs to the hosting activity and anchors every Snackbar here, so
        // the activity must contain R.id.drawerLayout.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        submitButton = rootView.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        ratingBar = rootView.findViewById(R.id.ratingBar);
        serviceManImage = rootView.findViewById(R.id.imageView2);
        amountLayout = rootView.findViewById(R.id.seviceHistorydetail_ll);
        rescheduleText = rootView.findViewById(R.id.text_reschedule);
        parentLayout = rootView.findViewById(R.id.parent_layout);
        cancelContainer = rootView.findViewById(R.id.serviceCancelContainer);
        cancelContainer.setOnClickListener(this);
        serviceTypeText = rootView.findViewById(R.id.serviceTypeText);
        dateText = rootView.findViewById(R.id.dateText);
        addressText = rootView.findViewById(R.id.addressText);
        amountText = rootView.findViewById(R.id.amountText);
        feedbackCommentText = rootView.findViewById(R.id.textsetdate);
        commentEditText = rootView.findViewById(R.id.commentTextArea);
        rescheduledDateText = rootView.findViewById(R.id.tv_rescheduled_date);
        rescheduleLabel = rootView.findViewById(R.id.tv_reschedule_label);
        statusText = rootView.findViewById(R.id.tvStatus);
        statusLabel = rootView.findViewById(R.id.tvStatusLabel);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Integer.parseInt throws if "sr_id" is not numeric. A missing key falls back to "0",
            // which gives request id 0.
            serviceRequestId = Integer.parseInt(bundle.getString("sr_id", "0"));
            serviceType = bundle.getString("service_type_str", "");
            serviceStatus = bundle.getString("service_status_str", "");
        }

        serviceTypeText.setText(context.getResources().getString(R.string.service_type) + ": " + serviceType);
        // Preliminary visibility taken from the list screen's status: "pending" in any case shows
        // reschedule and cancel. The stricter rule applied after the detail load replaces this.
        if (serviceStatus != null) {
            if (serviceStatus.equalsIgnoreCase("pending")) {
                rescheduleText.setVisibility(View.VISIBLE);
                cancelContainer.setVisibility(View.VISIBLE);
            } else {
                rescheduleText.setVisibility(View.GONE);
                cancelContainer.setVisibility(View.GONE);
            }
        }

        // Load service request details
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new ServiceDetailTask().execute();
        } else {
            parentLayout.setVisibility(View.GONE);
            AppUtils.showNoInternetDialog(getActivity());
        }

        // Rating Bar
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Only stores the value. The bar's own rating is checked again on submit.
                ratingValue = v;
            }
        });
        servicemanNameText.setOnClickListener(this);
        rescheduleText.setOnClickListener(this);


        return rootView;
    }

    /**
     * Toasts the message and reloads the details only when the network is available. Offline it
     * shows the no-internet dialog and drops the message.
     */
    public void showMessageAndReload(String message) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(context, String.valueOf(message), Toast.LENGTH_SHORT).show();
            new ServiceDetailTask().execute();
        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Dispatches on the clicked view's id. Each branch either opens a dialog or fragment, or
     * starts one of the inner tasks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serviceCancelContainer:
                try {
                    // A new dialog is built on every tap, and cancelEditText is rebound to its
                    // input, so CancelRequestTask always reads the comment typed into the latest
                    // dialog.
                    cancelDialog = new Dialog(context);
                    cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    cancelDialog.setCancelable(true);
                    cancelDialog.setContentView(R.layout.dialog_cencel_request);
                    ImageView declineBtn = cancelDialog.findViewById(R.id.close_dialog_button);
                    cancelEditText = cancelDialog.findViewById(R.id.edt_cencel_request);
                    TextView submitRequestButton = cancelDialog.findViewById(R.id.submit_request_btn);
                    declineBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelDialog.dismiss();
                        }
                    });
                    submitRequestButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                // The dialog stays open while the request runs. CancelRequestTask
                                // closes it when a JSON array comes back.
                                new CancelRequestTask().execute();
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    cancelDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.text_reschedule:

                // Removes a reschedule dialog already tagged "service_reschedule" before showing a
                // new one, so repeated taps do not stack copies. Adding the transaction to the
                // back stack lets Back close it.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("service_reschedule");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                // Passes the request id, the created date as currently displayed and
                // upcomingScheduleDate. Before the detail load finishes, these are the placeholder
                // text and null.
                RescheduleServiceFragment reschedule_fragment = RescheduleServiceFragment.newInstance(serviceRequestId, dateText.getText().toString(), upcomingScheduleDate);
                // The target fragment link gives the reschedule dialog a reference back to this
                // fragment.
                reschedule_fragment.setTargetFragment(this, 0);
                reschedule_fragment.show(ft, "service_reschedule");
                break;
            case R.id.submitButton:
                // The comment is checked before the rating, so only one message is shown. For
                // example, an empty comment with zero stars shows only the comment message.
                boolean isAllFieldNotEmpty = true;
                if (commentEditText.getText().toString().trim().equals("")) {
                    Snackbar.make(drawerLayout, getResources().getString(R.string.comment_section), Snackbar.LENGTH_SHORT).show();
                    isAllFieldNotEmpty = false;
                } else if (ratingBar.getRating() == 0) {
                    Snackbar.make(drawerLayout, getResources().getString(R.string.ratting_section), Snackbar.LENGTH_SHORT).show();
                    isAllFieldNotEmpty = false;
                }

                if (!isAllFieldNotEmpty) {
                    return;
                }

                // The request body is assembled in FeedbackSubmitTask from the comment and
                // ratingValue.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    new FeedbackSubmitTask().execute();
                } else {
                    Snackbar.make(drawerLayout, getResources().getString(R.string.internet_connection), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.servicemanNameText:
                // Adds the serviceman's rating screen over R.id.container and puts it on the back
                // stack, using the id from the latest detail load.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.container, ServiceRatingFragment.newInstance(serviceManId));
                transaction.addToBackStack(null);
                transaction.commit();
        }
    }

    /**
     * Loads the detail record with a GET on the language-specific REST path for serviceRequestId.
     */
    public final class ServiceDetailTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String urlAppend = "/V1/vendor/customer-service-request/" + serviceRequestId;
            // The stored token has its double quotes stripped before it is sent.
            String token = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            String request = "GET";
            String queryString = null;
            String requestUrl = "https://www.service-app.example/rest/" + AppUtils.getStringPref("prefer_language") + urlAppend;
            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(getActivity()).sendRequest(requestUrl, token, request, queryString);
        }

        @Override
        protected void onPostExecute(Object serviceResult) {
            // Response handling order: null shows a bad-request snackbar; 504 shows a timeout
            // toast; 401 expires the session; a JSON object is treated as an error carrying
            // "message"; a JSON array carries the detail record in its first element.
            final ApiResponseModel data = (ApiResponseModel) serviceResult;
            ServiceDetailModel detailModel;
            loader.dismiss();
            if (data != null) {
                try {
                    // The layout is made visible for any non-null response, including error
                    // responses.
                    parentLayout.setVisibility(View.VISIBLE);
                    Object json = new JSONTokener(data.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();
                    if ((data.statusCode).intValue() == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else {
                        if ((data.statusCode).intValue() == 401){
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        } else if (json instanceof JSONObject) {
                            String message = new JSONObject(data.responseMessage).getString("message");
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                            AppUtils.logDebug();
                        } else if (json instanceof JSONArray) {
                            JSONArray jsonObjectReader = new JSONArray(data.responseMessage);
                            JSONObject jsonObject = jsonObjectReader.getJSONObject(0);
                            JsonHelper detailHelper = new JsonHelper();
                            detailModel = (ServiceDetailModel) detailHelper.fromJson(jsonObject.toString(), ServiceDetailModel.class);
                            // Only status "1" updates the views. Any other value leaves the screen
                            // as it was.
                            if (detailModel.getStatus().equalsIgnoreCase("1")) {
                                // Reschedule Details
                                if (!TextUtils.isEmpty(detailModel.getSr_details().getScheduled_for())) {
                                    // The rescheduled date row appears only when scheduled_for is
                                    // non-empty.
                                    rescheduleLabel.setVisibility(View.VISIBLE);
                                    rescheduledDateText.setVisibility(View.VISIBLE);
                                    String e = detailModel.getSr_details().getScheduled_for();
                                    // The server sends a 24-hour style "yyyy-MM-dd HH:mm:ss"
                                    // string, which is shown as day, short month name, year and a
                                    // 12-hour time with AM/PM.
                                    String newFormat = AppUtils.reformatDate(e, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                                    rescheduledDateText.setText(newFormat);
                                } else {
                                    rescheduleLabel.setVisibility(View.GONE);
                                    rescheduledDateText.setVisibility(View.GONE);

                                }
                                // Status  Details
                                if (!TextUtils.isEmpty(detailModel.getSr_details().getStatus_str())) {
                                    // The status row is shown only when the server supplies a
                                    // status label.
                                    statusText.setVisibility(View.VISIBLE);
                                    statusLabel.setVisibility(View.VISIBLE);
                                    statusText.setText(detailModel.getSr_details().getStatus_str());
                                } else {
                                    statusText.setVisibility(View.GONE);
                                    statusLabel.setVisibility(View.GONE);
                                }

                                serviceTypeText.setText(getResources().getString(R.string.service_type) + " : " + detailModel.getSr_details().getSr_type_str());
                                String date = detailModel.getSr_details().getCreated_at();
                                String datefinalString = AppUtils.reformatDate(date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                                dateText.setText(datefinalString);
                                // Removes every literal "null" token from the address. For
                                // example, "12 Main St null" becomes "12 Main St ".
                                addressText.setText(detailModel.getSr_details().getCustomer_address().replace("null", ""));
                                // The amount row is hidden only for the exact string "0.00".
                                // "150.00" is shown as "₹ 150.00".
                                if (!detailModel.getSr_details().getAmount().equalsIgnoreCase("0.00")) {
                                    amountText.setText("₹ " + detailModel.getSr_details().getAmount());
                                    amountLayout.setVisibility(View.VISIBLE);
                                } else {
                                    amountLayout.setVisibility(View.GONE);
                                }
                                imageUrl = detailModel.getSr_details().getSd_image();
                                // With no image URL, the image view keeps whatever drawable it
                                // already had.
                                if (imageUrl != null && !"".equals(imageUrl)) {
                                    Picasso.get()
                                            .load(imageUrl)
                                            .placeholder(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_profile_vector))
                                            .into(serviceManImage, null);
                                }
                                String sdName = detailModel.getSr_details().getSd_name();
                                // Underlines the name so it reads as a link. Tapping it opens the
                                // serviceman's rating screen.
                                servicemanNameText.setText(Html.fromHtml("<u>" + sdName + "</u>"));
                                rating = detailModel.getSr_details().getRating();
                                serviceManId = detailModel.getSr_details().getSd_id();
                                statusValue = detailModel.getSr_details().getStatus();
                                // Removing "N/A" turns a missing date into an empty string, which
                                // disables reschedule and cancel in the check further down.
                                upcomingScheduleDate = detailModel.getSr_details().getUpcoming_schedule_date().replaceAll("N/A", "");
                                String feedbackComment = detailModel.getSr_details().getFeedback_comment();
                                String feedbackStatus = detailModel.getSr_details().getFeedback_status();
                                String statusId = detailModel.getSr_details().getStatus();
                                // Status "3" with feedback "1" shows the saved feedback read-only.
                                // Status "3" with feedback "0" opens an editable form and a rating
                                // dialog. Any other pair hides all feedback views. A non-numeric
                                // rating makes parseFloat throw, and the catch then skips every
                                // later update.
                                if ("3".equals(statusId) && "1".equals(feedbackStatus)) {
                                    submitButton.setVisibility(View.GONE);
                                    commentEditText.setVisibility(View.GONE);
                                    feedbackCommentText.setVisibility(View.VISIBLE);
                                    feedbackCommentText.setText(feedbackComment);
                                    ratingBar.setVisibility(View.VISIBLE);
                                    ratingBar.setRating(Float.parseFloat(rating));
                                    ratingBar.setIsIndicator(true);

                                } else if ("3".equals(statusId) && "0".equals(feedbackStatus)) {
                                    submitButton.setVisibility(View.VISIBLE);
                                    commentEditText.setVisibility(View.VISIBLE);
                                    feedbackCommentText.setVisibility(View.GONE);
                                    ratingBar.setVisibility(View.VISIBLE);
                                    ratingBar.setIsIndicator(false);
                                    // The dialog receives the request id, its display id, the
                                    // type, the serviceman's name and image, and the rating, all
                                    // as strings. It is non-cancelable, so the user must act on
                                    // it.
                                    RatingDialog ratingDialog = new RatingDialog(context, drawerLayout, serviceRequestId + "", "" + detailModel.getSr_details().getSr_id_str(), "service_request", "" + detailModel.getSr_details().getSr_type_str(), "" + detailModel.getSr_details().getSd_name(), "" + detailModel.getSr_details().getSd_image(), "" + detailModel.getSr_details().getRating(), true);
                                    ratingDialog.setCancelable(false);
                                    ratingDialog.show();

                                    // The window is sized after show(), so the dialog spans the
                                    // full width and wraps its height.
                                    ratingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                } else {
                                    submitButton.setVisibility(View.GONE);
                                    commentEditText.setVisibility(View.GONE);
                                    feedbackCommentText.setVisibility(View.GONE);
                                    ratingBar.setVisibility(View.GONE);
                                }
                                // Runs after the branch above, so feedback "0" always shows the
                                // availability message. For example, status "2" with feedback "0"
                                // still shows it even though the else branch had hidden the view.
                                if ("0".equals(feedbackStatus)) {
                                    feedbackCommentText.setVisibility(View.VISIBLE);
                                    feedbackCommentText.setText(detailModel.getSr_details().getSd_availability_msg());
                                }
                                // Reschedule and cancel stay available only while the request is
                                // pending, is not of type "Installation", and has a non-blank
                                // upcoming date.
                                if (detailModel.getSr_details().getStatus_str().equalsIgnoreCase("pending") &&
                                        !detailModel.getSr_details().getSr_type_str().equalsIgnoreCase("Installation") && upcomingScheduleDate.trim().length() > 0) {
                                    rescheduleText.setVisibility(View.VISIBLE);
                                    cancelContainer.setVisibility(View.VISIBLE);
                                } else {
                                    rescheduleText.setVisibility(View.GONE);
                                    cancelContainer.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse or field error is only printed, which can leave the screen partly
                    // filled.
                    e.printStackTrace();
                }
            } else {
                Snackbar.make(drawerLayout, getResources().getString(R.string.bad_request_error), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the rating and comment for this request, then reloads the details when the server
     * reports success.
     */
    public final class FeedbackSubmitTask extends AsyncTask {
        String comment;

        @Override
        protected void onPreExecute() {
            loader.show();
            // The comment is read here on the UI thread, because doInBackground must not touch
            // views.
            comment = commentEditText.getText().toString().trim();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Produces a body such as {"srid":12,"rating":"4.0","comment":"Good"}, since
                // String.valueOf on a Float of 4 gives "4.0".
                jsonObject.put("srid", serviceRequestId);
                jsonObject.put("rating", String.valueOf(ratingValue));
                jsonObject.put("comment", comment);

                feedbackJson = jsonObject.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            String urlAppend = "/V1/vendor/add-service-request-feedback";
            String token = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            String request = "POST";
            String queryString = feedbackJson;
            String requestUrl = "https://www.service-app.example/rest/" + AppUtils.getStringPref("prefer_language") + urlAppend;
            AppUtils.logDebug();
            AppUtils.logDebug();

            // If building the JSON failed, the body sent is whatever feedbackJson held before.
            return new ApiRequester(getActivity()).sendRequest(requestUrl, token, request, queryString);
        }

        @Override
        protected void onPostExecute(Object serviceResult) {
            ApiResponseModel data = (ApiResponseModel) serviceResult;

            loader.dismiss();
            if (data != null) {
                try {
                    Object json = new JSONTokener(data.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();
                    // Same order as the detail load: 504 timeout, 401 session expiry, a JSON
                    // object as an error message, a JSON array as the result.
                    if ((data.statusCode).intValue() == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if ((data.statusCode).intValue() == 401){
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);

                    } else if (json instanceof JSONObject) {
                        String message = new JSONObject(data.responseMessage).getString("message");

                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonObjectReader = new JSONArray(data.responseMessage);
                        JSONObject jsonObject = jsonObjectReader.getJSONObject(0);
                        JsonHelper requestHelper = new JsonHelper();
                        StatusMessageModel statusModel = (StatusMessageModel) requestHelper.fromJson(jsonObject.toString(), StatusMessageModel.class);
                        int status = statusModel.getStatus();
                        String message = statusModel.getMessage();
                        // The submitted dialog appears for every array response, whatever its
                        // status. Only status 1 clears the comment and triggers a reload.
                        AppUtils.showRequestSubmittedDialog(getActivity(), message);
                        if (status == 1) {
                            // Reload This Fragment..
                            commentEditText.setText("");
                            showMessageAndReload(message);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null response here shows the missing-information snackbar.
                Snackbar.make(drawerLayout, getResources().getString(R.string.missing_information), Snackbar.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Posts a cancellation with the reason typed into the cancel dialog.
     */
    public final class CancelRequestTask extends AsyncTask {
        String comment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader.show();
            // Reads from the field bound to the dialog built in onClick, so this task is only
            // started from that dialog.
            comment = cancelEditText.getText().toString().trim();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String jsonData = "";
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject mainObject = new JSONObject();
                jsonObject.put("srid", serviceRequestId);
                jsonObject.put("comment", comment);
                // The fields are nested under "srCancelData", for example
                // {"srCancelData":{"srid":12,"comment":"Not needed"}}.
                mainObject.put("srCancelData", jsonObject);

                jsonData = mainObject.toString();
                AppUtils.logDebug();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String urlAppend = "/V1/vendor/cancle-service-request";
            String token = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            String request = "POST";
            String queryString = jsonData;
            String requestUrl = "https://www.service-app.example/rest/" + AppUtils.getStringPref("prefer_language") + urlAppend;
            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(getActivity()).sendRequest(requestUrl, token, request, queryString);
        }

        @Override
        protected void onPostExecute(Object serviceResult) {
            ApiResponseModel data = (ApiResponseModel) serviceResult;

            loader.dismiss();
            if (data != null) {
                try {
                    Object json = new JSONTokener(data.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();
                    // This task has no separate 401 branch. A 401 with a JSON object body falls to
                    // the message toast below.
                    if ((data.statusCode).intValue() == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONObject) {
                        String message = new JSONObject(data.responseMessage).getString("message");
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonObjectReader = new JSONArray(data.responseMessage);
                        JSONObject jsonObject = jsonObjectReader.getJSONObject(0);
                        JsonHelper requestHelper = new JsonHelper();
                        StatusMessageModel model = (StatusMessageModel) requestHelper.fromJson(jsonObject.toString(), StatusMessageModel.class);
                        int status = model.getStatus();
                        String message = model.getMessage();
                        // On success the request can no longer be changed, so the cancel and
                        // reschedule controls are hidden. On any other status only the dialog
                        // closes.
                        if (status == 1) {
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_LONG).show();
                            cancelDialog.dismiss();
                            cancelContainer.setVisibility(View.GONE);
                            rescheduleText.setVisibility(View.GONE);
                        } else {
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_LONG).show();
                            cancelDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null response is reported with the connection-timeout message.
                Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
            }
        }
    }

}
