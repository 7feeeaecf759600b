/*
 * Lets a signed-in customer edit their profile and one address, then sends the whole customer
 * record back to the REST service in a single PUT. The customer comes either from the fragment
 * arguments or from a GET in LoadCustomerTask. fillFormFromCustomer copies it into fields, and
 * bindCustomerToViews shows them. Location pickers form a chain: each LoadLocationTask fills one
 * spinner, and a real choice in onItemSelected starts the load for the next level, so country,
 * state, district, tehsil and village arrive in that order. The save button validates the form and
 * starts SaveProfileTask, which builds the JSON from the fields and selections and navigates away
 * on success.
 */
package in.aldabex.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.aldabex.R;
import in.aldabex.databinding.ProfileHeaderBinding;
import in.aldabex.cart.CartFragment;
import in.aldabex.common.adapters.CountryAdapter;
import in.aldabex.common.adapters.DistrictAdapter;
import in.aldabex.common.adapters.StateAdapter;
import in.aldabex.common.adapters.TehsilAdapter;
import in.aldabex.common.adapters.VillageAdapter;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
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
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * A simple {@link Fragment} subclass.
 */
public class ProfileEditFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {


    /**
     * These constants tell LoadLocationTask which list to fetch and also serve as its switch
     * labels. Being final and initialized with literals makes them constant expressions, which
     * Java requires for case labels.
     */
    private final String countryType = "country", stateType = "state", districtType = "district", tehsilType = "tehsil", villageType = "village";
    /**
     * Set in onAttach and used for toasts, resources and helpers. onAttach runs before
     * onCreateView in the fragment lifecycle, so it is ready when PermissionHelper and
     * LoadingDialog are built there.
     */
    Context context;
    DrawerLayout drawerLayout;
    PermissionHelper permissionHelper;
    TextView selectCountryLabel,selectStateLabel,selectDistrictLabel,selectTehsilLabel,selectVillageLabel;
    /**
     * Ids of the current spinner choices. Each list starts with a placeholder whose id is "0", so
     * picking it stores "0", which isEmptyOrZero treats as no choice when saving.
     */
    String selectedCountryId = "", selectedStateId = "", selectedDistrictId = "", selectedTehsilId = "", selectedVillageId = "";
    /**
     * Names and post code of the current district, tehsil and village choices. SaveProfileTask
     * sends these names, not the ids, inside the address.
     */
    String selectedVillagePostCode = "", selectedDistrictName = "", selectedTehsilName = "", selectedVillageName = "";
    Spinner countrySpinner, stateSpinner, districtSpinner, tehsilSpinner, villageSpinner;
    CountryAdapter countryAdapter;
    StateAdapter stateAdapter;
    DistrictAdapter districtAdapter;
    TehsilAdapter tehsilAdapter;
    VillageAdapter villageAdapter;
    CircleImageView profileImageView;
    private TextView saveButton;
    private String logTag = ProfileEditFragment.class.getSimpleName();
    private View rootView;
    CustomerModel customer;
    private TextView profileNameView;
    private EditText firstNameField, lastNameField, fathersNameField, mobileNumberField, emailField, ageField, addressField, landmarkField, pincodeField;
    private LoadingDialog loadingDialog;
    /**
     * Address values read from the matched address in fillFormFromCustomer. LoadLocationTask looks
     * up city, tehsilName and villageName to preselect the district, tehsil and village, and
     * countryIso2Code to pick the country. A later country choice overwrites countryIso2Code.
     */
    private String street = "", city = "", tehsilName = "",villageName = "", landmark = "", postcode = "", countryIso2Code = "", telephone = "";
    /**
     * customerFirstName and customerLastName hold the customer-level names, while firstName and
     * lastName come from the matched address. profileImageBase64 stays null until a picture is
     * picked in onActivityResult.
     */
    private String firstName = "", lastName = "", customerFirstName="",customerLastName="", email = "",  mobileNumber = "", profileImageBase64, profilePicture = "";
    /**
     * Values taken from the customer's own custom attributes. regionCode and regionName are filled
     * from the matched address's region object.
     */
    private String age="",fathersName="",registerCountry="",registerState="",registerCity="",registerPostcode="",regionCode="",regionName="";
    /**
     * regionId is the saved region, used to preselect a state, and selectedRegionId is the region
     * a save sends. selectedAddressIndex stays -1 when no address matches addressId. An addressId
     * of 0 makes SaveProfileTask append a new address.
     */
    private int currentAddressId = 0, customerId = 0, regionId = 0, selectedRegionId = 0, addressId = 0,selectedAddressIndex = -1;
    /**
     * Spinner backing lists. Each load replaces its list and inserts a placeholder at index 0, so
     * a spinner position indexes straight into its list.
     */
    private ArrayList<CountryModel> countries = new ArrayList<>();
    private ArrayList<StateModel> states = new ArrayList<>();
    private ArrayList<DistrictModel> districts = new ArrayList<>();
    private ArrayList<TehsilModel> tehsils = new ArrayList<>();
    private ArrayList<VillageModel> villages = new ArrayList<>();
    private ArrayList<AddressDataModel> addresses = new ArrayList<>();
    /**
     * villageRequired is set when tehsils load and decides whether a village must be chosen and
     * sent. callFromCheckout picks where a successful save navigates. hasDefaultAddress decides
     * whether the form names also become the customer names.
     */
    private boolean villageRequired = false,callFromCheckout = false,hasDefaultAddress = false;

