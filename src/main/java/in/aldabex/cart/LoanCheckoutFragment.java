/*
 * Runs the loan-application step of checkout. It posts the stored shipping address, and if the
 * reply has payment methods and items, it fetches the loan request data, fills a bank list and a
 * paged applicant form, and later posts the completed application. Three AsyncTasks make the
 * network calls in a fixed chain: ShippingInfoTask starts LoanRequestTask from its onPostExecute,
 * and SaveLoanTask runs only when the save button passes isFormValid. Form values are read from
 * static members of PersonalInfoFragment and AddressFragment into this fragment's fields, which
 * SaveLoanTask then sends. Every task shows the shared loader before its call and dismisses it
 * when the reply arrives.
 */
package in.aldabex.cart;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.KeyValueModel;
import in.aldabex.common.models.LoanModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.common.models.TotalSegmentModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements the bank list's selection callback, so LoanOptionAdapter reports the tapped row
 * position back through onOptionSelected.
 */
public class LoanCheckoutFragment extends Fragment implements LoanOptionAdapter.OnOptionSelectedListener {
    
    private static String TAG = "k";
    DrawerLayout drawer;
    /**
     * Shared by all three tasks: each shows it in onPreExecute and dismisses it in onPostExecute.
     * Being static, it is replaced whenever any instance of this fragment reaches onViewCreated.
     */
    public static LoadingDialog loader;
    private Context context;
    /**
     * Set in onCreateView; the tasks below take their token from AppUtils.getStrippedToken rather
     * than from this field.
     */
    private String customerToken = "";
    private TextView heading;
    private TextView saveButton;
    private ViewPager loanInfoPager;
    private TabLayout loanInfoTabs;
    private RecyclerView bankList;
    /**
     * Key of the chosen bank; "" or "0" counts as no bank (see hasNoBank). onViewCreated presets
     * it to "1", and onOptionSelected replaces it with the tapped entry's key.
     */
    private String bankId = "";
    /**
     * These applicant and address values are filled as side effects of the validate and read
     * helpers during isFormValid, and SaveLoanTask sends them as they stand at that moment.
     */
    private String applicantName = "";
    private String applicantMobile = "";
    private String applicantEmail = "";
    private String applicantAltMobile = "";
    private String streetName = "";
    private String countryId = "";
    private String stateId = "";
    private String districtId = "";
    private String tehsilId = "";
    private String villageId = "";
    private String postCode = "";
    /**
     * Replaced by the tractor_loan object of the loan request reply; its bank_id picks the
     * preselected row, and the object is handed to the pager adapter.
     */
    private LoanModel tractorLoan = new LoanModel();
    private LoanOptionAdapter bankAdapter;
    private LoanApplicationModel loanApplication;
    /**
     * Filled from the loan request reply; allBanks holds the recommended entries followed by the
     * other entries, and its indexes are the positions the adapter reports to onOptionSelected.
     */
    ArrayList<KeyValueModel> recommendedBanks = new ArrayList<>();
    ArrayList<KeyValueModel> otherBanks = new ArrayList<>();
    ArrayList<KeyValueModel> allBanks = new ArrayList<>();
    /**
     * Parsed from the shipping-information reply; only its method list and totals are checked
     * before the loan request is made.
     */
    private PaymentDetailModel paymentDetail = new PaymentDetailModel();
    private List<TotalSegmentModel> paymentMethods = new ArrayList<>();
    private PaymentTotalModel paymentTotals = new PaymentTotalModel<>();

    /**
     * True when no bank is chosen. Because onViewCreated presets "1", this stays false unless a
     * tapped entry's key is empty or "0".
     */
    private boolean hasNoBank() {return "".equals(bankId) || "0".equals(bankId);
    }

    /**
     * Like the other validate helpers, it returns true when the value is missing (invalid) and
     * stores what it read in a field. If PersonalInfoFragment.nameEditText is null, the name reads
     * as "" and counts as missing. Focus moves to the field whether or not it is empty.
     */
    private boolean validateApplicantName() {applicantName = PersonalInfoFragment.nameEditText != null ? PersonalInfoFragment.nameEditText.getText().toString() : ""; if (PersonalInfoFragment.nameEditText != null) {PersonalInfoFragment.nameEditText.requestFocus();} return "".equals(applicantName);
    }

