/*
 * Runs a form for adding or editing one tractor, with spinners for brand, model and manufacturing
 * year plus a registration number field. Arguments supplied through newInstance seed the chosen
 * ids in edit mode. When the view is created it fetches brands and years, and each brand choice
 * starts a fetch of that brand's models; every list gets a placeholder entry at index 0 and then
 * reselects any seeded id. Spinner callbacks write into shared id fields, which the proceed button
 * checks before SaveTractorTask posts them and, on success, shows TractorListFragment.
 */
package in.aldabex.myTractor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.common.adapters.BrandAdapter;
import in.aldabex.common.adapters.KeyValueAdapter;
import in.aldabex.common.adapters.TractorModelAdapter;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.BrandListModel;
import in.aldabex.common.models.BrandModel;
import in.aldabex.common.models.KeyValueModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.common.models.TractorModelsListModel;
import in.aldabex.common.models.TractorModelsModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.databinding.SpinnerFormBaseBinding;
import in.aldabex.util.ApiRequester;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own OnItemSelectedListener, so one callback serves all three spinners and tells them
 * apart by view id.
 */
public class AddTractorFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    // Debugging
    private static final String TAG = "a";
    /**
     * Set in onAttach; used for the loading dialog, adapters, toasts, string lookups and the list
     * requests.
     */
    private Context context;
    /**
     * Taken from the hosting activity's layout and used as the anchor view for every Snackbar in
     * this fragment.
     */
    private DrawerLayout drawerLayout;
    private LoadingDialog loadingDialog;
    private TextView toolbarHeading;
    private RelativeLayout proceedButtonLayout;
    private View rootView;
    /**
     * Each label is shown only when its list came back empty or with a non-success status, and
     * hidden once a list is filled.
     */
    TextView brandLabel, modelLabel, yearLabel, saveButton;
    Spinner brandSpinner, modelSpinner, yearSpinner;
    TextInputLayout rcNumberContainer;
    EditText rcNumberEditText;
    /**
     * These start empty, so spinner callbacks before a list loads are ignored. Once a task fills a
     * list, index 0 holds the placeholder, so spinner positions index directly into the list.
     */
    ArrayList<BrandModel> brands = new ArrayList<>();
    ArrayList<TractorModelsModel> models = new ArrayList<>();
    ArrayList<KeyValueModel> years = new ArrayList<>();
    /**
     * Hold the last parsed brand and model responses; each is read only inside the task that
     * parses it.
     */
    BrandListModel brandList;
    TractorModelsListModel tractorModelsList;
    /**
     * State shared by the arguments, the spinner callbacks and SaveTractorTask. An empty string
     * means nothing is chosen and "0" is the placeholder id. In edit mode the arguments seed
     * brandId, modelId and purchasingYear so the list tasks can reselect them. Every later spinner
     * selection overwrites them. rcNumber is filled only when the form passes validation.
     */
    String tractorId = "", brandId = "", modelId = "", purchasingYear = "", rcNumber = "", initialRcNumber = "";
    /**
     * Decides which endpoint SaveTractorTask posts to and the key under which the request data is
     * wrapped.
     */
    Boolean isEditMode = false;
    private boolean isLoading = false, hasLoaded = false;


    /**
     * The bundle keys read in onCreateView ("tractor_id", "tractor_brand_id", and so on) are the
     * contract for callers building params.
     */
    public static AddTractorFragment newInstance(Bundle params) {
        AddTractorFragment addTractorFragment = new AddTractorFragment();
        addTractorFragment.setArguments(params);
        return addTractorFragment;
    }

    /**
     * Only binds views and reads arguments here; listeners and network calls wait for
     * onViewCreated, which runs after this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = ((SpinnerFormBaseBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_add_new_tractor, container, false)).getRoot();
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // onAttach runs before onCreateView in the fragment lifecycle, so context is already set
        // when the dialog is built.
        loadingDialog = new LoadingDialog(context);
        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        // The heading view may be absent from the inflated layout, so it is touched only when
        // found.
        if(toolbarHeading!=null){
            toolbarHeading.setText(getResources().getString(R.string.my_tractor));
        }
        brandLabel = rootView.findViewById(R.id.selectBrandTextView);
        modelLabel = rootView.findViewById(R.id.selectModelTextView);
        yearLabel = rootView.findViewById(R.id.selectYearTextView);
        brandSpinner = rootView.findViewById(R.id.brandSpinner);
        modelSpinner = rootView.findViewById(R.id.modelSpinner);
        yearSpinner = rootView.findViewById(R.id.yearSpinner);
        rcNumberContainer = rootView.findViewById(R.id.rcNumberContainer);
        rcNumberEditText = rootView.findViewById(R.id.rcNumberEditText);
        proceedButtonLayout = rootView.findViewById(R.id.proceedButtonLayout);
        saveButton = rootView.findViewById(R.id.saveButton);

        // Missing keys fall back to empty strings, which the list tasks and validation treat as
        // "not chosen".
        Bundle fragment_params = this.getArguments();
        if(fragment_params != null){
            tractorId = fragment_params.getString("tractor_id", "");
            brandId = fragment_params.getString("tractor_brand_id", "");
            modelId = fragment_params.getString("tractor_model_id", "");
            purchasingYear = fragment_params.getString("tractor_purchasing_year", "");
            initialRcNumber = fragment_params.getString("tractor_rc_number", "");
            isEditMode = fragment_params.getBoolean("tractor_edit", false);
        }
        else {
            // Without arguments the form runs in add mode and every id stays empty.
            isEditMode = Boolean.FALSE;
        }
        return rootView;
    }

    /**
     * Keeps the attaching context for later use by the views, dialog and tasks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Wires listeners and starts the first fetches once the views from onCreateView exist.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Prefills the field only with a real value; an empty string or the literal text "null"
        // leaves it blank.
        if((initialRcNumber != null)
                && !"".equalsIgnoreCase(initialRcNumber)
                && !"null".equalsIgnoreCase(initialRcNumber)
                && (initialRcNumber != null)) {
            rcNumberEditText.setText("" + initialRcNumber);
        }

        // Validates the selections in order, then saves if a network is available.
        proceedButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default message id is only a starting value; each failing branch sets its
                // own before the Snackbar uses it.
                Boolean validForm = true;
                int selectResourceId = R.string.select_brand_error;
                // Checks run brand first, then model, then year, so only the first missing choice
                // is reported. For example, with brandId "12" and modelId "0", the model error is
                // shown and the year is not checked.
                if(("0".equalsIgnoreCase(brandId))
                        || ("".equalsIgnoreCase(brandId))){
                    validForm = false;
                    selectResourceId = R.string.select_brand_error;
                }
                else if(("0".equalsIgnoreCase(modelId))
                        || ("".equalsIgnoreCase(modelId))){
                    validForm = false;
                    selectResourceId = R.string.select_model_error;
                }
                else if(("0".equalsIgnoreCase(purchasingYear))
                        || ("".equalsIgnoreCase(purchasingYear))
                        || ("null".equalsIgnoreCase(purchasingYear))
                        || (context.getString(R.string.select_year)).equalsIgnoreCase(purchasingYear)){
                    // The year placeholder stores the localized "select year" text as its value
                    // (see YearListTask), so choosing it sets purchasingYear to that text, which
                    // the last test above rejects.
                    validForm = false;
                    selectResourceId = R.string.select_year_error;
                }
                else {
                    // The registration number is read only on a valid form and may be empty;
                    // SaveTractorTask then substitutes a fallback.
                    rcNumber = rcNumberEditText.getText().toString().trim();
                }

                if(!validForm) {
                    Snackbar.make(drawerLayout, getResources().getString(selectResourceId), Snackbar.LENGTH_SHORT).show();
                } else if (AppUtils.isNetworkAvailable(getActivity())) {
                    // A fresh task is built on each click because an AsyncTask instance can be
                    // executed only once.
                    new SaveTractorTask(isEditMode).execute();
                } else {
                    AppUtils.showNoInternetDialog(context);
                }
            }
        });

        // Selections made later by setSelection in the list tasks also arrive through this
        // callback, which is how the seeded ids drive the chain from brand to model.
        brandSpinner.setOnItemSelectedListener(this);
        modelSpinner.setOnItemSelectedListener(this);
        yearSpinner.setOnItemSelectedListener(this);

        // Brands and years do not depend on each other and start together. With the default
        // AsyncTask executor they run one after the other in the background.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new BrandListTask().execute();
            new YearListTask().execute();
        }
        else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    /**
     * Maps the selected position back to an id through the list that backs the spinner, since
     * adapter positions match list indexes.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.brandSpinner:
                // Skips callbacks that arrive before the brand list has loaded.
                if(brands.size()>0) {
                    brandId = brands.get(position).getMake_master_id();
                    if (!"".equalsIgnoreCase(brandId) && !"null".equalsIgnoreCase(brandId) && (brandId != null)) {
                        // The placeholder brand "0" starts no model fetch; validation still blocks
                        // saving while it is selected.
                        if (!"0".equalsIgnoreCase(brandId)) {
                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                // Each real brand choice fetches that brand's models, replacing
                                // the model list when the task finishes.
                                new ModelListTask(brandId).execute();
                            } else {
                                AppUtils.showNoInternetDialog(context);
                            }
                        }
                    }
                }
                break;
            case R.id.modelSpinner:
                if(models.size()>0){
                    // modelId takes the placeholder "0" when position 0 is chosen, which
                    // validation rejects.
                    modelId = models.get(position).getModel_master_id();
                }
                break;
            case R.id.yearSpinner:
                if(years.size()>0){
                    // The year is stored by value, not key, which is why the placeholder's value
                    // is its label text.
                    purchasingYear = years.get(position).getValue();
                }
                break;
        }
    }

    /**
     * A cleared selection leaves the stored ids as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fetches all brands, fills the brand spinner with a placeholder first, and reselects the
     * seeded brandId, which in turn triggers the model fetch.
     */
    final class BrandListTask extends AsyncTask<Void, Void, ApiResponseModel> {
        @Override
        protected ApiResponseModel doInBackground(Void... voids) {

            // No body is sent with this request
            JSONObject requestObj = null;

            String DOMAIN = "https://api.farmapp.example/";
            // The URL path carries the preferred language, and the stored customer token is sent
            // with the request.
            String lang = AppUtils.getStringPref("prefer_language");
            String url = DOMAIN+"rest/"+lang+"/V1/fleet/get-all-make";
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            // A GET with no body; the requester returns the status code and raw body, or null.
            ApiRequester requester = new ApiRequester(context);
            return requester.sendRequest(url, token, "GET", requestObj);
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            // The dialog is shared by all tasks, so whichever task finishes first dismisses it.
            loadingDialog.dismiss();
            if(responseModel != null){
                try {
                    // Peeks at the top-level JSON type: an object carries an error message and an
                    // array carries the data. Malformed text throws JSONException and lands in the
                    // catch below.
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logEvent();
                    AppUtils.logEvent();

                    // A gateway timeout is checked before the body, so its content is not
                    // interpreted.
                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    }
                    else {
                        // An unauthorized status means the token was rejected, which takes
                        // priority over any body content.
                        if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        }
                        else if (json instanceof JSONObject)
                        {
                            // getString throws JSONException if the object has no "message" key,
                            // which ends in the generic error toast.
                            JSONObject jObject  = new JSONObject(responseModel.responseMessage);
                            String message = jObject.getString("message");
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            AppUtils.logEvent();
                            AppUtils.logDebug();
                        }
                        else if (json instanceof JSONArray)
                        {
                            // Only the first element of the array is read. An empty array makes
                            // getJSONObject(0) throw, which ends in the generic error toast.
                            JSONArray mainArray = new JSONArray(responseModel.responseMessage);
                            JSONObject jObject = mainArray.getJSONObject(0);
                            JsonHelper <BrandListModel> helper = new JsonHelper<BrandListModel>();
                            brandList = helper.fromJson(jObject.toString(), BrandListModel.class);
                            if (brandList != null){
                                // Status 1 is the only value treated as success; any other value
                                // shows the server message with a generic Snackbar.
                                if(brandList.getStatus() == 1){
                                    brands = brandList.getMake_master();
                                    if(brands.size()>0){
                                        brandLabel.setVisibility(View.GONE);
                                        // The placeholder is inserted before the adapter is built
                                        // so position 0 shows the prompt and maps to id "0".
                                        BrandModel item = new BrandModel();
                                        item.setMake_master_id("0");
                                        item.setBrand_name(context.getString(R.string.select_brand));
                                        brands.add(0, item);
                                        BrandAdapter adapter = new BrandAdapter(context, brands);
                                        brandSpinner.setAdapter(adapter);
                                    }
                                    else {
                                        brandLabel.setVisibility(View.VISIBLE);
                                    }
                                }
                                else {
                                    brandLabel.setVisibility(View.VISIBLE);
                                    Snackbar.make(drawerLayout, getResources().getString(R.string.no_brand_item_message), Snackbar.LENGTH_SHORT).show();
                                    Toast.makeText(context, ""+brandList.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Finds the seeded brand's position, defaulting to 0. For example,
                            // with ids ["0", "12", "7"] and brandId "7", selIndex becomes 2.
                            int i;
                            int count = brands.size();
                            int selIndex = 0;
                            for(i=0;i<count;i++){
                                String vhlId = brands.get(i).getMake_master_id();
                                if((vhlId != null) && !"".equalsIgnoreCase(vhlId)
                                        && vhlId.equals(brandId)){
                                    selIndex = i;
                                    break;
                                }
                            }
                            // The selection is applied only when a brand was seeded, so add mode
                            // keeps the spinner's own default position.
                            if((brandId != null) && !"".equals(brandId)){
                                brandSpinner.setSelection(selIndex);
                            }
                        }
                        else
                        {
                            // Error case
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.logEvent();
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are reported with the same generic toast as an unexpected
                    // body shape.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logEvent();
                }
            }
            else {
                // No response cases
                if(responseModel != null){
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                else {
                    // A null result from the requester gets the generic error toast.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread just before doInBackground, so the dialog is up for the whole
            // request.
            loadingDialog.show();
        }
    }

    /**
     * Fetches the models for one brand, replaces the model spinner's data, and reselects the
     * seeded modelId when it is present in the new list.
     */
    final class ModelListTask extends AsyncTask<Void, Void, ApiResponseModel> {
        /**
         * Holds a copy of the brand id taken when the task was built, so a later brand change does
         * not alter this request's URL.
         */
        private String brandId;
        public ModelListTask(String brandId) {
            this.brandId = brandId;
        }
        @Override
        protected ApiResponseModel doInBackground(Void... voids) {

            // No body is sent with this request
            JSONObject requestObj = null;

            String DOMAIN = "https://api.farmapp.example/";
            String lang = AppUtils.getStringPref("prefer_language");
            // The brand id is appended as the last path segment of the model endpoint.
            String url = DOMAIN+"rest/"+lang+"/V1/fleet/get-model-master/"+brandId;
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester requester = new ApiRequester(context);
            return requester.sendRequest(url, token, "GET", requestObj);
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            loadingDialog.dismiss();
            if(responseModel != null){
                try {
                    // Follows the same parsing and status handling as BrandListTask, but the array
                    // is parsed as a model list.
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logEvent();
                    AppUtils.logEvent();

                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    }
                    else {
                        if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        }
                        else if (json instanceof JSONObject)
                        {
                            JSONObject jObject  = new JSONObject(responseModel.responseMessage);
                            String message = jObject.getString("message");
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            AppUtils.logEvent();
                            AppUtils.logDebug();
                        }
                        else if (json instanceof JSONArray)
                        {
                            JSONArray mainArray = new JSONArray(responseModel.responseMessage);
                            JSONObject jObject = mainArray.getJSONObject(0);
                            JsonHelper <TractorModelsListModel> helper = new JsonHelper<TractorModelsListModel>();
                            tractorModelsList = helper.fromJson(jObject.toString(), TractorModelsListModel.class);
                            if (tractorModelsList != null){
                                if(tractorModelsList.getStatus() == 1){
                                    // This replaces the previous brand's models. If the new list
                                    // is empty, modelSpinner gets an empty adapter and modelId is
                                    // cleared, so no model from another brand can be saved.
                                    models = tractorModelsList.getModel_master();
                                    // The placeholder is added only to a non-empty list, so an
                                    // empty result leaves the spinner with no rows at all.
                                    if(models.size()>0){
                                        modelLabel.setVisibility(View.GONE);
                                        TractorModelsModel item = new TractorModelsModel();
                                        item.setModel_master_id("0");
                                        item.setModel_name(context.getString(R.string.select_model));
                                        models.add(0, item);
                                        TractorModelAdapter adapter = new TractorModelAdapter(context, models);
                                        modelSpinner.setAdapter(adapter);
                                    }
                                    else {
                                        modelLabel.setVisibility(View.VISIBLE);
                                        modelSpinner.setAdapter(new TractorModelAdapter(context, models));
                                        modelId = "";
                                    }
                                }
                                else {
                                    modelLabel.setVisibility(View.VISIBLE);
                                    // A non-success status also empties the list, so stale models
                                    // from a previous brand cannot stay selectable.
                                    models = new ArrayList<>();
                                    modelSpinner.setAdapter(new TractorModelAdapter(context, models));
                                    modelId = "";
                                    Snackbar.make(drawerLayout, getResources().getString(R.string.no_model_item_message), Snackbar.LENGTH_SHORT).show();
                                }
                            }

                            // Finds the seeded model's position, defaulting to 0. For example,
                            // with ids ["0", "31", "40"] and modelId "40", selIndex becomes 2 and
                            // the spinner shows that model.
                            int i;
                            int count = models.size();
                            int selIndex = 0;
                            for(i=0;i<count;i++){
                                String vhlId = models.get(i).getModel_master_id();
                                if((vhlId != null) && !"".equalsIgnoreCase(vhlId)
                                        && vhlId.equals(modelId)){
                                    selIndex = i;
                                    break;
                                }
                            }
                            // Skipped once modelId has been cleared above, so the spinner stays on
                            // its first row.
                            if((modelId != null) && !"".equals(modelId)){
                                modelSpinner.setSelection(selIndex);
                            }
                        }
                        else
                        {
                            // Error case
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.logEvent();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logEvent();
                }
            }
            else {
                // No response cases
                if(responseModel != null){
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }

    /**
     * Fetches the selectable manufacturing years. When the server sends none, it builds a local
     * list, then adds a placeholder and reselects the seeded purchasingYear.
     */
    final class YearListTask extends AsyncTask<Void, Void, ApiResponseModel> {
        @Override
        protected ApiResponseModel doInBackground(Void... voids) {

            // No body is sent with this request
            JSONObject requestObj = null;

            String DOMAIN = "https://api.farmapp.example/";
            String lang = AppUtils.getStringPref("prefer_language");
            // The year list does not depend on the brand, so it is fetched once when the view is
            // created.
            String url = DOMAIN+"rest/"+lang+"/V1/m-manufacturer-year";
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester requester = new ApiRequester(context);
            return requester.sendRequest(url, token, "GET", requestObj);
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            loadingDialog.dismiss();
            if(responseModel != null){
                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logEvent();
                    AppUtils.logEvent();

                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    }
                    else {
                        if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        }
                        else if (json instanceof JSONObject)
                        {
                            JSONObject jObject  = new JSONObject(responseModel.responseMessage);
                            String message = jObject.getString("message");
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            AppUtils.logEvent();
                            AppUtils.logDebug();
                        }
                        else if (json instanceof JSONArray)
                        {
                            JSONArray mainArray = new JSONArray(responseModel.responseMessage);
                            Gson gson = new Gson();
                            // A TypeToken keeps the generic element type at runtime so Gson can
                            // build KeyValueModel items instead of raw maps.
                            Type type = new com.google.gson.reflect.TypeToken<ArrayList<KeyValueModel>>(){}.getType();
                            years = gson.fromJson(mainArray.toString(), type);
                            int arrSize = years.size();
                            // Fall back to the last 50 years when the server sends none
                            if (arrSize <= 0) {
                                // With current year Y, the loop adds Y, Y-1, … down to Y-49 and
                                // stops when year equals Y-50. That makes 50 entries, newest
                                // first, each using the year as both key and value.
                                Calendar calendar = Calendar.getInstance();
                                int curYear = calendar.get(Calendar.YEAR);
                                int year = curYear;
                                int endYear = curYear-50;
                                years.clear();
                                while(year > endYear) {
                                    KeyValueModel item = new KeyValueModel();
                                    item.setKey(String.valueOf(year));
                                    item.setValue(String.valueOf(year));
                                    years.add(item);
                                    year--;
                                }
                            }

                            // The placeholder's value is the localized prompt text, matching the
                            // string that proceed-button validation rejects.
                            KeyValueModel item = new KeyValueModel();
                            item.setKey("0");
                            item.setValue(context.getString(R.string.select_year));
                            years.add(0, item);
                            KeyValueAdapter adapter = new KeyValueAdapter(context, years);
                            yearSpinner.setAdapter(adapter);
                            // Unlike the brand and model labels, the year label is always hidden,
                            // because the list is never empty at this point.
                            yearLabel.setVisibility(View.GONE);

                            int i;
                            int count = years.size();
                            int selIndex = 0;
                            // Matches on value because purchasingYear stores values, not keys. For
                            // example, a seeded "2015" selects the row whose value is "2015", and
                            // no match leaves index 0.
                            for(i=0;i<count;i++){
                                String vhlId = years.get(i).getValue();
                                if(vhlId.equals(purchasingYear)){
                                    selIndex = i;
                                    break;
                                }
                            }
                            // The selection is applied only when a year was seeded.
                            if((purchasingYear != null) && !"".equals(purchasingYear)){
                                yearSpinner.setSelection(selIndex);
                            }

                        }
                        else
                        {
                            // Error case
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.logEvent();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logEvent();
                }
            }
            else {
                // No response cases
                if(responseModel != null){
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }

    /**
     * Posts the chosen brand, model, year and registration number to either the update or the add
     * endpoint. On a success status it replaces this form with the tractor list.
     */
    final class SaveTractorTask extends AsyncTask<Void, Void, ApiResponseModel> {
        /**
         * Copy of the edit flag taken when the task was built; it decides the URL, the wrapper key
         * and whether tractor_id is sent.
         */
        private Boolean isEdit;
        public SaveTractorTask(Boolean isEdit) {
            this.isEdit = isEdit;
        }
        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            ApiResponseModel responseModel;

            // Param to send with request
            JSONObject requestObj = new JSONObject();
            JSONObject requestData = new JSONObject();
            try {

                // These fields are read from the fragment when the background work runs, not when
                // the button was pressed.
                requestData.put("make_id", brandId);
                requestData.put("model_id", modelId);
                // Chooses the first usable value: the typed number, else the number passed in the
                // arguments, else a temporary one. Empty and "null" both count as unusable. For
                // example, in edit mode with tractorId "45" and both numbers empty, the result is
                // "temp_45"; in add mode the suffix comes from AppUtils.generateRandomId().
                requestData.put("registration_no", ("".equalsIgnoreCase(rcNumber) || ("null".equalsIgnoreCase(rcNumber)) || (rcNumber == null)) ?
                        ("".equalsIgnoreCase(initialRcNumber) || ("null".equalsIgnoreCase(initialRcNumber)) || (initialRcNumber == null)) ? (isEdit?"temp_"+tractorId:"temp_"+AppUtils.generateRandomId()) : initialRcNumber : rcNumber);
                requestData.put("manufacturing_year", purchasingYear);
                // Only an update names the existing tractor; an add lets the server create one.
                if(isEdit) {
                    requestData.put("tractor_id", tractorId);
                }

                // The two endpoints expect the same fields under different top-level keys.
                if(isEdit) {
                    requestObj.put("requestData", requestData);
                } else {
                    requestObj.put("new_tractor_request", requestData);
                }

                AppUtils.logDebug();
            } catch (JSONException e) {
                // If a put fails, the exception is only printed and the request still goes out
                // with whatever fields were added before it.
                e.printStackTrace();
            }

            String DOMAIN = "https://api.farmapp.example/";
            String lang = AppUtils.getStringPref("prefer_language");
            // The same edit flag that shaped the body also picks the endpoint, so the body and the
            // URL always match.
            String url = isEdit?DOMAIN+"rest/"+lang+"/V1/fleet/update-tractor":DOMAIN+"rest/"+lang+"/V1/fleet/addnew-tractor";
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            // Unlike the list tasks, this requester is built with the activity rather than the
            // stored context.
            ApiRequester requester = new ApiRequester(getActivity());
            responseModel = requester.sendRequest(url, token, "POST", requestObj);
            return responseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel result) {
            super.onPostExecute(result);
            // Dismisses the shared loading dialog first, before any outcome is reported.
            loadingDialog.dismiss();
            if(result != null){
                try {
                    Object json = new JSONTokener(result.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logEvent();
                    AppUtils.logEvent();

                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    }
                    else {
                        if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        }
                        else if (json instanceof JSONObject)
                        {
                            JSONObject jObject  = new JSONObject(result.responseMessage);
                            String message = jObject.getString("message");
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            AppUtils.logEvent();
                            AppUtils.logDebug();
                        }
                        else if (json instanceof JSONArray)
                        {
                            // The first array element is parsed as a status and message pair.
                            JSONArray mainArray = new JSONArray(result.responseMessage);
                            JSONObject jObject = mainArray.getJSONObject(0);
                            JsonHelper <StatusMessageModel> helper = new JsonHelper<StatusMessageModel>();
                            StatusMessageModel statusMessageModel = helper.fromJson(jObject.toString(), StatusMessageModel.class);

                            // The server message is shown for both success and failure; only a
                            // status of 1 navigates away.
                            Snackbar.make(drawerLayout, ""+statusMessageModel.getMessage(), Snackbar.LENGTH_SHORT).show();
                            // getActivity() is null once the fragment is detached, so navigation
                            // is skipped if the user left during the request.
                            if(statusMessageModel.getStatus() == 1 && getActivity() != null) {
                                // The top entry is popped first when one exists, then the list is
                                // pushed in its place, so the back stack depth stays the same.
                                // Both operations are queued and run in that order.
                                int curCount = (getActivity().getSupportFragmentManager().getBackStackEntryCount());
                                if(curCount > 0) {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                                // Replaces whatever is in the container with a new list fragment
                                // and records that step under the list class name.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new TractorListFragment()).addToBackStack(TractorListFragment.class.getName()).commit();
                            }
                        }
                        else
                        {
                            // Error case
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.logEvent();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logEvent();
                }
            }
            else {
                // No response cases
                if(result != null){
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                else {
                    // A null result from the requester gets the generic error toast and leaves the
                    // form open for another try.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the shared loading dialog on the UI thread before the save request starts.
            loadingDialog.show();
        }
    }
}