    public ProfileEditFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the customer's custom attributes, then the single address whose id equals addressId,
     * and finally shows the result with bindCustomerToViews. If no address matches, for instance
     * when addressId is 0, the address fields keep their empty defaults and selectedAddressIndex
     * stays -1.
     */
    private void fillFormFromCustomer() {

        if (customer != null) {

            customerFirstName = customer.getFirstname();
            customerLastName = customer.getLastname();
            email = customer.getEmail();
            // customerId may be replaced below by the matched address's customer_id.
            customerId = customer.getId();

            if (customer.getCustom_attributes() != null) {

                List<CustomAttributeModel> attributes = customer.getCustom_attributes();
                int count = attributes.size();

                // Each known attribute code fills one field, and unknown codes are ignored. When a
                // code repeats, its last value wins.
                for (int i = 0; i < count; i++) {

                    String code = attributes.get(i).getAttribute_code();
                    String value = attributes.get(i).getValue();

                    switch (code) {
                        case "mobile_number":
                            mobileNumber = value;
                            break;

                        case "father_name":
                            fathersName = value;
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
                            // Along with keeping the text, register_state also sets
                            // selectedRegionId when it holds a number. This gives a save a region
                            // id even when the user never touches the state spinner.
                            try {
                                selectedRegionId = Integer.parseInt(String.valueOf(value));
                            } catch (NumberFormatException e) {
                                // A null value becomes the text "null", which fails to parse just
                                // like any other non-numeric text. selectedRegionId then keeps its
                                // earlier value, 0 unless a state was chosen. A value of "12" sets
                                // it to 12.
                                e.printStackTrace();
                            }
                            break;

                        case "register_city":
                            registerCity = value;
                            break;

                        case "register_postcode":
                            registerPostcode = value;
                            break;

                        default:
                            //No Operation
                            break;
                    }

                }
            }

            if (customer.getAddresses() != null) {
                // The address list is kept for SaveProfileTask, which sends every address back,
                // not only the edited one.
                addresses = (ArrayList<AddressDataModel>) customer.getAddresses();

                int count = addresses.size();
                for (int i = 0; i < count; i++) {

                    // This is overwritten on every pass. After the loop it holds the matched
                    // address's id, or the last address's id when none match.
                    currentAddressId = addresses.get(i).getId();

                    // Only the address with the id passed in is read. The break at the end of this
                    // block stops at the first match.
                    if (addressId == currentAddressId) {

                        if (addressId == currentAddressId) {
                            selectedAddressIndex = i;
                        }


                        customerId = addresses.get(i).getCustomer_id();

                        // The address's region_id is taken first and then replaced by the region
                        // object's id when that object is present. LoadLocationTask compares this
                        // value with each state's region id.
                        regionId = addresses.get(i).getRegion_id();
                        countryIso2Code = addresses.get(i).getCountry_id();

                        telephone = addresses.get(i).getTelephone();
                        postcode = addresses.get(i).getPostcode();
                        city = addresses.get(i).getCity();


                        firstName = addresses.get(i).getFirstname();
                        lastName = addresses.get(i).getLastname();
                        // True when this address is the default for billing or shipping. In that
                        // case SaveProfileTask also writes the form names to the customer record.
                        hasDefaultAddress = (addresses.get(i).isDefault_billing() || addresses.get(i).isDefault_shipping());

                        if (addresses.get(i).getRegion() != null) {
                            regionCode = addresses.get(i).getRegion().getRegion_code();
                            regionName = addresses.get(i).getRegion().getRegion();
                            regionId = addresses.get(i).getRegion().getRegion_id();
                        }

                        if (addresses.get(i).getStreet() != null) {
                            int streetCount = addresses.get(i).getStreet().size();
                            List<String> streetLines = addresses.get(i).getStreet();
                            String streetData = "";

                            // Street lines are joined with ", " and the trailing separator is
                            // stripped, so ["12 Main Rd", "Block B"] becomes "12 Main Rd, Block
                            // B". A save sends the edited text back as a single street line.
                            for (int j = 0; j < streetCount; j++) {
                                streetData += streetLines.get(j) + ", ";
                            }

                            street = streetData.replaceAll(", $", "");
                        }

                        if (addresses.get(i).getCustom_attributes() != null) {


                            int attributeCount = addresses.get(i).getCustom_attributes().size();
                            List<CustomAttributeModel> attributes = addresses.get(i).getCustom_attributes();

                            for (int j = 0; j < attributeCount; j++) {

                                // Only landmark, tehsil and village are read from the address
                                // attributes. tehsil and village hold names, and the spinners are
                                // later matched to them by text.
                                String code = attributes.get(j).getAttribute_code();

                                switch (code) {

                                    case "landmark":
                                        landmark = attributes.get(j).getValue();
                                        break;

                                    case "tehsil":
                                        tehsilName = attributes.get(j).getValue();
                                        break;

                                    case "village":
                                        villageName = attributes.get(j).getValue();
                                        break;

                                    default:
                                        //No Operation;
                                        break;
                                }
                            }
                        }

                        break;
                    }

                }

            }

            // Reached only when customer is non-null. The views must already be found, so this
            // can't run before onCreateView.
            bindCustomerToViews();
        }
    }

