/*
 * Collects photos for a free tractor valuation and posts them, with the answers passed in from the
 * previous screen, to a server. Tapping one of five image views stores a slot number in imageSlot,
 * checks permissions and offers camera or gallery. onActivityResult then reads the bitmap and
 * files it under that slot. The slot 0 image is stored as Base64 at once. Slots 1 to 4 are first
 * checked by the host HomeActivity's classifyTractor and kept only if it reports them valid.
 * Saving needs the slot 0 image and at least two of the other four, then runs SaveEvaluationTask,
 * which shows a success dialog or an error.
 */
package in.aldabex.evaluation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.databinding.CardBindingBase;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.HomeActivity;
import in.aldabex.home.HomeFragment;
import in.aldabex.util.ApiRequester;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the click listener for the save, skip and five image views, and onClick dispatches on
 * the view id.
 */
public class FreeEvaluationFragment2 extends Fragment implements View.OnClickListener {

    /**
     * The four side views; their encoded images live in frontImage to rightImage, and their
     * containers switch to an error outline when classification rejects an image.
     */
    ImageView frontImageView, backImageView, leftImageView, rightImageView;

    private ImageView rcImageView;

    private View rootView;
    LoadingDialog loadingDialog;

    /**
     * Base64 image strings: null until picked, and set to "" after a rejected classification.
     * TextUtils.isEmpty treats both as missing, and sendEvaluation sends "" for null.
     */
    String frontImage, backImage, leftImage, rightImage, rcImage;
    private TextView saveButton, skipButton, tractorValueLabel;
    private TextView toolbarHeadingView, priceTextView;
    private static final String TAG = "b";

    private PermissionHelper permissionHelper;
    DrawerLayout drawerLayout;

    /**
     * Set in onAttach; used for toasts in the classification callbacks and in onPostExecute, which
     * run after the picker or the request returns.
     */
    Context context;
    /**
     * Picker target: 0 rc, 1 front, 2 back, 3 left, 4 right. Set in onClick and read again when
     * the result arrives and when a classification callback fires, so each callback files its
     * image under whatever slot is current at that moment.
     */
    int imageSlot;

    View frontImageContainer, rightImageContainer, leftImageContainer, backImageContainer;

    /**
     * Evaluation answers from the arguments bundle. They start as "" so every key in the request
     * body always has a string value.
     */
    String brandId = "";
    String modelId = "";
    String year = "";
    String hours = "";
    String tyreCondition = "";
    String accidental = "";

    /**
     * Both camera and storage permission must be held. Otherwise only a request is made, and the
     * dialog appears later through onRequestPermissionsResult, and only if the result carries code
     * 333 with the first entry granted.
     */
    private void checkPermissionsThenShowOptions() {
        if (!permissionHelper.hasCameraPermission() || !permissionHelper.hasStoragePermission()) {
            permissionHelper.requestCameraPermissions();
        } else {
            showImageSourceDialog();
        }
    }

