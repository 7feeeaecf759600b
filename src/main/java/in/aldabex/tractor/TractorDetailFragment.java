/*
 * Shows a tractor's detail screen. onCreateView inflates the list and the strip row, puts a
 * child-strip panel into the activity's shared bottom-sheet container, and reads product_id from
 * the arguments. onViewCreated sends the user to a coming-soon screen when the
 * tractor_product_available preference is 0; otherwise it starts ProductDetailsTask. That task
 * fetches the product, builds the top strips, and records the payment, color and SKU ids. It then
 * gives TractorDetailAdapter an ordered list of section keys. The adapter's callbacks use those
 * recorded ids for cart, loan, exchange, like and navigation actions. The static photo-picking
 * helpers depend on the static appContext and permissionHelper that an instance sets.
 */
package in.aldabex.tractor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.OptionValueModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.doorstepRequest.DoorstepDemoRequestFragment;
import in.aldabex.emicalculator.EmiCalculatorFragment;
import in.aldabex.evaluation.FreeEvaluationFragment;
import in.aldabex.dialog.TractorExchangeDialog;
import in.aldabex.home.ComingSoonDialogFragment;
import in.aldabex.accessories.ProductDetailFragment;
import in.aldabex.rating.RatingFragment;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the click listener for the sheet header, the add-on listener and the detail-action
 * listener that TractorDetailAdapter receives.
 */
public class TractorDetailFragment extends Fragment implements View.OnClickListener, AddOnAdapter.OnAddOnClickListener, TractorDetailAdapter.DetailActionListener {

    private static final String TAG = TractorDetailFragment.class.getSimpleName();
    /**
     * These two codes are matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 111;
    private static final int CAMERA_PERMISSION_REQUEST = 333;
    /**
     * These two codes are the ones the picker helpers start their activities with, and
     * onActivityResult matches them to route the result.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQUEST_CODE_GALLERY = 1002;
    /**
     * This container belongs to the activity, not to this fragment's view, so it is emptied and
     * refilled in each onCreateView.
     */
    private FrameLayout bottomSheetContainer;
    /**
     * Package-private so that the strip and child listeners can collapse or expand the sheet
     * directly.
     */
    BottomSheetBehavior bottomSheet;
    LinearLayout childLayout;

    /**
     * Replaced by the product_id argument in onCreateView. The strip, child and add-on handlers
     * overwrite it before each reload, and the tasks read it when they build their request URLs.
     */
    String productId = "";

    ArrayList<OptionValueModel> paymentOptions = new ArrayList<>();
    ArrayList<OptionValueModel> colorOptions = new ArrayList<>();
    private String productSku = "";
    /**
     * Sent as the quantity of cart requests; nothing in this class changes it.
     */
    private String quantity = "1";
    /**
     * Taken from payment_type.option_id of the last successful load.
     */
    private String paymentOptionId = "";
    /**
     * Static, so it is shared by all instances. After a load it holds the first color value's
     * option type id.
     */
    public static int colorOptionId = 0;
    private int colorId = 0;
    /**
     * Both ids stay 0 until a payment value titled "Loan" or "Bank Transfer" is seen, and they are
     * not reset between loads.
     */
    private int loanOptionTypeId = 0;
    private int bankTransferOptionTypeId = 0;
    private View childStripView;
    private LinearLayoutManager layoutManager;

    /**
     * These views are package-private because StripClickListener and ChildStripClickListener
     * change them.
     */
    RecyclerView detailList;
    DrawerLayout drawerLayout;
    LoadingDialog loader;
    private TractorDetailAdapter detailAdapter;
    LinearLayout stripLayout;
    List<TextView> stripTitleViews;
    private TractorDetailModel detailModel;
    /**
     * Set in onAttach and used for the loader, the permission helper, dialogs and activity
     * results, so it always refers to the context of the most recently attached instance (or of
     * the checkout's exchange step, which starts the same photo pickers).
     */
    public static Context appContext;
    private String secondaryCode = "";

