/*
 * Shows the signed-in customer's tractors in a paged list with pull-to-refresh, and opens
 * AddTractorFragment from its add button. onAttach stores the context, onCreateView finds the
 * views, and onViewCreated wires refresh, paging and the add button before fetching page 1. Each
 * FetchTractorsTask shows a loading dialog and sends a GET for one page with the stored customer
 * token. Back on the main thread, it reports an error or appends the page to the shared tractors
 * list. The first page creates the adapter and attaches the scroll listener, which fetches later
 * pages while the page number is within pages.
 */
package in.aldabex.myTractor;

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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.EndlessScrollListener;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TractorListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "b";
    LoadingDialog loader;
    private RecyclerView tractorRecyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyText;
    private EndlessScrollListener scrollListener;
    private TextView toolbarHeading;
    ImageView backgroundImage;
    private TextView addTractorButton;
    private LinearLayoutManager layoutManager;
    /**
     * Highest page number from the latest parsed response. It is set to 0 before each array parse,
     * so a response without a model blocks further load-more requests.
     */
    int pages;
    int total;
    /**
     * Taken from the activity's layout; snackbars are anchored to it.
     */
    DrawerLayout drawerLayout;
    /**
     * The one list the adapter displays: pages are appended to it and a refresh clears it, so it
     * must stay the same object while the adapter holds it.
     */
    List< TractorModel.SingleTractorModel > tractors = new ArrayList <> ();
    TractorListAdapter adapter;
    private View rootView;
    private Context context;

    public TractorListFragment() {

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_my_tractor, container, false);
        drawerLayout = ( DrawerLayout ) getActivity().findViewById(R.id.drawerLayout);
        // context is already set here because onAttach runs before onCreateView.
        loader = new LoadingDialog(context);
        toolbarHeading = this.rootView.findViewById(R.id.toolbarHeading);

        // The heading is looked up in this fragment's own layout and may be absent from it, hence
        // the null check.
        if (toolbarHeading != null) {
            toolbarHeading.setText(getResources().getString(R.string.my_tractor));
        }

        tractorRecyclerView = rootView.findViewById(R.id.myTractorRecyclerView);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshLayout);
        emptyText = rootView.findViewById(R.id.noItemFoundTextView);
        backgroundImage = rootView.findViewById(R.id.tractorBackgroundImage);
        addTractorButton = rootView.findViewById(R.id.addNewTractorButton);

        return rootView;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The swipe spinner is turned off at once; the loading dialog shown in onPreExecute marks
        // progress instead.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.escortLogoColor, R.color.escortLogoColor);

        layoutManager = new LinearLayoutManager(context);
        tractorRecyclerView.setLayoutManager(layoutManager);
        // The listener is created here but attached only after the first page has built the
        // adapter, so a load-more result always finds an adapter to notify.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public final void onLoadMore(final int page, final int totalItemsCount) {

                new StringBuilder("pages: ").append(pages).append(" page: ").append(page)
                        .append(" totalItemsCount: ").append(totalItemsCount);
                AppUtils.noOp();

                // With pages at 3, a call for page 4 is ignored. loadMore true makes the result
                // append to the list instead of building a new adapter.
                if (page <= pages) {
                    new FetchTractorsTask(String.valueOf(page), "10", true).execute();
                }
            }
        };

        addTractorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Added on top of this fragment in R.id.container, with a back stack entry so Back
                // returns to the list.
                final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                    .add(R.id.container, new AddTractorFragment())
                    .addToBackStack(AddTractorFragment.class.getName())
                    .commit();
            }
        });

        if (AppUtils.isNetworkAvailable(getActivity())) {
            new FetchTractorsTask("1", "10", false).execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    @Override
    public final void onRefresh() {
        swipeRefresh.setRefreshing(false);
        // The list is cleared and the adapter notified before refetching, so stale rows are not
        // shown while page 1 loads, and the scroll listener's paging state is reset to match.
        tractors.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        scrollListener.resetState();

        if (AppUtils.isNetworkAvailable(getActivity())) {
            new FetchTractorsTask("1", "10", false).execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    /**
     * Untyped AsyncTask: doInBackground returns an ApiResponseModel as Object, and onPostExecute
     * casts it back. Paging values are strings because they go straight into the URL path.
     */
    final class FetchTractorsTask extends AsyncTask {
        private String page;
        private String pageSize;
        private Boolean loadMore;

        public FetchTractorsTask(final String page, final String pageSize, final Boolean loadMore) {
            this.page = page;
            this.pageSize = pageSize;
            this.loadMore = loadMore;
        }

        @Override
        protected final Object doInBackground(final Object[] params) {

            ApiResponseModel responseModel;

            // Empty strings fall back to page 1 and page size 10; null values are not replaced.
            if ("".equals(page)) {
                page = "1";
            }

            if ("".equals(pageSize)) {
                pageSize = "10";
            }

            // The path carries the preferred language, then the page and page size; page "2" with
            // size "10" ends in get-all-tractor/2/10.
            String urlString = "https://www.farmservice.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/vendor/get-all-tractor/" + page + "/" + pageSize;

            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.noOp();
            AppUtils.noOp();

            ApiRequester requester = new ApiRequester(context);
            // Runs on the background thread, and the response, possibly null, is handed to
            // onPostExecute.
            responseModel = requester.sendRequest(urlString, token, "GET", null);
            return responseModel;
        }

        @Override
        protected final void onPostExecute(final Object responseObject) {
            final ApiResponseModel responseModel = (ApiResponseModel) responseObject;

            super.onPostExecute(responseModel);
            // The dialog is dismissed before any branch, so it closes on success and on every
            // error.
            loader.dismiss();
            if (responseModel != null) {

                try {

                    // For other statuses, nextValue reveals the body's top-level type: an object
                    // carries a message, an array carries the tractor page, and anything else ends
                    // in the bad-request toast.
                    Object json = (responseModel.statusCode == 504 || responseModel.statusCode == 401) ? null : new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.noOp();
                    AppUtils.noOp();
                    AppUtils.noOp();

                    // The body is not parsed for a timeout or unauthorised status, so those are
                    // handled even when the body is not JSON.
                    if (responseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        // The body is parsed again as an object to read its message field; a
                        // missing field throws JSONException, which is caught below.
                        JSONObject messageObject = new JSONObject(responseModel.responseMessage);
                        String message = messageObject.getString("message");

                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT)
                            .show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.noOp();
                    } else if (json instanceof JSONArray) {
                        JSONArray result = new JSONArray(responseModel.responseMessage);
                        // Only the first array element is read; an empty array throws
                        // JSONException and ends in the bad-request toast.
                        JSONObject tractorObject = result.getJSONObject(0);
                        JsonHelper<TractorModel> helper = new JsonHelper < > ();
                        TractorModel tractorModel = (TractorModel) helper.fromJson(tractorObject.toString(), TractorModel.class);
                        pages = 0;

                        if (tractorModel != null) {

                            // This local list shadows the field, which is reached as
                            // TractorListFragment.this.tractors.
                            List< TractorModel.SingleTractorModel > tractors = tractorModel.getTractors();

                            pages = tractorModel.getPages();
                            total = tractorModel.getTotal();
                            String message = tractorModel.getMessage();

                            // A page is shown only when status is 1 and it holds at least one
                            // tractor; anything else shows the empty text.
                            if (tractorModel.getStatus() == 1 && tractors.size() > 0) {

                                TractorListFragment.this.tractors.addAll(tractors);

                                // A load-more page needs only a notify because the adapter holds
                                // the same list. The first page builds the adapter, shows the list
                                // and starts endless scrolling.
                                if (loadMore) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter = new TractorListAdapter(context, TractorListFragment.this.tractors);
                                    tractorRecyclerView.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                    tractorRecyclerView.setAdapter(adapter);
                                    tractorRecyclerView.addOnScrollListener(scrollListener);
                                    backgroundImage.setVisibility(View.VISIBLE);
                                }
                            } else {
                                emptyText.setVisibility(View.VISIBLE);
                                tractorRecyclerView.setVisibility(View.GONE);
                                backgroundImage.setVisibility(View.GONE);
                            }
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            tractorRecyclerView.setVisibility(View.GONE);
                            backgroundImage.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }

                } catch ( JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }

            } else if (responseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground, paired with the dismiss in
            // onPostExecute.
            loader.show();
        }
    }
}
