/*
 * Runs a screen for entering a four-digit one-time code sent to a phone number, showing that
 * number with its country flag and a 60-second lock on the resend button. The code arrives by
 * typing or from an SMS listener. afterTextChanged and onFocusChange move focus forward through
 * the four boxes, and onKey moves it back on delete. VerifyOtpTask posts the code. On status 1 it
 * saves the returned profile to preferences and opens HomeActivity or ProfileLocationFragment.
 * SendOtpTask asks for a new code and restarts the countdown. The SMS hook is a static listener on
 * MySMSBroadcastReceiver, set in onViewCreated and cleared in onPause, onStop and onDetach.
 */
package in.aldabex.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.CacheRefreshTask;
import in.aldabex.common.helpers.UpdateCustomerTask;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One instance serves as text watcher, key listener and focus listener for all four code boxes,
 * and as click listener for the verify, resend and change-number views, so each callback tells its
 * source apart by view id or by focusedOtpIndex.
 */
public class VerifyNumberFragment extends Fragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    ConstraintLayout layout;
    private MaterialButton verifyButton;
    private TextView phoneNumberText;
    private TextView countryIdText;
    private TextView changeNumberText;
    private EditText otpNumberOne;
    private EditText otpNumberTwo;
    private EditText otpNumberThree;
    private EditText otpNumberFour;
    private ImageView flagIcon;
    MaterialButton resendButton;
    ProgressBar progressBar;
    TextView autoVerifyingText;
    TextView messageText;
    private TextView notYourNumberText;
    TextView termsTextView;


    /**
     * Holds the digit typed in each box, index 0 for the first box, written by afterTextChanged;
     * the code actually sent is rebuilt from the boxes' text in isOtpComplete.
     */
    char[] otpDigits = new char[4];
    /**
     * Set to 1 through 4 by onFocusChange; it stays 0 until a box first gets focus, and with 0
     * afterTextChanged does nothing.
     */
    private int focusedOtpIndex;
    LoadingDialog loader; Context context;
    /**
     * Written by isOtpComplete and read by VerifyOtpTask on its background thread, so
     * isOtpComplete must run before that task starts, as both callers do.
     */
    String enteredOtp = "";
    private String tag = VerifyNumberFragment.class.getSimpleName();

    /**
     * Filled from the fragment arguments in onCreateView; they become null if the arguments lack a
     * key, and keep "" if there are no arguments at all.
     */
    private String customerId = "";
    private String mobileNumber = "";
    /**
     * Read from preferences in onCreateView and used in onViewCreated for the flag image and the
     * labels.
     */
    private String countryId = "";
    private String countryIsdCode = "";



    /**
     * Greys out the resend button and removes its click listener, then runs a 60-second timer that
     * shows the time left on the button each second. When the timer ends, the text, listener and
     * accent colour come back. It runs from onViewCreated and again after SendOtpTask gets an
     * array reply.
     */
    private void startResendCountdown() {
        resendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray))); /*Disable color*/
        resendButton.setOnClickListener(null); /*Disable click*/

        /* Initialize Countdown Time */
        try {
            // 60 seconds converts to 60000 ms, ticking every 1000 ms.
            Long millisInFuture = TimeUnit.MILLISECONDS.convert(60, TimeUnit.SECONDS);
            long countDownInterval = 1000;
            new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For millisUntilFinished = 45500, minutes = 45500 % 3600000 / 60000 = 0 and
                    // seconds = 45500 % 60000 / 1000 = 45, so the button reads "00:45".
                    long minutes = millisUntilFinished % (3600 * 1000) / (60 * 1000);
                    long seconds = millisUntilFinished % (60 * 1000) / 1000;
                    String timeText = String.format("%02d:%02d", minutes, seconds);
                    resendButton.setText(timeText);
                }

                @Override
                public void onFinish() {
                    // Re-enable the resend button
                    if (context != null) {
                        // This branch runs only while context is set, between onAttach and
                        // onDetach; the fragment's own getResources below would fail on a detached
                        // fragment.
                        resendButton.setText(context.getResources().getString(R.string.resend_otp)); /*Reset button text*/
                        // Putting the listener back lets the resendOTPButton case in onClick fire
                        // again.
                        resendButton.setOnClickListener(VerifyNumberFragment.this);
                        resendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent))); /*Enable color*/
                    }
                }
            }.start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.timer_not_working, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores both values under the keys that onCreateView reads back, so the key strings here and
     * there must match.
     */
    public static VerifyNumberFragment newInstance(String customerId, String mobileNumber) {

        Bundle args = new Bundle();
        args.putString("customer_id", customerId);
        args.putString("mobile_number", mobileNumber);

        VerifyNumberFragment fragment = new VerifyNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Binds the views, sets the terms link and registers this fragment as text, key and focus
     * listener on each code box. It runs after onAttach, so context is already set when the
     * LoadingDialog is built.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_verify_number, container, false);

        layout = view.findViewById(R.id.parentLayout);
        loader = new LoadingDialog(context);
        progressBar = view.findViewById(R.id.progressBar);
        autoVerifyingText = view.findViewById(R.id.auto_verifying_text);
        messageText = view.findViewById(R.id.messageView);
        termsTextView = view.findViewById(R.id.termConditionsTextView);
        // A null preference makes the equalsIgnoreCase test true and the null test false, so both
        // null and empty fall back to the fixed default terms address.
        if (!"".equalsIgnoreCase(AppUtils.getStringPref("term_n_conditions_url")) && AppUtils.getStringPref("term_n_conditions_url") != null) {
            termsTextView.setText(Html.fromHtml(getString(R.string.terms_link, AppUtils.getStringPref("term_n_conditions_url"))));
        } else {
            termsTextView.setText(Html.fromHtml(getString(R.string.terms_link, "https://www.storefront.example/terms-and-conditions/")));
        }
        // Without LinkMovementMethod, the anchor produced by Html.fromHtml would show but not
        // respond to taps.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        flagIcon = view.findViewById(R.id.nationFlagIcon);
        countryIdText = view.findViewById(R.id.countryId);
        phoneNumberText = view.findViewById(R.id.phoneNumberText);
        verifyButton = view.findViewById(R.id.verifyButton);
        resendButton = view.findViewById(R.id.resendOTPButton);
        notYourNumberText = view.findViewById(R.id.notYourNumberTextView);
        changeNumberText = view.findViewById(R.id.varifynumber_tv_change);
        changeNumberText.setOnClickListener(this);
        countryId = AppUtils.getStringPref("address_country_id");
        countryIsdCode = AppUtils.getStringPref("country_isd_code");

        otpNumberOne = view.findViewById(R.id.otpNumberOneEditText);
        otpNumberTwo = view.findViewById(R.id.otpNumberTwoEditText);
        otpNumberThree = view.findViewById(R.id.otpNumberThreeEditText);
        otpNumberFour = view.findViewById(R.id.otpNumberFourEditText);

        // All four boxes share one watcher; afterTextChanged picks the box through
        // focusedOtpIndex, not through the Editable it receives.
        otpNumberOne.addTextChangedListener(VerifyNumberFragment.this);
        otpNumberTwo.addTextChangedListener(VerifyNumberFragment.this);
        otpNumberThree.addTextChangedListener(VerifyNumberFragment.this);
        otpNumberFour.addTextChangedListener(VerifyNumberFragment.this);

        otpNumberOne.setOnKeyListener(VerifyNumberFragment.this);
        otpNumberTwo.setOnKeyListener(VerifyNumberFragment.this);
        otpNumberThree.setOnKeyListener(VerifyNumberFragment.this);
        otpNumberFour.setOnKeyListener(VerifyNumberFragment.this);

        otpNumberOne.setOnFocusChangeListener(VerifyNumberFragment.this);
        otpNumberTwo.setOnFocusChangeListener(VerifyNumberFragment.this);
        otpNumberThree.setOnFocusChangeListener(VerifyNumberFragment.this);
        otpNumberFour.setOnFocusChangeListener(VerifyNumberFragment.this);

        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        /*Let's get customerID & mobileNumber from params*/
        Bundle bundle = getArguments();
        // Without arguments, customerId and mobileNumber keep their "" defaults.
        if (bundle != null) {
            customerId = bundle.getString("customer_id");
            mobileNumber = bundle.getString("mobile_number");
        }
        return view;
    }


    /**
     * Keeps the context. The countdown, the delayed home redirect and onDetach treat a null
     * context as meaning the fragment is detached.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * Starts the resend countdown as soon as the view exists, shows the flag, country id and
     * number, and installs the SMS listener that fills the boxes automatically.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        startResendCountdown();

        // The flag and the country label appear only when a country id is stored.
        if (!"".equals(countryId)) {

            String webMediaUrl = AppUtils.getStringPref("web_media_url");
            if("".equalsIgnoreCase(webMediaUrl) || webMediaUrl == null) {
                webMediaUrl = "https://www.storefront.example/pub/media/";
            }

            // The address is the media base plus "country_flags/", the lowercase id, ".png" and
            // whatever AppUtils.timestampQuery appends, so id "IN" loads in.png. Both cache
            // policies are off, so the image is fetched again on each view creation, with the
            // placeholder shown while loading and on error.
            Picasso.get()
                    .load(webMediaUrl + "country_flags/" + countryId.toLowerCase() + ".png" + AppUtils.timestampQuery())
                    .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(flagIcon, null);
        }

        if (!"".equals(countryId)) {
            countryIdText.setText("(" + countryId + ")");
        }

        // Shows the ISD code, a space and the number, for example "+91 9876543210".
        phoneNumberText.setText(countryIsdCode + " " + mobileNumber);

        MySMSBroadcastReceiver.setSmsListener(new StringCallback() {
            @Override
            public void onResult(String result) {

                // Takes the first run of four digits in the message. "Code 4821 expires" yields
                // "4821", and "123456" yields "1234".
                Matcher matcher = Pattern.compile("(\\d{4})").matcher(result);
                String otp = "";
                if (matcher.find()) {
                    otp = matcher.group(1);
                }
                // With no four-digit run, otp stays "" and the message is ignored.
                if(otp.length() == 4) {
                    // Each setText also fires afterTextChanged, which acts on whichever box
                    // focusedOtpIndex names.
                    otpNumberOne.setText("" + otp.charAt(0));
                    otpNumberTwo.setText("" + otp.charAt(1));
                    otpNumberThree.setText("" + otp.charAt(2));
                    otpNumberFour.setText("" + otp.charAt(3));

                    // This path starts verification without the network check that the verify
                    // button makes.
                    if(! isOtpComplete()) { /*OTP Validation & Send Request if Complete*/
                        Snackbar.make(layout, getResources().getString(R.string.invalid_otp), Snackbar.LENGTH_SHORT).show();
                    } else {
                        new VerifyOtpTask().execute();
                    }
                }

                AppUtils.noOpA();
                AppUtils.noOpA();
                AppUtils.noOpB();
                AppUtils.noOpB();
            }
        });
    }


    /**
     * Required by TextWatcher; the work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * When the focused box holds text, its first character goes into otpDigits and focus moves to
     * the next box; the fourth box keeps focus. For example, typing 7 in box 2 stores '7' at
     * otpDigits[1] and focuses box 3. Clearing a box leaves it empty, so nothing moves.
     */
    @Override
    public void afterTextChanged(Editable editable) {

        switch (focusedOtpIndex) {
            case 1:
                if(! otpNumberOne.getText().toString().isEmpty()) {
                    otpDigits[0] = otpNumberOne.getText().toString().charAt(0);
                    otpNumberTwo.requestFocus();
                }
                break;
            case 2:
                if(! otpNumberTwo.getText().toString().isEmpty()) {
                    otpDigits[1] = otpNumberTwo.getText().toString().charAt(0);
                    otpNumberThree.requestFocus();
                }
                break;
            case 3:
                if(! otpNumberThree.getText().toString().isEmpty()) {
                    otpDigits[2] = otpNumberThree.getText().toString().charAt(0);
                    otpNumberFour.requestFocus();
                }
                break;
            case 4:
                if(! otpNumberFour.getText().toString().isEmpty()) {
                    otpDigits[3] = otpNumberFour.getText().toString().charAt(0);
                }
                break;
            default: /*Nothing*/
                break;
        }
    }


    /**
     * Joins the four boxes' text into enteredOtp as a side effect and reports whether the result
     * is usable.
     */
    public Boolean isOtpComplete() {

        enteredOtp = otpNumberOne.getText().toString()
                + otpNumberTwo.getText().toString()
                + otpNumberThree.getText().toString()
                + otpNumberFour.getText().toString();

        // Only the combined length is checked, so four characters in total pass however they are
        // spread across boxes. Four spaces have length 4 but trim to empty, so they fail.
        if (enteredOtp.trim().isEmpty() || enteredOtp.length() != 4) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Clearing context here is what stops the countdown's onFinish and the delayed home redirect
     * from touching this fragment once it is gone.
     */
    @Override
    public final void onDetach() {

        super.onDetach();
        MySMSBroadcastReceiver.setSmsListener(null);
        this.context = null;

        AppUtils.noOpA();
    }


    /**
     * Unhooks the static SMS listener so incoming messages stop writing into this fragment's boxes
     * once it is no longer visible.
     */
    @Override
    public final void onStop() {

        super.onStop();

        MySMSBroadcastReceiver.setSmsListener(null);
        AppUtils.noOpA();
    }


    /**
     * Unhooks the SMS listener as soon as the fragment pauses; onViewCreated is the only place
     * that installs it.
     */
    @Override
    public final void onPause() {

        super.onPause();

        MySMSBroadcastReceiver.setSmsListener(null);
        AppUtils.noOpA();
    }


    /**
     * Verify checks the code, then the network, before starting VerifyOtpTask. Change-number hands
     * control to the activity's back handling. Resend checks the network before starting
     * SendOtpTask.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.verifyButton:
                /*OTP Validation & Send Request if Complete*/
                if(! isOtpComplete()) {
                    Snackbar.make(layout, getResources().getString(R.string.invalid_otp), Snackbar.LENGTH_SHORT).show();
                } else if (AppUtils.isNetworkAvailable(context)) {
                    new VerifyOtpTask().execute();
                } else {
                    Snackbar.make(layout, getResources().getString(R.string.internet_connection), Snackbar.LENGTH_SHORT).show();
                }
                break;

            case R.id.varifynumber_tv_change:
                getActivity().onBackPressed();
                break;

            case R.id.resendOTPButton:
                if (AppUtils.isNetworkAvailable(context)) {
                    new SendOtpTask().execute();
                } else {
                    Snackbar.make(layout, getResources().getString(R.string.internet_connection), Snackbar.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }


    /**
     * The focus flag is not read, so a box that loses focus also updates focusedOtpIndex. A box
     * gaining focus while an earlier box is empty sends focus to the first empty earlier box. For
     * example, tapping box 4 with boxes 1 and 2 filled and box 3 empty focuses box 3.
     */
    @Override
    public void onFocusChange(View view, boolean bool) {

        switch (view.getId()) {

            case R.id.otpNumberOneEditText:
                focusedOtpIndex = 1;
                break;

            case R.id.otpNumberTwoEditText:
                focusedOtpIndex = 2;
                if (otpNumberOne.getText().length() == 0) {
                    otpNumberOne.requestFocus();
                }
                break;

            case R.id.otpNumberThreeEditText:
                focusedOtpIndex = 3;
                if (otpNumberOne.getText().length() == 0) {
                    otpNumberOne.requestFocus();
                } else if (otpNumberTwo.getText().length() == 0) {
                    otpNumberTwo.requestFocus();
                }
                break;

            case R.id.otpNumberFourEditText:
                focusedOtpIndex = 4;
                if (otpNumberOne.getText().length() == 0) {
                    otpNumberOne.requestFocus();
                } else if (otpNumberTwo.getText().length() == 0) {
                    otpNumberTwo.requestFocus();
                } else if (otpNumberThree.getText().length() == 0) {
                    otpNumberThree.requestFocus();
                }
                break;

            default:
                break;
        }
    }


    /**
     * On a key-down delete in box 2, 3 or 4 that is already empty, focus moves one box back. Box 1
     * has no case, and a delete in a box that still holds text only removes the text.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            AppUtils.noOpA();

            if (keyCode == KeyEvent.KEYCODE_DEL) {

                AppUtils.noOpA();

                switch (v.getId()) {

                    case R.id.otpNumberFourEditText:
                        if (otpNumberFour.getText().toString().isEmpty()) {
                            otpNumberThree.requestFocus();
                        }
                        break;

                    case R.id.otpNumberThreeEditText:
                        if (otpNumberThree.getText().toString().isEmpty()) {
                            otpNumberTwo.requestFocus();
                        }
                        break;

                    case R.id.otpNumberTwoEditText:
                        if (otpNumberTwo.getText().toString().isEmpty()) {
                            otpNumberOne.requestFocus();
                        }
                        break;
                }
            }
        }
        // Returning false leaves the key unconsumed, so the EditText still handles the delete
        // itself.
        return false;
    }



    /**
     * Asks the server to send a new code for mobileNumber. Because the task is a raw AsyncTask,
     * the result arrives as Object and is cast to ApiResponseModel.
     */
    final class SendOtpTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

            loader.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // The endpoint path carries the preferred-language preference, and the request uses
            // the stripped admin token.
            String api = "https://www.storefront.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-send-otp";
            String authToken = AppUtils.getStrippedToken("admin_token");

            AppUtils.noOpA();

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("mobile_number", mobileNumber);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            // ApiRequester gets the context field here, read on the background thread.
            return new ApiRequester(context).sendRequest(api, authToken, "POST", jsonObj);
        }

        @Override
        protected void onPostExecute(Object result) {

            super.onPostExecute(result);
            loader.dismiss();

            // A null result gets the bad-request toast in the else branch below.
            if (result != null) {

                try {

                    ApiResponseModel responseModel = (ApiResponseModel) result;
                    // nextValue reports whether the body is a JSON object, an array or something
                    // else before the branches below; text that is not valid JSON throws
                    // JSONException and lands in the catch.
                    Object object = new JSONTokener(responseModel.responseMessage).nextValue();

                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();

                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    // Status codes 504 and 401 are checked before the body shape, so a timeout or
                    // an expired admin session wins over any body.
                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(layout, "admin_token", context);

                    } else if (object instanceof JSONObject) {

                        // A reply shaped as an object is shown as its "message", both as a
                        // snackbar and a toast; a missing "message" throws into the catch.
                        JSONObject jsonObj = new JSONObject(responseModel.responseMessage);
                        String successMessage = jsonObj.getString("message");
                        Snackbar.make(layout, successMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, successMessage, Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();

                        AppUtils.noOpA();

                    } else if (object instanceof JSONArray) {

                        // Only a reply shaped as an array restarts the resend countdown, after its
                        // first element's message is toasted.
                        JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                        JSONObject jsonObj = jsonArray.getJSONObject(0);
                        Integer status = jsonObj.optInt("status", 0);
                        String message = jsonObj.optString("message");

                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        AppUtils.noOpB();
                        AppUtils.noOpA();

                        startResendCountdown();

                    } else {

                        // Bodies that are neither object nor array, such as a bare string or
                        // number, count as a bad request.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                    }
                } catch (JSONException jsonException) {

                    jsonException.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.noOpB();
                }
            } else {
                if(result == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                } else {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
        }
    }



    /**
     * Sends mobileNumber, customerId and enteredOtp for checking. On success it stores the
     * returned profile and chooses the next screen.
     */
    final class VerifyOtpTask extends AsyncTask {



        @Override
        protected void onPreExecute() {

            loader.show();
            // The resend button stays disabled until onPostExecute, so a new code cannot be
            // requested while one is being checked.
            resendButton.setEnabled(false); // Setting button to be disabled
        }


        @Override
        protected Object doInBackground(Object[] objects) {

            String api = "https://www.storefront.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-token";
            String authToken = AppUtils.getStrippedToken("admin_token");

            AppUtils.noOpA();
            AppUtils.noOpA();

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("mobile_number", mobileNumber);
                jsonObj.put("customer_id", customerId);
                jsonObj.put("otp", enteredOtp);
                AppUtils.noOpA();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            // This request passes getActivity() to ApiRequester, where SendOtpTask passes the
            // context field.
            return new ApiRequester(getActivity()).sendRequest(api, authToken, "POST", jsonObj);
        }

        @Override
        protected void onPostExecute(Object result) {

            super.onPostExecute(result);
            loader.dismiss();
            resendButton.setEnabled(true); // Setting button to be able to clickable again

            if (result != null) {

                try {

                    ApiResponseModel responseModel = (ApiResponseModel) result;
                    Object object = new JSONTokener(responseModel.responseMessage).nextValue();

                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();

                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    // As in SendOtpTask, timeout and expired session come before reading the body.
                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(layout, "admin_token", context);

                    } else if (object instanceof JSONObject) {

                        // A reply shaped as an object carries only a message and does not log the
                        // user in.
                        JSONObject jsonObj = new JSONObject(responseModel.responseMessage);
                        String message = jsonObj.getString("message");

                        Snackbar.make(layout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                        AppUtils.noOpA();

                    } else if (object instanceof JSONArray) {

                        // A reply shaped as an array has its first element hold the status and the
                        // profile. Missing fields default to "", and is_address defaults to "0".
                        JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                        JSONObject jsonObj = jsonArray.getJSONObject(0);
                        Integer status = jsonObj.optInt("status", 0);

                        String customerId = jsonObj.optString("customer_id", "");
                        String mobileNumber = jsonObj.optString("mobile_number", "");
                        String emailId = jsonObj.optString("email", "");
                        String token = jsonObj.optString("token", "");

                        String firstName = jsonObj.optString("firstname", "");
                        String lastName = jsonObj.optString("lastname", "");
                        String profilePicture = jsonObj.optString("profile_picture", "");
                        String isAddressAvailable = jsonObj.optString("is_address", "0");

                        // Only status 1 counts as success; any other status, including the default
                        // 0, shows the bad-request snackbar.
                        if (status == 1) {

                            if (!"".equals(customerId)) {
                                // The returned customer id is stored as an int only when present;
                                // the other fields are stored even when "".
                                AppUtils.putIntPref("customer_id", Integer.parseInt(customerId));
                            }
                            AppUtils.putStringPref("customer_mobile_number", mobileNumber);
                            AppUtils.putStringPref("email_id", emailId);
                            AppUtils.putStringPref("first_name", firstName);
                            AppUtils.putStringPref("last_name", lastName);
                            AppUtils.putStringPref("profile_picture", profilePicture);
                            AppUtils.putStringPref("is_address_available", isAddressAvailable);
                            // The token is stored after AppUtils.stripQuotes.
                            AppUtils.putStringPref("customer_token", AppUtils.stripQuotes(token));

                            // Cache refresh task
                            new CacheRefreshTask(context, null).execute();

                            AppUtils.noOpB();
                            AppUtils.noOpA();

                            // UpdateCustomerTask runs only when the stored push token is non-null,
                            // non-empty and not the literal text "null".
                            String firebaseAccessToken = AppUtils.getStringPref("firebaseAccessToken");
                            if (!"".equalsIgnoreCase(firebaseAccessToken) && !"null".equalsIgnoreCase(firebaseAccessToken) && firebaseAccessToken != null) {
                                new UpdateCustomerTask(context, firebaseAccessToken).execute();
                            }

                            // For country IN, a known customer with an address waits on a message
                            // screen, then goes home. A known customer without an address, or an
                            // unknown one, goes to ProfileLocationFragment. Any other country goes
                            // straight to HomeActivity.
                            if ("IN".equalsIgnoreCase(AppUtils.getStringPref("address_country_id"))) {

                                // The locals declared above shadow the fields, so
                                // VerifyNumberFragment.this reaches the customerId passed in the
                                // arguments, not the one in the reply; "" or "0" counts as no
                                // customer.
                                if (!"".equals(VerifyNumberFragment.this.customerId) && !"0".equals(VerifyNumberFragment.this.customerId) && VerifyNumberFragment.this.customerId != null) {

                                    if ("1".equalsIgnoreCase(isAddressAvailable)) {

                                        // Hides every input and label so only messageText and the
                                        // progress bar stay during the delay.
                                        autoVerifyingText.setVisibility(View.GONE);
                                        flagIcon.setVisibility(View.GONE);
                                        countryIdText.setVisibility(View.GONE);
                                        phoneNumberText.setVisibility(View.GONE);
                                        termsTextView.setVisibility(View.GONE);

                                        otpNumberOne.setVisibility(View.GONE);
                                        otpNumberTwo.setVisibility(View.GONE);
                                        otpNumberThree.setVisibility(View.GONE);
                                        otpNumberFour.setVisibility(View.GONE);
                                        verifyButton.setVisibility(View.GONE);
                                        resendButton.setVisibility(View.GONE);
                                        changeNumberText.setVisibility(View.GONE);
                                        notYourNumberText.setVisibility(View.GONE);

                                        messageText.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.VISIBLE);
                                        // This path marks the login profile as completed before
                                        // the delayed redirect.
                                        AppUtils.putStringPref("is_login_profile_completed", "YES");
                                        // The screen keeps the message and spinner for 5000 ms,
                                        // that is 5 seconds, before opening HomeActivity. The
                                        // delayed code casts context to Activity and calls finish
                                        // on it, unless the user left the screen meanwhile.
                                        new Handler().postDelayed(() -> {
                                            // This context check is the detached test set up by
                                            // onDetach.
                                            if (context == null) {
                                                return;
                                            }
                                            progressBar.setVisibility(View.GONE);
                                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                                            startActivity(intent);
                                            ((Activity) context).finish();
                                        }, 5000L);
                                    } else {

                                        // The existing fragments are handled before
                                        // ProfileLocationFragment is placed in the same
                                        // parentLayout container.
                                        // Popping detaches this fragment, so its activity is held before the pop.
                                        FragmentActivity activity = getActivity();
                                        activity.getSupportFragmentManager().popBackStackImmediate();
                                        activity.getSupportFragmentManager().beginTransaction()
                                                .add(R.id.parentLayout, new ProfileLocationFragment(), ProfileLocationFragment.class.getSimpleName()) // container view id, Fragment, tag
                                                .commit();
                                    }
                                } else {

                                    // Same step as the branch above, for when the arguments
                                    // carried no usable customer id.
                                    FragmentActivity activity = getActivity();
                                    activity.getSupportFragmentManager().popBackStackImmediate();
                                    activity.getSupportFragmentManager().beginTransaction()
                                            .add(R.id.parentLayout, new ProfileLocationFragment(), ProfileLocationFragment.class.getSimpleName()) // container view id, Fragment, tag
                                            .commit();
                                }
                            } else {

                                // Finishing the activity after starting HomeActivity keeps the
                                // back button from returning to this screen.
                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } else {

                            AppUtils.noOpB();
                            // Status other than 1 shows the bad-request snackbar and stores
                            // nothing.
                            Snackbar.make(layout, R.string.bad_request_error, Snackbar.LENGTH_SHORT).show();
                        }

                    } else {

                        // As in SendOtpTask, a body that is neither object nor array is shown as a
                        // bad request.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                    }
                } catch (JSONException jsonException) {

                    jsonException.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.noOpB();
                }
            } else {
                if(result == null) {
                    // A null result from ApiRequester ends here with the bad-request toast.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                } else {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
        }
    }

}