    /**
     * The choice launches an activity for a result with code 1001 for the camera or 1002 for the
     * gallery, the two codes onActivityResult branches on.
     */
    private void showImageSourceDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dialogue_camera_option, null);
        builder.setView(dialogView);
        final AppCompatDialog dialog = builder.create();
        dialog.show();
        // Clearing any checked option means the first tap always counts as a change and reaches
        // the listener below.
        RadioGroup radioGroup = dialogView.findViewById(R.id.options);

        // Clear previous selection
        radioGroup.clearCheck();

        radioGroup.setOnCheckedChangeListener((radioGroup1, radioId) -> {
            radioGroup1.findViewById(radioId);
            if (radioId == R.id.cameraButton) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera intent starts only when some installed activity can handle it.
                // Otherwise the dialog just closes and nothing starts.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, 1001);
                }
            } else if (radioId == R.id.galleryButton) {
                Intent returnFromGalleryIntent = new Intent();
                returnFromGalleryIntent.setType("image/*");
                returnFromGalleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(returnFromGalleryIntent, "Select File"), 1002);
            }
            // Runs for either choice, so the dialog closes as soon as an option is checked.
            dialog.dismiss();
        });
    }


    /**
     * The bundle should carry the six string keys that onCreateView reads; any missing key becomes
     * "".
     */
    public static FreeEvaluationFragment2 newInstance(Bundle bundle) {
        FreeEvaluationFragment2 fragment = new FreeEvaluationFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through data binding, but only the root is kept, and every child view is then
        // found by id.
        rootView = ((CardBindingBase) DataBindingUtil.inflate(inflater, R.layout.fragment_free_evaluation_value, container, false)).getRoot();

        toolbarHeadingView = rootView.findViewById(R.id.toolbarHeading);
        saveButton = rootView.findViewById(R.id.saveButton);
        tractorValueLabel = rootView.findViewById(R.id.tractorValueLabel);
        saveButton.setOnClickListener(this);

        toolbarHeadingView.setText(R.string.free_evaluation);
        loadingDialog = new LoadingDialog(getActivity());
        permissionHelper = new PermissionHelper(getActivity());
        // Found in the host activity rather than this layout; every Snackbar in this class is
        // anchored to it.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        frontImageContainer = rootView.findViewById(R.id.frontImageContainer);
        rightImageContainer = rootView.findViewById(R.id.rightImageContainer);
        leftImageContainer = rootView.findViewById(R.id.leftImageContainer);
        backImageContainer = rootView.findViewById(R.id.backImageContainer);

        rcImageView = rootView.findViewById(R.id.rcImageView);
        rcImageView.setOnClickListener(this);
        frontImageView = rootView.findViewById(R.id.frontImageView);
        frontImageView.setOnClickListener(this);
        backImageView = rootView.findViewById(R.id.backImageView);
        backImageView.setOnClickListener(this);
        leftImageView = rootView.findViewById(R.id.leftImageView);
        leftImageView.setOnClickListener(this);
        rightImageView = rootView.findViewById(R.id.rightImageView);
        rightImageView.setOnClickListener(this);
        priceTextView = rootView.findViewById(R.id.freeevaluationTractor_tv_price);
        skipButton = rootView.findViewById(R.id.tractorValueskip);
        skipButton.setOnClickListener(this);
        // Nothing else in this class writes to the price field after this reset.
        priceTextView.setText("");

        // Receive bundle data
        Bundle arguments = this.getArguments();
        // With no arguments at all, the six answers stay "" and are sent that way.
        if (arguments != null) {
            brandId = arguments.getString("brandId", "");
            modelId = arguments.getString("modelId", "");
            year = arguments.getString("year", "");
            hours = arguments.getString("hours", "");
            tyreCondition = arguments.getString("tyreCondition", "");
            accidental = arguments.getString("accidental", "");
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnImageIntent) {
        super.onActivityResult(requestCode, resultCode, returnImageIntent);
        // A cancelled picker or a null intent falls through with no change to any slot.
        if (resultCode == Activity.RESULT_OK) {
            if (returnImageIntent != null) {
                Bitmap convertedImage = null;
                // Gallery result: the URI is resolved to a file path only to check its extension,
                // but the bitmap is decoded from the URI itself.
                if (requestCode == 1002 && returnImageIntent != null && returnImageIntent.getData() != null) {
                    Uri uri = returnImageIntent.getData();
                    String filePath = null;
                    try {
                        filePath = AppUtils.getFilePathFromUri(getActivity(), uri);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                    }

                    // Also reached after the URISyntaxException above, since filePath stays null
                    // in that case.
                    if (filePath == null) {
                        Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    // When the path has no ".", lastIndexOf returns -1, so the whole path becomes
                    // the "extension" and fails the check below. Example: "/a/b.JPG" yields "JPG",
                    // which is accepted because the comparison ignores case.
                    String extension = filePath.substring(filePath.lastIndexOf(".") + 1);

                    // Only these five extensions pass; for example "webp" or "heic" gets the
                    // invalid-format snackbar and nothing is stored.
                    if (extension.equalsIgnoreCase("img") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("png")) {
                        try {
                            // A decode failure throws IOException, which the handler below turns
                            // into the invalid-format snackbar.
                            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), returnImageIntent.getData());
                            // The slot 0 image skips classification and is shown and encoded right
                            // away.
                            if (imageSlot == 0) {
                                rcImageView.setImageBitmap(bitmap);
                                rcImage = AppUtils.bitmapToBase64Medium(bitmap);
                            } else {
                                // The loading dialog stays up until classifyTractor calls back,
                                // and both callbacks dismiss it. Casting getActivity requires the
                                // host to be a HomeActivity.
                                loadingDialog.show();
                                Toast.makeText(context, context.getResources().getString(R.string.validating_upload_image), Toast.LENGTH_SHORT).show();
                                ((HomeActivity) getActivity()).classifyTractor(bitmap, new HomeActivity.ImagePickerCallback() {
                                    @Override
                                    public void onValid() {
                                        loadingDialog.dismiss();
                                        Toast.makeText(context, context.getResources().getString(R.string.valid_tractor_upload_verify), Toast.LENGTH_SHORT).show();
                                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.valid_tractor_upload_verify), Snackbar.LENGTH_LONG).show();
                                        // imageSlot is read when the callback fires, not when the
                                        // image was picked.
                                        if (imageSlot == 1) {
                                            frontImageView.setImageBitmap(bitmap);
                                            frontImage = AppUtils.bitmapToBase64Medium(bitmap);
                                        } else if (imageSlot == 2) {
                                            backImageView.setImageBitmap(bitmap);
                                            backImage = AppUtils.bitmapToBase64Medium(bitmap);
                                        } else if (imageSlot == 3) {
                                            leftImageView.setImageBitmap(bitmap);
                                            leftImage = AppUtils.bitmapToBase64Medium(bitmap);
                                        } else if (imageSlot == 4) {
                                            rightImageView.setImageBitmap(bitmap);
                                            rightImage = AppUtils.bitmapToBase64Medium(bitmap);
                                        }
                                    }

                                    @Override
                                    public void onInvalid(String error) {
                                        loadingDialog.dismiss();
                                        Toast.makeText(context, error == null ? context.getResources().getString(R.string.invalid_tractor_upload_verify) : error, Toast.LENGTH_SHORT).show();
                                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.invalid_tractor_upload_verify), Snackbar.LENGTH_LONG).show();
                                        // A rejected image is never shown. Its container gets the
                                        // error outline, and its string becomes "", so it does not
                                        // count toward the two needed on save.
                                        if (imageSlot == 1) {
                                            frontImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                            frontImage = "";
                                        } else if (imageSlot == 2) {
                                            backImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                            backImage = "";
                                        } else if (imageSlot == 3) {
                                            leftImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                            leftImage = "";
                                        } else if (imageSlot == 4) {
                                            rightImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                            rightImage = "";
                                        }
                                    }
                                });
                            }
                            // Both gallery branches end here, so the camera branch below never
                            // runs for a gallery result.
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    // Camera result: ACTION_IMAGE_CAPTURE started without an output URI returns a
                    // small bitmap in the "data" extra, and that thumbnail is what gets encoded.
                    if (requestCode == 1001 && returnImageIntent.getExtras() != null) {
                        convertedImage = (Bitmap) returnImageIntent.getExtras().get("data");

                        // Same split as the gallery path: slot 0 is stored at once, and slots 1 to
                        // 4 wait for classification.
                        if (imageSlot == 0) {
                            rcImageView.setImageBitmap(convertedImage);
                            rcImage = AppUtils.bitmapToBase64Medium(convertedImage);
                        } else {
                            loadingDialog.show();
                            Toast.makeText(context, context.getResources().getString(R.string.validating_upload_image), Toast.LENGTH_SHORT).show();
                            // Copied to a final local so the anonymous callback can capture it.
                            final Bitmap bitmap = convertedImage;
                            ((HomeActivity) getActivity()).classifyTractor(convertedImage, new HomeActivity.ImagePickerCallback() {
                                @Override
                                public void onValid() {
                                    loadingDialog.dismiss();
                                    Toast.makeText(context, context.getResources().getString(R.string.valid_tractor_upload_verify), Toast.LENGTH_SHORT).show();
                                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.valid_tractor_upload_verify), Snackbar.LENGTH_LONG).show();
                                    if (imageSlot == 1) {
                                        frontImageView.setImageBitmap(bitmap);
                                        frontImage = AppUtils.bitmapToBase64Medium(bitmap);
                                    } else if (imageSlot == 2) {
                                        backImageView.setImageBitmap(bitmap);
                                        backImage = AppUtils.bitmapToBase64Medium(bitmap);
                                    } else if (imageSlot == 3) {
                                        leftImageView.setImageBitmap(bitmap);
                                        leftImage = AppUtils.bitmapToBase64Medium(bitmap);
                                    } else if (imageSlot == 4) {
                                        rightImageView.setImageBitmap(bitmap);
                                        rightImage = AppUtils.bitmapToBase64Medium(bitmap);
                                    }
                                }

                                @Override
                                public void onInvalid(String error) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(context, error == null ? context.getResources().getString(R.string.invalid_tractor_upload_verify) : error, Toast.LENGTH_SHORT).show();
                                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.invalid_tractor_upload_verify), Snackbar.LENGTH_LONG).show();
                                    // Same rejection handling as the gallery callback: error
                                    // outline, and "" in place of the image.
                                    if (imageSlot == 1) {
                                        frontImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                        frontImage = "";
                                    } else if (imageSlot == 2) {
                                        backImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                        backImage = "";
                                    } else if (imageSlot == 3) {
                                        leftImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                        leftImage = "";
                                    } else if (imageSlot == 4) {
                                        rightImageContainer.setBackgroundResource(R.drawable.dash_rectangle_error);
                                        rightImage = "";
                                    }
                                }
                            });
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked. A denial, or any other code, leaves the picker closed
        // until the user taps again.
        if (requestCode == 333) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog();
            }
        }
    }

    /**
     * Raw AsyncTask: onPreExecute shows the loader on the UI thread, doInBackground sends the
     * request off it, and onPostExecute reads the ApiResponseModel back on the UI thread.
     */
    class SaveEvaluationTask extends AsyncTask {

        protected void onPreExecute() {
            loadingDialog.show();
        }

        private ApiResponseModel sendEvaluation() {

            // The endpoint path includes the language stored in the "prefer_language" preference.
            String evaluationSaveURL = "https://api.farm-portal.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-free-evaluation-save";
            String customerToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            // The body has the shape {"free_evaluation": {brand, model, year_of_purchase,
            // tyre_conditions, accidental, hours, five image strings}}.
            JSONObject requestJson = new JSONObject();
            JSONObject params = new JSONObject();

            try {
                params.put("brand", brandId);
                params.put("model", modelId);
                params.put("year_of_purchase", year);
                params.put("tyre_conditions", tyreCondition);
                params.put("accidental", accidental);
                params.put("hours", hours);
                // Any null image is sent as "", so the server always gets all five keys.
                params.put("rc_image", rcImage == null ? "" : rcImage);
                params.put("front_image", frontImage == null ? "" : frontImage);
                params.put("back_image", backImage == null ? "" : backImage);
                params.put("left_image", leftImage == null ? "" : leftImage);
                params.put("right_image", rightImage == null ? "" : rightImage);

                requestJson.put("free_evaluation", params);
                AppUtils.logDebug();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs on the background thread; its return value becomes onPostExecute's argument.
            return new ApiRequester(getActivity()).sendRequest(evaluationSaveURL, customerToken, "POST", requestJson);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return sendEvaluation();
        }

        protected void onPostExecute(Object evaluationResponse) {
            super.onPostExecute(evaluationResponse);
            // The loader is dismissed before any branch, so it closes on every outcome.
            loadingDialog.dismiss();

            if (evaluationResponse != null) {
                ApiResponseModel apiResponse = (ApiResponseModel) evaluationResponse;
                try {
                    // Reads only the first JSON value to tell an object from an array. This parse
                    // runs before the status checks, so a body that is not JSON ends in the
                    // JSONException handler whatever the status code.
                    Object jsonErrorObject = new JSONTokener(apiResponse.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logError();
                    AppUtils.logError();

                    // A timeout or an expired session stops here, and the body is not inspected.
                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        return;
                    }

                    // An object body counts as a plain message response. A missing "message" key
                    // throws JSONException, which shows the bad-request toast.
                    if (jsonErrorObject instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(apiResponse.responseMessage);
                        String requestStatusMessage = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, requestStatusMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(getActivity(), requestStatusMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (jsonErrorObject instanceof JSONArray) {
                        // An array body: its first element is mapped to StatusMessageModel. An
                        // empty array throws JSONException.
                        JSONArray jsonArray = new JSONArray(apiResponse.responseMessage);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<StatusMessageModel> jsonHelper = new JsonHelper<>();
                        StatusMessageModel statusMessageModel = (StatusMessageModel) jsonHelper.fromJson(jsonObject.toString(), StatusMessageModel.class);

                        int status = statusMessageModel.getStatus();
                        String message = statusMessageModel.getMessage();

                        // Status 1 means the request was accepted. Any other value shows the
                        // server's message in a snackbar.
                        if (status == 1) {
                            // Build the confirmation dialog
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Not cancelable, so the user must pick one of the two buttons to
                            // leave.
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.dialog_free_evaluation);

                            TextView requestSubmittedLabel = dialog.findViewById(R.id.requestSubmittedLabel);
                            Button submitbuttonHome = dialog.findViewById(R.id.submitbutton_home);
                            Button submitbuttonEvaluation = dialog.findViewById(R.id.submitbutton_evluation);

                            // Show message
                            requestSubmittedLabel.setText(message);

                            // Go to home fragment
                            submitbuttonHome.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Pops the back stack before adding HomeFragment, which is put
                                    // on the stack under its class name. The pop detaches this
                                    // fragment at once, so the manager is taken before it.
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    // Popping first removes the top back stack entry before
                                    // HomeFragment is added over the container.
                                    fragmentManager.popBackStackImmediate();
                                    fragmentManager.beginTransaction().add(R.id.container, new HomeFragment())
                                            .addToBackStack(HomeFragment.class.getName()).commit();
                                    dialog.dismiss();
                                }
                            });

                            // Go back to a fresh evaluation fragment
                            submitbuttonEvaluation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each pop is guarded by the back stack count, so at most two
                                    // entries are popped before a fresh FreeEvaluationFragment is
                                    // added.
                                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                                        getActivity().getSupportFragmentManager().popBackStack();   // pop the evaluation screens
                                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    FreeEvaluationFragment fragment = new FreeEvaluationFragment();

                                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment)
                                            .addToBackStack(FreeEvaluationFragment.class.getName()).commit();
                                    dialog.dismiss();
                                }
                            });

                            // Display the dialog
                            dialog.show();

                            // Set the dialog to extend the full width
                            Window window = dialog.getWindow();
                            // The dialog is widened to full width while its height still wraps its
                            // content.
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        } else {
                            // String.valueOf shows a null message as the text "null" instead of
                            // throwing.
                            Snackbar.make(drawerLayout, String.valueOf(message), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        // A body that is valid JSON but neither an object nor an array, such as a
                        // bare string or number, lands here.
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                } catch (Exception e) {
                    // Any other failure here, such as a ClassCastException or a null view, is only
                    // printed, and the user sees nothing after the loader closes.
                    e.printStackTrace();
                }
            } else if (evaluationResponse != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                // A null response from the requester shows the generic bad-request toast.
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in the field because the callbacks and onPostExecute run later and use it for
        // toasts and resources.
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                // Example: rc plus front and left gives count 2 and the task starts. rc plus only
                // front gives count 1 and the two-image message. With no rc, only the rc message
                // shows, whatever else is set.
                boolean canSubmit = true;
                if (TextUtils.isEmpty(rcImage)) {
                    canSubmit = false;
                    Snackbar.make(drawerLayout, getResources().getString(R.string.Eva_rc_image), Snackbar.LENGTH_SHORT).show();
                } else {
                    int count = 0;
                    if (!TextUtils.isEmpty(frontImage)) count++;
                    if (!TextUtils.isEmpty(backImage)) count++;
                    if (!TextUtils.isEmpty(leftImage)) count++;
                    if (!TextUtils.isEmpty(rightImage)) count++;
                    if (count < 2) {
                        canSubmit = false;
                        Snackbar.make(drawerLayout, getResources().getString(R.string.Eva_two_image), Snackbar.LENGTH_SHORT).show();
                    }
                }

                if (canSubmit) {
                    // The network is checked before the task starts, so offline taps never show
                    // the loader.
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        new SaveEvaluationTask().execute();
                    } else {
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.internet_connection), Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rcImageView:
                // The slot is set before the permission check, so a dialog shown later after a
                // permission grant still targets this view.
                imageSlot = 0;
                checkPermissionsThenShowOptions();
                break;
            case R.id.frontImageView:
                imageSlot = 1;
                checkPermissionsThenShowOptions();
                break;
            case R.id.backImageView:
                imageSlot = 2;
                checkPermissionsThenShowOptions();
                break;
            case R.id.leftImageView:
                imageSlot = 3;
                checkPermissionsThenShowOptions();
                break;
            case R.id.rightImageView:
                imageSlot = 4;
                checkPermissionsThenShowOptions();
                break;
            case R.id.tractorValueskip:
                // Same navigation as the success dialog's home button: pop once, then add
                // HomeFragment under its class name.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStackImmediate();
                fragmentManager.beginTransaction().add(R.id.container, new HomeFragment())
                        .addToBackStack(HomeFragment.class.getName()).commit();
                break;
        }
    }
}
