/*
 * Builds the cart checkout screen: it shows the saved address, lists the cart items and order
 * totals, and enables the proceed button only once the required checkout steps are recorded as
 * done in preferences. When the stored address is a shipping address and a customer token exists,
 * QuoteUpdateTask PUTs the customer onto the cart quote, and a JSON array reply chains
 * CheckoutListTask, which GETs the checkout detail and fills the screen. Otherwise only the
 * add-address button is offered. Each step card opens its own fragment, added over this one in the
 * shared container with a back-stack entry, so back returns here.
 */
package in.aldabex.cart;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.address.EditAddressFragment;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.TotalSegmentModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.profile.ProfileEditFragment;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the click listener for every tappable view on the screen; onClick dispatches on the view
 * id.
 */
public class CartCheckoutFragment extends Fragment implements View.OnClickListener {
    DrawerLayout drawerLayout;
    LoadingDialog progressDialog;
    private Context context;
    private TextView toolbarHeading, nameLabel, addNewAddressButton, fullAddressText, totalAmountButton, proceedButton;
    private String tag = CartCheckoutFragment.class.getSimpleName();
    /**
     * Set in onCreateView; onViewCreated starts network work only when this is non-blank after
     * trimming.
     */
    String customerToken = "";
    private RecyclerView cartSummaryList;
    /**
     * Replaced by the object parsed in CheckoutListTask.onPostExecute; the default instance is
     * never shown.
     */
    private CheckoutDetailModel checkoutDetail = new CheckoutDetailModel();
    /**
     * Reassigned from the checkout detail, then edited in place: giftwrapping rows removed, the
     * customer balance row moved, and cart item rows inserted at the front.
     */
    private ArrayList<TotalSegmentModel> totalSegments = new ArrayList<>();
    private ArrayList<CartItemModel> cartItems = new ArrayList<>();
    private CardView shippingMethodContainer, kycContainer, tractorExchangeContainer, loanApplicationContainer, tractorInsuranceContainer, summaryContainer;
    private ImageView shippingMethodArrowIcon, editAddressIcon, kycArrowIcon, tractorExchangeArrowIcon, loanApplicationArrowIcon, tractorInsuranceArrowIcon;
    /**
     * Chooses between the full checkout layout and the add-new-address-only layout in
     * onViewCreated.
     */
    private boolean isShippingAddress;

    /**
     * Copies the token and the shipping-address flag from preferences into the arguments at
     * creation time, so the fragment keeps those values if the system recreates it.
     */
    public static CartCheckoutFragment newInstance() {
        CartCheckoutFragment myFragment = new CartCheckoutFragment();
        Bundle args = new Bundle();
        args.putString("customer_token", AppUtils.getStrippedToken("customer_token"));
        args.putBoolean("is_shipping_address", AppUtils.getBooleanPref("address_is_shipping"));
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Reads the values newInstance stored; with no arguments, as when the fragment is built
     * through its constructor, it reads the same preferences directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View contentsView = inflater.inflate(R.layout.fragment_cart_checkout, container, false);
        toolbarHeading = contentsView.findViewById(R.id.toolbarHeading);
        if (toolbarHeading != null) {
            toolbarHeading.setText(getString(R.string.checkout_heading));
        }

        if ((getArguments() != null)) {
            customerToken = getArguments().getString("customer_token");
            isShippingAddress = getArguments().getBoolean("is_shipping_address", false);
        } else {
            customerToken = AppUtils.getStrippedToken("customer_token");
            isShippingAddress = AppUtils.getBooleanPref("address_is_shipping");
        }

        return contentsView;
    }

