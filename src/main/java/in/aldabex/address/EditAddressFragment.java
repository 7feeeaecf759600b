/*
 * Builds the add-and-edit address screen. It fills a form from a customer record, leads the user
 * through five dependent location spinners, and saves by sending the whole customer back to the
 * server. The customer comes from the fragment arguments or, when absent, from a background GET of
 * the signed-in customer; populateViews then copies the matching address into fields that fillForm
 * and the spinner prefill read. Each choice in onItemSelected stores the chosen id and starts a
 * LocationListTask for the next level, whose result populateLocationList turns into an adapter and
 * a preselection. SaveAddressTask reads the form and the chosen ids and names, and its result
 * decides which screen replaces this one.
 */
package in.aldabex.address;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.databinding.ProfileBindingBase;
import in.aldabex.cart.CartFragment;
import in.aldabex.common.adapters.CountryAdapter;
import in.aldabex.common.adapters.DistrictAdapter;
import in.aldabex.common.adapters.StateAdapter;
import in.aldabex.common.adapters.TehsilAdapter;
import in.aldabex.common.adapters.VillageAdapter;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.AddressDataModel;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.CountryModel;
import in.aldabex.common.models.CustomAttributeModel;
import in.aldabex.common.models.CustomerModel;
import in.aldabex.common.models.DistrictModel;
import in.aldabex.common.models.StateModel;
import in.aldabex.common.models.TehsilModel;
import in.aldabex.common.models.VillageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.profile.ProfileFragment;
import in.aldabex.serviceRequest.ServiceRequestFragment;
import in.aldabex.util.ApiRequester;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the item-selected listener for all five spinners and tells them apart by view id. The
 * fields below are shared by the UI thread and the three inner tasks. The selected* ids are set
 * only by spinner selection. The prefill values (countryId, addressRegionId, city,
 * tehsilAttribute, villageAttribute) are set by populateViews and then matched against each list
 * as it is downloaded.
 */
