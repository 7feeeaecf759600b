/*
 * Shows the signed-in customer's profile and sends each menu card to its own screen or action.
 * onViewCreated wires every card to onClick and, when the network is up, runs ProfileLoadTask.
 * That task fetches the customer record, copies its custom attributes and first default-shipping
 * address into fields, and fills the name, email, address, phone and picture views. onClick either
 * adds another fragment over R.id.container with a back-stack entry, opens a logout confirmation
 * that runs LogoutTask, opens a LanguageAdapter dialog whose row click stores the language and
 * restarts the app, or runs ContactsLoadTask once the contacts permission is held. The tasks share
 * the fragment's context, drawerLayout, loadingDialog and field state and touch views only in
 * onPreExecute and onPostExecute.
 */
package in.aldabex.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import de.hdodenhof.circleimageview.CircleImageView;

import in.aldabex.R;
import in.aldabex.address.AddressListFragment;
import in.aldabex.common.helpers.AppController;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.models.AddressDataModel;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.CustomAttributeModel;
import in.aldabex.common.models.CustomerModel;
import in.aldabex.crop.CropDetailFragment;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.exchange.ExchangeRequestFragment;
import in.aldabex.home.ComingSoonDialogFragment;
import in.aldabex.home.HomeActivity;
import in.aldabex.home.LanguageHelper;
import in.aldabex.requestHistory.RequestHistoryFragment;
import in.aldabex.loanApplication.LoanListFragment;
import in.aldabex.login.LoginActivity;
import in.aldabex.main.SplashActivity;
import in.aldabex.myTractor.TractorListFragment;
import in.aldabex.myWallet.MyWalletFragment;
import in.aldabex.order.OrderListFragment;
import in.aldabex.serviceRequest.ServiceHistoryFragment;
import in.aldabex.serviceRequest.ServiceRequestFragment2;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the click listener for the edit icon and every menu card. The profile fields stay at
 * their empty defaults until ProfileLoadTask fills them, and the edit action passes whatever they
 * hold at the moment of the click.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * These guest constants are public static and not final, so any class can read or reassign
     * them. ProfileLoadTask joins guestUsername, the stored mobile number and guestEmailDomain to
     * recognise a guest account's email.
     */
    public static String guestEmail = "guestXXXXXXXXXX@company.example";
    public static String guestUsername = "guest";
    public static String guestEmailDomain = "@company.example";
    /**
     * When the server returns these literal words as the first or last name, the profile is shown
     * as guestDisplayName instead of a greeting.
     */
    public static String firstNameKey = "firstname";
    public static String lastNameKey = "lastname";
    public static String guestDisplayName = "Guest";
    public static String anonymousName = "Anonymous User";
    DrawerLayout drawerLayout;
    /**
     * Set in onAttach and used by the tasks and dialogs for resources, toasts and the
     * LoadingDialog.
     */
    Context context;
    CircleImageView profilePicView;
    /**
     * Kept as a field so LanguageAdapter.onClick can dismiss the dialog its rows are shown in.
     */
    AlertDialog languageDialog;
    /**
     * ContactsLoadTask reads only these three columns. Each row of Phone.CONTENT_URI is one
     * number, so a contact with several numbers yields several rows.
     */
    private static final String[] contactProjection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
    };
    private View rootView;
    private LoadingDialog loadingDialog;
    private TextView toolbarHeading, profileNameText, addressText, mobileText, emailLabel, emailText;
    private ImageView editIcon;
    private CardView myAddressContainer, phoneBookContainer, myTractorContainer, cropDetailContainer, myOrdersContainer,
            rewardPointsContainer, loanApplicationContainer, invoicesContainer, serviceRequestContainer, exchangeRequestContainer,
            demoRequestContainer, preferredLanguageContainer, logoutContainer, requestHistoryContainer;

    private PermissionHelper permissionHelper;
    /**
     * ContactsLoadTask replaces this list on its background thread and reads it again in
     * onPostExecute. It is null until the first run.
     */
    private ArrayList<ContactModel> contacts;

    private String logTag = ProfileFragment.class.getSimpleName();
    /**
     * addressId and customerId come from the default shipping address, and defaultShippingIndex
     * stays -1 until one is found. regionId may first be set from register_state and then
     * overwritten by that address.
     */
    private int addressId = 0, customerId = 0, regionId = 0, defaultShippingIndex = -1;
    /**
     * Every field starts as an empty string, but the values copied in from the server model may be
     * null.
     */
    private String firstName = "", lastName = "", email = "", mobileNumber = "", profilePicture = "", age = "", fatherName = "", street = "",
            landmark = "", regionName = "", regionCode = "", registerState = "", telephone = "", city = "", registerCity = "",
            registerPostcode = "", tehsil = "", village = "", countryId = "", postcode = "", addressFirstName = "", addressLastName = "", fullAddress = "";

    /**
     * Starts as an empty model so the edit icon can open the editor before the load finishes. A
     * successful ProfileLoadTask replaces it with the parsed response.
     */
    private CustomerModel customer = new CustomerModel();
    private ArrayList<AddressDataModel> addresses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_profile_view_screen, container, false);

        permissionHelper = new PermissionHelper(getActivity());
        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        // The title is set only when the inflated layout contains a toolbarHeading view.
        if (toolbarHeading != null) {
            toolbarHeading.setText(R.string.my_profile);
        }
        return rootView;
    }

    /**
     * Received the response of requested permission
     *
     * @param requestCode  request code
     * @param permissions  requested permissions
     * @param grantResults response of permissions request
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 555 is handled, and other codes are ignored. An empty grantResults, as
        // when the request is cancelled, counts as denial and shows the contact-permission
        // snackbar.
        if (requestCode == 555) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchPhoneContacts();
            } else {
                Snackbar.make(drawerLayout, getResources().getString(R.string.permission_contact_required), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void fetchPhoneContacts() {
        // Contacts load only when the permission is already held. Otherwise the permission is
        // requested, and the load resumes from onRequestPermissionsResult if it is granted.
        if (permissionHelper.hasContactsPermission()) {
            new ContactsLoadTask().execute();
        } else {
            permissionHelper.requestContactsPermission(true);
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Stored before onCreateView and onViewCreated run, so those callbacks and the later tasks
        // can rely on it.
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The drawer lives in the host activity, not in this fragment's layout, and it anchors
        // every snackbar shown here.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // ProfileLoadTask and LogoutTask share this one dialog. Each shows it in onPreExecute and
        // dismisses it at the start of onPostExecute.
        loadingDialog = new LoadingDialog(context);
        profileNameText = rootView.findViewById(R.id.profileName);
        addressText = rootView.findViewById(R.id.addressText);
        mobileText = rootView.findViewById(R.id.mobileText);
        emailLabel = rootView.findViewById(R.id.emailIDLabel);
        emailText = rootView.findViewById(R.id.emailIDText);
        profilePicView = rootView.findViewById(R.id.profilePicImageView);
        editIcon = rootView.findViewById(R.id.editIcon);
        myAddressContainer = rootView.findViewById(R.id.myAddressContainer);
        phoneBookContainer = rootView.findViewById(R.id.phoneBookContainer);
        myTractorContainer = rootView.findViewById(R.id.myTractorContainer);
        cropDetailContainer = rootView.findViewById(R.id.cropDetailContainer);
        myOrdersContainer = rootView.findViewById(R.id.myOrdersContainer);
        rewardPointsContainer = rootView.findViewById(R.id.rewardPointsContainer);
        loanApplicationContainer = rootView.findViewById(R.id.loanApplicationContainer);
        invoicesContainer = rootView.findViewById(R.id.invoicesContainer);
        serviceRequestContainer = rootView.findViewById(R.id.serviceRequestContainer);
        exchangeRequestContainer = rootView.findViewById(R.id.exchangeRequestContainer);
        demoRequestContainer = rootView.findViewById(R.id.demoRequestContainer);
        preferredLanguageContainer = rootView.findViewById(R.id.preferredLanguageContainer);
        logoutContainer = rootView.findViewById(R.id.logoutContainer);
        requestHistoryContainer = rootView.findViewById(R.id.reqHistoryContainer);

        // Every listener routes to onClick, which switches on the view id.
        editIcon.setOnClickListener(this);
        myAddressContainer.setOnClickListener(this);
        phoneBookContainer.setOnClickListener(this);
        myTractorContainer.setOnClickListener(this);
        cropDetailContainer.setOnClickListener(this);
        myOrdersContainer.setOnClickListener(this);
        loanApplicationContainer.setOnClickListener(this);
        invoicesContainer.setOnClickListener(this);
        serviceRequestContainer.setOnClickListener(this);
        exchangeRequestContainer.setOnClickListener(this);
        demoRequestContainer.setOnClickListener(this);
        rewardPointsContainer.setOnClickListener(this);
        preferredLanguageContainer.setOnClickListener(this);
        logoutContainer.setOnClickListener(this);
        requestHistoryContainer.setOnClickListener(this);

        // Fetch Customer profile data from server
        if (AppUtils.isNetworkAvailable(getActivity()))
            new ProfileLoadTask().execute();
        else {
            getString(R.string.internet_connection);
            AppUtils.logError();
            // Offline, no load starts, so the fields keep their empty defaults and the edit icon
            // opens the editor with the empty model.
            AppUtils.showNoInternetDialog(context);
        }
    }

    @Override
    public final void onClick(final View view) {
        // Most cases add a new fragment on top of R.id.container. They use add, not replace, so
        // this profile stays underneath, and they push a back-stack entry named after a class, so
        // Back returns here.
        switch (view.getId()) {
            // Passes the customer model and addressId last parsed by ProfileLoadTask. Before a
            // load completes these are the empty model and 0.
            case R.id.editIcon:
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, ProfileEditFragment.newInstance(customer, addressId))
                        .addToBackStack(ProfileEditFragment.class.getName()).commit();
                break;

            case R.id.myAddressContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new AddressListFragment())
                        .addToBackStack(AddressListFragment.class.getName()).commit();
                break;

            case R.id.phoneBookContainer:
                // Either starts ContactsLoadTask at once or asks for the contacts permission
                // first.
                fetchPhoneContacts();
                break;

            case R.id.myTractorContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new TractorListFragment())
                        .addToBackStack(TractorListFragment.class.getName()).commit();
                break;

            case R.id.myOrdersContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new OrderListFragment())
                        .addToBackStack(OrderListFragment.class.getName()).commit();
                break;

            case R.id.serviceRequestContainer:
                // Opens the service history with the arguments "-1" and TRUE. Its back-stack entry
                // is named after ServiceRequestFragment2, so popping by name must use that class
                // name.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, ServiceHistoryFragment.newInstance("-1", Boolean.TRUE))
                        .addToBackStack(ServiceRequestFragment2.class.getName()).commit();
                break;

            case R.id.logoutContainer:
                try {
                    // The confirmation cannot be dismissed by tapping outside it. Yes starts
                    // LogoutTask and closes the dialog only when online; offline it leaves the
                    // dialog open with a snackbar so the user can retry. No cancels it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.logout_text));
                    builder.setMessage(getString(R.string.exit_confirmation_message));
                    builder.setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, final int which) {
                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                new LogoutTask().execute();
                                dialog.dismiss();
                            } else
                                Snackbar.make(drawerLayout, getString(R.string.internet_connection), Snackbar.LENGTH_SHORT).show();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.text_no), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, final int which) {
                            dialog.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.cropDetailContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new CropDetailFragment())
                        .addToBackStack(CropDetailFragment.class.getName()).commit();
                break;

            case R.id.loanApplicationContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new LoanListFragment())
                        .addToBackStack(LoanListFragment.class.getName()).commit();
                break;

            case R.id.rewardPointsContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new MyWalletFragment())
                        .addToBackStack(MyWalletFragment.class.getName()).commit();
                break;

            case R.id.reqHistoryContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new RequestHistoryFragment())
                        .addToBackStack(RequestHistoryFragment.class.getName()).commit();
                break;

            case R.id.exchangeRequestContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new ExchangeRequestFragment())
                        .addToBackStack(ExchangeRequestFragment.class.getName()).commit();
                break;

            case R.id.demoRequestContainer:
                // ComingSoonDialogFragment is added as an ordinary fragment in the container with
                // a back-stack entry, and a coming-soon snackbar is shown as well.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new ComingSoonDialogFragment())
                        .addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                Snackbar.make(drawerLayout, getString(R.string.coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.preferredLanguageContainer:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // The title is read through the builder's context so it resolves against the
                // dialog's theme.
                final CharSequence title = builder.getContext().getText(R.string.dialog_title);
                builder.setTitle(title);
                final String[] languages = getResources().getStringArray(R.array.language_list);
                final String[] visibleLanguages = getResources().getStringArray(R.array.language_list_visible);
                // mSelectedItem starts at 0, so when no code matches the stored prefer_language
                // the first language appears checked. If several match, the last one wins: with
                // codes {"a","b"} and stored "B", the loop ends at index 1.
                int mSelectedItem = 0;
                for (int i = 0; i < languages.length; i++) {
                    // The comparison ignores case because LanguageAdapter.onClick stores the code
                    // lower-cased.
                    if (languages[i].equalsIgnoreCase(AppUtils.getStringPref("prefer_language")))
                        mSelectedItem = i;
                }
                // A ListView built in code forms the whole dialog body, and the adapter supplies
                // the check marks and click handling, so the dialog has no buttons.
                ListView listView = new ListView(getActivity());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                listView.setLayoutParams(lp);
                listView.setCacheColorHint(0x00000000);
                listView.setBackgroundColor(0xffffffff);
                listView.setPadding(10, 15, 10, 50);
                if (languages != null) {
                    // The adapter receives the visible name at the selected index, and each row
                    // compares its visible text with it. language_list and language_list_visible
                    // must therefore share one order, and the visible array must be at least as
                    // long.
                    listView.setAdapter(new LanguageAdapter(getActivity(), languages, visibleLanguages, visibleLanguages[mSelectedItem]));
                    builder.setView(listView);
                    listView.setSelector(android.R.color.transparent);
                    listView.setCacheColorHint(android.R.color.transparent);
                    listView.setDivider(null);
                }
                // Stored so a row click in LanguageAdapter can dismiss it.
                languageDialog = builder.create();
                languageDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * Fetches the current customer with the stored token. Only the request runs off the main
     * thread; all parsing and view updates happen in onPostExecute.
     */
    final class ProfileLoadTask extends AsyncTask<Object, Void, ApiResponseModel> {

        @Override
        protected final ApiResponseModel doInBackground(final Object[] params) {
            // The preferred-language preference forms a path segment, so the request path changes
            // with the language the user picked.
            String serviceUrl = "https://www.company.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/customers/me";
            // The customer_token preference is read through getStrippedToken and sent with the GET
            // request.
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(serviceUrl, token, "GET", null);
        }

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final void onPostExecute(final ApiResponseModel responseObj) {
            AppUtils.logDebug();
            super.onPostExecute(responseObj);
            loadingDialog.dismiss();
            if (responseObj != null) {
                try {
                    // The body is tokenized once to learn whether it is an object or an array. A
                    // body that is not valid JSON throws JSONException before any status check, so
                    // it ends in the bad-request toast even for a 504 or 401.
                    Object json = new JSONTokener(responseObj.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();
                    // Status is checked before the body shape: 504 gives a timeout toast and 401 a
                    // session-expired snackbar. Any other status with an object body is parsed as
                    // the customer, and an array body is treated as a bad request.
                    if (responseObj.statusCode == 504)
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    else if (responseObj.statusCode == 401)
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    else if (json instanceof JSONObject) {
                        JSONObject serverdata = new JSONObject(responseObj.responseMessage);
                        new JsonHelper<>();
                        // An object with a non-empty message field is an error reply: it is
                        // toasted and no view changes. optString returns an empty string when the
                        // key is absent, so a normal customer object passes.
                        String error = serverdata.optString("message");
                        if (!"".equalsIgnoreCase(error)) {
                            Toast.makeText(context, String.valueOf(error), Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                            return;
                        }
                        // The reply is mapped into CustomerModel. A null result takes the else
                        // branch below, which disables the edit icon.
                        customer = (CustomerModel) JsonHelper.fromJson(serverdata.toString(), CustomerModel.class);


                        if (customer != null) {
                            email = customer.getEmail();
                            firstName = customer.getFirstname();
                            lastName = customer.getLastname();

                            // Retrieve values of Customer custom attribute
                            List<CustomAttributeModel> attributes = customer.getCustom_attributes();
                            // Each known attribute_code is copied into its field. Unknown codes
                            // are ignored, and a code that appears twice keeps the later value.
                            if (attributes != null)
                                for (int i = 0, arrayLength = attributes.size(); i < arrayLength; i++) {
                                    String attCode = attributes.get(i).getAttribute_code();
                                    String attValue = attributes.get(i).getValue();
                                    switch (attCode) {
                                        case "age":
                                            age = attValue;
                                            break;

                                        case "mobile_number":
                                            mobileNumber = attValue;
                                            break;

                                        case "father_name":
                                            fatherName = attValue;
                                            break;

                                        case "profile_picture":
                                            profilePicture = attValue;
                                            break;

                                        case "register_country":
                                            countryId = attValue;
                                            break;

                                        case "register_state":
                                            registerState = attValue;
                                            // register_state is kept as text and also sets
                                            // regionId when it is numeric. A non-numeric value
                                            // leaves regionId unchanged, and a default shipping
                                            // address found later overwrites it anyway.
                                            try {
                                                regionId = Integer.parseInt(String.valueOf(attValue));
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            break;

                                        case "register_city":
                                            registerCity = attValue;
                                            break;

                                        case "register_postcode":
                                            registerPostcode = attValue;
                                            break;
                                    }
                                }

                            // The loop copies details only from the first address flagged
                            // default_shipping and then breaks. If none is flagged, the address
                            // fields keep their earlier values and defaultShippingIndex stays -1.
                            if (customer.getAddresses() != null) {
                                addresses = (ArrayList<AddressDataModel>) customer.getAddresses();
                                // Only the first "default shipping" address is shown.
                                for (int i = 0; i < addresses.size(); i++) {
                                    if (addresses.get(i).isDefault_shipping()) {

                                        if (addresses.get(i).isDefault_shipping())
                                            defaultShippingIndex = i;

                                        // This addressId is what the edit icon later passes to
                                        // ProfileEditFragment.
                                        addressId = addresses.get(i).getId();
                                        customerId = addresses.get(i).getCustomer_id();
                                        regionId = addresses.get(i).getRegion_id();
                                        countryId = addresses.get(i).getCountry_id();
                                        telephone = addresses.get(i).getTelephone();
                                        postcode = addresses.get(i).getPostcode();
                                        city = addresses.get(i).getCity();
                                        addressFirstName = addresses.get(i).getFirstname();
                                        addressLastName = addresses.get(i).getLastname();

                                        // regionId is taken from the address first and replaced by
                                        // the nested region object's id when that object exists.
                                        if (addresses.get(i).getRegion() != null) {
                                            regionCode = addresses.get(i).getRegion().getRegion_code();
                                            regionName = addresses.get(i).getRegion().getRegion();
                                            regionId = addresses.get(i).getRegion().getRegion_id();
                                        }

                                        // Street lines are joined with ", " and the trailing
                                        // separator removed: ["A", "B"] becomes "A, B, " and then
                                        // "A, B". An empty list gives an empty street.
                                        if (addresses.get(i).getStreet() != null) {
                                            int size = addresses.get(i).getStreet().size();
                                            String addStr = "";
                                            ArrayList<String> streetAddress = (ArrayList<String>) addresses.get(i).getStreet();
                                            for (int k = 0; k < size; k++)
                                                addStr = addStr + streetAddress.get(k) + ", ";

                                            street = addStr.replaceAll(", $", "");
                                        }

                                        // Only landmark, tehsil and village are read from the
                                        // address attributes; other codes are skipped.
                                        if (addresses.get(i).getCustom_attributes() != null) {
                                            int size = addresses.get(i).getCustom_attributes().size();
                                            List<CustomAttributeModel> customAttributes = addresses.get(i).getCustom_attributes();

                                            for (int j = 0; j < size; j++) {
                                                switch (customAttributes.get(j).getAttribute_code()) {
                                                    case "landmark":
                                                        landmark = customAttributes.get(j).getValue();
                                                        break;

                                                    case "tehsil":
                                                        tehsil = customAttributes.get(j).getValue();
                                                        break;

                                                    case "village":
                                                        village = customAttributes.get(j).getValue();
                                                        break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }

                            // The number shown on screen comes from the stored mobileNo
                            // preference, not from the mobile_number attribute parsed above.
                            String mobileNo = AppUtils.getStringPref("mobileNo");
                            // Every successful load writes the fetched email to the email_id
                            // preference.
                            AppUtils.putStringPref("email_id", email);

                            String fullName;
                            // A first name equal to "firstname" or a last name equal to
                            // "lastname", in any case, marks a placeholder profile shown as Guest.
                            // Either one alone is enough.
                            if (firstNameKey.equalsIgnoreCase(firstName) || lastNameKey.equalsIgnoreCase(lastName)) {
                                profileNameText.setText(guestDisplayName);
                                fullName = guestDisplayName;
                            } else {
                                profileNameText.setText(context.getResources().getString(R.string.greetings)
                                        + " " + firstName + " " + lastName + "!");
                                fullName = firstName + " " + lastName;
                            }
                            // Guest profile
                            if (email.contains(guestUsername + mobileNo + guestEmailDomain)) {
                                emailLabel.setVisibility(View.GONE);
                                emailText.setVisibility(View.GONE);
                            }
                            // Actual logged-in profile
                            else {
                                emailLabel.setVisibility(View.VISIBLE);
                                emailText.setVisibility(View.VISIBLE);
                                emailText.setText(email);
                            }

                            // Builds the street with a newline only when it is non-empty, then
                            // village, tehsil and a newline, then city, region name, the localized
                            // country string and the postcode. For example, street "A", village
                            // "V", tehsil "T", city "C", region "R" and postcode "P" give "A\nV T
                            // \nC R " followed by the country text and "P ".
                            fullAddress = (street != null && !"".equalsIgnoreCase(street) ? street + "\n" : "") + village
                                    + " " + tehsil + " \n" + city + " " + regionName
                                    + " " + getResources().getString(R.string.india)
                                    + (postcode != null && !"".equalsIgnoreCase(postcode) ? postcode + " " : "");

                            // An empty street or the is_profile_incomplete flag replaces the
                            // address with the incomplete-profile text in red. This fragment does
                            // not set the colour back.
                            if (street == null || "".equalsIgnoreCase(street) || AppUtils.getBooleanPref("is_profile_incomplete")) {
                                fullAddress = context.getResources().getString(R.string.incomplete_profile);
                                addressText.setTextColor(getResources().getColor(R.color.red_selected));
                            }
                            // The full name is prefixed on its own line only for a named customer;
                            // a guest sees just the address.
                            addressText.setText((!"".equals(fullName) && fullName != null && !guestDisplayName.equalsIgnoreCase(fullName))
                                    ? fullName + "\n" + fullAddress : fullAddress);

                            mobileText.setText(mobileNo);
                            // The URL joins the web_media_url preference, the literal "customer",
                            // the profile_picture path and AppUtils.timestampQuery(). Both caches
                            // are bypassed so a changed picture is fetched again, and the camera
                            // icon shows while loading or on failure.
                            Picasso.get()
                                    .load(AppUtils.getStringPref("web_media_url")
                                            + "customer"
                                            + profilePicture + AppUtils.timestampQuery())
                                    .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_camera))
                                    .error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_camera))
                                    .networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .into(profilePicView, null);

                            // Only a non-empty picture path is saved to the profile_picture
                            // preference, and only then is HomeActivity.updateProfileHeader
                            // called.
                            if (!"".equalsIgnoreCase(profilePicture) && profilePicture != null) {
                                AppUtils.putStringPref("profile_picture", profilePicture);
                                HomeActivity.updateProfileHeader();
                            }

                            /** Add new attribute-value with the one present in Extension Attributes */
                            JSONObject extensionAttributes = serverdata.optJSONObject("extension_attributes");
                            // If aldabex_available is present, its value is stored as
                            // tractor_product_available. optInt gives 0 when the value is not a
                            // number.
                            if (extensionAttributes != null) {
                                if (extensionAttributes.has("aldabex_available"))
                                    AppUtils.putIntPref("tractor_product_available", extensionAttributes.optInt("aldabex_available"));
                            }
                            AppUtils.logDebug();
                        } else {
                            // A response that maps to no customer disables the edit icon, so the
                            // editor cannot open with the empty model.
                            Toast.makeText(context, context.getResources().getString(R.string.profile_error), Toast.LENGTH_LONG).show();
                            editIcon.setEnabled(false);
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
                // Every response that arrived returns here, so the toast below runs only when
                // responseObj is null.
                return;
            } else if (responseObj != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            // Reached when ApiRequester returned no response at all.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server to log this device out. A status-1 reply clears local preferences and
     * restarts at the login screen.
     */
    final class LogoutTask extends AsyncTask<Object, Void, ApiResponseModel> {

        @Override
        protected final ApiResponseModel doInBackground(final Object[] params) {
            // The logout path carries this device's Settings.Secure.ANDROID_ID followed by a fixed
            // segment.
            String android_id = Settings.Secure.getString(AppController.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            String res = "https://www.company.example/rest/V1/etc/profile-logout/" + android_id + "/1";
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(res, token, "GET", null);
        }

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final void onPostExecute(final ApiResponseModel responseObject) {
            super.onPostExecute(responseObject);
            loadingDialog.dismiss();
            if (responseObject != null) {
                try {
                    Object json = new JSONTokener(responseObject.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    if (responseObject.statusCode == 504)
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    else if (responseObject.statusCode == 401)
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    else if (json instanceof JSONObject) {
                        JSONObject serverdata = new JSONObject(responseObject.responseMessage);
                        String message = serverdata.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray responseServer = new JSONArray(responseObject.responseMessage);
                        // Only the first array element is read, and status 1 means success. An
                        // empty array makes getJSONObject(0) throw JSONException, which leads to
                        // the bad-request toast.
                        JSONObject object = responseServer.getJSONObject(0);
                        if (object.has("status") && object.getInt("status") == 1) {
                            // Keep the push token across the preference reset
                            String firebaseToken = AppUtils.getStringPref("firebaseAccessToken");
                            Boolean isFirebaseTokenUpdated = AppUtils.getBooleanPref("is_firebase_token_updated");
                            // clearAllPrefs wipes everything, including the customer token. The
                            // two push-token values must therefore be read before the wipe and
                            // written back after it.
                            AppUtils.clearAllPrefs();
                            AppUtils.putStringPref("firebaseAccessToken", firebaseToken);
                            AppUtils.putBooleanPref("is_firebase_token_updated", isFirebaseTokenUpdated);

                            Intent signUpPage = new Intent(getActivity(), LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the task, so Back cannot
                            // return to signed-in screens. The host activity is finished as well.
                            signUpPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(signUpPage);
                            getActivity().finish();
                        }
                        // The message is toasted whether or not the status was 1, using the
                        // context stored in onAttach.
                        if (object.has("message"))
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    // Every parsed outcome returns here. Only a JSONException falls through to the
                    // bad-request toast, while any other exception is printed and swallowed.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else if (responseObject != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Renders one checkable row per visible language name and handles row clicks itself rather
     * than through the ListView. It is an inner class so it can reach languageDialog and
     * getActivity of the fragment.
     */
    public final class LanguageAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        private final Context context;
        private final String[] languageCodes, visibleLanguages;
        private final String selectedLanguage;

        public LanguageAdapter(Context context, String[] languageCodes, String[] visibleLanguages, String selectedLanguage) {
            // The row count comes from visibleLanguages, so every other array indexed by row
            // position must be at least that long.
            super(context, R.layout.dialog_text, visibleLanguages);
            this.context = context;
            this.visibleLanguages = visibleLanguages;
            this.selectedLanguage = selectedLanguage;
            this.languageCodes = languageCodes;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint({"ViewHolder", "InflateParams"})
            View rowView = inflater.inflate(R.layout.dialog_text, parent, false);
            CheckedTextView textView = rowView.findViewById(R.id.textDialog);
            textView.setText(visibleLanguages[position]);
            final boolean bChecked = textView.getText().toString().equalsIgnoreCase(selectedLanguage);
            textView.setChecked(bChecked);
            textView.setOnClickListener(this);
            textView.setTag(position);
            return rowView;
        }

        @Override
        public final void onClick(final View view) {
            // The tag set in getView gives the position. It indexes AppUtils.languageCodes, stored
            // as the locale, and this adapter's languageCodes, stored lower-cased as
            // prefer_language for ProfileLoadTask's URL. Both arrays must line up with the visible
            // list.
            int pos = Integer.parseInt(view.getTag().toString());
            AppUtils.putStringPref("prefer_language_locale", AppUtils.languageCodes[pos]);
            AppUtils.putStringPref("prefer_language", languageCodes[pos].toLowerCase());

            LanguageHelper languageHelper = AppController.languageHelper;
            // After applying the locale, the dialog is dismissed and SplashActivity starts in a
            // cleared new task. System.exit(0) then ends the process, so the app comes back up
            // under the new locale.
            languageHelper.setLocale(getActivity(), AppUtils.languageCodes[pos]);
            languageDialog.dismiss();
            Toast.makeText(context, context.getString(R.string.app_restart), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            System.exit(0);
        }
    }

    /**
     * Reads every phone number from the contacts provider on a background thread and keeps one
     * entry per distinct normalized number.
     */
    final class ContactsLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected final Boolean doInBackground(final Void[] params) {
            Boolean isProcessComplete = false;
            // No selection or sort order is given, so every phone row is read. fetchPhoneContacts
            // confirms the permission before this task is started.
            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactProjection, null, null, null);

            if (phones != null) {
                // Any exception while reading ends the loop early; the result then stays false and
                // the contact-error snackbar is shown.
                try {
                    contacts = new ArrayList<>();
                    Set<String> set = new HashSet<>();
                    while (phones.moveToNext()) {
                        int contactId = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim();
                        // Hyphens and whitespace are removed after trimming, so " 12-34 5" becomes
                        // "12345".
                        phoneNumber = phoneNumber.replaceAll("-|\\s", "");

                        // Skip numbers that were already added
                        if (phoneNumber != null && set.add(phoneNumber)) {
                            ContactModel contact = new ContactModel(contactId, name, phoneNumber);
                            contacts.add(contact);
                        }
                    }

                    // An empty phone book also returns false, which shows the contact-error
                    // snackbar.
                    if (contacts != null && !contacts.isEmpty())
                        isProcessComplete = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed in finally whether reading succeeds or fails.
                    phones.close();
                }
            }
            return isProcessComplete;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The card is disabled while loading so a second tap cannot start another task, and
            // onPostExecute re-enables it whatever the result.
            phoneBookContainer.setEnabled(false);
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            phoneBookContainer.setEnabled(true);
            if (result) {
                Log.e("TEST_LOG_MS_TOTAL", contacts.size() + " Contacts");
                int size = contacts.size();
                try {
                    // The dialog reports the number of distinct numbers kept, formatted into
                    // phone_book_dialog_msg. Both buttons only close it, and a failure to show it
                    // is printed and swallowed.
                    new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.phone_book))
                            .setMessage(String.format(getResources().getString(R.string.phone_book_dialog_msg), size))
                            .setPositiveButton(context.getResources().getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, final int which) {
                                    // No action on confirmation
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Snackbar.make(drawerLayout, getResources().getString(R.string.contact_error), Snackbar.LENGTH_SHORT).show();
        }
    }
}