    /**
     * Keeps the host context for the loading dialog, toasts, the adapter and the tasks, which all
     * run after attachment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppUtils.noOpB();
        AppUtils.noOpA();
        AppUtils.noOpA();

        // The drawer layout is looked up in the host activity and used as the anchor view for
        // every snackbar on this screen.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        progressDialog = new LoadingDialog(context);
        cartSummaryList = view.findViewById(R.id.cartSummartList);
        totalAmountButton = view.findViewById(R.id.totalAmountButton);
        proceedButton = view.findViewById(R.id.proceedButton);
        addNewAddressButton = view.findViewById(R.id.addNewAddressButton);
        editAddressIcon = view.findViewById(R.id.editAddressIcon);
        fullAddressText = view.findViewById(R.id.fullAdressText);
        nameLabel = view.findViewById(R.id.nameLabel);
        shippingMethodContainer = view.findViewById(R.id.shippingMethodContainer);
        kycContainer = view.findViewById(R.id.kycContainer);
        tractorExchangeContainer = view.findViewById(R.id.tractorExchangeContainer);
        loanApplicationContainer = view.findViewById(R.id.loanApplicationContainer);
        tractorInsuranceContainer = view.findViewById(R.id.tractorInsuranceContainer);
        summaryContainer = view.findViewById(R.id.summaryContainer);
        shippingMethodArrowIcon = view.findViewById(R.id.shippingMethodArrowIcon);
        kycArrowIcon = view.findViewById(R.id.kycArrowIcon);
        tractorExchangeArrowIcon = view.findViewById(R.id.tractorExchangeArrowIcon);
        loanApplicationArrowIcon = view.findViewById(R.id.loanApplicationArrowIcon);
        tractorInsuranceArrowIcon = view.findViewById(R.id.tractorInsuranceArrowIcon);

        // Proceed starts gray and with no listener; only CheckoutListTask.onPostExecute recolours
        // it and attaches this fragment as its listener once the step checks pass.
        proceedButton.setBackgroundColor(getResources().getColor(R.color.gray));
        proceedButton.setOnClickListener(null);
        // Registered in both branches, though the else branch hides the icon.
        editAddressIcon.setOnClickListener(this);

        // A shipping address is required before quote and totals can be loaded; without one the
        // user is sent to create an address instead.
        if (isShippingAddress) {
            nameLabel.setText(AppUtils.getStringPref("address_customer_first_name") + " " + AppUtils.getStringPref("address_customer_last_name"));
            fullAddressText.setText(AppUtils.buildAddressText(true));
            summaryContainer.setVisibility(View.VISIBLE);
            editAddressIcon.setVisibility(View.VISIBLE);

            // The cards get listeners here, but CheckoutListTask decides which of them to make
            // visible from the checkout detail flags.
            shippingMethodContainer.setOnClickListener(this);
            kycContainer.setOnClickListener(this);
            tractorExchangeContainer.setOnClickListener(this);
            loanApplicationContainer.setOnClickListener(this);
            tractorInsuranceContainer.setOnClickListener(this);

            // Only QuoteUpdateTask is started here; CheckoutListTask runs only if the quote update
            // replies with a JSON array.
            if (!customerToken.trim().isEmpty()) {
                new QuoteUpdateTask().execute();
            } else {
                // With a blank token nothing is loaded, so the summary stays empty and proceed
                // stays disabled.
                Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
                AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
            }
        } else {
            // Hides every address and summary view so that only the add-address button can move
            // the flow forward.
            shippingMethodContainer.setVisibility(View.GONE);
            summaryContainer.setVisibility(View.GONE);
            editAddressIcon.setVisibility(View.GONE);
            nameLabel.setVisibility(View.GONE);
            fullAddressText.setVisibility(View.GONE);

            addNewAddressButton.setVisibility(View.VISIBLE);
            addNewAddressButton.setOnClickListener(this);

            proceedButton.setBackgroundColor(getResources().getColor(R.color.gray));
            proceedButton.setOnClickListener(null);
        }
    }

    /**
     * The proceed case is reachable only after CheckoutListTask has attached the listener to that
     * button.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle;
        Fragment fragment;
        switch (view.getId()) {
            // An address id of 0 together with call_from_checkout asks the editor for a new
            // address in checkout mode.
            case R.id.addNewAddressButton:
                bundle = new Bundle();
                bundle.putInt("addressId", 0);
                bundle.putBoolean("call_from_checkout", true);

                fragment = new EditAddressFragment();
                fragment.setArguments(bundle);
                // The top back-stack entry is popped first, so the editor takes the place of
                // whatever fragment sits on top instead of piling on it; both the pop and the
                // following commit are queued, and they run in that order.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                // Uses add rather than replace, so this fragment stays in the container underneath
                // the editor.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(EditAddressFragment.class.getName()).commit();
                break;
            case R.id.editAddressIcon:
                bundle = new Bundle();
                // Passes the saved address id so the profile editor opens that existing address,
                // again in checkout mode.
                bundle.putInt("addressId", AppUtils.getIntPref("address_id"));
                bundle.putBoolean("call_from_checkout", true);

                fragment = new ProfileEditFragment();
                fragment.setArguments(bundle);
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(ProfileEditFragment.class.getName()).commit();
                break;
            // Each step card adds its fragment above this one with a back-stack entry, leaving
            // this screen in place to return to.
            case R.id.shippingMethodContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new ShippingMethodFragment()).addToBackStack(ShippingMethodFragment.class.getName()).commit();
                break;
            case R.id.kycContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new KycUploadFragment()).addToBackStack(KycUploadFragment.class.getName()).commit();
                break;
            case R.id.tractorExchangeContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new TractorExchangeFragment()).addToBackStack(TractorExchangeFragment.class.getName()).commit();
                break;
            case R.id.loanApplicationContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new LoanCheckoutFragment()).addToBackStack(LoanCheckoutFragment.class.getName()).commit();
                break;
            case R.id.tractorInsuranceContainer:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new TractorInsuranceFragment()).addToBackStack(TractorInsuranceFragment.class.getName()).commit();
                break;
            // Opens payment; this is reachable only after CheckoutListTask has enabled the button.
            case R.id.proceedButton:
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new CartPaymentFragment()).addToBackStack(CartPaymentFragment.class.getName()).commit();
                break;
        }
    }

    /**
     * Loads the checkout detail for the current cart and lays out the cards, summary list, total
     * and proceed button from it. It is started only from QuoteUpdateTask.onPostExecute, after the
     * quote update has answered with a JSON array.
     */
    final class CheckoutListTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; onPostExecute dismisses the dialog on
            // every path.
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] requestData) {
            // Set the endpoint of the REST API
            String uri = "https://www.store.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-checkout-list";

            // Reads the token fresh from preferences rather than using the customerToken field.
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.noOpA();
            AppUtils.noOpA();

            /* Create a new object of ApiRequester. */
            ApiRequester apiRequest = new ApiRequester(context);

            /* Call this method by setting the respective parameters and receive a response as a json object.*/
            ApiResponseModel response = apiRequest.sendRequest(uri, token, "GET", null);

            return response;
        }

        /**
         * Runs on the UI thread with whatever doInBackground returned, a null value included.
         */
        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            progressDialog.dismiss();

            if (response != null) {
                try {
                    // nextValue reports whether the body is an object, an array or a scalar, and
                    // malformed text throws JSONException into the catch below; this parse runs
                    // before the status code is checked.
                    Object jsonResponse = new JSONTokener(((ApiResponseModel) response).responseMessage).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();

                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    // A timeout or an expired session is reported before the body type is looked
                    // at, so an error body is never mapped.
                    if (((ApiResponseModel) response).statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (((ApiResponseModel) response).statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (jsonResponse instanceof JSONObject) {
                        // The body is parsed again as an object and mapped onto
                        // CheckoutDetailModel through JsonHelper.
                        JSONObject responseObject = new JSONObject(((ApiResponseModel) response).responseMessage);
                        JsonHelper<CheckoutDetailModel> jsonHelper = new JsonHelper<>();
                        checkoutDetail = jsonHelper.fromJson(responseObject.toString(), CheckoutDetailModel.class);

                        // With no item list or a quantity of 0 nothing on the screen changes, so
                        // proceed stays disabled.
                        if (checkoutDetail.getTotal_items() != null && (checkoutDetail.getItems_qty() > 0)) {
                            if (checkoutDetail.getIs_shipping_method_available() == 1) {
                                shippingMethodContainer.setVisibility(View.VISIBLE);

                                // A step already recorded as done in preferences shows the submit
                                // icon; otherwise the arrow marks it as pending.
                                if (AppUtils.getBooleanPref("is_shipping_updated")) {
                                    shippingMethodArrowIcon.setImageResource(R.drawable.ic_submit);
                                } else {
                                    shippingMethodArrowIcon.setImageResource(R.drawable.ic_right_arrow);
                                }
                            } else {
                                // When no shipping method is offered, free-shipping codes are
                                // stored, which satisfies the non-empty shipping_method_code
                                // checks used below to enable proceed.
                                AppUtils.putStringPref("shipping_carrier_code", "freeshipping");
                                AppUtils.putStringPref("shipping_method_code", "freeshipping");
                            }

                            // KYC, exchange, loan and insurance cards follow the same pattern:
                            // shown only when their flag is 1, with the icon taken from that
                            // step's preference.
                            if (checkoutDetail.getIs_kyc() == 1) {
                                kycContainer.setVisibility(View.VISIBLE);

                                if (AppUtils.getBooleanPref("is_kyc_updated")) {
                                    kycArrowIcon.setImageResource(R.drawable.ic_submit);
                                } else {
                                    kycArrowIcon.setImageResource(R.drawable.ic_right_arrow);
                                }
                            }

                            if (checkoutDetail.getIs_tractor_exchange() == 1) {
                                tractorExchangeContainer.setVisibility(View.VISIBLE);

                                if (AppUtils.getBooleanPref("is_exchange_updated")) {
                                    tractorExchangeArrowIcon.setImageResource(R.drawable.ic_submit);
                                } else {
                                    tractorExchangeArrowIcon.setImageResource(R.drawable.ic_right_arrow);
                                }
                            }

                            if (checkoutDetail.getIs_loan() == 1) {
                                loanApplicationContainer.setVisibility(View.VISIBLE);

                                if (AppUtils.getBooleanPref("is_loan_application")) {
                                    loanApplicationArrowIcon.setImageResource(R.drawable.ic_submit);
                                } else {
                                    loanApplicationArrowIcon.setImageResource(R.drawable.ic_right_arrow);
                                }
                            }

                            if (checkoutDetail.getIs_vehicle_insurance() == 1) {
                                tractorInsuranceContainer.setVisibility(View.VISIBLE);

                                if (AppUtils.getBooleanPref("is_insurance_update")) {
                                    tractorInsuranceArrowIcon.setImageResource(R.drawable.ic_submit);
                                } else {
                                    tractorInsuranceArrowIcon.setImageResource(R.drawable.ic_right_arrow);
                                }
                            }

                            // The cast assumes the model holds an ArrayList; the list is then
                            // modified in place.
                            totalSegments = (ArrayList<TotalSegmentModel>) checkoutDetail.getTotal_segments();
                            if (totalSegments != null) {
                                // Walks forward, removing gift wrapping rows and stopping at
                                // grand_total, so rows after the grand total are never examined.
                                // For example, [subtotal, giftwrapping, grand_total] becomes
                                // [subtotal, grand_total] and the button shows the formatted grand
                                // total.
                                for (int i = 0; i < totalSegments.size(); i++) {
                                    if ("giftwrapping".equalsIgnoreCase(totalSegments.get(i).getCode())) {
                                        totalSegments.remove(i);
                                        // The next segment has moved into this index
                                        i--;
                                    } else if ("grand_total".equals(totalSegments.get(i).getCode())) {
                                        // Appending an empty string turns the numeric value into
                                        // text for the rupee formatter.
                                        String totalValue = totalSegments.get(i).getValue() + "";
                                        totalValue = AppUtils.formatRupeesWithPaise(totalValue, context);

                                        totalAmountButton.setText(totalValue);
                                        break;
                                    }
                                }

                                // Moves a non-zero customer balance so that two rows follow it.
                                // For example, [subtotal, customerbalance, shipping, tax,
                                // grand_total] becomes [subtotal, shipping, tax, grand_total]
                                // after removal, and inserting at size 4 minus 2 gives [subtotal,
                                // shipping, customerbalance, tax, grand_total].
                                for (TotalSegmentModel segment : totalSegments) {
                                    if ("customerbalance".equalsIgnoreCase(segment.getCode())) {
                                        // Check if the value is positive
                                        double value = Double.parseDouble((segment.getValue().toString()).replace("-", ""));
                                        if (value > 0) {
                                            // Remove the object from the list
                                            totalSegments.remove(segment);

                                            // Insert the object two places before the end of the list
                                            totalSegments.add(totalSegments.size() - 2, segment);
                                        }
                                        // Leaving the loop right after the list is changed keeps
                                        // the for-each iterator from being advanced over a
                                        // modified list, which would throw
                                        // ConcurrentModificationException. A zero balance also
                                        // ends the search here.
                                        break;
                                    }
                                }
                            } else {
                                // A missing totals list becomes empty so that the item rows below
                                // can still be inserted.
                                totalSegments = new ArrayList<>();
                            }

                            // Each cart item becomes a summary row. For example, name "Rotary
                            // Tiller" with quantity 2 gives code "rotary_tiller" and a title of
                            // the name followed by x2 wrapped in underline and bold tags, with the
                            // price parsed as a double.
                            cartItems = (ArrayList<CartItemModel>) checkoutDetail.getTotal_items();
                            for (int i = 0; i < cartItems.size(); i++) {
                                TotalSegmentModel cartItem = new TotalSegmentModel();

                                cartItem.setCode(cartItems.get(i).getName().replaceAll(" ", "_").toLowerCase());
                                cartItem.setTitle(cartItems.get(i).getName() + " <u><b>x" + cartItems.get(i).getQty() + "</b></u>");
                                cartItem.setValue(Double.parseDouble(cartItems.get(i).getPrice()));

                                // Inserting at index i keeps the items in cart order, ahead of
                                // every totals row.
                                totalSegments.add(i, cartItem);
                            }

                            CartSummaryAdapter summaryAdapter = new CartSummaryAdapter(context, totalSegments);
                            cartSummaryList.setLayoutManager(new LinearLayoutManager(context));
                            cartSummaryList.setAdapter(summaryAdapter);

                            // Proceed is enabled only when the preference flags for the required
                            // steps are set, and the rules depend on the loan and insurance flags.
                            // Every branch also requires a non-empty, non-null
                            // shipping_method_code. When no branch matches, the gray,
                            // listener-less state from onViewCreated remains.
                            if (checkoutDetail.getIs_loan() == 1) {
                                // With loan and the insurance preference set, KYC, the loan
                                // application and insurance must all be recorded, whatever the
                                // shipping method availability.
                                if (AppUtils.getBooleanPref("is_insurance_update")) {
                                    if (!"".equals(AppUtils.getStringPref("shipping_method_code")) && (AppUtils.getStringPref("shipping_method_code") != null) && AppUtils.getBooleanPref("is_kyc_updated") && AppUtils.getBooleanPref("is_loan_application") && AppUtils.getBooleanPref("is_insurance_update")) {
                                        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        proceedButton.setOnClickListener(CartCheckoutFragment.this);
                                    }
                                } else {
                                    // With loan but no insurance preference, KYC and the loan
                                    // application are needed, plus a chosen shipping method when
                                    // one is offered. When none is offered, the free-shipping code
                                    // stored above is enough.
                                    if (!"".equals(AppUtils.getStringPref("shipping_method_code")) && (AppUtils.getStringPref("shipping_method_code") != null) && AppUtils.getBooleanPref("is_kyc_updated") && AppUtils.getBooleanPref("is_loan_application") && AppUtils.getBooleanPref("is_shipping_updated") && checkoutDetail.getIs_shipping_method_available() == 1) {
                                        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        proceedButton.setOnClickListener(CartCheckoutFragment.this);
                                    } else if (AppUtils.getBooleanPref("is_kyc_updated") && AppUtils.getBooleanPref("is_loan_application") && checkoutDetail.getIs_shipping_method_available() == 0 && !"".equals(AppUtils.getStringPref("shipping_method_code")) && (AppUtils.getStringPref("shipping_method_code") != null)) {
                                        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        proceedButton.setOnClickListener(CartCheckoutFragment.this);
                                    }
                                }
                            } else {
                                // Without loan, once the insurance preference is set, KYC and
                                // insurance must be recorded.
                                if (AppUtils.getBooleanPref("is_insurance_update")) {
                                    if (!"".equals(AppUtils.getStringPref("shipping_method_code")) && (AppUtils.getStringPref("shipping_method_code") != null) && AppUtils.getBooleanPref("is_kyc_updated") && AppUtils.getBooleanPref("is_insurance_update")) {
                                        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        proceedButton.setOnClickListener(CartCheckoutFragment.this);
                                    }
                                } else {
                                    // Without loan or the insurance preference, the four cases
                                    // cover shipping either chosen (when offered) or not offered,
                                    // combined with KYC either recorded or not required (is_kyc of
                                    // 0).
                                    if (checkoutDetail.getIs_shipping_method_available() == 1 && AppUtils.getBooleanPref("is_shipping_updated") && !"".equals(AppUtils.getStringPref("shipping_method_code")) && (AppUtils.getStringPref("shipping_method_code") != null) && AppUtils.getBooleanPref("is_kyc_updated")) {
                                        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        proceedButton.setOnClickListener(CartCheckoutFragment.this);
                                    } else if (checkoutDetail.getIs_shipping_method_available() == 1 && AppUtils.getBooleanPref("is_shipping_updated") && !"".equals(AppUtils.getStringPref("shipping_method_code")) && (AppUtils.getStringPref("shipping_method_code") != null) && checkoutDetail.getIs_kyc() == 0) {
                                        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        proceedButton.setOnClickListener(CartCheckoutFragment.this);
                                    } else if (checkoutDetail.getIs_shipping_method_available() == 0 && !"".equals(AppUtils.getStringPref("shipping_method_code")) && (AppUtils.getStringPref("shipping_method_code") != null) && AppUtils.getBooleanPref("is_kyc_updated")) {
                                        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        proceedButton.setOnClickListener(CartCheckoutFragment.this);
                                    } else if (checkoutDetail.getIs_shipping_method_available() == 0 && !"".equals(AppUtils.getStringPref("shipping_method_code")) && (AppUtils.getStringPref("shipping_method_code") != null) && checkoutDetail.getIs_kyc() == 0) {
                                        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        proceedButton.setOnClickListener(CartCheckoutFragment.this);
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached when the status is neither 504 nor 401 and the body is not an
                        // object, for example an array or a bare string.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.noOpB();
                }
            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Attaches the logged-in customer to the stored cart quote with a PUT, and uses the shape of
     * the reply to decide whether to go on and load the checkout detail.
     */
    final class QuoteUpdateTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] requestData) {
            // Uses the same language-prefixed base as CheckoutListTask, with the carts/mine path.
            String uri = "https://www.store.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/carts/mine";

            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.noOpA();
            AppUtils.noOpA();

            /* Create a new object of ApiRequester. */
            ApiRequester apiRequest = new ApiRequester(getActivity());

            /* Call this method by setting the respective parameters and receive a response as a json object.*/
            JSONObject apiBodyObject = new JSONObject();
            // Builds a body of the form quote with id and customer, where customer holds id,
            // email, firstname and lastname. The empty-string prefixes send every customer value,
            // the numeric customer id included, as a string.
            JSONObject customerObject = new JSONObject();
            JSONObject quoteObject = new JSONObject();
            try {
                customerObject.put("id", "" + AppUtils.getIntPref("customer_id"));
                customerObject.put("email", "" + AppUtils.getStringPref("email_id"));
                customerObject.put("firstname", "" + AppUtils.getStringPref("address_customer_first_name"));
                customerObject.put("lastname", "" + AppUtils.getStringPref("address_customer_last_name"));
                quoteObject.put("id", AppUtils.getStringPref("quote_id"));
                quoteObject.put("customer", customerObject);
                apiBodyObject.put("quote", quoteObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends the PUT with the stored token and waits for the reply on the background
            // thread.
            ApiResponseModel response = apiRequest.sendRequest(uri, token, "PUT", apiBodyObject);

            return response;
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            progressDialog.dismiss();

            if (response != null) {
                try {
                    Object jsonResponse = new JSONTokener(((ApiResponseModel) response).responseMessage).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();

                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    if (((ApiResponseModel) response).statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (((ApiResponseModel) response).statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (jsonResponse instanceof JSONObject) {
                        JSONObject responeJson = new JSONObject(((ApiResponseModel) response).responseMessage);
                        String responseMessage = responeJson.getString("message");
                        Snackbar.make(drawerLayout, responseMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                        AppUtils.noOpA();
                    } else if (jsonResponse instanceof JSONArray) {
                        new CheckoutListTask().execute();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.noOpB();
                }
            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