    /**
     * Invalid unless the text is exactly 10 characters long: "98765" (5) and "" both fail, and any
     * 10 characters pass, since the content itself is not checked.
     */
    private boolean validateApplicantMobile() {applicantMobile = PersonalInfoFragment.mobileEditText != null ? PersonalInfoFragment.mobileEditText.getText().toString() : ""; if (PersonalInfoFragment.mobileEditText != null) {PersonalInfoFragment.mobileEditText.requestFocus();} return applicantMobile.length() != 10;
    }

    /**
     * Works in two passes. The if-chain stops at the first missing value, shows its message and,
     * for most fields, switches the pager to page 0 (personal fields) or page 1 (address fields).
     * The boolean expression after it calls every helper again, stopping at the first failure, to
     * compute the result. Both passes refresh the stored fields, so when it returns true, every
     * value SaveLoanTask sends is current.
     */
    private Boolean isFormValid() {
        if (hasNoBank()) {
            Snackbar.make(drawer, R.string.select_loan_bank_error, Snackbar.LENGTH_SHORT).show();
        } else if (validateApplicantName()) {
            loanInfoPager.setCurrentItem(0);
            Snackbar.make(drawer, R.string.applicant_name_missing, Snackbar.LENGTH_SHORT).show();
        } else if (validateApplicantMobile()) {
            loanInfoPager.setCurrentItem(0);
            Snackbar.make(drawer, R.string.applicant_mobile_missing, Snackbar.LENGTH_SHORT).show();
        } else {
            // Email and alternate mobile are optional; these reads always return false and only
            // copy the text into fields.
            readApplicantEmail();
            readApplicantAltMobile();

            if (validateStreet()) {
                loanInfoPager.setCurrentItem(1);
                Snackbar.make(drawer, R.string.applicant_address_missing, Snackbar.LENGTH_SHORT).show();
            } else if (validateCountry()) {
                loanInfoPager.setCurrentItem(1);
                Snackbar.make(drawer, R.string.select_country_error, Snackbar.LENGTH_SHORT).show();
            } else if (validateState()) {
                loanInfoPager.setCurrentItem(1);
                Snackbar.make(drawer, R.string.select_state_error, Snackbar.LENGTH_SHORT).show();
            } else if (validateDistrict()) {
                loanInfoPager.setCurrentItem(1);
                Snackbar.make(drawer, R.string.select_district_error, Snackbar.LENGTH_SHORT).show();
            } else if (validateTehsil()) {
                // Unlike the neighbouring branches, this one shows its message without changing
                // the pager page.
                Snackbar.make(drawer, R.string.select_tehsil_error, Snackbar.LENGTH_SHORT).show();
            } else if (validateVillage() && AddressFragment.isVillageRequired()) {
                loanInfoPager.setCurrentItem(1);
                Snackbar.make(drawer, R.string.select_village_error, Snackbar.LENGTH_SHORT).show();
            } else if (validatePostCode()) {
                loanInfoPager.setCurrentItem(1);
                Snackbar.make(drawer, R.string.zip_code_error, Snackbar.LENGTH_SHORT).show();
            }
        }

        boolean isFormValid;
        isFormValid = !hasNoBank() &&
                !validateApplicantName() &&
                !validateApplicantMobile() &&
                !readApplicantEmail() && !readApplicantAltMobile() &&
                !validateStreet() &&
                !validateCountry() &&
                !validateState() &&
                !validateDistrict() &&
                !validateTehsil() &&
                !(validateVillage() && AddressFragment.isVillageRequired()) &&
                !validatePostCode();

        if (isFormValid) {
            return true;
        }
        return false;
    }

    /**
     * Always returns false, so it never fails the form; it only refreshes applicantEmail, falling
     * back to "" when the field is null.
     */
    private boolean readApplicantEmail() {applicantEmail = PersonalInfoFragment.emailEditText != null ? PersonalInfoFragment.emailEditText.getText().toString() : ""; return false;
    }

    private boolean readApplicantAltMobile() {applicantAltMobile = PersonalInfoFragment.altMobileEditText != null ? PersonalInfoFragment.altMobileEditText.getText().toString() : ""; return false;
    }

    /**
     * Reads the street from AddressFragment and asks it to focus the address field before checking
     * for an empty string, so focus moves even when a value is present.
     */
    private boolean validateStreet() {
        streetName = AddressFragment.getAddress();
        AddressFragment.focusAddressField();
        return "".equals(streetName);
    }

