/*
 * Shows a two-column grid of products for one category, loading them page by page from a POST
 * endpoint and adding to the list as the user scrolls. onCreateView reads the category id, sets up
 * the views and builds an endless-scroll listener, and onViewCreated starts the first page load.
 * Swipe refresh empties the list and loads page 1 again. Every load runs ProductLoadTask, whose
 * onPostExecute parses the response and sets pageCount, which limits later scroll loads. On a
 * first load it builds the adapter; on a load-more it notifies the existing one. Tapping an item
 * opens ProductDetailFragment for that product's id above the container, with a back-stack entry.
 */
package in.aldabex.accessories;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.EndlessScrollListener;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.ProductModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.tractor.TractorListingModel;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AccessoriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ProductAdapter.OnItemClickListener {

    private String tag = AccessoriesFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    private TextView titleView;
    private TextView emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private GridLayoutManager gridLayoutManager;
    LoadingDialog loader;
    DrawerLayout drawerLayout;
    private EndlessScrollListener scrollListener;
    private String categoryId = "";
    /**
     * Collects the loaded pages in order. onItemClick looks up positions in this list, and
     * onRefresh empties it before page 1 is requested again.
     */
    private ArrayList<ProductModel> products = new ArrayList<>();
    /**
     * Each array response with a non-null model sets both values: pageCount is the number of pages
     * the total needs and limits onLoadMore, and totalSize is the raw total_size.
     */
    int pageCount, totalSize;

    /**
     * Puts the category id into the arguments under category_id, and onCreateView reads it back
     * from there.
     */
    public static AccessoriesFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("category_id", param1);
        AccessoriesFragment fragment = new AccessoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_accessories, container, false);
        if (getArguments() != null) {
            categoryId = getArguments().getString("category_id");
        }
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.accessoriesListRecyclerView);
        // The drawer layout belongs to the host activity and anchors every Snackbar this fragment
        // shows, so the activity must supply a view with this id.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        titleView = rootView.findViewById(R.id.toolbarHeading);
        emptyView = rootView.findViewById(R.id.noItemTextView);
        // category "10" is shown under the implement heading
        if (categoryId.equalsIgnoreCase("10")) {
            titleView.setText(R.string.implement);
        } else {
            titleView.setText(R.string.accessories);
        }
        // The listener is only built here. onPostExecute attaches it to the RecyclerView once a
        // first load has built the adapter, so scrolling cannot ask for more pages before that.
        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public final void onLoadMore(int page, int totalItemsCount) {
                AppUtils.logDebug();
                // Loads stop once page exceeds pageCount, the number of pages that the
                // response's total_size fills.
                if (page <= pageCount) {
                    if (AppUtils.isNetworkAvailable(AccessoriesFragment.this.getActivity())) {
                        // Load-more requests use the same page size of 10 as the first load, so
                        // pageCount stays consistent. With total_size 25, pageCount is 3, and page
                        // values up to 3 are loaded while higher ones are ignored.
                        new ProductLoadTask(String.valueOf(page), "10", true).execute();
                    } else {
                        AppUtils.showNoInternetDialog(AccessoriesFragment.this.getActivity());
                    }
                }
            }
        };
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets any spinner state before the refresh listener and its colours are set.
        this.swipeRefresh.setRefreshing(false);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.escortLogoColor, R.color.escortLogoColor);
        // The loader must exist before any ProductLoadTask runs, because onPreExecute shows it; it
        // is created here, before the first execute below.
        loader = new LoadingDialog(getActivity());
        if (!categoryId.trim().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // Page 1 with page size 10 and loadMore false, so onPostExecute builds a new
                // adapter and attaches the scroll listener.
                new ProductLoadTask("1", "10", false).execute();
            } else {
                AppUtils.showNoInternetDialog(getActivity());
            }
        } else {
            // A blank category id skips loading altogether and leaves only the empty text visible.
            Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * ProductAdapter calls this with the tapped holder's adapter position. The position is looked
     * up in this fragment's products list, so that list and the adapter's list must stay in the
     * same order. The detail screen is added over the container rather than replacing it, and the
     * back-stack entry is named after ProductDetailFragment.
     */
    @Override
    public final void onItemClick(int position) {
        if (this.products.size() > 0) {
            AppUtils.logError();
            ProductDetailFragment fragment = ProductDetailFragment.newInstance("" + products.get(position).getId());
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(ProductDetailFragment.class.getName()).commit();
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.bad_request_error), Toast.LENGTH_SHORT).show();
            getResources().getString(R.string.missing_parameters);
            AppUtils.logError();
        }
    }

    /**
     * Hides the pull spinner at once; the loading dialog opened by the task shows progress
     * instead. It then empties the list and requests page 1 as a fresh load, which builds a new
     * adapter and adds the scroll listener to the RecyclerView again.
     */
    @Override
    public final void onRefresh() {
        this.swipeRefresh.setRefreshing(false);
        products.clear();
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new ProductLoadTask("1", "10", false).execute();

        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Fetches one page of products on a background thread and applies it on the main thread. The
     * loadMore flag decides whether the result is added to the existing adapter or builds a new
     * one. Page and page size are kept as strings and go into the JSON body as they are.
     */
    final class ProductLoadTask extends AsyncTask {

        private String pageParam;
        private String pageSizeParam;
        private Boolean loadMore;

        public ProductLoadTask(String page, String pageSize, boolean isLoadMore) {
            this.pageParam = page;
            this.pageSizeParam = pageSize;
            this.loadMore = isLoadMore;
        }

        /**
         * Builds the body {products: {cat_id, current_page, page_size, order_by price,
         * order_position ASC}} and POSTs it with the stored customer token to a path that depends
         * on the preferred language. A JSONException while filling the body is printed, and the
         * body is still sent.
         */
        private ApiResponseModel fetchProducts() {
            String endPoint = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-products";
            String userToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            JSONObject requestBody = new JSONObject();
            JSONObject productsObj = new JSONObject();
            try {
                productsObj.put("cat_id", categoryId);
                productsObj.put("current_page", pageParam);
                productsObj.put("page_size", pageSizeParam);
                productsObj.put("order_by", "price");
                productsObj.put("order_position", "ASC");
                requestBody.put("products", productsObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRequester customRequester = new ApiRequester(getActivity());
            return customRequester.sendRequest(endPoint, userToken, "POST", requestBody);
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return fetchProducts();
        }

        @Override
        protected final void onPostExecute(Object object) {
            ApiResponseModel response = (ApiResponseModel) object;
            super.onPostExecute(response);
            // The dialog is dismissed before any other check, so it closes on every outcome,
            // including when the fragment has detached.
            loader.dismiss();
            // Stops here if the fragment detached while the request ran, because every branch
            // below needs the activity for toasts or resources.
            if (getActivity() == null) {
                return;
            }
            if (response != null) {
                try {
                    // Reads the first JSON value to tell an object from an array. This parse comes
                    // before the status checks, so a body that is not JSON throws JSONException
                    // and is reported as a bad request whatever the status code is.
                    Object jsonResult = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();
                    // On a timeout the user is told and the list is left as it is.
                    if (response.statusCode == 504) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (response.statusCode == 401) {
                        // An expired session is handed to AppUtils with the token key, and the
                        // list is not changed.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", getActivity());
                        return;
                    }
                    // A JSON object is treated as an error payload. Its message key is shown both
                    // as a Snackbar and as a Toast, and if the key is missing the call throws and
                    // ends in the catch.
                    if (jsonResult instanceof JSONObject) {
                        JSONObject responseJson = new JSONObject(response.responseMessage);
                        String message = responseJson.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (jsonResult instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(response.responseMessage);
                        // Only the first element of the array is read. It is deserialized as a
                        // TractorListingModel, which carries total_size and the page's items.
                        JSONObject itemObject = jsonArray.getJSONObject(0);
                        JsonHelper<TractorListingModel> jsonHelper = new JsonHelper<>();
                        TractorListingModel data = (TractorListingModel) jsonHelper.fromJson(itemObject.toString(), TractorListingModel.class);
                        // Reset before the model is checked, so a null model leaves pageCount at 0
                        // and onLoadMore then requests no further pages.
                        pageCount = 0;
                        if (data != null) {
                            // page_size is the number of items a page holds, so the pages are
                            // total_size over the size asked for, rounded up.
                            int itemsPerPage = Integer.parseInt(pageSizeParam);
                            pageCount = (data.getTotal_size() + itemsPerPage - 1) / itemsPerPage;
                            totalSize = data.getTotal_size();
                            if (data.getTotal_size() > 0) {
                                // New items are appended to the fragment's list. After onRefresh
                                // has cleared it, a first load starts from an empty list.
                                products.addAll(data.getItems());
                                if (loadMore) {
                                    // notifies the adapter's observers that the data changed
                                    adapter.notifyDataSetChanged();
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    // The fragment is passed as the click listener, and the
                                    // adapter is filled from the products list as it stands at
                                    // this point.
                                    adapter = new ProductAdapter(AccessoriesFragment.this, products);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.addOnScrollListener(scrollListener);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A total_size of 0 or less counts as empty: the grid is hidden
                                // and the empty text is shown.
                                Toast.makeText(getActivity(), getResources().getString(R.string.no_item_message), Toast.LENGTH_SHORT).show();
                                Snackbar.make(drawerLayout, getResources().getString(R.string.no_item_message), Snackbar.LENGTH_SHORT).show();
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                    }
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }
                return;
            }

            if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before the request starts; onPostExecute dismisses this
            // dialog on every path.
            loader.show();
        }
    }
}
