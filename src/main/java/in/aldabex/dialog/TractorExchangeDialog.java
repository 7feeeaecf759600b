/*
 * Shows a form that cannot be cancelled by Back or an outside touch, where the user describes a
 * tractor to trade in; the form is prefilled from the server and saved back to it. Loading is
 * chained through AsyncTasks: LoadExchangeTask restores the saved values and the tyre, year and
 * own-tractor lists, then starts LoadBrandsTask, whose restored brand selection fires
 * onItemSelected and starts LoadModelsTask. onClick records pendingImageSlot before asking
 * TractorDetailFragment for a picker. The static handleCameraResult and handleGalleryResult later
 * read that slot and write into static views, encoded strings and flags, which always refer to the
 * most recently constructed dialog. Choosing one of the user's own tractors locks the brand, model
 * and year spinners, and both onClick's checks and SaveExchangeTask's request follow that lock.
 */
package in.aldabex.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.databinding.TractorDetailsBinding;
import in.aldabex.cart.ExchangeModel;
import in.aldabex.cart.TractorExchangeModel;
import in.aldabex.common.adapters.BrandAdapter;
import in.aldabex.common.adapters.KeyValueAdapter;
import in.aldabex.common.adapters.TractorModelAdapter;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.BrandModel;
import in.aldabex.common.models.KeyValueModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.common.models.TractorModelsModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.HomeActivity;
import in.aldabex.tractor.TractorDetailFragment;
import in.aldabex.util.ApiRequester;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TractorExchangeDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Per-slot flags. Each is true while its slot has no server image or holds a newly accepted
     * local image. onClick demands data for a true RC flag and counts side slots by them, and
     * SaveExchangeTask uploads only true slots that have data. They are static so the static
     * result handlers can set them.
     */
    private static boolean rcImageMissing;
    private static boolean frontImageMissing;
    private static boolean backImageMissing;
    private static boolean rightImageMissing;
    private static boolean leftImageMissing;
    private static final String TAG = "a";
    /**
     * Static so handleCameraResult and handleGalleryResult, which run without an instance, can
     * reach the current dialog's context, drawer and image views; each constructor overwrites
     * them.
     */
    static Context context;
    static DrawerLayout drawerLayout;
    static ImageView rcImageView, frontImageView, backImageView, leftImageView, rightImageView;
    /**
     * Encoded image text per slot from AppUtils.bitmapToBase64. An empty string means nothing has
     * been picked, and LoadExchangeTask sets null for a slot the server already holds.
     */
    static String rcImageData = "", frontImageData = "", backImageData = "", leftImageData = "", rightImageData = "";
    private static View frontImageContainer;
    private static View backImageContainer;
    private static View leftImageContainer;
    private static View rightImageContainer;
    /**
     * Slot the next picker result belongs to: 0 RC, 1 front, 2 back, 3 left, 4 right, set by
     * onClick. Only slot 0 skips the tractor classifier, in both result handlers.
     */
    static int pendingImageSlot;
    static LoadingDialog loadingController;
    PermissionHelper session;
    BrandAdapter brandAdapter;
    TractorModelAdapter modelAdapter;
    KeyValueAdapter yearAdapter;
    KeyValueAdapter tyreAdapter;
    KeyValueAdapter myTractorAdapter;
    KeyValueAdapter accidentalAdapter;
    EditText runningHoursInput;
    EditText expectedPriceInput;
    TractorExchangeModel exchangeResponse;
    Spinner brandSpinner;
    Spinner modelSpinner;
    Spinner yearSpinner;
    Spinner tyreSpinner;
    Spinner accidentalSpinner;
    Spinner mySpinner;
    TextView saveButton;
    View mySpinnerLine;
    /**
     * Current choices as sent by SaveExchangeTask. Brand and model hold master ids, year holds the
     * year list's display value, tyre and accidental hold keys, and selectedTractorId the
     * own-tractor key. LoadExchangeTask seeds the first five from the saved exchange so the list
     * loaders can restore them.
     */
    String selectedBrandId = "";
    String selectedModelId = "";
    String selectedYear = "";
    String selectedTyreCondition = "";
    String selectedAccidental = "";
    String selectedTractorId = "";
    LinearLayout rootLayout;

    private ExchangeModel exchange;
    /**
     * True while an own tractor is chosen. Brand, model and year are then disabled, skipped by
     * validation and sent blank, and tractor_id is sent instead.
     */
    private boolean brandLocked = false;
    /**
     * Spinner backing lists. Once loaded, each carries a placeholder at index 0, so a spinner
     * position equals the list index and position 0 means nothing chosen. The accidental list is
     * built locally instead of coming from the server.
     */
    private ArrayList<BrandModel> brands = new ArrayList<>();
    private ArrayList<TractorModelsModel> models = new ArrayList<>();
    private ArrayList<KeyValueModel> years = new ArrayList<>();
    private ArrayList<KeyValueModel> tyreConditions = new ArrayList<>();
    private ArrayList<KeyValueModel> myTractors = new ArrayList<>();
    private ArrayList<KeyValueModel> accidentalOptions = new ArrayList<>();

    /**
     * Builds the dialog, wires every image view and spinner to this instance's listeners, and
     * starts loading the saved exchange when a network is available. The accidental spinner is
     * filled at once because its options are fixed; with selectedAccidental still empty, it stays
     * on its placeholder.
     */
    public TractorExchangeDialog(Context context, LoadingDialog loadingController, DrawerLayout drawerLayout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the cross button or a status-1 save response closes it.
        setCancelable(false);
        // Inflate the dialog layout
        TractorDetailsBinding tractorDetailsBinding = (TractorDetailsBinding) androidx.databinding.DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.dialog_tractor_exchange, null, false);
        // The binding only supplies the root view; every widget is then looked up with
        // findViewById.
        View dialogView = tractorDetailsBinding.getRoot();

        setContentView(dialogView);
        // The flags are static and would otherwise carry over from an earlier dialog. While they
        // are false, the RC and side photos are not demanded until LoadExchangeTask finds them
        // absent on the server.
        rcImageMissing = frontImageMissing = backImageMissing = rightImageMissing = leftImageMissing = false;
        // Published statically for the static result handlers and the inner tasks, which all read
        // these fields.
        TractorExchangeDialog.context = context;
        TractorExchangeDialog.loadingController = loadingController;
        TractorExchangeDialog.drawerLayout = drawerLayout;
        session = new PermissionHelper(context);
        rootLayout = findViewById(R.id.dialogParentLayout);
        ImageView backButton = findViewById(R.id.exchange_img_cross);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The save button and all five photo tiles go to this dialog's onClick, which dispatches
        // on the view id.
        saveButton = findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        rcImageView = findViewById(R.id.rcImageView);
        rcImageView.setOnClickListener(this);
        frontImageView = findViewById(R.id.frontImageView);
        frontImageView.setOnClickListener(this);
        backImageView = findViewById(R.id.backImageView);
        backImageView.setOnClickListener(this);
        leftImageView = findViewById(R.id.leftImageView);
        leftImageView.setOnClickListener(this);
        rightImageView = findViewById(R.id.rightImageView);
        rightImageView.setOnClickListener(this);
        runningHoursInput = findViewById(R.id.runningHourEditText);
        expectedPriceInput = findViewById(R.id.expectedPriceEditText);
        frontImageContainer = findViewById(R.id.frontImageContainer);
        rightImageContainer = findViewById(R.id.rightImageContainer);
        leftImageContainer = findViewById(R.id.leftImageContainer);
        backImageContainer = findViewById(R.id.backImageContainer);

        brandSpinner = findViewById(R.id.brandSpinner);
        modelSpinner = findViewById(R.id.modelSpinner);
        yearSpinner = findViewById(R.id.yearSpinner);
        tyreSpinner = findViewById(R.id.tyreConditionSpinner);
        accidentalSpinner = findViewById(R.id.accidentalSpinner);
        mySpinner = findViewById(R.id.mySpinner);
        mySpinnerLine = findViewById(R.id.mySpinnerLine);

        // All six spinners share onItemSelected, which dispatches on the spinner id.
        mySpinner.setOnItemSelectedListener(this);
        brandSpinner.setOnItemSelectedListener(this);
        modelSpinner.setOnItemSelectedListener(this);
        yearSpinner.setOnItemSelectedListener(this);
        tyreSpinner.setOnItemSelectedListener(this);
        accidentalSpinner.setOnItemSelectedListener(this);

        /**
         * Loading Details from server in background
         */
        if (AppUtils.isNetworkAvailable(context)) {
            // LoadExchangeTask in turn starts LoadBrandsTask, so brands and then models are
            // fetched only after the saved exchange arrives and only when it is present.
            new LoadExchangeTask().execute();
        } else {
            // no internet
            AppUtils.showNoInternetDialog(context);
        }

        // Accidental spinner
        populateAccidentalSpinner();
    }

    /**
     * Handles a photo taken with the camera for the pending image slot.
     */
    public static void handleCameraResult(Intent data) {
        // Reads the bitmap from the result's "data" extra, so the intent must carry extras.
        // Nothing changes unless AppUtils.saveBitmapAsJpeg reports success.
        Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");

        if (AppUtils.saveBitmapAsJpeg(imageBitmap)) {
            // Bitmap saved successfully
            if (pendingImageSlot != 0) {
                // Show the loading dialog
                loadingController.show();
                // Send bitmap to classifier and handle callbacks
                ((HomeActivity) context).classifyTractor(imageBitmap, new HomeActivity.ImagePickerCallback() {
                    // Runs after the classifier accepts the photo. The pending slot's view shows
                    // it, its data is encoded, and the flag turns true only for a non-empty
                    // encoding, which makes SaveExchangeTask upload it.
                    @Override
                    public void onValid() {
                        loadingController.dismiss();
                        if (pendingImageSlot == 1) {
                            frontImageView.setImageBitmap(imageBitmap);
                            frontImageData = AppUtils.bitmapToBase64(imageBitmap);
                            if (frontImageData != null && !frontImageData.isEmpty()) {
                                frontImageMissing = true;
                            }
                        } else if (pendingImageSlot == 2) {
                            backImageView.setImageBitmap(imageBitmap);
                            backImageData = AppUtils.bitmapToBase64(imageBitmap);
                            if (backImageData != null && !backImageData.isEmpty()) {
                                backImageMissing = true;
                            }
                        } else if (pendingImageSlot == 3) {
                            leftImageView.setImageBitmap(imageBitmap);
                            leftImageData = AppUtils.bitmapToBase64(imageBitmap);
                            if (leftImageData != null && !leftImageData.isEmpty()) {
                                leftImageMissing = true;
                            }
                        } else if (pendingImageSlot == 4) {
                            rightImageView.setImageBitmap(imageBitmap);
                            rightImageData = AppUtils.bitmapToBase64(imageBitmap);
                            if (rightImageData != null && !rightImageData.isEmpty()) {
                                rightImageMissing = true;
                            }
                        }
                    }

                    // Runs when the classifier rejects the photo. It shows the classifier's
                    // message, or a default text when that is null, gives the slot's container the
                    // error border, and clears the slot's data and flag so SaveExchangeTask leaves
                    // it out.
                    @Override
                    public void onInvalid(String message) {
                        loadingController.dismiss();
                        Toast.makeText(context, message == null ? context.getResources().getString(R.string.invalid_tractor_upload_verify) : message, Toast.LENGTH_SHORT).show();
                        // Bitmap not valid
                        if (pendingImageSlot == 1) {
                            frontImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                            frontImageData = "";
                            frontImageMissing = false;
                        } else if (pendingImageSlot == 2) {
                            backImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                            backImageData = "";
                            backImageMissing = false;
                        } else if (pendingImageSlot == 3) {
                            leftImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                            leftImageData = "";
                            leftImageMissing = false;
                        } else if (pendingImageSlot == 4) {
                            rightImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                            rightImageData = "";
                            rightImageMissing = false;
                        }
                    }
                });
            } else {
                // The RC photo (slot 0) is shown and encoded directly, without the classifier or
                // the loading dialog.
                rcImageView.setImageBitmap(imageBitmap);
                rcImageData = AppUtils.bitmapToBase64(imageBitmap);
                if (rcImageData != null && !rcImageData.isEmpty()) {
                    rcImageMissing = true;
                }
            }
        } else {
            // Saving the JPEG failed: the user only sees a toast, and every slot keeps its
            // previous image and data.
            Toast.makeText(context, context.getString(R.string.image_save_error), Toast.LENGTH_SHORT).show();
            String msg = context.getString(R.string.image_save_error);
            AppUtils.logDebug();
        }
    }


    /**
     * Handles an image picked from the gallery for the pending image slot.
     */
    public static void handleGalleryResult(Intent data) {
        String selectedImagePath;

        Uri selectedImage;
        // A result without a Uri is ignored with no message.
        if (data.getData() != null) {
            selectedImage = data.getData();
            try {
                // A URISyntaxException is turned into a null path so that the null check below
                // returns early.
                selectedImagePath = AppUtils.getFilePathFromUri(context, selectedImage);
            } catch (URISyntaxException u) {
                u.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.invalid_media_format), Toast.LENGTH_SHORT).show();
                Snackbar.make(drawerLayout, context.getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                selectedImagePath = null;
            }

            if (selectedImagePath == null) {
                Toast.makeText(context, context.getResources().getString(R.string.invalid_media_format), Toast.LENGTH_SHORT).show();
                Snackbar.make(drawerLayout, context.getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                return;
            }

            // Takes the text after the last dot as the extension; with no dot, lastIndexOf gives
            // -1 and the whole path is compared. For example "/pics/tractor.JPEG" yields "JPEG",
            // which is accepted because the comparison ignores case, while "/pics/tractor.webp" is
            // rejected with a toast and snackbar.
            String type = selectedImagePath.substring(selectedImagePath.lastIndexOf(".") + 1);

            if (!type.equalsIgnoreCase("img") && !type.equalsIgnoreCase("jpg") && !type.equalsIgnoreCase("jpeg") && !type.equalsIgnoreCase("gif") && !type.equalsIgnoreCase("png")) {
                Toast.makeText(context, context.getResources().getString(R.string.invalid_media_format), Toast.LENGTH_SHORT).show();
                Snackbar.make(drawerLayout, context.getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                return;
            }

            try {
                // Decodes through AppUtils.decodeSampledBitmap. Any exception in this block,
                // including a context that is not a HomeActivity, ends in the invalid-format
                // toast.
                Bitmap bitmap = AppUtils.decodeSampledBitmap(selectedImagePath);

                // Slot 0 is the RC image and is shown and encoded directly, without
                // classification.
                if (pendingImageSlot == 0) {
                    rcImageView.setImageBitmap(bitmap);
                    rcImageData = AppUtils.bitmapToBase64(bitmap);
                    if (rcImageData != null && !rcImageData.isEmpty()) {
                        rcImageMissing = true;
                    }
                } else {
                    // Show the loading dialog
                    loadingController.show();
                    // Send bitmap to classifier and handle callbacks
                    ((HomeActivity) context).classifyTractor(bitmap, new HomeActivity.ImagePickerCallback() {
                        // Same acceptance path as the camera handler: show, encode and flag the
                        // pending slot.
                        @Override
                        public void onValid() {
                            loadingController.dismiss();
                            if (pendingImageSlot == 1) {
                                frontImageView.setImageBitmap(bitmap);
                                frontImageData = AppUtils.bitmapToBase64(bitmap);
                                if (frontImageData != null && !frontImageData.isEmpty()) {
                                    frontImageMissing = true;
                                }
                            } else if (pendingImageSlot == 2) {
                                backImageView.setImageBitmap(bitmap);
                                backImageData = AppUtils.bitmapToBase64(bitmap);
                                if (backImageData != null && !backImageData.isEmpty()) {
                                    backImageMissing = true;
                                }
                            } else if (pendingImageSlot == 3) {
                                leftImageView.setImageBitmap(bitmap);
                                leftImageData = AppUtils.bitmapToBase64(bitmap);
                                if (leftImageData != null && !leftImageData.isEmpty()) {
                                    leftImageMissing = true;
                                }
                            } else if (pendingImageSlot == 4) {
                                rightImageView.setImageBitmap(bitmap);
                                rightImageData = AppUtils.bitmapToBase64(bitmap);
                                if (rightImageData != null && !rightImageData.isEmpty()) {
                                    rightImageMissing = true;
                                }
                            }
                        }

                        // Rejection marks the border and clears the slot's data but leaves its
                        // flag as it was. A slot flagged true with empty data is then neither
                        // uploaded nor counted in onClick's two-photo check.
                        @Override
                        public void onInvalid(String message) {
                            loadingController.dismiss();
                            Toast.makeText(context, message == null ? context.getResources().getText(R.string.invalid_tractor_upload_verify) : message, Toast.LENGTH_SHORT).show();
                            // Bitmap not valid
                            if (pendingImageSlot == 1) {
                                frontImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                frontImageData = "";
                            } else if (pendingImageSlot == 2) {
                                backImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                backImageData = "";
                            } else if (pendingImageSlot == 3) {
                                leftImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                leftImageData = "";
                            } else if (pendingImageSlot == 4) {
                                rightImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                rightImageData = "";
                            }
                        }
                    });
                }
            } catch (Exception e) {
                Toast.makeText(context, context.getResources().getString(R.string.invalid_media_format), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when a real brand or the own-tractor placeholder is chosen. If either spinner is off
     * its placeholder, it clears the lock, enables brand, model and year, and returns the
     * own-tractor spinner to its placeholder, so a manually chosen make replaces an own tractor.
     * With both on placeholders, all four are simply enabled.
     */
    private void unlockMakeSpinners() {
        if (!(mySpinner.getSelectedItemPosition() == 0 && brandSpinner.getSelectedItemPosition() == 0)) {
            brandLocked = false;
            brandSpinner.setEnabled(true);
            modelSpinner.setEnabled(true);
            yearSpinner.setEnabled(true);
            if (mySpinner.getSelectedItemPosition() != 0) {
                mySpinner.setSelection(0);
            }
        } else {
            mySpinner.setEnabled(true);
            brandSpinner.setEnabled(true);
            modelSpinner.setEnabled(true);
            yearSpinner.setEnabled(true);
        }
    }

    /**
     * Called when an own tractor or the brand placeholder is chosen. If either spinner is off its
     * placeholder, it sets brandLocked, disables brand, model and year, and returns each to
     * position 0 so no stale make is shown. The own-tractor spinner stays enabled so the user can
     * switch back. With both on placeholders nothing is locked, so picking the brand placeholder
     * alone leaves the form editable.
     */
    private void lockMakeSpinners() {
        if (!(mySpinner.getSelectedItemPosition() == 0 && brandSpinner.getSelectedItemPosition() == 0)) {
            mySpinner.setEnabled(true);
            brandLocked = true;
            brandSpinner.setEnabled(false);
            modelSpinner.setEnabled(false);
            yearSpinner.setEnabled(false);
            if (brandSpinner.getSelectedItemPosition() != 0) {
                brandSpinner.setSelection(0);
            }
            if (modelSpinner.getSelectedItemPosition() != 0) {
                modelSpinner.setSelection(0);
            }
            if (yearSpinner.getSelectedItemPosition() != 0) {
                yearSpinner.setSelection(0);
            }
        } else {
            mySpinner.setEnabled(true);
            brandSpinner.setEnabled(true);
            modelSpinner.setEnabled(true);
            yearSpinner.setEnabled(true);
        }
    }

    /**
     * The expected price counts as over the limit when it exceeds 700000 or is not a whole number
     * that Long.parseLong accepts. For example "700000" passes, while "700001", "65000.50" and
     * "65,000" all fail; the last two fail because parsing throws.
     */
    private boolean isPriceOverLimit() {
        boolean overLimit;
        String expectedPrice = expectedPriceInput.getText().toString();
        try {
            long expectedPriceNumber = Long.parseLong(expectedPrice);
            overLimit = expectedPriceNumber > 700000;
        } catch (Exception e) {
            overLimit = true;
        }
        return overLimit;
    }

    /**
     * Builds the fixed three-entry list (placeholder key "-1", yes "1", no "0"), sets a new
     * adapter, and selects the entry whose key equals selectedAccidental. An empty
     * selectedAccidental leaves the adapter's first entry showing, and a value matching no key
     * also selects the placeholder. Called from the constructor and again once LoadExchangeTask
     * has set selectedAccidental.
     */
    public void populateAccidentalSpinner() {
        accidentalOptions = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < 3; i++) {
            KeyValueModel accidental = new KeyValueModel();
            // Position 0 must stay the placeholder, because onClick rejects position 0 as "not
            // chosen".
            switch (i) {
                case 0:
                    accidental.setKey("-1");
                    accidental.setValue(context.getString(R.string.select_is_accidental));
                    break;
                case 1:
                    accidental.setKey("1");
                    accidental.setValue(context.getString(R.string.text_yes));
                    break;
                default:
                    accidental.setKey("0");
                    accidental.setValue(context.getString(R.string.text_no));
                    break;
            }
            accidentalOptions.add(accidental);
        }
        accidentalAdapter = new KeyValueAdapter(context, accidentalOptions);
        accidentalSpinner.setAdapter(accidentalAdapter);

        // Set accidental spinner value
        for (int i = 0; i < 3; i++) {
            if (accidentalOptions.get(i).getKey().equals(selectedAccidental)) {
                index = i;
                break;
            }
        }

        if (selectedAccidental != null && !"".equals(selectedAccidental)) {
            accidentalSpinner.setSelection(index);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            // Each photo tile records its slot and then opens the picker through
            // TractorDetailFragment; on a device without a camera the tap does nothing. The slot
            // must be set first, because the result handlers read it when the picked image
            // arrives.
            case R.id.rcImageView:
                if (AppUtils.hasCamera(context)) {
                    pendingImageSlot = 0;
                    TractorDetailFragment.requestImagePicker();
                }
                break;
            case R.id.frontImageView:
                if (AppUtils.hasCamera(context)) {
                    pendingImageSlot = 1;
                    TractorDetailFragment.requestImagePicker();
                }
                break;
            case R.id.backImageView:
                if (AppUtils.hasCamera(context)) {
                    pendingImageSlot = 2;
                    TractorDetailFragment.requestImagePicker();
                }
                break;
            case R.id.leftImageView:
                if (AppUtils.hasCamera(context)) {
                    pendingImageSlot = 3;
                    TractorDetailFragment.requestImagePicker();
                }
                break;
            case R.id.rightImageView:
                if (AppUtils.hasCamera(context)) {
                    pendingImageSlot = 4;
                    TractorDetailFragment.requestImagePicker();
                }
                break;
            case R.id.saveButton:
                // Checks run in a fixed order and stop at the first failure, each with one
                // message. Brand, model and year come first unless brandLocked, then tyre and
                // accidental by position, then running hours and expected price present, then
                // isPriceOverLimit, then an own tractor when locked, and finally the photos.
                boolean validate = true;
                if (!brandLocked && brandSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, R.string.select_brand_error, Toast.LENGTH_SHORT).show();
                    validate = false;
                } else if(!brandLocked && modelSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, R.string.select_model_error, Toast.LENGTH_SHORT).show();
                    validate = false;
                } else if (!brandLocked && yearSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, R.string.select_year_error, Toast.LENGTH_SHORT).show();
                    validate = false;
                } else if (tyreSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, R.string.select_tyre_condition_error, Toast.LENGTH_SHORT).show();
                    validate = false;
                } else if (accidentalSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, R.string.select_is_accidental_error, Toast.LENGTH_SHORT).show();
                    validate = false;
                } else if (runningHoursInput.getText().toString().isEmpty()) {
                    runningHoursInput.setError(context.getString(R.string.running_hours));
                    runningHoursInput.requestFocus();
                    validate = false;
                } else if (expectedPriceInput.getText().toString().isEmpty()) {
                    expectedPriceInput.setError(context.getString(R.string.expected_price));
                    expectedPriceInput.requestFocus();
                    validate = false;
                } else if (isPriceOverLimit()) {
                    expectedPriceInput.setError(context.getString(R.string.expected_price_over_range));
                    expectedPriceInput.requestFocus();
                    validate = false;
                } else if (brandLocked && mySpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(context, R.string.select_brand_error, Toast.LENGTH_SHORT).show();
                    validate = false;
                } else {
                    // The RC photo is needed only when its flag is true, and at least two of the
                    // four side slots must count. A slot counts unless its flag is true with empty
                    // data, so server photos (flag false) count. Example: if the server holds
                    // front and back, i reaches 2 with no new photos; with no server photos and
                    // only a new front photo, i is 1 and the save is refused.
                    int i = 0;
                    if (rcImageMissing && (rcImageData == null || rcImageData.isEmpty())) {
                        Snackbar.make(rootLayout, getContext().getResources().getString(R.string.Eva_rc_image), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, getContext().getResources().getString(R.string.Eva_rc_image), Toast.LENGTH_SHORT).show();
                        validate = false;
                    } else {

                        if (frontImageMissing && (frontImageData == null || frontImageData.isEmpty())) {

                        } else {
                            i++;
                        }
                        if (backImageMissing && (backImageData == null || backImageData.isEmpty())) {
                        } else {
                            i++;
                        }
                        if (leftImageMissing && (leftImageData == null || leftImageData.isEmpty())) {
                        } else {
                            i++;
                        }
                        if (rightImageMissing && (rightImageData == null || rightImageData.isEmpty())) {
                        } else {
                            i++;
                        }

                        if (i < 2) {
                            Snackbar.make(rootLayout, getContext().getString(R.string.Eva_two_image), Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, getContext().getResources().getString(R.string.Eva_two_image), Toast.LENGTH_SHORT).show();
                            validate = false;
                        }
                    }


                }

                // Only a form that passes every check is posted; a failure leaves the dialog open
                // with the entries intact.
                if (validate) {
                    SaveExchangeTask saveExchangeTask = new SaveExchangeTask();
                    saveExchangeTask.execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores each spinner's choice in its selected field. The size guards keep get(position) from
     * running on a list that has not been loaded yet.
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        switch (spinner.getId()) {
            case R.id.brandSpinner:
                // A blank, "null" or "0" id (the last is the placeholder LoadBrandsTask prepends)
                // goes to lockMakeSpinners. A real id unlocks the form and fetches that brand's
                // models, which replace the model list. The null test comes last yet is reached
                // without error, because equalsIgnoreCase returns false for null.
                if (brands.size() > 0) {
                    selectedBrandId = brands.get(position).getMake_master_id();
                    if ("".equalsIgnoreCase(selectedBrandId) || "null".equalsIgnoreCase(selectedBrandId) || "0".equalsIgnoreCase(selectedBrandId) || selectedBrandId == null) {
                        lockMakeSpinners();
                    } else {
                        unlockMakeSpinners();
                        new LoadModelsTask(selectedBrandId).execute();
                    }
                }
                break;
            case R.id.modelSpinner:
                if (models.size() > 0) {
                    // Keeps the master id; position 0 gives the placeholder id "0", which onClick
                    // rejects by position.
                    selectedModelId = models.get(position).getModel_master_id();
                }
                break;
            case R.id.yearSpinner:
                if (years.size() > 0) {
                    // Year stores the display value, not the key. The two are the same text in the
                    // local fallback list, and LoadExchangeTask also restores the year by value.
                    selectedYear = years.get(position).getValue();
                }
                break;
            case R.id.tyreConditionSpinner:
                if (tyreConditions.size() > 0) {
                    selectedTyreCondition = tyreConditions.get(position).getKey();
                }
                break;
            case R.id.accidentalSpinner:
                if (accidentalOptions.size() > 0) {
                    selectedAccidental = accidentalOptions.get(position).getKey();
                }
                break;
            case R.id.mySpinner:
                // A real own tractor stores its key and locks the make spinners, while the
                // placeholder or an empty list unlocks them. A real entry with an empty key
                // neither locks nor unlocks.
                if (myTractors.size() > 0 && mySpinner.getSelectedItemPosition() != 0) {
                    selectedTractorId = myTractors.get(position).getKey();
                    if (selectedTractorId != null && !selectedTractorId.isEmpty()) {
                        lockMakeSpinners();
                    }
                } else {
                    unlockMakeSpinners();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty: every selected field simply keeps its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Fetches the brand list with a GET, fills brandSpinner with a placeholder of id "0" first,
     * and restores selectedBrandId. The restored selection fires onItemSelected, which starts
     * LoadModelsTask.
     */
    final class LoadBrandsTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Each task shows the shared loading dialog here and dismisses it first thing in
            // onPostExecute, so with chained loads it appears once per request.
            loadingController.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The URL embeds the stored prefer_language preference, and the access token comes
            // from AppUtils.getStrippedToken("customer_token").
            String url = "https://www.tractorapp.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-get-make";
            String access_token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester apiRequester = new ApiRequester(context);

            // Runs off the UI thread and only performs the request; the ApiResponseModel is
            // handled in onPostExecute, where null gives the bad-request toast.
            ApiResponseModel result = apiRequester.sendRequest(url, access_token, "GET", null);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread. The loading dialog is dismissed before parsing, so it also
            // closes on every error path.
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loadingController.dismiss();
            if (response != null) {
                try {
                    // The first JSON value decides the branch: an object carries a server
                    // "message" and an array carries the brands. Tokenizing comes before the
                    // status checks, so a body it cannot read ends in the JSONException catch even
                    // for 504 or 401.
                    Object itemList = new JSONTokener(response.responseMessage).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    String statusCode = String.format(Locale.US, "Response Status: %d", response.statusCode);
                    AppUtils.logMessage();
                    String message = String.format(Locale.US, "Response Message: %s", response.responseMessage);
                    AppUtils.logMessage();
                    // Status 504 gets a timeout toast, and 401 passes the customer_token key and
                    // drawer to AppUtils.showSessionExpiredSnackbar; both take precedence over the
                    // body's shape.
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        // Session token expired
                        // Logout user from app
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (itemList instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response.responseMessage);
                        message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logMessage();
                        AppUtils.logDebug();
                    } else if (itemList instanceof JSONArray) {
                        /*
                         * Preparing brand List
                         */
                        JSONArray brandListJSONArray = new JSONArray(response.responseMessage);
                        Gson gson = new Gson();
                        // BrandListType supplies the full ArrayList<BrandModel> type, so Gson
                        // builds BrandModel elements instead of untyped maps.
                        Type listType = new BrandListType(this).getType();
                        brands = gson.fromJson(brandListJSONArray.toString(), listType);

                        message = "BrandListSize: " + brands.size();
                        AppUtils.logMessage();
                        int brandsSize = brands.size();
                        // An empty list only warns; the placeholder is still added so the spinner
                        // is never empty.
                        if (brandsSize <= 0) {
                            Snackbar.make(drawerLayout, context.getResources().getString(R.string.no_brand_item_message), Snackbar.LENGTH_SHORT).show();
                            String error = "Error: " + itemList;
                            AppUtils.logMessage();
                        }
                        // The placeholder id "0" is what onItemSelected treats as no brand.
                        BrandModel selectBrand = new BrandModel();
                        selectBrand.setMake_master_id("0");
                        selectBrand.setBrand_name(context.getString(R.string.select_brand));
                        brands.add(0, selectBrand);
                        brandAdapter = new BrandAdapter(context, brands);
                        brandSpinner.setAdapter(brandAdapter);

                        // Set brand spinner value
                        int index = 0;
                        // brandsSize was taken before the placeholder was added, so i <=
                        // brandsSize covers every entry. Example: 3 brands become 4 entries and i
                        // runs from 0 to 3; with no match, index stays 0, the placeholder.
                        for (int i = 0; i <= brandsSize; i++) {
                            if (brands.get(i).getMake_master_id().equals(selectedBrandId)) {
                                index = i;
                                break;
                            }
                        }
                        // Applied only when a saved brand exists. Setting it fires onItemSelected
                        // and so loads that brand's models.
                        if (selectedBrandId != null && (!"".equals(selectedBrandId))) {
                            brandSpinner.setSelection(index);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        String error = "Error: " + itemList;
                        AppUtils.logMessage();
                    }
                } catch (JSONException jse) {
                    jse.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    String error = "Error: " + jse.getMessage();
                    AppUtils.logMessage();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Same flow as LoadBrandsTask for the models of one make, passed as make_id in the query
     * string; it replaces models and restores selectedModelId.
     */
    final class LoadModelsTask extends AsyncTask {
        private String makeId;

        public LoadModelsTask(String makeId) {
            this.makeId = makeId;
        }

        @Override
        protected void onPreExecute() {
            loadingController.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String url = "https://www.tractorapp.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-get-model?make_id=" + makeId;
            String access_token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester apiRequester = new ApiRequester(context);

            ApiResponseModel result = apiRequester.sendRequest(url, access_token, "GET", null);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loadingController.dismiss();
            if (response != null) {
                try {
                    Object itemList = new JSONTokener(response.responseMessage).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    String statusCode = String.format(Locale.US, "Response Status: %d", response.statusCode);
                    AppUtils.logMessage();
                    String message = String.format(Locale.US, "Response Message: %s", response.responseMessage);
                    AppUtils.logMessage();
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        // Session token expired
                        // Logout user from app
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (itemList instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response.responseMessage);
                        message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logMessage();
                        AppUtils.logDebug();
                    } else if (itemList instanceof JSONArray) {
                        /*
                         * Preparing model List
                         */
                        JSONArray modelListJSONArray = new JSONArray(response.responseMessage);
                        Gson gson = new Gson();
                        // ModelListType plays the same role for TractorModelsModel elements.
                        Type listType = new ModelListType(this).getType();
                        // The fetched list replaces models wholesale, so a brand change discards
                        // the previous brand's models.
                        models = gson.fromJson(modelListJSONArray.toString(), listType);

                        message = "ModelListSize: " + models.size();
                        AppUtils.logMessage();
                        int modelsSize = models.size();
                        if (modelsSize <= 0) {
                            Snackbar.make(drawerLayout, context.getResources().getString(R.string.no_model_item_message), Snackbar.LENGTH_SHORT).show();
                            String error = "Error: " + itemList;
                            AppUtils.logMessage();
                        }
                        // The placeholder id "0" keeps position 0 meaning no model, which onClick
                        // rejects.
                        TractorModelsModel selectModel = new TractorModelsModel();
                        selectModel.setModel_master_id("0");
                        selectModel.setModel_name(context.getString(R.string.select_model));
                        models.add(0, selectModel);
                        modelAdapter = new TractorModelAdapter(context, models);
                        modelSpinner.setAdapter(modelAdapter);

                        // Set model spinner value
                        int index = 0;
                        // modelsSize excludes the placeholder added above, so i <= modelsSize
                        // reaches the last model.
                        for (int i = 0; i <= modelsSize; i++) {
                            if (models.get(i).getModel_master_id().equals(selectedModelId)) {
                                index = i;
                                break;
                            }
                        }
                        // After a manual brand change, selectedModelId still holds the earlier
                        // choice, so an id that matches in the new list is reselected; otherwise
                        // the placeholder is shown.
                        if (selectedModelId != null && (!"".equals(selectedModelId))) {
                            modelSpinner.setSelection(index);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        String error = "Error: " + itemList;
                        AppUtils.logMessage();
                    }
                } catch (JSONException jse) {
                    jse.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    String error = "Error: " + jse.getMessage();
                    AppUtils.logMessage();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Fetches the user's saved exchange request together with the option lists. From the first
     * array element it restores photos, selections and text fields, then fills the tyre,
     * own-tractor and year spinners. When an exchange is present, it also starts LoadBrandsTask
     * and refreshes the accidental spinner.
     */
    final class LoadExchangeTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            loadingController.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String url = "https://www.tractorapp.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-tractor-exchange-request";
            String access_token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester apiRequester = new ApiRequester(context);

            ApiResponseModel result = apiRequester.sendRequest(url, access_token, "GET", null);
            return result;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loadingController.dismiss();
            if (response != null) {
                try {
                    Object itemList = new JSONTokener(response.responseMessage).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    String statusCode = String.format(Locale.US, "Response Status: %d", response.statusCode);
                    AppUtils.logMessage();
                    String message = String.format(Locale.US, "Response Message: %s", response.responseMessage);
                    AppUtils.logMessage();
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        // Session token expired
                        // Logout user from app
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (itemList instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response.responseMessage);
                        message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logMessage();
                        AppUtils.logDebug();
                    } else if (itemList instanceof JSONArray) {
                        /*
                         * Preparing exchange details
                         */
                        JSONArray contactListJSONArray = new JSONArray(response.responseMessage);
                        // Only the first element is read; an empty array throws JSONException and
                        // reaches the catch.
                        JSONObject jsonObject = contactListJSONArray.getJSONObject(0);
                        JsonHelper jsonHelper = new JsonHelper();
                        // JsonHelper builds the TractorExchangeModel, which holds the saved
                        // exchange and the tyre, year and own-tractor lists used below.
                        exchangeResponse = (TractorExchangeModel) jsonHelper.fromJson(jsonObject.toString(), TractorExchangeModel.class);

                        // Set tractor exchange details
                        exchange = exchangeResponse.getTractor_exchange();
                        if (exchange != null) {
                            String file;
                            // For each photo field, a value that is not empty or "null" is loaded
                            // into its view with AppUtils.timestampQuery() appended, and the
                            // slot's flag becomes false with data null, so onClick counts the slot
                            // and SaveExchangeTask does not re-upload it. A missing photo sets the
                            // flag true: the RC photo then becomes required, and that side slot
                            // counts only after a new photo is accepted.
                            if (!"".equals(exchange.getTractor_rc()) && !"null".equals(exchange.getTractor_rc()) && exchange.getTractor_rc() != null) {
                                file = "https://www.tractorapp.example/" + exchange.getTractor_rc() + AppUtils.timestampQuery();
                                Picasso.get().load(file).placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(rcImageView,null);
                                rcImageMissing = false;
                                rcImageData = null;
                            } else {
                                rcImageMissing = true;
                            }
                            if (!"".equals(exchange.getFront_image()) && !"null".equals(exchange.getFront_image()) && exchange.getFront_image() != null) {
                                file = "https://www.tractorapp.example/" + exchange.getFront_image() + AppUtils.timestampQuery();
                                Picasso.get().load(file).placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(frontImageView,null);
                                frontImageMissing = false;
                                frontImageData = null;
                            } else {
                                frontImageMissing = true;
                            }
                            if (!"".equals(exchange.getBack_image()) && !"null".equals(exchange.getBack_image()) && exchange.getBack_image() != null) {
                                file = "https://www.tractorapp.example/" + exchange.getBack_image() + AppUtils.timestampQuery();
                                Picasso.get().load(file).placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(backImageView,null);
                                backImageMissing = false;
                                backImageData = null;
                            } else {
                                backImageMissing = true;
                            }
                            if (!"".equals(exchange.getLeft_image()) && !"null".equals(exchange.getLeft_image()) && exchange.getLeft_image() != null) {
                                file = "https://www.tractorapp.example/" + exchange.getLeft_image() + AppUtils.timestampQuery();
                                Picasso.get().load(file).placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(leftImageView,null);
                                leftImageMissing = false;
                                leftImageData = null;
                            } else {
                                leftImageMissing = true;
                            }
                            if (!"".equals(exchange.getRight_image()) && !"null".equals(exchange.getRight_image()) && exchange.getRight_image() != null) {
                                file = "https://www.tractorapp.example/" + exchange.getRight_image() + AppUtils.timestampQuery();
                                Picasso.get().load(file).placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(rightImageView,null);
                                rightImageMissing = false;
                                rightImageData = null;
                            } else {
                                rightImageMissing = true;
                            }
                            // These values drive the restores in LoadBrandsTask, LoadModelsTask,
                            // populateAccidentalSpinner and the tyre and year code below, so they
                            // must be set before any of those run.
                            selectedBrandId = exchange.getTractor_make();
                            selectedModelId = exchange.getTractor_model();
                            selectedYear = exchange.getManufacturer_year();
                            selectedTyreCondition = exchange.getTyre_condition();
                            selectedAccidental = exchange.getIs_accidental();
                            runningHoursInput.setText(exchange.getHours() + "");
                            if (!"".equals(exchange.getCustomer_expected_price())) {
                                Double expectedPriceInputVal = Double.valueOf(exchange.getCustomer_expected_price());
                                expectedPriceInput.setText(expectedPriceInputVal * 100 / 100 + "");
                            }
                            // Started only now that selectedBrandId is known; when the exchange is
                            // null, brands are not fetched here.
                            new LoadBrandsTask().execute();

                            // Accidental spinner
                            populateAccidentalSpinner();
                        }

                        // Tyre conditions
                        tyreConditions = exchangeResponse.getTyre_condition();
                        // The tyre placeholder key "0" keeps position 0 as "none", which onClick
                        // rejects.
                        KeyValueModel selectTyre = new KeyValueModel();
                        selectTyre.setKey("0");
                        selectTyre.setValue(context.getString(R.string.select_tyre_condition));
                        tyreConditions.add(0, selectTyre);
                        tyreAdapter = new KeyValueAdapter(context, tyreConditions);
                        tyreSpinner.setAdapter(tyreAdapter);

                        // Set my tractors spinner
                        myTractors = exchangeResponse.getMy_tractor();
                        // Visibility is decided before the placeholder is added, so a user with no
                        // tractors gets an invisible spinner that still holds its space. The
                        // placeholder is added either way, so position 0 stays "none".
                        if(myTractors.size() > 0) {
                            mySpinner.setVisibility(View.VISIBLE);
                            mySpinnerLine.setVisibility(View.VISIBLE);
                        } else {
                            mySpinner.setVisibility(View.INVISIBLE);
                            mySpinnerLine.setVisibility(View.INVISIBLE);
                        }
                        KeyValueModel selectTractor = new KeyValueModel();
                        selectTractor.setKey("0");
                        selectTractor.setValue(context.getString(R.string.select_my_tractor));
                        myTractors.add(0, selectTractor);
                        myTractorAdapter = new KeyValueAdapter(context, myTractors);
                        mySpinner.setAdapter(myTractorAdapter);

                        // Set tyre spinner value
                        int index = 0;
                        // The size is taken after the placeholder was added, so the restore loop
                        // covers every entry.
                        int tyreConditionsSize = tyreConditions.size();
                        for (int i = 0; i < tyreConditionsSize; i++) {
                            if (tyreConditions.get(i).getKey().equals(selectedTyreCondition)) {
                                index = i;
                                break;
                            }
                        }

                        if (selectedTyreCondition != null && (!"".equals(selectedTyreCondition))) {
                            tyreSpinner.setSelection(index);
                        }

                        // Year spinner
                        years = exchangeResponse.getManufacturer_year();
                        KeyValueModel selectYear = new KeyValueModel();
                        selectYear.setKey("0");
                        selectYear.setValue(context.getString(R.string.select_year));
                        years.add(0, selectYear);
                        yearAdapter = new KeyValueAdapter(context, years);
                        yearSpinner.setAdapter(yearAdapter);

                        // Set Year spinner value
                        index = 0;
                        int yearSize = years.size();
                        // A size of 1 means the server sent no years and only the placeholder is
                        // present. The list is then rebuilt from the current year Y down to Y-49,
                        // fifty entries whose key and value are the same year text, with no
                        // placeholder.
                        if (yearSize == 1) {
                            // No years from the server: fill in the last 50 years
                            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                            int year = currentYear;
                            int oldestYear = currentYear - 50;
                            years.clear();
                            while (year > oldestYear) {
                                KeyValueModel yearModel = new KeyValueModel();
                                yearModel.setKey("" + year);
                                yearModel.setValue("" + year);
                                years.add(yearModel);
                                year--;
                            }
                        }
                        for (int i = 0; i < yearSize; i++) {
                            if (years.get(i).getValue().equals(selectedYear)) {
                                index = i;
                                break;
                            }
                        }

                        if (selectedYear != null && (!"".equals(selectedYear))) {
                            yearSpinner.setSelection(index);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        String error = "Error: " + itemList;
                        AppUtils.logMessage();
                    }
                } catch (JSONException jse) {
                    jse.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    String error = "Error: " + jse.getMessage();
                    AppUtils.logMessage();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Posts the form as a "tractor_exchange" object plus "tractor_id". On a status-1 reply it
     * records the update in preferences and closes the dialog.
     */
    final class SaveExchangeTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            loadingController.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String url = "https://www.tractorapp.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-tractor-exchange-save";
            String access_token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester apiRequester = new ApiRequester(context);

            JSONObject request = new JSONObject();
            JSONObject tractorExchange = new JSONObject();
            try {
                // Tractor detail
                tractorExchange.put("tractor_make", brandLocked ? "" : "" + selectedBrandId);
                tractorExchange.put("tractor_model", brandLocked ? "" : "" + selectedModelId);
                tractorExchange.put("manufacturer_year", brandLocked ? "": "" + selectedYear);
                tractorExchange.put("tyre_condition", "" + selectedTyreCondition);
                tractorExchange.put("is_accidental", "" + selectedAccidental);
                tractorExchange.put("customer_expected_price", expectedPriceInput.getText().toString());
                tractorExchange.put("hours", "" + runningHoursInput.getText().toString());

                // RC image
                if (rcImageMissing && rcImageData != null && !rcImageData.isEmpty()) {
                    tractorExchange.put("tractor_rc", rcImageData);
                }

                // Tractor images
                if (frontImageMissing && frontImageData != null && !frontImageData.isEmpty()) {
                    tractorExchange.put("front_image", frontImageData);
                }

                if (backImageMissing && backImageData != null && !backImageData.isEmpty()) {
                    tractorExchange.put("back_image", backImageData);
                }

                if (leftImageMissing && leftImageData != null && !leftImageData.isEmpty()) {
                    tractorExchange.put("left_image", leftImageData);
                }

                if (rightImageMissing && rightImageData != null && !rightImageData.isEmpty()) {
                    tractorExchange.put("right_image", rightImageData);
                }

                request.put("tractor_exchange", tractorExchange);
                request.put("tractor_id", brandLocked  ? selectedTractorId : "");

                AppUtils.logDebug();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // POSTs with the same token lookup as the loaders; the result is handled in
            // onPostExecute.
            ApiResponseModel response = apiRequester.sendRequest(url, access_token, "POST", request);

            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loadingController.dismiss();
            if (response != null) {
                try {
                    Object itemList = new JSONTokener(response.responseMessage).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    String statusCode = String.format(Locale.US, "Response Status: %d", response.statusCode);
                    AppUtils.logMessage();
                    String message = String.format(Locale.US, "Response Message: %s", response.responseMessage);
                    AppUtils.logMessage();
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        // Session token expired
                        // Logout user from app
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (itemList instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response.responseMessage);
                        message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logMessage();
                        AppUtils.logDebug();
                    } else if(itemList instanceof JSONArray) {
                        // The reply array's first object becomes a StatusMessageModel. Status 1 is
                        // success, 0 is a refusal whose server message goes to a snackbar, and any
                        // other value gives the bad-request toast.
                        JSONArray messageArray = new JSONArray(response.responseMessage);
                        JSONObject messageObject = messageArray.getJSONObject(0);
                        JsonHelper jsonHelper = new JsonHelper();
                        StatusMessageModel messageModel = (StatusMessageModel) jsonHelper.fromJson(messageObject.toString(), StatusMessageModel.class);

                        message = "Message: " + messageModel.getMessage();
                        AppUtils.logMessage();

                        if (messageModel.getStatus() == 1) {
                            // The checkout's exchange row shows its tick from this flag.
                            AppUtils.putBooleanPref("is_exchange_updated", true);
                            Toast.makeText(context, messageModel.getMessage(), Toast.LENGTH_SHORT).show();
                            Snackbar.make(drawerLayout, context.getString(R.string.saved_successfully), Snackbar.LENGTH_SHORT).show();
                            // Dismisses only on success, so a refused save keeps the user's
                            // entries for another attempt.
                            dismiss();
                        } else if(messageModel.getStatus() == 0) {
                            message = context.getString(R.string.data_save_error);
                            AppUtils.logMessage();
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            Snackbar.make(drawerLayout, messageModel.getMessage(), Snackbar.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            String error = "Error: " + itemList;
                            AppUtils.logMessage();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        String error = "Error: " + itemList;
                        AppUtils.logMessage();
                    }
                } catch (JSONException jse) {
                    jse.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    String error = "Error: " + jse.getMessage();
                    AppUtils.logMessage();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