    /**
     * Each of these location helpers copies one id from AddressFragment and treats only the empty
     * string as missing; any other value, including "0", passes.
     */
    private boolean validateCountry() {countryId = AddressFragment.getCountryId(); return "".equals(countryId);
    }

    private boolean validateState() {stateId = AddressFragment.getStateId(); return "".equals(stateId);
    }

    private boolean validateDistrict() {districtId = AddressFragment.getDistrictId(); return "".equals(districtId);
    }

    private boolean validateTehsil() {tehsilId = AddressFragment.getTehsilId(); return "".equals(tehsilId);
    }

    private boolean validateVillage() {villageId = AddressFragment.getVillageId(); return "".equals(villageId);
    }

    /**
     * Only an empty pincode fails; its length and digits are not checked here, and the pincode
     * field is focused either way.
     */
    private boolean validatePostCode() {
        postCode = AddressFragment.getPincode();
        AddressFragment.focusPincodeField();
        return "".equals(postCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_loan_application_checkout, container, false);

        heading = rootView.findViewById(R.id.toolbarHeading);
        if (heading != null) {
            heading.setText(getString(R.string.loan_application));
        }

        // When arguments exist, the token comes from them (null if that key is absent); only when
        // there are no arguments does it fall back to the stored preference.
        Bundle b = getArguments();
        // customer token from the arguments, else from the stored preferences
        customerToken = b != null ? b.getString("customer_token") : AppUtils.getStringPref("customer_token");

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the loader, adapters and toasts; every task's onPostExecute uses it, so it must
        // be set before any task finishes.
        this.context = context;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        // The activity's drawer layout is the anchor view for every snackbar in this fragment, so
        // the hosting activity must contain R.id.drawerLayout.
        drawer = (DrawerLayout) getActivity()
                .findViewById(R.id.drawerLayout);

        // Created here because context is only available after onAttach, and it must exist before
        // ShippingInfoTask's onPreExecute shows it.
        loader = new LoadingDialog(context);

        saveButton = v.findViewById(R.id.saveButton);
        // default bank id
        bankId = "1";
        saveButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        // Runs the full validation on each click; only a valid form starts a SaveLoanTask, and
        // each click creates a new task because an AsyncTask instance can execute only once.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ensure the form is valid
                if (isFormValid()) {
                    // save loan application data
                    final SaveLoanTask SaveLoanTask = new SaveLoanTask();
                    SaveLoanTask.execute();
                }
            }
        });

        loanInfoPager = v.findViewById(R.id.loanInfoViewPager);
        loanInfoTabs = v.findViewById(R.id.loanInfoTabLayout);
        bankList = v.findViewById(R.id.bankListRecyclerView);

        // send shipping information, then load loan application info
        final ShippingInfoTask shippingInfoTask = new ShippingInfoTask();
        shippingInfoTask.execute();
    }

    @Override
    public void onOptionSelected(int position) {
        // position indexes allBanks directly, so it relies on the adapter holding the same list in
        // the same order (recommended first, then others). For example, with two recommended
        // banks, position 2 is the first other bank.
        bankId = allBanks.get(position).getKey();

        String selectedBankName = allBanks.get(position).getValue();

        AppUtils.logMessage();
    }
    
    /**
     * Declared with a raw AsyncTask type, so doInBackground returns Object and onPostExecute casts
     * it back to ApiResponseModel.
     */
    final class ShippingInfoTask extends AsyncTask {
        
        /**
         * Builds the shipping-information POST body entirely from stored preferences: an
         * address_information object holding shipping_address, the carrier code and the method
         * code. The language preference becomes a path segment, so with "en" the URL is BASE_URL
         * followed by "en/V1/m-carts/mine/shipping-information".
         */
        private ApiResponseModel fetchShippingInfo() {
            final String BASE_URL = "https://api.store.example/rest/";
            final String language = AppUtils.getStringPref("prefer_language");
            // invoke API to send shipping information
            final String targetUrl = BASE_URL + language + "/V1/m-carts/mine/shipping-information";
            final String strippedToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            JSONObject jsonBody = new JSONObject();
            JSONArray customAttributes = new JSONArray();
            // json object to add as shipping address
            JSONObject addressObj = new JSONObject();
            // json object to add as address information
            JSONObject infoObj = new JSONObject();

            // If any put throws JSONException, the error is printed and the request still goes out
            // with whatever jsonBody holds at that point, possibly empty, since
            // address_information is added last.
            try {
                // shipping address fields
                addressObj.put("region", AppUtils.getStringPref("address_region"));
                addressObj.put("region_id", AppUtils.getIntPref("address_region_id"));
                addressObj.put("region_code", AppUtils.getStringPref("address_region_code"));
                addressObj.put("country_id", AppUtils.getStringPref("address_country_id"));
                final ArrayList<String> savedAddresses = AppUtils.getSavedAddresses();
                // street is sent as a JSON array built from the saved address lines.
                addressObj.put("street", new JSONArray(savedAddresses));
                addressObj.put("postcode", AppUtils.getStringPref("address_postcode"));
                addressObj.put("city", AppUtils.getStringPref("address_city"));
                addressObj.put("firstname", AppUtils.getStringPref("address_customer_first_name"));
                addressObj.put("lastname", AppUtils.getStringPref("address_customer_last_name"));
                addressObj.put("customer_id", AppUtils.getIntPref("address_customer_id"));
                addressObj.put("email", AppUtils.getStringPref("address_customer_email"));
                addressObj.put("telephone", AppUtils.getStringPref("address_telephone"));
                // Sent as the integer 1, not as a boolean.
                addressObj.put("same_as_billing", 1);

                // Extra address fields go in custom_attributes as attribute_code/value pairs, in
                // the order landmark, tehsil, village.
                JSONObject landmark = new JSONObject();
                landmark.put("attribute_code", "landmark");
                landmark.put("value", AppUtils.getStringPref("address_landmark"));

                JSONObject tehsil = new JSONObject();
                tehsil.put("attribute_code", "tehsil");
                tehsil.put("value", AppUtils.getStringPref("address_tehsil"));

                JSONObject village = new JSONObject();
                village.put("attribute_code", "village");
                village.put("value", AppUtils.getStringPref("address_village"));

                customAttributes.put(landmark);
                customAttributes.put(tehsil);
                customAttributes.put(village);

                addressObj.put("custom_attributes", customAttributes);

                infoObj.put("shipping_address", addressObj);
                infoObj.put("shipping_carrier_code", AppUtils.getStringPref("shipping_carrier_code"));
                infoObj.put("shipping_method_code", AppUtils.getStringPref("shipping_method_code"));

                jsonBody.put("address_information", infoObj);

                // log json body
                AppUtils.logDebug();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final ApiRequester apiRequester = new ApiRequester(getActivity());

            // Runs on the background thread via doInBackground; the returned model carries the
            // HTTP status code and raw reply text that onPostExecute inspects.
            return apiRequester.sendRequest(targetUrl, strippedToken, "POST", jsonBody);
        }

        @Override
        protected Object doInBackground(Object[] voids) {
            return fetchShippingInfo();
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel responseModel = (ApiResponseModel) result;

            super.onPostExecute(responseModel);

            // Dismissed before any branch runs, so every outcome, errors included, hides the
            // loader.
            loader.dismiss();

            if (responseModel != null) {
                try {
                    String jsonMessage = responseModel.responseMessage;
                    // nextValue decides the body's shape: a JSONObject is either a server message
                    // or payment details, and anything else is treated as a bad request. A body
                    // that cannot be parsed throws JSONException and lands in the catch below.
                    Object json = new JSONTokener(jsonMessage).nextValue();
                    // log the response returned by the service
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logMessage();
                    AppUtils.logMessage();
                    // Status codes are checked before the body shape, so a 504 or 401 reply never
                    // reaches the parsing branches.
                    if (responseModel.statusCode == 504) {
                        // connection timed out
                        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        if (responseModel.statusCode == 401) {
                            // un-authorized request
                            AppUtils.showSessionExpiredSnackbar(drawer, "customer_token", context);
                        } else if (json instanceof JSONObject) {
                            JSONObject jsonObject = new JSONObject(responseModel.responseMessage);
                            // extract json data
                            JsonHelper parser = new JsonHelper();
                            // optString yields "" when message is absent; that is how a
                            // payment-detail body is told apart from a message body.
                            final String statusMessage = jsonObject.optString("message");
                            if (!"".equals(statusMessage)) {
                                // server returned a message
                                Snackbar.make(drawer, statusMessage, Snackbar.LENGTH_SHORT).show();
                                Toast toast = Toast.makeText(context, statusMessage, Toast.LENGTH_LONG);
                                toast.show();
                                // log returned status message
                                AppUtils.logMessage();
                                AppUtils.logDebug();
                            } else {
                                // parse payment detail data
                                paymentDetail = JsonHelper.fromJson(jsonObject.toString(), PaymentDetailModel.class);
                                // fetch payment methods
                                paymentMethods = paymentDetail.getPayment_methods();
                                // fetch payment totals
                                paymentTotals = paymentDetail.getTotals();
                                // The loan request runs only with at least one payment method and
                                // a positive item count. For example, two methods with items_qty 0
                                // show the missing-parameters toast and no-payment-options
                                // snackbar instead, leaving the bank list and pager empty.
                                if (paymentMethods.size() > 0 && paymentTotals.getItems_qty() > 0) {
                                    // all set, proceed to request loan application data
                                    LoanRequestTask LoanRequestTask = new LoanRequestTask();
                                    // LoanRequestTask shows the loader again in its own
                                    // onPreExecute, right after this task dismissed it.
                                    LoanRequestTask.execute();
                                } else {
                                    // missing parameters error
                                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.missing_parameters), Toast.LENGTH_LONG);
                                    toast.show();
                                    Snackbar.make(drawer, LoanCheckoutFragment.this.getResources().getString(R.string.no_payment_options_message), Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // bad request
                            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                            toast.show();
                            // log error
                            AppUtils.logMessage();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // bad request
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                    toast.show();
                    // log error
                    AppUtils.logMessage();
                }
            } else {
                if (responseModel != null) {
                    // exception occurred
                    throw new RuntimeException(LoanCheckoutFragment.this.getResources().getString(R.string.throw_exception));
                } else {
                    // bad request
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground; the loader already exists because
            // onViewCreated creates it before starting this task.
            loader.show();
        }
    }

    /**
     * Posts the validated application and, on a status 1 reply, records it in preferences and
     * moves to CartCheckoutFragment.
     */
    final class SaveLoanTask extends AsyncTask<Void, Void, ApiResponseModel> {
        
        /**
         * Sends the values isFormValid stored in this fragment's fields, wrapped under a
         * tractor_loan key; all values, ids included, go out as JSON strings.
         */
        private ApiResponseModel sendLoanSave() {
            final String BASE_URL = "https://api.store.example/rest/";
            final String language = AppUtils.getStringPref("prefer_language");
            // invoke API to save the loan application
            final String targetUrl = BASE_URL + language + "/V1/m-tractor-loan-save";
            final String strippedToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            JSONObject jsonBody = new JSONObject();
            // json object holding the loan application fields
            JSONObject loanObj = new JSONObject();

            // As in the shipping task, a JSONException here is only printed, and the POST still
            // runs with whatever jsonBody holds.
            try {
                // loan application fields
                loanObj.put("applicant_name", String.valueOf(applicantName));
                loanObj.put("applicant_mobile_number", String.valueOf(applicantMobile));
                loanObj.put("applicant_alt_mobile_number", String.valueOf(applicantAltMobile));
                loanObj.put("applicant_email", String.valueOf(applicantEmail));
                loanObj.put("street_name", String.valueOf(streetName));
                loanObj.put("country_id", String.valueOf(countryId));
                loanObj.put("state_id", String.valueOf(stateId));
                loanObj.put("district_id", String.valueOf(districtId));
                loanObj.put("tehsil_id", String.valueOf(tehsilId));
                loanObj.put("village_id", String.valueOf(villageId));
                loanObj.put("post_code", String.valueOf(postCode));
                loanObj.put("bank_id", String.valueOf(bankId));

                jsonBody.put("tractor_loan", loanObj);

                // log json body
                AppUtils.logDebug();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final ApiRequester apiRequester = new ApiRequester(getActivity());

            return apiRequester.sendRequest(targetUrl, strippedToken, "POST", jsonBody);
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            return sendLoanSave();
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);

            // Dismissed first, so the loader hides whichever branch follows.
            loader.dismiss();

            if (responseModel != null) {
                try {
                    String jsonMessage = responseModel.responseMessage;
                    Object json = new JSONTokener(jsonMessage).nextValue();
                    // log the response returned by the service
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logMessage();
                    AppUtils.logMessage();
                    // 504 and 401 are handled before the body is examined.
                    if (responseModel.statusCode == 504) {
                        // connection timed out
                        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        if (responseModel.statusCode == 401) {
                            // unauthorized request
                            AppUtils.showSessionExpiredSnackbar(drawer, "customer_token", context);
                        } else if (json instanceof JSONObject) {
                            // For this endpoint a JSONObject reply is treated as a failure and its
                            // message is shown. If the object has no message key, getString throws
                            // JSONException and the catch shows the bad-request toast.
                            final String message = new JSONObject(responseModel.responseMessage).getString("message");
                            // request was failed
                            Snackbar.make(drawer, message, Snackbar.LENGTH_SHORT).show();
                            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                            toast.show();
                            // log error
                            AppUtils.logMessage();
                            AppUtils.logDebug();
                        } else if (json instanceof JSONArray) {
                            // An array reply is read from its first element only; an empty array
                            // makes getJSONObject(0) throw, which falls through to the bad-request
                            // handling.
                            final JSONObject arrayObj = new JSONArray(responseModel.responseMessage).getJSONObject(0);
                            // extract json data
                            JsonHelper parser = new JsonHelper();
                            StatusMessageModel statusMessageModel = JsonHelper.fromJson(arrayObj.toString(), StatusMessageModel.class);
                            // log message
                            AppUtils.logMessage();
                            // Status 1 is success, 0 is a failure carrying a server message, and
                            // any other value is handled as a bad request.
                            if (statusMessageModel.getStatus() == 1) {
                                AppUtils.logMessage();

                                // Records in preferences that a loan application was saved.
                                AppUtils.putBooleanPref("is_loan_application", true);

                                Snackbar.make(drawer, LoanCheckoutFragment.this.getResources().getString(R.string.saved_successfully), Snackbar.LENGTH_SHORT).show();

                                // Pops the top back-stack entry if there is one, then replaces the
                                // container with a new CartCheckoutFragment and adds that
                                // transaction to the back stack.
                                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }

                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.container, CartCheckoutFragment.newInstance())
                                        .addToBackStack(CartCheckoutFragment.class.getName())
                                        .commit();

                            } else if (statusMessageModel.getStatus() == 0) {
                                // saving failed
                                context.getString(R.string.data_save_error);

                                AppUtils.logMessage();

                                // display error
                                Toast toast = Toast.makeText(context, statusMessageModel.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();

                                // The same server message is shown both as a short toast and as a
                                // long snackbar.
                                Snackbar.make(drawer, statusMessageModel.getMessage(), Snackbar.LENGTH_LONG).show();
                            } else {
                                // bad request
                                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                                toast.show();
                                // log error
                                AppUtils.logMessage();
                            }
                        } else {
                            // bad request
                            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                            toast.show();
                            // log error
                            AppUtils.logMessage();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // bad request
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                    toast.show();
                    // log error
                    AppUtils.logMessage();
                }
            } else {
                if (responseModel != null) {
                    // exception occurred
                    throw new RuntimeException(LoanCheckoutFragment.this.getResources().getString(R.string.throw_exception));
                } else {
                    // bad request
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }

        @Override
        protected void onPreExecute() {

            loader.show();
        }
    }

    /**
     * Fetches the loan request data with a GET and, from the first array element, builds the bank
     * list and the applicant form pager.
     */
    final class LoanRequestTask extends AsyncTask<Void, Void, ApiResponseModel> {

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {

            final String BASE_URL = "https://api.store.example/rest/";
            final String language = AppUtils.getStringPref("prefer_language");
            // invoke API to get loan request information
            final String targetUrl = BASE_URL + language + "/V1/m-tractor-loan-request";
            final String strippedToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            // Built with the attached context, whereas the other two tasks pass getActivity().
            final ApiRequester apiRequester = new ApiRequester(context);

            // GET with no body; only the language path segment and the token vary between calls.
            return apiRequester.sendRequest(targetUrl, strippedToken, "GET", null);
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);

            // Dismissed first, so every branch below leaves the loader hidden.
            loader.dismiss();

            if (responseModel != null) {
                try {
                    String jsonMessage = responseModel.responseMessage;
                    Object json = new JSONTokener(jsonMessage).nextValue();
                    // log the response returned by the service
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logMessage();
                    AppUtils.logMessage();
                    // As in the other tasks, 504 and 401 are checked before the body shape.
                    if (responseModel.statusCode == 504) {
                        // connection timed out
                        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        if (responseModel.statusCode == 401) {
                            // unauthorized request
                            AppUtils.showSessionExpiredSnackbar(drawer, "customer_token", context);
                        } else if (json instanceof JSONObject) {
                            // A JSONObject reply is treated as a failure message; a missing
                            // message key throws and ends in the bad-request toast.
                            final String message = new JSONObject(responseModel.responseMessage).getString("message");
                            // request was failed
                            Snackbar.make(drawer, message, Snackbar.LENGTH_SHORT).show();
                            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                            toast.show();
                            // log error
                            AppUtils.logMessage();
                            AppUtils.logDebug();
                        } else if (json instanceof JSONArray) {
                            // Only the first element of the array is parsed; an empty array throws
                            // JSONException and shows the bad-request toast.
                            final JSONObject arrayObj = new JSONArray(responseModel.responseMessage).getJSONObject(0);
                            // extract json data
                            JsonHelper parser = new JsonHelper();
                            loanApplication = JsonHelper.fromJson(arrayObj.toString(), LoanApplicationModel.class);
                            // A null model falls to the bad-request toast, leaving the bank list
                            // and pager without adapters.
                            if (loanApplication != null) {
                                // fetch associated recommended values
                                recommendedBanks = loanApplication.getRecommended();

                                otherBanks = loanApplication.getOthers();
                                // fetch tractor loan fields
                                tractorLoan = loanApplication.getTractor_loan();

                                // The saved bank_id only decides which row starts highlighted;
                                // bankId keeps its preset until the user taps a row.
                                String selectedBankId = tractorLoan.getBank_id();

                                int selectedBank = -1;

                                // Recommended banks are appended before other banks, onto whatever
                                // allBanks already holds, so list positions follow that order.
                                if (recommendedBanks.size() > 0) {
                                    allBanks.addAll(recommendedBanks);
                                }
                                if (otherBanks.size() > 0) {
                                    allBanks.addAll(otherBanks);
                                }

                                // Linear search for the saved id. For example, recommended keys
                                // "3" and "5" plus other key "8" with bank_id "8" give
                                // selectedBank 2; with no match it stays -1, and that value is
                                // passed to the adapter.
                                if (allBanks.size() > 0) {
                                    for (int i = 0; i < allBanks.size(); i++) {
                                        if (selectedBankId.equals(allBanks.get(i).getKey())) {
                                            selectedBank = i;
                                            break;
                                        }
                                    }
                                }

                                // Passing this fragment as the listener routes row taps to
                                // onOptionSelected.
                                bankAdapter = new LoanOptionAdapter(context, allBanks, selectedBank, LoanCheckoutFragment.this);
                                final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                                bankList.setLayoutManager(mLayoutManager);
                                // set source data
                                bankList.setAdapter(bankAdapter);

                                // Uses the child fragment manager because the pages live inside
                                // this fragment. The pages receive tractorLoan, and isFormValid
                                // later reads their fields through the PersonalInfoFragment and
                                // AddressFragment statics.
                                loanInfoPager.setAdapter(new LoanPagerAdapter(LoanCheckoutFragment.this.getChildFragmentManager(), tractorLoan));

                                // Builds the tabs from the pager's adapter, so it must come after
                                // setAdapter.
                                loanInfoTabs.setupWithViewPager(loanInfoPager);
                            } else {
                                // bad request
                                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                                toast.show();
                                // log error
                                AppUtils.logMessage();
                            }
                        } else {
                            // bad request
                            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                            toast.show();
                            // log error
                            AppUtils.logMessage();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // bad request
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                    toast.show();
                    // log error
                    AppUtils.logMessage();
                }
            } else {
                if (responseModel != null) {
                    // exception occurred
                    throw new RuntimeException(LoanCheckoutFragment.this.getResources().getString(R.string.throw_exception));
                } else {
                    // bad request
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }

        @Override
        protected void onPreExecute() {

            // Shown on the UI thread before the GET starts; onPostExecute dismisses it in every
            // branch.
            loader.show();
        }
    }
}
