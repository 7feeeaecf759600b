/*
 * Lets a signed-in customer choose tractor insurance options during checkout and save that choice
 * to the server. Once the view exists and a customer token is present, LoadInsuranceTask fetches
 * the offered options and any ids already chosen, then fills a RecyclerView through
 * SelectableOptionAdapter with those ids preselected. Tapping proceed joins the adapter's selected
 * ids into the comma-separated insuranceOptionsId, which SaveInsuranceTask posts. On a status of 1
 * it sets a preference flag and swaps the screen for CartCheckoutFragment. Both tasks share the
 * loading dialog and check a 504 status, then 401, then an object body, then an array body, in
 * that order.
 */
package in.aldabex.cart;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.KeyValueModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TractorInsuranceFragment extends Fragment {
    private static String TAG = "t";
    private Context context;
    private TextView headingView;
    DrawerLayout drawerLayout;
    LoadingDialog loadingDialog;
    private RecyclerView insuranceRecyclerView;
    private TextView noItemView, proceedButton;

    /**
     * Starts empty so a missing token reads as blank in onViewCreated. It is only used for that
     * check, because both tasks read the token from AppUtils again.
     */
    private String customerToken = "";
    /**
     * Shared by the load task, the click listener and the save task. Loading stores the server's
     * saved ids here, a click overwrites it with the current selection, and saving sends whatever
     * it holds when the background step runs, e.g. "2,5".
     */
    String insuranceOptionsId = "";
    /**
     * Replaced by the parse result in LoadInsuranceTask, so after a load it may be null.
     */
    private TractorInsuranceModel insuranceModel = new TractorInsuranceModel();
    private ArrayList<KeyValueModel> insuranceOptions = new ArrayList<>();
    /**
     * Stays null until a load returns at least one option, so until then proceed only shows the
     * missing-parameters snackbar.
     */
    private SelectableOptionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tractor_insurance_new, container, false);

        headingView = view.findViewById(R.id.toolbarHeading);
        if (headingView != null) {
            headingView.setText(getString(R.string.tractor_insurance));
        }
        // Arguments take priority over the stored token. A bundle passed to this fragment must
        // carry customer_token, because onViewCreated calls trim on the value read here.
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            customerToken = bundle.getString("customer_token");
        }else {
            customerToken = AppUtils.getStrippedToken("customer_token");
        }
        return view;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppUtils.noOpB();
        AppUtils.noOpA();

        // The drawer layout comes from the host activity and anchors every snackbar here, so the
        // host layout must contain R.id.drawerLayout.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // context was set in onAttach, which runs before onViewCreated, so it is available here.
        loadingDialog = new LoadingDialog(context);
        insuranceRecyclerView = view.findViewById(R.id.insuranceListRecyclerView);
        noItemView = view.findViewById(R.id.noItemTextView);
        proceedButton = view.findViewById(R.id.proceedButton);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Proceeding needs a built adapter and at least one selected id; otherwise nothing
                // is sent.
                if(adapter != null && adapter.selectedOptionList.size() > 0) {

                    /* Converting List to HashSet to remove duplicate values and then again converting back to a List */
                    HashSet<String> hashSet = new HashSet<>(adapter.selectedOptionList);
                    // HashSet keeps no order, so a selection of ["5","2","5"] becomes two ids in
                    // either order, "2,5" or "5,2".
                    ArrayList<String> selectedItmsList = new ArrayList<>(hashSet);

                    // Stored in the field rather than passed to the task, because sendSaveRequest
                    // reads insuranceOptionsId directly.
                    insuranceOptionsId = TextUtils.join(",", selectedItmsList);
                    SaveInsuranceTask loadingShippingRatesTask = new SaveInsuranceTask();
                    loadingShippingRatesTask.execute();

                } else {
                    Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
                }

            }
        });

        // A blank token skips the request entirely and shows the empty-list view instead.
        if(!customerToken.trim().isEmpty()) {
            LoadInsuranceTask loadInsuranceTask = new LoadInsuranceTask();
            loadInsuranceTask.execute();

        } else {
            Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
            insuranceRecyclerView.setVisibility(View.GONE);
            noItemView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Declared as a raw AsyncTask, so doInBackground hands its ApiResponseModel to onPostExecute
     * as an Object that is cast back there.
     */
    final class LoadInsuranceTask extends AsyncTask {

        @Override
        protected ApiResponseModel doInBackground(Object[] objects) {
            // The language preference is part of the path, so the server returns options in the
            // user's chosen language.
            String requestUrl = "https://www.tractorshop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-vehicle-insurance-request";
            String authToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.noOpA();
            AppUtils.noOpA();
            // A GET with no body, run off the main thread; the response is parsed in
            // onPostExecute.
            return new ApiRequester(context).sendRequest(requestUrl, authToken, "GET", null);
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            // The dialog is dismissed before any branch runs, so every outcome, including a thrown
            // JSONException, leaves the screen unblocked.
            loadingDialog.dismiss();

            if(response != null) {
                try {
                    String valueString = response.responseMessage;
                    // nextValue reads only the top-level value, which is enough to pick a branch
                    // by its type. A malformed body throws JSONException, which the catch below
                    // turns into a bad-request toast.
                    Object json = new JSONTokener(valueString).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    // The status code is checked before the body shape, so a 504 or 401 takes its
                    // branch even when the body parses as an object or array.
                    if(response.statusCode == 504){
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    } else if(response.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);

                    } else if(json instanceof JSONObject) {
                        valueString = response.responseMessage;
                        JSONObject jsonObject = new JSONObject(valueString);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                        AppUtils.noOpA();

                    } else if(json instanceof JSONArray) {
                        valueString = response.responseMessage;
                        JSONArray jsonArray = new JSONArray(valueString);
                        JSONObject ratesObj = jsonArray.getJSONObject(0);
                        JsonHelper<TractorInsuranceModel> jsonHelper = new JsonHelper<>();
                        AppUtils.noOpA();
                        // The first element is mapped onto TractorInsuranceModel through
                        // JsonHelper and its class token; the cast is needed because fromJson is
                        // called on a raw result.
                        insuranceModel = (TractorInsuranceModel) jsonHelper.fromJson(ratesObj.toString(), TractorInsuranceModel.class);

                        if(insuranceModel != null) {
                            insuranceOptions = insuranceModel.getInsurance_options();
                            insuranceOptionsId = insuranceModel.getInsurance_options_id();
                            List<String> selectedOptionList = new ArrayList<>();
                            // The empty-string check leaves the list empty. Otherwise the regex
                            // also strips spaces around commas, e.g. "3 , 7" becomes ["3","7"].
                            if(!"".equals(insuranceOptionsId)) {
                                selectedOptionList = Arrays.asList(insuranceOptionsId.split("\\s*,\\s*"));
                            }

                            if(insuranceOptions.size() > 0) {
                                insuranceRecyclerView.setVisibility(View.VISIBLE);
                                noItemView.setVisibility(View.GONE);
                                // The adapter starts with the server's saved ids selected, and
                                // proceed later reads adapter.selectedOptionList, so the previous
                                // choice is resent unless the user changes it.
                                adapter = new SelectableOptionAdapter(context, insuranceOptions, selectedOptionList);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                insuranceRecyclerView.setLayoutManager(layoutManager);
                                insuranceRecyclerView.setAdapter(adapter);

                            } else {
                                // A model with no options shows the empty view and a no-items
                                // snackbar, the same as a null model below.
                                insuranceRecyclerView.setVisibility(View.GONE);
                                noItemView.setVisibility(View.VISIBLE);
                                Snackbar.make(drawerLayout, getResources().getString(R.string.no_item_message), Snackbar.LENGTH_SHORT).show();
                            }

                        } else {
                            insuranceRecyclerView.setVisibility(View.GONE);
                            noItemView.setVisibility(View.VISIBLE);
                            Snackbar.make(drawerLayout, getResources().getString(R.string.no_item_message), Snackbar.LENGTH_SHORT).show();

                        }

                    } else { // If error is not array or object
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.noOpB();
                }

            } else {
                if(response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Posts the ids held in insuranceOptionsId and, on success, moves on to the checkout screen.
     */
    final class SaveInsuranceTask extends AsyncTask {

        /**
         * Builds a POST with a body such as {"insurance_options_id":"2,5"} and returns the raw
         * response for onPostExecute to parse.
         */
        private ApiResponseModel sendSaveRequest() {
            String urlString = "https://www.tractorshop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-vehicle-insurance-save";
            String authToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.noOpA();
            AppUtils.noOpA();
            JSONObject jsonObject = new JSONObject();
            try {
                // put with a fixed non-null key and a String value does not throw in practice, so
                // the request is always built with this field.
                jsonObject.put("insurance_options_id", insuranceOptionsId);
                AppUtils.noOpA();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ApiRequester(getActivity()).sendRequest(urlString, authToken, "POST", jsonObject);
        }

        @Override
        protected ApiResponseModel doInBackground(Object[] objects) {
            return sendSaveRequest();
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            // As in the load task, the dialog closes before parsing so every branch leaves the
            // screen usable.
            loadingDialog.dismiss();

            if(response != null) {
                try {
                    String valueString = response.responseMessage;
                    Object json = new JSONTokener(valueString).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    if(response.statusCode == 504){
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    } else if(response.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);

                    } else if(json instanceof JSONObject) {
                        valueString = response.responseMessage;
                        JSONObject jsonObject = new JSONObject(valueString);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                        AppUtils.noOpA();

                    } else if(json instanceof JSONArray) {
                        valueString = response.responseMessage;
                        JSONArray jsonArray = new JSONArray(valueString);
                        JSONObject jsonO = jsonArray.getJSONObject(0);
                        JsonHelper<StatusMessageModel> helper = new JsonHelper<>();
                        StatusMessageModel statusMsgModel = (StatusMessageModel) helper.fromJson(jsonO.toString(), StatusMessageModel.class);
                        AppUtils.noOpB();

                        // Status 1 means saved. The flag is_insurance_update is set to true in
                        // preferences before navigating away.
                        if(statusMsgModel.getStatus() == 1) {
                            AppUtils.noOpB();
                            AppUtils.putBooleanPref("is_insurance_update", Boolean.TRUE);
                            Snackbar.make(drawerLayout, getResources().getString(R.string.saved_successfully), Snackbar.LENGTH_SHORT).show();

                            // Popping the top back-stack entry first means the checkout entry
                            // added below takes its place instead of stacking on top of it. The
                            // check avoids popping an empty stack.
                            if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, CartCheckoutFragment.newInstance())
                                    .addToBackStack(CartCheckoutFragment.class.getName())
                                    .commit();

                        } else if(statusMsgModel.getStatus() == 0) {
                            AppUtils.noOpB();
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            Snackbar.make(drawerLayout, statusMsgModel.getMessage(), Snackbar.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.noOpB();
                        }

                    } else { // If error is not array or object
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.noOpB();
                }

            } else {
                if(response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
