/*
 * Collects a 10-digit mobile number, sends it to the send-OTP REST endpoint on a background task,
 * and on success starts the SMS retriever and replaces itself with VerifyNumberFragment. Country
 * details come from the fragment arguments, or fall back to India, and drive the flag image and
 * code labels set in onViewCreated. The context saved in onAttach serves view setup, the loading
 * dialog and every toast. SendOtpTask depends on onViewCreated having run, because its callbacks
 * use loadingWidget and parentLayout, and it reads the mobileNumber field that the click handler
 * sets just before starting it.
 */
package in.aldabex.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RequestOtpFragment extends Fragment {

    private Context context;
    private String tag = RequestOtpFragment.class.getSimpleName();

    ConstraintLayout parentLayout;
    LoadingDialog loadingWidget;
    ImageView phoneIcon;
    TextView countryIdTextView, codeTextView;
    private MaterialButton requestOtpButton;
    EditText phoneNumberEditText;
    String mobileNumber = "";
    private String countryId = "", countryName = "", countryIso2Code = "", countryIsdCode = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_otp, container, false);
        // context is already set here because onAttach runs before onCreateView.
        AppUtils.requestCameraPermission(context,"SMS");
        Bundle bundle = getArguments();
        // With no arguments at all the India defaults apply, but when arguments exist without a
        // key, that value becomes an empty string and onViewCreated skips the matching flag or
        // label step.
        if (bundle != null) {
            countryId = bundle.getString("country_id", "");
            countryName = bundle.getString("country_name", "");
            countryIso2Code = bundle.getString("country_iso2_code", "");
            countryIsdCode = bundle.getString("country_isd_code", "");
        }else {
            countryId = "1";
            countryName = "India";
            countryIso2Code = "IN";
            countryIsdCode = "+91";
        }
        return view;
    }

    @Override
    public void onAttach(Context mcontext) {
        super.onAttach(mcontext);
        this.context=mcontext;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        parentLayout = view.findViewById(R.id.parentLayout);
        loadingWidget = new LoadingDialog(context);
        requestOtpButton = view.findViewById(R.id.requestOtpButton);
        phoneNumberEditText = view.findViewById(R.id.phoneNumbereditText);
        phoneIcon = view.findViewById(R.id.phoneIcon);
        countryIdTextView = view.findViewById(R.id.countryId);
        codeTextView = view.findViewById(R.id.codeTextView);
        if(!"".equals(countryIso2Code)){
            String web_media_url = AppUtils.getStringPref("web_media_url");
            // An empty or missing preference falls back to the fixed media base URL; a null value
            // reaches the second test because "".equalsIgnoreCase(null) is false.
            if("".equalsIgnoreCase(web_media_url) || web_media_url==null) {
                web_media_url = "https://www.shop.example/pub/media/";
            }
            // For ISO code "IN" this loads base + "country_flags/in.png" plus the timestamp query,
            // bypassing both network and memory caches, and shows the placeholder while loading
            // and on error.
            Picasso.get().load(web_media_url+"country_flags/" + countryIso2Code.toLowerCase() + ".png"+ AppUtils.timestampQuery())
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .error(AppCompatResources.getDrawable(context, R.drawable.placeholder)) .networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(phoneIcon,null);
        }

        if(!"".equals(countryIso2Code)){
            // For example "IN" is shown as "(IN)".
            countryIdTextView.setText("(" +countryIso2Code+ ")");
        }
        if(!"".equals(countryIsdCode)){
            codeTextView.setText("" + countryIsdCode);
        }

        requestOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber = phoneNumberEditText.getText().toString();
                // The digit check uses the trimmed text but the length check uses the raw text;
                // "9876543210" passes, while an empty field or "98765 43210" fails.
                boolean valid = mobileNumber.trim().matches("^[0-9]*$") && mobileNumber.length() == 10;
                if (!valid) {
                    phoneNumberEditText.setError(getString(R.string.invalid_mobile_number));
                    return;
                }
                // The number is saved before the request starts, so it stays stored even if
                // sending fails.
                AppUtils.putStringPref("customer_mobile_number", mobileNumber + "");
                new SendOtpTask().execute(new Void[0]);
            }
        });
    }

    /**
     * Untyped AsyncTask: onPreExecute shows the loading dialog, doInBackground makes the network
     * call off the main thread, and onPostExecute dismisses the dialog and interprets the response
     * on the main thread.
     */
    private final class SendOtpTask extends AsyncTask {

        private SendOtpTask() {
        }

        /**
         * Builds a POST to a URL that has the preferred language as a path segment, with a body of
         * {"mobile_number": number} and the token read under "admin_token".
         */
        private ApiResponseModel sendOtpRequest() {
            String prefer_language = AppUtils.getStringPref("prefer_language");
            String URL = "https://www.shop.example/rest/" + prefer_language + "/V1/m-send-otp";
            String CUSTOMER_TOKEN = AppUtils.getStrippedToken("admin_token");
            String RequestMethod = "POST";

            AppUtils.logDebug();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobile_number", mobileNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ApiRequester(getActivity()).sendRequest(URL, CUSTOMER_TOKEN, RequestMethod, jsonObject);
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return sendOtpRequest();
        }

        @Override
        protected void onPostExecute(Object obj) {
            // The result may be null when no response model was produced; that case gets the bad
            // request toast below.
            ApiResponseModel apiResponseModel = (ApiResponseModel) obj;
            super.onPostExecute(apiResponseModel);
            loadingWidget.dismiss();
            if (apiResponseModel != null) {
                try {
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    AppUtils.logMessage();
                    AppUtils.logMessage();

                    // Timeout and unauthorized statuses return before the body is parsed, so their
                    // bodies are never read.
                    if (apiResponseModel.statusCode.intValue() == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (apiResponseModel.statusCode.intValue() == 401) {
                        AppUtils.showSessionExpiredSnackbar(parentLayout,"admin_token",context);
                        return;
                    }
                    // The first JSON value decides the shape: an object carries an error message,
                    // an array carries the status result in its first element, and anything else,
                    // such as a bare string, gets the bad request toast.
                    Object nextValue = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    if (nextValue instanceof JSONObject) {
                        // getString throws if "message" is absent; the catch below then shows the
                        // bad request toast.
                        String optString = new JSONObject(apiResponseModel.responseMessage).getString("message");
                        Snackbar.make(parentLayout,optString,Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context,optString, Toast.LENGTH_LONG).show();

                        AppUtils.logMessage();
                        AppUtils.logDebug();
                        return;
                    } else if (nextValue instanceof JSONArray) {
                        // An empty array makes getJSONObject(0) throw, which is also handled by
                        // the catch.
                        JSONObject jsonObj = new JSONArray(apiResponseModel.responseMessage).getJSONObject(0);
                        // A missing or non-numeric status reads as 0, which takes the failure
                        // branch.
                        Integer statusCode = jsonObj.optInt("status", 0);
                        String resultMessage = jsonObj.optString("message");
                        Toast.makeText(context,resultMessage, Toast.LENGTH_SHORT).show();

                        // Only status 1 counts as a successful send; any other value shows the
                        // server message in a snackbar.
                        if (statusCode == 1) {
                            // Start listening for the incoming OTP SMS
                            FragmentActivity activity = getActivity();
                            // If the fragment was detached while the request ran, it stops here
                            // without navigating.
                            if (activity == null) {
                                return;
                            }
                            // Both listeners only log, so a failure to start the retriever does
                            // not stop navigation to the verify screen.
                            Task<Void> task = SmsRetriever.getClient(activity).startSmsRetriever();
                            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Log.e("SmsRetrieverClient", "OnRecive");
                                }
                            });
                            task.addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    Log.e("SmsRetrieverClient", "OnRecive");
                                }
                            });

                            String customerId = jsonObj.optString("customer_id");
                            Bundle bundle = new Bundle();
                            bundle.putString("customer_id",customerId);
                            bundle.putString("mobile_number",mobileNumber);
                            // The number is also stored under "mobileNo", separate from the
                            // "customer_mobile_number" saved at click time.
                            AppUtils.putStringPref("mobileNo",mobileNumber);
                            VerifyNumberFragment verifyNumberFragment = VerifyNumberFragment.newInstance(customerId,mobileNumber);
                            // Adding to the back stack lets the back button return to this number
                            // entry screen.
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.parentLayout, verifyNumberFragment).addToBackStack(VerifyNumberFragment.class.getName()).commit();
                            AppUtils.logMessage();
                            AppUtils.logDebug();
                        } else {
                            AppUtils.logMessage();
                            Snackbar.make(parentLayout,resultMessage, Snackbar.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logMessage();
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logMessage();
                }
            } else if (apiResponseModel == null) {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            } else {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
        }

        @Override
        protected void onPreExecute() {
            loadingWidget.show();
        }
    }
}
