/*
 * Shows the customer's store-credit history and balance. Once the view exists it checks
 * connectivity and runs WalletFetchTask, which shows a loading dialog, sends an authenticated GET
 * in the background and, back on the main thread, turns the reply into a timeout notice, a
 * session-expired notice, a server message, or the reward list with its total. The context field
 * is set in onAttach and cleared in onDetach, and the task checks it so no UI work happens after
 * detach. Taps on the terms text and the info icon go to separate listeners that read this
 * fragment.
 */
package in.aldabex.myWallet;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyWalletFragment extends Fragment {
    private final static String TAG = "a";

    /**
     * Found in the host activity, not in this layout, and used as the anchor for every Snackbar
     * here, so the activity must contain a view with that id.
     */
    DrawerLayout drawerLayout;
    /**
     * rewards and balance hold the last successful response and stay null until one arrives.
     */
    List<WalletItemModel> rewards;
    WalletItemModel balance;
    private WalletRewardAdapter rewardAdapter;
    private TextView toolbarHeading;
    private RecyclerView rewardsList;
    private TextView totalAmountText;
    private View rootView;
    private TextView noItemText, termsText;
    private ImageView infoIcon;

    /**
     * Set in onAttach and cleared in onDetach; TermsClickListener reads it directly and the fetch
     * task tests it for null before touching views.
     */
    Context context;

    LoadingDialog loadingView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_wallet, container, false);
        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        toolbarHeading.setText(R.string.my_wallet);
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // The fragment lifecycle runs onAttach before onCreateView, so context is already set when
        // the dialog is built.
        loadingView = new LoadingDialog(context);
        totalAmountText = rootView.findViewById(R.id.totalMoneyEarnedAmountText);
        rewardsList = rootView.findViewById(R.id.rewardPointsListView);
        noItemText = rootView.findViewById(R.id.noItemTextView);
        termsText = rootView.findViewById(R.id.tvTerms);
        infoIcon = rootView.findViewById(R.id.ivInfo);

        termsText.setOnClickListener(new TermsClickListener(this));

        infoIcon.setOnClickListener(new InfoIconClickListener(this));

        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a connection only a Snackbar appears; the list and total keep their layout
        // defaults and no retry is scheduled.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new WalletFetchTask().execute();
        } else {
            Snackbar.make(drawerLayout, getResources().getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker thread, so views are only touched in the first and last.
     */
    final class WalletFetchTask extends AsyncTask<Void, Void, ApiResponseModel> {

        @Override
        protected final void onPreExecute() {
            loadingView.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Void... voids) {

            // The saved language value becomes a path segment of the endpoint and the stored
            // customer token is the credential; both are read when the request runs.
            String preference = AppUtils.getStringPref("prefer_language");
            String api_url = "https://www.shop.example/rest/" + preference + "/V1/customer/store_credit/history";
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            // The requester's reply model is returned as is; a null reply is handled in
            // onPostExecute as a failed request.
            return new ApiRequester(context).sendRequest(api_url, token, "GET", null);
        }


        @Override
        protected final void onPostExecute(ApiResponseModel responseModel) {
            ApiResponseModel result = responseModel;
            super.onPostExecute(result);
            // Dismissed before the detach check so the dialog is closed even when the fragment has
            // already gone.
            loadingView.dismiss();
            // context is null after onDetach; stopping here skips Toasts and view updates for a
            // detached fragment.
            if (context == null) {
                return;
            }
            if (result != null) {      //If a response was received
                Object obj = null;
                try {
                    // Only the top-level type is inspected here; the text is parsed again below as
                    // that type. A timeout or unauthorized body is not read, since it may be empty.
                    obj = (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? null : (new JSONTokener(result.responseMessage)).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    // Status is checked first: 504 shows a Snackbar and a long Toast, 401 passes
                    // the token key to the session-expired helper, and any other code, whatever it
                    // is, is judged by the JSON shape of the body.
                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {
                        // A top-level object is read as an error reply and its "message" field is
                        // shown; without that field getString throws JSONException, handled by the
                        // catch below.
                        if (obj instanceof JSONObject) {
                            JSONObject itemObject = new JSONObject(result.responseMessage);
                            String errorMessage = itemObject.getString("message");
                            Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            AppUtils.logDebug();

                        } else if (obj instanceof JSONArray) { //If Response Code is Array

                            JSONArray jsonArray = new JSONArray(result.responseMessage);
                            // Only the first array element is read; an empty array makes
                            // getJSONObject throw JSONException.
                            JSONObject itemObject = jsonArray.getJSONObject(0);
                            new JsonHelper<>();
                            MyWalletModel walletModel = (MyWalletModel) JsonHelper.fromJson(itemObject.toString(), MyWalletModel.class);
                            String responseMesage = walletModel.getMessage();

                            int status = walletModel.getStatus();
                            // Status 1 is the only success value: the empty-state text is hidden
                            // and a new adapter over the response's result list is set each time.
                            // Any other value, for example 0, shows the empty-state text and the
                            // server's message.
                            if (status == 1) {
                                rewards = walletModel.getResult();
                                balance = walletModel.getBalance();
                                rewardAdapter = new WalletRewardAdapter(context, rewards);
                                noItemText.setVisibility(View.GONE);
                                rewardsList.setVisibility(View.VISIBLE);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                rewardsList.setLayoutManager(layoutManager);
                                rewardsList.setAdapter(rewardAdapter);

                                // With no balance object the total reads 0. Otherwise the amount
                                // is joined to "" to make a String, so a null amount reaches the
                                // formatter as the text "null".
                                if (balance != null) {
                                    String balanceAmount = balance.getAmount();
                                    String formattedBalance = AppUtils.formatAmountPlain("" + balanceAmount);

                                    totalAmountText.setText(String.valueOf(formattedBalance));
                                } else {
                                    totalAmountText.setText("0");
                                }
                            } else {
                                noItemText.setVisibility(View.VISIBLE);
                                rewardsList.setVisibility(View.GONE);
                                Toast.makeText(context, responseMesage, Toast.LENGTH_SHORT).show();
                            }
                        } else {       //If Response Code is STRING, which will be considered as bad request
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();     //If the response could not be parsed
                }
            } else {              //If No Network connection
                if (result != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                // A null reply model, which the comment attributes to missing network, also ends
                // in the generic bad-request Toast.
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();    //If null response from API due to Absence of network
            }
        }
    }

}
