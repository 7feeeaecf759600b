/*
 * Lists request history page by page and lets the user filter it by status through a bottom sheet
 * held by the host activity. Each load runs a HistoryLoadTask that fetches one page of ten on a
 * background thread. Back on the main thread, the task appends the results to the shared
 * historyItems list, rebuilds the filter options and updates the views. The first load and every
 * refresh request page one and create a new HistoryListAdapter, while the endless scroll listener
 * requests later pages and only notifies the existing adapter. FilterSelectionListener and
 * BottomSheetListener act on this fragment through package-visible fields such as statusId,
 * scrollListener, cancelFilterView and appBarLayout.
 */
package in.aldabex.requestHistory;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.EndlessScrollListener;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.IdValueModel;
import in.aldabex.customWidget.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RequestHistoryFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "b";
    /**
     * Replaced by each successful array response. It starts empty, so reads before the first load
     * see default values.
     */
    RequestHistoryResponse response = new RequestHistoryResponse();
    /**
     * Set from the latest response's request_status list and read by FilterSelectionListener by
     * row position, so it must be the same list that was given to the filter adapter.
     */
    ArrayList<IdValueModel> filterItems;
    EndlessScrollListener scrollListener;
    Context context;
    /**
     * Page count from the last response; onLoadMore requests a page only while the page number is
     * at most this value.
     */
    int pages;
    /**
     * Status sent in the request path. It stays -1 unless the arguments or a filter choice set
     * another value.
     */
    int statusId = -1;
    LoadingDialog loadingDialog;
    TextView cancelFilterView;
    int totalCount;
    AppBarLayout appBarLayout;
    private View rootView;
    private DrawerLayout drawerLayout;
    private FloatingActionButton addFab;

    private TextView toolbarHeading;
    private SwipeRefreshLayout swipeRefresh;
    private TextView noItemText;
    private LinearLayoutManager layoutManager;
    private RecyclerView historyRecyclerView, filterRecyclerView;

    private BottomSheetBehavior bottomSheetBehavior;
    private FrameLayout bottomSheetContainer;
    private View filterView;
    private FrameLayout fabBackground;
    private HistoryListAdapter historyAdapter;
    /**
     * Backing list shared with HistoryListAdapter; it is cleared on refresh and appended to on
     * each successful load.
     */
    private ArrayList<RequestHistoryItem> historyItems = new ArrayList<>();


    /**
     * Stores the status in the arguments bundle so that onCreateView can read it back, and the
     * framework keeps arguments across fragment recreation.
     */
    public static RequestHistoryFragment newInstance(int statusId) {
        Bundle argument = new Bundle();
        argument.putInt("status_id", statusId);
        RequestHistoryFragment fragment = new RequestHistoryFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_req_history, container, false);
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // Uses the context saved in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        loadingDialog = new LoadingDialog(context);
        addFab = rootView.findViewById(R.id.addFloatingActionButton);
        appBarLayout = getActivity().findViewById(R.id.appBarLayout);
        fabBackground = rootView.findViewById(R.id.fabButtonBackground);
        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        if (toolbarHeading != null) {
            toolbarHeading.setText(getResources().getString(R.string.request_history));
        }
        historyRecyclerView = rootView.findViewById(R.id.reqHistoryRecyclerView);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshLayout);
        noItemText = rootView.findViewById(R.id.noItemTextView);
        bottomSheetContainer = getActivity().findViewById(R.id.bottomSheet);
        // The filter layout lives in the activity's bottom sheet, not in this fragment's view. A
        // previously added copy is therefore removed before a new one is inflated and added;
        // otherwise each view recreation would stack another filter layout.
        if (filterView != null) bottomSheetContainer.removeView(filterView);
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.job_screen_filter, null);
        filterRecyclerView = filterView.findViewById(R.id.requestTypeRecyclerList);
        cancelFilterView = filterView.findViewById(R.id.cancelEventFilter);
        bottomSheetContainer.addView(filterView);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);
        cancelFilterView.setOnClickListener(this);
        addFab.setOnClickListener(this);
        // The callback hides or shows the activity's app bar as the sheet expands or collapses.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetListener(this));

        Bundle args = this.getArguments();
        if (args != null) {
            // Read here, before onViewCreated starts the first load, so the first request already
            // uses the passed status.
            statusId = args.getInt("status_id", -1);
        }

        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(context);
        historyRecyclerView.setLayoutManager(layoutManager);
        // Created before any load so that onRefresh and FilterSelectionListener can reset it. It
        // is attached to the list only once a first page has produced an adapter.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public final void onLoadMore(int page, int totalItemsCount) {
                new StringBuilder("pages: ").append(pages).append(" page: ").append(page)
                        .append(" totalItemsCount: ").append(totalItemsCount);
                AppUtils.logDebug();
                // For example, with pages at 3, scrolling that reaches page 4 sends no request.
                // Later pages pass refreshing as true so the task appends to the existing adapter
                // instead of replacing it.
                if (page <= pages) {
                    new HistoryLoadTask("" + page, "10", true).execute();

                }
            }
        };
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // Requests the first page with refreshing false, which makes the task create the
            // adapter and attach the scroll listener.
            new HistoryLoadTask("1", "10", false).execute();
        } else
            Toast.makeText(context, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRefresh() {
        // Stops the swipe spinner at once, since the task shows its own loading dialog. The list
        // is cleared and the adapter notified before reloading, so old rows vanish immediately.
        // The page-one reload then builds a new adapter over the same list.
        swipeRefresh.setRefreshing(false);
        historyItems.clear();
        if (historyAdapter != null) historyAdapter.notifyDataSetChanged();
        scrollListener.resetState();
        if (AppUtils.isNetworkAvailable(getActivity()))
            new HistoryLoadTask("1", "10", false).execute();
        else
            Toast.makeText(context, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v == addFab) {
            // The fab toggles the filter sheet. From collapsed it expands the sheet and hides the
            // app bar and fab background; from any other state it shows the app bar and collapses
            // the sheet.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {


                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                appBarLayout.setVisibility(View.GONE);
                fabBackground.setVisibility(View.GONE);
            } else {
                appBarLayout.setVisibility(View.VISIBLE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (v == cancelFilterView) {
            // FilterSelectionListener also clicks the cancel button programmatically after a
            // filter is chosen. This branch therefore closes the sheet and restores the list both
            // for a manual cancel and after a filter choice.
            addFab.setAlpha(1f);
            appBarLayout.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            historyRecyclerView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads one page on a background thread and applies it on the main thread. onPreExecute shows
     * the loading dialog and onPostExecute dismisses it first. A refreshing value of true means a
     * later page for the existing adapter; false means page one and a new adapter.
     */
    final class HistoryLoadTask extends AsyncTask<Void, Void, ApiResponseModel> {
        private String requestPage;
        private String pageSize;
        private Boolean refreshing;

        public HistoryLoadTask(String requestPage, String pageSize, Boolean refreshing) {
            this.requestPage = requestPage;
            this.pageSize = pageSize;
            this.refreshing = refreshing;
        }

        private ApiResponseModel loadHistory() {
            // The path carries status, page and page size; for example, status -1, page 2 and size
            // 10 give request-history/-1/2/10. The language segment comes from the stored
            // preference, and the request carries the stored customer token.
            String apiEndPoint = "request-history/" + statusId + "/" + requestPage + "/" + pageSize;
            String apiUrl = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/" + apiEndPoint;
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();


            ApiResponseModel apiResponse = new ApiResponseModel();
            HttpURLConnection urlConnection = null;
            try {
                urlConnection =
                        (HttpURLConnection) AppUtils.openApiConnection("GET", apiUrl, token,
                                "application/json; charset=UTF-8", null);
                // The body is read from the input stream only for a 200 status and from the error
                // stream otherwise, so server error bodies still reach onPostExecute.
                apiResponse.statusCode = urlConnection.getResponseCode();
                apiResponse.responseMessage =
                        AppUtils.readStreamToString(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK ?
                                urlConnection.getInputStream() : urlConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException timeoutException) {
                timeoutException.printStackTrace();
                // A timeout is reported as 504 with a localized timeout message, and onPostExecute
                // checks for 504 to show the timeout toast.
                apiResponse.statusCode = 504;
                apiResponse.responseMessage =
                        context.getResources().getString(R.string.connection_timeout);
            } catch (IOException ioException) {
                ioException.printStackTrace();
                // Any other I/O failure becomes 400 with the exception message; String.valueOf
                // turns a null message into the text "null".
                apiResponse.statusCode = 400;
                apiResponse.responseMessage = String.valueOf(ioException.getMessage());
            } finally {
                // Disconnecting in finally releases the connection after success and after every
                // caught failure.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return apiResponse;
        }

        @Override
        protected final ApiResponseModel doInBackground(Void... voids) {
            return loadHistory();
        }

        @Override
        protected final void onPostExecute(ApiResponseModel apiResponse) {
            super.onPostExecute(apiResponse);
            loadingDialog.dismiss();
            if (apiResponse != null) {
                try {
                    // The first JSON value in the body decides the branch. An object is an error
                    // carrying a message, and an array holds the result as its first element; any
                    // other value shows a generic error. Parse failures go to the JSONException
                    // handler, which shows the same generic error.
                    Object responseObject = new JSONTokener(apiResponse.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponse.statusCode == 401) {
                        // A 401 shows the session-expired snackbar for the customer token instead
                        // of reading the body.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (responseObject instanceof JSONObject) {
                        JSONObject responseObjectObject = new JSONObject(apiResponse.responseMessage);
                        String message = responseObjectObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG)
                                .show();
                        AppUtils.logError();
                        AppUtils.logDebug();

                    } else if (responseObject instanceof JSONArray) {
                        JSONArray responseObjectArray = new JSONArray(apiResponse.responseMessage);
                        JSONObject responseObjectObject = responseObjectArray.getJSONObject(0);

                        // Only the array's first object is used, and JsonHelper converts it into a
                        // RequestHistoryResponse.
                        response = new JsonHelper<RequestHistoryResponse>().
                                fromJson(responseObjectObject.toString(), RequestHistoryResponse.class);
                        // The filter list and its adapter are rebuilt on every successful load
                        // that carries statuses, with the current statusId marking the selected
                        // row.
                        if (response.requestStatus != null && !response.requestStatus.isEmpty()) {
                            filterItems = response.requestStatus;
                            FilterListAdapter filterAdapter = new FilterListAdapter(context, filterItems, String.valueOf(statusId),
                                    new FilterSelectionListener(RequestHistoryFragment.this));

                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            filterRecyclerView.setLayoutManager(layoutManager);
                            filterRecyclerView.setAdapter(filterAdapter);
                        }
                        // This local list shadows the field, so the field is reached as
                        // RequestHistoryFragment.this.historyItems.
                        ArrayList<RequestHistoryItem> historyItems = null;
                        // pages is reset before it is read from the response, so a null response
                        // leaves load-more with no pages to fetch.
                        pages = 0;
                        if (response != null) {
                            historyItems = response.requestData;
                            pages = response.pages;
                            totalCount = response.total;
                            // Status 1 with at least one item counts as data. Status 1 with an
                            // empty list, or any other status, shows the empty text and the server
                            // message.
                            if (response.status == 1 && historyItems.size() > 0) {
                                RequestHistoryFragment.this.historyItems.addAll(historyItems);


                                // Later pages only notify the adapter that already holds the
                                // shared list. Page one builds a new adapter over that list and
                                // attaches the scroll listener.
                                if (refreshing) {
                                    historyAdapter.notifyDataSetChanged();
                                } else {
                                    historyAdapter = new HistoryListAdapter(context,
                                            RequestHistoryFragment.this.historyItems);
                                    historyRecyclerView.setVisibility(View.VISIBLE);
                                    noItemText.setVisibility(View.GONE);
                                    historyRecyclerView.setAdapter(historyAdapter);
                                    historyRecyclerView.addOnScrollListener(scrollListener);
                                }
                            } else {
                                noItemText.setVisibility(View.VISIBLE);
                                historyRecyclerView.setVisibility(View.GONE);
                                Toast.makeText(context, "" + response.message, Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            noItemText.setVisibility(View.VISIBLE);
                            historyRecyclerView.setVisibility(View.GONE);
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        new StringBuilder("Error: ").append(responseObject);
                        AppUtils.logError();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    Toast.makeText(context,
                            context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(jsonException.getMessage());
                    AppUtils.logError();
                }
            } else if (apiResponse != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }
    }


}
