/*
 * Shows the signed-in customer's orders in a paged list and opens a detail screen when one is
 * tapped. onCreateView builds the views, starts the first fetch when the network is up, and
 * attaches a click listener and an endless-scroll listener to the RecyclerView. Each fetch is a
 * fresh OrderFetchTask that requests the page held in currentPage. On success it flattens the
 * returned orders into the shared orders list, which both the adapter and the click listener read.
 * pageCount is recomputed from the server's total after each successful page and decides whether
 * scrolling to the end fetches another page.
 */
package in.aldabex.order;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.EndlessScrollListener;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.RecyclerItemClickListener;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderListFragment extends Fragment {
    private String TAG = OrderListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Flattened order lines across every loaded page. It is created on the first successful
     * response and cleared when page 1 is reloaded, so list positions index straight into it.
     */
    ArrayList<OrderModel> orders;
    private LoadingDialog progressDialog;
    DrawerLayout drawerLayout;
    private TextView headingView;
    /**
     * 1-based page number sent with the next request; the scroll listener increments it before
     * each further fetch.
     */
    private int currentPage = 1;
    /**
     * Total pages as last reported by the server. Because it starts equal to currentPage, no extra
     * page is requested until a first response sets it.
     */
    private int pageCount = 1;
    private OrderItemAdapter adapter;
    private EndlessScrollListener scrollListener;
    private TextView noItemView;
    Context context;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that toasts and resource lookups in the task callbacks have a context.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_order, container, false);

        headingView =  rootView.findViewById(R.id.toolbarHeading);
        headingView.setText(getString(R.string.my_orders));
        recyclerView = rootView.findViewById(R.id.orderList);
        progressDialog=new LoadingDialog(getActivity());
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        noItemView = rootView.findViewById(R.id.noItemTextView);

        // Without a network only a snackbar is shown; no fetch is queued for later.
        if (AppUtils.isNetworkAvailable(getActivity()))
            new OrderListFragment.OrderFetchTask().execute();
        else
            Snackbar.make(drawerLayout, context.getResources().getString(R.string.internet_connection), Snackbar.LENGTH_SHORT).show();

        // Tapping a row opens the detail screen for that order line. The position maps directly
        // into orders because the adapter is built on the same list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Fragment orderFragment = new OrderDetailFragment();
                Bundle orderBundle = new Bundle();
                AppUtils.logDebug();
                // These keys are what the detail fragment has to read back from its arguments.
                orderBundle.putInt("OrderID", orders.get(position).getOrderId());
                orderBundle.putInt("ItemID", orders.get(position).getItemId());
                orderBundle.putString("incrementId", orders.get(position).getIncrement_id());
                orderBundle.putString("status", orders.get(position).getStatus());
                orderBundle.putString("type", orders.get(position).getType());
                orderBundle.putString("product_type", orders.get(position).getProduct_type());

                orderFragment.setArguments(orderBundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // add, not replace, keeps this list underneath the detail view, and the back-stack
                // entry lets Back pop the detail and show the list again.
                transaction.add(R.id.container, orderFragment);
                transaction.addToBackStack((String) null);
                // Allowing state loss lets the commit go through even after the activity has saved
                // its state, at the cost of the transaction possibly not surviving a restore.
                transaction.commitAllowingStateLoss();
            }
        }));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Fires as the user nears the end of the list, but fetches only while pages remain. With
        // 23 orders pageCount is 3, so pages 2 and 3 load and further scrolling requests nothing.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (pageCount > currentPage) {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        // Advanced before the task starts because doInBackground reads currentPage
                        // when it builds the URL.
                        currentPage++;
                        // A new task every time, since an AsyncTask instance can execute only
                        // once.
                        new OrderListFragment.OrderFetchTask().execute();

                    } else
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.internet_connection), Snackbar.LENGTH_SHORT).show();

                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        return rootView;
    }

    /**
     * Loads one page of the customer's orders and shows them in the list.
     */
    public final class OrderFetchTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request starts; onPostExecute dismisses it first,
            // whatever the outcome.
            progressDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Object... orders) {
            // Any double quotes are stripped from the stored token before it is sent with the
            // request.
            String customer_token = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            String email = AppUtils.getStringPref("email_id");
            ApiRequester requester = new ApiRequester(getActivity());
            int customerId = AppUtils.getIntPref("customer_id");

            // Asks for 10 orders per page filtered to this customer id, with sort criteria on
            // entity_id, under the preferred-language path, for page currentPage.
            String URL = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-order"
                    + "?searchCriteria[filterGroups][][filters][][field]=customer_id&searchCriteria[sortOrders][0][field]=entity_id&searchCriteria[sortOrders][1][direction]=DESC"
                    + "&searchCriteria[filterGroups][0][filters][0][value]=" + customerId + "&searchCriteria[pageSize]=10" + "&searchCriteria[currentPage]=" + currentPage;

            AppUtils.logDebug();
            // Runs off the main thread; onPostExecute treats a null result as nothing to show.
            return requester.sendRequest(URL, customer_token, "GET", null);

        }

        @Override
        protected void onPostExecute(Object o) {

            Object json = null;
            ApiResponseModel response = (ApiResponseModel) o;
            progressDialog.dismiss();
            // A null response only dismisses the dialog and leaves the list as it was.
            if (response != null) {
                try {
                    // The body is parsed up front so its shape can be tested below. Status codes
                    // are checked first, so a 504 or 401 takes priority over whatever the body
                    // holds.
                    json = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    } else if (response.statusCode ==401){
                        // A 401 means the stored customer_token was rejected; the helper is given
                        // that preference key.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout,"customer_token",context);
                    } else if (!(json instanceof JSONObject)) {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                    } else {
                        JSONObject object = new JSONObject(response.responseMessage);

                        // A top-level message field is treated as a server error and shown to the
                        // user instead of any orders.
                        if (object.has("message")) {
                            String msg = object.getString("message");
                            Snackbar.make(drawerLayout, msg, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                            AppUtils.logDebug();
                        } else {
                            JsonHelper<OrderMainItemModel> helper=new JsonHelper<>();
                            // Maps the body onto OrderMainItemModel: getItems gives the orders,
                            // each with its own line items, and getTotalCount the total used for
                            // paging.
                            OrderMainItemModel mymodel = (OrderMainItemModel) helper.fromJson(object.toString(), OrderMainItemModel.class);
                            List<OrderModelList> orderModelLists = mymodel.getItems();
                            int total_items = mymodel.getTotalCount();
                            if (orders == null) {
                                orders = new ArrayList<>();
                            }

                            // Page 1 resets state so that a fresh load replaces the list rather
                            // than appending to it. Dropping the adapter forces a new one to be
                            // attached below.
                            if (currentPage == 1) {
                                adapter = null;
                                orders.clear();
                            }
                            // order items loop
                            if (orderModelLists.size() > 0) {
                                // Each parent order's lines become separate rows. The parent's
                                // status and increment id are copied onto every line so the row
                                // carries them to the detail screen.
                                for (OrderModelList item: orderModelLists) {
                                    List<OrderModel> orderModelList = item.getItems();
                                    for (OrderModel orderItem: orderModelList) {
                                        orderItem.setStatus(item.getStatus());
                                        orderItem.setIncrement_id(item.getIncrement_id());
                                        orderItem.setType(orderItem.getType());
                                        orders.add(orderItem);
                                    }
                                }
                            }
                            // This checks the accumulated list, not just this page, so an empty
                            // later page leaves earlier rows on screen.
                            if (orders.size() > 0) {

                                // Later pages reuse the adapter, which shares the orders list, so
                                // a change notification is enough.
                                if (adapter == null) {
                                    adapter = new OrderItemAdapter(getActivity(), orders);
                                    recyclerView.setAdapter(adapter);
                                } else adapter.notifyDataSetChanged();
                                noItemView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // pages of 10 orders each
                                pageCount = (int) Math.ceil(Double.parseDouble(String.valueOf(total_items)) / Double.parseDouble("10"));

                            } else {
                                // Nothing has been loaded at all, so the empty-state text replaces
                                // the list.
                                Toast.makeText(context, context.getResources().getString(R.string.no_item_message), Toast.LENGTH_SHORT).show();
                                Snackbar.make(drawerLayout, context.getResources().getString(R.string.no_item_message), Snackbar.LENGTH_SHORT).show();
                                noItemView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        }

                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the user sees no message and the list keeps
                    // its previous contents.
                    e.printStackTrace();
                }

            }
        }
    }
}