public class EditAddressFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "c";
    Context context;
    CountryAdapter countryAdapter;
    StateAdapter stateAdapter;
    DistrictAdapter districtAdapter;
    TehsilAdapter tehsilAdapter;
    VillageAdapter villageAdapter;
    Spinner countrySpinner;
    Spinner stateSpinner;
    Spinner districtSpinner;
    Spinner tehsilSpinner;
    Spinner villageSpinner;
    TextView countryLabel;
    TextView stateLabel;
    TextView districtLabel;
    TextView tehsilLabel;
    TextView villageLabel;
    /**
     * Id of the current choice at each level, taken from the chosen model's getId(). An empty
     * value means nothing was ever chosen, and "0" means the placeholder row is chosen;
     * validateForm treats both as missing. Each id also goes into the next level's request URL,
     * such as state_id=<selectedStateId>.
     */
    String selectedCountryId = "";
    String selectedStateId = "";
    String selectedDistrictId = "";
    String selectedTehsilId = "";
    String selectedVillageId = "";
    /**
     * Post code of the chosen village, copied into the pin code field when a real village is
     * picked.
     */
    String selectedVillagePostcode = "";
    /**
     * SaveAddressTask sends the district's name, not its id, as the address city and, for a first
     * address, as register_city.
     */
    String selectedDistrictName = "";
    CustomerModel customer;
    /**
     * Tehsil and village names go into the address custom attributes on save. populateViews reads
     * the same attributes back into tehsilAttribute and villageAttribute, which is how a saved
     * address finds its spinner rows again.
     */
    String selectedTehsilName = "";
    String selectedVillageName = "";
    EditText pincodeField;
    EditText firstNameField;
    EditText lastNameField;
    EditText addressField;
    CheckBox defaultAddressCheckBox;
    /**
     * Set when a tehsil list arrives: false if the first tehsil carries a post code, true
     * otherwise. It decides whether picking a tehsil loads villages or fills the pin code
     * directly, whether validateForm insists on a village, and whether save sends the village
     * name.
     */
    boolean villageRequired;
    private View rootView;
    /**
     * Keys that name the five list levels. The same constants are the switch labels in
     * populateLocationList and choose the URL, response type and token in LocationListTask.
     */
    private final String countryKey = "country";
    private final String stateKey = "state";
    private final String districtKey = "district";
    private final String tehsilKey = "tehsil";
    private final String villageKey = "village";
    /**
     * Downloaded option lists. Each gets a placeholder row inserted at index 0, so a spinner
     * position is also an index into its list.
     */
    private ArrayList<CountryModel> countries = new ArrayList<>();
    private ArrayList<StateModel> states = new ArrayList<>();
    private ArrayList<DistrictModel> districts = new ArrayList<>();
    private ArrayList<TehsilModel> tehsils = new ArrayList<>();
    private ArrayList<VillageModel> villages = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private DrawerLayout drawerLayout;
    EditText mobileField;
    private EditText landmarkField;
    private TextView toolbarHeading;
    /**
     * isDefaultAddress comes from the edited address. fromCheckout and fromServiceRequest come
     * from argument flags; they force the default checkbox on and choose where a successful save
     * goes.
     */
    private boolean isDefaultAddress = false;
    private boolean fromCheckout = false;
    private boolean fromServiceRequest = false;
    /**
     * Addresses of the loaded customer. Save serializes every entry back into the request along
     * with the new or edited one. An empty list marks a first address, which gets the default
     * flags and the register_* attributes.
     */
    private ArrayList<AddressDataModel> addresses = new ArrayList<>();
    /**
     * Values that populateViews copies out of the customer and the chosen address. They start
     * empty, so fillForm and the prefill checks still work when no address matches addressId.
     */
    private String firstName = "", lastName = "", customerFirstName = "", customerLastName = "", customerEmail = "", mobileNumber = "", fatherName = "", age = "", profilePicture = "", registerCountry = "", registerState = "", registerCity = "", registerPostcode = "", telephone = "", landmark = "", regionName = "", regionCode = "", street = "", city = "", tehsilAttribute = "",
            villageAttribute = "", countryId = "", postcode = "";
    /**
     * addressId is the address being edited, 0 when adding. selectedAddressIndex stays -1 unless
     * an address with that id is found. regionId is the value save sends; it starts from
     * register_state and is overwritten when a state is picked. addressRegionId drives the state
     * preselection.
     */
    private int currentAddressId = 0, addressId = 0, regionId = 0, selectedAddressIndex = -1, customerId = 0, addressRegionId = 0;

    /**
     * Copies customer-level data, and the address that matches addressId if there is one, into the
     * fields, then calls fillForm. It does nothing when customer is null. It is called from
     * onViewCreated when the customer came in the arguments, and from LoadCustomerTask after a
     * fetch succeeds. The location spinners are preselected later, when their lists arrive, from
     * the values set here.
     */
    private void populateViews() {
        if (customer != null) {
            customerFirstName = customer.getFirstname();
            customerLastName = customer.getLastname();
            customerEmail = customer.getEmail();
            customerId = customer.getId();
            // Custom attributes are code/value pairs. Only the listed codes are kept, and any
            // other code is ignored.
            List<CustomAttributeModel> customer_attributes = customer.getCustom_attributes();
            if (customer_attributes != null) {
                for (int i = 0, size = customer_attributes.size(); i < size; i++) {
                    String attribute_code = customer_attributes.get(i).getAttribute_code();
                    String value = customer_attributes.get(i).getValue();
                    switch (attribute_code) {
                        case "mobile_number":
                            mobileNumber = value;
                            break;
                        case "father_name":
                            fatherName = value;
                            break;
                        case "age":
                            age = value;
                            break;
                        case "profile_picture":
                            profilePicture = value;
                            break;
                        case "register_country":
                            registerCountry = value;
                            break;
                        case "register_state":
                            registerState = value;
                            // register_state is also kept as a number when it holds one; an empty
                            // or other text leaves regionId as it was.
                            try {
                                regionId = Integer.parseInt(String.valueOf(value));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "register_city":
                            registerCity = value;
                            break;
                        case "register_postcode":
                            registerPostcode = value;
                            break;
                    }
                }
            }

            // The address list is kept even when no entry matches, because save needs it when
            // adding as well as when editing.
            if (customer.getAddresses() != null) {
                addresses = (ArrayList<AddressDataModel>) customer.getAddresses();
                // Stops at the first address whose id equals addressId. When adding, addressId is
                // 0, so normally nothing matches and every address field keeps its empty starting
                // value.
                for (int i = 0; i < addresses.size(); i++) {
                    currentAddressId = addresses.get(i).getId();
                    if (addressId == currentAddressId) {
                        if (addressId == currentAddressId)
                            selectedAddressIndex = i;
                        customerId = addresses.get(i).getCustomer_id();
                        addressRegionId = addresses.get(i).getRegion_id();
                        countryId = addresses.get(i).getCountry_id();
                        telephone = addresses.get(i).getTelephone();
                        postcode = addresses.get(i).getPostcode();
                        city = addresses.get(i).getCity();
                        firstName = addresses.get(i).getFirstname();
                        lastName = addresses.get(i).getLastname();
                        // Either default flag counts. An address that is only the default shipping
                        // address therefore also hides the checkbox in fillForm.
                        isDefaultAddress = (addresses.get(i).isDefault_billing() || addresses.get(i).isDefault_shipping());
                        // When a region object is present, its region_id overrides the flat
                        // region_id read above.
                        if (addresses.get(i).getRegion() != null) {
                            regionCode = addresses.get(i).getRegion().getRegion_code();
                            regionName = addresses.get(i).getRegion().getRegion();
                            addressRegionId = addresses.get(i).getRegion().getRegion_id();
                        }

                        // Street lines are joined with ", " and the trailing separator is removed.
                        // For ["12 Main Rd", "Block B"] the loop builds "12 Main Rd, Block B, "
                        // and the replace leaves "12 Main Rd, Block B". On save the text goes back
                        // as a single street line.
                        if (addresses.get(i).getStreet() != null) {
                            int streetListSize = addresses.get(i).getStreet().size();
                            ArrayList<String> strings = (ArrayList<String>) addresses.get(i).getStreet();
                            String streetString = "";
                            for (int j = 0; j < streetListSize; j++) {
                                streetString += strings.get(j) + ", ";
                            }
                            street = streetString.replaceAll(", $", "");
                        }

                        // Reads the landmark, tehsil and village values written by
                        // SaveAddressTask. The tehsil and village spinners later pick their rows
                        // by these names.
                        if (addresses.get(i).getCustom_attributes() != null) {
                            int customAttributesListSize = addresses.get(i).getCustom_attributes().size();
                            List<CustomAttributeModel> list = addresses.get(i).getCustom_attributes();
                            for (int j = 0; j < customAttributesListSize; j++) {
                                String attributeCode = list.get(j).getAttribute_code();
                                switch (attributeCode) {
                                    case "landmark":
                                        landmark = list.get(j).getValue();
                                        break;
                                    case "tehsil":
                                        tehsilAttribute = list.get(j).getValue();
                                        break;
                                    case "village":
                                        villageAttribute = list.get(j).getValue();
                                        break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // fillForm runs for every non-null customer, whether or not an address matched. A
            // new-address form therefore gets empty fields, and the default-checkbox rule still
            // applies.
            fillForm();
        }
    }

    /**
     * Writes the copied values into the text fields and sets the default checkbox. The spinners
     * are not touched here because their lists arrive later through populateLocationList.
     */
    private void fillForm() {
        //First and Last Name
        if (!ProfileFragment.firstNameKey.equalsIgnoreCase(firstName) && !ProfileFragment.lastNameKey.equalsIgnoreCase(lastName)) {
            firstNameField.setText("" + firstName);
            lastNameField.setText("" + lastName);
        } else {
            firstNameField.setText("");
            lastNameField.setText("");
        }
        //Mobile
        mobileField.setText("" + telephone);
        //Address
        addressField.setText("" + street);
        //Landmark
        landmarkField.setText("" + landmark);
        //Zip
        pincodeField.setText("" + postcode);
        //DefaultAddress
        if (isDefaultAddress || fromCheckout || fromServiceRequest) {
            defaultAddressCheckBox.setChecked(true);
            defaultAddressCheckBox.setVisibility(View.GONE);
        }

        // When the customer had to be fetched in the background, onViewCreated set the add-address
        // heading. This line changes it to the edit heading for a service request that names an
        // existing address.
        if(fromServiceRequest && addressId > 0 && toolbarHeading != null){
            toolbarHeading.setText(getResources().getString(R.string.edit_address));
        }
    }

    /**
     * Creates the fragment with the customer and the id of the address to edit (0 for a new one).
     * The checkout and service-request flags are not set here; onCreateView reads them from the
     * same bundle only if a caller adds them.
     */
    public static EditAddressFragment newInstance(CustomerModel customer, int addressId) {
        EditAddressFragment editProfileFragment = new EditAddressFragment();
        Bundle args = new Bundle();
        args.putParcelable("customerModel", customer);
        args.putInt("addressId", addressId);
        editProfileFragment.setArguments(args);
        return editProfileFragment;
    }

    /**
     * Parses a JSON array for one level into its list, puts a placeholder with id "0" first,
     * attaches a new adapter, and preselects the row that matches the saved address. When
     * setSelection changes the selection, onItemSelected fires for that row and starts the next
     * level's request, so a prefilled address loads level by level. Any exception, such as a Gson
     * parse failure, only shows a toast and leaves the spinner as it was.
     */
    private void populateLocationList(String listType, String result, Type responseCastType) {

        com.google.gson.Gson gson = new com.google.gson.Gson();
        try {
            switch (listType) {
                case countryKey:
                    // responseCastType is the TypeToken type that LocationListTask chose for this
                    // same key, so the cast matches the element class.
                    countries = (ArrayList<CountryModel>) gson.fromJson(result, responseCastType);
                    AppUtils.logError();
                    int countryListSize = countries.size();
                    // An empty list only shows a snackbar. The placeholder is still added, so the
                    // spinner has one row.
                    if (countryListSize <= 0) {
                        Snackbar.make(drawerLayout, context.getString(R.string.no_country_item_message), Snackbar.LENGTH_SHORT).show();
                        AppUtils.logError();
                    }
                    // The placeholder's id "0" keeps onItemSelected from loading states and makes
                    // validateForm report the level as not chosen.
                    CountryModel countryModel = new CountryModel();
                    countryModel.setId("0");
                    countryModel.setName(context.getString(R.string.select_country));
                    countryModel.setIso2_code("");
                    countryModel.setIsd_code("");
                    countryModel.setCode("");
                    countries.add(0, countryModel);
                    countryAdapter = new CountryAdapter(context, countries);
                    countrySpinner.setAdapter(countryAdapter);
                    //Selected country
                    int positionC = 0;
                    // After the insert the list holds countryListSize + 1 rows, so i runs over
                    // indices 0 to countryListSize. The saved country is found by its two-letter
                    // code, not by id. If countryId is "IN" and that code sits at index 5,
                    // positionC becomes 5. The placeholder has an empty code and is skipped.
                    for (int i = 0; i <= countryListSize; i++) {
                        if (countries.get(i).getIso2_code() != null && !"".equalsIgnoreCase(countries.get(i).getIso2_code())) {
                            if (countries.get(i).getIso2_code().equals(countryId)) {
                                positionC = i;
                                break;
                            }
                        }
                    }
                    // Without a saved country the spinner stays on the placeholder. If a saved
                    // code matches no row, positionC is 0 and the placeholder is selected.
                    if (countryId != null && !"".equals(countryId)) {
                        countrySpinner.setSelection(positionC);
                    }
                    if (countries.size() > 0) countryLabel.setVisibility(View.GONE);
                    else countryLabel.setVisibility(View.VISIBLE);
                    break;
                case stateKey:
                    // Same steps as for countries: parse, warn when empty, add a placeholder,
                    // attach an adapter, then preselect.
                    states = (ArrayList<StateModel>) gson.fromJson(result, responseCastType);
                    AppUtils.logError();
                    int stateListSize = states.size();
                    if (stateListSize <= 0) {
                        Snackbar.make(drawerLayout, context.getString(R.string.no_states_item_message), Snackbar.LENGTH_SHORT).show();
                        AppUtils.logError();
                    }
                    StateModel stateModel = new StateModel();
                    stateModel.setId("0");
                    stateModel.setRegion_id("");
                    stateModel.setName(context.getString(R.string.select_state));
                    stateModel.setCode("");
                    states.add(0, stateModel);
                    stateAdapter = new StateAdapter(context, states);
                    stateSpinner.setAdapter(stateAdapter);
                    //Selected state
                    int positionS = 0;
                    // States are matched by comparing region_id with addressRegionId as text. For
                    // addressRegionId 553, the row whose region_id is "553" is chosen. The
                    // placeholder's region_id is "", so it never matches.
                    for (int i = 0; i <= stateListSize; i++) {
                        if (states.get(i).getRegion_id().equals("" + addressRegionId)) {
                            positionS = i;
                            break;
                        }
                    }
                    // An addressRegionId of 0 means no saved region, and the placeholder stays
                    // selected.
                    if (addressRegionId > 0) stateSpinner.setSelection(positionS);

                    if (states.size() > 0) stateLabel.setVisibility(View.GONE);
                    else stateLabel.setVisibility(View.VISIBLE);

                    break;
                case districtKey:
                    districts = (ArrayList<DistrictModel>) gson.fromJson(result, responseCastType);
                    AppUtils.logError();
                    int districtListSize = districts.size();
                    if (districtListSize <= 0) {
                        Snackbar.make(drawerLayout, context.getString(R.string.no_district_item_message), Snackbar.LENGTH_SHORT).show();
                        AppUtils.logError();
                    }
                    DistrictModel districtModel = new DistrictModel();
                    districtModel.setId("0");
                    districtModel.setName(context.getString(R.string.select_district));
                    districts.add(0, districtModel);
                    districtAdapter = new DistrictAdapter(context, districts);
                    districtSpinner.setAdapter(districtAdapter);
                    //Selected district
                    int positionD = 0;
                    for (int i = 0; i <= districtListSize; i++) {
                        // Districts are matched by name against the saved city, because save
                        // stores the district name as the address city.
                        if (districts.get(i).getName().equals(city)) {
                            positionD = i;
                            break;
                        }
                    }
                    // The literal text "null" is treated as empty, just like null and "".
                    if (city != null && !"".equals(city) && !"null".equalsIgnoreCase(city)) {
                        districtSpinner.setSelection(positionD);
                    }
                    if (districts.size() > 0) districtLabel.setVisibility(View.GONE);
                    else districtLabel.setVisibility(View.VISIBLE);

                    break;
                case tehsilKey:
                    tehsils = (ArrayList<TehsilModel>) gson.fromJson(result, responseCastType);
                    AppUtils.logError();
                    int tehsilListSize = tehsils.size();
                    if (tehsilListSize <= 0) {
                        Snackbar.make(drawerLayout, context.getString(R.string.no_tehsil_item_message), Snackbar.LENGTH_SHORT).show();
                        AppUtils.logError();
                    } else {
                        // Only the first tehsil's post code is checked, and the answer applies to
                        // the whole list. If it has a post code, the tehsils supply the pin code
                        // and the village spinner and label are hidden. If not, villages must be
                        // loaded and chosen.
                        String tPostcode = tehsils.get(0).getPost_code();
                        if (tPostcode != null && !"null".equalsIgnoreCase(tPostcode) && !"".equalsIgnoreCase(tPostcode)) {
                            villageRequired = false;
                            villageSpinner.setVisibility(View.GONE);
                            villageLabel.setVisibility(View.GONE);
                        } else {
                            villageRequired = true;
                            // villages here still holds whatever the last village load left, so
                            // the label reflects that earlier list until a new one arrives.
                            if (villages.size() > 0) villageLabel.setVisibility(View.GONE);
                            else villageLabel.setVisibility(View.VISIBLE);
                        }
                    }
                    // The placeholder is added after the post-code check, so tehsils.get(0) above
                    // is a real tehsil.
                    TehsilModel tehsilModel = new TehsilModel();
                    tehsilModel.setId("0");
                    tehsilModel.setName(context.getString(R.string.select_tehsil));
                    tehsils.add(0, tehsilModel);
                    tehsilAdapter = new TehsilAdapter(context, tehsils);
                    tehsilSpinner.setAdapter(tehsilAdapter);
                    //Selected tehsil
                    int positionT = 0;
                    // Tehsils are matched by name against the tehsil custom attribute of the saved
                    // address.
                    for (int i = 0; i <= tehsilListSize; i++) {
                        if (tehsils.get(i).getName().equals(tehsilAttribute)) {
                            positionT = i;
                            break;
                        }
                    }
                    if (tehsilAttribute != null && !"".equals(tehsilAttribute) && !"null".equalsIgnoreCase(tehsilAttribute)) {
                        tehsilSpinner.setSelection(positionT);
                    }
                    if (tehsils.size() > 0) tehsilLabel.setVisibility(View.GONE);
                    else tehsilLabel.setVisibility(View.VISIBLE);

                    break;
                case villageKey:
                    villages = (ArrayList<VillageModel>) gson.fromJson(result, responseCastType);
                    AppUtils.logError();
                    int villageListSize = villages.size();
                    if (villageListSize <= 0) {
                        Snackbar.make(drawerLayout, context.getString(R.string.no_village_item_message), Snackbar.LENGTH_SHORT).show();
                        AppUtils.logError();
                    }
                    VillageModel villageModel = new VillageModel();
                    villageModel.setId("0");
                    villageModel.setVillage_name(context.getString(R.string.select_village));
                    villageModel.setPost_code("");
                    villages.add(0, villageModel);
                    villageAdapter = new VillageAdapter(context, villages);
                    villageSpinner.setAdapter(villageAdapter);
                    //Selected village
                    int positionV = 0;
                    // Villages are matched by name against the saved village attribute.
                    for (int i = 0; i <= villageListSize; i++) {
                        if (villages.get(i).getVillage_name().equals(villageAttribute)) {
                            positionV = i;
                            break;
                        }
                    }
                    // When a saved village name is present, the pin code is overwritten with the
                    // post code of the row at positionV. If no name matched, positionV is still 0,
                    // so the placeholder's empty post code is written.
                    if (villageAttribute != null && !"".equals(villageAttribute) && !"null".equalsIgnoreCase(villageAttribute)) {
                        villageSpinner.setSelection(positionV);
                        pincodeField.setText(villages.get(positionV).getPost_code());
                    }
                    // Showing the village spinner here undoes the hiding done for a tehsil list
                    // whose first entry had a post code.
                    if (villages.size() > 0) {
                        villageLabel.setVisibility(View.GONE);
                        villageSpinner.setVisibility(View.VISIBLE);
                    } else {
                        if (villageRequired) villageLabel.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when the field holds nothing or only whitespace.
     */
    private static boolean isEmpty(EditText text) {
        return "".equals(text.getText().toString().trim());
    }

    /**
     * Checks the fields in order and stops at the first failure. Text fields get an inline error
     * and focus, missing location levels get a toast, and the pin code gets both. Returns true
     * only when every check passes, and only then does the save click start SaveAddressTask.
     */
    private Boolean validateForm() {
        View focusView;
        if (isEmpty(firstNameField)) {
            firstNameField.setError(context.getResources().getString(R.string.firstname));
            focusView = firstNameField;
            focusView.requestFocus();
        } else if (isEmpty(lastNameField)) {
            lastNameField.setError(context.getResources().getString(R.string.lastname));
            focusView = lastNameField;
            focusView.requestFocus();
        } else if (isEmpty(mobileField)) {
            mobileField.setError(context.getResources().getString(R.string.mobile));
            focusView = mobileField;
            focusView.requestFocus();
        } else if ((mobileField.getText().toString().trim().length() != 10)) {
            mobileField.setError(context.getResources().getString(R.string.mobile_must_ten_digit));
            focusView = mobileField;
            focusView.requestFocus();
        } else if (isEmpty(addressField)) {
            addressField.setError(context.getResources().getString(R.string.addressname));
            focusView = addressField;
            focusView.requestFocus();
        }  else if(isEmptyOrZero(selectedCountryId)){
            Toast.makeText(context, context.getResources().getString(R.string.select_country_error), Toast.LENGTH_SHORT).show();
        } else if(isEmptyOrZero(selectedStateId)){
            Toast.makeText(context, context.getResources().getString(R.string.select_state_error), Toast.LENGTH_SHORT).show();
        } else if(isEmptyOrZero(selectedDistrictId)){
            Toast.makeText(context, context.getResources().getString(R.string.select_district_error), Toast.LENGTH_SHORT).show();
        } else if(isEmptyOrZero(selectedTehsilId)){
            Toast.makeText(context, context.getResources().getString(R.string.select_tehsil_error), Toast.LENGTH_SHORT).show();
        } else if(isEmptyOrZero(selectedVillageId) && villageRequired){
            Toast.makeText(context, context.getResources().getString(R.string.select_village_error), Toast.LENGTH_SHORT).show();
        } else if (isEmpty(pincodeField)) {
            pincodeField.setError(context.getResources().getString(R.string.zip_code_error));
            focusView = pincodeField;
            focusView.requestFocus();
            Toast.makeText(context, context.getResources().getString(R.string.zip_code_error), Toast.LENGTH_SHORT).show();
        } else if (pincodeField.getText().toString().trim().length() != 6) {
            pincodeField.setError(context.getResources().getString(R.string.zip_code_invalid_error));
            focusView = pincodeField;
            focusView.requestFocus();
            Toast.makeText(context, context.getResources().getString(R.string.zip_code_invalid_error), Toast.LENGTH_SHORT).show();
        } else return true;
        return false;
    }

    /**
     * The ternary maps null, "0" and "" to "" and keeps any other text, so the result is true for
     * those three inputs only. "12" gives false, and so does " ", because it is not trimmed.
     */
    private static boolean isEmptyOrZero(String text){
        return "".equals(text == null || "0".equals(text) || "".equalsIgnoreCase(text) ? "" : text);
    }

    /**
     * Inflates the layout, finds every view, wires the spinners and the save button, and reads the
     * arguments. It starts no requests. Loading begins in onViewCreated, which runs after this
     * returns, so customer and the flags are already set when it checks them.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ProfileBindingBase view = (ProfileBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_edit_address, container, false);
        rootView = view.getRoot();
        // Snackbars throughout the class are anchored to this view of the hosting activity.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // context is already set here, because onAttach runs before onCreateView.
        loadingDialog = new LoadingDialog(context);

        //Find all views
        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        if (toolbarHeading != null) {
            toolbarHeading.setText(getResources().getString(R.string.add_new_address));
        }
        // get the reference of all views
        firstNameField = rootView.findViewById(R.id.firstNameEditText);
        lastNameField = rootView.findViewById(R.id.lastNameEditText);
        mobileField = rootView.findViewById(R.id.mobileNumberEditText);
        mobileField.setFocusable(true);
        mobileField.setFocusableInTouchMode(true);
        addressField = rootView.findViewById(R.id.addressEditText);
        landmarkField = rootView.findViewById(R.id.landmarkEditText);
        pincodeField = rootView.findViewById(R.id.profileedit_edt_pincode);
        countrySpinner = rootView.findViewById(R.id.profileedit_spinner_country);
        stateSpinner = rootView.findViewById(R.id.profileedit_spinner_state);
        districtSpinner = rootView.findViewById(R.id.profileedit_spinner_district);
        tehsilSpinner = rootView.findViewById(R.id.profileedit_spinner_tehsil);
        villageSpinner = rootView.findViewById(R.id.profileedit_spinner_village);
        countryLabel = rootView.findViewById(R.id.selectCountryTextView);
        stateLabel = rootView.findViewById(R.id.selectStateTextView);
        districtLabel = rootView.findViewById(R.id.selectDistrictTextView);
        tehsilLabel = rootView.findViewById(R.id.selectTehsilTextView);
        villageLabel = rootView.findViewById(R.id.selectVillageTextView);
        defaultAddressCheckBox = rootView.findViewById(R.id.isDefaultAddressCheckBox);
        // Visible by default. fillForm may hide it once the address and the flags are known.
        defaultAddressCheckBox.setVisibility(View.VISIBLE);
        View fatherNameLabel = rootView.findViewById(R.id.fathersNameContainer);
        View ageLabel = rootView.findViewById(R.id.ageContainer);
        View emailLabel = rootView.findViewById(R.id.emailContainer);
        // The shared layout also holds profile-only fields, which this screen hides.
        fatherNameLabel.setVisibility(View.GONE);
        ageLabel.setVisibility(View.GONE);
        emailLabel.setVisibility(View.GONE);

        // All five spinners share this fragment as listener, and onItemSelected tells them apart
        // by view id.
        countrySpinner.setOnItemSelectedListener(this);
        stateSpinner.setOnItemSelectedListener(this);
        districtSpinner.setOnItemSelectedListener(this);
        tehsilSpinner.setOnItemSelectedListener(this);
        villageSpinner.setOnItemSelectedListener(this);

        //Set Click Listener
        rootView.findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, then validation. A save starts only with a
                // connection and a valid form.
                if (AppUtils.isNetworkAvailable((Activity) context)) {
                    if (validateForm()) {
                        new SaveAddressTask().execute();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The arguments are read after the views exist but before onViewCreated decides whether to
        // fetch the customer.
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            customer = bundle.getParcelable("customerModel");
            addressId = bundle.getInt("addressId", 0);
            // These two flags are true only if a caller put them in the bundle. newInstance does
            // not, so they default to false.
            fromCheckout = bundle.getBoolean("call_from_checkout", false);
            fromServiceRequest = bundle.getBoolean("call_from_service_request", false);
        }

        return rootView;
    }

    /**
     * Keeps the host as context for toasts, dialogs, adapters and requests. Several network checks
     * cast it to Activity, so the host has to be an activity.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Decides where the customer comes from and starts the country load. If the customer arrived
     * in the arguments, populateViews runs at once and the heading switches to edit. Otherwise
     * LoadCustomerTask fetches the customer and calls populateViews when it arrives.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (customer != null) {
            populateViews();
            if (toolbarHeading != null) {
                toolbarHeading.setText(getResources().getString(R.string.edit_address));
            }
        } else {
            if (toolbarHeading != null) {
                toolbarHeading.setText(getResources().getString(R.string.add_new_address));
            }
            if (AppUtils.isNetworkAvailable(getActivity())) {
                new LoadCustomerTask().execute();
            } else {
                AppUtils.showNoInternetDialog(context);
                Toast.makeText(context, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
            }
        }

        // The country list is requested whether or not a customer is present. Every later level is
        // requested from onItemSelected.
        if (AppUtils.isNetworkAvailable((Activity) context)) {
            new LocationListTask(countryKey).execute();
        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Handles a new choice in any spinner. It stores the chosen row's id, plus the name where save
     * needs one, and for a real row starts loading the next level. Picking a placeholder stores
     * "0" and loads nothing. The chain runs country, state, district, tehsil, village, and the
     * village step is skipped when villageRequired is false.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.profileedit_spinner_country:
                // position indexes the same list that backs the adapter, since both include the
                // placeholder at index 0.
                if (countries != null && !countries.isEmpty()) {
                    selectedCountryId = countries.get(position).getId();
                    // countryId follows the choice, so save sends the chosen country's two-letter
                    // code as country_id and register_country.
                    countryId = countries.get(position).getIso2_code();
                    AppUtils.logDebug();

                    if (selectedCountryId != null && !"".equalsIgnoreCase(selectedCountryId) && !"0".equalsIgnoreCase(selectedCountryId)) {
                        if (AppUtils.isNetworkAvailable((Activity) context)) {
                            new LocationListTask(stateKey).execute();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.profileedit_spinner_state:
                if (states != null && !states.isEmpty()) {
                    selectedStateId = states.get(position).getId();
                    AppUtils.logDebug();

                    if (selectedStateId != null && !"".equalsIgnoreCase(selectedStateId) && !"0".equalsIgnoreCase(selectedStateId)) {
                        // regionId comes from the chosen state's region_id; save sends it as
                        // region_id and register_state. Integer.parseInt needs region_id to be
                        // numeric text.
                        regionId = Integer.parseInt("" + states.get(position).getRegion_id());
                        if (AppUtils.isNetworkAvailable((Activity) context)) {
                            new LocationListTask(districtKey).execute();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.profileedit_spinner_district:
                if (districts != null && !districts.isEmpty()) {
                    selectedDistrictId = districts.get(position).getId();
                    // The district name is kept alongside the id because save sends the name as
                    // the city.
                    selectedDistrictName = districts.get(position).getName();
                    AppUtils.logDebug();
                    if (selectedDistrictId != null && !"".equalsIgnoreCase(selectedDistrictId) && !"0".equalsIgnoreCase(selectedDistrictId)) {
                        if (AppUtils.isNetworkAvailable((Activity) context)) {
                            new LocationListTask(tehsilKey).execute();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.profileedit_spinner_tehsil:
                if (tehsils != null && !tehsils.isEmpty()) {
                    selectedTehsilId = tehsils.get(position).getId();
                    selectedTehsilName = tehsils.get(position).getName();
                    AppUtils.logDebug();
                    if (!"".equals(selectedTehsilId) && !"0".equals(selectedTehsilId) && selectedTehsilId != null) {
                        // With villageRequired set, the village list is fetched. Otherwise the
                        // tehsil's own post code fills the pin code field and no village is
                        // needed.
                        if (villageRequired) {
                            if (AppUtils.isNetworkAvailable((Activity) context)) {
                                new LocationListTask(villageKey).execute();
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String tPostcode = tehsils.get(position).getPost_code();
                            if (tPostcode != null && !"null".equalsIgnoreCase(tPostcode) && !"".equalsIgnoreCase(tPostcode)) {
                                pincodeField.setText("" + tehsils.get(position).getPost_code());
                            }
                            villageLabel.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.profileedit_spinner_village:
                if (villages != null && !villages.isEmpty()) {
                    selectedVillageId = villages.get(position).getId();
                    selectedVillageName = villages.get(position).getVillage_name();
                    AppUtils.logDebug();
                    // Choosing the placeholder village leaves the pin code as it was.
                    if (selectedVillageId != null && !"0".equalsIgnoreCase(selectedVillageId) && !"".equalsIgnoreCase(selectedVillageId)) {
                        selectedVillagePostcode = villages.get(position).getPost_code();
                        pincodeField.setText("" + selectedVillagePostcode);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * No action: the previous ids stay as they were when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fetches one level of location options in the background and passes a JSON array result to
     * populateLocationList. listType fixes the level. The URL carries the parent id held in the
     * matching selected* field when doInBackground runs.
     */
    final class LocationListTask extends AsyncTask {

        /**
         * Set in doInBackground to the level's element type and read in onPostExecute for Gson.
         */
        Type responseType;
        String listType = "";
        /**
         * Records which stored token was sent, so a 401 response can report the matching session.
         */
        String tokenName = "";

        public LocationListTask(String listType) {
            this.listType = listType;
        }

        /**
         * The loading dialog stays up until onPostExecute dismisses it, whatever the outcome.
         */
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        /**
         * Builds the URL from the preferred language and the level. For districts with
         * selectedStateId "12", the path ends in m-get-districts?state_id=12. Countries are
         * requested with the admin token and every other level with the customer token. The
         * requester's result is returned for onPostExecute.
         */
        @Override
        protected final Object doInBackground(Object[] objects) {
            String LANG = AppUtils.getStringPref("prefer_language");
            String strUrl = "https://shop.example/rest/" + LANG + "/V1/";
            final String fullPath = "m-get-";
            String PATH = "";
            String requestUrl = "";
            if (listType.equalsIgnoreCase(countryKey)) {
                PATH = fullPath + "countries";
                requestUrl = strUrl + PATH;
                com.google.gson.reflect.TypeToken<ArrayList<CountryModel>> countryListTypeToken = new com.google.gson.reflect.TypeToken<ArrayList<CountryModel>>() {
                };
                responseType = countryListTypeToken.getType();
            } else if (listType.equalsIgnoreCase(stateKey)) {
                PATH = fullPath + "states?";
                requestUrl = strUrl + PATH + "country_id=" + selectedCountryId;
                com.google.gson.reflect.TypeToken<ArrayList<StateModel>> stateListTypeToken = new com.google.gson.reflect.TypeToken<ArrayList<StateModel>>() {
                };
                responseType = stateListTypeToken.getType();
            } else if (listType.equalsIgnoreCase(districtKey)) {
                PATH = fullPath + "districts?";
                requestUrl = strUrl + PATH + "state_id=" + selectedStateId;
                com.google.gson.reflect.TypeToken<ArrayList<DistrictModel>> districtListTypeToken = new com.google.gson.reflect.TypeToken<ArrayList<DistrictModel>>() {
                };
                responseType = districtListTypeToken.getType();
            } else if (listType.equalsIgnoreCase(tehsilKey)) {
                PATH = fullPath + "tehsils?";
                requestUrl = strUrl + PATH + "district_id=" + selectedDistrictId;
                com.google.gson.reflect.TypeToken<ArrayList<TehsilModel>> tehsilListTypeToken = new com.google.gson.reflect.TypeToken<ArrayList<TehsilModel>>() {
                };
                responseType = tehsilListTypeToken.getType();
            } else if (listType.equalsIgnoreCase(villageKey)) {
                PATH = fullPath + "villages?";
                requestUrl = strUrl + PATH + "tehsil_id=" + selectedTehsilId;
                com.google.gson.reflect.TypeToken<ArrayList<VillageModel>> villageListTypeToken = new com.google.gson.reflect.TypeToken<ArrayList<VillageModel>>() {
                };
                responseType = villageListTypeToken.getType();
            }

            String strToken = "";
            if (listType.equalsIgnoreCase(countryKey)) {
                strToken = AppUtils.getStrippedToken("admin_token");
                tokenName = "admin_token";
            } else {
                strToken = AppUtils.getStrippedToken("customer_token");
                tokenName = "customer_token";
            }
            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester ar = new ApiRequester(context);
            return ar.sendRequest(requestUrl, strToken, "GET", null);
        }

        /**
         * Runs on the UI thread after the request. JSONTokener reads the body only to learn its
         * shape; status 504 and 401 are handled before the shape is looked at. A JSON object is
         * treated as an error and its message is shown, an array is the list, and anything else is
         * a bad request.
         */
        @Override
        protected final void onPostExecute(Object result) {
            // The cast matches what doInBackground returns from ApiRequester.sendRequest.
            ApiResponseModel responseModel = (ApiResponseModel) result;
            super.onPostExecute(responseModel);
            loadingDialog.dismiss();
            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    AppUtils.logError();
                    AppUtils.logError();
                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, tokenName, context);
                    } else if (json instanceof JSONObject) {
                        // getString throws when the object has no message key, and the catch below
                        // then shows the generic bad-request toast.
                        JSONObject jsonObject = new JSONObject(responseModel.responseMessage);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logError();

                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                        populateLocationList(listType, jsonArray.toString(), responseType);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }
            } else {
                if (responseModel != null) {
                    throw new RuntimeException(context.getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Sends the customer, with its full address list, to customers/me using PUT, and leaves the
     * screen on success. It reads the form fields and the location values set by onItemSelected,
     * so it is started only after validateForm has passed.
     */
    final class SaveAddressTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        /**
         * Builds {"customer": {...}} holding the names, email, website_id, custom attributes and
         * the address array. A JSONException while building is only printed, and the request is
         * still sent with whatever was built so far.
         */
        @Override
        protected final Object doInBackground(Object[] objects) {
            String LANG = AppUtils.getStringPref("prefer_language");
            String strUrl = "https://shop.example/rest/" + LANG + "/V1/";
            final String PATH = "customers/me";
            String requestUrl = strUrl + PATH;
            String strToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            // The local addresses and customer here are JSON values that shadow the fragment
            // fields. The fragment's list is reached as EditAddressFragment.this.addresses.
            JSONObject orderJsonObject = new JSONObject();
            JSONObject customer = new JSONObject();
            JSONObject address = new JSONObject();
            JSONArray custom_attributes = new JSONArray();
            JSONArray addresses = new JSONArray();

            try {
                address.put("id", addressId);
                address.put("customer_id", customerId);
                // countryId holds the chosen country's two-letter code, or the saved one if the
                // country spinner was never changed.
                address.put("country_id", countryId);
                address.put("firstname", firstNameField.getText().toString());
                address.put("lastname", lastNameField.getText().toString());
                // The district name is sent as the city, which is why populateViews can later
                // preselect the district from the address city.
                address.put("city", selectedDistrictName);
                address.put("telephone", mobileField.getText().toString());
                address.put("postcode", pincodeField.getText().toString());
                // A first address, where the stored list is empty, is made the default for
                // shipping and billing even when the box is unchecked.
                if(defaultAddressCheckBox.isChecked() || EditAddressFragment.this.addresses.size() == 0) {
                    address.put("default_shipping", true);
                    address.put("default_billing", true);
                }

                // The street text is sent as one line, so a multi-line street read in
                // populateViews comes back joined by commas.
                JSONArray street = new JSONArray();
                street.put(addressField.getText().toString());
                address.put("street", street);

                //Region
                JSONObject region = new JSONObject();
                // regionId is sent both inside the region object and as the flat region_id.
                region.put("region_id", regionId);
                address.put("region", region);
                address.put("region_id", regionId);
                JSONArray addressCustomAttributes = new JSONArray();
                JSONObject address_landmark_attr = new JSONObject();
                address_landmark_attr.put("attribute_code", "landmark");
                address_landmark_attr.put("value", landmarkField.getText().toString());
                JSONObject address_tehsil_attr = new JSONObject();
                address_tehsil_attr.put("attribute_code", "tehsil");
                address_tehsil_attr.put("value", selectedTehsilName);
                JSONObject address_village_attr = new JSONObject();
                address_village_attr.put("attribute_code", "village");
                // The village name is sent only when villages were required; otherwise the
                // attribute is sent empty.
                address_village_attr.put("value", villageRequired ? selectedVillageName : "");
                addressCustomAttributes.put(address_landmark_attr);
                addressCustomAttributes.put(address_tehsil_attr);
                addressCustomAttributes.put(address_village_attr);
                address.put("custom_attributes", addressCustomAttributes);

                // The size is read before the edit branch changes the list. The edit branch keeps
                // the size the same, so the loops below cover every stored address.
                final int addressListSize = EditAddressFragment.this.addresses.size();
                AddressDataModel addressDataModel;
                if (addressListSize > 0) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    String addressListJson;
                    // When adding, each stored address is turned into JSON through Gson and placed
                    // at its own index, and the new address goes last. With two stored addresses,
                    // the array ends up with indices 0, 1 and 2.
                    if (addressId == 0) {
                        //Add
                        for (int i = 0; i < addressListSize; i++) {
                            addressDataModel = EditAddressFragment.this.addresses.get(i);
                            addressListJson = gson.toJson(addressDataModel);
                            JSONObject addressJson = new JSONObject(addressListJson);
                            AppUtils.logDebug();
                            addresses.put(i, addressJson);
                        }
                        addresses.put(addressListSize, address);
                    } else {    //Edit
                        AppUtils.logDebug();
                        if (selectedAddressIndex >= 0) {
                            addressListJson = address.toString();
                            AddressDataModel selectedAddressDataModel = gson.fromJson(addressListJson, AddressDataModel.class);
                            EditAddressFragment.this.addresses.remove(selectedAddressIndex);
                            // The old entry is removed and the edited one is inserted at the last
                            // index. The list keeps its size, but the edited address moves to the
                            // end, and the index follows it so that a second save replaces it
                            // again. When selectedAddressIndex is -1 the list is sent unchanged.
                            EditAddressFragment.this.addresses.add(addressListSize - 1, selectedAddressDataModel);
                            selectedAddressIndex = addressListSize - 1;
                        }
                        // After the replacement, every stored address, now including the edited
                        // one, is serialized in list order.
                        for (int i = 0; i < addressListSize; i++) {
                            addressDataModel = EditAddressFragment.this.addresses.get(i);
                            addressListJson = gson.toJson(addressDataModel);
                            JSONObject addressJson = new JSONObject(addressListJson);
                            AppUtils.logDebug();
                            addresses.put(i, addressJson);
                        }
                    }
                } else addresses.put(0, address);

                //Custom Attribute
                //1
                JSONObject mobile_number = new JSONObject();
                mobile_number.put("attribute_code", "mobile_number");
                mobile_number.put("value", mobileNumber);
                //2
                JSONObject register_country = new JSONObject();
                // register_country follows the chosen country on every save.
                register_country.put("attribute_code", "register_country");
                register_country.put("value", countryId);
                custom_attributes.put(mobile_number);
                custom_attributes.put(register_country);

                // register_state, register_city and register_postcode are sent only when the
                // customer has no stored address. They therefore record the first address's
                // region, district and pin code.
                if (EditAddressFragment.this.addresses.size() == 0) {
                    //3
                    JSONObject register_state = new JSONObject();
                    register_state.put("attribute_code", "register_state");
                    register_state.put("value", regionId);
                    //4
                    JSONObject register_city = new JSONObject();
                    register_city.put("attribute_code", "register_city");
                    register_city.put("value", selectedDistrictName);
                    //5
                    JSONObject register_postcode = new JSONObject();
                    register_postcode.put("attribute_code", "register_postcode");
                    register_postcode.put("value", pincodeField.getText().toString());

                    custom_attributes.put(register_state);
                    custom_attributes.put(register_city);
                    custom_attributes.put(register_postcode);
                }

                //Customer
                String firstname = (addressListSize == 0 || isDefaultAddress || defaultAddressCheckBox.isChecked()) ? firstNameField.getText().toString() : customerFirstName;
                String lastname = (addressListSize == 0 || isDefaultAddress || defaultAddressCheckBox.isChecked()) ? lastNameField.getText().toString() : customerLastName;
                customer.put("firstname", firstname);
                customer.put("lastname", lastname);
                customer.put("email", customerEmail);
                customer.put("website_id", 1);
                customer.put("custom_attributes", custom_attributes);
                customer.put("addresses", addresses);

                // The whole customer is wrapped under a single "customer" key as the request body.
                orderJsonObject.put("customer", customer);
                AppUtils.logDebug();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRequester ar = new ApiRequester(getActivity());
            return ar.sendRequest(requestUrl, strToken, "PUT", orderJsonObject);
        }

        /**
         * Runs on the UI thread. Status and body-shape handling follow the same order as in
         * LocationListTask.
         */
        @Override
        protected final void onPostExecute(Object result) {
            ApiResponseModel responseModel = (ApiResponseModel) result;
            super.onPostExecute(responseModel);
            loadingDialog.dismiss();
            // Returns early when the fragment is no longer attached, because the toasts and
            // navigation below need the activity.
            if (getActivity() == null) {
                return;
            }
            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    AppUtils.logError();
                    AppUtils.logError();
                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(responseModel.responseMessage);
                        new JsonHelper<CustomerModel>();
                        // optString gives "" when there is no message. An object without a message
                        // is read as the saved customer, and one with a message is shown as an
                        // error.
                        String message = jsonObject.optString("message");
                        if (!"".equalsIgnoreCase(message)) {
                            Toast.makeText(context, String.valueOf(message), Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                        } else {
                            // A parsed customer means success. A null result from JsonHelper shows
                            // the save-error toast and stays on this screen.
                            CustomerModel customer = (CustomerModel) JsonHelper.fromJson(jsonObject.toString(), CustomerModel.class);
                            if (customer != null) {
                                Snackbar.make(drawerLayout, getResources().getString(R.string.saved_successfully), Snackbar.LENGTH_SHORT).show();
                                Toast.makeText(context,"" + context.getString(R.string.saved_successfully), Toast.LENGTH_LONG).show();
                                //Store first and last Names
                                if (addresses.size() == 0 || defaultAddressCheckBox.isChecked() || isDefaultAddress) {
                                    AppUtils.putStringPref("first_name", firstNameField.getText().toString());
                                    AppUtils.putStringPref("last_name", lastNameField.getText().toString());
                                }

                                //Tractor Product Available
                                JSONObject jsonArray = jsonObject.optJSONObject("extension_attributes");
                                if (jsonArray != null && jsonArray.has("aldabex_available")) {
                                    AppUtils.putIntPref("tractor_product_available", jsonArray.optInt("aldabex_available"));
                                }

                                // One back-stack entry is popped when there is one. The container
                                // is then replaced with the cart for checkout, the service request
                                // screen for a service request, and the address list otherwise,
                                // each added to the back stack under its class name.
                                if (fromCheckout) {
                                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, CartFragment.newInstance()).addToBackStack(CartFragment.class.getName()).commit();
                                } else if (fromServiceRequest) {
                                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new ServiceRequestFragment()).addToBackStack(ServiceRequestFragment.class.getName()).commit();
                                } else {
                                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new AddressListFragment()).addToBackStack(AddressListFragment.class.getName()).commit();
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.data_save_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }
            } else {
                if (responseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Fetches the signed-in customer when none came in the arguments, then fills the form from it.
     */
    final class LoadCustomerTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        /**
         * Uses the same customers/me endpoint as the save, with GET and the customer token.
         */
        @Override
        protected final Object doInBackground(Object[] objects) {
            String LANG = AppUtils.getStringPref("prefer_language");
            String strUrl = "https://shop.example/rest/" + LANG + "/V1/";
            final String PATH = "customers/me";
            String requestUrl = strUrl + PATH;
            String strToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester ar = new ApiRequester(context);
            return ar.sendRequest(requestUrl, strToken, "GET", null);
        }

        /**
         * Same status and shape handling as the other tasks. A JSON object without a message is
         * parsed into the customer, and populateViews then copies it into the form.
         */
        @Override
        protected final void onPostExecute(Object result) {
            ApiResponseModel responseModel = (ApiResponseModel) result;
            super.onPostExecute(responseModel);
            loadingDialog.dismiss();
            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(responseModel.responseMessage);
                        new JsonHelper<CustomerModel>();
                        String message = jsonObject.optString("message");
                        if (!"".equalsIgnoreCase(message)) {
                            Toast.makeText(context, String.valueOf(message), Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                        } else {
                            // Sets the fragment's customer field, so populateViews and any later
                            // save use this record.
                            customer = (CustomerModel) JsonHelper.fromJson(jsonObject.toString(), CustomerModel.class);
                            if (customer != null) {
                                populateViews();
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (responseModel != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
