/*
 * Shows the detail screen for one product, fetched by id with a GET, and builds a list of section
 * keys for TractorDetailAdapter from what the response contains. The product id comes from the
 * fragment arguments or from the adapter's add-on callback, which reloads the screen in place.
 * Adapter actions either send an add-to-cart request built from the sku, the selected option and
 * the quantity, or open the rating screen for the product. The sku is only set once a load returns
 * a product.
 */
package in.aldabex.accessories;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.OptionValueModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.rating.RatingFragment;
import in.aldabex.tractor.AddOnAdapter;
import in.aldabex.tractor.CartLoadTask;
import in.aldabex.tractor.TractorDetailFragment;
import in.aldabex.tractor.TractorDetailModel;
import in.aldabex.tractor.TractorTabsModel;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProductDetailFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        TractorDetailAdapter.ActionListener, AddOnAdapter.OnAddOnClickListener {

    private String tag = ProductDetailFragment.class.getSimpleName();
    private View rootView;
    /**
     * Set in onAttach and used for the loader, the requests and the toasts, including inside the
     * task callbacks.
     */
    private Context context;
    private RecyclerView recyclerView;
    private TractorDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    LoadingDialog loader;
    DrawerLayout drawerLayout;
    private String productId = "";
    private String sku = "";
    private String selectedOption = "";
    private String quantity = "1";
    /**
     * Starts as an empty model and is replaced by each array response.
     */
    private TractorDetailModel detailModel = new TractorDetailModel();
    ArrayList<OptionValueModel> optionValues = new ArrayList<>();

    /**
     * Stores the product id under product_id, which onCreateView reads back.
     */
    public static ProductDetailFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("product_id", param);
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tractor_detail, container, false);
        if (getArguments() != null) {
            productId = getArguments().getString("product_id");
        }
        recyclerView = rootView.findViewById(R.id.tractorDetailList);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Hides the strip_layout part of the detail layout.
        rootView.findViewById(R.id.strip_layout).setVisibility(View.GONE);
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
        // The loader is built from the context saved in onAttach. It must exist before
        // DetailLoadTask runs, because onPreExecute shows it.
        loader = new LoadingDialog(context);
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // Without a product id no request is sent; the list is hidden and a Snackbar reports the
        // missing parameters.
        if (hasProductId()) {
            recyclerView.setVisibility(View.VISIBLE);
            new DetailLoadTask().execute();
        } else {
            Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Actions 0 and 1 both send the same OPTION_ADD_TO_CART request. Action 2 opens the rating
     * screen for the current product id over the container. Any other value does nothing.
     */
    @Override
    public final void onActionSelected(int action) {
        // sku stays empty until a load has returned a product, so a cart action before that sends
        // an empty sku in the first slot.
        String[] paramsArray = {sku, selectedOption, "0", "0", quantity, "0", "0"};
        switch (action) {
            case 0:
            case 1:
                new CartLoadTask("OPTION_ADD_TO_CART", loader, context, drawerLayout, (String[]) paramsArray).execute();
                break;
            case 2:

                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, RatingFragment.newInstance(productId)).addToBackStack(RatingFragment.class.getName()).commit();
                break;

        }
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public final void onAddOnSelected(int pos, String type) {
        try {
            if (type.equalsIgnoreCase("other_product")) {
                productId = String.valueOf(pos);
                if (hasProductId()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Clearing the adapter removes the previous product's sections while the new
                    // one loads.
                    recyclerView.setAdapter(null);
                    new DetailLoadTask().execute();
                } else {
                    Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
                    recyclerView.setVisibility(View.GONE);

                }
            } else if (type.equalsIgnoreCase("tractor_product")) {
                TractorDetailFragment fragment = TractorDetailFragment.newInstance(String.valueOf(pos));
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(TractorDetailFragment.class.getName()).commit();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * True for any id that has at least one non-whitespace character.
     */
    private Boolean hasProductId() {
        return !this.productId.trim().isEmpty();
    }

    /**
     * Fetches the detail JSON for the current productId and rebuilds the section list and the
     * adapter from it.
     */
    final class DetailLoadTask extends AsyncTask {

        private DetailLoadTask() {
        }

        @Override
        protected final Object doInBackground(Object[] objects) {

            // productId is read when the task runs, so the id that onAddOnSelected sets just
            // before execute is the one requested.
            String endPoint = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-product-details/" + productId;
            String userToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester customRequester = new ApiRequester(context);
            return customRequester.sendRequest(endPoint, userToken, "GET", null);
        }

        @Override
        protected final void onPostExecute(Object object) {
            ApiResponseModel response = (ApiResponseModel) object;
            super.onPostExecute(response);
            // Dismissed first, so the dialog closes on every outcome.
            loader.dismiss();
            if (response != null) {
                try {
                    // This parse comes before the status checks, so a body that is not JSON ends
                    // in the catch as a bad request whatever the status code is.
                    Object jsonResult = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (response.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        return;
                    }
                    // A JSON object is treated as an error payload whose message is shown as a
                    // Snackbar and a Toast. A missing message key throws and ends in the catch.
                    if (jsonResult instanceof JSONObject) {
                        JSONObject responseJson = new JSONObject(response.responseMessage);
                        String message = responseJson.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (jsonResult instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(response.responseMessage);
                        // Only the first array element is read, deserialized as a
                        // TractorDetailModel.
                        JSONObject itemObject = jsonArray.getJSONObject(0);
                        JsonHelper<TractorDetailModel> jsonHelper = new JsonHelper<>();
                        detailModel = (TractorDetailModel) jsonHelper.fromJson(itemObject.toString(), TractorDetailModel.class);
                        // section keys shown by the detail adapter
                        List<String> detailsList = new ArrayList<>();
                        // Section keys are added in a fixed order: main product, matching tabs,
                        // technical specification, then accessories. Each is listed only when its
                        // data is present.
                        if (detailModel.getProduct() != null) {
                            AppUtils.logError();
                            detailsList.add("PRODUCT_MAIN");
                            // The sku saved here is what onActionSelected sends with cart
                            // requests.
                            sku = detailModel.getProduct().getSku();
                        }

                        if (detailModel.getPayment_type() != null) {
                            optionValues = (ArrayList<OptionValueModel>) detailModel.getPayment_type().getValues();
                        }

                        ArrayList<TractorTabsModel> tabList = (ArrayList<TractorTabsModel>) detailModel.getTabs();
                        if (tabList.size() > 0) {
                            for (int index = 0; index < tabList.size(); index++) {
                                // Only tabs with non-empty data whose title equals Tractor
                                // Features, ignoring case, are kept. They are added upper-cased
                                // with spaces turned into underscores, giving TRACTOR_FEATURES.
                                if (!"".equals(tabList.get(index).getData())) {
                                    if (tabList.get(index).getTitle().toUpperCase().equalsIgnoreCase("Tractor Features")) {
                                        detailsList.add(tabList.get(index).getTitle().toUpperCase().replaceAll(" ", "_"));
                                    }
                                }
                            }
                        }
                        // The specification section needs data that is not blank after trimming.
                        if (detailModel.getTractor_specifications() != null && detailModel.getTractor_specifications().getData().trim().length() > 0) {
                            detailsList.add("TECHNICAL_SPECIFICATION");
                        }
                        if (detailModel.getAdd_on_products() != null && detailModel.getAdd_on_products().size() > 0) {
                            detailsList.add("ACCESSORIES");
                        }

                        if(detailModel !=null){
                            // This fragment serves as both the action listener and the add-on
                            // listener for the adapter.
                            adapter = new TractorDetailAdapter(context, productId, detailsList, detailModel, ProductDetailFragment.this, ProductDetailFragment.this);
                            recyclerView.setAdapter(adapter);
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }
                return;
            }

            if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {
            // Shown on the main thread before the request; onPostExecute dismisses it.
            loader.show();
        }
    }
}
