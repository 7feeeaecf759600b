/*
 * Builds a form of five dropdowns and a running-hours field, fills four of the dropdowns from
 * server lists, and passes the chosen values to FreeEvaluationFragment2 in a Bundle. Once the view
 * is ready, three background tasks fetch the brand, year and tyre-condition lists, and the yes/no
 * accidental list is built locally. Picking a real brand starts a further task that loads that
 * brand's models. On success, each task parses the response into a list, puts a prompt entry at
 * index 0 and installs a new adapter, so spinner position and list index line up. onItemSelected
 * copies the chosen entry's id or text into string fields, and the save button reads those fields
 * only after validateInputs passes.
 */
package in.aldabex.evaluation;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.databinding.FormBindingBase;
import in.aldabex.common.adapters.BrandAdapter;
import in.aldabex.common.adapters.KeyValueAdapter;
import in.aldabex.common.adapters.TractorModelAdapter;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.BrandModel;
import in.aldabex.common.models.KeyValueModel;
import in.aldabex.common.models.TractorModelsModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registered as the item listener for all five spinners; onItemSelected tells them apart by view
 * id.
 */
public class FreeEvaluationFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private View view;
    private TextView toolbarHeading;
    private LoadingDialog loadingDialog;
    DrawerLayout drawerLayout;
    TextView saveButton;
    private EditText runningHoursEditText;
    TextInputLayout hoursContainer;
    /**
     * Set in onAttach, which runs before onCreateView, so it is ready when the loading dialog and
     * the tasks use it.
     */
    Context context;
    Spinner brandSpinner, modelSpinner, yearSpinner, tyreConditionSpinner, accidentalSpinner;
    KeyValueAdapter yearAdapter, tyreConditionAdapter,accidentalAdapter;
    BrandAdapter brandAdapter;
    TractorModelAdapter modelAdapter;
    /**
     * Holds the last pick for each dropdown. onItemSelected writes these fields and the save
     * button reads them; they start empty, and the accidental value also drives the reselection in
     * onViewCreated.
     */
    String brandId = "", modelId = "", year = "", tyreCondition = "", accidental = "";
    /**
     * Each list is replaced by its task and, once the prompt entry is prepended, matches its
     * spinner index for index, so onItemSelected can look an entry up by position.
     */
    private ArrayList<BrandModel> brands = new ArrayList<>();
    private ArrayList<TractorModelsModel> models = new ArrayList<>();
    private ArrayList<KeyValueModel> years = new ArrayList<>(), tyreConditions = new ArrayList<>(), accidentalOptions = new ArrayList<>();

    TextView selectBrandTextView, selectModelTextView, selectYearTextView, selectTyreTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final FormBindingBase binding = (FormBindingBase) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_free_evaluation, container, false);
        view = binding.getRoot();

        toolbarHeading = view.findViewById(R.id.toolbarHeading);
        toolbarHeading.setText(R.string.free_evaluation);

        // This single dialog is shown in onPreExecute and dismissed in onPostExecute by each of
        // the four tasks.
        loadingDialog = new LoadingDialog(context);

        // Every snackbar in this fragment anchors to this view, taken from the host activity, so
        // the host layout must contain it.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        brandSpinner = view.findViewById(R.id.brandSpinner);
        modelSpinner = view.findViewById(R.id.modelSpinner);
        yearSpinner = view.findViewById(R.id.yearSpinner);
        accidentalSpinner = view.findViewById(R.id.accidentalSpinner);
        tyreConditionSpinner = view.findViewById(R.id.tyreConditionSpinner);
        runningHoursEditText = view.findViewById(R.id.runningHoursEditText);
        hoursContainer = view.findViewById(R.id.hoursContainer);

        selectBrandTextView = view.findViewById(R.id.selectBrandTextView);
        selectModelTextView = view.findViewById(R.id.selectModelTextView);
        selectYearTextView = view.findViewById(R.id.selectYearTextView);
        selectTyreTextView = view.findViewById(R.id.selectTyreTextView);
        saveButton = view.findViewById(R.id.saveButton);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a form that passes validation moves on. The next screen is added on top of
                // this one and recorded on the back stack, so Back pops it and this fragment, left
                // in place beneath, shows again. The cast below requires the host to be a
                // HomeActivity.
                if (validateInputs()) {
                    // Each value is joined to an empty string, so a null field would go in as the
                    // text "null"; the hours text is stored as typed, without the trimming used
                    // during validation.
                    Bundle bundle = new Bundle();
                    bundle.putString("brandId", "" + brandId);
                    bundle.putString("modelId", "" + modelId);
                    bundle.putString("year", "" + year);
                    bundle.putString("hours", "" + runningHoursEditText.getText().toString());
                    bundle.putString("tyreCondition", "" + tyreCondition);
                    bundle.putString("accidental", "" + accidental);
                    ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, FreeEvaluationFragment2.newInstance(bundle))
                            .addToBackStack(FreeEvaluationFragment2.class.getName())
                            .commit();
                }
            }
        });

        // One listener serves all five spinners, and the switch in onItemSelected routes each
        // event by view id.
        brandSpinner.setOnItemSelectedListener(this);
        modelSpinner.setOnItemSelectedListener(this);
        yearSpinner.setOnItemSelectedListener(this);
        tyreConditionSpinner.setOnItemSelectedListener(this);
        accidentalSpinner.setOnItemSelectedListener(this);

        // Only the remote lists depend on this check, and the cast requires the context to be an
        // Activity. With no connection a dialog is shown and those spinners get no adapter, so the
        // brand check in validateInputs fails. Models are not requested here; they follow a brand
        // pick.
        if (AppUtils.isNetworkAvailable((Activity) context)) {
            new BrandTask().execute();
            new YearTask().execute();
            new TyreConditionTask().execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
        // The list is built in a fixed order: index 0 is a prompt with key -1, index 1 is no with
        // key 0 and index 2 is yes with key 1. onItemSelected stores the key, not the label.
        accidentalOptions = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            KeyValueModel keyValueModel = new KeyValueModel();
            switch (i) {
                case 0:
                    keyValueModel.setKey("-1");
                    keyValueModel.setValue(context.getString(R.string.select_is_accidental));
                    break;
                case 1:
                    keyValueModel.setKey("0");
                    keyValueModel.setValue(context.getString(R.string.text_no));
                    break;
                default:
                    keyValueModel.setKey("1");
                    keyValueModel.setValue(context.getString(R.string.text_yes));
                    break;
            }
            accidentalOptions.add(keyValueModel);
        }
        accidentalAdapter = new KeyValueAdapter(context, accidentalOptions);
        accidentalSpinner.setAdapter(accidentalAdapter);
        // Finds the index whose key equals the stored accidental value and defaults to 0; for
        // example, a stored "1" gives index 2.
        int accidentalId = 0;
        for (int i = 0; i < 3; i++) {
            if (accidentalOptions.get(i).getKey().equals(accidental)) {
                accidentalId = i;
                break;
            }
        }
        // On first display accidental is empty, so no selection is made. When this fragment
        // instance already holds a key from an earlier view, that option is selected again.
        if (accidental != null && !"".equals(accidental)) {
            accidentalSpinner.setSelection(accidentalId);
        }

    }
    /**
     * Checks run in screen order, and only the first failure is reported. A brand, model or year
     * spinner with no adapter yet returns null from getSelectedItem, so its check fails; for the
     * other spinners it is skipped.
     */
    private boolean validateInputs() {
        // Position 0 is the prompt entry that each task prepends, so choosing it counts as no
        // choice.
        if (brandSpinner.getSelectedItem() == null || brandSpinner.getSelectedItemPosition() == 0) {
            Snackbar.make(drawerLayout, getResources().getString(R.string.select_brand), BaseTransientBottomBar.LENGTH_SHORT).show();
            return false;
        }
        if (modelSpinner.getSelectedItem() == null || modelSpinner.getSelectedItemPosition() == 0) {
            Snackbar.make(drawerLayout, getResources().getString(R.string.select_model), BaseTransientBottomBar.LENGTH_SHORT).show();
            return false;
        }
        if (yearSpinner.getSelectedItem() == null || yearSpinner.getSelectedItemPosition() == 0) {
            Snackbar.make(drawerLayout, getResources().getString(R.string.select_year), BaseTransientBottomBar.LENGTH_SHORT).show();
            return false;
        }
        // Blank or whitespace-only hours show an inline error on the field and move focus to its
        // container.
        if (runningHoursEditText.getText().toString().trim().equals("")) {
            runningHoursEditText.setError(getResources().getString(R.string.running_hours));
            hoursContainer.requestFocus();
            return false;
        }
        String runningHours = runningHoursEditText.getText().toString().trim();
        int i = 0;
        try {
            // The text is parsed as a double and cut to an int, so 10000.9 becomes 10000 and
            // passes, while 10001 fails the check below.
            i = new Double(Double.parseDouble(runningHours)).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (i > 10000) {
            runningHoursEditText.setError(getResources().getString(R.string.running_hours_condition));
            hoursContainer.requestFocus();
            return false;
        }
        if (tyreConditionSpinner.getSelectedItem() != null && tyreConditionSpinner.getSelectedItemPosition() == 0) {
            Snackbar.make(drawerLayout, getResources().getString(R.string.select_tyre_condition), BaseTransientBottomBar.LENGTH_SHORT).show();
            return false;
        }
        // The accidental spinner always has its locally built adapter, so this check always
        // applies, and leaving its prompt at position 0 blocks saving.
        if (accidentalSpinner.getSelectedItem() != null && accidentalSpinner.getSelectedItemPosition() == 0) {
            Snackbar.make(drawerLayout, getResources().getString(R.string.select_is_accidental), BaseTransientBottomBar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Dispatches on the spinner's view id and copies the picked entry into the matching field. The
     * position indexes the list behind that spinner, which holds the prompt at 0.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.brandSpinner:
                if (brands != null && !brands.isEmpty()) {
                    brandId = brands.get(position).getMake_master_id();
                    // Position 0 yields the prompt's id "0", which this test filters out, so
                    // picking the prompt never starts a model request.
                    if (!"".equalsIgnoreCase(brandId) && !"null".equalsIgnoreCase(brandId) && !"0".equalsIgnoreCase(brandId) && brandId != null) {
                        // Each real brand pick starts a new ModelTask, which replaces the model
                        // list and adapter when it finishes.
                        new FreeEvaluationFragment.ModelTask(brandId).execute();
                    }
                }
                break;
            case R.id.modelSpinner:
                if (models != null && !models.isEmpty()) {
                    modelId = models.get(position).getModel_master_id();
                }
                break;
            case R.id.yearSpinner:
                if (years != null && !years.isEmpty()) {
                    // Year and tyre condition store the entry's display value, while the
                    // accidental spinner stores its key. Picking position 0 stores the prompt's
                    // label.
                    year = years.get(position).getValue();
                }
                break;
            case R.id.tyreConditionSpinner:
                if (tyreConditions != null && !tyreConditions.isEmpty()) {
                    tyreCondition = tyreConditions.get(position).getValue();
                }
                break;
            case R.id.accidentalSpinner:
                if (accidentalOptions != null && !accidentalOptions.isEmpty()) {
                    accidental = accidentalOptions.get(position).getKey();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Loads the models of one brand and installs them in the model spinner.
     */
    final class ModelTask extends AsyncTask {
        /**
         * The task keeps its own copy of the brand id, fixed at construction, so a later brand
         * pick does not change the request of a task already running.
         */
        private String brandId;

        public ModelTask(String brandId) {
            this.brandId = brandId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread. The request path is built from the saved language
            // preference and the brand id, and a GET is sent with the stored customer token; the
            // requester's result becomes the argument of onPostExecute.
            String url = "https://www.tractor-portal.example/rest/" + AppUtils.getPreference("prefer_language") + "/V1/m-get-model?make_id=" + brandId;
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel responseModel = (ApiResponseModel) o;
            super.onPostExecute(responseModel);
            // Runs on the main thread, and the dialog is dismissed before any branch is taken.
            loadingDialog.dismiss();

            if (responseModel != null) {
                try {
                    // The body is tokenized before the status code is checked, so a body the
                    // tokenizer cannot read, such as an empty one, lands in the catch below even
                    // on 504 or 401.
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logMessage();
                    AppUtils.logMessage();

                    // A 504 shows a timeout toast and a 401 hands over to the session-expired
                    // snackbar; neither of these looks at the parsed body.
                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else {
                        if (responseModel.statusCode == 401) {
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        } else {
                            // A JSON object is treated as a server message: its message field is
                            // shown as both a snackbar and a toast, and a missing message field
                            // throws and reaches the catch.
                            if (json instanceof JSONObject) {
                                String message = new JSONObject(responseModel.responseMessage).getString("message");
                                Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                AppUtils.logMessage();
                                AppUtils.logDebug();
                            } else {
                                // A JSON array is the success case; Gson reads it again from text
                                // into the model list.
                                if (json instanceof JSONArray) {
                                    JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<ArrayList<TractorModelsModel>>() {
                                    }.getType();
                                    models = gson.fromJson(jsonArray.toString(), listType);
                                    AppUtils.logMessage();

                                    // An empty list still gets the prompt below, so the spinner
                                    // then shows only the prompt.
                                    if (models.size() <= 0) {
                                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.no_model_item_message), Snackbar.LENGTH_SHORT).show();
                                        AppUtils.logMessage();
                                    }

                                    // The prompt at index 0 has id "0". validateInputs rejects it
                                    // by position, and onItemSelected stores "0" as modelId if it
                                    // is picked.
                                    TractorModelsModel tractorModel = new TractorModelsModel();
                                    tractorModel.setModel_master_id("0");
                                    tractorModel.setModel_name(context.getString(R.string.select_model));
                                    models.add(0, tractorModel);

                                    // A fresh adapter replaces the models of any earlier brand,
                                    // and the placeholder text view is hidden once data arrives.
                                    modelAdapter = new TractorModelAdapter(context, models);
                                    modelSpinner.setAdapter(modelAdapter);
                                    selectModelTextView.setVisibility(View.GONE);
                                } else {
                                    // Any other JSON value, such as a bare string or number, is
                                    // reported as a bad request.
                                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

                                    AppUtils.logMessage();
                                }
                            }
                        }
                    }
                } catch (JSONException je) {
                    // Errors from tokenizing, from the message lookup or from array parsing all
                    // end here with a bad-request toast.
                    je.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logMessage();
                }
            } else {
                if (responseModel != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                }
                // A null result from the requester takes this branch and gets the bad-request
                // toast.
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the shared dialog on the main thread before the request starts.
            loadingDialog.show();
        }
    }


    /**
     * Fetches the brand list once per view setup. It follows the same response flow as ModelTask,
     * with a brand prompt that has id "0".
     */
    final class BrandTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // The path carries only the language preference, and the customer token is sent as in
            // the other tasks.
            String url = "https://www.tractor-portal.example/rest/" + AppUtils.getPreference("prefer_language") + "/V1/m-get-make";
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel responseModel = (ApiResponseModel) o;
            super.onPostExecute(responseModel);
            loadingDialog.dismiss();

            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logMessage();
                    AppUtils.logMessage();

                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else {
                        if (responseModel.statusCode == 401) {
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        } else {
                            if (json instanceof JSONObject) {
                                String message = new JSONObject(responseModel.responseMessage).getString("message");
                                Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                AppUtils.logMessage();
                                AppUtils.logDebug();
                            } else {
                                if (json instanceof JSONArray) {
                                    JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<ArrayList<BrandModel>>() {
                                    }.getType();
                                    brands = gson.fromJson(jsonArray.toString(), listType);
                                    AppUtils.logMessage();

                                    // An empty brand list shows a snackbar, and the prompt added
                                    // below then fills the spinner alone.
                                    if (brands.size() <= 0) {
                                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.no_brand_item_message), Snackbar.LENGTH_SHORT).show();
                                        AppUtils.logMessage();
                                    }

                                    // The "0" id of this prompt keeps onItemSelected from
                                    // requesting models when position 0 is picked.
                                    BrandModel brandModel = new BrandModel();
                                    brandModel.setMake_master_id("0");
                                    brandModel.setBrand_name(context.getString(R.string.select_brand));
                                    brands.add(0, brandModel);

                                    brandAdapter = new BrandAdapter(context, brands);
                                    brandSpinner.setAdapter(brandAdapter);
                                    selectBrandTextView.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                                    AppUtils.logMessage();
                                }
                            }
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logMessage();
                }
            } else {
                if (responseModel != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }


    /**
     * Fetches the year list; unlike the brand and model tasks, it shows no message for an empty
     * list.
     */
    final class YearTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "https://www.tractor-portal.example/rest/" + AppUtils.getPreference("prefer_language") + "/V1/m-manufacturer-year";
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel responseModel = (ApiResponseModel) o;
            super.onPostExecute(responseModel);
            loadingDialog.dismiss();

            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logMessage();
                    AppUtils.logMessage();

                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else {
                        if (responseModel.statusCode == 401) {
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        } else {
                            if (json instanceof JSONObject) {
                                String message = new JSONObject(responseModel.responseMessage).getString("message");
                                Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                AppUtils.logMessage();
                                AppUtils.logDebug();
                            } else {
                                if (json instanceof JSONArray) {
                                    JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<ArrayList<KeyValueModel>>() {
                                    }.getType();
                                    // Years are key-value pairs, and onItemSelected later stores
                                    // the value text of the one picked.
                                    years = gson.fromJson(jsonArray.toString(), listType);
                                    KeyValueModel entity = new KeyValueModel();
                                    entity.setKey("0");
                                    entity.setValue(context.getString(R.string.select_year));
                                    years.add(0, entity);

                                    yearAdapter = new KeyValueAdapter(context, years);
                                    yearSpinner.setAdapter(yearAdapter);
                                    selectYearTextView.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                                    AppUtils.logMessage();
                                }
                            }
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logMessage();
                }
            } else {
                if (responseModel != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }


    /**
     * Fetches tyre conditions from a response whose array's first object holds them in a nested
     * list.
     */
    final class TyreConditionTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = "https://www.tractor-portal.example/rest/" + AppUtils.getPreference("prefer_language") + "/V1/m-free-evaluation-request";
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel responseModel = (ApiResponseModel) o;
            super.onPostExecute(responseModel);
            loadingDialog.dismiss();

            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logMessage();
                    AppUtils.logMessage();

                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else {
                        if (responseModel.statusCode == 401) {
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        } else {
                            if (json instanceof JSONObject) {
                                String message = new JSONObject(responseModel.responseMessage).getString("message");
                                Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                AppUtils.logMessage();
                                AppUtils.logDebug();
                            } else {
                                if (json instanceof JSONArray) {
                                    JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                                    // Only element 0 of the array is read; an empty array makes
                                    // getJSONObject throw a JSONException, which the catch below
                                    // handles.
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    JsonHelper<TyreConditionModel> helper = new JsonHelper<>();
                                    // JsonHelper maps that object's text to TyreConditionModel,
                                    // and the result is cast to that type.
                                    TyreConditionModel tyreConditionModel = (TyreConditionModel) helper.fromJson(jsonObject.toString(), TyreConditionModel.class);
                                    // The nested list becomes the backing list as is, so the
                                    // prompt is inserted straight into it.
                                    tyreConditions = tyreConditionModel.getTyre_condition();
                                    KeyValueModel entity = new KeyValueModel();
                                    entity.setKey("0");
                                    entity.setValue(context.getString(R.string.select_tyre_condition));
                                    // Key "0" marks the prompt, the same as for years, and
                                    // validateInputs rejects it by its position 0.
                                    tyreConditions.add(0, entity);

                                    tyreConditionAdapter = new KeyValueAdapter(context, tyreConditions);
                                    tyreConditionSpinner.setAdapter(tyreConditionAdapter);
                                    selectTyreTextView.setVisibility(View.GONE);
                                } else {
                                    // Unlike the matching branch in the other tasks, this one logs
                                    // nothing after the toast.
                                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logMessage();
                }
            } else {
                if (responseModel != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }
}
