/*
 * Runs a five-level location cascade for the loan checkout's address page. A LocationTask loads
 * one level's list. onItemSelected records the choice and starts the next level's task, and each
 * new list selects the row matching the id already held. Choices live in static fields that the
 * getters hand to the checkout, so they outlast the view and are shared by every instance.
 * Resetting any level above village to its select row clears every lower id and list, and tehsil
 * and village rows can fill the pincode field and decide whether a village is required.
 */
package in.aldabex.cart;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import in.aldabex.R;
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
import in.aldabex.common.models.StateModel;
import in.aldabex.common.models.TehsilModel;
import in.aldabex.common.models.VillageModel;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The editable address page of the loan checkout: street, the country, state, district, tehsil
 * and village pickers, and the pincode, first filled from the bundle given to newInstance.
 * LoanCheckoutFragment reads it through the static members below.
 */
public final class AddressFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * The context that toasts, requests and adapters use; it is set in onAttach, which runs before
     * onViewCreated starts the first request, and held statically, so the latest attached context
     * serves every instance.
     */
    private static Context appContext;

    /**
     * Static, like PersonalInfoFragment's fields, so they hold the latest instance's views and
     * choices. An id is "" while nothing, or a "select" row, is chosen.
     */
    private static EditText addressEditText, pincodeEditText;
    private static String countryId = "", stateId = "", districtId = "", tehsilId = "", villageId = "";
    /** True when the district's tehsils carry no post code, so that a village must be picked. */
    private static boolean villageRequired = false;

    /**
     * Starting text for the two fields, read from the arguments in onCreateView and written into
     * the fields in onViewCreated.
     */
    private String streetName = "", postCode = "";
    private Spinner countrySpinner, stateSpinner, districtSpinner, tehsilSpinner, villageSpinner;
    /** Each spinner's row ids and post codes (keyed by the spinner's view id), row 0 the "select" row. */
    private final SparseArray<ArrayList<String>> rowIds = new SparseArray<>(), rowPostCodes = new SparseArray<>();

    /**
     * The bundle may carry street_name, post_code, country_id, state_id, district_id, tehsil_id
     * and village_id; missing keys read as "".
     */
    public static AddressFragment newInstance(Bundle bundle) {
        AddressFragment fragment = new AddressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * False until a tehsil list has loaded; afterwards it keeps the last computed value, even
     * after the tehsil list is cleared or a new instance opens.
     */
    public static boolean isVillageRequired() {
        return villageRequired;
    }

    /**
     * Reads the live text of the latest instance's field, and "" before any view has been created.
     */
    public static String getAddress() {
        return addressEditText != null ? addressEditText.getText().toString() : "";
    }

    public static void focusAddressField() {
        if (addressEditText != null) addressEditText.requestFocus();
    }

    public static String getPincode() {
        return pincodeEditText != null ? pincodeEditText.getText().toString() : "";
    }

    public static void focusPincodeField() {
        if (pincodeEditText != null) pincodeEditText.requestFocus();
    }

    public static String getCountryId() {
        return countryId;
    }

    public static String getStateId() {
        return stateId;
    }

    public static String getDistrictId() {
        return districtId;
    }

    public static String getTehsilId() {
        return tehsilId;
    }

    public static String getVillageId() {
        return villageId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {

        ViewDataBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_loan_application_address,
                        container, false);

        // The saved ids stand as the choices until the lists load, and then pick the matching rows.
        Bundle bundle = getArguments();
        // Without arguments nothing is reset, so the static ids keep whatever a previous instance
        // left.
        if (bundle != null) {
            streetName = bundle.getString("street_name", "");
            countryId = noneIfPlaceholder(bundle.getString("country_id", ""));
            stateId = noneIfPlaceholder(bundle.getString("state_id", ""));
            districtId = noneIfPlaceholder(bundle.getString("district_id", ""));
            tehsilId = noneIfPlaceholder(bundle.getString("tehsil_id", ""));
            villageId = noneIfPlaceholder(bundle.getString("village_id", ""));
            // The post code is kept as given; only the ids pass through noneIfPlaceholder.
            postCode = bundle.getString("post_code", "");
        }
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addressEditText = view.findViewById(R.id.userAddressEditText);
        pincodeEditText = view.findViewById(R.id.userPincodeEditText);
        addressEditText.setText(streetName == null ? "" : streetName);
        pincodeEditText.setText(postCode == null ? "" : postCode);

        countrySpinner = view.findViewById(R.id.countrySpinner);
        stateSpinner = view.findViewById(R.id.stateSpinner);
        districtSpinner = view.findViewById(R.id.districtSpinner);
        tehsilSpinner = view.findViewById(R.id.tehsilSpinner);
        villageSpinner = view.findViewById(R.id.villageSpinner);
        // One listener serves all five spinners; onItemSelected tells them apart by the parent's
        // view id.
        for (Spinner spinner : new Spinner[]{countrySpinner, stateSpinner, districtSpinner, tehsilSpinner, villageSpinner}) {
            spinner.setOnItemSelectedListener(this);
        }
        // Only the country list is requested here; each lower list is requested by onItemSelected
        // once its parent has a real choice.
        loadLevel(countrySpinner, "countries");
    }

    /** Null, "" and the "select" rows' id "0" all mean nothing chosen, which the checkout reads as "". */
    private static String noneIfPlaceholder(String id) {
        return (id == null || "0".equals(id)) ? "" : id;
    }

    private static <M> ArrayList<M> parseList(String json, Class<M[]> arrayType) {
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList; the task needs
        // that copy to insert the select row at index 0.
        return new ArrayList<>(Arrays.asList(JsonHelper.fromJson(json, arrayType)));
    }

    /** Requests one level, e.g. "states?country_id=5", for the given spinner. */
    private void loadLevel(Spinner spinner, String path) {
        // Offline, nothing is requested and the spinner keeps whatever list it already had.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new LocationTask(spinner, path).execute();
        } else {
            Toast.makeText(appContext, R.string.internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the chosen id and, for a real choice, loads the next level down. A level's new list
     * fires this again for its restored or "select" row, so lower ids never outlive their parent.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> ids = rowIds.get(parent.getId());
        // A spinner with no list yet, or one emptied by clearLevels, has no ids, and its events
        // are ignored.
        if (ids == null) return;
        // The select row's id "0" becomes "", which each case below treats as no choice.
        String chosen = noneIfPlaceholder(ids.get(position));
        // Non-null here because both maps are filled together; only tehsil and village rows hold
        // real post codes.
        String postCodeOfRow = rowPostCodes.get(parent.getId()).get(position);
        switch (parent.getId()) {
            case R.id.countrySpinner:
                countryId = chosen;
                // E.g. choosing country 5 requests "states?country_id=5"; the returned list then
                // selects the row of the state id already held, or the select row.
                if (!chosen.isEmpty()) loadLevel(stateSpinner, "states?country_id=" + chosen);
                else {
                    // Every lower id is emptied at once, so the checkout never reads a state,
                    // district, tehsil or village left from another country.
                    stateId = districtId = tehsilId = villageId = "";
                    clearLevels(stateSpinner, districtSpinner, tehsilSpinner, villageSpinner);
                }
                break;
            case R.id.stateSpinner:
                stateId = chosen;
                if (!chosen.isEmpty()) loadLevel(districtSpinner, "districts?state_id=" + chosen);
                else {
                    districtId = tehsilId = villageId = "";
                    clearLevels(districtSpinner, tehsilSpinner, villageSpinner);
                }
                break;
            case R.id.districtSpinner:
                districtId = chosen;
                if (!chosen.isEmpty()) loadLevel(tehsilSpinner, "tehsils?district_id=" + chosen);
                else {
                    tehsilId = villageId = "";
                    clearLevels(tehsilSpinner, villageSpinner);
                }
                break;
            case R.id.tehsilSpinner:
                tehsilId = chosen;
                if (!chosen.isEmpty()) loadLevel(villageSpinner, "villages?tehsil_id=" + chosen);
                else {
                    villageId = "";
                    clearLevels(villageSpinner);
                }
                break;
            case R.id.villageSpinner:
                villageId = chosen;
                break;
        }
        // A tehsil or village that carries a post code fills the pincode field.
        if (!chosen.isEmpty() && postCodeOfRow != null && !postCodeOfRow.isEmpty() && !"null".equals(postCodeOfRow)) {
            // Country, state and district rows carry null post codes and select rows give an empty
            // id, so only a real tehsil or village choice writes here. A village's code replaces
            // its tehsil's, and any typed pincode is overwritten.
            pincodeEditText.setText(postCodeOfRow);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** Empties the given lower spinners, whose lists belonged to a parent no longer chosen. */
    private void clearLevels(Spinner... spinners) {
        for (Spinner spinner : spinners) {
            // The ids go first, so any selection event from the emptied spinner finds none and is
            // ignored.
            rowIds.remove(spinner.getId());
            rowPostCodes.remove(spinner.getId());
            spinner.setAdapter(null);
        }
    }

    /**
     * Loads one level's list into its spinner with a "select" row of id "0" on top, and selects
     * the row of the current id, so a saved address walks down the levels on its own.
     */
    private final class LocationTask extends AsyncTask<Void, Void, ApiResponseModel> {
        private final Spinner spinner;
        private final String path;
        /** Countries take the admin token and the lower levels the customer token, as elsewhere. */
        private final String tokenKey;

        LocationTask(Spinner spinner, String path) {
            this.spinner = spinner;
            this.path = path;
            tokenKey = spinner == countrySpinner ? "admin_token" : "customer_token";
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {
            // The path carries its own query, so the URL is the language segment, a fixed prefix
            // and the level path, e.g. ending in m-get-states?country_id=5.
            String url = "https://api.store.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-get-" + path;
            return new ApiRequester(appContext).sendRequest(url, AppUtils.getStrippedToken(tokenKey), "GET", null);
        }

        @Override
        protected void onPostExecute(ApiResponseModel response) {
            // statusCode is an object and may be null, so it is checked before the comparison with
            // 401; a 401 ends here and leaves the spinner's list untouched.
            if (response != null && response.statusCode != null && response.statusCode == 401) {
                AppUtils.showSessionExpiredSnackbar(spinner, tokenKey, appContext);
                return;
            }
            // Anything but a JSON array (an error message, a timeout) leaves the spinner as it was.
            if (response == null || response.responseMessage == null || !response.responseMessage.trim().startsWith("[")) {
                Toast.makeText(appContext, R.string.bad_request_error, Toast.LENGTH_SHORT).show();
                return;
            }
            String json = response.responseMessage;
            ArrayList<String> ids = new ArrayList<>(), postCodes = new ArrayList<>();
            ArrayAdapter<?> adapter;
            String currentId;
            // Each case builds the row ids, the row post codes, the adapter and the id to restore;
            // default covers the village spinner.
            switch (spinner.getId()) {
                case R.id.countrySpinner:
                    ArrayList<CountryModel> countries = parseList(json, CountryModel[].class);
                    CountryModel selectCountry = new CountryModel();
                    // Id "0" is what noneIfPlaceholder turns into "", so choosing this row always
                    // means no choice.
                    selectCountry.setId("0");
                    selectCountry.setName(appContext.getString(R.string.select_country));
                    countries.add(0, selectCountry);
                    // The ids and post codes are built after the select row is added, so index i
                    // in each matches spinner row i.
                    for (CountryModel country : countries) { ids.add(country.getId()); postCodes.add(null); }
                    adapter = new CountryAdapter(appContext, countries);
                    currentId = countryId;
                    break;
                case R.id.stateSpinner:
                    ArrayList<StateModel> states = parseList(json, StateModel[].class);
                    StateModel selectState = new StateModel();
                    selectState.setId("0");
                    selectState.setName(appContext.getString(R.string.select_state));
                    states.add(0, selectState);
                    for (StateModel state : states) { ids.add(state.getId()); postCodes.add(null); }
                    adapter = new StateAdapter(appContext, states);
                    currentId = stateId;
                    break;
                case R.id.districtSpinner:
                    ArrayList<DistrictModel> districts = parseList(json, DistrictModel[].class);
                    DistrictModel selectDistrict = new DistrictModel();
                    selectDistrict.setId("0");
                    selectDistrict.setName(appContext.getString(R.string.select_district));
                    districts.add(0, selectDistrict);
                    for (DistrictModel district : districts) { ids.add(district.getId()); postCodes.add(null); }
                    adapter = new DistrictAdapter(appContext, districts);
                    currentId = districtId;
                    break;
                case R.id.tehsilSpinner:
                    ArrayList<TehsilModel> tehsils = parseList(json, TehsilModel[].class);
                    // As in the loan dialog: a village is asked for only when the first tehsil
                    // carries no post code.
                    String tehsilCode = tehsils.isEmpty() ? "" : tehsils.get(0).getPost_code();
                    // E.g. a first tehsil whose post code is null, "" or "null" makes the village
                    // required; an empty list, or a first tehsil with a code, makes it optional
                    // even if later tehsils lack one.
                    villageRequired = !tehsils.isEmpty() && (tehsilCode == null || tehsilCode.isEmpty() || "null".equalsIgnoreCase(tehsilCode));
                    // The select row is added only after the check, so get(0) above always looks
                    // at a real tehsil.
                    TehsilModel selectTehsil = new TehsilModel();
                    selectTehsil.setId("0");
                    selectTehsil.setName(appContext.getString(R.string.select_tehsil));
                    tehsils.add(0, selectTehsil);
                    // Tehsils and villages keep their post codes per row, and onItemSelected may
                    // copy them into the pincode field.
                    for (TehsilModel tehsil : tehsils) { ids.add(tehsil.getId()); postCodes.add(tehsil.getPost_code()); }
                    adapter = new TehsilAdapter(appContext, tehsils);
                    currentId = tehsilId;
                    break;
                default:
                    ArrayList<VillageModel> villages = parseList(json, VillageModel[].class);
                    VillageModel selectVillage = new VillageModel();
                    selectVillage.setId("0");
                    selectVillage.setVillage_name(appContext.getString(R.string.select_village));
                    villages.add(0, selectVillage);
                    for (VillageModel village : villages) { ids.add(village.getId()); postCodes.add(village.getPost_code()); }
                    adapter = new VillageAdapter(appContext, villages);
                    currentId = villageId;
                    break;
            }
            // Both maps are filled before the adapter is set, because the selection event that
            // follows setAdapter and setSelection looks the ids up by spinner id.
            rowIds.put(spinner.getId(), ids);
            rowPostCodes.put(spinner.getId(), postCodes);
            spinner.setAdapter(adapter);
            // indexOf gives -1 when the held id is "" or absent from the new list, and max turns
            // that into row 0, the select row. E.g. ids ["0","3","5"] with countryId "5" select
            // row 2, and that selection requests country 5's states.
            spinner.setSelection(Math.max(0, ids.indexOf(currentId)));
            // The "select" label laid over each spinner gives way to the list's own "select" row.
            ((ViewGroup) spinner.getParent()).getChildAt(1).setVisibility(View.GONE);
        }
    }
}
