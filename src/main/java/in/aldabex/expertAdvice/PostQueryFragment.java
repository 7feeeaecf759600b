/*
 * A screen where the user writes a question, can attach a photo from the camera or the gallery,
 * and posts it as JSON to a backend endpoint. Tapping the image checks for a camera and for
 * permissions, then opens a dialog whose radio choice starts the camera (request 1001) or a picker
 * (request 1002). onActivityResult turns the returned picture into a Base64 string in imageData
 * and sets hasImage. Submit checks that the detail field is filled and the network is up, then
 * runs SubmitQueryTask. That task shows the loader, sends the request off the main thread, reports
 * the server's message and, on status 1, shows the forum list. context is set in onAttach and must
 * be there before onCreateView builds the loader and permission helper.
 */
package in.aldabex.expertAdvice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.databinding.PostQueryBinding;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PostQueryFragment extends Fragment {


	private static String TAG = "f";


	/**
	 * Assigned in onAttach, which runs before onCreateView, so the loader and PermissionHelper
	 * built there get a non-null context.
	 */
	private Context context;
	private TextView heading;
	private Button submitButton;
	private ImageView imageView;
	private EditText titleEditText, detailEditText;

	private LoadingDialog loader;
	DrawerLayout drawerLayout;
	PermissionHelper permissionHelper;
	/**
	 * Holds the latest accepted image; a later failed pick clears hasImage but keeps this string,
	 * so the request checks both before sending an image.
	 */
	private String imageData = "";
	private String queryTitle = "";
	private boolean hasImage = false;



	/**
	 * Only the first radio selection matters: it starts the matching intent and then dismisses the
	 * dialog. clearCheck runs before the listener is attached, so it leaves nothing selected and
	 * fires no launch.
	 */
	private void showImageSourceDialog() {
		androidx.appcompat.app.AlertDialog.Builder builder0 = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
		View vi = getLayoutInflater().inflate(R.layout.dialogue_camera_option, null);
		builder0.setView(vi);
		final AppCompatDialog dialog = builder0.create();
		dialog.show();
		RadioGroup optionsRg = vi.findViewById(R.id.options);
		optionsRg.clearCheck();
		// on change event
		optionsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				group.findViewById(checkedId);
				if (checkedId == R.id.cameraButton) {
					// Ensure that there's a camera activity to handle the intent
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// A null result means no app can take a picture; nothing starts, but the
					// dialog still closes below.
					if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
						startActivityForResult(takePictureIntent, 1001);
					}
				} else if (checkedId == R.id.galleryButton) {
					Intent photoPickerIntent = new Intent();
					photoPickerIntent.setType("image/*");
					photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
					// Request code 1002 is the one onActivityResult treats as a gallery pick.
					startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"), 1002);
				}
				dialog.dismiss();
			}
		});

	}

	/**
	 * The text is not trimmed, so a field holding only spaces counts as filled.
	 */
	private boolean isDetailEmpty() {
		if (detailEditText.getText().toString().isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * The title travels in the arguments Bundle under "query_title", which the fragment manager
	 * keeps when it re-creates the fragment; onCreateView reads it back.
	 */
	public static PostQueryFragment newInstance(String queryTitle){
		Bundle args = new Bundle();
		args.putString("query_title",queryTitle);
		PostQueryFragment f = new PostQueryFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
		// The binding object is used only to get the root view; every child view is then looked up
		// by id.
		View rootView = ((PostQueryBinding) DataBindingUtil.inflate(layoutInflater, R.layout.post_your_query, parent, false)).getRoot();
		heading = rootView.findViewById(R.id.toolbarHeading);
		if(heading!=null)
			heading.setText(getString(R.string.postquery_heading));
		// Taken from the host activity and used as the anchor for every Snackbar on this screen.
		drawerLayout = getActivity().findViewById(R.id.drawerLayout);
		loader = new LoadingDialog(context);
		permissionHelper = new PermissionHelper(context);
		submitButton = rootView.findViewById(R.id.submitButton);
		imageView = rootView.findViewById(R.id.mainImageView);
		titleEditText = rootView.findViewById(R.id.titleEditText);
		detailEditText = rootView.findViewById(R.id.detailEditText);
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			// Falls back to an empty title when the key is absent.
			queryTitle = bundle.getString("query_title","");
			titleEditText.setText(""+queryTitle);
		}
		return rootView;
	}

	// handles the picture taken with the camera or picked from the gallery
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or empty results are ignored, so the previous image and hasImage stay as they
		// were.
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK && intent != null) {
			//Select file from gallery
			if (requestCode == 1002) {
				if (intent.getData() != null) {
					Uri uri = intent.getData();
					String path = null;
					try {
						// If this throws, path stays null, so the null branch below shows the same
						// snackbar a second time and returns.
						path = AppUtils.getFilePathFromUri(context, uri);
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
						Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
					}
					if (path == null) {
						Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
						return;
					} else {
						// The extension is taken after the last dot, so a path without a dot gives
						// the whole path here and is rejected. The match ignores case, so "JPG" is
						// accepted.
						String extension = path.substring(path.lastIndexOf(".") + 1);
						if (extension.equalsIgnoreCase("img") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("png")) {
							try {
								// The full-size bitmap from the content resolver is what gets
								// encoded for upload, while the view shows a sampled decode of the
								// file path.
								Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), intent.getData());
								imageData = AppUtils.bitmapToBase64(bitmap);
								imageView.setImageBitmap(AppUtils.decodeSampledBitmap(path));
								hasImage = true;
							} catch (IOException e) {
								hasImage = false;
								e.printStackTrace();
								Toast.makeText(context, context.getString(R.string.image_save_error), Toast.LENGTH_SHORT).show();
								context.getString(R.string.image_save_error);
								AppUtils.logDebug();
							}
						} else {
							hasImage = false;
							Snackbar.make(drawerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
						}
					}
				}
			} else if (requestCode == 1001 && intent.getExtras() != null) {
				// For ACTION_IMAGE_CAPTURE without an output URI, the camera app returns a small
				// bitmap in the "data" extra.
				Bitmap imageBitmap = (Bitmap) intent.getExtras().get("data");
				// The picture is used only if saving it as JPEG succeeds; on failure hasImage is
				// cleared and imageData keeps any older image.
				if (AppUtils.saveBitmapAsJpeg(imageBitmap)) {
					imageData = AppUtils.bitmapToBase64(imageBitmap);
					imageView.setImageBitmap(imageBitmap);
					hasImage = true;
				} else {
					hasImage = false;
					Toast.makeText(context, context.getString(R.string.image_save_error), Toast.LENGTH_SHORT).show();
					context.getString(R.string.image_save_error);
					AppUtils.logDebug();
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 333 is handled, and only the first entry of grantResults is checked
		// before the source dialog opens.
		switch (requestCode) {
			case 333:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					// user granted permissions
					showImageSourceDialog();
				}
				break;
		}
	}

	@Override
	public final void onAttach(Context attachContext) {
		super.onAttach(attachContext);
		context = attachContext;
	}


	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Both checks call isDetailEmpty afresh: an empty field gets an error and focus,
				// otherwise the network is checked before a task starts.
				if (isDetailEmpty()) {
					detailEditText.setError("" + context.getString(R.string.description));
					detailEditText.requestFocus();
				}
				if (!isDetailEmpty()) {
					if (AppUtils.isNetworkAvailable(getActivity())) {
						new SubmitQueryTask().execute();
					} else {
						AppUtils.showNoInternetDialog(getActivity());
					}
				}
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// On a device without a camera the tap does nothing, so the gallery option is not
				// offered either.
				if (AppUtils.hasCamera(context)) {
					if (permissionHelper.hasCameraPermission() && permissionHelper.hasStoragePermission()) {
						showImageSourceDialog();
					} else {
						// After the user answers, the dialog opens only through
						// onRequestPermissionsResult, and only for request code 333.
						permissionHelper.requestCameraPermissions();
					}

				}
			}
		});
	}

	/**
	 * onPreExecute shows the loader, doInBackground builds and sends the request, and
	 * onPostExecute dismisses the loader and reads the reply.
	 */
	final class SubmitQueryTask extends AsyncTask {
		private SubmitQueryTask() {
		}

		/**
		 * The URL is built around the stored "prefer_language" value. The body is {"query_data":
		 * {name, short_description, post_content, image}}, and the detail text fills both
		 * description fields.
		 */
		private ApiResponseModel buildRequest() {
			String url = "https://www.app-backend.example/rest/" + AppUtils.getStringPref("prefer_language")
					+ "/V1/expert-advice/post-query";
			String token = AppUtils.getStrippedToken("customer_token");
			AppUtils.logDebug();
			AppUtils.logDebug();
			JSONObject requestJson = new JSONObject();
			JSONObject queryDataJson = new JSONObject();
			try {
				queryDataJson.put("name", "");
				queryDataJson.put("short_description", detailEditText.getText().toString());
				queryDataJson.put("post_content", detailEditText.getText().toString());
				// The image is sent only when hasImage is true and imageData is neither empty nor
				// "null" in any case. For example, after a failed camera save hasImage is false,
				// so "" is sent even though an older image string remains.
				queryDataJson.put("image", (!"".equalsIgnoreCase(imageData) && !"null".equalsIgnoreCase(imageData) && imageData != null && hasImage) ? imageData : "");
				requestJson.put("query_data", queryDataJson);
				AppUtils.logDebug();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return new ApiRequester(getActivity()).sendRequest(url, token, "POST", requestJson);
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return buildRequest();
		}

		@Override
		protected final void onPostExecute(Object result) {
			ApiResponseModel response = (ApiResponseModel) result;
			super.onPostExecute(response);
			// The loader is dismissed before any branch, so every outcome closes it.
			loader.dismiss();
			if (response != null) {
				try {
					JSONObject jsonObject;
					AppUtils.logDebug();
					AppUtils.logDebug();
					AppUtils.logDebug();
					AppUtils.logMessage();
					AppUtils.logMessage();
					// The 504 and 401 codes are checked before the body is parsed, so their bodies
					// are never read.
					if (response.statusCode == 504) { // Connection time out
						Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
					} else if (response.statusCode == 401) {  // session expired
						AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
					} else {
						// nextValue shows the body's top-level type. An object gives its "message"
						// as snackbar and toast, an array gives its first element as a
						// StatusMessageModel, and anything else gives the bad-request toast.
						Object json = new JSONTokener(response.responseMessage).nextValue();
						if (json instanceof JSONObject) {
							jsonObject = new JSONObject(response.responseMessage);
							// A missing "message" key throws JSONException, which the catch below
							// turns into the bad-request toast.
							String message = jsonObject.getString("message");
							Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();

							AppUtils.logMessage();
							AppUtils.logDebug();
						} else {
							if (json instanceof JSONArray) {
								// An empty array makes getJSONObject(0) throw, which also ends in
								// the catch.
								jsonObject = new JSONArray(response.responseMessage).getJSONObject(0);
								StatusMessageModel messageModel = (StatusMessageModel) new JsonHelper<StatusMessageModel>().fromJson(jsonObject.toString(), StatusMessageModel.class);
								int status = messageModel.getStatus();
								String message = messageModel.getMessage();
								AppUtils.logMessage();
								Snackbar.make(drawerLayout, String.valueOf(message), Snackbar.LENGTH_LONG).show();
								// Only status 1 navigates, and only while the fragment is still
								// attached, because getActivity is null after detaching.
								if (status == 1 && getActivity() != null) {

									// Pops the top back-stack entry first, then replaces the
									// container with ForumListFragment and records that step on
									// the back stack.
									if(getActivity().getSupportFragmentManager().getBackStackEntryCount()>0) {
										getActivity().getSupportFragmentManager().popBackStack();
									}

									getActivity().getSupportFragmentManager().beginTransaction()
											.replace(R.id.container, new ForumListFragment())
											.addToBackStack(ForumListFragment.class.getName())
											.commit();

								}
							} else {
								Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
								AppUtils.logMessage();

							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
					AppUtils.logMessage();
				}
			} else if(response != null){
				throw new RuntimeException(getResources().getString(R.string.throw_exception));
			} else {
				// A null response from the requester only shows the bad-request toast.
				Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected final void onPreExecute() {
			loader.show();
		}
	}


}
