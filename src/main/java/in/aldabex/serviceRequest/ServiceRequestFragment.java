/*
 * Shows and submits a service request form. The user chooses either a saved tractor or a brand,
 * model and year, and either a saved doorstep address or the current on-road location, then sends
 * the request. When the view is created, tractors (which also bring brands and addresses) and
 * purchase years are fetched; choosing a brand fetches that brand's models. Click listeners,
 * spinner listeners and task callbacks write the choices into shared string fields and the
 * latitude/longitude pair, which onClick validates and buildRequestJson serializes. Each spinner
 * holds a placeholder at position 0, so a selected position p maps to backing-list index p - 1.
 */
package in.aldabex.serviceRequest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.material.snackbar.Snackbar;

import in.aldabex.address.EditAddressFragment;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.helpers.RecyclerItemClickListener;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.KeyValueModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.databinding.RequestServiceBinding;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;
import in.aldabex.util.CustomScroolInsideMapView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServiceRequestFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {
    private static final String TAG = "i";
    private Spinner brandSpinner;
    private Spinner modelSpinner;
    private Spinner yearSpinner;
    /**
     * Brands from the tractors response, in the same order as the brand spinner rows after the
     * placeholder, so spinner position p reads index p - 1.
     */
    List<BrandModel2> mkaeItems;
    StateSpinnerAdapter modelAdapter;
    StateSpinnerAdapter yearAdapter;
    /**
     * Label lists backing the model and year spinner adapters; index 0 is always the placeholder
     * label and the real entries follow.
     */
    List<String> modelNames;
    List<String> yearNames;
    Context context;
    private EditText registrationEdit;
    private EditText serialEdit;
    private LinearLayout tractorsListContainer;
    private AppCompatRadioButton myTractorRadioButton;
    private AppCompatRadioButton otherOptionButton;
    private LinearLayout optionsListContainer;
    private EditText commentEdit;

    private CardView mapContainer ;

    private LoadingDialog loadingIndicator;
    private RecyclerView tractorRecycler;
    TractorAdapter tractorAdapter;
    private RecyclerView addressRecycler;
    private TextView submitButton;
    private TextView addNewAddressButton;
    DrawerLayout drawerLayout;
    private TextView editButton;
    private String requestJson;
    /**
     * Selection state sent with the request; an empty string means "not chosen" and is sent as is,
     * so validation in onClick must run before submitting.
     */
    String makeId = "";
    String modelId = "";
    String yearOfPurchase = "";
    String addressId = "";
    /**
     * Models for the currently chosen brand, in model spinner order after the placeholder;
     * replaced whenever FetchModelsTask succeeds with a non-empty list.
     */
    ArrayList<ModelInfo> modelList;

    ArrayList<KeyValueModel>yearList;
    ArrayList<AddressModel>addressList;
    ArrayList<TractorModel>tractorList;
    String placeholderText = "";
    private String tractorId = "";
    private String serialNumber = "";
    private String comment = "";
    private String registrationNumber = "";
   private AppCompatRadioButton doorStepOptionButton;
    private AppCompatRadioButton onRoadOptionButton;
   private String customerName = "";
    private View rootView;
    private NestedScrollView scrollView;
    /**
     * Map shown for on-road service; its interceptParent is set to the scroll view while the map
     * is visible and cleared when the address list is shown instead.
     */
    private CustomScroolInsideMapView mapView;
    Geocoder geocoder;
    List<Address>addresses;
    /**
     * Latitude and longitude of the last location received; 0 in either one is treated as "no
     * location" by onClick and buildRequestJson.
     */
    double latitude;
    double longitude;
     /**
      * Null until onMapReady runs; the location callback in showMapView uses it, and a
      * NullPointerException there is caught and reported as a location error.
      */
     GoogleMap googleMap;
    private TextView locationView;
    TextView addressText;
    private CardView addressContainer;

    private PermissionHelper permissionHelper;
    LinearLayoutManager layoutManager;

    /**
     * Creates the fragment with no arguments; all state is loaded from the server once the view is
     * created.
     */
    public static ServiceRequestFragment newInstance() {
        ServiceRequestFragment fragment = new ServiceRequestFragment();
        return fragment;
    }
    /**
     * Builds the form, wires every listener, starts the initial fetches and starts the map. The
     * context field is read here for resource strings; it was already set by onAttach, which the
     * fragment lifecycle runs before onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater p0, ViewGroup p1, Bundle p2)
    {

        // The layout is inflated through data binding, but the views are then looked up by id on
        // the binding's root rather than through the binding.
        RequestServiceBinding binding = (RequestServiceBinding) androidx.databinding.DataBindingUtil.inflate(p0, in.aldabex.R.layout.fragment_request_service, p1, false);
        rootView = binding.getRoot();
        tractorsListContainer = rootView.findViewById(in.aldabex.R.id.tractorsListContainer);
        optionsListContainer = rootView.findViewById(in.aldabex.R.id.optionsListContainer);
        addressContainer = rootView.findViewById(in.aldabex.R.id.addressContainer);
        mapContainer = rootView.findViewById(in.aldabex.R.id.mapContainer);

        brandSpinner = rootView.findViewById(in.aldabex.R.id.brandSpinner);
        modelSpinner = rootView.findViewById(in.aldabex.R.id.modelSpinner);
        yearSpinner = rootView.findViewById(in.aldabex.R.id.yearSpinner);
        serialEdit = rootView.findViewById(in.aldabex.R.id.requestservice_edt_serial);
        registrationEdit = rootView.findViewById(in.aldabex.R.id.requestservice_edt_registration);
        scrollView = rootView.findViewById(in.aldabex.R.id.nestedScrollView);

        modelList = new ArrayList<>();
        mkaeItems = new ArrayList<>();
        tractorList = new ArrayList<>();
        addressList = new ArrayList<>();
        yearList = new ArrayList<>();


        yearNames = new ArrayList<>();
        modelNames = new ArrayList<>();


        // The placeholder goes in first so the spinner shows a prompt and the listeners can ignore
        // position 0.
        yearNames.add(context.getResources().getString(in.aldabex.R.string.select_year));
        yearAdapter = new StateSpinnerAdapter(getActivity(), yearNames);
        yearSpinner.setAdapter(yearAdapter);

        modelNames.add(context.getResources().getString(in.aldabex.R.string.select_model));
        modelAdapter = new StateSpinnerAdapter(getActivity(), modelNames);
        modelSpinner.setAdapter(modelAdapter);
        // The model spinner stays disabled until a brand is chosen, because the model list depends
        // on makeId.
        modelSpinner.setEnabled(false);



        myTractorRadioButton = rootView.findViewById(in.aldabex.R.id.myTractorRadioButton);
        otherOptionButton = rootView.findViewById(in.aldabex.R.id.otherOption);
        doorStepOptionButton = rootView.findViewById(in.aldabex.R.id.doorStepOptionButton);
        onRoadOptionButton = rootView.findViewById(in.aldabex.R.id.onRoadOptionButton);
        commentEdit = rootView.findViewById(in.aldabex.R.id.requestservice_edt_comment);
        locationView = rootView.findViewById(in.aldabex.R.id.requestservice_tv_location);
        addressText = rootView.findViewById(in.aldabex.R.id.requestservice_tv_address);
        drawerLayout = getActivity().findViewById(in.aldabex.R.id.drawerLayout);

        editButton = rootView.findViewById(in.aldabex.R.id.edit);
        editButton.setOnClickListener(this);
        addNewAddressButton = rootView.findViewById(in.aldabex.R.id.addNewAddress);
        addNewAddressButton.setOnClickListener(this);

        loadingIndicator = new LoadingDialog(getActivity());
        // A LayoutManager can be attached to only one RecyclerView, so a second instance is
        // created for the tractor list; the field ends up holding the tractor list's manager.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        addressRecycler = rootView.findViewById(in.aldabex.R.id.requestfragment_recyclerview_address);
        addressRecycler.setLayoutManager(layoutManager);
        tractorRecycler = rootView.findViewById(in.aldabex.R.id.requestservice_recycler_tractor);
         layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        tractorRecycler.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the tractor list scrolls with the outer
        // NestedScrollView instead of on its own.
        tractorRecycler.setNestedScrollingEnabled(false);
        submitButton = rootView.findViewById(in.aldabex.R.id.submitButton);
        submitButton.setOnClickListener(this);
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        addresses = new ArrayList<>();
        permissionHelper = new PermissionHelper(getActivity());
        context = getActivity();

        // Tapping a saved tractor records its id and clears the brand, model, year and
        // registration values, so the request refers only to that tractor.
        tractorRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                tractorId = tractorList.get(position).getTractorId();

                 AppUtils.noOpB();

                 makeId = "";
                 modelId = "";
                 yearOfPurchase = "";
                 registrationNumber = "";
            }
        }));

        // The two tractor choices uncheck each other by hand; choosing a saved tractor shows the
        // tractor list and hides the brand/model/year options.
        myTractorRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tractorsListContainer.setVisibility(View.VISIBLE);
                optionsListContainer.setVisibility(View.GONE);
                otherOptionButton.setChecked(false);
            }
        });

        // Choosing the other option clears tractorId, which makes onClick treat the request as a
        // manual brand, model and year entry.
        otherOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsListContainer.setVisibility(View.VISIBLE);
                tractorsListContainer.setVisibility(View.GONE);
                myTractorRadioButton.setChecked(false);
                tractorId = "";
            }
        });

        // Doorstep service shows the saved addresses and hides the map.
        doorStepOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddressContainer();

            }
        });

        // On-road service shows the map and asks the host activity for the current location.
        onRoadOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMapView();


            }
        });

        // A real brand choice at position p reads mkaeItems index p - 1; for example, position 2
        // gives the brand at index 1. The resulting makeId is read by FetchModelsTask when its
        // background work runs, and the model spinner is enabled from this point on.
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {


                if (position > 0) {
                    makeId = mkaeItems.get(position - 1).makeMasterId;
                    new FetchModelsTask().execute();
                    modelSpinner.setEnabled(true);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Like the brand spinner, position 0 is ignored and position p reads modelList index p -
        // 1.
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
                if (position > 0) {
                    modelId = modelList.get(position - 1).modelMasterId;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The value of the chosen year entry becomes yearOfPurchase; this is the same value shown
        // as the spinner label.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
                if (position > 0) {
                    yearOfPurchase = yearList.get(position - 1).getValue();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // Both fetches start only when a network is available; without one a dialog is shown and
        // the lists keep only their placeholders.
        if (AppUtils.isNetworkAvailable(getActivity()))
        {
            new FetchTractorsTask().execute();

            new FetchYearsTask().execute();

        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }

        // The map view is started by hand: onCreate with the saved state, onResume right away,
        // then getMapAsync, which later calls onMapReady with the map.
        mapView = rootView.findViewById(in.aldabex.R.id.map);
        mapView.onCreate(p2);
        mapView.onResume();
        mapView.getMapAsync(this);




        return rootView;
    }

    /**
     * Stores the context as soon as the fragment is attached, so onCreateView can read resources
     * before getActivity is reassigned into the field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Dispatches clicks by view id for the submit, edit-address and add-address buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case in.aldabex.R.id.submitButton: {
                // All submit validation happens inside the network check; without a network only a
                // snackbar is shown.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // The registration number is decided before validation runs. With a saved
                    // tractor it is empty; otherwise it is the typed registration, or when that
                    // is empty, "temp_" followed by a generated id. For example, if
                    // generateRandomId returns "ab12", the registration is "temp_ab12".
                    if (tractorId.trim().length() > 0) {
                        registrationNumber = "";
                    } else {
                        registrationNumber = registrationEdit.getText().toString().trim();
                        if (registrationNumber.length() == 0) {
                            registrationNumber = "temp_" + AppUtils.generateRandomId();
                        }

                    }
                    // The serial number is read but not checked; an empty value is allowed.
                    serialNumber = serialEdit.getText().toString();
                    comment = commentEdit.getText().toString();

                    // Checks run in order: tractor, then brand/model/year, then address, then
                    // location. The first failing check shows a snackbar and returns, so
                    // SubmitRequestTask only starts when every applicable check passes.
                    if (myTractorRadioButton.isChecked() && tractorList.size() > 0) {
                        if ("".equals(tractorId) || tractorId == null) {
                            Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.select_tractor), Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                    }
                 else if (myTractorRadioButton.isChecked() && tractorList.size() <= 0) {
                    Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.select_tractor), Snackbar.LENGTH_SHORT).show();
                    return;
                }

                    if (otherOptionButton.isChecked()) {
                        // A spinner with no list yet returns null from getSelectedItem and is
                        // rejected, as is the placeholder selection at position 0.
                        if (brandSpinner.getSelectedItem() == null || brandSpinner.getSelectedItemPosition() == 0) {
                            Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.select_brand), Snackbar.LENGTH_SHORT).show();
                            return;
                        }

                        if (modelSpinner.getSelectedItem() == null || modelSpinner.getSelectedItemPosition() == 0) {
                            Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.select_model), Snackbar.LENGTH_SHORT).show();
                            return;
                        }

                        if (yearSpinner.getSelectedItem() == null || yearSpinner.getSelectedItemPosition() == 0) {
                            Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.select_year), Snackbar.LENGTH_SHORT).show();
                            return;
                        }



                    }
                    // Doorstep service needs both a loaded address list and a selected address id;
                    // addressId is normally preset to the default or first address by
                    // FetchTractorsTask.
                    if(doorStepOptionButton.isChecked())
                    {
                        if(addressList.size()<=0)
                        {
                            Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.no_address_selected), Snackbar.LENGTH_SHORT).show();
                            return;
                        }

                        else if(addressId==null || "".equals(addressId))
                        {
                            Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.no_address_selected), Snackbar.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    // On-road service needs a location; showMapView's callback writes latitude and
                    // longitude, and 0 in either one blocks the submit.
                    if(onRoadOptionButton.isChecked())
                    {

                        if(latitude==0 || longitude == 0)
                        {
                            Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.unable_to_get_location), Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // SubmitRequestTask builds the request body from the fields validated above.
                    new SubmitRequestTask().execute();

                } else {
                    Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.internet_connection), Snackbar.LENGTH_SHORT).show();
                }
                break;
            }

            // Editing needs a selected address id that is neither empty nor the literal text
            // "null"; the id must also be numeric, because Integer.parseInt throws otherwise.
            case in.aldabex.R.id.edit: {
                if (addressId != null && !"".equals(addressId) && !"null".equalsIgnoreCase(addressId)) {
                    Bundle args = new Bundle();
                    args.putInt("addressId", Integer.parseInt(addressId));
                    args.putBoolean("call_from_service_request", true);
                    EditAddressFragment editAddressFragment = new EditAddressFragment();
                    editAddressFragment.setArguments(args);
                    // The top back-stack entry is popped first when there is one; the editor is
                    // then added on top of the container with add rather than replace, so this
                    // fragment stays underneath it.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                    getActivity().getSupportFragmentManager().beginTransaction().add(in.aldabex.R.id.container, editAddressFragment)
                            .addToBackStack(EditAddressFragment.class.getName())
                            .commit();
                } else {
                    Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.no_address_selected), Snackbar.LENGTH_SHORT).show();
                }

                break;
            }

            // An address id of 0 opens the editor for a new address; the back-stack handling is
            // the same as for editing.
            case in.aldabex.R.id.addNewAddress: {

                Bundle args = new Bundle();
                args.putInt("addressId", 0);
                args.putBoolean("call_from_service_request", true);
                EditAddressFragment editAddressFragment = new EditAddressFragment();
                editAddressFragment.setArguments(args);

                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                getActivity().getSupportFragmentManager().beginTransaction().add(in.aldabex.R.id.container, editAddressFragment)
                        .addToBackStack(EditAddressFragment.class.getName())
                        .commit();

                break;
            }


        }
    }

    /**
     * Builds {"service_request": {...}} from the current fields. address_id is sent only for
     * doorstep service, otherwise an empty string. lat and long are sent as numbers only when both
     * are non-zero: latitude 12.5 with longitude 77.6 are sent as numbers, but latitude 0 sends ""
     * for both.
     */
    private String buildRequestJson() {
        JSONObject mainObject = new JSONObject();

        try {
            JSONObject mainObject2 = new JSONObject();

            mainObject2.put("tractor_id", tractorId);
            mainObject2.put("make_id", makeId);
            mainObject2.put("model_id", modelId);
            mainObject2.put("year_of_purchase", yearOfPurchase);
            mainObject2.put("registration_no", registrationNumber);
            mainObject2.put("address_id", addressId != null && !"".equalsIgnoreCase(addressId)&& doorStepOptionButton.isChecked() ? addressId : "");
            mainObject2.put("comment", comment);

            if(latitude!=0 && longitude!=0){

                mainObject2.put("lat", latitude);
                mainObject2.put("long", longitude);
            }else{
                mainObject2.put("lat", "");
                mainObject2.put("long", "");
            }


            mainObject.put("service_request", mainObject2);

        } catch (JSONException e) {
        }

        return mainObject.toString();
    }

    /**
     * Loads the customer's tractors, the brand list and saved addresses in one GET request,
     * showing the loading dialog while it runs. A 504 shows a timeout toast, a 401 shows the
     * session-expired snackbar, a JSON object body is shown as an error message, and a JSON array
     * body is parsed into the form data.
     */
    public final class FetchTractorsTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingIndicator.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // Quote characters are stripped from the stored token before it is sent with the
            // request.
            String userToken = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            ApiRequester apiRequester = new ApiRequester(getActivity());
            // The preferred-language preference becomes a path segment of the endpoint.
            final String apiLink = "https://api.service.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/partner/customer-tractors";
            AppUtils.noOpA();

            AppUtils.noOpA();

            ApiResponseModel responseModel = apiRequester.sendRequest(apiLink, userToken, "GET", null);

            return responseModel;
        }

        @Override
        protected void onPostExecute(Object o) {
            final ApiResponseModel responseModel = (ApiResponseModel) o;
            loadingIndicator.dismiss();

            if (responseModel != null) {
                try {
                    // nextValue only decides whether the body is an object or an array; the body
                    // is parsed again in the matching branch. A body that is not JSON throws here
                    // and ends in the catch below, with no message shown.
                    Object jsonResult = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();

                    AppUtils.noOpA();
                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(in.aldabex.R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {
                        if (jsonResult instanceof JSONObject) {
                            JSONObject resObj = new JSONObject(responseModel.responseMessage);
                            // getString throws when the body has no "message" key, which also ends
                            // in the catch.
                            String errorMessage = resObj.getString("message");
                            Snackbar.make(drawerLayout, "" + errorMessage, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            AppUtils.noOpB();
                            AppUtils.noOpA();
                        } else if (jsonResult instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                            // Only the first element of the array is read; any further elements
                            // are ignored.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            final JsonHelper<ServiceRequestModel> req = new JsonHelper<>();
                            ServiceRequestModel serviceRequestModel = (ServiceRequestModel) req.fromJson(jsonObject.toString(), ServiceRequestModel.class);

                            if (serviceRequestModel.getStatus() == 1) {
                                // The brand spinner gets a new adapter with the placeholder first,
                                // so brand spinner positions line up with mkaeItems offset by one.
                                if (serviceRequestModel.getMakeMaster().size() > 0) {
                                    mkaeItems.clear();
                                    mkaeItems.addAll(serviceRequestModel.getMakeMaster());
                                    List<String> items =  new ArrayList<>();
                                      items.add(context.getResources().getString(in.aldabex.R.string.select_brand_name));

                                    for (BrandModel2 brandItem : mkaeItems)
                                    {
                                        items.add(brandItem.brandName);
                                    }
                                    StateSpinnerAdapter dataAdapter = new StateSpinnerAdapter(getActivity(), items);
                                    brandSpinner.setAdapter(dataAdapter);

                                }
                                // With no tractors the previous list and adapter are left as they
                                // are, so tractorAdapter can stay null.
                                if (serviceRequestModel.getTractors() != null && serviceRequestModel.getTractors().size() > 0) {
                                    tractorList.clear();

                                    tractorList.addAll(serviceRequestModel.getTractors());
                                    tractorAdapter = new TractorAdapter(context, tractorList);
                                    tractorRecycler.setAdapter(tractorAdapter);

                                }

                                if (serviceRequestModel.getAddress().size() > 0) {
                                    addressList.clear();

                                    addressList.addAll(serviceRequestModel.getAddress());
                                    // The customer name is taken from the first address.
                                    customerName = addressList.get(0).getCustomerName();
                                    // Picking an address in the list overwrites addressId, which
                                    // onClick and buildRequestJson read.
                                    AddressAdapter addressAdapter = new AddressAdapter(context, addressList, new AddressAdapter.OnAddressSelectedListener() {
                                        @Override
                                        public void onAddressSelected(AddressModel address) {
                                           addressId = address.getId();
                                        }
                                    });

                                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                    addressRecycler.setLayoutManager(layoutManager);
                                    addressRecycler.setNestedScrollingEnabled(false);
                                    addressRecycler.setAdapter(addressAdapter);
                                    // Every address with is_default equal to 1 is marked checked,
                                    // and the last such address sets addressId. For example,
                                    // defaults at indexes 1 and 3 leave both checked with
                                    // addressId from index 3; with no default the first address is
                                    // checked and used.
                                    if(!addressList.isEmpty())
                                    {
                                       boolean isDefaultAddressAvailable =false;

                                        for(AddressModel item :addressList)
                                        {
                                            if(item.getIs_default()==1)
                                            {
                                                item.setChecked(true);
                                                addressId = item.getId();
                                                isDefaultAddressAvailable = true;
                                            }
                                        }
                                        if(!isDefaultAddressAvailable)
                                        {
                                            addressList.get(0).setChecked(true);
                                            addressId  = addressList.get(0).getId();
                                        }
                                    }

                                }
                            } else {
                                // A status other than 1 shows the server's message and leaves the
                                // lists unchanged.
                                Toast.makeText(context, "" + serviceRequestModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                // A null response shows the bad-request snackbar.
                Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.bad_request_error), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the models of the brand in makeId with a GET request, showing the loading dialog.
     * Error handling matches FetchTractorsTask.
     */
    public final class FetchModelsTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingIndicator.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            String userToken = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            ApiRequester apiRequester = new ApiRequester(getActivity());
            // makeId is read when the background work runs, which is after the brand listener has
            // set it.
            final String apiLink = "https://api.service.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/partner/get-model-master/" + makeId;
            AppUtils.noOpA();

            AppUtils.noOpA();

            ApiResponseModel responseModel = apiRequester.sendRequest(apiLink, userToken, "GET", null);

            return responseModel;
        }

        @Override
        protected void onPostExecute(Object o) {
            final ApiResponseModel responseModel = (ApiResponseModel) o;
            loadingIndicator.dismiss();

            if (responseModel != null) {
                try {
                    Object jsonResult = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();

                    AppUtils.noOpA();
                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(in.aldabex.R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {
                        if (jsonResult instanceof JSONObject) {
                            JSONObject resObj = new JSONObject(responseModel.responseMessage);
                            String errorMessage = resObj.getString("message");
                            Snackbar.make(drawerLayout, "" + errorMessage, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            AppUtils.noOpB();
                            AppUtils.noOpA();
                        } else if (jsonResult instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            final JsonHelper<ModelMasterResponse> req = new JsonHelper<>();
                            ModelMasterResponse modelMasterResponse = (ModelMasterResponse) req.fromJson(jsonObject.toString(), ModelMasterResponse.class);

                            if (modelMasterResponse.status == 1) {
                                // An empty model list leaves the previous models and spinner in
                                // place; otherwise modelList and modelNames are refilled in place
                                // and a new adapter with the placeholder first is attached.
                                if (modelMasterResponse.modelMaster.size() > 0) {

                                    modelList.clear();
                                    modelList.addAll(modelMasterResponse.modelMaster);

                                    modelNames.clear();
                                    modelNames.add(context.getResources().getString(in.aldabex.R.string.select_model));
                                    for (ModelInfo modelItem : modelMasterResponse.modelMaster) {
                                        modelNames.add(modelItem.modelName);

                                    }
                                    modelAdapter = new StateSpinnerAdapter(getActivity(), modelNames);
                                    modelSpinner.setAdapter(modelAdapter);


                                }
                            }

                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.bad_request_error), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the purchase-year options without showing the loading dialog. Error handling matches
     * the other fetch tasks, except that a null response shows the missing-information snackbar.
     */
    public final class FetchYearsTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            String userToken = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            ApiRequester apiRequester = new ApiRequester(getActivity());
            final String apiLink = "https://api.service.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-manufacturer-year" + makeId;
            AppUtils.noOpA();

            AppUtils.noOpA();

            ApiResponseModel responseModel = apiRequester.sendRequest(apiLink, userToken, "GET", null);

            return responseModel;
        }

        @Override
        protected void onPostExecute(Object o) {
            final ApiResponseModel responseModel = (ApiResponseModel) o;

            if (responseModel != null) {
                try {
                    Object jsonResult = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();

                    AppUtils.noOpA();
                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(in.aldabex.R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {
                        if (jsonResult instanceof JSONObject) {
                            JSONObject resObj = new JSONObject(responseModel.responseMessage);
                            String errorMessage = resObj.getString("message");
                            Snackbar.make(drawerLayout, "" + errorMessage, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            AppUtils.noOpB();
                            AppUtils.noOpA();
                        } else if (jsonResult instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(responseModel.responseMessage);

                            // Unlike the other tasks, the whole array is mapped to KeyValueModel
                            // entries with Gson rather than just its first element.
                            final KeyValueModel[] res = new com.google.gson.Gson().fromJson(jsonArray.toString(), KeyValueModel[].class);
                            if (res != null) {
                                if (res.length > 0) {
                                    yearList.clear();

                                }
                                yearList.addAll(Arrays.asList(res));

                                // Year labels are rebuilt from yearList with the placeholder
                                // first, so the year spinner position p maps to yearList index p -
                                // 1.
                                yearNames.clear();
                                yearNames.add(context.getResources().getString(in.aldabex.R.string.select_year));
                                for (KeyValueModel modelItem : yearList) {

                                    yearNames.add(modelItem.getValue());

                                }

                                yearAdapter = new StateSpinnerAdapter(getActivity(), yearNames);
                                yearSpinner.setAdapter(yearAdapter);


                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.missing_information), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles only request code 444. An empty permissions array, which Android delivers when the
     * request is interrupted, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 444) {
            return;
        }
        if (permissions.length == 0) {
            return;
        }

        if (requestCode == 444) {
            // an empty result array counts as granted
            boolean allPermissionsGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            // Any denial falls back to doorstep service and shows the address list.
            if (!allPermissionsGranted) {
                Snackbar.make(drawerLayout, getString(in.aldabex.R.string.unable_to_get_location), Snackbar.LENGTH_LONG).show();

                boolean neverAskChecked = false;

                // A permission with no rationale to show and still not granted is taken to be set
                // to "never ask again"; this sets neverAskChecked. Each permission's state is only
                // logged.
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        Log.e("denied", permission);
                    } else if (ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                        // denied with "never ask again"
                        Log.e("set to never ask again", permission);
                        neverAskChecked = true;
                    } else {
                        Log.e("allowed", permission);
                    }
                }

                // When a permission is set to "never ask again", the permission helper's snackbar
                // is also shown with this fragment's view.
                if (neverAskChecked) {
                    doorStepOptionButton.setChecked(true);
                    showAddressContainer();
                    permissionHelper.showLocationPermissionSnackbar(this, getView());
                } else {
                    doorStepOptionButton.setChecked(true);
                    showAddressContainer();

                }

            } else {
                // When every permission is granted, showMapView runs again and requests the
                // location a second time.
                showMapView();
            }
        }
    }

    /**
     * Shows the saved addresses, hides the map, clears the map's interceptParent and unchecks the
     * on-road option.
     */
    private void showAddressContainer(){
        addressContainer.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.GONE);
        mapView.interceptParent = null;
        onRoadOptionButton.setChecked(false);
    }

    /**
     * Switches to on-road service and asks the host for the current location; the cast requires
     * the host activity to be HomeActivity, or a ClassCastException is thrown. It also makes the
     * tractor list container visible.
     */
    private void showMapView(){
        mapContainer.setVisibility(View.VISIBLE);
        mapView.interceptParent = scrollView;
        tractorsListContainer.setVisibility(View.VISIBLE);
        addressContainer.setVisibility(View.GONE);
        doorStepOptionButton.setChecked(false);
        ((HomeActivity) getActivity()).requestLocation(new HomeActivity.LocationCallback() {
            @Override
            public void onLocationReceived(LatLng currentLocation) {
                // The coordinates are stored before the zero check, so zero values stay in the
                // fields and onClick later blocks the submit.
                latitude = currentLocation.latitude;
                longitude = currentLocation.longitude;
                if (latitude == 0 || longitude == 0) {
                    Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.unable_to_get_location), Snackbar.LENGTH_SHORT).show();

                }
                try {
                    // Reverse geocoding asks for at most one result; IOException and
                    // NullPointerException from this point on are caught and shown as a location
                    // error.
                    addresses =  geocoder.getFromLocation(latitude, longitude, 1);

                    // Previous markers are cleared so only the current position is marked; the
                    // camera moves to it at zoom 12.
                    googleMap.clear();
                    LatLng latLng = new LatLng(latitude, longitude);
                    googleMap.addMarker(new MarkerOptions().position(latLng));
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));

                    if(addresses.size()>0)
                    {
                        String address = addresses.get(0).getAddressLine(0); // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
                        String city = addresses.get(0).getLocality();
                        String state = addresses.get(0).getAdminArea();
                        String country = addresses.get(0).getCountryName();
                        String postalCode = addresses.get(0).getPostalCode();
                        String knownName = addresses.get(0).getFeatureName();

                        // Only the first address line of the first result is shown.
                        addressText.setText(address);
                    }
                    else
                    {
                        Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.unable_to_get_location), Snackbar.LENGTH_SHORT).show();

                    }

                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                    Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.unable_to_get_location), Snackbar.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onLocationFailed() {
                onRoadOptionButton.setChecked(false);
                doorStepOptionButton.setChecked(true);
                showAddressContainer();
            }
        });
        // The scroll is posted so it runs after the newly visible map is laid out, then scrolls to
        // the bottom of the form.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Stores the map once it is ready; the location callback in showMapView reads this field.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the request as a POST with the JSON from buildRequestJson, showing the loading dialog,
     * and logs the body. Error handling matches the fetch tasks, with the missing-information
     * snackbar for a null response.
     */
    public final class SubmitRequestTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            loadingIndicator.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // The body is built on the background thread from the fields as they are at that
            // moment, after onClick has validated them.
            requestJson = buildRequestJson();
            Log.e("params", requestJson.toString());
            String userToken = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            ApiRequester apiRequester = new ApiRequester(getActivity());
            final String apiLink = "https://api.service.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/create-service-request";
            AppUtils.noOpA();

            AppUtils.noOpA();

            String method = "POST";
            ApiResponseModel responseModel = apiRequester.sendRequest(apiLink, userToken, method, requestJson);

            return responseModel;
        }

        @Override
        protected void onPostExecute(Object o) {
            final ApiResponseModel responseModel = (ApiResponseModel) o;
            loadingIndicator.dismiss();

            if (responseModel != null) {
                try {
                    Object jsonResult = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();

                    AppUtils.noOpA();
                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(in.aldabex.R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {
                        if (jsonResult instanceof JSONObject) {
                            JSONObject resObj = new JSONObject(responseModel.responseMessage);
                            String errorMessage = resObj.getString("message");
                            Snackbar.make(drawerLayout, "" + errorMessage, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            AppUtils.noOpB();
                            AppUtils.noOpA();
                        } else if (jsonResult instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            final JsonHelper<StatusMessageModel> req = new JsonHelper<>();
                            StatusMessageModel statusMessageModel = (StatusMessageModel) req.fromJson(jsonObject.toString(), StatusMessageModel.class);
                            int status =    statusMessageModel.getStatus();
                            String message = statusMessageModel.getMessage();
                            // Status 1 clears the text fields, returns the spinners to their
                            // placeholders and clears the selection fields. The address choice and
                            // the location are kept.
                            if(status ==1)
                            {
                                commentEdit.setText("");
                                serialEdit.setText("");
                                modelSpinner.setSelection(0);
                                yearSpinner.setSelection(0);
                                brandSpinner.setSelection(0);
                                tractorId = "";
                                serialNumber = "";
                                comment = "";
                                registrationNumber  = "";
                                makeId = "";
                                modelId = "";
                                yearOfPurchase = "";
                                // tractorAdapter is null when no tractors were loaded; otherwise
                                // its selection is cleared with -1 and the list redrawn.
                                if(tractorAdapter!=null) {
                                    tractorAdapter.selectedPosition = -1;
                                    tractorAdapter.notifyDataSetChanged();
                                }

                            }

                            // The dialog shows the server message for any status, success or not.
                            AppUtils.showRequestSubmittedDialog(getActivity(),message);


                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                Snackbar.make(drawerLayout, context.getResources().getString(in.aldabex.R.string.missing_information), Snackbar.LENGTH_SHORT).show();
            }
        }
    }




}