    /**
     * Shows a dialog offering the camera or the gallery. The chosen source starts an activity
     * whose result comes back to onActivityResult with request code 1001 for the camera or 1002
     * for the gallery. The dialog closes after either choice.
     */
    private void showImageSourceDialog() {

        //Initialize custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogView = getLayoutInflater().inflate(R.layout.dialogue_camera_option, null);
        builder.setView(dialogView);
        final androidx.appcompat.app.AppCompatDialog dialog = builder.create();
        dialog.show();

        RadioGroup radioOptionsGroup = dialogView.findViewById(R.id.options);
        // clearCheck runs before the listener is attached, so it can't launch anything. Only a
        // later tap starts a source.
        radioOptionsGroup.clearCheck();
        radioOptionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // find the radiobutton by returned id
                group.findViewById(checkedId);

                switch (checkedId) {

                    case R.id.cameraButton:

                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera starts only if some activity can handle the capture intent;
                        // otherwise the dialog just closes.
                        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(takePictureIntent, 1001);
                        }

                        break;

                    case R.id.galleryButton:

                        Intent intent = new Intent()
                                .setType("image/*")
                                .setAction(Intent.ACTION_GET_CONTENT);

                        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_file)), 1002);
                        break;

                }

                //Finally when everything is set. Dismiss dialog
                dialog.dismiss();
            }
        });

    }

    /**
     * Packs the customer and the address id into the arguments, which onCreateView reads back.
     * call_from_checkout isn't set here, so it reads false unless a caller adds it to the
     * arguments.
     */
    public static ProfileEditFragment newInstance(CustomerModel customer, int addressId) {

        Bundle args = new Bundle();
        args.putParcelable("customerModel", customer);
        args.putInt("addressId", addressId);

        ProfileEditFragment fragment = new ProfileEditFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Treats null, "" and "0" as no selection, since "0" is the id of every spinner placeholder.
     * For example, "12" returns false and "0" returns true.
     */
    private static boolean isEmptyOrZero(String text) {

        if (text == null || "0".equals(text) || "".equalsIgnoreCase(text)) {
            text = "";
        }

        return "".equals(text);
    }

    /**
     * Text that is blank after trimming counts as empty, so a field holding only spaces fails
     * validation.
     */
    private static boolean isEmpty(EditText text) {
        CharSequence str = text.getText().toString();
        return "".equals(str.toString().trim());
    }

    /**
     * Fills the views from the fields set by fillFormFromCustomer. The names and the mobile number
     * shown come from the matched address, not from the customer record.
     */
    private void bindCustomerToViews() {


        String profileImageUrl = AppUtils.getStringPref("web_media_url") + "customer" + profilePicture;

        AppUtils.logDebug();
        // Both the network and memory caches are skipped, so Picasso fetches the picture again on
        // each bind. The camera icon covers loading and failure.
        Picasso.get().load(profileImageUrl + AppUtils.timestampQuery())
                .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context,R.drawable.ic_camera))
                .error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context,R.drawable.ic_camera))
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(profileImageView, null);

        // Placeholder names that match ProfileFragment's keys, compared without case, are hidden:
        // both fields are cleared and the guest display name is shown instead.
        if (ProfileFragment.firstNameKey.equalsIgnoreCase(firstName) || ProfileFragment.lastNameKey.equalsIgnoreCase(lastName)) {
            firstNameField.setText("");
            lastNameField.setText("");
            profileNameView.setText(ProfileFragment.guestDisplayName);
        } else {
            firstNameField.setText(firstName);
            lastNameField.setText(lastName);
            profileNameView.setText(firstName + " " + lastName);
        }

        String mobileNo = AppUtils.getStringPref("mobileNo");
        // An email built from the guest username, the stored mobile number and the guest domain
        // starts blank in the field. On save, a blank field falls back to the loaded email.
        if (email != null && email.contains(ProfileFragment.guestUsername + mobileNo + ProfileFragment.guestEmailDomain)) {
            emailField.setText("");
        } else {
            emailField.setText(email);
        }

        fathersNameField.setText(fathersName);
        ageField.setText(age);

        // The mobile field shows the address telephone, and a save writes the field back to the
        // address telephone.
        mobileNumberField.setText(telephone);

        addressField.setText(street);
        landmarkField.setText(landmark);
        pincodeField.setText(postcode);
    }

    /**
     * Inflates the layout through data binding, finds every view this class uses, then reads the
     * arguments. Listeners are attached later, in onViewCreated, once these views exist.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ProfileHeaderBinding profileHeaderBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_edit_screen, container, false);
        rootView = profileHeaderBinding.getRoot();

        permissionHelper = new PermissionHelper(context);
        loadingDialog = new LoadingDialog(context);

        // Snackbars throughout are anchored to the activity's drawer layout, so the hosting
        // activity must contain R.id.drawerLayout.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        profileNameView = rootView.findViewById(R.id.profileName);
        profileImageView = rootView.findViewById(R.id.profilePicImageView);
        firstNameField = rootView.findViewById(R.id.firstNameEditText);
        lastNameField = rootView.findViewById(R.id.lastNameEditText);
        fathersNameField = rootView.findViewById(R.id.fathersNameEditText);
        mobileNumberField = rootView.findViewById(R.id.mobileNumberEditText);
        emailField = rootView.findViewById(R.id.emailEditText);
        ageField = rootView.findViewById(R.id.ageEditText);

        mobileNumberField.setFocusable(true);
        mobileNumberField.setFocusableInTouchMode(true);

        addressField = rootView.findViewById(R.id.addressEditText);
        landmarkField = rootView.findViewById(R.id.landmarkEditText);
        pincodeField = rootView.findViewById(R.id.profileedit_edt_pincode);

        countrySpinner = rootView.findViewById(R.id.profileedit_spinner_country);
        stateSpinner = rootView.findViewById(R.id.profileedit_spinner_state);
        districtSpinner = rootView.findViewById(R.id.profileedit_spinner_district);
        tehsilSpinner = rootView.findViewById(R.id.profileedit_spinner_tehsil);
        villageSpinner = rootView.findViewById(R.id.profileedit_spinner_village);

        selectCountryLabel = rootView.findViewById(R.id.selectCountryTextView);
        selectStateLabel = rootView.findViewById(R.id.selectStateTextView);
        selectDistrictLabel = rootView.findViewById(R.id.selectDistrictTextView);
        selectTehsilLabel = rootView.findViewById(R.id.selectTehsilTextView);
        selectVillageLabel = rootView.findViewById(R.id.selectVillageTextView);

        saveButton = rootView.findViewById(R.id.saveButton);

        //Get passed parameters
        Bundle data = getArguments();

        // Without arguments, customer stays null and addressId stays 0. onViewCreated then loads
        // the customer from the server, and a save appends a new address.
        if (data != null) {

            customer = data.getParcelable("customerModel");
            addressId = data.getInt("addressId", 0);
            callFromCheckout = data.getBoolean("call_from_checkout",false);

        }
        return rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent change nothing, so the old picture and
        // profileImageBase64 stay as they were.
        if (resultCode == Activity.RESULT_OK && data != null) {

            if (requestCode == 1002) {

                // The gallery URI must resolve to a file path, because the extension check and the
                // sampled decode both work on the path.
                Uri mediaUri = data.getData();

                String mediaPath = null;
                if (mediaUri != null) {

                    try {

                        mediaPath = AppUtils.getFilePathFromUri(getActivity(), mediaUri);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                    }

                    // Either a failed conversion or a null path ends at the invalid format
                    // snackbar. After a URISyntaxException the snackbar is shown twice.
                    if (mediaPath == null) {

                        Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();

                    } else {

                        // The extension is the text after the last dot, and the comparison
                        // ignores case. A path with no dot yields the whole path, which fails
                        // the check.
                        String imageExt = mediaPath.substring(mediaPath.lastIndexOf(".") + 1);

                        if (imageExt.equalsIgnoreCase("img") || imageExt.equalsIgnoreCase("jpg")
                                || imageExt.equalsIgnoreCase("jpeg") || imageExt.equalsIgnoreCase("gif")
                                || imageExt.equalsIgnoreCase("png")) {

                            try {
                                Bitmap bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());

                                // Bitmaps over 2,000,000 bytes are shown from a sampled decode of
                                // the file and encoded with the medium helper. A 1000 by 1000
                                // ARGB_8888 bitmap takes 4 bytes per pixel, 4,000,000 bytes, and
                                // goes this way. Smaller bitmaps are shown as they are and encoded
                                // with the small helper.
                                if (androidx.core.graphics.BitmapCompat.getAllocationByteCount(bmp) > 2000000) {

                                    profileImageView.setImageBitmap(AppUtils.decodeSampledBitmap(mediaPath));

                                    profileImageBase64 = AppUtils.bitmapToBase64Medium(bmp);

                                } else {
                                    profileImageView.setImageBitmap(bmp);

                                    profileImageBase64 = AppUtils.bitmapToBase64Small(bmp);
                                }


                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (requestCode == 1001 && data.getExtras() != null) {

                Bundle extras = data.getExtras();
                // The camera result carries its picture in the "data" extra. Both branches show
                // that bitmap unchanged and differ only in the encoder used.
                Bitmap bmp = (Bitmap) extras.get("data");

                if (androidx.core.graphics.BitmapCompat.getAllocationByteCount(bmp) > 2000000) {
                    profileImageView.setImageBitmap(bmp);

                    profileImageBase64 = AppUtils.bitmapToBase64Medium(bmp);
                } else {
                    profileImageView.setImageBitmap(bmp);

                    profileImageBase64 = AppUtils.bitmapToBase64Small(bmp);
                }

            }
        }
    }

    /**
     * Only request code 333 is handled, and only the first result is checked. If it is granted,
     * the picture dialog opens at once; otherwise nothing happens.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 333) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog();
            }

        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Starts the data flow once the views exist. The customer load and the country load can both
     * start here. AsyncTask.execute runs tasks one after another on a single background executor,
     * so the customer task completes first and countryIso2Code is set before the country list
     * arrives to preselect a country.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        profileImageView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        countrySpinner.setOnItemSelectedListener(this);
        stateSpinner.setOnItemSelectedListener(this);
        districtSpinner.setOnItemSelectedListener(this);
        tehsilSpinner.setOnItemSelectedListener(this);
        villageSpinner.setOnItemSelectedListener(this);

        // A customer from the arguments is shown at once without a request. Otherwise the customer
        // is fetched, but only when the network is up.
        if (customer != null) {
            fillFormFromCustomer();
        } else {

            if (AppUtils.isNetworkAvailable(getActivity())) {
                new LoadCustomerTask().execute();
            } else {
                AppUtils.showNoInternetDialog(context);
                Toast.makeText(context, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
            }
        }

        if (AppUtils.isNetworkAvailable(getActivity())) {
            new LoadLocationTask(countryType).execute();
        } else {
            AppUtils.showNoInternetDialog(context);
            Toast.makeText(context, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles the picture tap and the save button. A picture tap does nothing on a device without
     * a camera. On API 23 and above, camera and storage permission are both needed; if either is
     * missing they are requested, and the dialog opens later from onRequestPermissionsResult.
     */
    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        switch (viewId) {

            case R.id.profilePicImageView:

                //Check whether Camera available in device or not
                if (AppUtils.hasCamera(getActivity())) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (!permissionHelper.hasCameraPermission() || !permissionHelper.hasStoragePermission()) {
                            permissionHelper.requestCameraPermissions();

                        } else {
                            //Permission Already Granted
                            showImageSourceDialog();
                        }

                    } else {
                        showImageSourceDialog();
                    }
                }

                break;

            case R.id.saveButton:

                // The form is checked only when online. Offline, a dialog and a toast are shown
                // and nothing is sent.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    AppUtils.showNoInternetDialog(context);
                    Toast.makeText(context, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                } else {

                    Boolean allow = false;
                    EditText focusField;

                    // The checks run in this order and stop at the first failure, which shows its
                    // message. Text fields also get an error mark and focus, while the location
                    // checks show a toast and a snackbar only. SaveProfileTask starts only after
                    // every check passes.
                    if (isEmpty(firstNameField)) {

                        allow = false;
                        firstNameField.setError(context.getResources().getString(R.string.firstname));

                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.firstname), Snackbar.LENGTH_SHORT).show();

                        focusField = firstNameField;
                        focusField.requestFocus();

                    } else if (isEmpty(lastNameField)) {

                        allow = false;
                        lastNameField.setError(context.getResources().getString(R.string.lastname));

                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.lastname), Snackbar.LENGTH_SHORT).show();

                        focusField = lastNameField;
                        focusField.requestFocus();

                    }
                    else if (isEmpty(mobileNumberField)) {

                        allow = false;
                        mobileNumberField.setError(context.getResources().getString(R.string.mobile));

                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.mobile), Snackbar.LENGTH_SHORT).show();

                        focusField = mobileNumberField;
                        focusField.requestFocus();

                    }
                    else if (mobileNumberField.getText().toString().trim().length() != 10) {
                        allow = false;
                        mobileNumberField.setError(context.getResources().getString(R.string.mobile_must_ten_digit));

                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.mobile_must_ten_digit), Snackbar.LENGTH_SHORT).show();

                        focusField = mobileNumberField;
                        focusField.requestFocus();

                    } else if (isEmpty(addressField)) {

                        allow = false;
                        addressField.setError(context.getResources().getString(R.string.addressname));

                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.addressname), Snackbar.LENGTH_SHORT).show();

                        focusField = addressField;
                        focusField.requestFocus();
                    } else if (isEmptyOrZero(selectedCountryId)) {

                        allow = false;
                        Toast.makeText(context, context.getResources().getString(R.string.select_country_error), Toast.LENGTH_SHORT).show();
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.select_country_error), Snackbar.LENGTH_SHORT).show();

                    } else if (isEmptyOrZero(selectedStateId)) {

                        allow = false;
                        Toast.makeText(context, context.getResources().getString(R.string.select_state_error), Toast.LENGTH_SHORT).show();
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.select_state_error), Snackbar.LENGTH_SHORT).show();

                    } else if (isEmptyOrZero(selectedDistrictId)) {

                        allow = false;
                        Toast.makeText(context, context.getResources().getString(R.string.select_district_error), Toast.LENGTH_SHORT).show();
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.select_district_error), Snackbar.LENGTH_SHORT).show();

                    } else if (isEmptyOrZero(selectedTehsilId)) {

                        allow = false;
                        Toast.makeText(context, context.getResources().getString(R.string.select_tehsil_error), Toast.LENGTH_SHORT).show();
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.select_tehsil_error), Snackbar.LENGTH_SHORT).show();
                    } else if (isEmptyOrZero(selectedVillageId) && villageRequired) {

                        allow = false;
                        Toast.makeText(context, context.getResources().getString(R.string.select_village_error), Toast.LENGTH_SHORT).show();
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.select_village_error), Snackbar.LENGTH_SHORT).show();

                    } else if (isEmpty(pincodeField)) {

                        allow = false;
                        pincodeField.setError(context.getResources().getString(R.string.zip_code_error));

                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.zip_code_error), Snackbar.LENGTH_SHORT).show();

                        focusField = pincodeField;
                        focusField.requestFocus();

                    } else if (pincodeField.getText().toString().trim().length() != 6) {

                        allow = false;
                        pincodeField.setError(context.getResources().getString(R.string.zip_code_invalid_error));

                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.zip_code_invalid_error), Snackbar.LENGTH_SHORT).show();

                        focusField = pincodeField;
                        focusField.requestFocus();

                    } else {
                        allow = true;
                    }

                    if (allow) {

                        new SaveProfileTask().execute();

                    }
                }
                break;

            default:
                //No operation
                break;
        }
    }

    /**
     * Drives the location chain: a real choice at one level stores its id and starts the load for
     * the next level. Setting a new adapter also reports position 0, the placeholder with id "0",
     * which stores "0" and stops the chain at that level.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        int viewId = adapterView.getId();

        switch (viewId) {

            case R.id.profileedit_spinner_country:

                // The list is empty before its first load, so this size check guards the lookup by
                // position.
                if (countries.size() > 0) {

                    // countryIso2Code follows the choice, and a save sends it as the address
                    // country_id and the register_country attribute.
                    selectedCountryId = countries.get(position).getId();
                    countryIso2Code = countries.get(position).getIso2_code();

                    AppUtils.logDebug();

                    if ((selectedCountryId != null) && !"".equalsIgnoreCase(selectedCountryId) && !"0".equalsIgnoreCase(selectedCountryId)) {

                        if (AppUtils.isNetworkAvailable((Activity) context)) {
                            new LoadLocationTask(stateType).execute();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                        }

                    }

                }

                break;

            case R.id.profileedit_spinner_state:

                if (states.size() > 0) {

                    selectedStateId = states.get(position).getId();
                    AppUtils.logDebug();

                    if ((selectedStateId != null) && !"".equalsIgnoreCase(selectedStateId) && !"0".equalsIgnoreCase(selectedStateId)) {

                        // The state's region id, not its list id, becomes selectedRegionId. It
                        // replaces any value read from the register_state attribute, and a save
                        // sends it for the region.
                        selectedRegionId = Integer.parseInt("" + states.get(position).getRegion_id());

                        if (AppUtils.isNetworkAvailable((Activity) context)) {
                            new LoadLocationTask(districtType).execute();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                        }

                    }

                }

                break;

            case R.id.profileedit_spinner_district:

                if (districts.size() > 0) {

                    // The district name is kept as well, since a save sends it as the address
                    // city.
                    selectedDistrictId = districts.get(position).getId();
                    selectedDistrictName = districts.get(position).getName();
                    AppUtils.logDebug();

                    if ((selectedDistrictId != null) && !"".equalsIgnoreCase(selectedDistrictId) && !"0".equalsIgnoreCase(selectedDistrictId)) {

                        if (AppUtils.isNetworkAvailable((Activity) context)) {
                            new LoadLocationTask(tehsilType).execute();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                break;

            case R.id.profileedit_spinner_tehsil:

                if (tehsils.size() > 0) {

                    selectedTehsilId = tehsils.get(position).getId();
                    selectedTehsilName = tehsils.get(position).getName();
                    AppUtils.logDebug();

                    // When no village is needed, the tehsil's own post code fills the pin code
                    // field if it has one other than "" or the text "null". When a village is
                    // needed, the villages for this tehsil are loaded instead.
                    if (!"".equals(selectedTehsilId) && !"0".equals(selectedTehsilId) && selectedTehsilId != null) {

                        if (!villageRequired) {

                            String pincode = tehsils.get(position).getPost_code();

                            if(pincode != null && !"null".equalsIgnoreCase(pincode) && !"".equalsIgnoreCase(pincode)){
                                pincodeField.setText("" + tehsils.get(position).getPost_code());
                            }

                            selectVillageLabel.setVisibility(View.GONE);
                        }else{
                            if (AppUtils.isNetworkAvailable((Activity) context)) {
                                new LoadLocationTask(villageType).execute();
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }

                break;

            case R.id.profileedit_spinner_village:

                if (villages.size() > 0) {

                    selectedVillageId = villages.get(position).getId();
                    selectedVillageName = villages.get(position).getVillage_name();
                    AppUtils.logDebug();

                    // A real village choice copies its post code into the pin code field,
                    // replacing anything typed there.
                    if ((selectedVillageId != null) && !"0".equalsIgnoreCase(selectedVillageId) && !"".equalsIgnoreCase(selectedVillageId)) {

                        selectedVillagePostCode = villages.get(position).getPost_code();
                        pincodeField.setText("" + selectedVillagePostCode);
                    }
                }

                break;

            default:
                //No operation
                break;
        }
    }

    /**
     * The selection fields keep their last values when a spinner reports nothing selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Fetches the signed-in customer with a GET and the customer token, then on the main thread
     * either reports an error or fills the form through fillFormFromCustomer. The loading dialog
     * stays up for the whole request.
     */
    final class LoadCustomerTask extends AsyncTask {

        private LoadCustomerTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The path includes the prefer_language preference between rest and V1.
            String requestUrl = "https://api.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/customers/me";
            String authToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester apiRequester = new ApiRequester(context);
            ApiResponseModel apiResponse = apiRequester.sendRequest(requestUrl, authToken, "GET", null);

            return apiResponse;
        }


        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }


        @Override
        protected void onPostExecute(Object object) {

            ApiResponseModel response = (ApiResponseModel) object;
            super.onPostExecute(response);

            loadingDialog.dismiss();

            if ((response != null)) {

                Object json = null;
                try {
                    // The reply is tokenized only to learn its JSON kind. A reply that isn't an
                    // object ends with the bad request toast, and malformed JSON raises
                    // JSONException, which shows the same toast.
                    json = new JSONTokener(response.responseMessage).nextValue();

                    AppUtils.logDebug();

                    AppUtils.logDebug();
                    AppUtils.logDebug();


                    // The status is checked before the body. 504 shows a timeout toast, and 401
                    // shows the session expired snackbar for the customer token.
                    if (response.statusCode == 504) {

                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    } else if (response.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {

                        if (json instanceof JSONObject) {

                            JSONObject rootObj = new JSONObject(response.responseMessage);
                            JsonHelper jsonHelper = new JsonHelper();
                            String message = rootObj.optString("message");

                            // An object with a non-empty message is treated as an error, and its
                            // text is shown as it is. Only an object without a message is parsed
                            // as a customer.
                            if (!"".equalsIgnoreCase(message)) {
                                Toast.makeText(context, String.valueOf(message), Toast.LENGTH_LONG).show();

                                AppUtils.logError();

                            } else {

                                customer = (CustomerModel) jsonHelper.fromJson(rootObj.toString(), CustomerModel.class);

                                if (customer != null) {

                                    fillFormFromCustomer();

                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }

            } else {

                if (response != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }


    }


    /**
     * Builds the full customer record from the form and sends it with PUT to customers/me. The
     * edited address is appended to or replaced in the existing list, and the whole list is sent.
     * On success the stored name and email preferences are updated, and the user goes to the cart
     * or back to the profile screen.
     */
    final class SaveProfileTask extends AsyncTask {

        private SaveProfileTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {

            String requestUrl = "https://api.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/customers/me";
            String authToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            JSONObject mainRootObj = new JSONObject();
            JSONObject rootObj = new JSONObject();
            JSONObject addressObj = new JSONObject();
            JSONArray customAttributesArray = new JSONArray();
            JSONArray addressesDataArray = new JSONArray();

            try {

                // An id of 0 marks a new address, and any other id marks an edit of that address.
                // Both default flags are sent as true.
                addressObj.put("id", addressId);
                addressObj.put("customer_id", customerId);
                addressObj.put("country_id", countryIso2Code);
                addressObj.put("firstname", firstNameField.getText().toString());
                addressObj.put("lastname", lastNameField.getText().toString());
                // The address city carries the chosen district's name.
                addressObj.put("city", selectedDistrictName);
                addressObj.put("telephone", mobileNumberField.getText().toString());
                addressObj.put("postcode", pincodeField.getText().toString());
                addressObj.put("default_shipping", true);
                addressObj.put("default_billing", true);

                JSONArray streetArray = new JSONArray();
                // The address text goes back as a single street line, even if it was loaded from
                // several lines joined with commas.
                streetArray.put(addressField.getText().toString());

                addressObj.put("street", streetArray);

                JSONObject regionObj = new JSONObject();
                // The same region id is sent both inside the region object and at the top level of
                // the address.
                regionObj.put("region_id", selectedRegionId);

                addressObj.put("region", regionObj);
                addressObj.put("region_id", selectedRegionId);

                JSONArray customArray = new JSONArray();

                JSONObject attrLandmark = new JSONObject();
                attrLandmark.put("attribute_code", "landmark");
                attrLandmark.put("value", landmarkField.getText().toString());

                JSONObject attrTehsil = new JSONObject();
                attrTehsil.put("attribute_code", "tehsil");
                attrTehsil.put("value", selectedTehsilName);

                JSONObject attrVillage = new JSONObject();
                attrVillage.put("attribute_code", "village");
                // A village name is sent only when the tehsil needs one; otherwise an empty value
                // is sent.
                String addressVillage = (villageRequired) ? selectedVillageName : "";
                attrVillage.put("value", addressVillage);

                customArray.put(attrLandmark);
                customArray.put(attrTehsil);
                customArray.put(attrVillage);

                addressObj.put("custom_attributes", customArray);

                // This size is taken before any replacement, and an edit leaves it unchanged, so
                // it bounds both copy loops below.
                int addressCount = addresses.size();
                if (addressCount > 0) {
                    int i;
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // With addressId 0, every existing address is serialized through Gson into the
                    // array and the new one is appended, so [A, B] is sent as [A, B, N]. The
                    // addresses list itself is left as it was.
                    if(addressId == 0){
                        for (i = 0; i < addressCount; i++) {
                            AddressDataModel prevAddress = addresses.get(i);
                            String json = gson.toJson(prevAddress);
                            JSONObject prevAddressObj = new JSONObject(json);

                            AppUtils.logDebug();
                            addressesDataArray.put(i, prevAddressObj);
                        }

                        addressesDataArray.put(addressCount, addressObj);
                    }else{
                        AppUtils.logDebug();
                        // When editing, the matched address is removed and the rebuilt one is
                        // added at the end, so the count stays the same. For example, editing the
                        // first of [A, B, C] sends [B, C, A'], and the index then points at A' so
                        // that a second save replaces it again. If the address id was not found,
                        // the list is sent unchanged and the edits are not included.
                        if(selectedAddressIndex >= 0 ) {
                            AddressDataModel newAddress = gson.fromJson(String.valueOf(addressObj), AddressDataModel.class);
                            addresses.remove(selectedAddressIndex);
                            addresses.add(addressCount-1,newAddress);
                            selectedAddressIndex = addressCount - 1;
                        }
                        for (i = 0; i < addressCount; i++) {
                            AddressDataModel prevAddress = addresses.get(i);
                            String json = gson.toJson(prevAddress);
                            JSONObject prevAddressObj = new JSONObject(json);

                            AppUtils.logDebug();
                            addressesDataArray.put(i, prevAddressObj);
                        }
                    }

                } else {
                    // A customer with no addresses gets the new one as the only entry, whatever
                    // addressId is.
                    addressesDataArray.put(0, addressObj);
                }


                JSONObject mobileNumAttribute = new JSONObject();
                mobileNumAttribute.put("attribute_code", "mobile_number");
                // mobile_number comes from the customer attribute read at load time, not from the
                // on-screen field, which only feeds the address telephone.
                mobileNumAttribute.put("value", mobileNumber);

                JSONObject fathersNameAttribute = new JSONObject();
                fathersNameAttribute.put("attribute_code", "father_name");
                fathersNameAttribute.put("value", fathersNameField.getText().toString().trim());

                JSONObject ageAttribute = new JSONObject();
                ageAttribute.put("attribute_code", "age");
                ageAttribute.put("value", ageField.getText().toString());

                JSONObject profileImageObj = new JSONObject();
                JSONObject profileImageAttribute = new JSONObject();
                // The picture is sent as base64 under a name made from the first-name field plus
                // ".jpg". The attribute is added further down only when a picture was picked.
                profileImageObj.put("base64EncodedData", profileImageBase64);
                profileImageObj.put("name", firstNameField.getText().toString() + ".jpg");
                profileImageObj.put("type", "image/jpeg");

                profileImageAttribute.put("attribute_code", "profile_picture");
                profileImageAttribute.put("value", profileImageObj);

                JSONObject countryAttribute = new JSONObject();
                countryAttribute.put("attribute_code", "register_country");
                countryAttribute.put("value", countryIso2Code);

                customAttributesArray.put(mobileNumAttribute);
                customAttributesArray.put(fathersNameAttribute);
                customAttributesArray.put(ageAttribute);

                customAttributesArray.put(countryAttribute);

                // An add leaves addresses unchanged and an edit keeps its size, so the register
                // state, city and postcode attributes are sent only for a customer who had no
                // address before.
                if(addresses.size() == 0) {

                    JSONObject stateAttribute = new JSONObject();
                    stateAttribute.put("attribute_code", "register_state");
                    stateAttribute.put("value", selectedRegionId);

                    JSONObject districtAttribute = new JSONObject();
                    districtAttribute.put("attribute_code", "register_city");
                    districtAttribute.put("value", selectedDistrictName);

                    JSONObject postcodeAttribute = new JSONObject();
                    postcodeAttribute.put("attribute_code", "register_postcode");
                    postcodeAttribute.put("value", pincodeField.getText().toString());

                    customAttributesArray.put(stateAttribute);
                    customAttributesArray.put(districtAttribute);
                    customAttributesArray.put(postcodeAttribute);

                }

                if (profileImageBase64 != null && !"".equals(profileImageBase64)) {
                    customAttributesArray.put(profileImageAttribute);
                }
                // The form names become the customer names when this is the first address or the
                // matched address is a default. Otherwise the customer keeps the names loaded with
                // it. For example, when a customer with two addresses adds a third, addressId is
                // 0, nothing matches, hasDefaultAddress stays false, and only the new address gets
                // the form names.
                String firstNameValue = (addresses.size() == 0 || hasDefaultAddress) ? firstNameField.getText().toString() : customerFirstName;
                String lastNameValue = (addresses.size() == 0 || hasDefaultAddress) ? lastNameField.getText().toString() : customerLastName;
                rootObj.put("firstname", firstNameValue);
                rootObj.put("lastname", lastNameValue);
                // A blank email field keeps the loaded email, which covers the generated guest
                // email that bindCustomerToViews hides.
                rootObj.put("email",  !"".equalsIgnoreCase(emailField.getText().toString().trim()) ? emailField.getText().toString().trim() : email);
                rootObj.put("website_id", 1);
                rootObj.put("custom_attributes", customAttributesArray);
                rootObj.put("addresses", addressesDataArray);

                mainRootObj.put("customer", rootObj);

                AppUtils.logDebug();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRequester apiRequester = new ApiRequester(getActivity());
            ApiResponseModel apiResponseModel = apiRequester.sendRequest(requestUrl, authToken, "PUT", mainRootObj);

            return apiResponseModel;
        }


        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }


        @Override
        protected void onPostExecute(Object object) {

            ApiResponseModel response = (ApiResponseModel) object;
            super.onPostExecute(response);

            loadingDialog.dismiss();
            // After the dialog is dismissed, a detached fragment stops here, because the steps
            // below need the activity for resources and navigation.
            if (getActivity() == null) {
                return;
            }

            if ((response != null)) {

                Object json;
                try {
                    json = new JSONTokener(response.responseMessage).nextValue();

                    AppUtils.logDebug();

                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    AppUtils.logError();
                    AppUtils.logError();


                    // The status handling matches LoadCustomerTask, with 504 and 401 taken before
                    // the body is read.
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {

                        if (json instanceof JSONObject) {

                            JSONObject rootObj = new JSONObject(response.responseMessage);
                            JsonHelper jsonHelper = new JsonHelper();
                            String message = rootObj.optString("message");

                            // A message in the reply marks a rejected save; it is shown, and the
                            // form stays open for another try.
                            if (!"".equalsIgnoreCase(message)) {


                                Toast.makeText(context, String.valueOf(message), Toast.LENGTH_LONG).show();
                                AppUtils.logError();

                            } else {

                                // Success is judged by the reply parsing into a customer. Only
                                // then are the preferences and the screen changed.
                                CustomerModel customerModel = (CustomerModel) jsonHelper.fromJson(rootObj.toString(), CustomerModel.class);

                                if (customerModel != null) {

                                    Snackbar.make(drawerLayout, getResources().getString(R.string.saved_successfully), Snackbar.LENGTH_SHORT).show();

                                    Toast.makeText(context, "" + context.getString(R.string.saved_successfully), Toast.LENGTH_LONG).show();

                                    HomeActivity.updateProfileHeader();

                                    // The stored email takes the field text or, when that is
                                    // empty, the loaded email, matching what was sent.
                                    AppUtils.putStringPref("email_id", (!"".equals(emailField.getText().toString())) ? emailField.getText().toString() : email);
                                    AppUtils.putStringPref("first_name", firstNameField.getText().toString());
                                    AppUtils.putStringPref("last_name", lastNameField.getText().toString());

                                    // The profile is marked complete only when a picture was sent
                                    // in this save.
                                    if (profileImageBase64 != null && !"".equals(profileImageBase64)) {
                                        AppUtils.putBooleanPref("is_profile_incomplete", false);
                                    }

                                    // optJSONObject returns null when the reply has no
                                    // extension_attributes object, which the check below allows
                                    // for.
                                    JSONObject extensionAttributes = rootObj.optJSONObject("extension_attributes");
                                    // The product availability flag is updated only when the reply
                                    // includes the "aldabex_available" extension attribute.
                                    // Otherwise the stored value is kept.
                                    if(extensionAttributes != null && extensionAttributes.has("aldabex_available")){

                                        AppUtils.putIntPref("tractor_product_available", extensionAttributes.optInt("aldabex_available"));
                                    }

                                    // One back stack entry is popped before the next screen is
                                    // pushed, so this edit screen is replaced rather than stacked.
                                    // Coming from checkout, the cart opens; otherwise the profile
                                    // screen does.
                                    if(callFromCheckout){
                                        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        }
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .replace(R.id.container, CartFragment.newInstance())
                                                .addToBackStack(CartFragment.class.getName()).commit();

                                    }else {
                                        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        }
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .replace(R.id.container, new ProfileFragment())
                                                .addToBackStack(ProfileFragment.class.getName()).commit();
                                    }
                                } else {
                                    Toast.makeText(context, context.getString(R.string.data_save_error), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }

            } else {

                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }


    }


    /**
     * Loads one level of the location list, chosen by locationType and filtered by the id picked
     * on the level above, then fills that level's spinner after a placeholder. It preselects the
     * saved value by id or name, which can fire onItemSelected and load the next level, so one
     * saved address cascades down the whole chain.
     */
    final class LoadLocationTask extends AsyncTask {

        /**
         * Records which token was used, so that a 401 reports the session as expired for that
         * token.
         */
        String locationType = "";
        String tokenKey = "";
        /**
         * Set in doInBackground and read in onPostExecute to tell Gson the list's element type.
         */
        Type responseType;

        public LoadLocationTask(String locationType) {

            this.locationType = locationType;
        }

        @Override
        protected Object doInBackground(Object[] params) {

            String baseUrl = "https://api.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/";
            String requestUrl = "";

            // Each level's URL carries the id picked on the level above, for example
            // m-get-districts?state_id= followed by selectedStateId. An unknown locationType
            // leaves the URL empty and responseType unset.
            if (locationType.equalsIgnoreCase(countryType)) {

                requestUrl = baseUrl + "m-get-countries";
                com.google.gson.reflect.TypeToken<ArrayList<CountryModel>> token = new com.google.gson.reflect.TypeToken<ArrayList<CountryModel>>() {
                };

                responseType = token.getType();

            } else if (locationType.equalsIgnoreCase(stateType)) {

                requestUrl = baseUrl + "m-get-states?country_id=" + selectedCountryId;
                com.google.gson.reflect.TypeToken<ArrayList<StateModel>> token = new com.google.gson.reflect.TypeToken<ArrayList<StateModel>>() {
                };

                responseType = token.getType();

            } else if (locationType.equalsIgnoreCase(districtType)) {

                requestUrl = baseUrl + "m-get-districts?state_id=" + selectedStateId;
                com.google.gson.reflect.TypeToken<ArrayList<DistrictModel>> token = new com.google.gson.reflect.TypeToken<ArrayList<DistrictModel>>() {
                };

                responseType = token.getType();

            } else if (locationType.equalsIgnoreCase(tehsilType)) {

                requestUrl = baseUrl + "m-get-tehsils?district_id=" + selectedDistrictId;
                com.google.gson.reflect.TypeToken<ArrayList<TehsilModel>> token = new com.google.gson.reflect.TypeToken<ArrayList<TehsilModel>>() {
                };

                responseType = token.getType();

            } else if (locationType.equalsIgnoreCase(villageType)) {

                requestUrl = baseUrl + "m-get-villages?tehsil_id=" + selectedTehsilId;
                com.google.gson.reflect.TypeToken<ArrayList<VillageModel>> token = new com.google.gson.reflect.TypeToken<ArrayList<VillageModel>>() {
                };

                responseType = token.getType();

            }

            String authToken;

            //Countries are requested with the admin token, the other lists with the customer token
            if (locationType.equalsIgnoreCase(countryType)) {
                authToken = AppUtils.getStrippedToken("admin_token");
                tokenKey = "admin_token";
            } else {
                authToken = AppUtils.getStrippedToken("customer_token");
                tokenKey = "customer_token";
            }

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester apiRequester = new ApiRequester(context);
            ApiResponseModel apiResponse = apiRequester.sendRequest(requestUrl, authToken, "GET", null);

            return apiResponse;
        }


        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }


        @Override
        protected void onPostExecute(Object object) {

            ApiResponseModel response = (ApiResponseModel) object;
            super.onPostExecute(response);

            // The dialog is dismissed before anything else, so it closes even when the reply is an
            // error.
            loadingDialog.dismiss();

            if ((response != null)) {

                Object json;
                try {
                    json = new JSONTokener(response.responseMessage).nextValue();

                    AppUtils.logDebug();

                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    AppUtils.logError();
                    AppUtils.logError();


                    if (response.statusCode == 504) {

                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    } else if (response.statusCode == 401) {
                        // The session expired snackbar names the admin token for a country load
                        // and the customer token for every other level.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, tokenKey, context);
                    } else {

                        // An object reply is always treated as an error here. Its message is
                        // shown, and a missing message makes getString throw JSONException, which
                        // the outer catch turns into the bad request toast.
                        if (json instanceof JSONObject) {

                            JSONObject rootObj = new JSONObject(response.responseMessage);
                            String message = rootObj.getString("message");
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();

                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                            AppUtils.logError();

                            AppUtils.logDebug();

                        } else if (json instanceof JSONArray) {

                            JSONArray jsonArray = new JSONArray(response.responseMessage);

                            try {
                                switch (locationType) {

                                    case countryType:

                                        // Gson builds the list straight from the array using
                                        // responseType. A parse failure lands in the catch below
                                        // with the bad request toast.
                                        countries = new com.google.gson.Gson().fromJson(jsonArray.toString(), responseType);

                                        AppUtils.logError();

                                        int cSize = countries.size();
                                        if (cSize <= 0) {
                                            Snackbar.make(drawerLayout, context.getString(R.string.no_country_item_message), Snackbar.LENGTH_SHORT).show();
                                            AppUtils.logError();
                                        }

                                        // The placeholder goes at index 0 with id "0";
                                        // onItemSelected skips that id and isEmptyOrZero rejects
                                        // it.
                                        CountryModel defaultItem = new CountryModel();
                                        defaultItem.setId("0");
                                        defaultItem.setName(context.getString(R.string.select_country));
                                        defaultItem.setIso2_code("");
                                        defaultItem.setIsd_code("");
                                        defaultItem.setCode("");

                                        countries.add(0, defaultItem);


                                        countryAdapter = new CountryAdapter(context, countries);
                                        countrySpinner.setAdapter(countryAdapter);

                                        int index;
                                        // The search covers cSize + 1 entries, the placeholder
                                        // included. Without a match, index ends at cSize + 1 and
                                        // is reset to 0. With three countries and the saved code
                                        // on the second real one, index stops at 2.
                                        for (index = 0; index <= cSize; index++) {

                                            String code = countries.get(index).getIso2_code();

                                            if (code != null && !"".equalsIgnoreCase(code) && code.equals(countryIso2Code)) {
                                                break;
                                            }
                                        }
                                        if (index > cSize) {
                                            index = 0;
                                        }

                                        // Nothing is selected when no country code was saved.
                                        // Selecting a position different from the current one
                                        // fires onItemSelected, which loads the states.
                                        if (countryIso2Code != null && !"".equals(countryIso2Code)) {
                                            countrySpinner.setSelection(index);
                                        }

                                        // After the placeholder is added, the list holds at least
                                        // one entry, so this branch hides the label.
                                        if(countries.size() > 0){
                                            selectCountryLabel.setVisibility(View.GONE);
                                        }else{
                                            selectCountryLabel.setVisibility(View.VISIBLE);
                                        }

                                        break;

                                    case stateType:

                                        states = new com.google.gson.Gson().fromJson(jsonArray.toString(), responseType);

                                        AppUtils.logError();

                                        int sSize = states.size();
                                        if (sSize <= 0) {
                                            Snackbar.make(drawerLayout, context.getString(R.string.no_states_item_message), Snackbar.LENGTH_SHORT).show();
                                            AppUtils.logError();
                                        }

                                        StateModel defaultStateItem = new StateModel();
                                        defaultStateItem.setId("0");
                                        defaultStateItem.setRegion_id("");
                                        defaultStateItem.setName(context.getString(R.string.select_state));
                                        defaultStateItem.setCode("");

                                        states.add(0, defaultStateItem);

                                        stateAdapter = new StateAdapter(context, states);
                                        stateSpinner.setAdapter(stateAdapter);

                                        int j;
                                        // States are matched by region id against regionId from
                                        // the saved address. The placeholder's empty region id
                                        // can't equal the text of a number.
                                        for (j = 0; j <= sSize; j++) {

                                            String temp = states.get(j).getRegion_id();

                                            if (temp.equals("" + regionId)) {
                                                break;
                                            }
                                        }
                                        if (j > sSize) {
                                            j = 0;
                                        }

                                        // Only a positive saved region id moves the spinner.
                                        if (regionId > 0) {
                                            stateSpinner.setSelection(j);
                                        }

                                        if(states.size() > 0){
                                            selectStateLabel.setVisibility(View.GONE);
                                        }else{
                                            selectStateLabel.setVisibility(View.VISIBLE);
                                        }

                                        break;

                                    case districtType:

                                        districts = new com.google.gson.Gson().fromJson(jsonArray.toString(), responseType);

                                        AppUtils.logError();

                                        int dSize = districts.size();
                                        if (dSize <= 0) {
                                            Snackbar.make(drawerLayout, context.getString(R.string.no_district_item_message), Snackbar.LENGTH_SHORT).show();
                                            AppUtils.logError();
                                        }

                                        DistrictModel defaultDistrictItem = new DistrictModel();
                                        defaultDistrictItem.setId("0");
                                        defaultDistrictItem.setName(context.getString(R.string.select_district));

                                        districts.add(0, defaultDistrictItem);

                                        districtAdapter = new DistrictAdapter(context, districts);
                                        districtSpinner.setAdapter(districtAdapter);

                                        int districtIndex;
                                        // Districts are matched by exact name against city from
                                        // the saved address.
                                        for (districtIndex = 0; districtIndex <= dSize; districtIndex++) {

                                            String name = districts.get(districtIndex).getName();

                                            if (name.equals(city)) {
                                                break;
                                            }
                                        }
                                        if (districtIndex > dSize) {
                                            districtIndex = 0;
                                        }

                                        // An empty city, or one holding the text "null", leaves
                                        // the district on its prompt.
                                        if (city != null && !"".equals(city) && !"null".equalsIgnoreCase(city)) {
                                            districtSpinner.setSelection(districtIndex);
                                        }

                                        if(districts.size() > 0){
                                            selectDistrictLabel.setVisibility(View.GONE);
                                        }else{
                                            selectDistrictLabel.setVisibility(View.VISIBLE);
                                        }

                                        break;

                                    case tehsilType:

                                        tehsils = new com.google.gson.Gson().fromJson(jsonArray.toString(), responseType);

                                        AppUtils.logError();

                                        int tSize = tehsils.size();
                                        if (tSize <= 0) {
                                            Snackbar.make(drawerLayout, context.getString(R.string.no_tehsil_item_message), Snackbar.LENGTH_SHORT).show();
                                            AppUtils.logError();
                                        }else{

                                            //Check village required or not to the current tehsil?

                                            String pincode = tehsils.get(0).getPost_code();

                                            if(pincode != null && !"null".equalsIgnoreCase(pincode) && !"".equalsIgnoreCase(pincode)){

                                                villageSpinner.setVisibility(View.GONE);
                                                selectVillageLabel.setVisibility(View.GONE);
                                                villageRequired = false;

                                            }else {

                                                // villages still holds the list from any earlier
                                                // village load here, because the villages for the
                                                // new tehsil are fetched only after a tehsil is
                                                // picked.
                                                if(villages.size() > 0) {
                                                    selectVillageLabel.setVisibility(View.GONE);
                                                }else{
                                                    selectVillageLabel.setVisibility(View.VISIBLE);
                                                }

                                                villageRequired = true;

                                            }


                                        }

                                        TehsilModel defaultTehsilItem = new TehsilModel();
                                        defaultTehsilItem.setId("0");
                                        defaultTehsilItem.setName(context.getString(R.string.select_tehsil));

                                        tehsils.add(0, defaultTehsilItem);

                                        tehsilAdapter = new TehsilAdapter(context, tehsils);
                                        tehsilSpinner.setAdapter(tehsilAdapter);

                                        int tehsilIndex;
                                        for (tehsilIndex = 0; tehsilIndex <= tSize; tehsilIndex++) {

                                            String name = tehsils.get(tehsilIndex).getName();

                                            // Tehsils are matched by the name saved in the address
                                            // attribute, and the placeholder's prompt text won't
                                            // normally equal it.
                                            if (name.equals(tehsilName)) {
                                                break;
                                            }
                                        }
                                        if (tehsilIndex > tSize) {
                                            tehsilIndex = 0;
                                        }

                                        if (tehsilName != null && !"".equals(tehsilName) && !"null".equalsIgnoreCase(tehsilName)) {
                                            tehsilSpinner.setSelection(tehsilIndex);
                                        }

                                        if(tehsils.size() > 0){
                                            selectTehsilLabel.setVisibility(View.GONE);
                                        }else{
                                            selectTehsilLabel.setVisibility(View.VISIBLE);
                                        }

                                        break;

                                    case villageType:

                                        villages = new com.google.gson.Gson().fromJson(jsonArray.toString(), responseType);

                                        AppUtils.logError();

                                        int vSize = villages.size();
                                        if (vSize <= 0) {
                                            Snackbar.make(drawerLayout, context.getString(R.string.no_village_item_message), Snackbar.LENGTH_SHORT).show();
                                            AppUtils.logError();
                                        }

                                        VillageModel defaultVillageItem = new VillageModel();
                                        defaultVillageItem.setId("0");
                                        defaultVillageItem.setVillage_name(context.getString(R.string.select_village));
                                        defaultVillageItem.setPost_code("");

                                        villages.add(0, defaultVillageItem);

                                        villageAdapter = new VillageAdapter(context, villages);
                                        villageSpinner.setAdapter(villageAdapter);

                                        int villageIndex;
                                        // Villages are matched by name as well. With the
                                        // placeholder counted, the loop covers vSize + 1 entries.
                                        for (villageIndex = 0; villageIndex <= vSize; villageIndex++) {

                                            String name = villages.get(villageIndex).getVillage_name();

                                            if (name.equals(villageName)) {
                                                break;
                                            }
                                        }
                                        if (villageIndex > vSize) {
                                            villageIndex = 0;
                                        }

                                        // A saved village name selects that village and copies its
                                        // post code into the pin code field. If the name isn't
                                        // found, index 0 is used and the placeholder's empty code
                                        // clears the field.
                                        if (villageName != null && !"".equals(villageName) && !"null".equalsIgnoreCase(villageName)) {
                                            villageSpinner.setSelection(villageIndex);

                                            pincodeField.setText(villages.get(villageIndex).getPost_code());
                                        }

                                        if(villages.size() > 0){
                                            selectVillageLabel.setVisibility(View.GONE);
                                            villageSpinner.setVisibility(View.VISIBLE);
                                        }else{
                                            if(villageRequired) {
                                                selectVillageLabel.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        break;

                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

                            AppUtils.logError();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

                    AppUtils.logError();
                }

            } else {

                if (response != null) {
                    throw new RuntimeException(context.getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }

    }


}
