/*
 * Shows one loan application: a header strip with the loan id, status, tenure, term and approved
 * amount, above tabs that page through the applicant's details. newInstance puts the loan id in
 * the arguments, and onCreateView binds the views and reads the id back. onViewCreated installs a
 * two-tab placeholder adapter and, when a network is available, starts LoanDetailTask. The task
 * fetches the detail in the background, then on the main thread fills the header and swaps in a
 * LoanDetailPagerAdapter built from the parsed LoanDetailModel. onDestroyView cancels the task so
 * its callbacks do not touch views that are gone.
 */
package in.aldabex.loanApplication;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoanApplicationFragment extends Fragment {

    private static final String TAG = "a";
    private View rootView;
    /**
     * Loan id sent in the request path. It stays "0" when the fragment has no arguments.
     */
    public String loanId = "0";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    //    Toolbar
    private TextView headingText;
    private TextView loanIdText;
    private ImageView rupeeIcon;
    private TextView statusText;
    private TextView tenureText;
    private TextView termText;
    private TextView amountText;
    private DrawerLayout drawerLayout;

    private LoadingDialog loadingDialog;
    private Context context;
    private LoanDetailTask loanDetailTask;

    public LoanApplicationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory instead of the constructor. The id goes into the arguments Bundle under
     * "loan_id", the same key onCreateView reads, so it is still there when the framework
     * recreates the fragment.
     */
    public static LoanApplicationFragment newInstance(String loanId) {
        Bundle args = new Bundle();
        args.putString("loan_id", loanId);
        LoanApplicationFragment loanApplicationFragment = new LoanApplicationFragment();
        loanApplicationFragment.setArguments(args);
        return loanApplicationFragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_loan_application, container, false);
        // The drawer layout belongs to the host activity, not to this layout. It is the anchor for
        // the message snackbar and the session-expired snackbar.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
//        Initialization
        loadingDialog = new LoadingDialog(context);
        headingText = rootView.findViewById(R.id.toolbarHeading);
        if (headingText != null) {
            //set Title of the heading
            headingText.setText(getResources().getString(R.string.loan_application));
        }
//        View Pager and Tab layout
        tabLayout = rootView.findViewById(R.id.loanInfoTabLayout);
        viewPager = rootView.findViewById(R.id.loanInfotViewPager);
        headingText = rootView.findViewById(R.id.toolbarHeading);
        tenureText = rootView.findViewById(R.id.tenureValue);
        termText = rootView.findViewById(R.id.termValue);
        amountText = rootView.findViewById(R.id.loanamount);
        loanIdText = rootView.findViewById(R.id.loanAccId);
        rupeeIcon = rootView.findViewById(R.id.imageviewrupees);
        // The status label is the view with id loan_amount. The task sets both its text and its
        // colour.
        statusText = rootView.findViewById(R.id.loan_amount);

//        Fetch the arguments
        Bundle args = getArguments();
        if (args != null) {
            loanId = args.getString("loan_id");
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager.setAdapter(new LoanTitledPagerAdapter(getChildFragmentManager()));
        viewPager.setAdapter(loanTitledPagerAdapter(viewPager));

        //setup your tablayout with viewpager
        tabLayout.setupWithViewPager(viewPager);
        // Without a network the request is never sent and only a dialog is shown. The header keeps
        // its layout defaults and the tabs stay the two placeholder pages.
        if (AppUtils.isNetworkAvailable(getActivity()))
            (loanDetailTask = new LoanDetailTask()).execute();
        else
            AppUtils.showNoInternetDialog(context);
    }

    @Override
    public void onDestroyView() {
        if (loanDetailTask != null) {
            loanDetailTask.cancel(true);
            loanDetailTask = null;
        }
        loadingDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Builds the initial pager with two pages in order, personal info then address, each titled
     * from a string resource.
     */
    private LoanTitledPagerAdapter loanTitledPagerAdapter(ViewPager viewPager) {
        LoanTitledPagerAdapter loanTitledPagerAdapter = new LoanTitledPagerAdapter(getActivity().getSupportFragmentManager());
        loanTitledPagerAdapter.addFragment(new PersonalInfoFragment(), context.getResources().getString(R.string.personal_info));
        loanTitledPagerAdapter.addFragment(new AddressFragment(), context.getResources().getString(R.string.address));
        return loanTitledPagerAdapter;

    }

    /**
     * Fetches one loan's detail off the main thread. As an inner class it reads loanId, context
     * and the bound views of the enclosing fragment. onPreExecute and onPostExecute run on the
     * main thread and bracket the request with the loading dialog.
     */
    final class LoanDetailTask extends AsyncTask {

        private LoanDetailTask() {
        }

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        /**
         * The URL path carries the stored language preference and the loan id; for example, loan
         * id "42" ends the path with /tractor-loan-datail/42. The request is a GET with no body,
         * authorised with the stored customer token, and whatever ApiRequester returns is handed
         * to onPostExecute.
         */
        @Override
        protected final Object doInBackground(Object[] params) {

            //Set URL
            String upiDetailsURL = "https://www.farm-loans.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/partner/tractor-loan-datail/" + loanId;

            //Send Request to the API with the customer token
            String jwtToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();

            AppUtils.logDebug();

            return new ApiRequester(context).sendRequest(upiDetailsURL, jwtToken, "GET", null);
        }

        /**
         * Dispatches on the response. A 504 shows a timeout toast, a 401 shows the session-expired
         * snackbar, and any other status is parsed by its shape. A JSON object is a message shown
         * as both snackbar and toast. A JSON array carries the detail in its first element.
         * Anything else ends in the bad-request toast.
         */
        @Override
        protected final void onPostExecute(Object result) {
            ApiResponseModel responseModel = (ApiResponseModel) result;
            super.onPostExecute(responseModel);

            //Dismiss the loading dailog when we have a response
            loadingDialog.dismiss();

            //Null check
            if (responseModel != null) {
                // The status code is checked before the body is parsed, so only other statuses
                // need a body that JSONTokener can parse.
                try {
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    AppUtils.logError();
                    AppUtils.logError();

                    //Check if response status code is 504 (timeout)
                    if (responseModel.statusCode == 504)
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    else if (responseModel.statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED)
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    else {
                        //Unknown response
                        Object responseObj = new JSONTokener(responseModel.responseMessage).nextValue();
                        //JSONObject response (message or error) ---> Response is a Object
                        if (responseObj instanceof JSONObject) {
//                        Create Jasonobject
                            JSONObject jsonObject = new JSONObject(responseModel.responseMessage);
                            String message = jsonObject.getString("message");
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            AppUtils.logError();

                            AppUtils.logDebug();
                        } else if (responseObj instanceof JSONArray) {
                            // Only element 0 is used. It is re-serialised and mapped by JsonHelper
                            // into LoanDetailModel, whose result holds the header values and the
                            // nested personal and address data.
                            JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            LoanDetailModel loanTracResponse = new JsonHelper<LoanDetailModel>().fromJson(jsonObject.toString(), LoanDetailModel.class);

                            // A body status other than 1 counts as a failed lookup even though the
                            // HTTP call itself succeeded.
                            if (loanTracResponse.getStatus() == 1) {
                                loanIdText.setText(context.getResources().getString(R.string.loan_id)+" "+loanTracResponse.getResult().getLoan_id_str());
                                String status = loanTracResponse.getResult().getStatus();
                                statusText.setText(loanTracResponse.getResult().getStatus_str());
                                // Status codes "0" to "3" pick yellow, orange, olive green and red
                                // for both the rupee icon and the label. Any other code leaves
                                // both as the layout set them. The label text comes from
                                // status_str in every case.
                                if (status.equals("0")) {
                                    rupeeIcon.setImageResource(R.drawable.ic_rupee_yellow);
                                    statusText.setTextColor(getActivity().getResources().getColor(R.color.yellow));
                                }
                                if (status.equals("1")) {
                                    rupeeIcon.setImageResource(R.drawable.ic_rupee_orange);
                                    statusText.setTextColor(getActivity().getResources().getColor(R.color.orange));
                                }
                                if (status.equals("2")) {
                                    rupeeIcon.setImageResource(R.drawable.ic_rupee_green);
                                    statusText.setTextColor(getActivity().getResources().getColor(R.color.olive_green));
                                }
                                if (status.equals("3")) {
                                    rupeeIcon.setImageResource(R.drawable.ic_rupee_red);
                                    statusText.setTextColor(getActivity().getResources().getColor(R.color.red_selected));
                                }
                                String tenure = loanTracResponse.getResult().getTenure();
                                // A missing value shows "-/-": the text "null" in any letter case,
                                // an empty string, or a Java null. The "null".equalsIgnoreCase
                                // form works even when tenure is null, because it returns false
                                // for a null argument. For example, "NULL" gives "-/-" and "12"
                                // shows 12.
                                if ("null".equalsIgnoreCase(tenure) || "".equalsIgnoreCase(tenure) || tenure == null) {
                                    tenureText.setText("-/-");
                                } else {
                                    tenureText.setText(tenure);
                                }
                                String term = loanTracResponse.getResult().getTerm();
                                if ("null".equalsIgnoreCase(term) || "".equalsIgnoreCase(term) || term == null) {
                                    termText.setText("-/-");
                                } else {
                                    termText.setText(term);
                                }
                                String loanAmount = loanTracResponse.getResult().getApproved_loan_amount();
                                if ("null".equalsIgnoreCase(loanAmount) || "".equalsIgnoreCase(loanAmount) || loanAmount == null) {
                                    amountText.setText("-/-");
                                } else {
                                    amountText.setText(loanAmount);
                                }

                                // Replaces the placeholder pager with one built from the parsed
                                // model. The tabs are then rebound so their titles match the new
                                // adapter.
                                viewPager.setAdapter(new LoanDetailPagerAdapter(getChildFragmentManager(), loanTracResponse));
                                tabLayout.setupWithViewPager(viewPager);

                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                                AppUtils.logError();
                            }
                        } else {
//                        String error response
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                        }
                    }
                } catch (JSONException e) {
//                Exception - show and log details
                    e.printStackTrace();
                    // Reached when the body is not valid JSON, when a message object has no
                    // "message" key, or when the array is empty or its first element is not an
                    // object.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }
            } else
//            Null response
                if (responseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    // A null result from ApiRequester ends here with the bad-request toast.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
        }
    }
}
