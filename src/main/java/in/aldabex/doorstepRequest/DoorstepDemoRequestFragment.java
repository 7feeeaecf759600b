/*
 * Runs a request form for a doorstep product demo: it loads a product list with the customer's
 * saved details, lets the user pick an address through chained state, district, tehsil and village
 * spinners, and posts the form. Each list comes from an AsyncTask inner class whose onPostExecute
 * parses a JSON array, puts a placeholder row with id "0" first, binds a new adapter and reselects
 * a stored id. Spinner listeners write the chosen ids into shared fields and start the next
 * level's load. onClick checks those fields and the text inputs in a fixed order before
 * DemoRequestSubmitTask sends them. onCreateView starts the product and state loads, and
 * onViewCreated may cover the form with a coming-soon fragment.
 */
package in.aldabex.doorstepRequest;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.databinding.DetailsFormBaseBinding;
import in.aldabex.common.adapters.DistrictAdapter;
import in.aldabex.common.adapters.StateAdapter;
import in.aldabex.common.adapters.TehsilAdapter;
import in.aldabex.common.adapters.VillageAdapter;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.DistrictModel;
import in.aldabex.common.models.StateModel;
import in.aldabex.common.models.TehsilModel;
import in.aldabex.common.models.VillageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.ComingSoonDialogFragment;
import in.aldabex.tractor.TractorDetailFragment;
import in.aldabex.tractor.TractorListFragment;
import in.aldabex.util.ApiRequester;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Is its own click listener so that the submit button's taps reach onClick. All inner tasks read
 * and write this fragment's fields directly.
 */