    /**
     * Stores the id under "product_id", the key that onCreateView reads back.
     */
    public static TractorDetailFragment newInstance(String productId) {
        Bundle arguments = new Bundle();
        arguments.putString("product_id", productId);
        TractorDetailFragment fragment = new TractorDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Trimming means a whitespace-only id counts as missing.
     */
    public Boolean hasProductId() {
        return !productId.trim().isEmpty();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
        View currentView = inflater.inflate(R.layout.fragment_tractor_detail, container, false);

        // The activity's drawer is used as the anchor for every snackbar in this class.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // onAttach runs before onCreateView, so appContext is already this fragment's context
        // here.
        loader = new LoadingDialog(appContext);
        // Overwrites the static helper, so the static picker methods use whichever instance
        // created its view last.
        permissionHelper = new PermissionHelper(appContext);
        detailList = currentView.findViewById(R.id.tractorDetailList);
        stripLayout = currentView.findViewById(R.id.strip_layout);
        stripLayout.setVisibility(View.GONE);

        bottomSheetContainer = getActivity().findViewById(R.id.bottomSheet);
        // Without this, each new view would stack another panel into the shared container.
        bottomSheetContainer.removeAllViews();
        childStripView = LayoutInflater.from(appContext).inflate(R.layout.child_strip_layout, null);
        childStripView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparentGray));
        childLayout = childStripView.findViewById(R.id.child_layout);
        LinearLayout layout = childStripView.findViewById(R.id.head_layout);
        // A tap on the header goes to onClick, which toggles the sheet.
        layout.setOnClickListener(this);
        bottomSheetContainer.addView(childStripView);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the container's layout
        // params carry a BottomSheetBehavior.
        bottomSheet = BottomSheetBehavior.from(bottomSheetContainer);
        bottomSheet.setBottomSheetCallback(new BottomSheetStateLogger(this));

        Bundle arguments;
        // When arguments are present, their value replaces the empty default.
        if ((arguments = getArguments()) != null) {
            productId = arguments.getString("product_id");
        }

