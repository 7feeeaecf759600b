/*
 * Shows a paged list of exchange requests fetched from a REST endpoint, with pull-to-refresh,
 * endless scrolling and tap-to-open detail. Views are set up in onCreateView and onViewCreated,
 * and onViewCreated starts the first page through the inner AsyncTask. That task's onPostExecute
 * parses the reply and appends rows to the shared requests list. It builds the adapter for a first
 * page and only notifies it for later pages. totalPages, copied from each reply, limits how far
 * the scroll listener may page, and onRefresh empties the list and restarts from page 1.
 */
package in.aldabex.exchange;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExchangeRequestFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "d";
    private Context context;
    private DrawerLayout drawerLayout;
    private TextView toolbarHeading;
    private LoadingDialog loadingDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView noItemFoundView;

    private EndlessScrollListener endlessScrollListener;
    private LinearLayoutManager layoutManager;
    private View rootView;
    /**
     * Replaced by each array-shaped reply; its pages and total feed totalPages and totalItems.
     */
    ExchangeRequestListModel requestListModel = new ExchangeRequestListModel();
    ExchangeRequestAdapter exchangeAdapter;

    /**
     * Both are copied from the latest parsed reply; totalPages is reset to 0 just before that
     * copy, so a reply that cannot be mapped stops further paging.
     */
    int totalItems;
    int totalPages;

    /**
     * Backing list shared by the adapter and the item click handler, so a tapped position indexes
     * the same row that is shown. Pages are appended to it; only onRefresh clears it.
     */
    ArrayList<ExchangeRequestModel> requests = new ArrayList<>();

    public ExchangeRequestFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views are looked up here but configured in onViewCreated, which runs after this returns.
        rootView = layoutInflater.inflate(R.layout.fragment_exchange_request_list, viewGroup, false);
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // context is already set here, since onAttach runs before onCreateView.
        loadingDialog = new LoadingDialog(context);

        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        // The heading is set only when the inflated layout actually contains that view.
        if (toolbarHeading != null) {
            toolbarHeading.setText(getResources().getString(R.string.exchange_request));
        }

        recyclerView = rootView.findViewById(R.id.exchangeListRecyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        noItemFoundView = rootView.findViewById(R.id.noItemFoundTextView);
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, toasts and the adapter; it is assigned before any view or task code
        // reads it.
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Clears any pull spinner; progress is shown by the task's loading dialog instead.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.escortLogoColor,
                R.color.escortLogoColor);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Attached to the RecyclerView only after the first non-empty page arrives, so load-more
        // requests never start before an adapter exists.
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public final void onLoadMore(int page, int totalItemsCount) {
                new StringBuilder("pages: ").append(totalPages).append(" page: ").append(page)
                        .append(" totalItemsCount: ").append(totalItemsCount);
                AppUtils.logMessage();
                // Stops paging past the server's page count: with totalPages 3, page 4 is never
                // requested. Each request asks for 10 rows, which are appended.
                if(page <= totalPages) {
                    new ExchangeRequestTask(String.valueOf(page), "10", true).execute();
                }
            }
        };

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Opens the detail screen over this one, keyed by the tapped row's exchange id;
                // the transaction joins the back stack, so back returns here.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, ExchangeDetailFragment.newInstance(requests.get(pos).getTractor_exchange_id())).addToBackStack(ExchangeDetailFragment.class.getName()).commit();
            }
        }));

        // The first load asks for page 1 with loadMore false, which makes onPostExecute create the
        // adapter.
        if(AppUtils.isNetworkAvailable(getActivity())) {
            new ExchangeRequestTask("1", "10", false).execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    @Override
    public final void onRefresh() {
        // The pull spinner is dropped at once because the loading dialog shows progress.
        swipeRefreshLayout.setRefreshing(false);
        // Emptying the list and notifying the adapter clears the screen before the new page 1
        // arrives, so its rows are not appended after the old ones.
        requests.clear();
        if (exchangeAdapter != null) {
            exchangeAdapter.notifyDataSetChanged();
        }
        if(AppUtils.isNetworkAvailable(getActivity())) {
            new ExchangeRequestTask("1", "10", false).execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    /**
     * Runs one page request: shows the loading dialog, sends the GET off the main thread, then
     * updates the list on the main thread. page and pageSize go into the URL path as strings;
     * loadMore tells onPostExecute whether to reuse the existing adapter.
     */
    public final class ExchangeRequestTask extends AsyncTask {

        private String page;
        private String pageSize;
        private Boolean loadMore;

        public ExchangeRequestTask(String page,  String pageSize, Boolean loadMore) {
            this.page = page;
            this.pageSize = pageSize;
            this.loadMore = loadMore;
        }

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Empty strings fall back to page 1 and 10 rows.
            if("".equals(page)) {
                page = "1";
            }
            if("".equals(pageSize)) {
                pageSize = "10";
            }
            // The path carries the stored language preference, then page and page size, so page
            // "2" with size "10" ends in /2/10.
            String urlString = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/partner/tractor-exchange/" + page + "/" + pageSize;
            // The stored customer token goes with the request; a 401 reply is later reported as an
            // expired session for that token.
            String s = AppUtils.getStrippedToken("customer_token");
            AppUtils.logMessage();
            AppUtils.logMessage();
            // The ApiResponseModel returned here is the result handed to onPostExecute.
            return new ApiRequester(context).sendRequest(urlString, s, "GET", null);
        }

        @Override
        protected final void onPostExecute(Object result) {
            final ApiResponseModel apiResponseModel = (ApiResponseModel) result;
            super.onPreExecute();
            // Dismissed before any branch, so every outcome removes the dialog.
            loadingDialog.dismiss();
            if (apiResponseModel != null) {
                try {
                    // The first JSON value picks the branch: an object carries an error message,
                    // an array carries the list wrapper, and anything else is a bad request. This
                    // parse runs before the status checks, so a body that is not valid JSON throws
                    // and ends in the generic bad-request toast even for a 504 or 401.
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logMessage();
                    AppUtils.logMessage();
                    AppUtils.logMessage();
                    new StringBuilder("Response Status: ").append(apiResponseModel.statusCode);
                    AppUtils.logWithContext();
                    new StringBuilder("Response Message: ").append(apiResponseModel.responseMessage);
                    AppUtils.logWithContext();
                    // 504 and 401 are handled before the body's content is used and return early.
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        return;
                    } else {
                        if(json instanceof JSONObject) {
                            // The object's message field is shown both as a snackbar and as a
                            // toast; a missing field throws and lands in the catch.
                            JSONObject jsonObject = new JSONObject(apiResponseModel.responseMessage);
                            String message = jsonObject.getString("message");
                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            AppUtils.logWithContext();
                            AppUtils.logMessage();
                        } else if(json instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(apiResponseModel.responseMessage);
                            // Only the first array element is read; an empty array throws
                            // JSONException.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            JsonHelper jsonObjectHelper = new JsonHelper();
                            requestListModel = (ExchangeRequestListModel) jsonObjectHelper.fromJson(jsonObject.toString(), ExchangeRequestListModel.class);
                            // Reset first so a null mapping leaves paging disabled.
                            totalPages = 0;
                            if (requestListModel != null) {
                                ArrayList<ExchangeRequestModel> currencies = requestListModel.getResult();
                                totalPages = requestListModel.getPages();
                                totalItems = requestListModel.getTotal();
                                // Only status 1 with at least one row adds rows; status 1 with
                                // none, or any other status, shows the empty view with the
                                // server's message.
                                if (requestListModel.getStatus() == 1) {
                                    if(currencies.size() > 0) {
                                        requests.addAll(currencies);
                                        // loadMore pages reuse the adapter built for page 1; the
                                        // scroll listener that starts them is attached only in the
                                        // else branch, so exchangeAdapter is already set.
                                        if(loadMore) {
                                            exchangeAdapter.notifyDataSetChanged();
                                        } else {
                                            // A fresh adapter is built over the same requests
                                            // list, so later appends need only a notify.
                                            exchangeAdapter = new ExchangeRequestAdapter(context, requests);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            noItemFoundView.setVisibility(View.GONE);
                                            recyclerView.setAdapter(exchangeAdapter);
                                            recyclerView.addOnScrollListener(endlessScrollListener);
                                        }
                                    } else {
                                        noItemFoundView.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        Toast.makeText(context, ""+requestListModel.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    noItemFoundView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    Toast.makeText(context, ""+requestListModel.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                noItemFoundView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }

                        // Each branch that gets this far returns, so the toast at the end runs
                        // when the result is null or a JSONException was caught.
                        return;
                    }
                } catch (JSONException e) {
                    // Execution continues to the bad-request toast below.
                    e.printStackTrace();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }
}
