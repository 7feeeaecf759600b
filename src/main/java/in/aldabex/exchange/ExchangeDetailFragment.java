/*
 * Shows one exchange request: it fetches the record by id over HTTP, fills text fields and four
 * photo thumbnails plus an RC image, and shows two offer cards where the customer can pick and
 * submit an action. onCreateView binds the views and reads the id from the arguments.
 * onViewCreated and swipe-to-refresh start ExchangeDetailLoadTask. onClick either zooms a
 * thumbnail full-size or starts ExchangeActionTask, which starts a fresh load when the server
 * reports status 1. The load task writes the image path fields that onClick later reads. The zoom
 * fields (thumbView, startBounds, startScale, currentAnimator) are shared by zoomIntoImage, the
 * back-key handler and ZoomOutListener.
 */
package in.aldabex.exchange;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.IdValueModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExchangeDetailFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String logTag = "b";
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadingDialog loadingDialog;
    private Context context;
    private DrawerLayout drawerLayout;

    private TextView toolbarHeading;

    TextView tractorDetailHeading;
    LinearLayout frontImageLayout, backImageLayout, leftImageLayout, rightImageLayout;
    FrameLayout selectBrokerActionFrame, selectPOActionFrame;
    Spinner actionBrokerSpinner, actionPOSpinner;

    ImageView expandedImage;
    ImageView closeButton;

    /**
     * The zoom animation now running, or null. Each new zoom-in or zoom-out cancels it first, and
     * the listeners reset it to null on end or cancel. It is package-private so ZoomOutListener
     * can clear it.
     */
    Animator currentAnimator;
    /**
     * Thumbnail rectangle relative to the container, widened to the container's aspect ratio by
     * zoomIntoImage. Zoom-out animates back to its left and top.
     */
    Rect startBounds;
    Rect finalBounds;
    Point globalOffset;
    /**
     * Scale at which the full-size expanded image covers the thumbnail's start rectangle. Zoom-out
     * returns to it through the back-key path.
     */
    float startScale;

    /**
     * The thumbnail being zoomed. onClick must set it before calling zoomIntoImage, which reads
     * its screen bounds and hides it. ZoomOutListener makes it opaque again.
     */
    View thumbView;
    /**
     * Used as the duration of the zoom-in set and of both zoom-out sets, the close button and the
     * back key.
     */
    private int animationDuration;

    /**
     * Holds "0" until onCreateView copies the argument. If the Bundle has no such key, getString
     * returns null and replaces it. The load URL and the action request body both use it.
     */
    private String exchangeId = "0";

    /**
     * Spinner position taken at submit time. Position 0 is the placeholder item the load task
     * inserts, so only values above 0 are sent.
     */
    private int selectedAction = 0;

    TextView exchangeIdValue, brandValue, modelValue, yearValue, hourValue, accidentalValue,
            expectedPriceValue, brokerOfferMin, brokerOfferDash, brokerOfferMax,
            selectBrokerActionText, submitBrokerButton, poOfferPrice, selectPOActionText,
            submitPOButton;
    ImageView rcImage, frontImage, backImage, leftImage, rightImage;
    TextView tractorGalleryHeading, brokerOfferHeading, poOfferHeading;
    CardView tractorDetailCard, tractorGalleryCard, brokerOfferCard, poOfferCard;
    TextView statusValue;

    /**
     * Each path is empty until a load fills it from the model, and onClick passes it to
     * zoomIntoImage. A blank value makes the zoom show no loaded image.
     */
    private String rcCopyPath ="";
    private String frontImagePath ="";
    private String backImagePath ="";
    private String leftImagePath ="";
    private String rightImagePath ="";

    public ExchangeDetailFragment() {
    }

    /**
     * The id travels in the arguments Bundle under "exchange_request_id", which onCreateView reads
     * back. This keeps it when the framework re-creates the fragment.
     */
    public static ExchangeDetailFragment newInstance(String exchange_request_id) {
        Bundle args = new Bundle();
        args.putString("exchange_request_id", exchange_request_id);
        ExchangeDetailFragment fragment = new ExchangeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The stored context is used later for the loading dialog, toasts, resources, the spinner
     * adapter and the detail-load ApiRequester. onAttach runs before onCreateView, so it is set by
     * the time those run.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Inflates the layout, looks up every view once into fields, wires the click targets and reads
     * the exchange id. No network work starts here; that waits for onViewCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_exchange_detail, container, false);
        // The drawer comes from the host activity, not this layout. It is the anchor for every
        // Snackbar here, so the host must contain R.id.drawerLayout.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(context);


        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        // The heading is set only when the layout has a toolbarHeading view.
        if (toolbarHeading != null) {
            toolbarHeading.setText(getResources().getString(R.string.exchange_request_detail));
        }

        swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);

        expandedImage = rootView.findViewById(R.id.expanded_image);
        closeButton = rootView.findViewById(R.id.close_button);

        tractorDetailHeading = rootView.findViewById(R.id.tractorDetailHeadingTextView);
        tractorDetailCard = rootView.findViewById(R.id.tractorDetailCardView);
        statusValue = rootView.findViewById(R.id.statusValueTextView);
        exchangeIdValue = rootView.findViewById(R.id.exchangeIdValueTextView);
        brandValue = rootView.findViewById(R.id.brandValueTextView);
        modelValue = rootView.findViewById(R.id.modelValueTextView);
        yearValue = rootView.findViewById(R.id.yearValueTextView);
        hourValue = rootView.findViewById(R.id.hourValueTextView);
        accidentalValue = rootView.findViewById(R.id.accidentalValueTextView);
        expectedPriceValue = rootView.findViewById(R.id.expectedPriceValueTextView);

        rcImage = rootView.findViewById(R.id.rcImageView);

        tractorGalleryHeading = rootView.findViewById(R.id.tractorGalleryHeadingTextView);
        tractorGalleryCard = rootView.findViewById(R.id.tractorGalleryCardView);
        frontImageLayout = rootView.findViewById(R.id.frontImageLinearLayout);
        backImageLayout = rootView.findViewById(R.id.backImageLinearLayout);
        leftImageLayout = rootView.findViewById(R.id.leftImageLinearLayout);
        rightImageLayout = rootView.findViewById(R.id.rightImageLinearLayout);
        frontImage = rootView.findViewById(R.id.frontImageView);
        backImage = rootView.findViewById(R.id.backImageView);
        leftImage = rootView.findViewById(R.id.leftImageView);
        rightImage = rootView.findViewById(R.id.rightImageView);

        brokerOfferHeading = rootView.findViewById(R.id.brokerOfferHeadingTextView);
        brokerOfferCard = rootView.findViewById(R.id.brokerOfferCardView);
        brokerOfferMin = rootView.findViewById(R.id.brokerOfferMinTextView);
        brokerOfferDash = rootView.findViewById(R.id.brokerOfferDashTextView);
        brokerOfferMax = rootView.findViewById(R.id.brokerOfferMaxTextView);
        selectBrokerActionFrame = rootView.findViewById(R.id.selectBrokerActionFrame);
        selectBrokerActionText = rootView.findViewById(R.id.selectBrokerActionTextView);
        actionBrokerSpinner = rootView.findViewById(R.id.actionBrokerSpinner);
        submitBrokerButton = rootView.findViewById(R.id.submitBrokerAction);

        poOfferHeading = rootView.findViewById(R.id.poOfferHeadingTextView);
        poOfferCard = rootView.findViewById(R.id.poOfferCardView);
        poOfferPrice = rootView.findViewById(R.id.poOfferPriceTextView);
        selectPOActionFrame = rootView.findViewById(R.id.selectPOActionFrame);
        selectPOActionText = rootView.findViewById(R.id.selectPOActionTextView);
        actionPOSpinner = rootView.findViewById(R.id.actionPOSpinner);
        submitPOButton = rootView.findViewById(R.id.submitPOAction);


        // All five thumbnails and both submit buttons share this fragment as listener. onClick
        // tells them apart by view id.
        rcImage.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        submitBrokerButton.setOnClickListener(this);
        submitPOButton.setOnClickListener(this);

        Bundle arguments = this.getArguments();
        // Arguments
        if (arguments != null) {
            // With no arguments at all, exchangeId keeps its "0" default.
            exchangeId = arguments.getString("exchange_request_id");
        }
        return rootView;
    }

    /**
     * Expands the image at imageUrl from thumbView's on-screen rectangle to the full container. It
     * cancels any running zoom, loads the image, then computes start bounds that share the
     * container's aspect ratio. It then animates position and scale together and installs a
     * close-button listener that reverses the animation.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void zoomIntoImage(String imageUrl) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        // A blank or null path hands Picasso a null path instead of a placeholder request, so no
        // remote load is attempted.
        if (imageUrl != null && imageUrl.trim().length()>0) {
            Drawable placeholderDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(getActivity(), R.drawable.placeholder);
            Picasso.get().load(imageUrl).placeholder(placeholderDrawable).into(expandedImage,null);
        } else {
            Picasso.get().load((String) null).into(expandedImage, null);
        }

        startBounds = new Rect();
        finalBounds = new Rect();
        globalOffset = new Point();

        // Both rectangles start in screen coordinates. Subtracting the container's global offset
        // puts them in the container's coordinate space, which the View.X and View.Y animations
        // use.
        thumbView.getGlobalVisibleRect(startBounds);
        rootView.findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        float startScaleFinal;
        // When the container is relatively wider than the thumbnail, heights are matched and the
        // start rectangle is widened left and right; otherwise widths are matched and it is
        // stretched top and bottom. Example: container 1080x1920 (ratio 0.5625), thumbnail 200x200
        // (ratio 1). The else branch runs: startScale = 200/1080 ≈ 0.185, startHeight ≈ 0.185*1920
        // ≈ 355.6, deltaHeight ≈ 77.8. Top and bottom then move out by about 77, because the
        // compound assignment narrows back to int.
        if (((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height())) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }
        // The anonymous close listener needs an effectively final local, so the scale is copied
        // here. The back-key path reads the field startScale, which holds the same value until the
        // next zoom.
        startScaleFinal = startScale;

        // The thumbnail is hidden so that only the expanding copy is seen moving out of its place.
        thumbView.setAlpha(0.0f);
        expandedImage.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        // With the pivot at the top-left corner, scaling from startScale to 1 while X and Y move
        // keeps that corner on startBounds at the start and on finalBounds at the end. A centred
        // pivot would shift the image away from those rectangles.
        expandedImage.setPivotX(0f);
        expandedImage.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        // The four animators run at the same time: X and Y from the start rectangle's corner to
        // the container's, and both scales from startScale up to 1.
        set
                .play(ObjectAnimator.ofFloat(expandedImage, View.X,
                        startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImage, View.Y,
                        startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y, startScale, 1f));
        set.setDuration(animationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // Clearing currentAnimator on end or cancel keeps a later tap from cancelling a set that
        // has already finished.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                currentAnimator = null;
            }
        });
        set.start();
        // The set is stored after start so the close button or the back key can cancel it
        // part-way.
        currentAnimator = set;

        // The listener is replaced on every zoom so it always reverses the latest bounds. The
        // single-value ofFloat calls animate from the current property values back to the start
        // rectangle. ZoomOutListener then restores the thumbnail and hides the expanded image.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zoom-in still running is cancelled first. Its own listener sets
                // currentAnimator to null before the new set is stored.
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }
                try {
                    closeButton.setVisibility(View.GONE);
                    AnimatorSet set = new AnimatorSet();
                    set
                            .play(ObjectAnimator
                                    .ofFloat(expandedImage, View.X, startBounds.left))
                            .with(ObjectAnimator
                                    .ofFloat(expandedImage, View.Y, startBounds.top))
                            .with(ObjectAnimator
                                    .ofFloat(expandedImage, View.SCALE_X, startScaleFinal))
                            .with(ObjectAnimator
                                    .ofFloat(expandedImage, View.SCALE_Y, startScaleFinal));
                    set.setDuration(animationDuration);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.addListener(new ZoomOutListener(ExchangeDetailFragment.this));
                    set.start();
                    currentAnimator = set;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets up swipe-to-refresh, starts the first load when a network is available (otherwise shows
     * the no-internet dialog), and installs a back-key handler that zooms out.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The swipe indicator is kept off. The LoadingDialog shown by each task stands for
        // progress instead.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.escortLogoColor, R.color.escortLogoColor);

        // Check network
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // Each execution needs a new task instance, because an AsyncTask can run only once.
            new ExchangeDetailLoadTask().execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }

        // Check keypress inside fragment
        rootView.setFocusableInTouchMode(true);
        // The root view must be focusable and hold focus to get key events through its
        // OnKeyListener. If focus moves to another view, its key events do not reach this handler.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyevent) {
                // Back is consumed, returning true, only while the expanded image is visible, and
                // then it runs the same zoom-out as the close button. Any other key, or back with
                // no zoom showing, returns false so the activity handles it.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (expandedImage.getVisibility() == View.VISIBLE){

                        try {
                            closeButton.setVisibility(View.GONE);
                            AnimatorSet set = new AnimatorSet();
                            set
                                    .play(ObjectAnimator.ofFloat(expandedImage, View.X,
                                            startBounds.left))
                                    .with(ObjectAnimator.ofFloat(expandedImage, View.Y,
                                            startBounds.top))
                                    .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X,
                                            startScale))
                                    .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y,
                                            startScale));
                            set.setDuration(animationDuration);
                            set.setInterpolator(new DecelerateInterpolator());
                            set.addListener(new ZoomOutListener(ExchangeDetailFragment.this));
                            set.start();
                            currentAnimator = set;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    } else {
                        return false;
                    }

                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Hides the swipe indicator at once and repeats the network check and load that onViewCreated
     * performs.
     */
    @Override
    public final void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new ExchangeDetailLoadTask().execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    /**
     * For a thumbnail, thumbView is set before zoomIntoImage because that method measures and
     * hides it. For a submit button, the spinner position is sent as the status, and "for" is 2
     * from the broker card and 3 from the PO card. Example: choosing the item at position 2 on the
     * PO card sends status "2" with for 3. Position 0 is the inserted placeholder and only
     * produces the error Snackbar.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rcImageView:
                thumbView = rcImage;
                zoomIntoImage(rcCopyPath);
                break;
            case R.id.frontImageView:
                thumbView = frontImage;
                zoomIntoImage(frontImagePath);
                break;
            case R.id.backImageView:
                thumbView = backImage;
                zoomIntoImage(backImagePath);
                break;
            case R.id.leftImageView:
                thumbView = leftImage;
                zoomIntoImage(leftImagePath);
                break;
            case R.id.rightImageView:
                thumbView = rightImage;
                zoomIntoImage(rightImagePath);
                break;
            case R.id.submitBrokerAction:
                selectedAction = actionBrokerSpinner.getSelectedItemPosition();
                if (selectedAction > 0) {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        new ExchangeActionTask(2, selectedAction).execute();
                    } else {
                        AppUtils.showNoInternetDialog(context);
                    }
                } else {
                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.customer_action_error_message), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.submitPOAction:
                selectedAction = actionPOSpinner.getSelectedItemPosition();
                if (selectedAction > 0) {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        new ExchangeActionTask(3, selectedAction).execute();
                    } else {
                        AppUtils.showNoInternetDialog(context);
                    }
                } else {
                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.customer_action_error_message), Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Loads the exchange detail with a GET request. onPreExecute shows the dialog on the main
     * thread, doInBackground builds the URL and sends the request off that thread, and
     * onPostExecute dismisses the dialog and fills the views on the main thread.
     */
    final class ExchangeDetailLoadTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The URL puts the "prefer_language" preference in the path and ends with exchangeId.
            // The customer token is sent with the request.
            String url = "https://www.app-backend.example/rest/" + AppUtils.getStringPref("prefer_language") +
                    "/V1/escorts/tractor-exchange/" + exchangeId;
            String oAuthToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            ApiRequester apiRequester = new ApiRequester(context);
            return apiRequester.sendRequest(url, oAuthToken, "GET", null);
        }

        /**
         * The body is parsed before the status code is checked, so a body that JSONTokener rejects
         * ends in the catch branch whatever the status. Then 504 shows a timeout toast and 401 the
         * session-expired Snackbar. Otherwise the JSON shape decides: an object is an error whose
         * "message" is shown, and an array holds the detail in its first element.
         */
        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel result = (ApiResponseModel) o;
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (result != null) {
                try {
                    JSONTokener tokener = new JSONTokener(result.responseMessage);
                    Object finalResult = tokener.nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    if (result.statusCode.intValue() == 504) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                    } else if (result.statusCode.intValue() == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {
                        if (finalResult instanceof JSONObject) {
                            // getString throws when "message" is missing, which lands in the catch
                            // and shows the bad-request toast.
                            JSONObject obj = new JSONObject(result.responseMessage);
                            String errorMessage = obj.getString("message");

                            Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            AppUtils.logDebug();
                        } else if (finalResult instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(result.responseMessage);
                            // Only element 0 is used. An empty array throws JSONException here and
                            // ends in the catch.
                            JSONObject resultObject = jsonArray.getJSONObject(0);

                            // Convert JSON to pojo
                            JsonHelper<ExchangeDetailModel> jsonHelper = new JsonHelper<>();
                            // A null parse result shows the bad-request toast and leaves every
                            // view unchanged.
                            ExchangeDetailModel exchangeDetailModel = (ExchangeDetailModel) jsonHelper.parseJson(resultObject.toString(), ExchangeDetailModel.class);

                            if (exchangeDetailModel != null) {
                                String exchange_id = exchangeDetailModel.getResult().getExchange_id();
                                // Rejects an empty, literal "null" or null id.
                                // "".equalsIgnoreCase(null) and "null".equalsIgnoreCase(null) both
                                // return false, so a null id reaches the final test without an
                                // exception.
                                if (!"".equalsIgnoreCase(exchange_id) && !"null".equalsIgnoreCase(exchange_id) && (exchange_id != null)) {

                                    // Assign values into fields
                                    statusValue.setText("" + exchangeDetailModel.getResult().getStatus_str());
                                    // Prefixing "" makes a null getter result show as the text
                                    // "null" rather than throwing.
                                    exchangeIdValue.setText("#" + exchangeDetailModel.getResult().getExchange_id_str());
                                    brandValue.setText("" + exchangeDetailModel.getResult().getBrand_name());
                                    modelValue.setText("" +  exchangeDetailModel.getResult().getModel_name());
                                    yearValue.setText("" + exchangeDetailModel.getResult().getManufacturer_year());
                                    hourValue.setText("" + exchangeDetailModel.getResult().getHours());
                                    accidentalValue.setText("" + exchangeDetailModel.getResult().getIs_accidental());

                                    // The price goes through AppUtils.formatRupees before display.
                                    String expectedPrice = "" + exchangeDetailModel.getResult().getCustomer_expected_price();
                                    expectedPrice = AppUtils.formatRupees(expectedPrice, context);
                                    expectedPriceValue.setText(String.valueOf(expectedPrice));

                                    // Load image with Picasso
                                    rcCopyPath = exchangeDetailModel.getResult().getRc_copy_path();
                                    // The field keeps the raw path even when it is unusable, and
                                    // zoom later receives that value. A thumbnail is only written
                                    // when the path passes the check, so on reload a blank path
                                    // leaves the previous image in place.
                                    if (!"".equalsIgnoreCase(rcCopyPath) && !"null".equalsIgnoreCase(rcCopyPath) && (rcCopyPath != null)) {
                                        Picasso.get().load(rcCopyPath)
                                                .error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                                .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                                .into(rcImage, null);
                                    }

                                    frontImagePath = exchangeDetailModel.getResult().getImage_front_path();
                                    if (!"".equalsIgnoreCase(frontImagePath) && !"null".equalsIgnoreCase(frontImagePath) && (frontImagePath != null)) {
                                        Picasso.get().load(frontImagePath)
                                                .error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                                .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                                .into(frontImage, null);
                                    }

                                    backImagePath = exchangeDetailModel.getResult().getImage_back_path();
                                    if (!"".equalsIgnoreCase(backImagePath) && !"null".equalsIgnoreCase(backImagePath) && (backImagePath != null)) {
                                        Picasso.get().load(backImagePath)
                                                .error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                                .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                                .into(backImage, null);
                                    }

                                    leftImagePath = exchangeDetailModel.getResult().getImage_left_path();
                                    if (!"".equalsIgnoreCase(leftImagePath) && !"null".equalsIgnoreCase(leftImagePath) && (leftImagePath != null)) {
                                        Picasso.get().load(leftImagePath)
                                                .error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                                .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                                .into(leftImage, null);
                                    }

                                    rightImagePath = exchangeDetailModel.getResult().getImage_right_path();
                                    if (!"".equalsIgnoreCase(rightImagePath) && !"null".equalsIgnoreCase(rightImagePath) && (rightImagePath != null)) {
                                        Picasso.get().load(rightImagePath)
                                                .error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                                .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                                .into(rightImage, null);
                                    }

                                    // Add default customer action status spinner items
                                    ArrayList<IdValueModel> statusArrayList = exchangeDetailModel.getResult().getCustomer_status();
                                    // The placeholder with id 0 goes in at index 0 of the freshly
                                    // parsed list, so it is inserted once per load. This puts each
                                    // server item at its list index + 1, which is the position
                                    // onClick sends. One adapter instance backs both spinners.
                                    IdValueModel default_status = new IdValueModel();
                                    default_status.setId(0);
                                    default_status.setValue(context.getString(R.string.customer_action));
                                    statusArrayList.add(0, default_status);

                                    IdValueArrayAdapter statusAdapter = new IdValueArrayAdapter(context, statusArrayList);
                                    actionBrokerSpinner.setAdapter(statusAdapter);
                                    actionPOSpinner.setAdapter(statusAdapter);

                                    // Show MOL ANMOL fields
                                    String mol_anmol_min = exchangeDetailModel.getResult().getMol_anmol_min();
                                    // The broker card is made visible only when mol_anmol_min is
                                    // present. The max value is formatted without its own check.
                                    if (!"".equalsIgnoreCase(mol_anmol_min) && !"null".equalsIgnoreCase(mol_anmol_min) && (mol_anmol_min != null)) {
                                        brokerOfferHeading.setVisibility(View.VISIBLE);
                                        brokerOfferCard.setVisibility(View.VISIBLE);

                                        String minOffer = "" + exchangeDetailModel.getResult().getMol_anmol_min();
                                        minOffer = AppUtils.formatRupees(minOffer, context);
                                        brokerOfferMin.setText(String.valueOf(minOffer));

                                        String maxOffer = "" + exchangeDetailModel.getResult().getMol_anmol_max();
                                        maxOffer = AppUtils.formatRupees(maxOffer, context);
                                        brokerOfferMax.setText(String.valueOf(maxOffer));

                                        // A status of "0" means no customer action yet, so the
                                        // spinner and submit button are shown and the status text
                                        // is hidden. Any other value hides the controls and shows
                                        // the server's status text, bold and centred.
                                        if ("0".equalsIgnoreCase(exchangeDetailModel.getResult().getCustomer_mol_anmol_status())) {
                                            selectBrokerActionText.setVisibility(View.GONE);
                                            selectBrokerActionText.setText(context.getResources().getString(R.string.customer_action));
                                            actionBrokerSpinner.setVisibility(View.VISIBLE);
                                            submitBrokerButton.setVisibility(View.VISIBLE);
                                        } else {
                                            selectBrokerActionText.setVisibility(View.VISIBLE);
                                            selectBrokerActionText.setText("" + exchangeDetailModel.getResult().getCustomer_mol_anmol_status_str());
                                            selectBrokerActionText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                            selectBrokerActionText.setTypeface(null, Typeface.BOLD);
                                            actionBrokerSpinner.setVisibility(View.GONE);
                                            submitBrokerButton.setVisibility(View.GONE);
                                        }
                                    }

                                    // Show PO Offer field
                                    String quote_po = exchangeDetailModel.getResult().getQuote_po();
                                    // Same pattern as the broker card, keyed on quote_po and
                                    // customer_po_status.
                                    if (!"".equalsIgnoreCase(quote_po) && !"null".equalsIgnoreCase(quote_po) && (quote_po != null)) {
                                        poOfferHeading.setVisibility(View.VISIBLE);
                                        poOfferCard.setVisibility(View.VISIBLE);

                                        quote_po = AppUtils.formatRupees(String.valueOf(quote_po), context);
                                        poOfferPrice.setText(String.valueOf(quote_po));

                                        if ("0".equalsIgnoreCase(exchangeDetailModel.getResult().getCustomer_po_status())) {
                                            selectPOActionText.setVisibility(View.GONE);
                                            selectPOActionText.setText(context.getResources().getString(R.string.customer_action));
                                            actionPOSpinner.setVisibility(View.VISIBLE);
                                            submitPOButton.setVisibility(View.VISIBLE);
                                        } else {
                                            selectPOActionText.setVisibility(View.VISIBLE);
                                            selectPOActionText.setText("" + exchangeDetailModel.getResult().getCustomer_po_status_str());
                                            selectPOActionText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                            selectPOActionText.setTypeface(null, Typeface.BOLD);
                                            actionPOSpinner.setVisibility(View.GONE);
                                            submitPOButton.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, context.getString(R.string.invalid_data), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (result != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Posts the customer's choice for one offer card. actionType is the "for" value, 2 for the
     * broker card and 3 for the PO card, and status is the spinner position chosen in onClick.
     */
    final class ExchangeActionTask extends AsyncTask {
        private int actionType = 0, status = 0;

        public ExchangeActionTask(int for_type, int status) {
            this.actionType = for_type;
            this.status = status;
        }

        /**
         * Body shape: {"exchange_data": {"exchange_id": exchangeId, "status": "<position>" as a
         * string, "for": actionType as a number}}. A JSONException while building it is printed,
         * and the request still goes out with whatever was added.
         */
        private ApiResponseModel postExchangeAction() {
            String url = "https://www.app-backend.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/exchange/accept-reject";
            String oAuthToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            JSONObject materialResult = new JSONObject();
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("exchange_id", exchangeId);
                requestBody.put("status", "" + status);
                requestBody.put("for", actionType);

                materialResult.put("exchange_data", requestBody);
                AppUtils.logDebug();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This ApiRequester gets getActivity() where the load task passes the stored context.
            ApiRequester apiRequester = new ApiRequester(getActivity());
            return apiRequester.sendRequest(url, oAuthToken, "POST", materialResult);
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postExchangeAction();
        }

        /**
         * Handles the response like the load task: 504 gives a timeout toast, 401 the
         * session-expired Snackbar, and an object has its "message" shown. An array's first
         * element is parsed into StatusMessageModel.
         */
        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel result = (ApiResponseModel) o;

            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (result != null) {
                try {
                    JSONTokener tokener = new JSONTokener(result.responseMessage);
                    Object finalResult = tokener.nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();

                    if (result.statusCode.intValue() == 504) {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                    } else if (result.statusCode.intValue() == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else {
                        if (finalResult instanceof JSONObject) {

                            JSONObject obj = new JSONObject(result.responseMessage);
                            String errorMessage = obj.getString("message");

                            Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            AppUtils.logError();
                            AppUtils.logDebug();

                        } else if (finalResult instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(result.responseMessage);
                            JSONObject mainObject = jsonArray.getJSONObject(0);

                            // Convert JSON to pojo
                            JsonHelper<StatusMessageModel> jsonHelper = new JsonHelper<>();
                            StatusMessageModel apiResponseModel = (StatusMessageModel) jsonHelper.parseJson(mainObject.toString(), StatusMessageModel.class);

                            int status = apiResponseModel.getStatus();
                            String message = apiResponseModel.getMessage();
                            AppUtils.logError();
                            // String.valueOf turns a null message into the text "null" for the
                            // Snackbar.
                            Snackbar.make(drawerLayout, String.valueOf(message), Snackbar.LENGTH_LONG).show();

                            // Only status 1 starts a fresh ExchangeDetailLoadTask, so the cards
                            // show the new action status. This local status shadows the task's
                            // field of the same name.
                            if (status == 1) {
                                // Reload update data
                                new ExchangeDetailLoadTask().execute();
                            }
                        } else {
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.bad_request_error),
                                    Toast.LENGTH_LONG).show();

                            AppUtils.logError();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }
            } else {
                if (result != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
