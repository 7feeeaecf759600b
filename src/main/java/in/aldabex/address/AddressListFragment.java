/*
 * Shows the signed-in customer's saved addresses in a swipe-to-refresh list and opens an edit
 * screen to add or change one. onCreateView finds the views, and onViewCreated wires the refresh
 * gesture and add button, then starts LoadAddressesTask when the network is up. The task fetches
 * the customer record off the main thread, parses it in onPostExecute and installs a new
 * AddressAdapter over the record's address list. Taps come back through onAddressSelected, which
 * maps the row position to an address id and passes the whole customer to EditAddressFragment.
 * Because of this, the customer and addresses fields must come from the same load.
 */
package in.aldabex.address;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.AddressDataModel;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.CustomerModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddressListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AddressAdapter.OnAddressClickListener {

    private static final String TAG = "b";
    DrawerLayout drawerLayout;
    /**
     * Replaced by the parsed customer on each load whose body has no message. It holds whatever
     * JsonHelper returned, including null.
     */
    CustomerModel customer = new CustomerModel();
    LoadingDialog loadingDialog;
    AddressAdapter adapter;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * After a successful load this is the same list object the adapter shows. That is why
     * onRefresh can clear it and notify the adapter.
     */
    private ArrayList<AddressDataModel> addresses = new ArrayList<>();
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView toolbarHeading;
    private TextView noItemFoundText;
    private TextView addNewAddressButton;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_address_list, container, false);
        // The drawer comes from the host activity and serves as the anchor view for the
        // session-expired snackbar.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // context is set in onAttach, which the fragment lifecycle runs before onCreateView, so it
        // is already available here.
        loadingDialog = new LoadingDialog(context);
        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);

        if (toolbarHeading != null) {
            toolbarHeading.setText(getResources().getString(R.string.addresses));
        }

        recyclerView = rootView.findViewById(R.id.myAddressRecyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        noItemFoundText = rootView.findViewById(R.id.noItemFoundTextView);
        addNewAddressButton = rootView.findViewById(R.id.addNewAddressButton);
        return rootView;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The refresh spinner is kept off because LoadingDialog shows progress during a load.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.escortLogoColor, R.color.escortLogoColor);

        addNewAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The editor is added on top of this fragment, not swapped in for it, and put on
                // the back stack, so Back returns to this list. No id is passed, so the editor
                // starts a new address.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new EditAddressFragment())
                        .addToBackStack(EditAddressFragment.class.getName()).commit();
            }
        });

        // A load runs each time the view is created. Without a network only the dialog appears and
        // the list keeps its current contents.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new LoadAddressesTask().execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    @Override
    public final void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        // The old list is cleared before reloading. If the reload fails or there is no network,
        // the adapter is left showing the empty list, since it is notified of the change.
        addresses.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new LoadAddressesTask().execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    /**
     * The position indexes the same list the adapter displays, so row and address line up. The
     * context cast requires the host activity to be a HomeActivity.
     */
    @Override
    public final void onAddressSelected(int position) {
        ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container,
                EditAddressFragment.newInstance(customer, addresses.get(position).getId()))
                .addToBackStack(EditAddressFragment.class.getName()).commit();
    }

    /**
     * A raw AsyncTask, so the result travels as Object and is cast back to ApiResponseModel. An
     * AsyncTask instance can run only once, which is why every load creates a new one.
     */
    final class LoadAddressesTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            // The path includes the stored language preference, so a stored "en" gives
            // /rest/en/V1/customers/me.
            String url = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/customers/me";
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            // A blocking GET with the customer token, run on the worker thread. The returned
            // model, or null, is handed to onPostExecute on the main thread.
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected final void onPostExecute(Object o) {
            ApiResponseModel response = (ApiResponseModel) o;
            super.onPostExecute(response);
            // The dialog is dismissed before the outcome is checked, so it closes on every path
            // through this method.
            loadingDialog.dismiss();
            if (response != null) {
                try {
                    String data = response.responseMessage;
                    // Parsing happens before the status checks, so a body that cannot be parsed
                    // goes to the catch block whatever the status code. nextValue also reveals
                    // whether the body is an object, an array or a bare value.
                    Object json = new JSONTokener(data).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    // Each status is handled on its own: 504 shows a timeout toast and 401 shows
                    // the session-expired snackbar for the customer token key. Any other status
                    // falls through to body parsing.
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else {
                        if (response.statusCode == 401) {
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        } else {
                            // Only a JSON object can be a customer record. Arrays and bare values
                            // get the bad-request toast.
                            if (json instanceof JSONObject) {
                                JSONObject jsonObject = new JSONObject(response.responseMessage);
                                new JsonHelper<>();
                                // optString returns "" when the key is absent. A non-empty message
                                // marks an error body, which is shown as a toast instead of being
                                // parsed.
                                String message = jsonObject.optString("message");

                                if (!"".equalsIgnoreCase(message)) {
                                    Toast.makeText(context, String.valueOf(message), Toast.LENGTH_LONG).show();
                                    AppUtils.logError();
                                } else {
                                    customer = JsonHelper.fromJson(jsonObject.toString(), CustomerModel.class);
                                    if (customer != null) {
                                        // An empty address list shows a toast and the empty-state
                                        // text, and hides the list.
                                        if (customer.getAddresses().size() > 0) {
                                            // The cast needs the model to hand back an ArrayList.
                                            // A new adapter and layout manager are attached on
                                            // every successful load.
                                            addresses = (ArrayList<AddressDataModel>) customer.getAddresses();

                                            adapter = new AddressAdapter(context, addresses, AddressListFragment.this);
                                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            noItemFoundText.setVisibility(View.GONE);
                                            recyclerView.setLayoutManager(mLayoutManager);
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            Toast.makeText(context, context.getResources().getString(R.string.no_address_available), Toast.LENGTH_LONG).show();
                                            noItemFoundText.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            }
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
}
