/*
 * Shows the customer's service requests as a paged list, with pull-to-refresh and load-more on
 * scroll. Each load runs a FetchServiceRequestsTask. It shows the loading dialog, sends a GET for
 * one page of the chosen status with the stored customer token, then on the main thread either
 * reports an error or adds the returned rows to serviceRequests. The adapter holds that same list,
 * so the screen updates by clearing or filling it and then calling notifyDataSetChanged. onResume
 * and onRefresh restart from page 1 with an emptied list, and the scroll listener asks for later
 * pages while the page number stays within the pages value from the last reply.
 */
package in.aldabex.serviceRequest;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.EndlessScrollListener;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

/**
 * This fragment is its own refresh listener and row-click listener, so taps in the adapter come
 * back to onItemClick here.
 */
public class ServiceHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ServiceRequestsAdapter.OnRequestClickListener {

    /**
     * Created on the first successful non-append load and reused for appended pages; it is null
     * until then, hence the null checks before notifying it.
     */
    ServiceRequestsAdapter adapter;
    Context context;
    LoadingDialog loadingDialog;
    View rootView;
    /**
     * Backing rows shared by reference with the adapter; loads add to this same list and never
     * replace it.
     */
    ArrayList<Service_requestsModel> serviceRequests = new ArrayList<>();
    DrawerLayout drawerLayout;
    private static final String TAG = "l";
    /**
     * Sent as the limit segment of every request made from this fragment.
     */
    private final String pageSize = "10";
    /**
     * pages is the page count from the last parsed reply and caps onLoadMore; total is stored from
     * the same reply.
     */
    int pages, total;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView recordNotFoundText,headingTextView;
    /**
     * Status segment of the request path; "-1" is used when no argument gives one.
     */
    String selectedStatus = "-1";
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessScrollListener scrollListener;
    /**
     * When true the fragment shows its own toolbar; ServiceRequestPagerAdapter builds this
     * fragment without arguments, so inside the tabs it stays false and the toolbar is hidden.
     */
    private boolean isListFragment = false;

    public ServiceHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the status filter and toolbar flag into the arguments Bundle, which onCreateView reads
     * back; arguments survive fragment re-creation, where constructor parameters would be lost.
     */
    public static ServiceHistoryFragment newInstance(String selectedStatus, final Boolean flag) {
        final Bundle args = new Bundle();
        ServiceHistoryFragment serviceHistoryFragment = new ServiceHistoryFragment();
        args.putString("selectedStatus", selectedStatus);
        args.putBoolean("isListFragment", flag);
        serviceHistoryFragment.setArguments(args);
        return serviceHistoryFragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater,
                                   final ViewGroup viewGroup, final Bundle bundle) {

        this.rootView = layoutInflater.inflate(in.aldabex.R.layout.fragment_service_history,
                viewGroup, false);
        // context is set in onAttach, which runs before onCreateView, so the dialog gets a
        // non-null context here.
        this.loadingDialog = new LoadingDialog(this.context);
        final Bundle arguments = this.getArguments();
        if (null != arguments) {
            this.selectedStatus = arguments.getString("selectedStatus",
                    "-1");
            this.isListFragment = arguments.getBoolean("isListFragment",
                    false);
        }
        this.recyclerView = this.rootView.findViewById(in.aldabex.R.id.serviceHistoryRecyclerView);
        // Built here because the scroll listener created in onViewCreated is constructed from this
        // manager, so it must already exist.
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);

