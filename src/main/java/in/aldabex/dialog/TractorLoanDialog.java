/*
 * A modal form that collects a tractor loan application, prefills it from the server, and saves
 * it. Opening the dialog starts two background loads: the applicant's saved loan data, and the
 * country list. Country, state, district, tehsil and village spinners form a chain; each selection
 * stores its id and fetches the next level's list. The tehsil list decides whether a village is
 * needed, and the chosen tehsil or village supplies the pin code. Saving checks the form, posts
 * every field, and on success closes the dialog and either runs AddToCartTask or opens the cart
 * screen. The id strings and the location lists are the state shared by the tasks, the spinners
 * and the validation.
 */
package in.aldabex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.aldabex.R;
import in.aldabex.cart.CartFragment;
import in.aldabex.cart.LoanApplicationModel;
import in.aldabex.common.adapters.CountryAdapter;
import in.aldabex.common.adapters.DistrictAdapter;
import in.aldabex.common.adapters.StateAdapter;
import in.aldabex.common.adapters.TehsilAdapter;
import in.aldabex.common.adapters.VillageAdapter;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.CountryModel;
import in.aldabex.common.models.DistrictModel;
import in.aldabex.common.models.KeyValueModel;
import in.aldabex.common.models.LoanModel;
import in.aldabex.common.models.StateModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.common.models.TehsilModel;
import in.aldabex.common.models.VillageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.databinding.AddressFormBinding;
import in.aldabex.home.HomeActivity;
import in.aldabex.tractor.AddToCartTask;
import in.aldabex.util.ApiRequester;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One listener instance serves all five spinners, and onItemSelected tells them apart by view id.
 */
public class TractorLoanDialog extends Dialog implements AdapterView.OnItemSelectedListener {

    /**
     * The constructor's context is kept for toasts, resources and requests, and is cast to
     * Activity and FragmentActivity further on, so it must be one.
     */
    Context context;
    LoadingDialog loadingIndicator;
    DrawerLayout drawerLayout;
    /**
     * extraNames and extraJson are never read here; they are handed unchanged to AddToCartTask
     * after a successful save.
     */
    String[] extraNames;
    JSONArray extraJson;
    /**
     * Holds the post code of the last real village picked in the village spinner.
     */
    String postCode = "";

    /**
     * The five keys choose the endpoint in LocationTask and are also case labels in
     * handleListResponse, so they must stay constant string expressions.
     */
    private final String countryKey = "country";
    private final String stateKey = "state";
    private final String districtKey = "district";
    private final String tehsilKey = "tehsil";
    private final String villageKey = "village";

    /**
     * recommendedLoans and otherLoans are replaced from the prefill response and then appended
     * into allLoans.
     */
    ArrayList<KeyValueModel> recommendedLoans = new ArrayList<>();
    ArrayList<KeyValueModel> otherLoans = new ArrayList<>();
    ArrayList<KeyValueModel> allLoans = new ArrayList<>();
    LoanApplicationModel loanApplication = new LoanApplicationModel();
    LoanModel tractorLoan = new LoanModel();

    EditText nameEditText,
            mobileEditText,
            emailEditText,
            altMobileEditText,
            pincodeEditText,
            addressEditText;
    TextView countryTextView,
            stateTextView,
            districtTextView,
            tehsilTextView,
            villageTextView;
    View villageSpinnerLine;
    Spinner countrySpinner,
            stateSpinner,
            districtSpinner,
            tehsilSpinner,
            villageSpinner;

    /**
     * In these ids "" means nothing has been chosen yet and "0" means the placeholder row was
     * chosen. They are filled by the prefill and by spinner selections, and read by the
     * LocationTask URLs, validateForm and SaveLoanTask.
     */
    String countryId = "", stateId = "", districtId = "", tehsilId = "", villageId = "";
    /**
     * Once a list is loaded, it holds a placeholder at index 0 followed by the server items, so a
     * spinner position is also an index into the matching list.
     */
    private ArrayList<CountryModel> countries = new ArrayList<>();
    private ArrayList<StateModel> states = new ArrayList<>();
    private ArrayList<DistrictModel> districts = new ArrayList<>();
    private ArrayList<TehsilModel> tehsils = new ArrayList<>();
    private ArrayList<VillageModel> villages = new ArrayList<>();

