/*
 * A dialog that lets the user pick a new date and type a comment for one service request, then
 * posts both to the schedule endpoint and acts on the reply. newInstance stores the request id,
 * title and current schedule date in static fields, which showDatePicker and postSchedule read
 * later, so it must run before the dialog is shown. onCreateView binds the close, date and save
 * controls to onClick. The picker writes a day-month-year string into dateInput, and save starts
 * RescheduleTask. That task builds and sends the JSON body off the main thread, then parses the
 * response on it and, on success, tells the target fragment to reload.
 */
package in.aldabex.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.serviceRequest.ServiceDetailFragment;
import in.aldabex.util.ApiRequester;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RescheduleServiceFragment extends DialogFragment implements View.OnClickListener {

    private static final String logTag = "c";
    private LoadingDialog progressDialog;
    private TextView saveButton;
    RelativeLayout dateLayout;
    EditText commentInput, dateInput;
    ImageView closeButton;
    Context context;
    View rootView;
    /**
     * Static rather than per instance, so every open instance shares these values and the latest
     * newInstance call overwrites them.
     */
    static int serviceRequestId;
    static String scheduleDate, requestTitle;

    public RescheduleServiceFragment() {

    }

    /**
     * Opens a picker preset to today; the callback writes the chosen day as day-month-year with
     * the zero-based month shifted up by one and no zero padding, so a month index of 0 is written
     * as 1.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (datePicker, year1, month1, day1) -> dateInput.setText(day1 + "-" + (month1 + 1) + "-" + year1),
                year,
                month,
                day);
        try {
            Log.e("ScheduleDate=========",scheduleDate);
            // Only dates from today up to the current schedule date can be picked
            dialog.getDatePicker().setMaxDate(AppUtils.parseDateToMillis(scheduleDate));
            // One second before now keeps the current day selectable as the earliest day; if
            // parsing the schedule date throws, this line is skipped and the picker opens
            // unbounded.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();

    }

    /**
     * The arguments go into the shared static fields, not into the fragment's arguments bundle.
     */
    public static RescheduleServiceFragment newInstance(int serviceRequestIdLocal, String requestTitleLocal, String scheduleDateLocal) {
        RescheduleServiceFragment rescheduleServiceFragmentLocal = new RescheduleServiceFragment();
        serviceRequestId = serviceRequestIdLocal;
        scheduleDate = scheduleDateLocal;
        requestTitle = requestTitleLocal;
        return rescheduleServiceFragmentLocal;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.reschedule_service_layout, container, false);
        // Must run before the dialog window is shown so no title bar is drawn above the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Kept for the toasts in RescheduleTask.onPostExecute, which run after the view is built.
        context = getActivity();
        progressDialog = new LoadingDialog(getActivity());
        commentInput = (EditText)rootView.findViewById(R.id.edt_comment);
        dateInput = (EditText)rootView.findViewById(R.id.reschedule_date);
        dateLayout = (RelativeLayout)rootView.findViewById(R.id.date_layout);
        saveButton = (TextView)rootView.findViewById(R.id.saveButton);
        closeButton=(ImageView)rootView.findViewById(R.id.close_dialog_button);
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        dateInput.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog_button:
                dismiss();
                break;
            // Tapping either the surrounding layout or the date field itself opens the same
            // picker.
            case R.id.date_layout:
                showDatePicker();
                break;
            case R.id.reschedule_date:
                showDatePicker();
                break;
            case R.id.saveButton:
                // Each save tap with a network connection starts a fresh task; without one no
                // request is made.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    RescheduleTask task = new RescheduleTask();
                    task.execute();
                } else {
                    String noInternet = getResources().getString(R.string.internet_connection);
                    AppUtils.logError();
                }
                break;
        }
    }


    /**
     * Shows the loading dialog, posts the schedule from a worker thread, then on the main thread
     * dismisses the loader and routes the reply by its JSON shape.
     */
    public final class RescheduleTask extends AsyncTask<Object, Object, ApiResponseModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Object... params) {
            return postSchedule();
        }

        @Override
        protected void onPostExecute(ApiResponseModel response) {
            // Dismissed before any checks, so the loader closes even when the response is null and
            // nothing else happens.
            progressDialog.dismiss();
            if (response != null) {
                try {
                    Object json;
                    // Peeks at the top-level JSON type; a body that is neither an object nor an
                    // array falls through both branches below.
                    json = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();
                    // Reached only if the body parsed, since a body that fails to parse goes
                    // straight to the catch below.
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Object replies are shown by their "message" field; a missing key throws and
                    // ends in the catch.
                    if (json instanceof org.json.JSONObject) {  // don't find status
                        JSONObject jsonObject = new JSONObject(response.responseMessage);
                        String jsonmsg = jsonObject.getString("message");
                        Toast.makeText(context, jsonmsg, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        // Only the first element is read and mapped to StatusMessageModel; an
                        // empty array throws at getJSONObject(0).
                        JSONArray jsonArray = new JSONArray(response.responseMessage);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<StatusMessageModel> helper = new JsonHelper<>();
                        StatusMessageModel statusMessageModel = (StatusMessageModel) helper.fromJson(jsonObject.toString(), StatusMessageModel.class);
                        int status = statusMessageModel.getStatus();
                        String statusString = statusMessageModel.getMessage();
                        // Status 1 clears both inputs, passes the message to the target fragment
                        // and closes the dialog; any other status shows the message and leaves the
                        // dialog open for another try.
                        switch (status) {
                            case 1:
                                commentInput.setText("");
                                dateInput.setText("");
                                if (RescheduleServiceFragment.this.getTargetFragment() != null)
                                    ((ServiceDetailFragment) RescheduleServiceFragment.this.getTargetFragment()).showMessageAndReload(statusString);
                                RescheduleServiceFragment.this.dismiss();
                                break;
                            default:
                                AppUtils.showMessage(getActivity(), statusString);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Builds a body of the form
         * {"scheduleData":{"srid":id,"scheduled_for":isoDate,"comment":text}} and sends it
         * synchronously with the stored customer token; the response is handed to onPostExecute.
         */
        private ApiResponseModel postSchedule() {
            ApiResponseModel response;
            String url, token, type, jsonString = "";

            JSONObject scheduleObject = new JSONObject();


            try {
                JSONObject jsonObject = new JSONObject();
                scheduleObject.put("srid", serviceRequestId);
                String dateFormatSend = AppUtils.dmyToIsoDate(dateInput.getText().toString().trim());

                scheduleObject.put("scheduled_for", dateFormatSend);
                scheduleObject.put("comment", commentInput.getText().toString().trim());

                jsonObject.put("scheduleData", scheduleObject);
                jsonString = jsonObject.toString();
                AppUtils.logDebug();
            } catch (Exception e) {
                e.printStackTrace();
            }
            type = "POST";
            // Double quotes are stripped from the stored token before it is used.
            token = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            // The preferred language preference becomes a path segment of the endpoint.
            url = "https://api.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/company/service-request-schedule";
            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester requester = new ApiRequester(getActivity());
            response = requester.sendRequest(url, token, type, jsonString);
            return response;
        }
    }

}
