/*
 * Shows the detail screen for one order: it loads the order, its UTR payment entries and its
 * status timeline from a REST service, then fills the product, address, totals, map, invoice and
 * insurance views. onCreateView reads the status, type, OrderID and ItemID arguments, wires the
 * views and, when a network is available, starts OrderDetailsTask and FetchUtrTask side by side.
 * OrderDetailsTask writes shared fields (orderStatus, createdDate, file URLs, coordinates) that
 * the map callback, the date pickers and the click handlers read later, and it starts TimelineTask
 * for a matching item. UTR rows live as inflated layouts in utrContainer; the update button
 * validates them, serializes them into utrJson and posts them through AddUtrTask, which reloads
 * the list on success. The map view's lifecycle is driven by this fragment's own callbacks.
 */
package in.aldabex.order;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.DownloadCompleteReceiver;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.TimeLineModel;
import in.aldabex.common.models.TimeLineStatusModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;
import in.aldabex.util.CollapseAnimationListener;
import in.aldabex.util.ExpandAnimationListener;
import in.aldabex.util.ExpandCollapseAnimation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * onClick serves every view that registers this fragment as its listener, switching on the view
 * id; onMapReady is reached through mapView.getMapAsync in onCreateView.
 */
public class OrderDetailFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback  {

    private View rootView;
    private TextView toolbarHeading,tractorName,priceValue,quantityValue,shippingAddressText,customerNameText,tractorLabel,tractorPrice,quantityLabel,updateUtrButton,addressText,titleText,deliveryStatus,invoiceFile,insuranceFile,addUtrButton, addUtrHeading, utrDetailsHeading;
    TextView orderValueText;
    /**
     * Target angle for the expand arrow, flipped between 0 and 180 on each expand click.
     */
    int expandRotation = 0;
    /**
     * Copy of the order's show_utr value; 0 hides the UTR card, any other value shows it.
     */
    private int showUtr = 0;
    private ImageView expandButton, productImage;
    WebView webView;
    MapView mapView;
    GoogleMap googleMap;
    DrawerLayout drawerLayout;
    LoadingDialog loadingDialog;
    RecyclerView recyclerView;
    private TimelineAdapter timelineAdapter;
    private CardView trackingCard,insuranceCard,invoiceCard,utrCard;
    /**
     * Static so other classes can reach the download receiver; onDestroyView clears it only while
     * it still holds the instance this fragment registered.
     */
    public static DownloadCompleteReceiver receiver;
    private DownloadCompleteReceiver registeredReceiver;
    View deliveryStatusIcon;
    ImageView crossButton;
    /**
     * Largest timeline container height seen at click time; it starts at 0, so the first expand
     * click records whatever height the container has then.
     */
    int expandedHeight;
    LinearLayout timelineContainer;
    String orderStatus = "";
    /**
     * 0.0 stands for "not set": onMapLoaded places a marker only when all four values are nonzero,
     * and OrderDetailsTask fills them from iot_locations.
     */
    double originLatitude=0.0, originLongitude=0.0,destinationLatitude=0.0, destinationLongitude=0.0;
    private LinearLayout utrContainer,utrTextContainer;
    /**
     * Order creation time from OrderDetailsTask; the date picker for a new UTR row uses it as its
     * earliest selectable date.
     */
    private String createdDate = "";
    /**
     * Record which file the last download click asked for (one true, the other false) so
     * onRequestPermissionsResult can start that download once storage permission is granted.
     */
    boolean isInvoiceDownload = false, isInsuranceDownload = false;
    private TextView taxValue, grandTotalValue, subTotalValue,deliveryValue,discountValue,discountLabel,itemCountValue;
    LayoutInflater layoutInflater;
    String mapTitle = "", orderType;
    //utr
    int orderId, itemId;
    /**
     * Rebuilt on each submit. Each row is written at its own index.
     */
    JSONArray utrDataArray = new JSONArray();
    /**
     * The JSON body that AddUtrTask posts; it is rebuilt in the update-UTR branch of onClick
     * before that task is started.
     */
    int utrRowCount = 0;
    private String utrJson;
    /**
     * Copied from orderId when OrderDetailsTask finds a matching item; TimelineTask builds its
     * request path from this value.
     */
    int timelineOrderId = 0;
    Calendar calendar;
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Initial date shown by a UTR date picker; reset to today each time a picker is opened.
     */
    int selectedYear,selectedDay,selectedMonth;
    PermissionHelper permissionHelper;