        this.headingTextView = this.rootView.findViewById(in.aldabex.R.id.toolbarHeading);
        this.headingTextView.setText(this.getString(in.aldabex.R.string.doorstep_service));
        this.recordNotFoundText = this.rootView.findViewById(
                in.aldabex.R.id.servicehistory_tv_recordnotfound);
        // Looked up in the host activity rather than in this view; the 401 and message snackbars
        // are anchored to it.
        this.drawerLayout = this.getActivity().findViewById(in.aldabex.R.id.drawerLayout);
        final View viewById = this.rootView.findViewById(in.aldabex.R.id.toolbarLayout);
        if (isListFragment) {
            viewById.setVisibility(View.VISIBLE);
        } else {
            viewById.setVisibility(View.GONE);
        }
        return this.rootView;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // rootView has been set by onCreateView by the time this runs.
        this.swipeRefreshLayout = this.rootView.findViewById(
                in.aldabex.R.id.weather_detail_swipelistener);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setColorSchemeResources(in.aldabex.R.color.colorAccent,
                in.aldabex.R.color.escortLogoColor, in.aldabex.R.color.escortLogoColor);
        this.swipeRefreshLayout.setRefreshing(false);
        // A page number p is fetched only while p <= pages; with pages = 3, page 4 is ignored, and
        // after a reply that yields no model pages is 0, so nothing more loads.
        this.scrollListener = new EndlessScrollListener(this.layoutManager) {
            @Override
            public final void onLoadMore(final int page, final int totalItemsCount) {
                final String tag = ServiceHistoryFragment.TAG;
                new StringBuilder("pages: ").append(ServiceHistoryFragment.this.pages).append(
                        " page: ").append(page).append(" totalItemsCount: ").append(totalItemsCount);
                AppUtils.noOpA();
                if (page <= ServiceHistoryFragment.this.pages) {
                    if (AppUtils.isNetworkAvailable(ServiceHistoryFragment.this.getActivity())) {
                        // append is true, so onPostExecute only notifies the existing adapter
                        // instead of building a new one.
                        new ServiceHistoryFragment.FetchServiceRequestsTask(
                                ServiceHistoryFragment.this.selectedStatus, String.valueOf(page),
                                pageSize, true).execute();
                        return;
                    }
                    AppUtils.showNoInternetDialog(ServiceHistoryFragment.this.context);
                }
            }
        };
    }

    @Override
    public final void onRefresh() {
        // The swipe spinner stops at once; the task's loading dialog shows progress instead.
        this.swipeRefreshLayout.setRefreshing(false);
        // Clearing first makes the page-1 reply replace the rows instead of duplicating them, and
        // the adapter is told right away so it never reads positions that no longer exist.
        this.serviceRequests.clear();
        if (null != this.adapter) { this.adapter.notifyDataSetChanged(); }
        // Called along with emptying the list, so the scroll listener starts over together with
        // the fresh page 1.
        this.scrollListener.resetState();
        if (AppUtils.isNetworkAvailable(this.getActivity())) {
            new ServiceHistoryFragment.FetchServiceRequestsTask(this.selectedStatus, "1",
                    pageSize, false).execute();
            return;
        }
        AppUtils.showNoInternetDialog(this.getActivity());
    }

    @Override
    public final void onItemClick(final int position) {
        final Bundle bundle = new Bundle();
        // position indexes serviceRequests directly, which matches the adapter because both use
        // the same list; "" + value turns a null into the text "null" instead of failing.
        bundle.putString("sr_id", "" + this.serviceRequests.get(position).getSr_id());
        bundle.putString("service_type_str", "" + this.serviceRequests.get(position).getSr_type_str());
        bundle.putString("service_status_str", "" + this.serviceRequests.get(position).getStatus_str());
        // add, not replace, keeps this list beneath the detail screen, and the back-stack entry
        // lets Back remove the detail fragment and show the list again.
        this.getActivity().getSupportFragmentManager().beginTransaction().add(in.aldabex.R.id.container,
                ServiceDetailFragment.newInstance(bundle)).addToBackStack(ServiceDetailFragment.class.getName()).commit();
    }

    @Override
    public final void onResume() {
        // Runs on each return to this screen and also when ServiceRequestFragment2 calls it
        // directly during paging, so each call reloads page 1 into an empty list.
        super.onResume();
        AppUtils.noOpB();
        // Without a network the current rows are left as they are and only the dialog is shown.
        if (AppUtils.isNetworkAvailable(this.context)) {
            this.serviceRequests.clear();
            if (null != this.adapter) { this.adapter.notifyDataSetChanged(); }
            new ServiceHistoryFragment.FetchServiceRequestsTask(this.selectedStatus, "1", pageSize,
                    false).execute();
            return;
        }
        AppUtils.showNoInternetDialog(this.context);
    }

    /**
     * onPreExecute shows the dialog on the main thread, doInBackground makes the network call, and
     * onPostExecute handles the ApiResponseModel it returns.
     */
    public final class FetchServiceRequestsTask extends AsyncTask {

        /**
         * Path segments of the request; append tells onPostExecute whether to reuse the adapter or
         * build a new one.
         */
        private String status, page, limit;
        private Boolean append;


        public FetchServiceRequestsTask(final String status, final String page, final String limit,
                                        final Boolean append) {
            this.status = status;
            this.page = page;
            this.limit = limit;
            this.append = append;
        }

        @Override
        protected final Object doInBackground(final Object[] params) {
            // Blank inputs fall back to defaults so the path never has an empty segment: status
            // "-1", page "1", limit "10".
            if ("".equals(this.status)) {
                this.status = "-1";
            }
            if ("".equals(this.page)) {
                this.page = "1";
            }
            if ("".equals(this.limit)) {
                this.limit = "10";
            }
            // The path is the language preference, then the fixed endpoint, then
            // status/page/limit; for status "-1", page "2" and limit "10" it ends in
            // customer-service-request/-1/2/10.
            final String string = "https://www.service-portal.example/rest/" + AppUtils.getStringPref(
                    "prefer_language") + "/V1/vendor/customer-service-request/" + this.status + "/" + this.page + "/" + this.limit;
            // The token stored under customer_token is passed with the GET request.
            final String strippedToken = AppUtils.getStrippedToken("customer_token");
            final String tag = ServiceHistoryFragment.TAG;
            AppUtils.noOpA();
            final String requestTag = ServiceHistoryFragment.TAG;
            AppUtils.noOpA();
            // The requester's result becomes the Object handed to onPostExecute; a null result is
            // handled at the end of that method.
            return new ApiRequester(ServiceHistoryFragment.this.getActivity()).sendRequest(string, strippedToken, "GET", null);
        }

        @Override
        protected final void onPostExecute(final Object result) {
            final ApiResponseModel apiResponseModel = (ApiResponseModel) result;
            super.onPostExecute(apiResponseModel);
            // Dismissed before any branch, so every outcome, errors included, closes the dialog.
            ServiceHistoryFragment.this.loadingDialog.dismiss();
            if (null != apiResponseModel) {
                try {
                    // The status code is checked before the body is parsed, so a non-JSON 504 or
                    // 401 body still gets its own handling.
                    final String tag = ServiceHistoryFragment.TAG;
                    AppUtils.noOpA();
                    final String valueTag = ServiceHistoryFragment.TAG;
                    AppUtils.noOpA();
                    final String typeTag = ServiceHistoryFragment.TAG;
                    AppUtils.noOpA();
                    new StringBuilder("Response Status: ").append(
                            apiResponseModel.statusCode);
                    AppUtils.noOpB();
                    new StringBuilder("Response Message: ").append(
                            apiResponseModel.responseMessage);
                    AppUtils.noOpB();
                    // 504 shows a timeout toast and leaves the list unchanged.
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(ServiceHistoryFragment.this.context,
                                ServiceHistoryFragment.this.context.getResources().getString(in.aldabex.R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 401 shows the session-expired snackbar for the customer_token session and
                    // stops.
                    if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(ServiceHistoryFragment.this.drawerLayout,
                                "customer_token", ServiceHistoryFragment.this.context);
                        return;
                    }
                    // nextValue reads only the first JSON value, so the branch depends on whether
                    // the body starts as an object or an array.
                    final Object nextValue = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    // A JSON object is treated as a reply carrying a "message" text, shown as both
                    // snackbar and toast; if "message" is absent, getString throws and the catch
                    // shows the bad-request toast.
                    if (nextValue instanceof JSONObject) {
                        String string = new JSONObject(
                                apiResponseModel.responseMessage).getString(
                                "message");
                        Snackbar.make(ServiceHistoryFragment.this.drawerLayout, string,
                                Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(ServiceHistoryFragment.this.context, string, Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                        final String messageTag = ServiceHistoryFragment.TAG;
                        AppUtils.noOpA();
                        return;
                    }
                    if (nextValue instanceof JSONArray) {
                        // The array's first element holds the page; an empty array makes
                        // getJSONObject(0) throw, which ends in the bad-request toast.
                        final JSONObject jsonObject = new JSONArray(
                                apiResponseModel.responseMessage).getJSONObject(
                                0);
                        final JsonHelper<ServiceHistoryModel> jsonHelper = new JsonHelper<ServiceHistoryModel>();
                        final ServiceHistoryModel serviceHistoryModel = jsonHelper.fromJson(
                                jsonObject.toString(), ServiceHistoryModel.class);
                        // Reset before reading, so a reply that yields no model leaves pages at 0
                        // and load-more stops.
                        ServiceHistoryFragment.this.pages = 0;
                        if (null != serviceHistoryModel) {
                            final ArrayList<Service_requestsModel> serviceRequestsList = serviceHistoryModel.getService_requests();
                            ServiceHistoryFragment.this.pages = serviceHistoryModel.getPages();
                            ServiceHistoryFragment.this.total = serviceHistoryModel.getTotal();
                            serviceHistoryModel.getMessage();
                            // Rows are taken only when status is 1 and the page is non-empty;
                            // otherwise the list is hidden and the not-found text is shown.
                            if (serviceHistoryModel.getStatus() == 1 && serviceRequestsList.size() > 0) {
                                ServiceHistoryFragment.this.serviceRequests.addAll(
                                        serviceRequestsList);
                                // Appended pages only notify the adapter already on screen, since
                                // it holds the same list.
                                if (this.append) {
                                    ServiceHistoryFragment.this.adapter.notifyDataSetChanged();
                                    return;
                                }
                                // First load: a new adapter over the shared list, the list made
                                // visible, and the scroll listener attached so later pages can
                                // load.
                                ServiceHistoryFragment.this.adapter = new ServiceRequestsAdapter(
                                        ServiceHistoryFragment.this.context, ServiceHistoryFragment.this.serviceRequests,
                                        ServiceHistoryFragment.this);
                                ServiceHistoryFragment.this.recyclerView.setVisibility(View.VISIBLE);
                                ServiceHistoryFragment.this.recordNotFoundText.setVisibility(View.GONE);
                                ServiceHistoryFragment.this.recyclerView.setAdapter(
                                        ServiceHistoryFragment.this.adapter);
                                ServiceHistoryFragment.this.recyclerView.addOnScrollListener(
                                        ServiceHistoryFragment.this.scrollListener);
                                return;
                            }
                            ServiceHistoryFragment.this.recordNotFoundText.setVisibility(View.VISIBLE);
                            ServiceHistoryFragment.this.recyclerView.setVisibility(View.GONE);
                            return;
                        }
                        ServiceHistoryFragment.this.recordNotFoundText.setVisibility(View.VISIBLE);
                        ServiceHistoryFragment.this.recyclerView.setVisibility(View.GONE);
                        Toast.makeText(ServiceHistoryFragment.this.context,
                                ServiceHistoryFragment.this.context.getResources().getString(in.aldabex.R.string.bad_request_error),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Any other body, such as a bare string or number, is treated as a bad
                    // request.
                    Toast.makeText(ServiceHistoryFragment.this.context,
                            ServiceHistoryFragment.this.context.getResources().getString(in.aldabex.R.string.bad_request_error),
                            Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(nextValue);
                    AppUtils.noOpB();
                    return;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Toast.makeText(ServiceHistoryFragment.this.context,
                            ServiceHistoryFragment.this.context.getResources().getString(in.aldabex.R.string.bad_request_error),
                            Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(ex.getMessage());
                    AppUtils.noOpB();
                    return;
                }
            }
            if (null != apiResponseModel) {
                throw new RuntimeException(
                        ServiceHistoryFragment.this.context.getResources().getString(in.aldabex.R.string.throw_exception));
            }
            // A null result reaches here and shows the bad-request toast.
            Toast.makeText(ServiceHistoryFragment.this.context,
                    ServiceHistoryFragment.this.context.getResources().getString(in.aldabex.R.string.bad_request_error),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        protected final void onPreExecute() {
            // Shown on the main thread before the request starts; onPostExecute dismisses it as
            // its first step.
            ServiceHistoryFragment.this.loadingDialog.show();
        }
    }
}
