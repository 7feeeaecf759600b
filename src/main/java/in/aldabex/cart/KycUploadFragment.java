/*
 * Runs the KYC step before checkout: it collects a 12-character ID number and a photo of the card,
 * checks the photo against an external validation service, and saves both to the shop's REST API.
 * onViewCreated binds the views and, when customerToken is not blank, starts KycRequestTask, which
 * fills and locks the number field and loads the stored image if the server already has a record.
 * Picking an image (camera request 1001, gallery request 1002) stores it base64-encoded in
 * imageBase64 and starts AadharUploadTask, which either matches the typed number against the image
 * or reads the number from it. The proceed button runs validateAadhar and then KycSaveTask, which
 * posts the field text and imageBase64 and, on status 1, moves on to CartCheckoutFragment. All
 * three tasks share the progress dialog, drawerLayout and the views bound in onViewCreated, so
 * none of them can run before that method.
 */
package in.aldabex.cart;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.databinding.KycBindingBase;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.ImageUploader;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class KycUploadFragment extends Fragment {
    private static String logTag = "i";
    /**
     * Set in onAttach, before any view callback, and used by the tasks for strings, colors,
     * drawables and toasts.
     */
    private Context context;
    /**
     * Looked up in the host activity rather than this fragment's layout and used as the anchor
     * view for every snackbar shown here.
     */
    DrawerLayout drawerLayout;
    LoadingDialog progressHelper;
    PermissionHelper permissionHelper;
    EditText aadharField;
    ImageView photoView;
    private TextView toolbarHeading, proceedButton, kycValidationText;
    private ImageView kycValidationImage;
    /**
     * imageBase64 holds the last picked image, and an empty string means none; it is reset to ""
     * whenever validation fails or the upload cannot connect, so KycSaveTask then sends an empty
     * image. customerToken comes from the arguments or the stored preference, and
     * savedAadharNumber is the number loaded from the server record.
     */
    private String imageBase64 = "", customerToken = "", lastAadharNumber = "", savedAadharNumber = "";
    /**
     * Filled by KycRequestTask from element 0 of the server's array response; stays null when the
     * server answers with an object or an error.
     */
    private KYCResponseModel kycResponse;

    private boolean isAadharEmpty() {
        return aadharField.getText().toString().isEmpty();
    }

    /**
     * Only the length is checked, not the characters, so any 12-character text passes, while
     * "1234" or a 13-character entry fails.
     */
    private boolean isAadharLengthInvalid() {
        return aadharField.getText().toString().length() != 12;
    }

    /**
     * Shows an error and moves focus to the field on failure and returns false; an empty field
     * gets missing_information, and a non-empty field whose length isn't 12 gets invalid_aadhar.
     * For example, "12345" yields invalid_aadhar and false, while "123456789012" sets no error and
     * returns true.
     */
    private Boolean validateAadhar() {
        boolean flag = true;
        String aadharErrorMessage = context.getString(R.string.missing_information);
        if (isAadharEmpty()) {
            aadharField.setError(aadharErrorMessage);
            aadharField.requestFocus();
        } else if (isAadharLengthInvalid()) {
            aadharField.setError(context.getString(R.string.invalid_aadhar));
            aadharField.requestFocus();
        }

        // Both checks read the field again, so the result matches the branch above that set the
        // error.
        if (isAadharEmpty() || isAadharLengthInvalid()) flag = false;
        if (flag) return true;
        return false;
    }

    /**
     * Writes the bitmap as a full-quality PNG to a fixed file in the app's private "imageDir".
     * Each call overwrites the previous image. On a write error a toast is shown on the main
     * thread, since this runs in a background task, but the path is still returned, so callers
     * must check that the file exists.
     */
    private String saveBitmapToFile(Bitmap croppedImage) {
        ContextWrapper cw = new ContextWrapper(getActivity());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File myPath = new File(directory, "aadhar.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            // For PNG the quality argument is ignored, since the format is lossless.
            croppedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.image_save_error), Toast.LENGTH_SHORT).show();
                }
            });
        }

        return myPath.getAbsolutePath();
    }

    /**
     * When either the camera or the storage permission is missing, it only requests permissions
     * and returns, so the user has to tap the photo again after granting them. Otherwise it shows
     * a dialog whose radio choice starts the camera with request code 1001 or a gallery chooser
     * with 1002, and both results arrive in onActivityResult.
     */
    private void showImageSourceDialog() {
        if (!permissionHelper.hasCameraPermission() || !permissionHelper.hasStoragePermission()) {
            permissionHelper.requestCameraPermissions();
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialogue_camera_option, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        RadioGroup radioGroup = view.findViewById(R.id.options);
        // Starting with no option checked means the first tap on either option counts as a change
        // and fires the listener.
        radioGroup.clearCheck();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.findViewById(checkedId);
                switch (checkedId) {
                    case R.id.cameraButton:
                        Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera is started only when some activity can handle image capture;
                        // otherwise the dialog just closes and nothing happens.
                        if (intentPicture.resolveActivity(getActivity().getPackageManager()) != null)
                            startActivityForResult(intentPicture, 1001);
                        break;
                    case R.id.galleryButton:
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select File"), 1002);
                        break;
                }
                // Runs for either choice, so the dialog closes as soon as an option is picked.
                dialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KycBindingBase binding = (KycBindingBase) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_kyc_upload, container, false);
        View root = binding.getRoot();
        toolbarHeading = root.findViewById(R.id.toolbarHeading);
        if (toolbarHeading != null) {
            toolbarHeading.setText(getString(R.string.kyc));
        }
        Bundle bundle = getArguments();
        customerToken = (bundle != null) ? bundle.getString("customer_token") :
                AppUtils.getStringPref("customer_token");
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1002) {
                String mediaFilePath;
                if (data.getData() != null) {
                    Uri mediaPath = data.getData();
                    mediaFilePath = null;
                    try {
                        // If the URI can't be turned into a path, the exception leaves
                        // mediaFilePath null, so the null check below ends the handling.
                        mediaFilePath = AppUtils.getFilePathFromUri(context, mediaPath);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                    }
                    if (mediaFilePath == null) {
                        Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    // The extension is taken after the last dot and compared ignoring case, so
                    // "JPG" is accepted. A path with no dot yields the whole path, which fails the
                    // check.
                    String ext = mediaFilePath.substring(mediaFilePath.lastIndexOf(".") + 1);
                    if (ext.equalsIgnoreCase("img") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")) {
                        Bitmap bitmap = null;
                        try {
                            // The bitmap sent for upload and base64 encoding is read from the
                            // content URI, while the preview is decoded separately from the
                            // resolved file path.
                            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                            imageBase64 = AppUtils.bitmapToBase64(bitmap);
                            photoView.setImageBitmap(AppUtils.decodeSampledBitmap(mediaFilePath));
                            new AadharUploadTask(bitmap).execute();
                            hasImage = true;
                        } catch (IOException ioe) {
                            hasImage = false;
                            ioe.printStackTrace();
                            Toast.makeText(context, context.getString(R.string.image_save_error), Toast.LENGTH_SHORT).show();
                            String aadharImageErrorMessage = context.getString(R.string.image_save_error);
                            AppUtils.logDebug();
                        }
                    } else {
                        hasImage = false;
                        Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 1001) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // Without an output URI in the capture intent, the camera app returns a small
                    // bitmap under the "data" extra, and that bitmap is what gets encoded and
                    // uploaded here.
                    Bitmap photo = (Bitmap) extras.get("data");
                    // The photo is used only if saveBitmapAsJpeg reports success; otherwise the
                    // preview and imageBase64 are left unchanged and the error toast is shown.
                    if (AppUtils.saveBitmapAsJpeg(photo)) {
                        imageBase64 = AppUtils.bitmapToBase64(photo);
                        photoView.setImageBitmap(photo);
                        new AadharUploadTask(photo).execute();
                        hasImage = true;
                    } else {
                        hasImage = false;
                        Toast.makeText(context, context.getString(R.string.image_save_error), Toast.LENGTH_SHORT).show();
                        String aadharImageErrorMessage = context.getString(R.string.image_save_error);
                        AppUtils.logDebug();
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that onViewCreated and the tasks, which run later, can reach resources without
        // calling requireContext.
        this.context = context;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        progressHelper = new LoadingDialog(context);
        permissionHelper = new PermissionHelper(context);
        proceedButton = view.findViewById(R.id.proceedButton);
        photoView = view.findViewById(R.id.mainImageView);
        aadharField = view.findViewById(R.id.aadharCardEditText);
        kycValidationImage = view.findViewById(R.id.kycValidationImageView);
        kycValidationText = view.findViewById(R.id.kycValidationTextView);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An image isn't required to save: if none was picked or validation cleared it,
                // KycSaveTask sends an empty image string.
                if (validateAadhar()) {
                    new KycSaveTask().execute();
                } else {
                    AppUtils.logInfo();
                }
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source dialog is offered only on devices with a camera, so on a device
                // without one, tapping the photo does nothing and the gallery can't be reached
                // either.
                if (AppUtils.hasCamera(context)) {
                    showImageSourceDialog();
                }
            }
        });
        // A token made only of spaces counts as missing, so no request is sent and
        // missing_parameters is shown instead.
        if (!customerToken.trim().isEmpty())
            new KycRequestTask().execute();
        else
            Snackbar.make(drawerLayout, getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Fetches the customer's stored KYC record with a GET request. The URL path includes the
     * "prefer_language" preference, and the progress dialog stays up from onPreExecute until
     * onPostExecute.
     */
    final class KycRequestTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            progressHelper.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String URL = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-checkout-kyc-request";
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            ApiRequester requester = new ApiRequester(context);
            // The result is an ApiResponseModel, which onPostExecute casts back without checking
            // its type.
            return requester.sendRequest(URL, token, "GET", null);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressHelper.dismiss();

            if (result != null) {
                try {
                    ApiResponseModel response = (ApiResponseModel) result;
                    // Check if returned type object or array before parsing it
                    Object json = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logInfo();
                    AppUtils.logInfo();
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response.responseMessage);
                        // If the object has no "message" key this throws, and the catch shows
                        // bad_request_error.
                        String error = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, error, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                        AppUtils.logInfo();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(response.responseMessage);
                        // Only the first element is read; an empty array throws and ends in the
                        // catch.
                        JSONObject json_data = jsonArray.getJSONObject(0);
                        JsonHelper<StatusMessageModel> helper = new JsonHelper<>();
                        AppUtils.logDebug();
                        kycResponse = JsonHelper.fromJson(json_data.toString(), KYCResponseModel.class);
                        KYCModel kycModel = kycResponse.getKyc();
                        if (kycModel != null)
                        {
                            if(!"".equals(kycModel.getAddress_proof_serial_no().toString()) && kycModel.getAddress_proof_serial_no().toString() !=null) {
                                AppUtils.logDebug();
                                // The number is filled in only when it is neither empty nor the
                                // literal text "null". The field is then disabled, so the stored
                                // number can't be edited and is sent unchanged on save.
                                if (!"".equalsIgnoreCase(kycModel.getAddress_proof_serial_no()) && !"null".equalsIgnoreCase(kycModel.getAddress_proof_serial_no()) &&( kycModel.getAddress_proof_serial_no()!=null) ) {
                                        aadharField.setText(kycModel.getAddress_proof_serial_no());
                                        savedAadharNumber = kycModel.getAddress_proof_serial_no();
                                        aadharField.setEnabled(false);
                                        aadharField.setError(null);
                                  }

                                // The image is loaded with a timestamp query and with both caches
                                // off, so a replaced image on the server shows at once. hasImage
                                // becomes true while imageBase64 stays empty, so saving without a
                                // new pick sends an empty image.
                                if (!"".equalsIgnoreCase(kycModel.getAddress_proof_image_path()) && !"null".equalsIgnoreCase(kycModel.getAddress_proof_image_path()) && (kycModel.getAddress_proof_image_path()!=null)) {
                                    com.squareup.picasso.Picasso.get()
                                            .load("https://www.shop.example/" + kycModel.getAddress_proof_image_path() + AppUtils.timestampQuery())
                                            .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                            .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                            .networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE)
                                            .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE)
                                            .into(photoView, null);
                                    hasImage = true;
                                }
                            }
                        }


                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logInfo();
                    }

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logInfo();
                }
            } else {
                if (result != null)
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Posts the field text and imageBase64 to the save endpoint. The field is read in onPreExecute
     * because it runs on the main thread, while doInBackground must not touch views.
     */
    final class KycSaveTask extends AsyncTask {
        String aadharNumber;

        @Override
        protected void onPreExecute() {
            progressHelper.show();
            aadharNumber = aadharField.getText().toString();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String URL = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-checkout-kyc-save";
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            JSONObject body = new JSONObject();
            JSONObject kyc = new JSONObject();
            try {
                kyc.put("adhar_card_no", aadharNumber);
                // Sends "" when imageBase64 is empty or holds the literal text "null".
                kyc.put("image", !"".equalsIgnoreCase(imageBase64) && !"null".equalsIgnoreCase(imageBase64) && imageBase64!=null ? imageBase64 : "");
                body.put("kyc", kyc);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The request goes out even if building the body threw, in which case it carries
            // whatever was put before the failure.
            ApiRequester requester = new ApiRequester(getActivity());
            return requester.sendRequest(URL, token, "POST", body);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            if (result != null) {
                try {
                    ApiResponseModel response = (ApiResponseModel) result;
                    // Check if returned type object or array before parsing it
                    Object json = new JSONTokener(response.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logInfo();
                    AppUtils.logInfo();
                    if (response.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response.responseMessage);
                        String error = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, error, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                        AppUtils.logInfo();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(response.responseMessage);
                        JSONObject json_data = jsonArray.getJSONObject(0);
                        JsonHelper<StatusMessageModel> helper = new JsonHelper<>();
                        StatusMessageModel statusMessage = JsonHelper.fromJson(json_data.toString(), StatusMessageModel.class);
                        AppUtils.logInfo();
                        if (statusMessage.getStatus() == 1) {
                            AppUtils.logInfo();
                            // Sets the "is_kyc_updated" preference before navigating, so other
                            // screens can see that KYC is done.
                            AppUtils.putBooleanPref("is_kyc_updated", true);
                            Snackbar.make(drawerLayout, context.getString(R.string.saved_successfully), Snackbar.LENGTH_SHORT).show();
                            // Pops the top back stack entry, if there is one, then replaces
                            // R.id.container with a new CartCheckoutFragment recorded under its
                            // class name.
                            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                                getActivity().getSupportFragmentManager().popBackStack();
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, CartCheckoutFragment.newInstance())
                                    .addToBackStack(CartCheckoutFragment.class.getName())
                                    .commit();

                        } else if (statusMessage.getStatus() == 0) {
                            String aadharSaveError = context.getString(R.string.data_save_error);
                            AppUtils.logInfo();
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            Snackbar.make(drawerLayout, statusMessage.getMessage(), Snackbar.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.logInfo();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logInfo();
                    }

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logInfo();
                }
            } else {
                if (result != null)
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
    IMAGE UPLOAD STUFF HERE
     */
    private boolean hasImage = false;

    // Async Task
    final class AadharUploadTask extends AsyncTask {
        /**
         * The bitmap from the camera or gallery; it is written to the private file by
         * saveBitmapToFile before the upload.
         */
        private Bitmap photo;
        /**
         * Read in onPreExecute; exactly 12 characters selects match mode, and anything else is set
         * to null in doInBackground, which onPostExecute reads as number-extraction mode.
         */
        private String enteredAadhar;

        AadharUploadTask(Bitmap photo) {
            this.photo = photo;
        }

        @Override
        protected void onPreExecute() {
            // Shows the progress dialog and a neutral status message. A field that isn't exactly
            // 12 characters long is cleared so the number read from the image can fill it: "1234"
            // becomes "" with fetching_aadhar_message, while "123456789012" keeps its value with
            // validating_aadhar_message.
            progressHelper.show();
            enteredAadhar = aadharField.getText().toString();
            kycValidationImage.setVisibility(View.GONE);
            kycValidationText.setVisibility(View.VISIBLE);
            kycValidationText.setTextColor(context.getResources().getColor(R.color.normalTextColor));
            if (enteredAadhar != null && enteredAadhar.length() == 12) {
                kycValidationText.setText(context.getResources().getString(R.string.validating_aadhar_message));
            } else {
                aadharField.setText("");
                kycValidationText.setText(context.getResources().getString(R.string.fetching_aadhar_message));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // saveBitmapToFile runs on the background thread and posts a toast on failure. When
            // the file is missing, this method returns null, which onPostExecute handles as a
            // connection failure.
            String aadharImage = saveBitmapToFile(photo);
            File file = new File(aadharImage);
            if (file.exists()) {
                String URL;
                // The length rule here matches the one in onPreExecute, so both sides agree on the
                // mode.
                if (enteredAadhar != null && enteredAadhar.length() == 12)
                    URL = "https://api.prakshep.com/Project/" + "cards/adhar_match/";
                else {
                    enteredAadhar = null;
                    URL = "https://api.prakshep.com/Project/" + "cards/adhar_details/";
                }
                AppUtils.logDebug();
                AppUtils.logDebug();
                AppUtils.logDebug();
                // In extraction mode the uploader is given a null number along with the file.
                return ImageUploader.uploadImage(enteredAadhar, file, URL);
            } else
                return null;
        }

        @Override
        protected void onPostExecute(Object response) {
            ApiResponseModel uploadResponse = (ApiResponseModel) response;
            super.onPostExecute(uploadResponse);
            progressHelper.dismiss();

            if (uploadResponse != null && uploadResponse.statusCode != null && uploadResponse.statusCode >= 0) {
                if (uploadResponse.statusCode == 504) {
                    Toast.makeText(context, "" + uploadResponse.responseMessage, Toast.LENGTH_LONG).show();
                    kycValidationImage.setVisibility(View.GONE);
                    kycValidationText.setVisibility(View.GONE);
                    imageBase64 = "";
                    photoView.setImageBitmap(null);
                } else {
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    JsonHelper<AadhaarValidationResponse> helper = new JsonHelper<>();
                    AadhaarValidationResponse validationResponse = null;
                    try {
                        // Any parse failure leaves validationResponse null, which leads to the
                        // failure branch below.
                        validationResponse = JsonHelper.fromJson(uploadResponse.responseMessage, AadhaarValidationResponse.class);
                    } catch (Exception e) {
                        AppUtils.logDebug();
                    }
                    // Only a parsed response with status 200 counts as success; the branch inside
                    // then depends on whether a number was sent.
                    if (validationResponse != null && validationResponse.status == 200) {

                        if (enteredAadhar == null) {
                            String tempAadhaarID = validationResponse.aadhar_number;
                            if (tempAadhaarID != null) {
                                // Spaces are removed and the result is cut to at most 12
                                // characters, so "1234 5678 9012" becomes "123456789012", while a
                                // shorter value is kept as it is. The field is locked even when no
                                // number came back.
                                tempAadhaarID = tempAadhaarID.replaceAll(" ", "");
                                aadharField.setText("" + tempAadhaarID.substring(0, Math.min(12, tempAadhaarID.length())));
                            }
                            aadharField.setEnabled(false);
                            aadharField.setError(null);
                            kycValidationImage.setVisibility(View.VISIBLE);
                            kycValidationImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_submit));
                            kycValidationText.setVisibility(View.VISIBLE);
                            kycValidationText.setTextColor(context.getResources().getColor(R.color.olive_green));
                            kycValidationText.setText(context.getResources().getString(R.string.valid_aadhar_upload_fetch));
                            Toast.makeText(context, context.getResources().getString(R.string.valid_aadhar_upload_fetch), Toast.LENGTH_SHORT).show();
                            Snackbar.make(drawerLayout, context.getResources().getString(R.string.valid_aadhar_upload_fetch), Snackbar.LENGTH_LONG).show();
                        } else if (validationResponse.validation.equalsIgnoreCase("true")) {
                            kycValidationImage.setVisibility(View.VISIBLE);
                            kycValidationImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_submit));
                            kycValidationText.setVisibility(View.VISIBLE);
                            kycValidationText.setTextColor(context.getResources().getColor(R.color.olive_green));
                            kycValidationText.setText(context.getResources().getString(R.string.valid_aadhar_upload_verify));
                            Toast.makeText(context, context.getResources().getString(R.string.valid_aadhar_upload_verify), Toast.LENGTH_SHORT).show();
                            Snackbar.make(drawerLayout, context.getResources().getString(R.string.valid_aadhar_upload_verify), Snackbar.LENGTH_LONG).show();
                            aadharField.setEnabled(false);
                            aadharField.setError(null);
                        } else {
                            // On a mismatch the image is dropped from imageBase64 but the field
                            // stays editable, so the user can correct the number or pick another
                            // image.
                            imageBase64 = "";
                            kycValidationImage.setVisibility(View.VISIBLE);
                            kycValidationImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_error_outline));
                            kycValidationText.setVisibility(View.VISIBLE);
                            kycValidationText.setTextColor(context.getResources().getColor(R.color.red_selected));
                            kycValidationText.setText(context.getResources().getString(R.string.invalid_aadhar_upload_verify));
                            Toast.makeText(context, context.getResources().getString(R.string.invalid_aadhar_upload_verify), Toast.LENGTH_SHORT).show();
                            Snackbar.make(drawerLayout, context.getResources().getString(R.string.invalid_aadhar_upload_verify), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        // Failure with a non-200 status or an unreadable body. The snackbar text
                        // is the response's own message if there is one, otherwise the raw body,
                        // otherwise bad_request_error.
                        imageBase64 = "";
                        kycValidationImage.setVisibility(View.VISIBLE);
                        kycValidationImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_error_outline));
                        kycValidationText.setVisibility(View.VISIBLE);
                        kycValidationText.setTextColor(context.getResources().getColor(R.color.red_selected));

                        if (enteredAadhar != null && enteredAadhar.length() == 12)
                            kycValidationText.setText(context.getResources().getString(R.string.invalid_aadhar_upload_verify));
                        else {
                            // In extraction mode the field is cleared, so no partial number
                            // remains from the failed read.
                            aadharField.setText("");
                            kycValidationText.setText(context.getResources().getString(R.string.invalid_aadhar_upload_fetch));
                        }
                        String additionalMessage = context.getResources().getString(R.string.bad_request_error);
                        if (validationResponse != null && !TextUtils.isEmpty(validationResponse.message))
                            additionalMessage = validationResponse.message;
                        else if (!TextUtils.isEmpty(uploadResponse.responseMessage))
                            additionalMessage = uploadResponse.responseMessage;

                        Snackbar.make(drawerLayout, additionalMessage, Snackbar.LENGTH_LONG).show();
                    }
                }
            } else {
                // Reached when the upload returned nothing usable, including the case where the
                // image file could not be written in doInBackground.
                Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                kycValidationImage.setVisibility(View.GONE);
                kycValidationText.setVisibility(View.GONE);
                imageBase64 = "";
                photoView.setImageBitmap(null);
            }
        }
    }
}