    private String className = OrderDetailFragment.class.getSimpleName();
    private String unexpectedError = "";
    private String processingText = "";
    /**
     * Both URLs stay empty until the order response carries a non-blank link; onClick downloads
     * from them and onRequestPermissionsResult resumes with them.
     */
    private String invoiceUrl = "";
    private String insuranceUrl = "";
    /**
     * One list reused across timeline loads: TimelineTask clears and refills it, then hands it to
     * a new adapter.
     */
    private List<TimeLineModel> timelineList = new ArrayList<>();
    public OrderDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_my_order_detail, container, false);
        try{
            // The same receiver instance goes into the static field and into registeredReceiver,
            // so onDestroyView can unregister exactly this one. If registration throws,
            // registeredReceiver stays unset and onDestroyView skips the unregister.
            receiver = new DownloadCompleteReceiver();
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            getActivity().registerReceiver(receiver, filter);
            registeredReceiver = receiver;
        }catch (Exception ex){ex.printStackTrace();}

        // Kept in a field because FetchUtrTask inflates one row per saved UTR entry with it.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addUtrHeading = rootView.findViewById(R.id.heading_add_utr);
        utrDetailsHeading = rootView.findViewById(R.id.heading_utr_details);
        // Without arguments, orderStatus and orderType keep their defaults and orderId stays 0, so
        // the requests below carry 0 in their paths. An ItemID of 0 makes OrderDetailsTask pick
        // simple products instead of one item.
        Bundle extras = this.getArguments();
        if (extras != null) {
            orderStatus = extras.getString("status");
            orderType = extras.getString("type");
            orderId = extras.getInt("OrderID", 0);
            itemId = extras.getInt("ItemID", 0);
        }

        taxValue = rootView.findViewById(R.id.tvValueTax);
        grandTotalValue = rootView.findViewById(R.id.tvValueGrandTotal);
        itemCountValue = rootView.findViewById(R.id.tvValueItemCount);
        subTotalValue = rootView.findViewById(R.id.tvValueSubTotal);
        deliveryValue = rootView.findViewById(R.id.tvValueDelivery);
        discountValue = rootView.findViewById(R.id.tvValueDiscount);
        discountLabel = rootView.findViewById(R.id.tvLabelDiscount);
        quantityLabel = rootView.findViewById(R.id.quantityLabel);
        deliveryStatusIcon = rootView.findViewById(R.id.delieverStatusicon);
        deliveryStatus = rootView.findViewById(R.id.deliverystatus);
        productImage = rootView.findViewById(R.id.imageView2);
        addressText = rootView.findViewById(R.id.adderess);
        titleText = rootView.findViewById(R.id.title);
        utrCard = rootView.findViewById(R.id.utrCardView);
        trackingCard = rootView.findViewById(R.id.trackingContainer);
        insuranceCard = rootView.findViewById(R.id.insuranceContainer);
        invoiceCard = rootView.findViewById(R.id.invoiceContainer);
        webView = rootView.findViewById(R.id.orderDetailWebView);
        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        toolbarHeading.setText(getString(R.string.order_details));
        permissionHelper = new PermissionHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        mapView = rootView.findViewById(R.id.trackingView);
        // The map arrives asynchronously in onMapReady; the marker itself waits for the map's
        // loaded callback.
        mapView.getMapAsync(this);
        orderValueText = rootView.findViewById(R.id.orderValueDetail);
        tractorName = rootView.findViewById(R.id.tractorName);
        priceValue = rootView.findViewById(R.id.priceValue);
        quantityValue = rootView.findViewById(R.id.quantityValue);
        customerNameText = rootView.findViewById(R.id.textView13);
        shippingAddressText = rootView.findViewById(R.id.textView12);
        timelineContainer = rootView.findViewById(R.id.timeline_container);
        expandButton = rootView.findViewById(R.id.expandButton);
        expandButton.setOnClickListener(this);

        tractorLabel = rootView.findViewById(R.id.tractorLabel);
        tractorPrice = rootView.findViewById(R.id.tractorPrice);

        //utr
        utrContainer = rootView.findViewById(R.id.parent_linear_layout);
        utrTextContainer = rootView.findViewById(R.id.orderdetail_ll_utrtext);
        invoiceFile = rootView.findViewById(R.id.invoice_file);
        insuranceFile = rootView.findViewById(R.id.insurance_file);

        invoiceFile.setOnClickListener(this);
        insuranceFile.setOnClickListener(this);



        // This is the same view as addUtrHeading, since both look up heading_add_utr; its click
        // adds a new UTR row.
        addUtrButton = rootView.findViewById(R.id.heading_add_utr);
        addUtrButton.setOnClickListener(this);
        updateUtrButton = rootView.findViewById(R.id.orderdetail_updateUTR);
        updateUtrButton.setOnClickListener(this);
        calendar = Calendar.getInstance();

        // First pass of the UTR heading choice, based on the status passed in: "pending" in any
        // case shows the add heading and hides the details heading, any other status does the
        // reverse. OrderDetailsTask repeats this with the status the server returns.
        if(orderStatus != null) {
            String[] splitStr = orderStatus.replaceAll("_", " ").split(" ");
            StringBuilder sb = new StringBuilder();

            // Looping through the split
            for (String s : splitStr) {
                sb.append(s.substring(0, 1).toUpperCase())
                        .append(s.substring(1)).append(" ");
            }

            if (orderStatus.equalsIgnoreCase("pending")) {

                addUtrHeading.setVisibility(View.VISIBLE);
                utrDetailsHeading.setVisibility(View.GONE);
            } else {
                addUtrHeading.setVisibility(View.GONE);
                utrDetailsHeading.setVisibility(View.VISIBLE);

            }
        }



        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The two requests run concurrently, and each shows and dismisses the shared loading
        // dialog. Offline, only a snackbar is shown and nothing is retried.
        if (AppUtils.isNetworkAvailable(getActivity())) {

            new OrderDetailsTask().execute();
            new FetchUtrTask().execute();
        } else {
            Snackbar.make(drawerLayout, getResources().getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show();
        }
        return rootView;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 111 is handled. On a grant, the download the last click flagged is
        // started; on a denial, the request is repeated through PermissionHelper unless the
        // fragment is no longer attached.
        switch (requestCode) {
            case 111: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    Log.e("", "Permission Granted, Now you can use local drive .");

                  // Both flags are set together in onClick, so at most one of these two lines
                  // downloads anything for a given click.
                  if(isInvoiceDownload) AppUtils.downloadFile(invoiceUrl);
                  if(isInsuranceDownload) AppUtils.downloadFile(insuranceUrl);

                } else {

                    // A detached fragment has no activity to ask again with, so the denial is
                    // dropped.
                    if(getActivity() == null) return;

                    permissionHelper.requestStoragePermission(this, getView());
                }
            }
        }
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView needs the host's lifecycle calls forwarded; this and the onResume, onPause,
        // onDestroy, onLowMemory and onSaveInstanceState overrides do that forwarding.
        mapView.onCreate(savedInstanceState);
    }
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(final GoogleMap googleMap) {

        // setMyLocationEnabled throws SecurityException when location permission is missing.
        // Because the loaded callback is set after it inside the same try, a throw here means no
        // marker or camera move happens.
        try {
            this.googleMap = googleMap;
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            this.googleMap.getUiSettings().setMapToolbarEnabled(true);
            this.googleMap.getUiSettings().setZoomControlsEnabled(true);
            this.googleMap.getUiSettings().setCompassEnabled(true);
            this.googleMap.setMyLocationEnabled(true);

            this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                @Override
                public void onMapLoaded() {

                   // The coordinates are read when the map finishes loading, so only values
                   // OrderDetailsTask has already stored by then are used. Any coordinate exactly
                   // 0.0 sends the camera to the fallback view instead.
                   if (!(originLatitude == 0.0) && !(originLongitude == 0.0) && !(destinationLatitude == 0.0) && !(destinationLongitude == 0.0)) {
                    LatLng origin = new LatLng(originLatitude, originLongitude);
                    LatLng destination = new LatLng(destinationLatitude, destinationLongitude);

                        AppUtils utils = new AppUtils();
                        double DestinationLat = utils.toRadians(destination.latitude);
                        double DestinationLong = utils.toRadians(destination.longitude);
                        double StartLat = utils.toRadians(origin.latitude);
                        double StartLong = utils.toRadians(origin.longitude);

                        // This is the initial-bearing formula with the destination as the start
                        // point and the origin as the end point, so the angle points from the
                        // destination toward the origin.
                        double dlong = StartLong - DestinationLong;

                        double y = Math.sin(dlong)* Math.cos(StartLat);
                        double x = Math.cos(DestinationLat)* Math.sin(StartLat)- Math.sin(DestinationLat)* Math.cos(StartLat)* Math.cos(dlong);
                        double brng = Math.atan2(y, x);
                        // atan2 gives radians in -pi..pi, so the degrees here fall in -180..180.
                        // Example: origin due north of destination on the same meridian gives
                        // dlong 0 and y 0; x equals sin(originLat - destLat), which is positive,
                        // so the bearing is 0.
                        brng = (brng * 180) / Math.PI;

                       BitmapDescriptor markerIcon =  BitmapDescriptorFactory.defaultMarker();
                        MarkerOptions options = new MarkerOptions()
                                .position(origin)
                                .title(mapTitle)
                                .flat(true)
                                .rotation((float)brng);
                        options.icon(markerIcon);
                        googleMap.addMarker(options);

                   // The camera centers on the origin at zoom 12, and the destination's address,
                   // stored in mapTitle, is copied into addressText.
                   CameraUpdate cu =  CameraUpdateFactory.newLatLngZoom(origin, 12);
                        googleMap.moveCamera(cu);
                        addressText.setText(mapTitle);
                    }else{
                       // Fallback when coordinates are missing: a fixed point at zoom 2 and no
                       // marker.
                       CameraUpdate cu =  CameraUpdateFactory.newLatLngZoom(new LatLng(20.0047203,64.3771037), 2);
                        googleMap.moveCamera(cu);
                    }
                }
            });
        }catch (SecurityException ex){ex.printStackTrace();}
        try {
            // Failures to initialize the maps library are only printed; the map callbacks above
            // are already registered.
            MapsInitializer.initialize(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onSaveInstanceState(@Nullable final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the timeline container between two heights, and the container's tag selects
            // the direction of the toggle.
            case R.id.expandButton:
                //expand and collapse the timeline recyclerview
                if (timelineContainer.getHeight() > expandedHeight) {
                    expandedHeight = timelineContainer.getHeight();
                }

                final View buttonLayout = timelineContainer;
                final ImageView button = expandButton;
                final int newHeight = expandedHeight;
                final int buttonHeight = button.getMeasuredHeight();

                // The button is disabled before the animation starts, so repeated taps cannot
                // stack animations.
                button.setEnabled(false);
                Animation toggleAnimation;
                // Tag "1" animates from the button's height to the stored height with the collapse
                // listener; any other tag animates from the stored height to the button's height
                // with the expand listener.
                if (buttonLayout.getTag().toString().equalsIgnoreCase("1")) {
                    toggleAnimation = new ExpandCollapseAnimation(buttonLayout, buttonHeight,
                            newHeight);
                    toggleAnimation.setAnimationListener(new CollapseAnimationListener(
                            buttonLayout,button));
                } else {
                    toggleAnimation = new ExpandCollapseAnimation(buttonLayout, newHeight,
                            buttonHeight);
                    toggleAnimation.setAnimationListener(new ExpandAnimationListener(buttonLayout,
                            button));
                }

                buttonLayout.startAnimation(toggleAnimation);
                // The arrow turns between 0 and 180 degrees over 500 ms, in step with the
                // container toggle.
                expandRotation = expandRotation == 0 ? 180 : 0;
                expandButton.animate().rotation(expandRotation).setDuration(500).start();
                break;

            // The in-process label means no invoice URL arrived, so the click does nothing.
            // Otherwise the flags record that the invoice was requested, and the download runs now
            // if storage permission is already held, or later from onRequestPermissionsResult.
            case R.id.invoice_file:                if (invoiceFile.getText().toString().equalsIgnoreCase(getResources().getString(R.string.in_process))) {
                          // do nothing

                } else {
                    isInvoiceDownload=true; isInsuranceDownload=false;
                    if(AppUtils.ensureStoragePermission(getActivity())) AppUtils.downloadFile(invoiceUrl);
                }
                break;
            // Same flow as the invoice case, for the insurance file and its URL.
            case R.id.insurance_file:if (insuranceFile.getText().toString().equalsIgnoreCase(getResources().getString(R.string.in_process))) {
                              // do nothing

                } else {
                    isInvoiceDownload=false; isInsuranceDownload=true;
                    if(AppUtils.ensureStoragePermission(getActivity())) AppUtils.downloadFile(insuranceUrl);
                }
                break;
            // Adds one empty, unsaved UTR row and shows the row header and the update button. The
            // row gets no observationId value, so the JSON built on submit carries an empty "id"
            // for it.
            case R.id.heading_add_utr:
                utrTextContainer.setVisibility(View.VISIBLE);
                updateUtrButton.setVisibility(View.VISIBLE);
                // inflate a new UTR row
                LayoutInflater myInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View myLayout = myInflater.inflate(R.layout.inflator_utr_view, null);
                // Gives each row its own id; the fields inside each row still share their layout
                // ids, which the submit branch relies on to tell the fields apart.
                myLayout.setId(View.generateViewId());
                // The field is overwritten each time, so afterwards it refers to the newest row's
                // cross button only.
                crossButton = myLayout.findViewById(R.id.orderdetail_edt_utr_cross);
                final EditText dateField = myLayout.findViewById(R.id.orderdetail_edt_utr_date);

                // The picker opens on today's date and limits the choice to dates from the order's
                // creation to now.
                dateField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Calendar cal = Calendar.getInstance();
                        selectedYear = cal.get(Calendar.YEAR);
                        selectedMonth = cal.get(Calendar.MONTH);
                        selectedDay = cal.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months start at 0, hence month + 1. Example: day 5 of
                                // month index 2 is written as text starting "5-3-". Clearing the
                                // error removes any mark left by a failed submit.
                                dateField.setText(dayOfMonth + "-" + (month+1) + "-" + year);
                                dateField.setError(null);
                            }
                        },selectedYear,selectedMonth,selectedDay
                        );

                        // createdDate is parsed through AppUtils.parseDateTimeToMillis; it is
                        // empty until OrderDetailsTask has finished.
                        datePickerDialog.getDatePicker().setMinDate(AppUtils.parseDateTimeToMillis(createdDate));
                        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                        datePickerDialog.show();
                    }
                });

                // Removing an unsaved row only changes the layout and sends nothing to the server.
                // The cross button's parent is removed from its own parent, and the header and
                // update button are hidden once utrContainer has no children left.
                crossButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View clickedView) {

                        View singleviewRemoveGroup = (View) clickedView.getParent();
                        ViewGroup p = (ViewGroup) singleviewRemoveGroup
                                .getParent();

                            p.removeView(singleviewRemoveGroup);
                            p.invalidate();
                            if (utrContainer.getChildCount() == 0) {
                                utrTextContainer.setVisibility(View.GONE);
                                updateUtrButton.setVisibility(View.GONE);
                            }
                        }
                });

                // When utrContainer already holds exactly four children, the new row is not added
                // and a snackbar is shown instead; the inflated row is then discarded.
                if (utrContainer.getChildCount() != 4) {
                    utrContainer.addView(myLayout, utrContainer.getChildCount());
                } else {
                    Snackbar.make(drawerLayout, getResources().getString(R.string.utr_layout_condtion), Snackbar.LENGTH_LONG).show();
                }
                break;

            case R.id.orderdetail_edt_utr_date:
                new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case R.id.orderdetail_updateUTR:
                // Submit runs in two passes over utrContainer: the first marks invalid fields, and
                // the second, run only when every field passed, serializes the rows.
                boolean fieldValidate = true,   // used to check whether field data are valid or not
                        hasChildFlag = true;    // used to check whether layout has children or not
                LinearLayout ll = utrContainer;

                int childCount = ll.getChildCount();
                if (childCount <= 0) {
                    hasChildFlag = false;
                }


                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    View v = ll.getChildAt(childIndex);
                    if (v instanceof ViewGroup) {
                        LinearLayout currentLL = (LinearLayout) v;
                        int currentLLChildCount = currentLL.getChildCount();
                        // Only the direct EditText children of each row are checked; other views
                        // are skipped.
                        for (int fieldIndex = 0; fieldIndex < currentLLChildCount; fieldIndex++) {
                            View currentLLChild = currentLL.getChildAt(fieldIndex);
                            if (currentLLChild instanceof EditText) {
                                EditText et = (EditText) currentLLChild;
                                // Every field except the hidden observationId must be non-empty;
                                // observationId can be blank because new rows have no server id.
                                if ("".equals(et.getText().toString()) && et.getId() != R.id.observationId) {
                                    et.setError(getContext().getResources().getString(R.string.incomplete_utr_data));
                                    fieldValidate = false;
                                }

                                // A UTR number with any text must be at least 22 characters long.
                                // Example: 21 characters fails with the validation error and focus
                                // moves there, while 22 passes. An empty UTR field is already
                                // marked by the check above.
                                if( !"".equals(et.getText().toString()) && et.getId() == R.id.orderdetail_edt_utr_one && et.getText().toString().length() < 22)
                                { et.setError(getContext().getResources().getString(R.string.utr_number_validation));
                                et.requestFocus();
                                    fieldValidate = false;
                                }
                            }
                        }
                    }
                }
                // The empty-container message takes precedence over the field message; only when
                // rows exist and all pass is the request built.
                if (!hasChildFlag) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.utr_missing), Toast.LENGTH_SHORT).show();
                }  else if (fieldValidate == false) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.incomplete_utr_data), Toast.LENGTH_SHORT).show();
                }else {

                    LinearLayout startLayout = utrContainer;
                    // A fresh array, so rows removed since the last submit are not sent again.
                    utrDataArray = new JSONArray();
                    JSONObject orderObject = null;
                    JSONObject utrData = null;
                    try {
                        for (int i = 0, count = startLayout.getChildCount(); i < count; i++) {
                            View childView = startLayout.getChildAt(i);
                            if (childView instanceof ViewGroup) {
                                LinearLayout linearLayout = (LinearLayout) childView;
                                int linearLayoutChildCount = linearLayout.getChildCount();



                                // New objects for each row; orderObject is rebuilt per row but
                                // always wraps the same growing utrDataArray.
                                utrData = new JSONObject();
                                orderObject = new JSONObject();

                                for (int x = 0; x < linearLayoutChildCount; x++) {
                                    View v = linearLayout.getChildAt(x);

                                    if (v instanceof EditText) {
                                        EditText edtView = (EditText) v;

                                        String tag = "";
                                        // Field ids map to the keys "id", "utr", "date" and
                                        // "amount"; an EditText with any other id gives an empty
                                        // tag and is left out of the row object.
                                        if (edtView.getId() == R.id.observationId) {
                                            tag = "id";
                                        } else if (edtView.getId() == R.id.orderdetail_edt_utr_one){
                                            tag = "utr";
                                        } else if(edtView.getId() == R.id.orderdetail_edt_utr_date){
                                            tag = "date";
                                        } else if(edtView.getId() == R.id.orderdetail_edt_utr_amount){
                                            tag = "amount";
                                        }

                                        if (!"".equals(tag)){
                                            utrData.put(tag,"".equals(edtView.getText().toString()) ? "" : edtView.getText().toString());
                                        }                                    }

                                }
                                // The container index is the array index, so rows keep their
                                // on-screen order.
                                utrDataArray.put(i,utrData);
                                orderObject.put("order_id",orderId);
                                orderObject.put("utrData",utrDataArray);
                                // utrJson is overwritten after each row, and the final value holds
                                // the complete array. Example: two rows give
                                // {"order_id":<orderId>,"utrData":[{first row},{second row}]}.
                                utrJson = orderObject.toString();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getContext().getResources().getString(R.string.bad_request_error);
                        AppUtils.logError();
                    }

                    // The POST starts after the try block, so it runs with whatever utrJson holds,
                    // including when serialization threw.
                    new AddUtrTask().execute();
                }
                break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only the receiver this fragment registered, and is skipped when registration
        // had failed.
        if (registeredReceiver != null) {
            try {
                getActivity().unregisterReceiver(registeredReceiver);
            } catch (Exception ex) { ex.printStackTrace(); }
            // HomeActivity unregisters the static receiver on exit, so it must not name this one.
            if (receiver == registeredReceiver) {
                receiver = null;
            }
            registeredReceiver = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Replaces underscores with spaces, splits on single spaces and upper-cases the first letter
     * of each word, leaving the rest as it is. Each word is followed by a space, so "order_placed"
     * becomes "Order Placed " with a trailing space.
     */
    static String toTitleCase(String input) {
        input = input.replaceAll("_", " ");

        String[] splitStr = input.split(" ");
        StringBuilder sb = new StringBuilder();

        // Looping through the split
        for (String s : splitStr) {
            sb.append(s.substring(0, 1).toUpperCase())
                    .append(s.substring(1)).append(" ");
        }


        return sb.toString();
    }

    /**
     * Loads the whole order and fills most of the screen; it also stores the status, created date,
     * file URLs and coordinates that later handlers read.
     */
    public class OrderDetailsTask extends AsyncTask {
        Context context;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            // The activity is captured on the UI thread before the background work, and
            // onPostExecute uses it for toasts and resources.
            context = getActivity();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ApiRequester apiRequester = new ApiRequester(getActivity());
            String url = "", token = "";
             // Every double-quote character is removed from the stored token before it is sent.
             token = AppUtils.getStringPref("customer_token").replaceAll("\"", "");

            // The path combines the stored language preference with the order id.
            url = "https://www.shop.example/rest/"+AppUtils.getStringPref("prefer_language")+"/V1/m-orders/"+orderId;


            return apiRequester.sendRequest(url,token,"GET",null);
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel responseModel = (ApiResponseModel) o;
            loadingDialog.dismiss();
            if (responseModel != null) {



                try {
                    // The body is tokenized before the status checks, so a body that is not JSON
                    // throws into the catch at the end and none of the branches below run.
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();

                    if (responseModel.statusCode == 504) { // connection time out
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {
                        // A JSON object is either a server message, shown as a snackbar and a
                        // toast, or the order itself; a JSON array falls through to the
                        // bad-request toast.
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = new JSONObject(responseModel.responseMessage);
                            if (jsonObject.has("message")) {
                                String errorMessage = jsonObject.getString("message");
                                Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                AppUtils.logError();
                                AppUtils.logDebug();
                            } else {

                                JsonHelper<OrderModelList> jsonHelper = new JsonHelper<>();
                                OrderModelList orderList = jsonHelper.fromJson(jsonObject.toString(), OrderModelList.class);
                                Log.e("", String.valueOf(orderList));
                                // The server's status replaces the status passed in, and later
                                // code here and FetchUtrTask read this value.
                                orderStatus = orderList.getStatus();
                                orderValueText.setText(orderList.getIncrement_id() + "");
                                if (orderList.getItems().size() > 0) {
                                    for (OrderModel item : orderList.getItems()) {
                                        // A non-zero itemId selects the item with that id; itemId
                                        // 0 selects items whose product_type is "simple". Each
                                        // match rewrites the same views, so the last match is what
                                        // shows, and each match starts its own TimelineTask.
                                        if ((item.getItemId() == itemId || itemId == 0) && (itemId != 0 || item.getProduct_type().equalsIgnoreCase("simple"))) { // fetching item related data

                                            Picasso.get()
                                                    .load(item.getImage())
                                                    .error(AppCompatResources.getDrawable(getActivity(), R.drawable.placeholder))
                                                    .placeholder(AppCompatResources.getDrawable(getActivity(), R.drawable.placeholder))
                                                    .into(productImage, null);
                                            // Virtual products hide quantity, price and the
                                            // quantity label; other types show them again.
                                            if(item.getProduct_type().equalsIgnoreCase("virtual")){
                                                quantityValue.setVisibility(View.GONE);
                                                priceValue.setVisibility(View.GONE);
                                                quantityLabel.setVisibility(View.GONE);
                                            }else {
                                                quantityValue.setVisibility(View.VISIBLE);
                                                priceValue.setVisibility(View.VISIBLE);
                                                quantityLabel.setVisibility(View.VISIBLE);
                                            }
                                            quantityValue.setText(item.getQuntity_order());
                                            String price = AppUtils.formatRupeesWithPaise(item.getBase_price_incl_tax() + "",context);

                                            priceValue.setText(price);
                                            tractorName.setText(item.getName());


                                            timelineOrderId = orderId;
                                            // TimelineTask is started only for a positive order
                                            // id, which rules out the default 0 left when no
                                            // arguments were passed.
                                            if(timelineOrderId > 0){
                                                new TimelineTask().execute();
                                            }


                                        }
                                    }

                                    // The map's visibility is set only when the order has at least
                                    // one item; otherwise the layout's own visibility is kept.
                                    if (orderList.getShow_map() == 0){
                                        mapView.setVisibility(View.GONE);
                                        titleText.setVisibility(View.GONE);
                                    }
                                    else{
                                        mapView.setVisibility(View.VISIBLE);
                                        titleText.setVisibility(View.VISIBLE);
                                    }

                                }




                                // Same heading choice as in onCreateView, now made with the
                                // server's status.
                                if(orderStatus != null) {
                                    String[] splitStr = orderStatus.replaceAll("_", " ").split(" ");
                                    StringBuilder sb = new StringBuilder();

                                    // Looping through the split
                                    for (String s : splitStr) {
                                        sb.append(s.substring(0, 1).toUpperCase())
                                                .append(s.substring(1)).append(" ");
                                    }

                                    if (orderStatus.equalsIgnoreCase("pending")) {

                                        addUtrHeading.setVisibility(View.VISIBLE);
                                        utrDetailsHeading.setVisibility(View.GONE);
                                    } else {
                                        addUtrHeading.setVisibility(View.GONE);
                                        utrDetailsHeading.setVisibility(View.VISIBLE);

                                    }
                                }
                                if (orderList.getextension_attributes() != null) {
                                    // Only the first shipping assignment and the first street line
                                    // are used. The formatted address goes into customerNameText,
                                    // and the first and last name into shippingAddressText.
                                    shipping shipping = orderList.getextension_attributes().getShipping_assignments().get(0);
                                    AddressModel addressModel = shipping.getAddressNode().getAddressModel();
                                    String finalAddress = addressModel.getStreet().get(0) + " " + addressModel.getCity() + ",\n" + addressModel.getRegion() + " " + addressModel.getPostcode() + " India\n" + addressModel.getTelephone();

                                    customerNameText.setText(finalAddress);
                                    shippingAddressText.setText(addressModel.getFirstname() + " " + addressModel.getLastname());
                                }

                                // Each amount goes through the rupees_icon format string.
                                subTotalValue.setText(String.format(getString(R.string.rupees_icon), orderList.getBase_subtotal()));
                                deliveryValue.setText(String.format(getString(R.string.rupees_icon), orderList.getBase_shipping_amount()));
                                taxValue.setText(String.format(getString(R.string.rupees_icon), orderList.getBase_tax_amount()));
                                grandTotalValue.setText(String.format(getString(R.string.rupees_icon), orderList.getBase_grand_total()));
                                itemCountValue.setText(orderList.getTotal_qty_ordered());



                                    // The discount row is hidden only when the value is empty or
                                    // exactly "0" after trimming. Example: "0" hides it, but
                                    // "0.00" shows it as a zero amount.
                                    if (!TextUtils.isEmpty(orderList.getBase_discount_amount()) && !orderList.getBase_discount_amount().trim().equalsIgnoreCase("0")) {
                                    discountLabel.setVisibility(View.VISIBLE);
                                    discountValue.setVisibility(View.VISIBLE);
                                    discountValue.setText(String.format(getString(R.string.rupees_icon), orderList.getBase_discount_amount()));
                                } else {
                                    discountLabel.setVisibility(View.GONE);
                                    discountValue.setVisibility(View.GONE);
                                }


                                // The first additional_information entry is wrapped in an HTML
                                // page that links a stylesheet with a query value from
                                // AppUtils.timestampQuery; the page is loaded with no base URL.
                                if(orderList.getPayment() != null){
                                    if(orderList.getPayment().getAdditional_information().size()>0) {
                                        String payment_additional_info = orderList.getPayment().getAdditional_information().get(0);
                                        String final_payment_additional_info = "<html><head><link rel=\"stylesheet\" media=\"all\" href=\"https://www.shop.example//app.css?time="+ AppUtils.timestampQuery() +"\"  /></<head><body>" + payment_additional_info + "</body></html>";

                                        WebSettings webViewSettings = webView.getSettings();

                                        webViewSettings.setJavaScriptEnabled(true);
                                        webViewSettings.setDefaultTextEncodingName("utf-8");
                                        webView.setWebChromeClient(new WebChromeClient());

                                        webView.loadDataWithBaseURL(null, final_payment_additional_info, "text/html; charset=utf-8", "utf-8", null);
                                    }
                                }

                                // Stored as the earliest date the new-row date picker allows.
                                createdDate = orderList.getCreated_at();

                                Log.d("created_date" , createdDate);

                                // The card is shown in every branch here, and the canceled check
                                // below can hide it again. A blank or missing link leaves the
                                // in-process label, which onClick treats as not downloadable.
                                if (jsonObject.has("oracle_invoice_pdf")) {
                                    invoiceUrl = jsonObject.optString("oracle_invoice_pdf");
                                    if (invoiceUrl != null && invoiceUrl.trim().length() > 0) {
                                        invoiceFile.setText(getResources().getString(R.string.download_invoice));
                                        invoiceFile.setTextColor(getResources().getColor(R.color.activatedColor));
                                    } else {

                                        invoiceFile.setText(getResources().getString(R.string.in_process));
                                        invoiceFile.setTextColor(getResources().getColor(android.R.color.black));
                                    }
                                    invoiceCard.setVisibility(View.VISIBLE);
                                } else {
                                    invoiceCard.setVisibility(View.VISIBLE);
                                    invoiceFile.setText(getResources().getString(R.string.in_process));
                                    invoiceFile.setTextColor(getResources().getColor(android.R.color.black));
                                }

                                // Insurance applies only when the type argument is
                                // "tractor_product" in any case; a missing type hides the card.
                                if("tractor_product".equalsIgnoreCase(orderType)) {
                                    if (jsonObject.has("order_insurance_pdf")) {
                                        insuranceUrl = jsonObject.optString("order_insurance_pdf");


                                        if (insuranceUrl != null && insuranceUrl.trim().length() > 0) {
                                            insuranceFile.setText(getResources().getString(R.string.download_insurance));
                                            insuranceFile.setTextColor(getResources().getColor(R.color.activatedColor));
                                        } else {

                                            insuranceFile.setText(getResources().getString(R.string.in_process));
                                            insuranceFile.setTextColor(getResources().getColor(android.R.color.black));
                                        }

                                        insuranceCard.setVisibility(View.VISIBLE);
                                    } else {
                                        insuranceCard.setVisibility(View.VISIBLE);
                                        insuranceFile.setText(getResources().getString(R.string.in_process));
                                        insuranceFile.setTextColor(getResources().getColor(android.R.color.black));
                                    }
                                } else{
                                    insuranceCard.setVisibility(View.GONE);
                                }
                                if (jsonObject.has("iot_locations")) {
                                    JSONArray location = jsonObject.optJSONArray("iot_locations");
                                    // The first location is the origin and the second is the
                                    // destination. An array with fewer than two entries is
                                    // skipped.
                                    if (location.length() > 1) {
                                        JSONObject sourceJson = new JSONObject(location.get(0).toString());
                                        originLatitude = sourceJson.optDouble("latitude");
                                        originLongitude = sourceJson.optDouble("longitude");

                                        JSONObject destJson = new JSONObject(location.get(1).toString());
                                        destinationLatitude = destJson.optDouble("latitude");
                                        destinationLongitude = destJson.optDouble("longitude");
                                        // The destination's address becomes the marker title and
                                        // the address text once the map has loaded.
                                        mapTitle = destJson.optString("location_address");

                                        Log.e("lat--long", originLatitude+"-----"+originLongitude);
                                        trackingCard.setVisibility(View.VISIBLE);
                                    }
                                } else {

                                    // Without location data, the placeholder address is shown as
                                    // the title, the address line is hidden, and the tracking card
                                    // stays visible.
                                    titleText.setText(getResources().getString(R.string.map_dummy_address));
                                    addressText.setVisibility(View.GONE);
                                    trackingCard.setVisibility(View.VISIBLE);

                                }

                                // Overrides the invoice visibility set above. Canceled orders
                                // never show an invoice card. A response with no status counts
                                // as not canceled.
                                if ("canceled".equalsIgnoreCase(orderStatus))
                                    invoiceCard.setVisibility(View.GONE);
                                else invoiceCard.setVisibility(View.VISIBLE);

                                // showUtr is 0 when the response reports 0, and the UTR card is
                                // hidden in that case.
                                showUtr = orderList.getShow_utr();
                                if(showUtr == 0)
                                    utrCard.setVisibility(View.GONE);
                                else
                                    utrCard.setVisibility(View.VISIBLE);

                            }
                        } else { // error response from the server
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Snackbar.make(drawerLayout, getResources().getString(R.string.bad_request_error), Snackbar.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Loads the saved UTR entries and rebuilds utrContainer from them, deciding row by row what
     * can still be edited.
     */
    public class FetchUtrTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ApiRequester apiRequester = new ApiRequester(getActivity());
            String token = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            String url = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/order/get-utr/" + orderId;
            return apiRequester.sendRequest(url, token, "GET", null);
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel responseModel = (ApiResponseModel) o;
            loadingDialog.dismiss();
            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    if (responseModel.statusCode == 504) { // connection time out
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", getActivity());
                    } else {
                        // Here a JSON object is always treated as an error and read for "message";
                        // the UTR list itself comes as an array whose first element holds
                        // utr_data.
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = new JSONObject(responseModel.responseMessage);
                            String errorMessage = jsonObject.getString("message");
                            Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                            AppUtils.logDebug();
                        } else if (json instanceof JSONArray) {

                            JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            JsonHelper<UTRModelList> jsonHelper = new JsonHelper<>();
                            UTRModelList utrModelList = jsonHelper.fromJson(jsonObject.toString(), UTRModelList.class);

                            if (utrModelList.getUtr_data() != null) {
                                final ArrayList<UTRModelList.UtrEntry> utrList = utrModelList.getUtr_data();
                                if (utrList.size() > 0) {

                                    utrTextContainer.setVisibility(View.VISIBLE);
                                    // Clearing first drops any unsaved rows added with the add
                                    // button before the saved ones are drawn.
                                    utrContainer.removeAllViews();
                                    for (final UTRModelList.UtrEntry utrEntry : utrList) {

                                        View myLayout = null;



                                        myLayout = layoutInflater.inflate(R.layout.inflator_utr_view, null);


                                        myLayout.setId(View.generateViewId());

                                        EditText observation_id = (EditText) myLayout
                                                .findViewById(R.id.observationId);
                                        // The hidden observationId field carries the server id, so
                                        // a resubmit includes "id" for rows that already exist.
                                        observation_id.setText(utrEntry.id+"");
                                        EditText utrEdt = myLayout.findViewById(R.id.orderdetail_edt_utr_one);
                                        utrEdt.setText(utrEntry.utr);
                                        EditText amountEdt = (EditText) myLayout
                                                .findViewById(R.id.orderdetail_edt_utr_amount);
                                        EditText dateEdt = (EditText) myLayout
                                                .findViewById(R.id.orderdetail_edt_utr_date);
                                        // The amount is parsed as a double and truncated toward
                                        // zero for display. Example: "1500.75" shows as 1500, and
                                        // text that is not a number shows as 0.
                                        int intAmount = 0;
                                        try{
                                            Double doubleAmount = Double.parseDouble(utrEntry.amount);
                                            intAmount = new Double(doubleAmount).intValue();
                                        } catch (NumberFormatException e) {
                                            // amount stays 0 when it isn't a number
                                        }
                                        amountEdt.setText(String.valueOf(intAmount));
                                        final ImageView crossView = myLayout
                                                .findViewById(R.id.orderdetail_edt_utr_cross);
                                        // Saved rows get the delete listener, which calls the
                                        // server, instead of the local-only removal used for new
                                        // rows.
                                        crossView.setOnClickListener(new UtrDeleteClickListener(OrderDetailFragment.this,utrEntry));

                                        // The stored date is converted by AppUtils.isoDateToDmy to
                                        // match the text the pickers write.
                                        dateEdt.setText(AppUtils.isoDateToDmy(utrEntry.date));

                                        // orderStatus is whichever value is current when this
                                        // response arrives: the argument from onCreateView, or the
                                        // server's status if OrderDetailsTask finished first.
                                        if (orderStatus.equalsIgnoreCase("pending")) {
                                            // A utrStatus other than "1" on a pending order leaves
                                            // the row editable and deletable.
                                            if(!(utrEntry.utrStatus.equals("1"))) {

                                                crossView.setVisibility(View.VISIBLE);
                                                amountEdt.setEnabled(true);
                                                utrEdt.setEnabled(true);
                                                dateEdt.setEnabled(true);
                                                amountEdt.setClickable(true);
                                                utrEdt.setClickable(true);
                                                dateEdt.setClickable(true);
                                                // The date field takes no typing: a saved row's
                                                // date is changed through the picker.
                                                dateEdt.setOnClickListener(new UtrDatePickerClickListener(OrderDetailFragment.this,dateEdt));

                                                // Rows are handled in order and each sets the update
                                                // button, so the last row decides. Example: an
                                                // editable row followed by a locked row leaves the
                                                // button hidden.
                                                updateUtrButton.setVisibility(View.VISIBLE);
                                            }else if (utrEntry.utrStatus.equals("1")) {
                                                // utrStatus "1" locks the row: no cross button, no
                                                // input type, disabled and not clickable.
                                                crossView.setVisibility(View.GONE);
                                                amountEdt.setInputType(InputType.TYPE_NULL);
                                                utrEdt.setInputType(InputType.TYPE_NULL);
                                                dateEdt.setInputType(InputType.TYPE_NULL);
                                                amountEdt.setEnabled(false);
                                                utrEdt.setEnabled(false);
                                                dateEdt.setEnabled(false);
                                                amountEdt.setClickable(false);
                                                utrEdt.setClickable(false);
                                                dateEdt.setClickable(false);
                                                updateUtrButton.setVisibility(View.GONE);

                                            }
                                        } else {

                                                crossView.setVisibility(View.GONE);
                                                amountEdt.setInputType(InputType.TYPE_NULL);
                                                utrEdt.setInputType(InputType.TYPE_NULL);
                                                dateEdt.setInputType(InputType.TYPE_NULL);
                                                amountEdt.setEnabled(false);
                                                utrEdt.setEnabled(false);
                                                dateEdt.setEnabled(false);
                                                amountEdt.setClickable(false);
                                                utrEdt.setClickable(false);
                                                dateEdt.setClickable(false);
                                                updateUtrButton.setVisibility(View.GONE);

                                        }


                                        utrContainer.addView(myLayout, utrContainer.getChildCount());
                                    }
                                }else{
                                    // An empty or missing list hides the details heading, the row
                                    // header and the update button.
                                    utrDetailsHeading.setVisibility(View.GONE);
                                    utrTextContainer.setVisibility(View.GONE);
                                    updateUtrButton.setVisibility(View.GONE);
                                }
                            }else{
                                utrDetailsHeading.setVisibility(View.GONE);
                                utrTextContainer.setVisibility(View.GONE);
                                updateUtrButton.setVisibility(View.GONE);
                            }


                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Snackbar.make(drawerLayout, getResources().getString(R.string.bad_request_error), Snackbar.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts utrJson to the add endpoint and, when the reply's status is 1, reloads the UTR list so
     * the rows show the server's ids and lock states.
     */
    public class AddUtrTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ApiRequester apiRequester = new ApiRequester(getActivity());
            String token = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            String url = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/order/add-utr";
            return apiRequester.sendRequest(url, token, "POST", utrJson);
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel responseModel = (ApiResponseModel) o;
            loadingDialog.dismiss();
            AppUtils.logDebug();
            if (responseModel != null) {

                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    if (responseModel.statusCode == 504) { // connection time out
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", getActivity());
                    } else {
                        if (json instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // A reply object without "message" shows nothing; with one, the
                            // message is shown whatever the status, and only status 1 triggers the
                            // reload.
                            if(jsonObject.has("message")){
                                int status = jsonObject.getInt("status");
                                String message = jsonObject.getString("message");
                                if(status == 1) {
                                    AppUtils.showRequestSubmittedDialog(getActivity(),message);
                                    new FetchUtrTask().execute();
                                }else{
                                    AppUtils.showRequestSubmittedDialog(getActivity(),message);
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Snackbar.make(drawerLayout, "Somthing went wrong", Snackbar.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Deletes one saved UTR entry on the server; the caller has already removed its row from the
     * screen.
     */
    public class DeleteUtrTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ApiRequester apiRequester = new ApiRequester(getActivity());
            // Expects the entry id as the first execute argument, cast to String.
            String id = (String) objects[0];
            String token = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            String url = "https://www.shop.example/rest/" +AppUtils.getStringPref("prefer_language")+ "/V1/order/delete-utr/" + id;
            return apiRequester.sendRequest(url, token, "POST", null);
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel responseModel = (ApiResponseModel) o;
            loadingDialog.dismiss();
            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    if (responseModel.statusCode == 504) { // connection time out
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", getActivity());
                    } else {
                        if (json instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            AppUtils.showRequestSubmittedDialog(getActivity(), message);
                            // By now the row has already been removed by UtrDeleteClickListener,
                            // so an empty container means the last saved row is gone and the
                            // header and update button are hidden.
                            if (utrContainer.getChildCount() == 0) {
                                utrTextContainer.setVisibility(View.GONE);
                                updateUtrButton.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                Snackbar.make(drawerLayout, getResources().getString(R.string.bad_request_error), Snackbar.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Loads the order's status steps and shows them in the recycler view; unlike the other tasks,
     * it shows no loading dialog.
     */
    public class TimelineTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            ApiRequester apiRequester = new ApiRequester(getActivity());
            String token = AppUtils.getStringPref("customer_token").replaceAll("\"", "");
            String url = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/order-timeline/" + timelineOrderId;
            return apiRequester.sendRequest(url, token, "GET", null);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            ApiResponseModel responseModel = (ApiResponseModel) o;

            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();

                    if (responseModel.statusCode == 504) { // connection time out
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", getActivity());
                    } else {
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = new JSONObject(responseModel.responseMessage);
                            if (jsonObject.has("message")) {
                                String errorMessage = jsonObject.getString("message");
                                Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                                AppUtils.logError();
                                AppUtils.logDebug();
                            }
                        } else if (json instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            JsonHelper<OrderTimelineModel> jsonHelper = new JsonHelper<>();
                            OrderTimelineModel orderTimelineModel = jsonHelper.fromJson(jsonObject.toString(), OrderTimelineModel.class);

                            // Steps are rebuilt only when the response status is "1" and at least
                            // one step is present; otherwise the current list stays on screen.
                            if (orderTimelineModel.getStatus().equalsIgnoreCase("1")) {
                                int completedSize = orderTimelineModel.getOrder_details().getStatus().size();
                                if (completedSize > 0) {
                                    String[] stepsTitle = new String[completedSize];
                                    timelineList.clear();
                                    for (int x = 0; x < orderTimelineModel.getOrder_details().getStatus().size(); x++) {
                                        TimeLineModel timeLineModel=null;
                                        TimeLineStatusModel timeLineStatusModel = orderTimelineModel.getOrder_details().getStatus().get(x);
                                        // Step titles are title-cased, trailing space included,
                                        // and a step's miscellaneous status, when present, becomes
                                        // its message.
                                        stepsTitle[x] = toTitleCase(timeLineStatusModel.getTitle());
                                        String errorMessage = "";
                                        if (timeLineStatusModel.getMiscellaneous() != null) {
                                            errorMessage = timeLineStatusModel.getMiscellaneous().getStatus();
                                        }

                                        // Step status maps without regard to case: "complete" to
                                        // COMPLETED, "current" or "Processing" to ACTIVE, "wait"
                                        // to INACTIVE and "CANCELED" to CANCELED.
                                        if (timeLineStatusModel.getStatus().equalsIgnoreCase("complete")) {
                                            // completed
                                            timeLineModel = new TimeLineModel(stepsTitle[x], timeLineStatusModel.getColor(), TimelineStatus.COMPLETED, errorMessage);
                                        } else if (timeLineStatusModel.getStatus().equalsIgnoreCase("current") || timeLineStatusModel.getStatus().equalsIgnoreCase("Processing")) {
                                            // active
                                            timeLineModel = new TimeLineModel(stepsTitle[x], timeLineStatusModel.getColor(), TimelineStatus.ACTIVE, errorMessage);
                                        } else if (timeLineStatusModel.getStatus().equalsIgnoreCase("wait")) {
                                            timeLineModel = new TimeLineModel(stepsTitle[x], timeLineStatusModel.getColor(), TimelineStatus.INACTIVE, errorMessage);

                                        } else if (timeLineStatusModel.getStatus().equalsIgnoreCase("CANCELED")) {
                                            timeLineModel = new TimeLineModel(stepsTitle[x], timeLineStatusModel.getColor(), TimelineStatus.CANCELED, errorMessage);

                                        }


                                        timelineList.add(timeLineModel);
                                    }
                                    // A new adapter is set each time the list has been rebuilt.
                                    timelineAdapter = new TimelineAdapter(timelineList);
                                    recyclerView.setAdapter(timelineAdapter);

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
