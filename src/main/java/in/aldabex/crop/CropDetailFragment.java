/*
 * Displays the customer's crops from a paged REST endpoint, ten items per page. onCreateView binds
 * the views, and onViewCreated wires swipe-to-refresh, the add button and an endless-scroll
 * listener, then requests page 1 if the network is up. Each CropListTask shows the loading dialog,
 * fetches one page off the UI thread, and in onPostExecute appends results to the shared crops
 * list. The first page installs a new CropListAdapter, while later pages only notify it. The pages
 * field, taken from each response, limits how far scrolling keeps loading, and onRefresh empties
 * crops before loading page 1 again.
 */
package in.aldabex.crop;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Shows the customer's crops in a paged list that can be refreshed by swiping.
 */

public class CropDetailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = CropDetailFragment.class.getSimpleName();
    private View rootView;
    ImageView backgroundImage;
    CropListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView noItemText;
    private EndlessScrollListener scrollListener;
    private TextView headingView;

    private SwipeRefreshLayout swipeRefresh;
    LoadingDialog loadingIndicator;
    private Context context;
    DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
   private TextView addNewButton;
    /**
     * Both are set from the last parsed response. pages starts at 0, so onLoadMore requests
     * nothing until a response has arrived.
     */
    int pages, total;
    /**
     * The single list handed to each new CropListAdapter. Every task appends to it and onRefresh
     * empties it.
     */
    List<CropModel.SingleCropModel> crops = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_crop_details, container, false);
        // Taken from the hosting activity; onPostExecute anchors its snackbars to it.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // context was stored by onAttach, which runs before onCreateView, so it is already set
        // here.
        loadingIndicator = new LoadingDialog(context);
        headingView = rootView.findViewById(R.id.toolbarHeading);
        // The heading view may be absent from this layout, in which case the title is left alone.
        if (headingView != null) {
            headingView.setText(getResources().getString(R.string.crop_details));
        }
        recyclerView = rootView.findViewById(R.id.myCropRecyclerView);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshLayout);
        noItemText = rootView.findViewById(R.id.noItemFoundTextView);
        backgroundImage = rootView.findViewById(R.id.cropBackgroundImage);
        addNewButton = rootView.findViewById(R.id.addNewCropButton);

        return rootView;
    }

    // Fragment is attached to an activity.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Progress is shown by the loading dialog instead, so the swipe spinner is kept off.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(this);

        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.escortLogoColor, R.color.escortLogoColor);



        // The scroll listener reads positions from this same manager to decide when the end is
        // near.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);


        // Loads the next page while there are pages left
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                AppUtils.logDebug();
                // page comes from the listener's own counter and is checked against pages from the
                // latest response. With pages = 3, pages 2 and 3 are fetched and page 4 is
                // ignored.
                if (page <= pages) {
                    // refresh = true puts the task in append mode: onPostExecute only notifies the
                    // existing adapter. The page size must match the first request so page numbers
                    // line up.
                    CropListTask tasks = new CropListTask(String.valueOf(page), "10", true);
                    tasks.execute();
                }
            }
        };

addNewButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // add rather than replace, so this fragment stays underneath and Back pops back to it.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new AddCropFragment()).addToBackStack(AddCropFragment.class.getName()).commit();

    }
});


        // When offline, no request is made and the list keeps whatever it already shows.
        boolean networkStatus = AppUtils.isNetworkAvailable(getActivity());

        if (networkStatus) {

           // refresh = false makes onPostExecute build a new adapter and re-arm the scroll
           // listener from page 1.
           CropListTask tasks = new CropListTask("1", "10", false);
           tasks.execute();
        } else {

            AppUtils.showNoInternetDialog(context);
        }


    }

    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once because the loading dialog shows progress.
        swipeRefresh.setRefreshing(false);
        // Emptying first stops page 1 from being appended after the old items, and the notify
        // clears the screen right away.
        crops.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        boolean networkStatus = AppUtils.isNetworkAvailable(getActivity());

        if (networkStatus) {
            CropListTask tasks = new CropListTask("1", "10", false);
            tasks.execute();
        } else {

            AppUtils.showNoInternetDialog(context);
        }
    }


    /**
     * A raw AsyncTask whose params are ignored; onPostExecute casts the result to
     * ApiResponseModel.
     */
    final class CropListTask extends AsyncTask {
        private String pageNumber, pageSize;
        /**
         * true appends the page to the existing adapter, false installs a new adapter.
         */
        private Boolean refresh;

        public CropListTask(String pageNumber, String pageSize, Boolean refresh) {

            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
            this.refresh = refresh;
        }

        @Override
        protected void onPreExecute() {
            // Dismissed at the start of onPostExecute, whatever the outcome.
            loadingIndicator.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Empty arguments fall back to page 1 and a page size of 10.
            if ("".equals(pageNumber)) {
                pageNumber = "1";
            }
            if ("".equals(pageSize))
                pageSize = "10";


            // The path holds the preferred language, then the page number and page size, so page
            // "2" with size "10" ends in /2/10.
            String url = "https://www.cropservice.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/customer-crop-list/" + pageNumber + "/" + pageSize;
            // This is the same preference key that is passed to the session-expired snackbar on a
            // 401.
            String authToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester apiRequester = new ApiRequester(context);
            return apiRequester.sendRequest(url, authToken, "GET",null);

        }

        @Override
        protected void onPostExecute(Object o) {

            // Null when the request gave no response; that case falls through to the generic error
            // toast at the end.
            final ApiResponseModel apiResponse = (ApiResponseModel) o;
            super.onPostExecute(apiResponse);
            loadingIndicator.dismiss();
            if (apiResponse != null) {

                try {

                    // nextValue reads only the top-level value, to tell an object from an array. A
                    // body that cannot be parsed throws JSONException and ends in the generic
                    // toast.
                    JSONTokener token = new JSONTokener(apiResponse.responseMessage);
                    Object json = token.nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    // Status codes are checked before the body's shape, so 504 and 401 get their
                    // own messages.
                    if (apiResponse.statusCode == 504) {
                        //No Response from Server
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    } else if (apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);


                    } else if (json instanceof JSONObject) {
                        // A top-level object is treated as an error carrying "message". If that
                        // key is missing, JSONException leads to the generic toast.
                        JSONObject jsonObject = new JSONObject(apiResponse.responseMessage);
                        String errorMessage = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, errorMessage,
                                Snackbar.LENGTH_SHORT)
                                .show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {


                        // A successful body is an array whose first element holds the paged model.
                        // An empty array makes getJSONObject(0) throw.
                        JSONArray jsonArray = new JSONArray(apiResponse.responseMessage);
                       JSONObject jsonObject = jsonArray.getJSONObject(0);
                        CropModel cropModel = (CropModel) new JsonHelper<CropModel>().fromJson(jsonObject.toString(), CropModel.class);


                        // Reset first so a null model leaves no pages for the scroll listener to
                        // load.
                        pages = 0;
                        if (cropModel != null) {

                            List<CropModel.SingleCropModel> cropList = cropModel.getCropList();

                            pages = cropModel.getpages();
                            total = cropModel.gettotal();

                            String message = cropModel.getMessage();
                            int status = cropModel.getStatus();
                            // Only status 1 with at least one crop counts as data; anything else
                            // switches to the empty-state text.
                            if (status == 1 && cropList.size() > 0) {

                                // Appended in both modes; refresh decides only how the adapter is
                                // updated.
                                crops.addAll(cropList);
                                if (refresh) {

                                    // Append-mode tasks start only from the scroll listener, which
                                    // is attached after an adapter has been installed.
                                    adapter.notifyDataSetChanged();

                                } else {
                                    adapter = new CropListAdapter(context, crops);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noItemText.setVisibility(View.GONE);
                                    recyclerView.setAdapter(adapter);
                                    // The endless-scroll listener is attached only when a fresh
                                    // adapter is installed, once, and counting from page 1 again.
                                    recyclerView.removeOnScrollListener(scrollListener);
                                    scrollListener.resetState();
                                    recyclerView.addOnScrollListener(scrollListener);
                                    backgroundImage.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // This applies to any page, later ones included: the list and
                                // background are hidden and the empty text is shown.
                                noItemText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                backgroundImage.setVisibility(View.GONE);
                            }

                        } else {
                            noItemText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            backgroundImage.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

                    }
                    // Returning here skips the final toast, which only null responses and JSON
                    // parse failures reach.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                if (apiResponse != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }


            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

        }

    }
}