        // Collapses an expanded sheet when the user presses anywhere outside the panel.
        currentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    Rect outRect = new Rect();
                    // getGlobalVisibleRect gives screen coordinates, which match getRawX and
                    // getRawY.
                    childStripView.getGlobalVisibleRect(outRect);

                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
                // Returning false leaves the touch unconsumed, so normal handling still happens.
                return false;
            }
        });

        return currentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with data are routed. A camera result also needs extras, where
        // the capture intent puts its thumbnail when no output file is given.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_GALLERY) {
                TractorExchangeDialog.handleGalleryResult(data);
            } else if (requestCode == REQUEST_CODE_CAMERA && data.getExtras() != null) {
                TractorExchangeDialog.handleCameraResult(data);
            }
        }
    }

    /**
     * Does nothing when no app can handle the capture intent. appContext must be an
     * AppCompatActivity, or the cast throws.
     */
    static public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(appContext.getPackageManager()) != null) {
            ((AppCompatActivity) appContext).startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Opens a chooser for any image type through ACTION_GET_CONTENT; the result comes back with
     * REQUEST_CODE_GALLERY.
     */
    static public void openGallery() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        ((AppCompatActivity) appContext).startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), REQUEST_CODE_GALLERY);
    }

    /**
     * Shows a dialog where checking camera or gallery starts that picker, and any check closes the
     * dialog.
     */
    private static void showImageSourceDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(appContext);
        View choices = LayoutInflater.from(appContext).inflate(R.layout.dialogue_camera_option, null);
        alertBuilder.setView(choices);

        final AppCompatDialog dialog = alertBuilder.create();
        dialog.show();

        final RadioGroup radioGroup = choices.findViewById(R.id.options);
        // Cleared before the listener is attached, so the clear itself triggers no picker.
        radioGroup.clearCheck();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.findViewById(checkedId);
                switch (checkedId) {
                    case R.id.cameraButton:
                        launchCamera();
                        break;
                    case R.id.galleryButton:
                        openGallery();
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Static, and set only in onCreateView, so requestImagePicker needs an instance to have
     * created its view first.
     */
    public static PermissionHelper permissionHelper;

    /**
     * Runtime permissions exist only from API 23. There the dialog opens at once only if both
     * camera and storage are granted. Otherwise permission is requested, and the dialog can follow
     * from the CAMERA_PERMISSION_REQUEST branch of onRequestPermissionsResult.
     */
    static public void requestImagePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.hasCameraPermission() && permissionHelper.hasStoragePermission()) {
                showImageSourceDialog();
            } else {
                permissionHelper.requestCameraPermissions();
            }
        } else {
            showImageSourceDialog();
        }
    }

    @Override
    public void onAddOnSelected(int productId1, String productType) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        AppUtils.logInfo();
        if (productType.equalsIgnoreCase("tractor_product")) {

            // Needs an existing id and a network connection; the id changes only after both checks
            // pass.
            if (hasProductId()) {
                if (AppUtils.isNetworkAvailable((AppCompatActivity) appContext)) {
                    productId = String.valueOf(productId1);
                    detailList.setVisibility(View.VISIBLE);
                    detailList.setAdapter(null);
                    new ProductDetailsTask().execute();
                } else {
                    AppUtils.showNoInternetDialog(appContext);
                }
            } else {
                Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
                detailList.setVisibility(View.GONE);
            }
        } else if (productType.equalsIgnoreCase("other_product")) {

            // Replaces this fragment and adds the change to the back stack, so back returns here.
            ProductDetailFragment fragment = ProductDetailFragment.newInstance(String.valueOf(productId1));
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(ProductDetailFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grantResults array means the request was cancelled, and it is treated as a
        // denial.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showImageSourceDialog();
                }
                break;
            case STORAGE_PERMISSION_REQUEST:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A detached fragment has no activity or view to ask again with, so it stops.
                    if (getActivity() == null) {
                        return;
                    }

                    // On denial, storage permission is asked for again through the helper, using
                    // this fragment and its view.
                    permissionHelper.requestStoragePermission(this, getView());
                } else {
                    Log.e("", "Permission Granted, Now you can use local drive .");
                    // The adapter exists only after a successful load; once it does, the pending
                    // brochure download starts.
                    if (detailAdapter != null) {
                        AppUtils.downloadFile(detailAdapter.brochureUrl);
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A static field, so the last attached instance's context replaces any earlier one.
        appContext = context;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When tractors are unavailable, it pops one back-stack entry if there is one and adds the
        // coming-soon screen. It returns before the list gets a layout manager or any load starts.
        if (AppUtils.getIntPref("tractor_product_available") == 0) {
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            Fragment comingSoonFragment = new ComingSoonDialogFragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("from", "TractorListing");
            comingSoonFragment.setArguments(mBundle);
            ((AppCompatActivity) appContext).getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, comingSoonFragment)
                    .addToBackStack(ComingSoonDialogFragment.class.getName())
                    .commit();
            return;
        }
        String format = "Product Id: " + productId;
        AppUtils.logInfo();
        format = "Product Id: " + productId;
        AppUtils.logDebug();
        // The orientation is passed as a plain int, which is why WrongConstant is suppressed on
        // this method.
        layoutManager = new LinearLayoutManager(getContext(), 1, false);
        detailList.setLayoutManager(layoutManager);

        // Without network only a dialog is shown, and the list keeps its current state.
        if (hasProductId()) {
            if (AppUtils.isNetworkAvailable((AppCompatActivity) appContext)) {
                detailList.setVisibility(View.VISIBLE);
                new ProductDetailsTask().execute();
            } else {
                AppUtils.showNoInternetDialog(appContext);
            }
        } else {
            Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
            detailList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActionSelected(int action) {
        String requestType = "";
        String paymentMethodId = bankTransferOptionTypeId + "";
        // Index 0 holds the bank-transfer id and index 1 the loan id.
        int[] paymentMethodIds = new int[]{bankTransferOptionTypeId, loanOptionTypeId};
        // A local copy of the field, used to build the cart parameter arrays.
        String quantity = this.quantity;

        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

        switch (action) {
            case 0:
            case 1:
                requestType = "OPTION_ADD_TO_CART";
                paymentMethodId = paymentMethodIds[0] + "";

                // Parameters go as strings in this order: SKU, secondary code, payment option id,
                // payment method id, quantity, color id, color option id. For example, colorId 5
                // becomes "5".
                CartLoadTask getCart = new CartLoadTask(requestType, loader, appContext, drawerLayout, new String[]{productSku, secondaryCode, paymentOptionId, paymentMethodId, quantity, colorId + "", colorOptionId + ""});
                getCart.execute();

                break;
            case 4:
                ((AppCompatActivity) appContext).getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, (Fragment) new EmiCalculatorFragment ())
                        .addToBackStack(EmiCalculatorFragment.class.getName())
                        .commit();
                break;
            case 2:
                loader.show();
                // The loader closes 2 seconds later whatever the task's progress, although the
                // task gets the same loader.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loader.dismiss();
                    }
                }, 2000);


                requestType = "OPTION_LOAN_APPLICATION";
                paymentMethodId = paymentMethodIds[1] + "";
                getCart = new CartLoadTask(requestType, loader, appContext, drawerLayout, new String[]{productSku, secondaryCode, paymentOptionId, paymentMethodId, quantity, colorId + "", colorOptionId + ""});
                getCart.execute();

                break;
            case 3:
                loader.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loader.dismiss();
                    }
                }, 2000);


                requestType = "OPTION_EXCHANGE";
                // Exchange uses the shorter constructor and sends no product parameters.
                getCart = new CartLoadTask(requestType, loader, appContext, drawerLayout);
                getCart.execute();

                break;
            case 5:
                // The availability preference is checked again here, because it may have changed
                // since the view was created.
                if (AppUtils.getIntPref("tractor_product_available") == 0) {

                    Fragment comingSoonFragment = new ComingSoonDialogFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("from", "DemoRequest");
                    comingSoonFragment.setArguments(mBundle);
                    ((AppCompatActivity) appContext).getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, comingSoonFragment)
                            .addToBackStack(ComingSoonDialogFragment.class.getName())
                            .commit();
                } else {
                    DoorstepDemoRequestFragment doorStepFragment = new DoorstepDemoRequestFragment();
                    Bundle args = new Bundle();
                    // Needs a loaded detailModel with a product and a numeric productId.
                    args.putString("tractorName", detailModel.getProduct().getName());
                    args.putInt("tractorId", Integer.parseInt(productId));
                    args.putInt("frampage", 102);
                    doorStepFragment.setArguments(args);
                    ((AppCompatActivity) appContext).getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, doorStepFragment)
                            .addToBackStack(DoorstepDemoRequestFragment.class.getName())
                            .commit();
                }
                break;
            case 6:
                ((AppCompatActivity) appContext).getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, (Fragment) new FreeEvaluationFragment())
                        .addToBackStack(FreeEvaluationFragment.class.getName())
                        .commit();
                break;
            case 7:
                ((FragmentActivity) appContext).getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, RatingFragment.newInstance(productId))
                        .addToBackStack(RatingFragment.class.getName())
                        .commit();
                break;
            case 8:
                new LikeProductTask().execute();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.head_layout)
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
    /**
     * Loads product details. The loader is shown on the main thread, the request runs on a worker
     * thread, and onPostExecute updates the views on the main thread. It is package-private so the
     * strip listeners can start it.
     */
    final class ProductDetailsTask extends AsyncTask {

        ProductDetailsTask() {
        }

        @Override
        protected void onPreExecute() {
            loader.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // productId is read when the task runs, so a listener must set it before calling
            // execute.
            String completeUrl = "https://api.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-product-details/" + productId;
            String authToken = AppUtils.getStrippedToken("customer_token");

            String str = TAG;
            AppUtils.logDebug();
            String str2 = TAG;
            AppUtils.logDebug();

            ApiRequester requester = new ApiRequester(appContext);
            // onPostExecute casts the result to ApiResponseModel, and a null result shows the
            // bad-request toast there.
            return requester.sendRequest(completeUrl, authToken, "GET", null);
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loader.dismiss();

            if (response != null) {
                try {
                    // Parsing happens before the status checks, so a body that is not valid JSON
                    // ends in the catch below, even for 504 or 401.
                    Object responseObject = new JSONTokener(response.responseMessage).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    AppUtils.logInfo();
                    AppUtils.logInfo();

                    // A timeout shows its toast and 401 shows the session-expired snackbar. Other
                    // statuses are handled by the shape of the body.
                    if (response.statusCode.intValue() == 504) {
                        Toast.makeText(appContext, appContext.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode.intValue() == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", appContext);
                    } else if (responseObject instanceof JSONObject) {
                        // An object body is treated as a message; if it has no "message" key,
                        // getString throws and the catch shows bad request.
                        String message = new JSONObject(response.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                        AppUtils.logInfo();
                        String TAG = TractorDetailFragment.TAG;
                        AppUtils.logDebug();
                    } else if (responseObject instanceof JSONArray) {
                        // Only the first element is used; an empty array throws JSONException,
                        // which the catch handles.
                        JSONObject responseItem = new JSONArray(response.responseMessage).getJSONObject(0);

                        JsonHelper<TractorDetailModel> helper = new JsonHelper<>();
                        detailModel = (TractorDetailModel) helper.fromJson(responseItem.toString(), TractorDetailModel.class);

                        // The response must mark the product as a tractor (is_tractor 1), or
                        // nothing is rebuilt.
                        if (detailModel.getIs_tractor() != 1) {
                            Toast.makeText(appContext, appContext.getString(R.string.invalid_data),
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // parsing top strips
                            if (detailModel.getTop_strip() != null) {
                                if (detailModel.getTop_strip().size() > 0) {
                                    stripLayout.removeAllViews();
                                    stripTitleViews = new ArrayList<>();
                                    // A failure here, such as a non-numeric productId, stops only
                                    // the strip building. Payments, colors and the adapter are
                                    // still set.
                                    try {
                                        for (StripsModel strip : detailModel.getTop_strip()) {

                                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.inflate_tractor_strip, null);

                                            TextView title = view.findViewById(R.id.title);
                                            title.setText(strip.getName());
                                            title.setTag(strip.getId());

                                            // A strip is selected if its id matches, or if it is a
                                            // group (id 0) holding a matching child. For example,
                                            // with productId "9", strips 42 and 0, and children 7
                                            // and 9 under 0, the group is selected.
                                            int productId1 = Integer.parseInt(productId);
                                            if (strip.getId() == productId1) {
                                                title.setSelected(true);
                                            } else if (strip.getId() == 0) {
                                                for (ChildStripsModel model : strip.getChildrens()) {
                                                    if (model.getId() == productId1) {
                                                        title.setSelected(true);
                                                    }
                                                }
                                            }
                                            stripTitleViews.add(title);

                                            // StripClickListener reads this tag: 0 opens the
                                            // group's children in the sheet, and other ids reload
                                            // that product.
                                            view.setTag(strip.getId());
                                            view.setOnClickListener(new StripClickListener(TractorDetailFragment.this, strip));
                                            stripLayout.addView(view);
                                            stripLayout.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception me) {
                                        me.printStackTrace();
                                    }
                                }
                            }

                            // parsing data of payments options
                            if (detailModel.getPayment_type() != null) {
                                paymentOptionId = detailModel.getPayment_type().getOption_id();
                                paymentOptions = (ArrayList<OptionValueModel>) detailModel.getPayment_type().getValues();
                                if (paymentOptions != null) {
                                    for (int i = 0; i < paymentOptions.size(); i++) {
                                        // Titles are compared with fixed English text, ignoring
                                        // case. If several values match, the last one wins.
                                        if ("Loan".equalsIgnoreCase(paymentOptions.get(i).getTitle())) {
                                            loanOptionTypeId = paymentOptions.get(i).getOption_type_id();
                                        } else if ("Bank Transfer".equalsIgnoreCase(paymentOptions.get(i).getTitle())) {
                                            bankTransferOptionTypeId = paymentOptions.get(i).getOption_type_id();
                                        }
                                    }
                                }
                            }

                            // parsing data of color options
                            if (detailModel.getColor() != null) {
                                // Assumes a numeric option id; when color values exist, the
                                // first value becomes the default selection.
                                colorId = Integer.parseInt(detailModel.getColor().getOption_id());
                                // colorOptionId changes only when at least one color value exists.
                                colorOptions = (ArrayList<OptionValueModel>) detailModel.getColor().getValues();
                                if (colorOptions != null && !colorOptions.isEmpty()) {
                                    colorOptionId = colorOptions.get(0).getOption_type_id();
                                }
                            }

                            // Section keys in display order: PRODUCT_MAIN, then a features tab
                            // key, then TECHNICAL_SPECIFICATION, then ACCESSORIES, each only if
                            // its data is present.
                            List<String> items = new ArrayList<>();
                            //set tractor detail item to items list
                            if (detailModel.getProduct() != null) {
                                String TAG = TractorDetailFragment.TAG;
                                AppUtils.logDebug();
                                items.add("PRODUCT_MAIN");
                                // The SKU is the first parameter of the cart and loan requests.
                                productSku = detailModel.getProduct().getSku();
                            }

                            //set here tractor tabs
                            ArrayList<TractorTabsModel> tabsList = (ArrayList<TractorTabsModel>) detailModel.getTabs();
                            if (tabsList.size() > 0) {
                                for (int i = 0; i < tabsList.size(); i++) {
                                    // keep only the tractor features tab, and only when it has data
                                    if (!"".equals(tabsList.get(i).getData())) {
                                        if (tabsList.get(i).getTitle().toUpperCase().equalsIgnoreCase("Tractor Features")) {
                                            // For example, "Tractor Features" becomes the key
                                            // "TRACTOR_FEATURES".
                                            items.add(tabsList.get(i).getTitle().toUpperCase().replaceAll(" ", "_"));
                                        }
                                    }
                                }
                            }

                            //set here tractor specification item
                            if (detailModel.getTractor_specifications() != null) {
                                items.add("TECHNICAL_SPECIFICATION");
                            }

                            //set here tractor accessories item
                            if (detailModel.getAdd_on_products() != null && detailModel.getAdd_on_products().size() > 0) {
                                items.add("ACCESSORIES");
                            }

                            // This fragment is passed twice because it implements both callback
                            // interfaces that the adapter receives.
                            detailAdapter = new TractorDetailAdapter(appContext, productId, items, detailModel, TractorDetailFragment.this, TractorDetailFragment.this);
                            detailList.setAdapter(detailAdapter);
                        }
                    } else {
                        // A body that is neither object nor array, such as a bare string or
                        // number, is a bad request.
                        Toast.makeText(appContext, appContext.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logInfo();
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logInfo();
                }
            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                // A null response from the requester ends here.
                Toast.makeText(appContext, appContext.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Toggles or records a like for productId with the same request and response pattern as
     * ProductDetailsTask. On success it updates the like fields of the loaded model and refreshes
     * the list.
     */
    private final class LikeProductTask extends AsyncTask {

        private LikeProductTask() {
        }


        @Override
        protected void onPreExecute() {
            loader.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Uses a GET request, like the detail load.
            String completeUrl = "https://api.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/product/like/" + productId;
            String authToken = AppUtils.getStrippedToken("customer_token");

            String str = TAG;
            AppUtils.logDebug();
            String str2 = TAG;
            AppUtils.logDebug();

            ApiRequester requester = new ApiRequester(appContext);
            return requester.sendRequest(completeUrl, authToken, "GET", null);
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loader.dismiss();

            if (response != null) {
                try {
                    Object responseObject = new JSONTokener(response.responseMessage).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    AppUtils.logInfo();
                    AppUtils.logInfo();

                    if (response.statusCode.intValue() == 504) {
                        Toast.makeText(appContext, appContext.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode.intValue() == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", appContext);
                    } else if (responseObject instanceof JSONObject) {
                        String message = new JSONObject(response.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                        AppUtils.logInfo();
                        String TAG = TractorDetailFragment.TAG;
                        AppUtils.logDebug();
                    } else if (responseObject instanceof JSONArray) {
                        // Only the first array element is read; an empty array throws, and the
                        // catch handles it.
                        JSONObject likeObject = new JSONArray(response.responseMessage).getJSONObject(0);

                        JsonHelper<LikeResponseModel> helper = new JsonHelper<>();
                        LikeResponseModel model = (LikeResponseModel) helper.fromJson(likeObject.toString(), LikeResponseModel.class);


                        // "Error" is shown when the response has no message.
                        String message = model.message != null ? model.message : "Error";
                        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();

                        // Action 8 comes from the adapter, which exists only after a load, so
                        // detailModel and detailAdapter are set here.
                        if (model.status == 1) {
                            detailModel.setIs_customer_liked(model.isCustomerLiked);
                            detailModel.setLike_count(model.totalLike);
                            // Rebinds every row so that the like count and the liked state show
                            // the new values.
                            detailAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // unexpected response format
                        Toast.makeText(appContext, appContext.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        String TAG = TractorDetailFragment.TAG;
                        AppUtils.logInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logInfo();
                }
            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(appContext, appContext.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