public class DoorstepDemoRequestFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used by the tasks for toasts, string resources and list adapters.
     */
    private Context context;

    /**
     * Taken from the hosting activity rather than this layout, and used as the anchor view for
     * every Snackbar in this class.
     */
    DrawerLayout drawerLayout;
    private TextView headingLabel;

    /**
     * These three labels show the chosen product's name, its MRP with a strike-through, and its
     * offer price.
     */
    private TextView cartItemLabel;
    private TextView priceLabel;
    private TextView offerPriceLabel;

    /**
     * Each location label's visibility is set after its list loads. Because the placeholder row is
     * added first, a loaded list always has at least one entry, so these branches hide the label.
     */
    private TextView stateLabel;
    private TextView districtLabel;
    private TextView tehsilLabel;
    private TextView villageLabel;

    private TextInputLayout firstNameLayout;
    private TextInputEditText firstNameField;
    private TextInputEditText lastNameField;
    private TextInputEditText mobileField;
    private TextInputEditText addressField;
    private TextInputEditText landmarkField;
    private TextInputEditText villageField;
    private TextInputEditText zipCodeField;

    ImageView tractorImage;
    private TextView submitButton;

    private Spinner stateSpinner;
    private Spinner districtSpinner;
    private Spinner tehsilSpinner;
    private Spinner villageSpinner;
    private Spinner tractorSpinner;

    private LoadingDialog loader;

    /**
     * Visible only while the chosen tehsil has no postcode of its own and a village must be picked
     * instead.
     */
    private FrameLayout villageFrame;
    private ConstraintLayout tractorImageContainer;

    /**
     * Each list backs one spinner, and index 0 is the placeholder once loaded. Listeners look up
     * rows by spinner position, so each list and its adapter must hold the same rows in the same
     * order.
     */
    ArrayList<StateModel> states = new ArrayList<>();
    ArrayList<DistrictModel> districts = new ArrayList<>();
    ArrayList<TehsilModel> tehsils = new ArrayList<>();
    ArrayList<DoorStepProductListModel> products = new ArrayList<>();
    ArrayList<VillageModel> villages = new ArrayList<>();
    StateAdapter stateAdapter;
    DistrictAdapter districtAdapter;
    TehsilAdapter tehsilAdapter;
    VillageAdapter villageAdapter;
    DoorStepProductAdapter productAdapter;

    /**
     * Holds the customer's saved postcode from DemoRequestLoadTask, which is copied into the zip
     * field.
     */
    String postcode = "";
    /**
     * Selected ids. An empty string means no choice, and the listeners reset an id to "" when the
     * placeholder is picked. DemoRequestLoadTask prefills them from the customer record, and the
     * load tasks use them to reselect a row.
     */
    private String selectedStateId = "";
    private String selectedDistrictId = "";
    private String selectedTehsilId = "";
    private String selectedVillageId = "";
    private String selectedVillagePostcode = "";
    String selectedProductId = "";

    /**
     * Set by the tehsil listener. When true, onClick requires a village id as well as a postcode.
     */
    private boolean villageRequired = false;
    /**
     * These come from the fragment arguments. tractorName preselects a product. framePage selects
     * where the success dialog's OK button goes (101 or 102). tractorId is passed to the detail
     * screen for page 102.
     */
    private String tractorName = "";
    int framePage;
    int tractorId = 0;

    /**
     * Inflates the form through data binding, then finds the views, reads the arguments, installs
     * the five spinner listeners and starts the first loads.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DetailsFormBaseBinding v = (DetailsFormBaseBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_doorstep_demo_request, container, false);
        View view=v.getRoot();

        headingLabel = view.findViewById(R.id.toolbarHeading);
        headingLabel.setText(R.string.doorstep_demo);

        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        tractorImageContainer = view.findViewById(R.id.doorestep_tractor_img_container);
        villageFrame = view.findViewById(R.id.villageFrame);
        tractorSpinner = view.findViewById(R.id.tractorSelectSpinner);
        stateSpinner = view.findViewById(R.id.stateSpinner);
        districtSpinner = view.findViewById(R.id.districSpinner);
        tehsilSpinner = view.findViewById(R.id.doorstepdemo_districspinnertehsil);
        villageSpinner = view.findViewById(R.id.doorstepdemo_districspinnervillage);

        firstNameField = view.findViewById(R.id.firstNameEditText);
        lastNameField = view.findViewById(R.id.lastNameEditText);
        mobileField = view.findViewById(R.id.mobileEditText);
        addressField = view.findViewById(R.id.addressEditText);
        landmarkField = view.findViewById(R.id.landmarkEditText);
        villageField = view.findViewById(R.id.villageEditText);
        zipCodeField = view.findViewById(R.id.zipCodeEditText);
        tractorImage = view.findViewById(R.id.tractorImage);
        cartItemLabel = view.findViewById(R.id.doorstepdemo_cartItemLabel);
        priceLabel = view.findViewById(R.id.doorstepdemo_priceLabel);
        offerPriceLabel = view.findViewById(R.id.doorstepdemo_offerPrice);
        submitButton = view.findViewById(R.id.submitRequestButton);
        submitButton.setOnClickListener(this);
        // Every task in this class calls show() on this one instance before it starts and
        // dismiss() when it finishes.
        loader = new LoadingDialog(getActivity());
        stateLabel = view.findViewById(R.id.selectStateTextView);
        districtLabel = view.findViewById(R.id.selectDistrictTextView);
        tehsilLabel = view.findViewById(R.id.selectTehsilTextView);
        villageLabel = view.findViewById(R.id.selectVillageTextView);
        firstNameLayout = view.findViewById(R.id.firstNameContainer);

        // Missing keys keep the defaults: an empty name, with page 0 and id 0. Page 0 sends the OK
        // button to the in-place reset branch.
        Bundle arguments = getArguments();
        if (arguments != null) {
            tractorName = arguments.getString("tractorName", "");
            framePage = arguments.getInt("frampage", 0);
            tractorId = arguments.getInt("tractorId", 0);
        }

        // Position 0 is the placeholder, so only later positions hold a real state. Picking one
        // stores its id and fetches that state's districts when AppUtils reports a network
        // connection.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    selectedStateId = states.get(position).getId();
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        new DistrictLoadTask(selectedStateId).execute();
                    } else {
                        AppUtils.showNoInternetDialog(getActivity());
                    }
                } else {
                    selectedStateId = "";
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the chosen district and fetches its tehsils, which replace the tehsil spinner's
        // list and adapter.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    selectedDistrictId = districts.get(position).getId();
                    new TehsilLoadTask(selectedDistrictId).execute();
                } else {
                    selectedDistrictId = "";
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A tehsil with its own postcode fills the zip field and hides the village picker. A
        // tehsil without one clears the zip field, loads its villages and makes a village choice
        // mandatory for submit.
        tehsilSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    selectedTehsilId = tehsils.get(position).getId();
                    String postCode = tehsils.get(position).getPost_code();

                    // The checks run in this order so that a null value gets past the two equals
                    // calls and is caught by the last test: both "null".equals(null) and
                    // "".equals(null) return false.
                    if ("null".equals(postCode) || "".equals(postCode) || postCode == null) {    //Just a check for "nullString" value of postCode
                        zipCodeField.setText("");
                        //No postCode found, so load Village List
                        new VillageLoadTask(selectedTehsilId).execute();
                        villageRequired = true;
                        villageFrame.setVisibility(View.VISIBLE);
                    } else {
                        zipCodeField.setText(postCode);
                        villageRequired = false;
                        villageFrame.setVisibility(View.GONE);
                    }
                } else {
                    // Picking the placeholder clears the tehsil id and the zip field, but leaves
                    // villageRequired and the village frame as they were.
                    selectedTehsilId = "";
                    zipCodeField.setText("");
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The chosen village's postcode becomes the zip field's text, so the postcode sent on
        // submit follows the village. Picking the placeholder blanks both the stored postcode and
        // the field.
        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    selectedVillageId = villages.get(position).getId();
                    selectedVillagePostcode = villages.get(position).getPost_code();
                    zipCodeField.setText(selectedVillagePostcode);
                } else {
                    selectedVillageId = "";
                    selectedVillagePostcode = "";
                    zipCodeField.setText(selectedVillagePostcode);
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A real product shows the image area and fills the name, the struck-through MRP, the
        // offer price and the image. It also sets selectedProductId, which onClick checks first.
        tractorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    tractorImageContainer.setVisibility(View.VISIBLE);
                    selectedProductId = products.get(position).getId();
                    String tractorName = products.get(position).getName();
                    cartItemLabel.setText(tractorName);
                    String price = products.get(position).getPrice();
                    // Sets the paint flags outright instead of adding to them, so this label gets
                    // only strike-through and anti-aliasing.
                    priceLabel.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    String offerPrice = products.get(position).getFinal_price();

                    // Prices come as decimal strings and are cut to whole units by intValue, so
                    // "45999.99" shows as 45999. Text that cannot be parsed as a number becomes 0.
                    int intPrice = 0;
                    if (offerPrice != null) {


                        int intOfferPrice = 0;
                        try {
                            Double fullPrice = Double.parseDouble(offerPrice);

                            Double val = new Double(fullPrice);

                            intOfferPrice = val.intValue();
                        } catch (NumberFormatException e) {
                            intOfferPrice = 0;
                        }
                        // Shows the rupee sign, the whole-number offer price and the localized
                        // offer caption, for example "₹ 45999 " followed by that caption.
                        offerPriceLabel.setText("\u20B9 " + intOfferPrice + " " + context.getResources().getString(R.string.offer_price));
                    }

                    try {
                        Double fullPrice = Double.parseDouble(price);
                        Double val = new Double(fullPrice);

                        intPrice = val.intValue();
                    } catch (NumberFormatException e) {
                        intPrice = 0;
                    }

                    // The MRP shows with a plain "MRP " prefix, for example "MRP 52000", and the
                    // paint flags above draw it struck through.
                    priceLabel.setText("MRP " + intPrice);


                    String filename = products.get(position).getImage();

                    // Picasso loads the product's image address into the image view and shows the
                    // placeholder drawable until it arrives. No callback is passed.
                    Picasso.get().load(filename)
                            .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(getActivity(), R.drawable.placeholder))
                            .into(tractorImage, null);
                } else {
                    // Picking the placeholder hides the image area and clears the product id and
                    // name, so onClick will ask for a product.
                    tractorImageContainer.setVisibility(View.GONE);
                    selectedProductId = "";
                    cartItemLabel.setText("");
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // execute() runs AsyncTasks one after another on the library's serial executor. The
        // product and customer load therefore finishes before the state load starts, and
        // selectedStateId is already filled when the states arrive and get reselected. Keep this
        // order.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new DemoRequestLoadTask().execute();
            new StateLoadTask("1").execute();
        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }

        return view;
    }


    /**
     * Keeps the context for the tasks, which use it after their network work finishes.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * Runs after the view exists and after onCreateView has started its loads.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Step: 1. Check for Tractor Product
        int isTractorProductAvailable = AppUtils.getIntPref("tractor_product_available");

        // A stored value of 0 means the product type is not offered. The form is then covered by
        // the coming-soon fragment instead of being used.
        if(isTractorProductAvailable == 0) {
            //Step: 2. - Coming Soon Page for Tractor
            int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();

            // Pops the top back-stack entry only when one exists, then adds the coming-soon
            // fragment to the shared container on its own back-stack entry.
            if (count > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            ComingSoonDialogFragment fragment = new ComingSoonDialogFragment();
            ((androidx.appcompat.app.AppCompatActivity)context).getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(ComingSoonDialogFragment.class.getName())
                    .commit();
        }
    }

    /**
     * Sends the filled form in the background and turns the server's reply into a success dialog,
     * a message or an error toast.
     */
    final class DemoRequestSubmitTask extends AsyncTask<Object, Object, ApiResponseModel> {
        @Override
        protected final void onPreExecute() {
            loader.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Object[] voids) {
            return postDemoRequest();
        }

        /**
         * Builds {"demo_request": {...}} from the selected ids and the current field text, and
         * sends it as a POST through AppUtils.openApiConnection with the customer token. The
         * status code and response text are returned in an ApiResponseModel. Failures become
         * synthetic statuses, and the finally block always closes the connection.
         */
        private ApiResponseModel postDemoRequest() {
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            // The language segment of the path comes from the stored "prefer_language" preference,
            // so the reply's messages can follow that setting.
            String api = "https://www.farmstore.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-doorstep-demo-save";
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();

            HttpURLConnection connection = null;
            JSONObject object = new JSONObject();
            JSONObject requestJson = new JSONObject();
            try {
                try {
                    requestJson.put("product_id", selectedProductId);
                    requestJson.put("firstname", firstNameField.getText().toString());
                    requestJson.put("lastname", lastNameField.getText().toString());
                    requestJson.put("mobile_number", mobileField.getText().toString());
                    requestJson.put("street", addressField.getText().toString());
                    requestJson.put("state", selectedStateId);
                    requestJson.put("city", selectedDistrictId);

                    requestJson.put("tehsil", selectedTehsilId);
                    requestJson.put("village", selectedVillageId);

                    // The postcode is read from the zip field, not from a stored value. It
                    // therefore carries whatever the tehsil or village listener wrote there, or
                    // the user's own edits.
                    requestJson.put("postcode", zipCodeField.getText().toString());
                    requestJson.put("landmark", landmarkField.getText().toString());

                    object.put("demo_request", requestJson);
                    AppUtils.logDebug();

                    connection = (HttpURLConnection) AppUtils.openApiConnection("POST", api, token, "application/json; charset=UTF-8", AppUtils.encodeAsQuery(object));
                    apiResponseModel.statusCode = connection.getResponseCode();
                    // Only status 200 reads the normal input stream. Every other status reads the
                    // error stream, so server error bodies still reach onPostExecute.
                    apiResponseModel.responseMessage = AppUtils.readStreamToString(connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());
                } catch (SocketTimeoutException | ConnectTimeoutException e) {
                    e.printStackTrace();
                    // 504 is the marker onPostExecute checks first to show the localized timeout
                    // toast. Either timeout type maps to it.
                    apiResponseModel.statusCode = 504;
                    apiResponseModel.responseMessage = getResources().getString(R.string.connection_timeout);
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    // Any other JSON or IO failure becomes status 400 with the exception message.
                    // String.valueOf turns a null message into "null", which onPostExecute parses
                    // as JSON null and reports with the generic bad-request toast.
                    apiResponseModel.statusCode = 400;
                    apiResponseModel.responseMessage = String.valueOf(e.getMessage());
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return apiResponseModel;
        }

        /**
         * Checks the reply in this order: timeout status, then 401 (session expired), then a JSON
         * object read as an error message, then a JSON array holding the result, and otherwise a
         * generic error toast.
         */
        @Override
        protected final void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            loader.dismiss();
            if (apiResponseModel != null) {
                try {
                    // nextValue reads only the first JSON value to decide between object and
                    // array. Plain text becomes a String and falls through to the generic toast.
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        String exceptionMessage = new JSONObject(apiResponseModel.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, exceptionMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, exceptionMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONObject responeJsonObj = new JSONArray(apiResponseModel.responseMessage).getJSONObject(0);

                        int status = responeJsonObj.optInt("status");
                        String message = responeJsonObj.optString("message");

                        // On success both "message" and "response_message" must exist, because
                        // getString throws on a missing key and the catch turns that into the
                        // bad-request toast.
                        if (status == 1) {
                            String msg = responeJsonObj.getString("message");
                            String response_message = responeJsonObj.getString("response_message");

                            // The dialog cannot be cancelled, so its OK button is the only way to
                            // close it and run the follow-up navigation.
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.dialogue_doorstep_demo_screen_request);

                            TextView tvreqsubmit = dialog.findViewById(R.id.requestSubmittedLabel);
                            TextView tvreqsubmitDes = dialog.findViewById(R.id.requestSubmittedDescription);
                            tvreqsubmit.setText(msg);
                            tvreqsubmitDes.setText(response_message);

                            TextView tvreqsubmitOK = dialog.findViewById(R.id.requestSubmittedok);
                            tvreqsubmitOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Page 101 opens the tractor list and page 102 opens the
                                    // detail screen for tractorId, for example 57 becomes "57".
                                    // Each is added over the current screen on its own back-stack
                                    // entry. Any other page resets the form in place.
                                    if (framePage == 101) {

                                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, TractorListFragment.newInstance("203"))
                                                .addToBackStack(TractorListFragment.class.getName()).commit();

                                    } else if (framePage == 102) {

                                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, TractorDetailFragment.newInstance(tractorId + ""))
                                                .addToBackStack(TractorDetailFragment.class.getName()).commit();
                                    } else {
                                        // Clears the image and the product id, then reloads
                                        // products, customer details and states. The product
                                        // spinner gets a new adapter and is reselected by
                                        // tractorName, and the text fields are refilled from the
                                        // customer record.
                                        tractorImage.setImageBitmap(null);
                                        selectedProductId = "";
                                        if (AppUtils.isNetworkAvailable(getActivity())) {
                                            new DemoRequestLoadTask().execute();
                                            new StateLoadTask("1").execute();
                                        } else {
                                            AppUtils.showNoInternetDialog(getActivity());
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks the form in a fixed order, and the else-if chain stops at the first failure, so one
     * tap reports one problem. Ids are read from the fields that the listeners and the prefill
     * set, not from the spinners.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitRequestButton) {
            boolean valid = true;

            // "0" is the placeholder row's id and "" is a cleared choice. equalsIgnoreCase returns
            // false for a null argument, so the null test last in the line is still reached
            // without an exception.
            if ("".equalsIgnoreCase(selectedProductId) || "0".equalsIgnoreCase(selectedProductId) || selectedProductId == null) {
                Snackbar.make(drawerLayout, getResources().getString(R.string.heading_select_tractor), Snackbar.LENGTH_SHORT).show();
                valid = false;
            } else if (firstNameField.getText().toString().trim().isEmpty()) {
                firstNameField.setError(getResources().getString(R.string.firstname));
                firstNameField.requestFocus();
                valid = false;
            } else if (lastNameField.getText().toString().trim().equals("")) {
                lastNameField.setError(getResources().getString(R.string.lastname));
                lastNameField.requestFocus();
                valid = false;
            } else if (mobileField.getText().toString().trim().length() != 10) {
                mobileField.requestFocus();
                mobileField.setError(getResources().getString(R.string.mobile_ten_digit));
                valid = false;
            } else if (addressField.getText().toString().trim().equals("")) {
                addressField.requestFocus();
                addressField.setError(getResources().getString(R.string.addressname));
                valid = false;


            } else if ("".equalsIgnoreCase(selectedStateId) || "0".equalsIgnoreCase(selectedStateId) || selectedStateId == null) {
                Snackbar.make(drawerLayout, getResources().getString(R.string.selectstate), Snackbar.LENGTH_SHORT).show();
                valid = false;
            } else if ("".equalsIgnoreCase(selectedDistrictId) || "0".equalsIgnoreCase(selectedDistrictId) || selectedDistrictId == null) {
                Snackbar.make(drawerLayout, getResources().getString(R.string.selectdistrict), Snackbar.LENGTH_SHORT).show();
                valid = false;
            } else if ("".equalsIgnoreCase(selectedTehsilId) || "0".equalsIgnoreCase(selectedTehsilId) || selectedTehsilId == null) {
                Snackbar.make(drawerLayout, getResources().getString(R.string.selectehsil), Snackbar.LENGTH_SHORT).show();
                valid = false;
            } else if (villageRequired) {
                if ("".equalsIgnoreCase(selectedVillageId) || "0".equalsIgnoreCase(selectedVillageId) || selectedVillageId == null) {
                    Snackbar.make(drawerLayout, getResources().getString(R.string.selectvillage), Snackbar.LENGTH_SHORT).show();
                    valid = false;
                } else if (zipCodeField.getText().toString().trim().equals("")) {
                    zipCodeField.requestFocus();
                    zipCodeField.setError(getResources().getString(R.string.pincode));
                    valid = false;
                }
            } else if (zipCodeField.getText().toString().trim().equals("")) {
                zipCodeField.requestFocus();
                zipCodeField.setError(getResources().getString(R.string.pincode));
                valid = false;
            } else {
                valid = true;
            }

            // The form is sent only after every check passes and a network connection is reported.
            // Otherwise the no-internet dialog is shown.
            if (valid) {



                if (AppUtils.isNetworkAvailable(getActivity())) {
                    new DemoRequestSubmitTask().execute();
                } else {
                    AppUtils.showNoInternetDialog(getActivity());
                }
            }
        }

    }


    /**
     * Fetches the villages of one tehsil and rebuilds the village spinner. Started by the tehsil
     * listener only when that tehsil has no postcode.
     */
    final class VillageLoadTask extends AsyncTask<Object, Object, ApiResponseModel> {
        private String tehsilId;

        /**
         * Keeps the tehsil id given at creation, so a later change to selectedTehsilId does not
         * change this request.
         */
        public VillageLoadTask(String tehsilId) {
            this.tehsilId = tehsilId;
        }

        @Override
        protected final void onPreExecute() {
            loader.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Object[] voids) {
            // The tehsil id is added to the query string exactly as stored. The language segment
            // comes from the same preference as the other requests.
            String url = "https://www.farmstore.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-get-villages?tehsil_id=" + tehsilId;
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected final void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            loader.dismiss();
            // Uses the same reply order as the submit task: timeout, expired session, error
            // object, then the expected array of rows.
            if (apiResponseModel != null) {
                try {
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        String exceptionMessage = new JSONObject(apiResponseModel.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, exceptionMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, exceptionMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(apiResponseModel.responseMessage);

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<VillageModel>>() {
                        }.getType();
                        // Gson maps the array onto VillageModel rows and replaces the list object.
                        // The village listener then reads from this new list.
                        villages = gson.fromJson(jsonArray.toString(), listType);

                        // An empty result shows a message but still builds the spinner, which then
                        // holds only the placeholder.
                        if (villages.size() <= 0) {
                            Snackbar.make(drawerLayout, getResources().getString(R.string.no_village_item_message), Snackbar.LENGTH_SHORT).show();
                        }
                        // The placeholder takes index 0 with id "0" and an empty postcode. The
                        // listener treats position 0 as no choice, and onClick rejects id "0".
                        VillageModel line = new VillageModel();
                        line.setId("0");
                        line.setVillage_name(context.getString(R.string.select_village));
                        line.setPost_code("");

                        villages.add(0, line);

                        villageAdapter = new VillageAdapter(context, villages);
                        villageSpinner.setAdapter(villageAdapter);

                        if (villages.size() > 0) {
                            villageLabel.setVisibility(View.GONE);
                        } else {
                            villageLabel.setVisibility(View.VISIBLE);
                        }

                        // Reselects the stored village id by a linear scan, where the last match
                        // wins. For example a stored "12" found at index 3 selects row 3, whose
                        // postcode the listener copies to the zip field. With no match the
                        // placeholder stays selected.
                        if (!"".equalsIgnoreCase(selectedVillageId) && !"null".equalsIgnoreCase(selectedVillageId) && selectedVillageId != null) {
                            int pos = 0;
                            for (int i = 0; i < villages.size(); i++) {
                                if (villages.get(i).getId().equals(selectedVillageId)) {
                                    pos = i;
                                }
                            }
                            villageSpinner.setSelection(pos);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the tehsils of one district and rebuilds the tehsil spinner. Selecting a tehsil then
     * decides between its own postcode and a village lookup.
     */
    final class TehsilLoadTask extends AsyncTask<Object, Object, ApiResponseModel> {
        private String districtId;

        public TehsilLoadTask(String districtId) {
            this.districtId = districtId;
        }

        @Override
        protected final void onPreExecute() {
            loader.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Object[] voids) {
            // The district id is added to the query string as given at creation.
            String url = "https://www.farmstore.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-get-tehsils?district_id=" + districtId;
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected final void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            loader.dismiss();
            if (apiResponseModel != null) {
                try {
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        String exceptionMessage = new JSONObject(apiResponseModel.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, exceptionMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, exceptionMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        // The tehsil listener later reads each row's post_code to decide whether a
                        // village is needed.
                        JSONArray jsonArray = new JSONArray(apiResponseModel.responseMessage);

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<TehsilModel>>() {
                        }.getType();
                        tehsils = gson.fromJson(jsonArray.toString(), listType);

                        if (tehsils.size() <= 0) {
                            Snackbar.make(drawerLayout, getResources().getString(R.string.no_tehsil_item_message), Snackbar.LENGTH_SHORT).show();
                        }
                        // The placeholder has no postcode set. It is never read, because the
                        // listener handles position 0 before looking at post_code.
                        TehsilModel line = new TehsilModel();
                        line.setId("0");
                        line.setName(context.getString(R.string.select_tehsil));

                        tehsils.add(0, line);

                        tehsilAdapter = new TehsilAdapter(context, tehsils);
                        tehsilSpinner.setAdapter(tehsilAdapter);

                        if (tehsils.size() > 0) {
                            tehsilLabel.setVisibility(View.GONE);
                        } else {
                            tehsilLabel.setVisibility(View.VISIBLE);
                        }

                        // Reselecting a stored tehsil makes the tehsil listener fill the postcode
                        // or load villages. This continues the chain that restores a prefilled
                        // address.
                        if (!"".equalsIgnoreCase(selectedTehsilId) && !"null".equalsIgnoreCase(selectedTehsilId) && selectedTehsilId != null) {
                            int pos = 0;
                            for (int i = 0; i < tehsils.size(); i++) {
                                if (tehsils.get(i).getId().equals(selectedTehsilId)) {
                                    pos = i;
                                }
                            }
                            tehsilSpinner.setSelection(pos);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the districts of one state and rebuilds the district spinner. Started by the state
     * listener.
     */
    final class DistrictLoadTask extends AsyncTask<Object, Object, ApiResponseModel> {
        private String stateId;

        public DistrictLoadTask(String stateId) {
            this.stateId = stateId;
        }

        @Override
        protected final void onPreExecute() {
            loader.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Object[] voids) {
            String url = "https://www.farmstore.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-get-districts?state_id=" + stateId;
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected final void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            loader.dismiss();
            if (apiResponseModel != null) {
                try {
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        String exceptionMessage = new JSONObject(apiResponseModel.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, exceptionMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, exceptionMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(apiResponseModel.responseMessage);

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<DistrictModel>>() {
                        }.getType();
                        // Replaces the district list, so positions the district listener reads now
                        // refer to the new rows.
                        districts = gson.fromJson(jsonArray.toString(), listType);

                        if (districts.size() <= 0) {
                            Snackbar.make(drawerLayout, getResources().getString(R.string.no_district_item_message), Snackbar.LENGTH_SHORT).show();
                        }
                        DistrictModel line = new DistrictModel();
                        line.setId("0");
                        line.setName(context.getString(R.string.select_district));

                        districts.add(0, line);

                        districtAdapter = new DistrictAdapter(context, districts);
                        districtSpinner.setAdapter(districtAdapter);

                        if (districts.size() > 0) {
                            districtLabel.setVisibility(View.GONE);
                        } else {
                            districtLabel.setVisibility(View.VISIBLE);
                        }

                        // A matched stored district is selected, and its listener then loads that
                        // district's tehsils. With no match the placeholder stays and the tehsil
                        // spinner keeps its old rows.
                        if (!"".equalsIgnoreCase(selectedDistrictId) && !"null".equalsIgnoreCase(selectedDistrictId) && selectedDistrictId != null) {
                            int pos = 0;
                            for (int i = 0; i < districts.size(); i++) {
                                if (districts.get(i).getId().equals(selectedDistrictId)) {
                                    pos = i;
                                }
                            }
                            districtSpinner.setSelection(pos);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the states of one country. Both callers pass "1", and each run rebuilds the state
     * spinner.
     */
    final class StateLoadTask extends AsyncTask<Object, Object, ApiResponseModel> {
        private String countryId;

        public StateLoadTask(String countryId) {
            this.countryId = countryId;
        }

        @Override
        protected final void onPreExecute() {
            loader.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Object[] voids) {
            // The country id is put into the query string as given.
            String url = "https://www.farmstore.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-get-states?country_id=" + countryId;
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected final void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            loader.dismiss();
            if (apiResponseModel != null) {
                try {
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        String exceptionMessage = new JSONObject(apiResponseModel.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, exceptionMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, exceptionMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(apiResponseModel.responseMessage);

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<StateModel>>() {
                        }.getType();
                        states = gson.fromJson(jsonArray.toString(), listType);

                        if (states.size() <= 0) {
                            Snackbar.make(drawerLayout, getResources().getString(R.string.no_states_item_message), Snackbar.LENGTH_SHORT).show();
                        }
                        // The state placeholder also has an empty code, so each row the adapter
                        // gets has every field set.
                        StateModel line = new StateModel();
                        line.setId("0");
                        line.setName(context.getString(R.string.select_state));
                        line.setCode("");

                        states.add(0, line);

                        stateAdapter = new StateAdapter(context, states);
                        stateSpinner.setAdapter(stateAdapter);

                        if (states.size() > 0) {
                            stateLabel.setVisibility(View.GONE);
                        } else {
                            stateLabel.setVisibility(View.VISIBLE);
                        }
                        // Reselection only happens if selectedStateId already holds a value when
                        // the states arrive. Its listener then loads districts, which starts the
                        // district, tehsil and village chain for a prefilled address.
                        if (!"".equalsIgnoreCase(selectedStateId) && !"null".equalsIgnoreCase(selectedStateId) && selectedStateId != null) {
                            int pos = 0;
                            for (int i = 0; i < states.size(); i++) {
                                if (states.get(i).getId().equals(selectedStateId)) {
                                    pos = i;
                                }
                            }
                            stateSpinner.setSelection(pos);
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the orderable products and the customer's saved details in one reply. It fills the
     * product spinner and the text fields, and stores the location ids that the later loads
     * reselect.
     */
    final class DemoRequestLoadTask extends AsyncTask<Object, Object, ApiResponseModel> {
        public DemoRequestLoadTask() {
        }

        @Override
        protected final void onPreExecute() {
            loader.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Object[] voids) {
            // Uses no parameters; the token alone identifies whose details come back.
            String url = "https://www.farmstore.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-doorstep-demo-request";
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected final void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            loader.dismiss();
            if (apiResponseModel != null) {
                try {
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        String exceptionMessage = new JSONObject(apiResponseModel.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, exceptionMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, exceptionMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(apiResponseModel.responseMessage);

                        // Only the first array element is used. JsonHelper maps it onto
                        // DoorStepModel, which holds the product list and the customer record.
                        JSONObject responeJsonObj = jsonArray.getJSONObject(0);

                        JsonHelper jsonHelper = new JsonHelper();
                        DoorStepModel doorStepModel = (DoorStepModel) jsonHelper.parseToModel(responeJsonObj.toString(), DoorStepModel.class);

                        // A missing model or an empty product list shows a message. The spinner is
                        // still rebuilt whenever a product list exists, even an empty one.
                        if (doorStepModel == null || doorStepModel.getProduct() == null || doorStepModel.getProduct().size() <= 0) {
                            Snackbar.make(drawerLayout, getResources().getString(R.string.no_states_item_message), Snackbar.LENGTH_SHORT).show();
                        }

                        // The fields are filled only when the model and its product list exist.
                        // Without them the products and stored ids stay as they were.
                        if (doorStepModel != null && doorStepModel.getProduct() != null) {
                            products = doorStepModel.getProduct();

                            DoorStepProductListModel doorStepProductListModel = new DoorStepProductListModel();
                            doorStepProductListModel.setId("0");
                            doorStepProductListModel.setName(context.getResources().getString(R.string.heading_select_tractor));

                            // The placeholder at index 0 has id "0", which both the product
                            // listener and onClick treat as no product.
                            products.add(0, doorStepProductListModel);
                            productAdapter = new DoorStepProductAdapter(context, products);
                            tractorSpinner.setAdapter(productAdapter);

                            // tractorName defaults to "" and is never null here. A name matching
                            // no product leaves position 0, so only a name passed in the arguments
                            // preselects a product, and the last matching row wins.
                            if (tractorName != null) {
                                int pos = 0;
                                for (int i = 0; i < products.size(); i++) {
                                    if (products.get(i).getName().equals(tractorName)) {
                                        pos = i;
                                    }
                                }
                                tractorSpinner.setSelection(pos);
                            }
                            String firstname = doorStepModel.getCustomer().getFirstname();
                            String lastname = doorStepModel.getCustomer().getLastname();
                            String mobile_number = doorStepModel.getCustomer().getMobile_number();
                            String street = doorStepModel.getCustomer().getStreet();

                            // These ids drive reselection once their lists load. onClick also
                            // checks these fields directly, so a prefilled id counts as a choice
                            // even before its spinner shows it.
                            selectedStateId = doorStepModel.getCustomer().getState_id();
                            selectedDistrictId = doorStepModel.getCustomer().getDistrict_id();
                            selectedTehsilId = doorStepModel.getCustomer().getTehsil_id();
                            selectedVillageId = doorStepModel.getCustomer().getVillage_id();
                            postcode = doorStepModel.getCustomer().getPostcode();

                            firstNameField.setText(firstname);
                            lastNameField.setText(lastname);
                            mobileField.setText(mobile_number);
                            addressField.setText(street);
                            landmarkField.setText(doorStepModel.getCustomer().getLandmark());

                            // The saved postcode fills the zip field for now. A later tehsil or
                            // village selection overwrites or clears it.
                            zipCodeField.setText(postcode);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
