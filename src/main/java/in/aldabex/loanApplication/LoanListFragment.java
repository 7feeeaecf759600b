/*
 * Lists loan applications fetched with the stored customer token, with pull-to-refresh, endless
 * paging and tap-to-open. onViewCreated wires the views and starts LoanListTask for page 1. The
 * task fetches a page off the main thread, then parses the JSON on the main thread and appends the
 * items to the shared loans list. It then either creates the adapter (first page) or refreshes it
 * (later pages). The scroll listener is attached only after the first page arrives, and it
 * requests further pages up to totalPages. Tapping a row opens that loan's detail fragment, and a
 * refresh clears the list and starts again from page 1.
 */
package in.aldabex.loanApplication;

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

public class LoanListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "g";

    private View rootView;

    Context context;

    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;

    private RecyclerView loanRecyclerView;
    private LoanListAdapter adapter;

    private TextView noItemText;
    private TextView toolbarHeading;

    private EndlessScrollListener scrollListener;

    private DrawerLayout drawerLayout;

    LoadingDialog loadingDialog;
    /**
     * Page count reported by the last parsed response. It is reset to 0 before each parse, so a
     * failed parse stops further paging.
     */
    int totalPages;
    int totalCount;

    LoanListModel loanList = new LoanListModel();

    /**
     * Shared with the adapter as the same list object. The task appends each page here, and
     * onItemClick indexes it by row position.
     */
    private ArrayList<LoanItemModel> loans = new ArrayList<>();

    public LoanListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_loan_application_list, container, false);

        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // context is already set here, because the platform calls onAttach before onCreateView.
        loadingDialog = new LoadingDialog(context);

        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        if (toolbarHeading != null) {
            toolbarHeading.setText(getString(R.string.loan_application_list));
        }

        loanRecyclerView = rootView.findViewById(R.id.loanApplicationListRecyclerView);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshLayout);
        noItemText = rootView.findViewById(R.id.noItemTextView);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                R.color.colorAccent,
                R.color.escortLogoColor,
                R.color.escortLogoColor
        );

        layoutManager = new LinearLayoutManager(context);
        loanRecyclerView.setLayoutManager(layoutManager);

        // page comes from EndlessScrollListener, and loading stops once it passes totalPages. For
        // example, with 3 pages, page 3 is fetched and page 4 is not.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, final int totalItemsCount) {

                // log text, built but not emitted
                new StringBuilder("pages: ").append(totalPages).append(" page: ").append(page)
                        .append(" totalItemsCount: ").append(totalItemsCount);
                AppUtils.noOpA();

                if (page <= totalPages) {
                    // showLoader true marks a follow-up page, so onPostExecute appends and
                    // notifies the existing adapter instead of building a new one.
                    new LoanListTask(String.valueOf(page), "10", true).execute();
                }
            }
        };

        loanRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // Replaces the main container with the detail fragment for the tapped loan
                        // and records it on the back stack, so Back returns to this list.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, LoanApplicationFragment.newInstance(
                                        loans.get(position).getLoan_id()
                                ))
                                .addToBackStack(LoanApplicationFragment.class.getName())
                                .commit();
                    }
                })
        );

        // Only the first page is requested here. Without a network the dialog is shown, and
        // nothing loads until a refresh.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new LoanListTask("1", "10", false).execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }


    @Override
    public void onRefresh() {
        // The refresh spinner is turned off at once because the task shows its own loading dialog.
        swipeRefresh.setRefreshing(false);

        // Clearing before the reload keeps page 1 from being appended after the old items. The
        // adapter is notified so the rows vanish before new data arrives.
        loans.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (AppUtils.isNetworkAvailable(getActivity())) {
            new LoanListTask("1", "10", false).execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    /**
     * A raw AsyncTask: doInBackground returns an ApiResponseModel typed as Object, which
     * onPostExecute casts back. A task instance can run only once, so every load creates a new
     * one.
     */
    final class LoanListTask extends AsyncTask {
        private String pageNumber;
        private String perPage;
        private Boolean showLoader;

        public LoanListTask(String page, String parPage, Boolean showLoader) {
            this.pageNumber = page;
            this.perPage = parPage;
            this.showLoader = showLoader;
        }

        @Override
        protected void onPreExecute() {
                loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // Page number and page size are the last two path segments, so page "2" with size "10"
            // ends in /2/10.
            String url = "https://www.shop.example/rest/V1/brand/tractor-loan/" + pageNumber + "/" + perPage;

            String token = AppUtils.getStrippedToken("customer_token");

            ApiRequester api = new ApiRequester(context);

            AppUtils.noOpA();
            AppUtils.noOpA();

            // Sends a GET with no body. The result carries the status code and the raw body text,
            // and onPostExecute also handles a null result.
            return api.sendRequest(url, token, "GET", null);
        }

        @Override
        protected void onPostExecute(Object obj) {
            ApiResponseModel response = (ApiResponseModel) obj;
            super.onPostExecute(response);

            loadingDialog.dismiss();

            if (response != null) {
                try {
                    // Reading the first value tells whether the body is an object, an array or
                    // something else. A parse error lands in the catch below.
                    Object json = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();

                    new StringBuilder("Response Status: ").append(response.statusCode);
                    AppUtils.noOpB();
                    new StringBuilder("Response Message: ").append(response.responseMessage);
                    AppUtils.noOpB();

                    // 504 and 401 are handled before the body's shape: 504 shows a timeout toast,
                    // and 401 shows the session-expired snackbar for the customer token.
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {

                        // A top-level object is treated as a reply whose "message" is shown both
                        // as a snackbar and as a toast. A missing key throws JSONException.
                        if (json instanceof JSONObject) {
                            JSONObject object = new JSONObject(response.responseMessage);
                            String message = object.getString("message");

                            Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();

                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                            AppUtils.noOpB();


                            AppUtils.noOpA();
                        } else if (json instanceof JSONArray) {
                            JSONArray array = new JSONArray(response.responseMessage);

                            // Only the first array element is read, and an empty array throws
                            // JSONException.
                            JSONObject object = array.getJSONObject(0);

                            JsonHelper<LoanListModel> jsonHelper = new JsonHelper<>();

                            loanList = jsonHelper.fromJson(object.toString(), LoanListModel.class);

                            totalPages = 0;

                            if (loanList != null) {

                                ArrayList<LoanItemModel> items = loanList.getResult();

                                totalPages = loanList.getPages();
                                totalCount = loanList.getTotal();

                                // Items are appended only when the status is 1 and the page is not
                                // empty. Otherwise the empty-state text replaces the list and the
                                // model's message is shown as a toast.
                                if (loanList.getStatus() == 1 && items.size() > 0) {

                                    loans.addAll(items);

                                    // For later pages the adapter already exists, since the scroll
                                    // listener that requests them is only added in the else
                                    // branch.
                                    if (showLoader) {
                                        adapter.notifyDataSetChanged();
                                    } else {

                                        // First page: the adapter wraps loans itself, the list is
                                        // made visible, and paging is switched on by adding the
                                        // scroll listener.
                                        adapter = new LoanListAdapter(context, loans);

                                        loanRecyclerView.setVisibility(View.VISIBLE);
                                        noItemText.setVisibility(View.GONE);

                                        loanRecyclerView.setAdapter(adapter);
                                        loanRecyclerView.addOnScrollListener(scrollListener);
                                    }

                                } else {
                                    noItemText.setVisibility(View.VISIBLE);
                                    loanRecyclerView.setVisibility(View.GONE);

                                    Toast.makeText(context, loanList.getMessage() + "", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                noItemText.setVisibility(View.VISIBLE);
                                loanRecyclerView.setVisibility(View.GONE);

                                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

                            new StringBuilder("Error: ").append(json);
                            AppUtils.noOpB();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(e.getMessage());
                    AppUtils.noOpB();
                }
            } else if (response == null) {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            } else {
                throw new RuntimeException(getString(R.string.throw_exception));
            }
        }
    }

}
