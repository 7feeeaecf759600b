/*
 * Collects the user's state, district and six-character pincode, fills them from the device
 * location where it can, and sends them to the server as a PUT profile update. States load from
 * the server once the view exists; picking a state loads its districts, and picking a district may
 * fill the pincode from that district's data. Alongside this, a permission and location-settings
 * check starts high-accuracy location updates. The first fix that yields an address is
 * reverse-geocoded, saved to string preferences and matched by name against the spinner lists
 * through selectedStateName and selectedDistrictName. On submit, the validation helpers both check
 * the form and store the values that ProfileUpdateTask serialises, so they must run before the
 * task starts. A successful update marks the profile complete, hides the form and opens
 * HomeActivity five seconds later.
 */
package in.aldabex.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import in.aldabex.R;
import in.aldabex.databinding.LocationBinding;
import in.aldabex.common.adapters.DistrictAdapter;
import in.aldabex.common.adapters.StateAdapter;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.CacheRefreshTask;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.DistrictModel;
import in.aldabex.common.models.StateModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the item-selected listener for both spinners; onItemSelected tells them apart by view
 * id.
 */
public class ProfileLocationFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * countryId is the only country whose states are fetched. The name, store and website values
     * are sent unchanged in every profile update.
     */
    private static String countryId = "1", firstName = "firstname", lastName = "lastname", storeId = "1", websiteId = "1";
    private View rootView;
    FrameLayout parentLayout;
    LoadingDialog loadingDialog;
    StateAdapter stateAdapter;
    DistrictAdapter districtAdapter;
    private Context context;
    com.google.android.gms.location.FusedLocationProviderClient fusedLocationClient;
    com.google.android.gms.location.LocationCallback locationCallback;
    RelativeLayout locationProgressLayout;
    TextView messageView, stateAndDistrictLabel;
    ImageView mapIconImage;
    View stateSpinnerLine, citySpinnerLine;
    TextInputLayout pincodeInputLayout;
    Spinner stateSpinner, districtSpinner;
    EditText pincodeEditText;
    private MaterialButton submitButton;
    Geocoder geocoder;
    List<Address> addresses;
    LocationRequest locationRequest;
    /**
     * Created on the thread that constructs the fragment. It holds only the 12 s location timeout,
     * so removeCallbacksAndMessages(null) on it cancels just that timeout and nothing else.
     */
    final Handler handler = new Handler();
    private PermissionHelper permissionHelper;
    /**
     * Filled from the geocoded address. city and pincode also steer later choices: city clears the
     * pincode on a different district pick, and an empty pincode lets StateFetchTask start a new
     * location check.
     */
    String address = "", state = "", city = "", pincode = "";
    /**
     * Names the spinners should show. Both the geocoder and user selection write them, and
     * selectSavedState and selectSavedDistrict match them case-insensitively.
     */
    String selectedStateName = "", selectedDistrictName = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // context is already set here because onAttach runs before onCreateView. PermissionHelper,
        // the location client and the geocoder all depend on it.
        LocationBinding fragmentStateAndDistrictBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_state_and_district, container, false);
        rootView = fragmentStateAndDistrictBinding.getRoot();
        permissionHelper = new PermissionHelper(context);
        fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);
        geocoder = new Geocoder(context, Locale.getDefault());
        addresses = new ArrayList<>();
        // Asks for a fix every 8 s, accepting one as often as every 2 s, at high accuracy. The
        // same request object is used for both the settings check and the updates.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(8000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Passes false so that no progress view is touched, because the views are only looked up
        // later in onViewCreated.
        checkLocationSettings(false);
        return rootView;

    }

    /**
     * Lets the first answer to the settings dialog trigger a recheck even if the user declined it.
     * After that, only an accepted dialog triggers one.
     */
    private boolean firstSettingsPrompt = true;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the request code passed to startResolutionForResult in onFailure below. Code 2
        // simply reruns the check with progress shown.
        switch (requestCode) {
            case 1:
                // Rechecking with settings still off fails again with a resolvable status, which
                // reopens the dialog once more. From then on, a declined dialog ends the loop.
                if (firstSettingsPrompt || resultCode == Activity.RESULT_OK) {
                    checkLocationSettings(true);
                    firstSettingsPrompt = false;
                }
                break;
            case 2:
                checkLocationSettings(true);
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array means the request was interrupted before the user answered,
        // so nothing is decided.
        if (permissions.length == 0) {
            return;
        }
        boolean allPermissionsGranted = true;
        // Only the result for request code 444 is handled. If permissions is non-empty but
        // grantResults is empty, allPermissionsGranted stays true and the settings check runs.
        if (requestCode == 444) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }
            if (!allPermissionsGranted) {
                Snackbar.make(parentLayout, getString(R.string.unable_to_get_location), Snackbar.LENGTH_LONG).show();
                boolean somePermissionsForeverDenied = false;
                for (String permission : permissions) {
                    String whichPermission;
                    // A rationale is shown only after an ordinary denial, so a true result here
                    // means the user can still be asked again.
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        whichPermission = "denied";
                    } else {
                        if (androidx.core.app.ActivityCompat.checkSelfPermission((Context) getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                            // No rationale to show and still not granted: treated as "never ask again".
                            Log.e("set to never ask again", permission);
                            somePermissionsForeverDenied = true;
                            continue;
                        }
                        whichPermission = "allowed";
                    }
                    Log.e(whichPermission, permission);
                }
                // Only permissions the user can no longer be asked for lead to the helper's
                // snackbar. An ordinary denial just shows the "unable to get location" message
                // above.
                if (somePermissionsForeverDenied) {
                    permissionHelper.showLocationPermissionSnackbar(this, getView());
                }
            } else {
                // All permissions are granted, so the check restarts, this time showing progress.
                checkLocationSettings(true);
            }
        }
    }

    @Override
    public final void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.context = mContext;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The snackbar anchor is looked up on the host activity, not on this fragment's view. That
        // activity must therefore contain a view with the id parentLayout.
        parentLayout = getActivity().findViewById(R.id.parentLayout);
        loadingDialog = new LoadingDialog(context);
        locationProgressLayout = view.findViewById(R.id.locationProgressLayout);
        messageView = view.findViewById(R.id.messageView);
        mapIconImage = view.findViewById(R.id.mapIconImage);
        stateAndDistrictLabel = view.findViewById(R.id.stateAndDistrictLabel);
        stateSpinnerLine = view.findViewById(R.id.stateSpinnerLine);
        citySpinnerLine = view.findViewById(R.id.citySpinnerLine);
        pincodeInputLayout = view.findViewById(R.id.userPincodeEditTextContainer);
        stateSpinner = view.findViewById(R.id.stateSpinner);
        districtSpinner = view.findViewById(R.id.districtSpinner);
        pincodeEditText = view.findViewById(R.id.userPincodeEditText);
        submitButton = view.findViewById(R.id.submitButton);
        // Setting a spinner's adapter or selection later calls onItemSelected. That callback is
        // how a state choice leads to a district fetch.
        stateSpinner.setOnItemSelectedListener(this);
        districtSpinner.setOnItemSelectedListener(this);
        // Shows only the first failing check, then recomputes every check. Those calls also
        // refresh selectedStateRegion, selectedCity and enteredPincode, which ProfileUpdateTask
        // reads on its background thread.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (isStateEmpty()) {
                    Snackbar.make(parentLayout, R.string.select_state_error, Snackbar.LENGTH_SHORT).show();
                } else if (isDistrictEmpty()) {
                    Snackbar.make(parentLayout, R.string.select_district_error, Snackbar.LENGTH_SHORT).show();
                } else if (isPincodeEmpty()) {
                    Snackbar.make(parentLayout, R.string.zip_code_error, Snackbar.LENGTH_SHORT).show();
                } else if (isPincodeInvalid()) {
                    Snackbar.make(parentLayout, R.string.zip_code_invalid_error, Snackbar.LENGTH_SHORT).show();
                }
                // Each helper is called again here for its side effects as well as its result.
                // Removing these calls would send stale or empty values.
                boolean formEntriesAreValid = (!isStateEmpty() && !isDistrictEmpty() && !isPincodeEmpty() && !isPincodeInvalid());
                if (formEntriesAreValid) {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        new ProfileUpdateTask().execute();
                    } else {
                        AppUtils.showNoInternetDialog(context);
                    }
                }
            }
        });
        // The cache refresh and the state fetch run on the thread pool, so they can overlap.
        // States are fetched only when a network is available.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new CacheRefreshTask(context, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new StateFetchTask(countryId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    /**
     * Requests the location permission if it is missing; otherwise checks the location settings
     * and requests a location update that fills in state, district and pincode.
     *
     * @param showProgress whether the location progress layout is shown while checking.
     */
    public final void checkLocationSettings(final Boolean showProgress) {
        // Below API level 23, permissions are granted at install, so only newer devices can reach
        // the request branch. Its answer comes back through onRequestPermissionsResult, which
        // calls this method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionHelper.hasLocationPermission()) {
            permissionHelper.requestLocationPermission();
        } else {
            try {
                if (showProgress) {
                    showLocationProgress();
                }
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                builder.addLocationRequest(locationRequest);
                // Both listeners are bound to the activity, so Play services drops them once the
                // activity stops and does not call them afterwards.
                com.google.android.gms.location.LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build()).addOnSuccessListener(getActivity(), new com.google.android.gms.tasks.OnSuccessListener() {
                    @Override
                    public final void onSuccess(Object result) {
                        // Clears any timeout left from an earlier call before a new one is posted.
                        // This way only one timeout runs at a time.
                        handler.removeCallbacksAndMessages(null);

                        // If no location result arrives within 12 s, updates stop and a snackbar
                        // stays until dismissed. Every location result, usable or not, cancels
                        // this timeout first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    stopLocationUpdates();
                                    Snackbar.make(parentLayout, ProfileLocationFragment.this.getString(R.string.unable_to_get_location), Snackbar.LENGTH_INDEFINITE).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 12000);

                        // All location settings are fine.
                        stopLocationUpdates();
                        // Removing the old callback before creating a new one keeps a repeated
                        // check from leaving two callbacks registered. Each one would otherwise
                        // geocode and overwrite the form.
                        try {
                            locationCallback = new com.google.android.gms.location.LocationCallback() {
                                @Override
                                public final void onLocationResult(LocationResult locationResult) {
                                    handler.removeCallbacksAndMessages(null);

                                    // A latitude or longitude of exactly 0 is treated as no fix,
                                    // like a null result. Updates keep running, so a later result
                                    // can still succeed.
                                    if (locationResult == null || locationResult.getLastLocation() == null || locationResult.getLastLocation().getLatitude() == 0 || locationResult.getLastLocation().getLongitude() == 0) {
                                        Snackbar.make(parentLayout, ProfileLocationFragment.this.getString(R.string.unable_to_get_location), Snackbar.LENGTH_LONG).show();
                                    } else {
                                        try {
                                            // Reverse geocoding runs synchronously on the looper
                                            // thread that requested the updates, asking for at
                                            // most one address. An IOException hides the progress
                                            // view, and updates keep running.
                                            addresses = geocoder.getFromLocation(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude(), 1);

                                            if (addresses != null && !addresses.isEmpty()) {
                                                // The address line is cut at its second comma. For
                                                // example, "12 Main Rd, Sector 5, Town, State" has
                                                // commas at 10 and 20, giving "12 Main Rd, Sector
                                                // 5". A line with one comma is kept whole, and one
                                                // with no comma, or only a leading comma, gives "".
                                                String addressLine = addresses.get(0).getAddressLine(0);
                                                city = addresses.get(0).getLocality();
                                                state = addresses.get(0).getAdminArea();
                                                String country = addresses.get(0).getCountryName();
                                                pincode = addresses.get(0).getPostalCode();
                                                String knownName = addresses.get(0).getFeatureName();
                                                String countryCode = addresses.get(0).getCountryCode();
                                                String locale = addresses.get(0).getLocale().toString();
                                                String colony = addresses.get(0).getSubLocality();
                                                String area = addresses.get(0).getSubAdminArea();
                                                // Keep the address line up to its second comma.
                                                address = (addressLine.indexOf(",") > 0) ? addressLine.substring(0, (addressLine.indexOf(",", addressLine.indexOf(",") + 1) > 0) ? addressLine.indexOf(",", addressLine.indexOf(",") + 1) : addressLine.length()) : "";

                                                AppUtils.logDebug();
                                                new StringBuilder("Adr: ").append(address);
                                                AppUtils.logDebug();
                                                new StringBuilder("City: ").append(city).append(" subLocality: ").append(colony).append(" State: ")
                                                        .append(state).append(" subAdminArea: ").append(area).append(" County: ")
                                                        .append(country).append(" Zip: ").append(pincode).append(" Name: ").append(knownName)
                                                        .append(" CountryCode: ").append(countryCode).append(" Locale: ").append(locale);
                                                AppUtils.logDebug();

                                                // These preference keys hold the last geocoded
                                                // location, separate from the submitted form values.
                                                AppUtils.putStringPref("gps_location_address", address);
                                                AppUtils.putStringPref("gps_location_state", state);
                                                AppUtils.putStringPref("gps_location_city", city);
                                                AppUtils.putStringPref("gps_location_pincode", pincode);
                                                AppUtils.putStringPref("gps_location_country", country);

                                                pincodeEditText.setText(String.valueOf(pincode));
                                                // The geocoder's admin area and locality are used as
                                                // names to look up in the state and district lists,
                                                // so they only take effect if the server spells them
                                                // the same way, ignoring case.
                                                selectedStateName = state;
                                                selectedDistrictName = city;
                                                // If states are already loaded, choosing the
                                                // matching state fires onItemSelected, which fetches
                                                // that state's districts. DistrictFetchTask then
                                                // calls selectSavedDistrict with the city set above.
                                                selectSavedState();
                                                selectSavedDistrict();

                                                // Updates stop after the first fix that yields an
                                                // address. A result with no address leaves them
                                                // running until the timeout.
                                                stopLocationUpdates();
                                            } else {
                                                Snackbar.make(parentLayout, ProfileLocationFragment.this.getString(R.string.unable_to_get_location), Snackbar.LENGTH_LONG).show();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            hideLocationProgress();
                                        }
                                    }
                                    // Runs for every result, even rejected ones, so the progress
                                    // view stays visible only while nothing has arrived.
                                    if (showProgress) {
                                        hideLocationProgress();
                                    }
                                }
                            };
                            // Results are delivered on the current thread's looper, here the main
                            // thread that runs the success listener. That is why the callback can
                            // touch views directly.
                            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(parentLayout, ProfileLocationFragment.this.getString(R.string.unable_to_get_location), Snackbar.LENGTH_LONG).show();
                            if (showProgress) {
                                hideLocationProgress();
                            }
                            // Because the request could not be made, the timeout posted above is
                            // cancelled so it does not show a second message later.
                            handler.removeCallbacksAndMessages(null);
                        }
                        // Records that settings were satisfied. StateFetchTask reads this to
                        // decide whether to retry the location check.
                        locationEnabled = true;
                    }
                }).addOnFailureListener(getActivity(), new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public final void onFailure(Exception e) {
                        if (showProgress) {
                            hideLocationProgress();
                        }
                        // Reset on every failure, so StateFetchTask will not start a location
                        // check while settings are unsatisfied.
                        locationEnabled = false;
                        // Assumes the settings task fails with an ApiException, whose status code
                        // picks the handling. Any other status code is ignored.
                        int statusCode = ((com.google.android.gms.common.api.ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case 6:
                                // Location settings are not satisfied, but this can be fixed by showing the user a dialog.
                                try {
                                    // Show the resolution dialog.
                                    com.google.android.gms.common.api.ResolvableApiException resolvable = (com.google.android.gms.common.api.ResolvableApiException) e;
                                    // The dialog's outcome returns to onActivityResult with
                                    // request code 1.
                                    resolvable.startResolutionForResult(getActivity(), 1);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    sendEx.printStackTrace();
                                }
                                break;
                            // Here the user cannot change the settings from a dialog, so a toast
                            // is shown and locationEnabled stays false.
                            case 8502:
                                // Location settings are not satisfied. However, we have no way to fix the
                                // settings so we won't show the dialog.
                                Toast.makeText(getActivity(), R.string.setting_change_unavailable, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown while building or starting the check itself. Listener
                // failures are handled in onFailure.
                e.printStackTrace();
                if (showProgress) {
                    hideLocationProgress();
                }
            }
        }
    }

    /**
     * Hides the progress view only when a callback has been registered. Any exception, for example
     * from views not yet created, is swallowed so callers always continue.
     */
    final void stopLocationUpdates() {
        try {
            if (fusedLocationClient != null && locationCallback != null) {
                fusedLocationClient.removeLocationUpdates(locationCallback);
                hideLocationProgress();
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Stopping updates here means no location results arrive while the fragment is not visible.
     * The 12 s timeout is not cancelled by this call.
     */
    @Override
    public final void onStop() {
        super.onStop();
        stopLocationUpdates();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.stateSpinner:
                // Position 0 is the "select state" placeholder with id "0". Choosing it records
                // the placeholder and returns before any district fetch, which makes isStateEmpty
                // true.
                if (states != null && !states.isEmpty()) {
                    selectedStateId = states.get(position).getId();
                    selectedStateName = states.get(position).getName();
                    selectedStateRegionId = states.get(position).getRegion_id();
                    new StringBuilder("SelectedState: ").append(selectedStateName);
                    AppUtils.logDebug();
                    if ("0".equalsIgnoreCase(selectedStateId) || "".equalsIgnoreCase(selectedStateId)) {
                        return;
                    }
                    // Each real state choice starts a new fetch. That fetch replaces the district
                    // list and resets districtSpinner.
                    new DistrictFetchTask(selectedStateId).execute();

                }
                break;
            case R.id.districtSpinner:
                if (districts != null && !districts.isEmpty()) {
                    selectedDistrictId = districts.get(position).getId();
                    selectedDistrictName = districts.get(position).getName();
                    new StringBuilder("SelectedDistrict: ").append(selectedDistrictName);
                    AppUtils.logDebug();
                    // Clears the geocoded pincode when the user picks a district other than the
                    // geocoded city, ignoring case. If no location was geocoded, city is "" and
                    // the field is left alone.
                    if (!"".equalsIgnoreCase(city) && selectedDistrictName != null && !selectedDistrictName.equalsIgnoreCase(city)) {
                        pincodeEditText.setText("");
                    }
                    // A district's own post code overrides the field when it is not empty, null or
                    // the text "null". Otherwise the field keeps what it had.
                    if (!"".equalsIgnoreCase(districts.get(position).getPost_code()) && !"null".equalsIgnoreCase(districts.get(position).getPost_code()) && districts.get(position).getPost_code() != null) {
                        pincodeEditText.setText(String.valueOf(districts.get(position).getPost_code()));
                    }
                    // Carried into the address's custom attributes, where only values other than
                    // empty, null or "null" are sent.
                    tehsil = districts.get(position).getTehsil();
                    village = districts.get(position).getVillage();
                }
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Returns "" before onViewCreated has bound the field, so the pincode checks see an empty
     * value instead of failing.
     */
    private String getPincodeInput() {
        if (pincodeEditText != null) {
            return pincodeEditText.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Ids and region come from the spinners through onItemSelected. The three after them are
     * filled by the validation helpers and serialised by ProfileUpdateTask.
     */
    private String selectedStateId = "";
    private String selectedDistrictId = "";
    private String selectedStateRegionId = "";
    private String selectedStateRegion = "";
    private String selectedCity = "";
    private String enteredPincode = "";
    private String tehsil = "";
    private String village = "";

    private boolean isStateEmpty() {
        // Both the placeholder id "0" and a state whose region id is "" count as empty. For
        // example, id "0" gives region "", so this returns true, while id "5" with region "12"
        // returns false.
        selectedStateRegion = (stateSpinner == null || selectedStateId == null || "0".equals(selectedStateId)) ? "" : selectedStateRegionId;
        return "".equals(selectedStateRegion);
    }

    private boolean isDistrictEmpty() {
        // The district counts as chosen only for a non-placeholder id. The value sent as the city
        // is the district's name, not its id.
        selectedCity = (districtSpinner == null || selectedDistrictId == null || "0".equals(selectedDistrictId)) ? "" : selectedDistrictName;
        return "".equals(selectedCity);
    }

    private boolean isPincodeEmpty() {
        enteredPincode = getPincodeInput();
        return "".equals(enteredPincode);
    }

    /**
     * Only the length is checked. For example, "56001" (5 characters) is invalid and "560001"
     * passes, and non-digit characters are not rejected here.
     */
    private boolean isPincodeInvalid() {
        enteredPincode = getPincodeInput();
        return enteredPincode.length() != 6;
    }

    private static String logTag = "c";

    /**
     * Runs the PUT off the main thread and handles the reply on it. It is started only from the
     * submit button, after validation.
     */
    final class ProfileUpdateTask extends AsyncTask {

        private ApiResponseModel sendProfileUpdate() {
            // The language segment comes from the "prefer_language" preference. The path targets
            // the signed-in customer's own record.
            String url = "https://www.storefront.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/customers/me";
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            // Builds one "customer" object holding the fixed names, the stored email, store and
            // website ids, five custom attributes, and a single address marked as default shipping
            // and billing.
            JSONObject jsonObject = new JSONObject();
            JSONObject customerObjectJson = new JSONObject();
            JSONArray addressObjectArray = new JSONArray();
            JSONObject addressObjectJson = new JSONObject();

            JSONObject mobileNumberJson = new JSONObject();
            JSONObject stateJson = new JSONObject();
            JSONObject districtJson = new JSONObject();
            JSONObject pincodeJson = new JSONObject();
            JSONArray customAttributesJson = new JSONArray();

            JSONObject countryCustomAttributeJson = new JSONObject();

            try {
                customerObjectJson.put("firstname", firstName);
                customerObjectJson.put("lastname", lastName);
                customerObjectJson.put("email", AppUtils.getStringPref("email_id"));
                customerObjectJson.put("store_id", storeId);
                customerObjectJson.put("website_id", websiteId);

                // Custom attributes are sent in this order: mobile number, country, state region,
                // city, postcode. The country value comes from a preference, while the address
                // below always uses "IN".
                mobileNumberJson.put("attribute_code", "mobile_number");
                mobileNumberJson.put("value", AppUtils.getStringPref("customer_mobile_number"));
                customAttributesJson.put(mobileNumberJson);

                countryCustomAttributeJson.put("attribute_code", "register_country");
                countryCustomAttributeJson.put("value", AppUtils.getStringPref("address_country_id"));
                customAttributesJson.put(countryCustomAttributeJson);

                stateJson.put("attribute_code", "register_state");
                stateJson.put("value", selectedStateRegion);
                customAttributesJson.put(stateJson);

                districtJson.put("attribute_code", "register_city");
                districtJson.put("value", selectedCity);
                customAttributesJson.put(districtJson);

                pincodeJson.put("attribute_code", "register_postcode");
                pincodeJson.put("value", enteredPincode);
                customAttributesJson.put(pincodeJson);

                addressObjectJson.put("country_id", "IN");
                addressObjectJson.put("firstname", firstName);
                addressObjectJson.put("lastname", lastName);
                addressObjectJson.put("city", selectedCity);
                addressObjectJson.put("telephone", AppUtils.getStringPref("customer_mobile_number"));
                addressObjectJson.put("postcode", enteredPincode);
                addressObjectJson.put("default_shipping", true);
                addressObjectJson.put("default_billing", true);
                JSONArray streetArray = new JSONArray();
                // Uses a fixed placeholder street when no geocoded address is available, empty or
                // the text "null"; otherwise it uses the cut address line.
                streetArray.put(("".equalsIgnoreCase(address) || "null".equalsIgnoreCase(address) || address == null) ? "address here" : ("" + address));
                addressObjectJson.put("street", streetArray);
                JSONObject regionJson = new JSONObject();
                // The region is identified only by its region id, the same value sent as the
                // register_state attribute.
                regionJson.put("region_id", selectedStateRegion);
                addressObjectJson.put("region", regionJson);

                JSONArray addressCustomAttributes = new JSONArray();
                if (!"".equalsIgnoreCase(tehsil) && !"null".equalsIgnoreCase(tehsil) && tehsil != null) {
                    JSONObject tehsilJSONObject = new JSONObject();
                    tehsilJSONObject.put("attribute_code", "tehsil");
                    tehsilJSONObject.put("value", tehsil);
                    addressCustomAttributes.put(tehsilJSONObject);
                }
                if (!"".equalsIgnoreCase(village) && !"null".equalsIgnoreCase(village) && village != null) {
                    JSONObject villageJSONObject = new JSONObject();
                    villageJSONObject.put("attribute_code", "village");
                    villageJSONObject.put("value", village);
                    addressCustomAttributes.put(villageJSONObject);
                }
                addressObjectJson.put("custom_attributes", addressCustomAttributes);

                // Index 0 makes this the array's only entry, so the request lists exactly one
                // address for the customer.
                addressObjectArray.put(0, addressObjectJson);

                customerObjectJson.put("addresses", addressObjectArray);

                customerObjectJson.put("custom_attributes", customAttributesJson);
                jsonObject.put("customer", customerObjectJson);

                new StringBuilder("RequestJson: ").append(jsonObject.toString());
                AppUtils.logDebug();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A JSONException above is only printed, and the request is still sent with whatever
            // parts were built.
            return (new ApiRequester(getActivity())).sendRequest(url, token, "PUT", jsonObject);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return sendProfileUpdate();
        }

        @Override
        protected final void onPostExecute(Object object) {
            ApiResponseModel apiResponseModel = (ApiResponseModel) object;
            super.onPostExecute(apiResponseModel);
            // The loading dialog is shared by all three tasks, so whichever finishes first hides
            // it even if another is still running.
            loadingDialog.dismiss();
            if (apiResponseModel != null) {
                try {
                    // Parsing runs before the status checks, so a body the tokenizer cannot read
                    // goes to the catch below and shows the bad-request toast, even for 504 or
                    // 401.
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    new StringBuilder("Response Status: ").append(apiResponseModel.statusCode);
                    AppUtils.logError();
                    new StringBuilder("Response Message: ").append(apiResponseModel.responseMessage);
                    AppUtils.logError();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(parentLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject reader = new JSONObject(apiResponseModel.responseMessage);
                        String message = reader.optString("message");
                        if (!"".equalsIgnoreCase(message)) {
                            Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                            AppUtils.logDebug();
                        } else {
                            // Marks the profile as complete in preferences before navigating.
                            AppUtils.putStringPref("is_login_profile_completed", "YES");

                            // Hides the whole form and shows only the message view. Because
                            // submitButton is gone, no second update can be sent from this screen.
                            mapIconImage.setVisibility(View.GONE);
                            stateAndDistrictLabel.setVisibility(View.GONE);
                            stateSpinner.setVisibility(View.GONE);
                            stateSpinnerLine.setVisibility(View.GONE);
                            districtSpinner.setVisibility(View.GONE);
                            citySpinnerLine.setVisibility(View.GONE);
                            pincodeInputLayout.setVisibility(View.GONE);
                            pincodeEditText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            messageView.setVisibility(View.VISIBLE);

                            // The dialog stays up during the fixed 5 s wait, and the delayed task
                            // dismisses it.
                            loadingDialog.show();
                            new CacheRefreshTask(context, null).execute();
                            // After 5 s, HomeActivity opens and this activity finishes, whether or
                            // not the cache refresh has completed, unless the user left the
                            // screen meanwhile.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    loadingDialog.dismiss();
                                    // The delayed task checks that the fragment is still attached.
                                    // Without an activity there is nothing to start or finish.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Intent intrIntent = new Intent(getActivity(), HomeActivity.class);
                                    startActivity(intrIntent);
                                    getActivity().finish();
                                }
                            }, 5000);
                        }
                    } else {
                        // A JSON array, or any other non-object value, counts as a failed request
                        // here.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        new StringBuilder("Error: ").append(json);
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(e.getMessage());
                    AppUtils.logError();
                }
            } else {
                if (apiResponseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

    }

    /**
     * Fetches the states for one country. Its result replaces states and rebuilds stateSpinner.
     */
    final class StateFetchTask extends AsyncTask {

        private String countryId;

        public StateFetchTask(String countryId) {
            this.countryId = countryId;
        }

        /**
         * Uses the same language-prefixed path and customer token as the update, with no request
         * body.
         */
        private ApiResponseModel sendStateFetchRequest() {
            String url = "https://www.storefront.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-get-states?country_id=" + countryId;
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            return (new ApiRequester(context)).sendRequest(url, token, "GET", null);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return sendStateFetchRequest();
        }

        @Override
        protected final void onPostExecute(Object object) {
            ApiResponseModel apiResponseModel = (ApiResponseModel) object;
            super.onPostExecute(apiResponseModel);
            loadingDialog.dismiss();
            if (apiResponseModel != null) {
                try {
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    new StringBuilder("Response Status: ").append(apiResponseModel.statusCode);
                    AppUtils.logError();
                    new StringBuilder("Response Message: ").append(apiResponseModel.responseMessage);
                    AppUtils.logError();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(parentLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject reader = new JSONObject(apiResponseModel.responseMessage);
                        // Unlike the update task, getString throws a JSONException when "message"
                        // is missing. That sends the flow to the catch, which shows the
                        // bad-request toast.
                        String message = reader.getString("message");
                        Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray array = new JSONArray(apiResponseModel.responseMessage);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        Type type = new com.google.gson.reflect.TypeToken<ArrayList<StateModel>>() {
                        }.getType();
                        // The array is parsed once more by Gson. The JSONArray step above only
                        // checks that the body is an array.
                        states = gson.fromJson(array.toString(), type);
                        int itemsCount = (states != null) ? states.size() : 0;
                        // An empty list shows a notice but still gets the placeholder below,
                        // leaving the spinner with just "select state".
                        if (itemsCount <= 0) {
                            Snackbar.make(parentLayout, getResources().getString(R.string.no_states_item_message), Snackbar.LENGTH_SHORT).show();
                            new StringBuilder("Error: ").append(json);
                            AppUtils.logError();
                        }

                        // The placeholder has id "0" and region "". Either one makes isStateEmpty
                        // true, and onItemSelected skips the district fetch for it.
                        StateModel stateModel = new StateModel();
                        stateModel.setId("0");
                        stateModel.setName(context.getString(R.string.select_state));
                        stateModel.setCode("");
                        stateModel.setRegion_id("");
                        states.add(0, stateModel);

                        stateAdapter = new StateAdapter(context, states);
                        stateSpinner.setAdapter(stateAdapter);

                        // If a geocoded state is waiting, it is selected now. Otherwise, when
                        // settings are known to be on and no pincode was geocoded, location is
                        // checked again, with progress shown.
                        if (selectedStateName != null && !selectedStateName.isEmpty()) {
                            selectSavedState();
                        } else if ((pincode == null || pincode.trim().isEmpty()) && locationEnabled) {
                            checkLocationSettings(true);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        new StringBuilder("Error: ").append(json);
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(e.getMessage());
                    AppUtils.logError();
                }
            } else {
                if (apiResponseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

    }

    /**
     * Fetches the districts of one state id. Its result replaces districts and rebuilds
     * districtSpinner.
     */
    final class DistrictFetchTask extends AsyncTask {

        private String stateId;

        public DistrictFetchTask(String stateId) {
            this.stateId = stateId;
        }

        private ApiResponseModel sendDistrictFetchRequest() {
            String url = "https://www.storefront.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-get-districts?state_id=" + stateId;
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            return (new ApiRequester(context)).sendRequest(url, token, "GET", null);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return sendDistrictFetchRequest();
        }

        @Override
        protected final void onPostExecute(Object object) {
            ApiResponseModel apiResponseModel = (ApiResponseModel) object;
            super.onPostExecute(apiResponseModel);
            loadingDialog.dismiss();
            if (apiResponseModel != null) {
                try {
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    new StringBuilder("Response Status: ").append(apiResponseModel.statusCode);
                    AppUtils.logError();
                    new StringBuilder("Response Message: ").append(apiResponseModel.responseMessage);
                    AppUtils.logError();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(parentLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject reader = new JSONObject(apiResponseModel.responseMessage);
                        String message = reader.getString("message");
                        Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray array = new JSONArray(apiResponseModel.responseMessage);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        Type type = new com.google.gson.reflect.TypeToken<ArrayList<DistrictModel>>() {
                        }.getType();
                        // The previous state's districts are replaced outright, so
                        // selectedDistrictId may still hold an id from the earlier list until the
                        // spinner reports a new selection.
                        districts = gson.fromJson(array.toString(), type);
                        int itemsCount = (districts != null) ? districts.size() : 0;
                        if (itemsCount <= 0) {
                            Snackbar.make(parentLayout, getResources().getString(R.string.no_district_item_message), Snackbar.LENGTH_SHORT).show();
                            new StringBuilder("Error: ").append(json);
                            AppUtils.logError();
                        }

                        // The placeholder has id "0", which makes isDistrictEmpty true and has no
                        // post code to fill.
                        DistrictModel districtModel = new DistrictModel();
                        districtModel.setId("0");
                        districtModel.setName(context.getString(R.string.select_district));
                        districts.add(0, districtModel);

                        districtAdapter = new DistrictAdapter(context, districts);
                        districtSpinner.setAdapter(districtAdapter);
                        // Applies the geocoded or last selected district name to the new list. If
                        // no entry matches, the placeholder at index 0 stays selected.
                        selectSavedDistrict();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        new StringBuilder("Error: ").append(json);
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(e.getMessage());
                    AppUtils.logError();
                }
            } else {
                if (apiResponseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

    }

    /**
     * Needs onViewCreated to have bound locationProgressLayout. stopLocationUpdates calls this
     * from inside its own try block.
     */
    final void hideLocationProgress() {
        locationProgressLayout.setVisibility(View.GONE);
    }

    private void showLocationProgress() {
        locationProgressLayout.setVisibility(View.VISIBLE);
    }

    private ArrayList<StateModel> states = new ArrayList<>();
    private ArrayList<DistrictModel> districts = new ArrayList<>();

    /**
     * Becomes true only when the settings check succeeds and false on any settings failure. Its
     * initial false stops StateFetchTask from starting a check before the first result.
     */
    private boolean locationEnabled = false;

    /**
     * Finds the first state whose name equals selectedStateName, ignoring case, and falls back to
     * index 0 (the placeholder) when none does. Does nothing until both the list and the name are
     * non-empty.
     */
    final void selectSavedState() {
        if (states != null && !states.isEmpty() && selectedStateName != null && !selectedStateName.isEmpty()) {
            int index = 0;
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i).getName() != null && states.get(i).getName().equalsIgnoreCase(selectedStateName)) {
                    index = i;
                    break;
                }
            }
            // A change of selection goes through onItemSelected, which overwrites
            // selectedStateName with the list's spelling and starts the district fetch.
            stateSpinner.setSelection(index);
        }
    }

    /**
     * Works like selectSavedState on the district list. It is called after a location fix and
     * after each district list arrives, whichever comes later.
     */
    final void selectSavedDistrict() {
        if (districts != null && !districts.isEmpty() && selectedDistrictName != null && !selectedDistrictName.isEmpty()) {
            int index = 0;
            for (int i = 0; i < districts.size(); i++) {
                if (districts.get(i).getName() != null && districts.get(i).getName().equalsIgnoreCase(selectedDistrictName)) {
                    index = i;
                    break;
                }
            }
            districtSpinner.setSelection(index);
        }
    }

}
