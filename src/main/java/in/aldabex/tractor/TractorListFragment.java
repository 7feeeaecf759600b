/*
 * Lists the tractors of one category and reacts to taps on them. newInstance stores the category
 * id in the arguments, onCreateView reads it, and onViewCreated either starts LoadProductsTask or,
 * for a blank id, shows the empty-state text. LoadProductsTask posts a query for the first ten
 * products by ascending price. A JSON-array response is parsed into a TractorListingModel whose
 * items become the products list given to a new TractorListAdapter. As the adapter's listener, the
 * fragment opens TractorDetailFragment on a row tap and runs LikeProductTask on a like tap. That
 * task updates the same products list in place and refreshes the adapter.
 */
package in.aldabex.tractor;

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

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.ProductModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TractorListFragment extends Fragment implements TractorListAdapter.OnTractorActionListener {

    /**
     * Anchor for every Snackbar and for the session-expired message. It is looked up in the
     * activity's layout, which must contain R.id.drawerLayout.
     */
    DrawerLayout drawerLayout;
    /**
     * Shown in each task's onPreExecute and dismissed at the start of its onPostExecute, so one
     * dialog covers each request.
     */
    LoadingDialog loadingIndicator;
    /**
     * Set in onAttach, which runs before onCreateView and onViewCreated, so it is ready for the
     * dialog, the tasks and the adapter.
     */
    private Context context;
    private RecyclerView recyclerView;
    private TractorListAdapter adapter;
    private String TAG = TractorListFragment.class.getSimpleName();
    /**
     * Starts empty. A value that is blank after trimming skips the network load.
     */
    private String categoryId = "";
    /**
     * Replaced by each successful load. The adapter shares this same list object, which
     * LikeProductTask changes in place. Because it starts empty, a tap before any load takes
     * onItemClick's error path.
     */
    private ArrayList<ProductModel> products = new ArrayList<>();
    private TextView noItemText;

    private TextView toolbarHeading;

    /**
     * Keeping the id in the arguments rather than a field lets it survive when the system
     * recreates the fragment.
     */
    public static TractorListFragment newInstance(String category_id) {
        TractorListFragment myFragment = new TractorListFragment();

        Bundle args = new Bundle();
        args.putString("category_id", category_id);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tractor_list, viewGroup, false);

        // Initialize variables
        toolbarHeading = (TextView)view.findViewById(R.id.toolbarHeading);
        toolbarHeading.setText(getString(R.string.tractor));

        Bundle bundle = getArguments();
        // Arguments are absent when the fragment is built without newInstance, and categoryId then
        // stays empty.
        if (bundle != null) {
            categoryId = bundle.getString("category_id");
        }

        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AppUtils.noOpB();
        AppUtils.noOpA();
        AppUtils.noOpB();
        AppUtils.noOpA();

        // The drawer sits in the activity's layout, not this fragment's view, so getActivity must
        // be non-null here.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingIndicator = new LoadingDialog(context);

        recyclerView = view.findViewById(R.id.tractorListRecyclerView);
        noItemText = view.findViewById(R.id.noItemTextView);

        // The list is made visible before the request starts. Without a network only the
        // no-internet dialog appears, and the list stays empty.
        if(!categoryId.trim().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            noItemText.setVisibility(View.GONE);

            if (AppUtils.isNetworkAvailable(getActivity())) {
                LoadProductsTask task = new LoadProductsTask();
                // doInBackground runs off the main thread. onPostExecute runs back on it, which is
                // where all view changes happen.
                task.execute();
            } else {
                AppUtils.showNoInternetDialog(context);
            }
        }
        else {
            Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
            noItemText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLikeClick(int index) {
        LikeProductTask likeProductTask = new LikeProductTask(index);
        likeProductTask.execute();
    }

    @Override
    public final void onItemClick(int index) {
        // With an empty list no detail screen opens, and a bad_request_error toast is shown
        // instead.
        if(products.size() > 0) {
            AppUtils.noOpB();
            // The id becomes text by concatenation, so a numeric id of 42 is passed as "42".
            TractorDetailFragment tractorDetailFragment = TractorDetailFragment.newInstance("" + products.get(index).getId());

            // commit, unlike the adapter's commitAllowingStateLoss, throws IllegalStateException
            // if it runs after the activity has saved its state.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, tractorDetailFragment).addToBackStack(TractorDetailFragment.class.getName()).commit();
        }
        else {
            Toast.makeText(context, context.getString(R.string.bad_request_error), Toast.LENGTH_SHORT).show();

            String message = context.getResources().getString(R.string.missing_parameters);
            AppUtils.noOpB();
        }
    }

    /**
     * Raw AsyncTask: doInBackground returns the ApiRequester result as an Object, and
     * onPostExecute casts it back to ApiResponseModel.
     */
    final class LoadProductsTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] voids) {
            // The stored language preference becomes a path segment of the endpoint.
            String url = "https://www.shop-api.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-products";
            String requestType = "POST";

            String cusToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.noOpA();
            AppUtils.noOpA();

            // The body nests the query under "products": category id, page 1, page size 10, sorted
            // by price ascending. Every value is sent as a string, and only page 1 is ever
            // requested.
            JSONObject parameters = new JSONObject();
            JSONObject inner_params = new JSONObject();
            try {
                inner_params.put("cat_id", categoryId);
                inner_params.put("current_page", "1");
                inner_params.put("page_size", "10");
                inner_params.put("order_by", "price");
                inner_params.put("order_position", "ASC");
                parameters.put("products", inner_params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ApiRequester(getActivity()).sendRequest(url, cusToken, requestType, parameters);
        }

        @Override
        protected final void onPreExecute() {
            loadingIndicator.show();
        }

        @Override
        protected final void onPostExecute(Object o) {
            ApiResponseModel result = (ApiResponseModel) o;
            super.onPostExecute(result);
            // Dismissed before any branch, so the dialog closes even when parsing fails.
            loadingIndicator.dismiss();
            if (result != null) {
                try {
                    String jsonString = result.responseMessage;
                    // nextValue reveals the body's top-level type. An object is treated as an
                    // error message and an array as data. An empty body throws JSONException and
                    // ends in the catch below.
                    Object json = new JSONTokener(jsonString).nextValue();

                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    String message;

                    // The body is parsed before these status checks. So a 504 whose body is not
                    // JSON ends in the catch with bad_request_error, not in the timeout toast.
                    if (result.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == 401) { //check for token status
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) { //It's an object
                        JSONObject jsonResponse = new JSONObject(result.responseMessage);
                        // getString throws JSONException when the object has no "message" key,
                        // which also ends in the catch.
                        message = jsonResponse.getString("message");

                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        AppUtils.noOpB();

                        AppUtils.noOpA();
                    } else if (json instanceof JSONArray) { //It's an array

                        JSONArray jsonResponseArray = new JSONArray(result.responseMessage);
                        // Only the first array element is read. An empty array throws
                        // JSONException and shows bad_request_error.
                        JSONObject jsonResponse = jsonResponseArray.getJSONObject(0);
                        TractorListingModel tractorListingModel = new JsonHelper<TractorListingModel>().fromJson(jsonResponse.toString(), TractorListingModel.class);

                        // products is reassigned before total_size is checked, so it holds the new
                        // items even on the empty path.
                        products = (ArrayList<ProductModel>) tractorListingModel.getItems();
                        // Emptiness is decided by the response's total_size, not by the size of
                        // the items list.
                        if(tractorListingModel.getTotal_size() > 0) {
                            //Load List into recycler view
                            noItemText.setVisibility(View.GONE);

                            // Each successful load sets a new adapter and layout manager rather
                            // than updating the previous adapter.
                            adapter = new TractorListAdapter(context, products, TractorListFragment.this);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        }
                        else {
                            Toast.makeText(context, getResources().getString(R.string.no_item_message), Toast.LENGTH_SHORT).show();
                            Snackbar.make(drawerLayout, getResources().getString(R.string.no_item_message), Snackbar.LENGTH_SHORT).show();

                            recyclerView.setVisibility(View.GONE);
                            noItemText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A top-level value that is neither an object nor an array, such as a bare
                        // string or number, is treated as a bad request.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.noOpB();
                }
            } else if (result != null) {
                String string = getResources().getString(R.string.throw_exception);
                throw new RuntimeException(string);
            } else {
                // A null result from ApiRequester shows bad_request_error.
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends a like request for the product at the clicked position. On success it writes the
     * server's like state and total back into that product.
     */
    final class LikeProductTask extends AsyncTask {
        /**
         * Fixed at tap time. It is used to build the URL in the background and to update the
         * product afterward, so products must not be replaced in between.
         */
        int position;
        LikeProductTask(int clickedPos){
            position=clickedPos;
        }
        @Override
        protected final Object doInBackground(Object[] voids) {
            // The product id is the last path segment. products is read here on the background
            // thread.
            String url = "https://www.shop-api.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/product/like/"+products.get(position).getId();
            String requestType = "GET";

            String cusToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.noOpA();
            AppUtils.noOpA();

            // A GET with no body: the URL and the token alone identify the product and the
            // customer.
            return new ApiRequester(context).sendRequest(url, cusToken, requestType, null);
        }

        @Override
        protected final void onPreExecute() {
            loadingIndicator.show();
        }

        @Override
        protected final void onPostExecute(Object o) {
            ApiResponseModel result = (ApiResponseModel) o;
            super.onPostExecute(result);
            loadingIndicator.dismiss();
            if (result != null) {
                try {
                    String jsonString = result.responseMessage;
                    Object json = new JSONTokener(jsonString).nextValue();

                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpB();
                    AppUtils.noOpB();

                    String message;

                    if (result.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == 401) { //check for token status
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) { //It's an object
                        JSONObject jsonResponse = new JSONObject(result.responseMessage);
                        message = jsonResponse.getString("message");

                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        AppUtils.noOpB();

                        AppUtils.noOpA();
                    } else if (json instanceof JSONArray) { //It's an array
                        JSONArray jsonResponseArray = new JSONArray(result.responseMessage);
                        JSONObject jsonResponse = jsonResponseArray.getJSONObject(0);
                        LikeResponseModel likeResponseModel = new JsonHelper<LikeResponseModel>().fromJson(jsonResponse.toString(), LikeResponseModel.class);

                        // Shown for every array response, with "Error" when the server sent no
                        // message.
                        Toast.makeText(getContext(), likeResponseModel.message==null?"Error":likeResponseModel.message, Toast.LENGTH_SHORT).show();
                        // Only status 1 changes the model. notifyDataSetChanged then rebinds all
                        // rows, so the like icon and count redraw from the updated product.
                        if(likeResponseModel.status==1) {
                            products.get(position).setIs_customer_liked(likeResponseModel.isCustomerLiked);
                            products.get(position).setLike_count(likeResponseModel.totalLike);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.noOpB();
                }
            } else if (result != null) {
                String string = getResources().getString(R.string.throw_exception);
                throw new RuntimeException(string);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
