/*
 * Shows commodity market prices in two lists, a recommended list and an all-crops list, fetched
 * from a REST endpoint, with a filter dialog that narrows the request to chosen commodities.
 * onViewCreated wires the views and listeners, then starts MandiPriceFetchTask, which posts the
 * current selectedCommodities string and fills both RecyclerViews or shows a message on the UI
 * thread. Tapping the filter view opens a dialog and runs CommodityListFetchTask to fill it
 * through CommodityAdapter; the dialog's submit button joins the chosen names into
 * selectedCommodities and runs the price fetch again. Swipe-to-refresh repeats the price fetch
 * with the same filter. Both tasks read shared fragment fields such as context, drawerLayout,
 * dialogRecyclerView and filterProgressBar, so these must be assigned before a task starts.
 */
package in.aldabex.mandiPrice;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.crop.AddCropFragment;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own click listener for the filter view and its own refresh listener for the swipe
 * container, so both callbacks are routed through this class.
 */
public class MandiPriceFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onAttach, which runs before onViewCreated, so the LoadingDialog and both tasks
     * can rely on it being set.
     */
    Context context;
    DrawerLayout drawerLayout;
    View firstView, secondView;
    private String logTag = MandiPriceFragment.class.getSimpleName();
    private RecyclerView myCropsRecyclerView, allCropsRecyclerView, dialogRecyclerView;
    TextView recommendedTextView, allCropsTextView, noItemTextView, noCropMessage, recommendedUpdatedDate, allCropsUpdatedDate;
    private LoadingDialog loadingIndicator;
    MaterialButton addCropButton;
    View fragmentView;

    /**
     * Comma-joined commodity names chosen in the filter dialog; the empty string means no filter.
     * It is sent with the price request and also used to preselect rows when the dialog is
     * rebuilt.
     */
    String selectedCommodities = "";
    private MandiPriceAdapter myCropsAdapter;
    private MandiPriceAdapter allCropsAdapter;
    private CommodityAdapter commodityAdapter;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Each list is replaced as a whole by a successful response, not appended to, so a failed
     * response leaves the last good data in place.
     */
    private List<CommodityModel> commodities = new ArrayList<>();
    private List<CommodityModel> suggestedCrops = new ArrayList<>();
    private List<CommodityModel> mandiPrices = new ArrayList<>();

    private MandiPriceListModel mandiPriceListModel;
    private CommodityListModel commodityListModel;
    RelativeLayout filterView;
    ProgressBar filterProgressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept so onViewCreated can look up child views through it rather
        // than through its own view parameter.
        fragmentView = inflater.inflate(R.layout.fragment_mandi_price_filter, container, false);
        return fragmentView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loadingIndicator = new LoadingDialog(context);
        // The drawer comes from the host activity and serves as the Snackbar anchor for messages
        // and session expiry, so the activity layout must contain this id.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        firstView = fragmentView.findViewById(R.id.view1);
        secondView = fragmentView.findViewById(R.id.view2);
        myCropsRecyclerView = fragmentView.findViewById(R.id.myCropsRecyclerView);
        allCropsRecyclerView = fragmentView.findViewById(R.id.allCropsRecyclerView);

        recommendedTextView = fragmentView.findViewById(R.id.recommendedTextView);
        allCropsTextView = fragmentView.findViewById(R.id.allCropsTextView);
        noCropMessage = fragmentView.findViewById(R.id.noCropMessage);
        noItemTextView = fragmentView.findViewById(R.id.noItemTextView);
        addCropButton = fragmentView.findViewById(R.id.addCropButton);
        filterView = fragmentView.findViewById(R.id.mandiPriceFilterView);

        recommendedUpdatedDate = fragmentView.findViewById(R.id.tvRecommendedUpdatedDate);
        allCropsUpdatedDate = fragmentView.findViewById(R.id.tvAllCropsUpdatedDate);

        swipeContainer = fragmentView.findViewById(R.id.swipeContainer);
        // Sets the colours the refresh spinner cycles through while it is visible.
        swipeContainer.setColorSchemeResources(R.color.colorAccent, R.color.escortLogoColor, R.color.escortLogoColor);

        filterView.setOnClickListener(this);

        swipeContainer.setOnRefreshListener(this);

        // Replaces the activity container with the add-crop screen and puts it on the back stack,
        // so Back returns to this price list.
        addCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new AddCropFragment())
                        .addToBackStack(AddCropFragment.class.getName())
                        .commit();
            }
        });

        // Connectivity is checked only on this first load; refresh and filter submit start the
        // request without the check.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new MandiPriceFetchTask().execute();
        } else {
            AppUtils.showNoInternetDialog(context);
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off right after the task starts because the task's LoadingDialog
        // shows progress instead.
        new MandiPriceFetchTask().execute();
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        // Only the filter view is registered with this listener, so any other id falls through and
        // nothing happens.
        if (view.getId() == R.id.mandiPriceFilterView) {
            try {
                // A new dialog is built on every tap, and its recycler and progress bar overwrite
                // the fields left by the previous dialog, so the commodity task always fills the
                // latest one.
                final Dialog dialogRecylerview = new Dialog(getActivity());
                dialogRecylerview.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogRecylerview.setCancelable(true);
                dialogRecylerview.setContentView(R.layout.dialog_mandi_filter_commdity);
                // The progress bar must be assigned before the task starts, because onPreExecute
                // runs at once on this thread and shows it.
                filterProgressBar = dialogRecylerview.findViewById(R.id.mandifilter_progressbar);

                if (AppUtils.isNetworkAvailable(getActivity())) {
                    new CommodityListFetchTask().execute();
                } else {
                    AppUtils.showNoInternetDialog(context);
                    Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                }

                // The submit button is wired after the fetch starts; that is fine because
                // onPostExecute cannot run until this click handler returns.
                TextView submitButton = dialogRecylerview.findViewById(R.id.dialog_mandi_submit);
                dialogRecyclerView = dialogRecylerview.findViewById(R.id.dialog_mandi_recyclerview);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the commodity list never loaded the adapter stays null, so the
                        // previous selection is kept and the price fetch still runs with it.
                        if (commodityAdapter != null) {
                            // The HashSet drops repeated names but loses order; for example, a
                            // selection of Wheat, Onion, Wheat becomes either "Wheat,Onion" or
                            // "Onion,Wheat".
                            Set<String> unique = new HashSet<>(commodityAdapter.arr);
                            List<String> converedList = new ArrayList<>(unique);
                            selectedCommodities = TextUtils.join(",", converedList);
                        }
                        dialogRecylerview.dismiss();

                        // call the API
                        new MandiPriceFetchTask().execute();
                    }
                });
                dialogRecylerview.show();
                // The window size is set after show, so the dialog spans the full screen width and
                // is only as tall as its content.
                dialogRecylerview.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (Exception ex) {
                // Any exception while building the dialog is printed, and the tap otherwise has no
                // effect.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads the commodity names offered in the filter dialog with a GET request and binds them to
     * a fresh CommodityAdapter inside the open dialog.
     */
    final class CommodityListFetchTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            filterProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The preferred-language preference becomes a path segment between the base and the
            // endpoint, so the server answers in that language.
            final String url = "https://portal.example/rest/" + AppUtils.getStringPref("prefer_language") +
                    "/V1/agri/mandiprice/commodity-list";
            final String token = AppUtils.getStrippedToken("customer_token");
            // get request does not have post param
            AppUtils.logDebugC();
            AppUtils.logDebugC();
            ApiRequester apiRequester = new ApiRequester(context);
            // The GET request carries only the token and no body; the returned ApiResponseModel is
            // cast back in onPostExecute.
            return apiRequester.sendRequest(url, token, "GET", null);
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result from the requester skips parsing and falls through to the bad-request
            // toast at the end.
            ApiResponseModel apiResponseModel = (ApiResponseModel) result;
            super.onPostExecute(apiResponseModel);
            filterProgressBar.setVisibility(View.GONE);
            if (apiResponseModel != null) {
                try {
                    // Create a json object from response
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebugC();
                    AppUtils.logDebugC();
                    AppUtils.logDebugC();
                    AppUtils.logDebugB();
                    AppUtils.logDebugB();
                    // Status codes are checked before the body shape, so a 504 or 401 response
                    // shows its own notice whatever its body contains.
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) { // Unauthorized
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        // A top-level object is taken to be an error carrying a "message" key; if
                        // that key is absent, getString throws and the catch shows the bad-request
                        // toast.
                        JSONObject jsonObject = new JSONObject(apiResponseModel.responseMessage);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logDebugB();
                        AppUtils.logDebugC();
                    } else if (json instanceof JSONArray) {
                        // Create json array
                        JSONArray jsonArray = new JSONArray(apiResponseModel.responseMessage);
                        // get JSON object from the array
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<CommodityModel> jsonHelper = new JsonHelper<>();
                        commodityListModel = (CommodityListModel) jsonHelper.fromJson(jsonObject.toString(), CommodityListModel.class);
                        int status = commodityListModel.getStatus();
                        String message = commodityListModel.getMessage();

                        // Status 1 means success; any other status shows the server message, and
                        // commodities keeps whatever list an earlier call loaded.
                        if (status == 1) {

                            commodities = commodityListModel.getCommodities();

                        } else {   // when success status is false
                            AppUtils.showRequestSubmittedDialog(context, message);
                        }

                        // Because this check runs after both status branches, a failed status
                        // still rebuilds the dialog if an earlier call loaded commodities.
                        if (commodities.size() > 0) {

                            // get split commodity name in ArrayList
                            List<String> langItems = new ArrayList<>();
                            if (!"".equals(selectedCommodities)) {
                                // The regex also trims spaces around each comma; for example,
                                // "Wheat , Onion" splits into Wheat and Onion. Arrays.asList gives
                                // a fixed-size list.
                                String[] langArray = selectedCommodities.split("\\s*,\\s*");
                                langItems = Arrays.asList(langArray);
                            }

                            // The submit handler reads the chosen names from this adapter's arr,
                            // so replacing it discards any selection made in an earlier dialog.
                            commodityAdapter = new CommodityAdapter(getActivity(), commodities, langItems);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            dialogRecyclerView.setLayoutManager(mLayoutManager);
                            dialogRecyclerView.setAdapter(commodityAdapter);
                            dialogRecyclerView.setNestedScrollingEnabled(false);
                        } else {
                            // An empty commodity list leaves the dialog open with no rows and only
                            // shows this notice.
                            Snackbar.make(drawerLayout, context.getResources().getString(R.string.no_commodity_available), Snackbar.LENGTH_SHORT).show();
                            AppUtils.logDebugB();
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logDebugB();
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logDebugB();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the current filter to the price endpoint and rebuilds both lists, the updated-at
     * labels and the add-crop button from the reply.
     */
    final class MandiPriceFetchTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            // The LoadingDialog is created in onViewCreated, so this task must not start before
            // the view exists.
            loadingIndicator.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            final String url = "https://portal.example/rest/" + AppUtils.getStringPref("prefer_language") +
                    "/V1/agri/mandiprice/list";
            final String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebugC();
            AppUtils.logDebugC();
            // The body takes the form {"data":{"commodity_names":"Wheat,Onion"}} when a filter is
            // set, and {"data":{}} when it is not.
            JSONObject jsonParams = new JSONObject();
            JSONObject details = new JSONObject();
            try {
                // add the value as parameters
                if (!"".equals(selectedCommodities) && selectedCommodities != null) {
                    details.put("commodity_names", selectedCommodities);
                }

                // create full request object before sending
                jsonParams.put("data", details);
                AppUtils.logDebugC();
            } catch (JSONException je) {
                // If building the body fails, the request is still sent with whatever jsonParams
                // holds at that point.
                je.printStackTrace();
            }
            ApiRequester apiRequester = new ApiRequester(context);
            return apiRequester.sendRequest(url, token, "POST", jsonParams);
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel apiResponseModel = (ApiResponseModel) result;
            super.onPostExecute(apiResponseModel);
            // The loading dialog is dismissed before any branch, so it closes on success, error
            // and null result alike.
            loadingIndicator.dismiss();
            if (apiResponseModel != null) {
                try {
                    // Create a json object from response
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebugC();
                    AppUtils.logDebugC();
                    AppUtils.logDebugC();
                    AppUtils.logDebugB();
                    AppUtils.logDebugB();
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == 401) { // Unauthorized
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(apiResponseModel.responseMessage);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logDebugB();
                        AppUtils.logDebugC();
                    } else if (json instanceof JSONArray) {
                        // Create json array
                        JSONArray jsonArray = new JSONArray(apiResponseModel.responseMessage);
                        // get JSON object from the array
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<CommodityModel> jsonHelper = new JsonHelper<>();
                        // The first array element maps onto MandiPriceListModel, which holds the
                        // status, the message, both price lists, updated_at and crop_available.
                        mandiPriceListModel = (MandiPriceListModel) jsonHelper.fromJson(jsonObject.toString(), MandiPriceListModel.class);
                        int status = mandiPriceListModel.getStatus();
                        String message = mandiPriceListModel.getMessage();
                        // Only status 1 replaces the two lists; on any other status the server
                        // message is shown and the views below are rebuilt from the lists kept
                        // from the last success.
                        if (status == 1) {
                            suggestedCrops = mandiPriceListModel.getSuggested();
                            mandiPrices = mandiPriceListModel.getData();
                            // Show updated at
                            if (mandiPriceListModel.getUpdated_at() != null && !mandiPriceListModel.getUpdated_at().isEmpty()) {
                                String formattedDate = AppUtils.reformatDate(mandiPriceListModel.getUpdated_at(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                                // Html.fromHtml lets markup in the updated_at string resource
                                // render; both list headers show the same timestamp.
                                allCropsUpdatedDate.setText(Html.fromHtml(context.getResources().getString(R.string.updated_at) + formattedDate));
                                recommendedUpdatedDate.setText(Html.fromHtml(context.getResources().getString(R.string.updated_at) + formattedDate));
                            }

                        } else {   // when success status is false
                            AppUtils.showRequestSubmittedDialog(context, message);
                        }

                        // crop_available is read even when status is not 1; a value of 0 shows the
                        // button that opens the add-crop screen.
                        if (mandiPriceListModel.getCrop_available() == 0) {
                            addCropButton.setVisibility(View.VISIBLE);
                        } else
                            addCropButton.setVisibility(View.GONE);

                        // When both lists are empty, both recyclers are hidden and only the
                        // message is shown.
                        if (suggestedCrops.size() <= 0 && mandiPrices.size() <= 0) {
                            myCropsRecyclerView.setVisibility(View.GONE);
                            allCropsRecyclerView.setVisibility(View.GONE);
                            noCropMessage.setVisibility(View.VISIBLE);
                            // With no crops on file (crop_available 0) the message asks the user
                            // to add one; otherwise it says there are no recommendations for their
                            // crops.
                            noCropMessage.setText(context.getResources().getString(mandiPriceListModel.getCrop_available() == 0 ? R.string.no_crop_message : R.string.no_recommendation_availble_for_your_crop));
                        } else {
                            // With no suggestions but some prices, only the recommended list is
                            // hidden and the message shown, while the all-crops list is still
                            // filled below.
                            if (suggestedCrops.size() <= 0) {
                                myCropsRecyclerView.setVisibility(View.GONE);
                                noCropMessage.setVisibility(View.VISIBLE);
                                if (mandiPriceListModel.getCrop_available() == 0) {
                                    noCropMessage.setText(context.getResources().getString(R.string.no_crop_message));
                                } else {
                                    noCropMessage.setText(context.getResources().getString(R.string.no_recommendation_availble_for_your_crop));
                                }
                            } else {
                                noCropMessage.setVisibility(View.GONE);
                                myCropsRecyclerView.setVisibility(View.VISIBLE);
                                List<String> langItems = new ArrayList<>();

                                if (!"".equals(selectedCommodities)) {
                                    String[] langArray = selectedCommodities.split("\\s*,\\s*");
                                    langItems = Arrays.asList(langArray);
                                }

                                // A new adapter is built on every response, replacing the old one
                                // instead of updating it in place.
                                myCropsAdapter = new MandiPriceAdapter(context, suggestedCrops);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                myCropsRecyclerView.setLayoutManager(mLayoutManager);
                                // Keeps up to 20 off-screen item views ready, so scrolling back
                                // does not rebind them.
                                myCropsRecyclerView.setItemViewCacheSize(20);
                                myCropsRecyclerView.setDrawingCacheEnabled(true);
                                myCropsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                                myCropsRecyclerView.setAdapter(myCropsAdapter);
                                myCropsRecyclerView.setNestedScrollingEnabled(false);
                            }
                            // This branch leaves noCropMessage as the suggested-list branch set
                            // it, so the message depends only on whether suggestions exist.
                            if (mandiPrices.size() <= 0) {
                                allCropsRecyclerView.setVisibility(View.GONE);
                            } else {
                                allCropsRecyclerView.setVisibility(View.VISIBLE);
                                List<String> langItems = new ArrayList<>();

                                allCropsAdapter = new MandiPriceAdapter(context, mandiPrices);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                allCropsRecyclerView.setLayoutManager(mLayoutManager);
                                allCropsRecyclerView.setItemViewCacheSize(20);
                                allCropsRecyclerView.setDrawingCacheEnabled(true);
                                allCropsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                                allCropsRecyclerView.setAdapter(allCropsAdapter);
                                allCropsRecyclerView.setNestedScrollingEnabled(false);
                            }
                        }
                    } else {
                        // A body that is neither an object nor an array is reported as a bad
                        // request.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logDebugB();
                    }
                } catch (JSONException je) {
                    // Covers a malformed body, a missing "message" key and an empty array, each
                    // shown as a bad-request toast.
                    je.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logDebugB();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
            } else {
                // Reached when the requester returned null, so the user sees the same bad-request
                // toast as for an unreadable body.
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