    /**
     * A new adapter is made each time a level's list loads, replacing the previous one.
     */
    CountryAdapter countryAdapter;
    StateAdapter stateAdapter;
    DistrictAdapter districtAdapter;
    TehsilAdapter tehsilAdapter;
    VillageAdapter villageAdapter;

    // A village is only asked for when the loaded tehsils carry no post code.
    private boolean villageRequired = false;

    /**
     * Runs the network checks at once, so the context must be an Activity when the dialog is
     * built.
     */
    public TractorLoanDialog(final Context context, final LoadingDialog loadingIndicator, DrawerLayout drawerLayout, String[] extraNames, JSONArray extraJson) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated through data binding, but only its root is used; the views are
        // then found with findViewById on the dialog content.
        setContentView(((AddressFormBinding)DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.avail_loan_attrative_rates, null, false)).getRoot());
        // With cancel disabled, neither the back key nor an outside touch closes the form; only
        // the cross image and a successful save dismiss it.
        setCancelable(false);
        this.context = context;
        this.loadingIndicator = loadingIndicator;
        this.drawerLayout = drawerLayout;
        this.extraNames = extraNames;
        this.extraJson = extraJson;

        final ImageView closeImage = findViewById(R.id.availloan_img_cross);
        final TextView saveTextView = findViewById(R.id.availloan_tv_save);
        nameEditText = findViewById(R.id.userNameEditText);
        mobileEditText = findViewById(R.id.userMobileEditText);
        emailEditText = findViewById(R.id.userEmailEditText);
        altMobileEditText = findViewById(R.id.userAltMobileEditText);
        countryTextView = findViewById(R.id.selectCountryTextView);
        stateTextView = findViewById(R.id.selectStateTextView);
        districtTextView = findViewById(R.id.selectDistrictTextView);
        tehsilTextView = findViewById(R.id.selectTehsilTextView);
        villageTextView = findViewById(R.id.selectVillageTextView);
        villageSpinnerLine = findViewById(R.id.villageSpinnerLine);
        countrySpinner = findViewById(R.id.countrySpinner);
        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        tehsilSpinner = findViewById(R.id.tehsilSpinner);
        villageSpinner = findViewById(R.id.villageSpinner);
        pincodeEditText = findViewById(R.id.userPincodeEditText);
        addressEditText = findViewById(R.id.userAddressEditText);

        // Each spinner reports to this dialog, which is how one selection triggers the load of the
        // next level.
        countrySpinner.setOnItemSelectedListener(this);
        stateSpinner.setOnItemSelectedListener(this);
        districtSpinner.setOnItemSelectedListener(this);
        tehsilSpinner.setOnItemSelectedListener(this);
        villageSpinner.setOnItemSelectedListener(this);

        // Both loads start together. The ids from the prefill become spinner selections only for
        // lists handled after those ids are set.
        if (AppUtils.isNetworkAvailable((Activity) context)) {
            new LoanRequestTask().execute();
            new LocationTask(countryKey).execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }

        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // The save path checks connectivity through HomeActivity.appContext, not through
                // the dialog's own context.
                final Activity appContext = (Activity) HomeActivity.appContext;
                if (AppUtils.isNetworkAvailable(appContext)) {
                    // A request is sent only when every check in validateForm passes; otherwise
                    // validateForm has already shown the message.
                    final Boolean isValidForm = validateForm();
                    if (isValidForm) {
                        new SaveLoanTask().execute();
                    }
                }
                else {
                    Toast.makeText(context, getStringRes(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                dismiss();
            }
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. Text fields get an inline
     * error and focus, while unselected locations get a toast. For example, a filled name with a
     * 9-character mobile fails at the length check, and later fields are not looked at.
     */
    private Boolean validateForm() {
        Boolean isVal = false;
        if (isEmptyField(nameEditText)) {
            nameEditText.setError(getStringRes(R.string.firstname));
            nameEditText.requestFocus();
        } else if (isEmptyField(mobileEditText)) {
            mobileEditText.setError(getStringRes(R.string.mobile));
            mobileEditText.requestFocus();
        } else if (mobileEditText.getText().toString().trim().length() != 10) {
            mobileEditText.setError(getStringRes(R.string.mobile_must_ten_digit));
            mobileEditText.requestFocus();
        } else if (isEmptyField(addressEditText)) {
            addressEditText.setError(getStringRes(R.string.addressname));
            addressEditText.requestFocus();
        } else if (isEmptyValue(countryId)) {
            Toast.makeText(context, R.string.select_country_error, Toast.LENGTH_SHORT).show();
        } else if (isEmptyValue(stateId)) {
            Toast.makeText(context, R.string.select_state_error, Toast.LENGTH_SHORT).show();
        } else if (isEmptyValue(districtId)) {
            Toast.makeText(context, R.string.select_district_error, Toast.LENGTH_SHORT).show();
        } else if (isEmptyValue(tehsilId)) {
            Toast.makeText(context, R.string.select_tehsil_error, Toast.LENGTH_SHORT).show();
        } else if (villageRequired && isEmptyValue(villageId)) {
            Toast.makeText(context, R.string.select_village_error, Toast.LENGTH_SHORT).show();
        } else if (isEmptyField(pincodeEditText)) {
            pincodeEditText.setError(getStringRes(R.string.zip_code_error));
            pincodeEditText.requestFocus();
            Toast.makeText(context, R.string.zip_code_error, Toast.LENGTH_SHORT).show();
        } else if (pincodeEditText.getText().toString().trim().length() != 6) {
            pincodeEditText.setError(getStringRes(R.string.zip_code_invalid_error));
            pincodeEditText.requestFocus();
            Toast.makeText(context, R.string.zip_code_invalid_error, Toast.LENGTH_SHORT).show();
        } else {
            isVal = true;
        }
        return isVal;
    }

    /**
     * Fetches the customer's saved loan application and fills the form with it. It shows no
     * loading indicator, unlike the other two tasks.
     */
    final class LoanRequestTask extends AsyncTask {
        @Override
        protected final Object doInBackground(final Object[] objects) {
            ApiResponseModel responseResult;
            final String apiUrl = "https://www.tractor-shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-tractor-loan-request";
            // The request is authorised with the stored customer token, so a logged-out user ends
            // in the 401 branch.
            final String apiToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            responseResult = new ApiRequester(context).sendRequest(apiUrl, apiToken, "GET", null);
            return responseResult;
        }

        @Override
        protected final void onPreExecute() {
        }

        @Override
        protected final void onPostExecute(final Object result) {
            final ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            if (response != null) {
                try {
                    // The first token of the body decides the branch: an object carries an error
                    // message, an array carries the data. An empty or malformed body throws
                    // JSONException and shows the generic toast.
                    final Object jsonObj = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();
                    // Status codes are checked before the body shape, so a 504 or 401 with any
                    // body never reaches the parsing branches.
                    if ((response.statusCode).intValue() == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    }
                    else if ((response.statusCode).intValue() == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    }
                    else if (jsonObj instanceof JSONObject) {
                        final JSONObject jsonObject = new JSONObject(response.responseMessage);
                        final String errorMessage = (String)jsonObject.getString("message");
                        Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (jsonObj instanceof JSONArray) {
                        final JSONArray jsonArray = new JSONArray(response.responseMessage);
                        // Only the first element of the returned array is read as the application.
                        final JSONObject jsonResult = jsonArray.getJSONObject(0);
                        final JsonHelper<LoanApplicationModel> jsonHelper = (JsonHelper<LoanApplicationModel>) new JsonHelper();
                        loanApplication = (LoanApplicationModel) jsonHelper.fromJson(jsonResult.toString(), LoanApplicationModel.class);
                        if (loanApplication != null) {
                            recommendedLoans = loanApplication.getRecommended();
                            otherLoans = loanApplication.getOthers();
                            tractorLoan = loanApplication.getTractor_loan();
                            String bankId = (tractorLoan != null) ? tractorLoan.getBank_id() : null;

                            if (recommendedLoans.size() > 0) {
                                allLoans.addAll(recommendedLoans);
                            }
                            if (otherLoans.size() > 0) {
                                allLoans.addAll(otherLoans);
                            }

                            if (allLoans.size() > 0) {
                                for (int i = 0; i < allLoans.size(); i++) {
                                    final KeyValueModel kvModel = allLoans.get(i);
                                    if (bankId != null && bankId.equals(kvModel.getKey())) {
                                        break;
                                    }
                                }
                            }

                            // Prefill happens only when the response has a tractor_loan entry.
                            // Email, alternate mobile and street are skipped when empty, null or
                            // the literal text "null".
                            if (tractorLoan != null) {
                                nameEditText.setText(""+tractorLoan.getApplicant_name());
                                mobileEditText.setText(""+tractorLoan.getApplicant_mobile_number());
                                if ( !"".equalsIgnoreCase(tractorLoan.getApplicant_email()) && !"null".equalsIgnoreCase(tractorLoan.getApplicant_email()) && (tractorLoan.getApplicant_email() != null) ) {
                                    emailEditText.setText(""+tractorLoan.getApplicant_email());
                                }
                                if ( !"".equalsIgnoreCase(tractorLoan.getApplicant_alt_mobile_number()) && !"null".equalsIgnoreCase(tractorLoan.getApplicant_alt_mobile_number()) && (tractorLoan.getApplicant_alt_mobile_number() != null) ) {
                                    altMobileEditText.setText(""+tractorLoan.getApplicant_alt_mobile_number());
                                }
                                if ( !"".equalsIgnoreCase(tractorLoan.getStreet_name()) && !"null".equalsIgnoreCase(tractorLoan.getStreet_name()) && (tractorLoan.getStreet_name() != null) ) {
                                    addressEditText.setText(""+tractorLoan.getStreet_name());
                                }
                                pincodeEditText.setText(""+tractorLoan.getPost_code());

                                // Set selected item of every spinner.
                                countryId = tractorLoan.getCountry_id();
                                stateId = tractorLoan.getState_id();
                                districtId = tractorLoan.getDistrict_id();
                                tehsilId = tractorLoan.getTehsil_id();
                                villageId = tractorLoan.getVillage_id();
                            }

                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }
            } else if (response != null) {
                throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the form, then on success chooses between adding to the cart and showing the cart.
     */
    final class SaveLoanTask extends AsyncTask {
        private ApiResponseModel submitLoan() {
            final String apiUrl = "https://www.tractor-shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-tractor-loan-save";
            final String apiToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();

            // The body nests every field under "tractor_loan", each value turned into a string by
            // concatenation with "".
            JSONObject mainObj = new JSONObject();
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("applicant_name", "" + nameEditText.getText().toString());
                requestJson.put("applicant_mobile_number", "" + mobileEditText.getText().toString());
                requestJson.put("applicant_alt_mobile_number", "" + altMobileEditText.getText().toString());
                requestJson.put("applicant_email", "" + emailEditText.getText().toString());
                requestJson.put("street_name", "" + addressEditText.getText().toString());
                requestJson.put("country_id", "" + countryId);
                requestJson.put("state_id", "" + stateId);
                requestJson.put("district_id", "" + districtId);
                requestJson.put("tehsil_id", "" + tehsilId);
                requestJson.put("village_id", "" + villageId);
                requestJson.put("post_code", "" + pincodeEditText.getText().toString());
                requestJson.put("bank_id", "" + "");

                mainObj.put("tractor_loan",requestJson);
                AppUtils.logDebug();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If building the JSON failed, the partly filled object is still posted.
            return (new ApiRequester(context)).sendRequest(apiUrl, apiToken, "POST", mainObj);
        }

        @Override
        protected final Object doInBackground(final Object[] params) {
            return submitLoan();
        }

        @Override
        protected final void onPreExecute() {
            // The shared loading indicator covers the save, and onPostExecute dismisses it before
            // any branching.
            loadingIndicator.show();
        }

        @Override
        protected final void onPostExecute(final Object result) {
            final ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loadingIndicator.dismiss();
            if (response != null) {
                try {
                    final Object jsonObj = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();

                    // The status and body-shape branches work as in LoanRequestTask; only the
                    // array branch differs.
                    if ((response.statusCode).intValue() == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    }
                    else if ((response.statusCode).intValue() == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (jsonObj instanceof JSONObject) {
                        final JSONObject jsonObject = new JSONObject(response.responseMessage);
                        final String errorMessage = (String)jsonObject.getString("message");
                        Snackbar.make(drawerLayout, errorMessage,Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (jsonObj instanceof JSONArray) {
                        final JSONArray jsonArray = new JSONArray(response.responseMessage);
                        final JSONObject jsonResult = jsonArray.getJSONObject(0);
                        final JsonHelper<StatusMessageModel> jsonHelper = (JsonHelper<StatusMessageModel>) new JsonHelper();
                        final StatusMessageModel messageModel = (StatusMessageModel) jsonHelper.fromJson(jsonResult.toString(), StatusMessageModel.class);
                        AppUtils.logError();
                        // A status of 1 means saved, 0 means refused with a message, and any other
                        // value gets the generic bad-request toast.
                        if (messageModel.getStatus() == 1) {
                            AppUtils.logError();

                            Snackbar.make(drawerLayout, "" + messageModel.getMessage(),
                                    Snackbar.LENGTH_SHORT).show();

                            // Close the dialog before moving on.
                            dismiss();

                            // optInt reads a missing "loan_exist" as 0, so a success reply without
                            // that key also goes to AddToCartTask.
                            if ( (jsonResult.optInt("loan_exist")) == 0) {
                                new AddToCartTask(context, loadingIndicator, drawerLayout, extraNames, extraJson).execute();
                            } else {
                                // The cart fragment is added on top of R.id.container and pushed
                                // to the back stack, so back returns to the screen beneath.
                                CartFragment cartFragment = new CartFragment();
                                ((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                        .add(R.id.container, cartFragment).addToBackStack(CartFragment.class.getName()).commit();
                            }

                        } else if (messageModel.getStatus() == 0) {
                            context.getString(R.string.data_save_error);
                            AppUtils.logError();
                            Toast.makeText(context, messageModel.getMessage(), Toast.LENGTH_SHORT).show();
                            Snackbar.make(drawerLayout, messageModel.getMessage(), Snackbar.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, getStringRes(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getStringRes(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }
            }
            else if (response != null) {
                throw new RuntimeException(getStringRes(R.string.throw_exception));
            } else {
                Toast.makeText(context, getStringRes(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads one level of the location chain, chosen by the key given to the constructor. The
     * parent id is read from the shared fields when doInBackground runs, not when the task is
     * created.
     */
    final class LocationTask extends AsyncTask {
        String listKey = "";
        String tokenKey = "";
        /**
         * elementType is set in doInBackground and handed to handleListResponse so Gson can build
         * the right model list.
         */
        Type elementType;
        public LocationTask(final String key) {
            listKey = key;
        }
        @Override
        protected final Object doInBackground(final Object[] params) {
            // Example: with stateKey and countryId "12" the path ends in
            // "m-get-states?country_id=12".
            String apiUrl = "https://www.tractor-shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/";
            if (listKey.equalsIgnoreCase(countryKey)) {
                apiUrl += "m-get-countries";
                // An anonymous TypeToken subclass keeps the generic argument, so getType returns
                // ArrayList<CountryModel> and not a raw list.
                TypeToken t = new TypeToken<ArrayList<CountryModel>>() {};
                elementType = t.getType();
            } else if (listKey.equalsIgnoreCase(stateKey)) {
                apiUrl += "m-get-states?country_id=" + countryId;
                TypeToken t = new TypeToken<ArrayList<StateModel>>() {};
                elementType = t.getType();
            } else if (listKey.equalsIgnoreCase(districtKey)) {
                apiUrl += "m-get-districts?state_id=" + stateId;
                TypeToken t = new TypeToken<ArrayList<DistrictModel>>() {};
                elementType = t.getType();
            } else if (listKey.equalsIgnoreCase(tehsilKey)) {
                apiUrl += "m-get-tehsils?district_id=" + districtId;
                TypeToken t = new TypeToken<ArrayList<TehsilModel>>() {};
                elementType = t.getType();
            } else if (listKey.equalsIgnoreCase(villageKey)) {
                apiUrl += "m-get-villages?tehsil_id=" + tehsilId;
                TypeToken t = new TypeToken<ArrayList<VillageModel>>() {};
                elementType = t.getType();
            }

            String apiToken = "";
            // Countries are fetched with the admin token and all lower levels with the customer
            // token; tokenKey records which one, so the 401 branch reports the right one.
            if (listKey.equalsIgnoreCase(countryKey)) {
                apiToken = AppUtils.getStrippedToken("admin_token");
                tokenKey = "admin_token";
            } else {
                apiToken = AppUtils.getStrippedToken("customer_token");
                tokenKey = "customer_token";
            }

            AppUtils.logDebug();
            AppUtils.logDebug();
            return (new ApiRequester(context)).sendRequest(apiUrl, apiToken, "GET", null);
        }

        @Override
        protected final void onPreExecute() {
            loadingIndicator.show();
        }

        @Override
        protected final void onPostExecute(final Object result) {
            final ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            // The indicator is dismissed first, so it is gone before any toast or snackbar is
            // shown.
            loadingIndicator.dismiss();
            if (response != null) {
                try {
                    final Object jsonObj = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();
                    if ((response.statusCode).intValue() == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if ((response.statusCode).intValue() == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, tokenKey, context);
                    } else if (jsonObj instanceof JSONObject) {
                        final JSONObject jsonObject = new JSONObject(response.responseMessage);
                        final String errorMessage = (String) jsonObject.getString("message");
                        Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (jsonObj instanceof JSONArray) {
                        final JSONArray jsonArray = new JSONArray(response.responseMessage);
                        // The array is passed on as text together with the key, and
                        // handleListResponse parses it again with Gson into the typed list.
                        handleListResponse(listKey, jsonArray.toString(), elementType);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }
            } else if (response != null) {
                throw new RuntimeException(context.getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns a JSON array into a level's list, adds a placeholder, binds a new adapter and restores
     * the saved selection. The same steps repeat for each of the five keys. Setting the selection
     * makes the spinner report it, and onItemSelected then loads the next level, so prefilled ids
     * flow down the chain.
     */
    private void handleListResponse(final String name, final String response, Type listType) {
        Gson gson = new Gson();
        try {
            switch (name) {
                case countryKey:
                    countries = gson.fromJson(response, listType);
                    AppUtils.logError();
                    final int countryListSize = countries.size();
                    // An empty server list still gets the placeholder below, so the spinner shows
                    // just "select country".
                    if (countryListSize <= 0) {
                        Snackbar.make(drawerLayout, context.getString(R.string.no_country_item_message), Snackbar.LENGTH_SHORT).show();
                        AppUtils.logError();
                    }

                    // The placeholder id "0" is what isEmptyValue and onItemSelected treat as no
                    // choice.
                    CountryModel defaultCountry = new CountryModel();
                    defaultCountry.setId("0");
                    defaultCountry.setName(context.getString(R.string.select_country));
                    defaultCountry.setIso2_code("");
                    defaultCountry.setIsd_code("");
                    defaultCountry.setCode("");
                    countries.add(0, defaultCountry);

                    countryAdapter = new CountryAdapter(context, countries);
                    countrySpinner.setAdapter(countryAdapter);

                    // The loop runs to countryListSize inclusive, which is the last valid index
                    // after the insert. Example: 3 server countries give 4 entries; if index 2 has
                    // id "12" and countryId is "12", countrySel becomes 2. With no match the loop
                    // ends and the placeholder at 0 stays selected.
                    int countrySel = 0;
                    for (int i=0; i<=(countryListSize); i++) {
                        CountryModel countryModel = countries.get(i);
                        if ( (countryModel.getId()).equals(countryId) ) {
                            countrySel = i;
                            break;
                        }
                    }
                    // A selection is applied only when an id is already known, which is the case
                    // after the prefill or an earlier choice.
                    if ( !(countryId == null) && !"".equals(countryId)) {
                        countrySpinner.setSelection(countrySel);
                    }
                    if (countries.size() > 0) {
                        countryTextView.setText("");
                    } else {
                        countryTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case stateKey:
                    states = gson.fromJson(response, listType);
                    AppUtils.logError();
                    final int stateListSize = states.size();
                    if (stateListSize <= 0) {
                        Snackbar.make(drawerLayout, context.getString(R.string.no_states_item_message),  Snackbar.LENGTH_SHORT).show();
                        AppUtils.logError();
                    }

                    StateModel defaultState = new StateModel();
                    defaultState.setId("0");
                    defaultState.setName(context.getString(R.string.select_state));
                    defaultState.setCode("");
                    states.add(0, defaultState);

                    stateAdapter = new StateAdapter(context, states);
                    stateSpinner.setAdapter(stateAdapter);

                    int stateSel = 0;
                    for (int i=0; i<=(stateListSize); i++) {
                        StateModel stateModel = states.get(i);
                        if ( (stateModel.getId()).equals(stateId) ) {
                            stateSel = i;
                            break;
                        }
                    }
                    if ( !(stateId == null) && !"".equals(stateId)) {
                        stateSpinner.setSelection(stateSel);
                    }
                    if (states.size() > 0) {
                        stateTextView.setText("");
                    } else {
                        stateTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case districtKey:
                    districts = gson.fromJson(response, listType);
                    AppUtils.logError();
                    final int districtListSize = districts.size();
                    if (districtListSize <= 0) {
                        Snackbar.make(drawerLayout, context.getString(R.string.no_district_item_message), Snackbar.LENGTH_SHORT).show();
                        AppUtils.logError();
                    }

                    DistrictModel defaultDistrict = new DistrictModel();
                    defaultDistrict.setId("0");
                    defaultDistrict.setName(context.getString(R.string.select_district));
                    districts.add(0, defaultDistrict);

                    districtAdapter = new DistrictAdapter(context, districts);
                    districtSpinner.setAdapter(districtAdapter);

                    int districtSel = 0;
                    for (int i=0; i<=(districtListSize); i++) {
                        DistrictModel districtModel = districts.get(i);
                        if ( (districtModel.getId()).equals(districtId) ) {
                            districtSel = i;
                            break;
                        }
                    }
                    if ( !(districtId == null) && !"".equals(districtId)) {
                        districtSpinner.setSelection(districtSel);
                    }
                    if (districts.size() > 0) {
                        districtTextView.setText("");
                    } else {
                        districtTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case tehsilKey:
                    tehsils = gson.fromJson(response, listType);
                    AppUtils.logError();
                    final int tehsilListSize = tehsils.size();
                    if (tehsilListSize <= 0) {
                        Snackbar.make(drawerLayout, context.getString(R.string.no_tehsil_item_message), Snackbar.LENGTH_SHORT).show();
                        AppUtils.logError();
                    } else if (tehsilListSize > 0) {
                        // The post code is read before the placeholder is inserted, so it belongs
                        // to the first server tehsil, and that one tehsil sets villageRequired for
                        // the whole list.
                        String tehsilCode = tehsils.get(0).getPost_code();
                        // A missing post code, whether null, empty or the text "null", means pin
                        // codes come from villages, so the village row is shown.
                        if ( (tehsilCode == null) || "null".equalsIgnoreCase(tehsilCode) || "".equalsIgnoreCase(tehsilCode) ) {
                            villageSpinnerLine.setVisibility(View.VISIBLE);
                            villageSpinner.setVisibility(View.VISIBLE);
                            // At this point villages still holds the previous tehsil's list, and
                            // its size decides whether the village label shows.
                            if (villages.size() > 0) {
                                villageTextView.setVisibility(View.GONE);
                            } else {
                                villageTextView.setVisibility(View.VISIBLE);
                            }
                            villageRequired = true;
                        } else {
                            villageSpinnerLine.setVisibility(View.GONE);
                            villageSpinner.setVisibility(View.GONE);
                            villageTextView.setVisibility(View.GONE);
                            villageRequired = false;
                        }
                    }

                    TehsilModel defaultTehsil = new TehsilModel();
                    defaultTehsil.setId("0");
                    defaultTehsil.setName(context.getString(R.string.select_tehsil));
                    tehsils.add(0, defaultTehsil);

                    tehsilAdapter = new TehsilAdapter(context, tehsils);
                    tehsilSpinner.setAdapter(tehsilAdapter);

                    int tehsilSel = 0;
                    for (int i=0; i<=(tehsilListSize); i++) {
                        TehsilModel tehsilModel = tehsils.get(i);
                        if ( (tehsilModel.getId()).equals(tehsilId) ) {
                            tehsilSel = i;
                            break;
                        }
                    }
                    if ( !(tehsilId == null) && !"".equals(tehsilId)) {
                        tehsilSpinner.setSelection(tehsilSel);
                    }
                    if (tehsils.size() > 0) {
                        tehsilTextView.setText("");
                    } else {
                        tehsilTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case villageKey:
                    villages = gson.fromJson(response, listType);
                    AppUtils.logError();
                    final int villageListSize = villages.size();
                    if (villageListSize <= 0) {
                        Snackbar.make(drawerLayout, context.getString(R.string.no_village_item_message), Snackbar.LENGTH_SHORT).show();
                        AppUtils.logError();
                    }

                    VillageModel defaultVillage = new VillageModel();
                    defaultVillage.setId("0");
                    defaultVillage.setVillage_name(context.getString(R.string.select_village));
                    defaultVillage.setPost_code("");
                    villages.add(0, defaultVillage);

                    villageAdapter = new VillageAdapter(context, villages);
                    villageSpinner.setAdapter(villageAdapter);

                    // Village ids are matched the same way as the other levels; placeholder index
                    // 0 is used when nothing matches.
                    int villageSel = 0;
                    for (int i=0; i<=(villageListSize); i++) {
                        VillageModel villageModel = villages.get(i);
                        if ( (villageModel.getId()).equals(villageId) ) {
                            villageSel = i;
                            break;
                        }
                    }
                    if ( !(villageId == null) && !"".equals(villageId)) {
                        villageSpinner.setSelection(villageSel);
                        // The pin field is overwritten from the matched village. If no village
                        // matched, the placeholder's "" post code clears it.
                        pincodeEditText.setText(villages.get(villageSel).getPost_code());
                    }
                    if (villages.size() > 0) {
                        villageTextView.setVisibility(View.GONE);
                    } else {
                        // The village label is shown only when a village is actually needed.
                        if (villageRequired) villageTextView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Whitespace-only input counts as empty because of the trim.
     */
    private static boolean isEmptyField(final EditText editText) {
        return "".equals(editText.getText().toString().trim());
    }
    /**
     * True for null, "" and the placeholder id "0". Example: "0" gives true, while "12" maps to
     * itself and "".equals("12") gives false.
     */
    private static boolean isEmptyValue(final String val) {
        return "".equals(((val == null) || "0".equals(val) || "".equalsIgnoreCase(val)) ? "" : val);
    }

    /**
     * Reads the string from the constructor's context, not from the dialog's own context.
     */
    public final String getStringRes(final int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Each case first checks that its list is loaded, because a spinner with no adapter data has
     * no row at the given position.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        switch (adapterView.getId()) {
            case R.id.countrySpinner:
                if (countries.size() > 0) {
                    countryId = countries.get(position).getId();
                    AppUtils.logDebug();
                    // Choosing a placeholder stores its id and starts no request.
                    if ( (countryId == null) || "".equalsIgnoreCase(countryId) || "0".equalsIgnoreCase(countryId) ) {

                    } else if (AppUtils.isNetworkAvailable((Activity) context)) {
                        new LocationTask(stateKey).execute();
                    } else {
                        Toast.makeText(context, getStringRes(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.stateSpinner:
                if (states.size() > 0) {
                    stateId = states.get(position).getId();
                    AppUtils.logDebug();
                    if ( (stateId == null) || "".equalsIgnoreCase(stateId) || "0".equalsIgnoreCase(stateId) ) {

                    } else if (AppUtils.isNetworkAvailable((Activity) context)) {
                        new LocationTask(districtKey).execute();
                    } else {
                        Toast.makeText(context, getStringRes(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.districtSpinner:
                if (districts.size() > 0) {
                    districtId = districts.get(position).getId();
                    AppUtils.logDebug();
                    if ( (districtId == null) || "".equalsIgnoreCase(districtId) || "0".equalsIgnoreCase(districtId) ) {

                    } else if (AppUtils.isNetworkAvailable((Activity) context)) {
                        new LocationTask(tehsilKey).execute();
                    } else {
                        Toast.makeText(context, getStringRes(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tehsilSpinner:
                if (tehsils.size() > 0) {
                    tehsilId = tehsils.get(position).getId();
                    AppUtils.logDebug();
                    // When villageRequired is false, the tehsil's own post code fills the pin and
                    // no village list is fetched; otherwise the village list is loaded.
                    if ( "".equals(tehsilId) || "0".equals(tehsilId) || (tehsilId == null) ) {

                    } else if (!villageRequired) {
                        String tehsilCode = tehsils.get(position).getPost_code();
                        // A tehsil without a usable post code leaves the pin field as it is.
                        if ( (tehsilCode == null) || "null".equalsIgnoreCase(tehsilCode) || "".equalsIgnoreCase(tehsilCode) ) {

                        } else {
                            pincodeEditText.setText(""+tehsils.get(position).getPost_code());
                        }
                    } else if (AppUtils.isNetworkAvailable((Activity) context)) {
                        new LocationTask(villageKey).execute();
                    } else {
                        Toast.makeText(context, getStringRes(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.villageSpinner:
                if (villages.size() > 0) {
                    villageId = villages.get(position).getId();
                    AppUtils.logDebug();
                    if ( (villageId == null) || "0".equalsIgnoreCase(villageId) || "".equalsIgnoreCase(villageId) ) {

                    } else {
                        // The village's post code is kept in postCode and copied into the pin
                        // field, replacing whatever was typed there.
                        postCode = villages.get(position).getPost_code();
                        pincodeEditText.setText(""+postCode);
                    }
                }
                break;
        }
    }

    /**
     * Nothing needs to happen when a selection is cleared, because the ids keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
