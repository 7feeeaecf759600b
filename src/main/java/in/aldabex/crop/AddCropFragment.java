/*
 * Lets the user pick a crop, a sowing date, an area unit and an area, then posts them as a new
 * crop request. Once the view exists, a background task fetches the crop list and the area units,
 * filling the crops list used by the crop picker dialog and the list behind the area unit spinner.
 * Clicks on the crop layout, the date layout and the save button all go through onClick, which
 * stores the chosen crop id and the formatted date; the spinner listener stores the area unit id.
 * Saving checks those values in order and starts a second task that posts them and, on success,
 * replaces this screen with the crop detail screen. Both tasks share one loading dialog, showing
 * it before the request and dismissing it when the result arrives.
 */
package in.aldabex.crop;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.RecyclerItemClickListener;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.IdValueModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.databinding.AreaBaseBinding;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddCropFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = "b";

    private View rootView;
    private DrawerLayout drawerLayout;
    private TextView toolbarHeading;
    private Context context;

    /**
     * Replaced by the parsed response in CropListTask; its lists become crops and areaUnits.
     */
    CropListModel cropListModel = new CropListModel();
    /**
     * Empty until CropListTask succeeds with status 1, and the crop picker refuses to open while
     * it is empty.
     */
    List<CropListModel.CropItemModel> crops = new ArrayList<>();
    /**
     * After loading, index 0 holds an added hint entry with id 0, so a spinner position is also an
     * index into this list.
     */
    List<IdValueModel> areaUnits = new ArrayList<>();

    private LoadingDialog loadingDialog;
    /**
     * Zero means nothing chosen yet, and the save check rejects it; areaUnitId goes back to 0 when
     * the spinner's hint row is selected.
     */
    int cropId = 0;
    int areaUnitId = 0;
    /**
     * Starting date for the date picker, reset to today each time it opens; month is zero-based,
     * as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    String areaUnitName = "";
    RelativeLayout cropSelectLayout;
    RelativeLayout dateSelectLayout;
    RelativeLayout areaUnitSelectLayout;
    TextView cropSelectTextView;
    TextView cropNameTextView;
    TextView dateTextView;
    TextView areaUnitTextView;
    TextView saveButton;
    ImageView cropImageView;
    RecyclerView cropsRecyclerView;
    Spinner areaUnitSpinner;
    EditText areaEditText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through data binding, but only the root is kept; every widget below is looked
        // up by id from it.
        rootView = ((AreaBaseBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_add_new_crop, container, false)).getRoot();

        // Taken from the host activity, this layout is the anchor for every Snackbar this fragment
        // shows.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // context is already set here because onAttach runs before onCreateView.
        loadingDialog = new LoadingDialog(context);

        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        if (toolbarHeading != null) {
            toolbarHeading.setText(getResources().getString(R.string.add_crop));
        }
        cropSelectLayout = rootView.findViewById(R.id.selectCropLayout);
        dateSelectLayout = rootView.findViewById(R.id.selectDateLayout);
        areaUnitSelectLayout = rootView.findViewById(R.id.selectAreaUnitLayout);
        cropSelectTextView = rootView.findViewById(R.id.selectCropTextView);
        cropNameTextView = rootView.findViewById(R.id.cropNameTextView);
        dateTextView = rootView.findViewById(R.id.selectDataTextView);
        areaUnitTextView = rootView.findViewById(R.id.selectAreaUnitTextView);
        cropImageView = rootView.findViewById(R.id.cropImageView);
        areaUnitSpinner = rootView.findViewById(R.id.areaUnitSpinner);
        areaEditText = rootView.findViewById(R.id.areaEditText);
        saveButton = rootView.findViewById(R.id.saveButton);

        // Only these three views route clicks to onClick; the spinner gets its own listener in
        // onViewCreated.
        cropSelectLayout.setOnClickListener(this);
        dateSelectLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Kept for dialogs, toasts, the loading dialog and the network check.
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the areaUnits field on every selection, so it sees the list that CropListTask
        // assigns later; position 0 is the hint entry and sets the id back to 0.
        areaUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                areaUnitName = areaUnits.get(position).getValue();
                areaUnitId = areaUnits.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Without a network the list is never requested, so crops stays empty and the crop picker
        // only shows a Snackbar.
        if (AppUtils.isNetworkAvailable((Activity) context)) {
            new CropListTask().execute();
        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.selectCropLayout) {

            // The dialog is built anew on each click, with a fresh adapter over the current crops
            // list.
            if (crops.size() > 0) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_crops_list);

                CropAdapter cropAdapter = new CropAdapter(getActivity(), crops);
                cropsRecyclerView = dialog.findViewById(R.id.allCropsRecyclerView);
                // Three crops per row.
                cropsRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                cropsRecyclerView.setAdapter(cropAdapter);
                // The tapped position indexes crops directly, since that same list was given to
                // the adapter.
                cropsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        cropSelectTextView.setVisibility(View.GONE);
                        cropNameTextView.setVisibility(View.VISIBLE);
                        cropImageView.setVisibility(View.VISIBLE);
                        // The stored id is what the save check and CreateCropRequestTask read; the
                        // name and image only update the display.
                        cropId = crops.get(position).getCrop_id();
                        cropNameTextView.setText(AppUtils.capitalizeWords("" + crops.get(position).getCrop_name()));
                        String imagePath = crops.get(position).getCrop_image_path();
                        // An empty path hides the image; otherwise Picasso shows the default crop
                        // drawable while loading and if loading fails.
                        if (!TextUtils.isEmpty(imagePath)) {
                            Picasso.get().load(imagePath)
                                    .error(AppCompatResources.getDrawable(getActivity(), R.drawable.crop_default))
                                    .placeholder(AppCompatResources.getDrawable(getActivity(), R.drawable.crop_default))
                                    .into(cropImageView, null);

                        } else {
                            cropImageView.setVisibility(View.GONE);
                        }
                        // The dialog closes only after a pick; cancelling it keeps the previous
                        // selection.
                        dialog.dismiss();
                    }
                }));

                dialog.show();
                // The width is set after show(), making the dialog span the screen width.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                Snackbar.make(drawerLayout, context.getString(R.string.no_crop_loaded), Snackbar.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.selectDateLayout) {
            // The picker always starts at today, not at the date picked before.
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Builds dd-MM-yyyy with zero padding and a one-based month:
                            // monthOfYear 0 with dayOfMonth 7 gives "07-01-" followed by the year.
                            // This text is later sent as sowing_date.
                            dateTextView.setText(String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + year);
                            dateTextView.setError(null);
                        }
                    }, year, month, day);
            datePickerDialog.show();
        } else if (viewId == R.id.saveButton) {
            // The checks run in a fixed order (crop, date, unit, area), and only the first missing
            // value is reported.
            boolean valid = true;

            if (cropId == 0) {
                Snackbar.make(drawerLayout, getResources().getString(R.string.select_wheate), Snackbar.LENGTH_SHORT).show();
                valid = false;
            } else if ("".equalsIgnoreCase(dateTextView.getText().toString()) || dateTextView.getText().toString() == null) {
                Snackbar.make(drawerLayout, getResources().getString(R.string.select_date), Snackbar.LENGTH_SHORT).show();
                valid = false;
            } else if (areaUnitId == 0) {
                Snackbar.make(drawerLayout, getResources().getString(R.string.select_area_unit), Snackbar.LENGTH_SHORT).show();
                valid = false;
            } else if ("".equalsIgnoreCase(areaEditText.getText().toString().trim()) || areaEditText.getText().toString().trim() == null) {
                Snackbar.make(drawerLayout, getResources().getString(R.string.select_area), Snackbar.LENGTH_SHORT).show();
                areaEditText.requestFocus();
                valid = false;
            }

            // The request starts only when every check passed and a network is available.
            if (valid) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    new CreateCropRequestTask().execute();
                } else {
                    AppUtils.showNoInternetDialog(getActivity());
                }
            }
        }
    }

    /**
     * The raw AsyncTask runs doInBackground off the main thread and onPreExecute and onPostExecute
     * on it, so only the latter two touch views.
     */
    final class CropListTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            // The endpoint path includes the preferred-language preference, so the crop names come
            // back in that language.
            String apiUrl = "https://www.cropportal.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/crops-list";
            // The stored customer token authorises the request; a 401 reply is handled below as an
            // expired session.
            String encToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();

            AppUtils.logDebug();

            ApiRequester api = new ApiRequester(context);
            // Returns the ApiResponseModel that onPostExecute casts back.
            return api.sendRequest(apiUrl, encToken, "GET", null);

        }

        @Override
        protected void onPostExecute(Object object) {
            ApiResponseModel result = (ApiResponseModel) object;
            super.onPostExecute(result);
            // Dismissed before the result is examined, so the dialog closes whatever the outcome.
            loadingDialog.dismiss();
            if (result != null) {
                try {
                    // Peeks at the first JSON value so that an object body can be told apart from
                    // an array body. A 504 or 401 body is not read, since it may be empty.
                    Object json = (result.statusCode == 504 || result.statusCode == 401) ? null : new JSONTokener(result.responseMessage).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();


                    AppUtils.logDebug();


                    // Branches in order: timeout, expired session, an object body read as a server
                    // error message, and an array body read as the payload.
                    if (result.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        // The error object must have a "message" key; without one, getString
                        // throws and the catch shows the generic error.
                        JSONObject jsonObject = new JSONObject(result.responseMessage);
                        String errorMsg = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, errorMsg, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();

                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(result.responseMessage);
                        // Only the first element is parsed; an empty array throws JSONException
                        // and ends in the generic error toast.
                        JSONObject object1 = jsonArray.getJSONObject(0);

                        JsonHelper<CropListModel.CropItemModel> jsonHelper = new JsonHelper<>();
                        cropListModel = (CropListModel) jsonHelper.fromJson(object1.toString(), CropListModel.class);

                        if (cropListModel != null) {
                            // Status 1 marks success; any other status shows the server's message
                            // and leaves the lists empty.
                            if (cropListModel.getStatus() == 1) {
                                // Reassigning both fields is what the crop picker and the spinner
                                // listener later read.
                                crops = cropListModel.getCrops_data();
                                areaUnits = cropListModel.getArea_unit();
                                // With no units, the fallback text view is shown and the spinner
                                // gets no adapter, so areaUnitId stays 0 and saving stays blocked.
                                if (areaUnits.size() > 0) {
                                    areaUnitTextView.setVisibility(View.GONE);
                                    // first entry with id 0 acts as the spinner's hint
                                    IdValueModel areaUnitForHint = new IdValueModel();
                                    areaUnitForHint.setId(0);
                                    areaUnitForHint.setValue(context.getString(R.string.area_unit));
                                    // Shifts the server units to positions 1..n: server units [A,
                                    // B] become [hint, A, B], and choosing position 2 stores B's
                                    // id.
                                    areaUnits.add(0, areaUnitForHint);
                                    AreaUnitAdapter areaUnitAdapter = new AreaUnitAdapter(context, areaUnits);
                                    areaUnitSpinner.setAdapter(areaUnitAdapter);
                                } else {
                                    areaUnitTextView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(context, "" + cropListModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (result != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }

    final class CreateCropRequestTask extends AsyncTask {

        /**
         * Copied from the views in onPreExecute on the main thread, so the background thread does
         * not read the widgets.
         */
        String sowingDate, area;

        @Override
        protected Object doInBackground(Object[] params) {

            String apiUrl = "https://www.cropportal.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/create-customer-crop-request";
            String encToken = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();

            AppUtils.logDebug();

            ApiRequester api = new ApiRequester(getActivity());

            // area_measurement carries the selected unit id, sowing_date the dd-MM-yyyy text and
            // area the untrimmed text as typed; cropId and areaUnitId are read from the fragment's
            // fields.
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("crop_id", cropId);
                requestJson.put("sowing_date", sowingDate);
                requestJson.put("area_measurement", areaUnitId);
                requestJson.put("area", area);
                AppUtils.logDebug();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return api.sendRequest(apiUrl, encToken, "POST", requestJson);
        }

        @Override
        protected void onPostExecute(Object object) {
            ApiResponseModel result = (ApiResponseModel) object;
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // Stops when the fragment is no longer attached, because the success path below calls
            // getActivity(); the loading dialog has already been dismissed.
            if (getActivity() == null) {
                return;
            }
            if (result != null) {
                try {
                    // A 504 or 401 body is not read, since it may be empty.
                    Object json = (result.statusCode == 504 || result.statusCode == 401) ? null : new JSONTokener(result.responseMessage).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();


                    AppUtils.logDebug();

                    AppUtils.logError();
                    AppUtils.logError();

                    if (result.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(result.responseMessage);
                        String errorMsg = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, errorMsg, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();

                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(result.responseMessage);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        JsonHelper<CropModel.SingleCropModel> jsonHelper = new JsonHelper<>();
                        // The first array element is mapped to a status and a message.
                        StatusMessageModel message = (StatusMessageModel) jsonHelper.fromJson(jsonObject.toString(), StatusMessageModel.class);

                        int status = message.getStatus();
                        String msg = message.getMessage();
                        AppUtils.logError();
                        // The server message is shown whether or not the status is 1.
                        Snackbar.make(drawerLayout, String.valueOf(msg), Snackbar.LENGTH_LONG).show();
                        // On success, the most recent back-stack entry is popped if there is one,
                        // then CropDetailFragment replaces the container and is itself added to
                        // the back stack.
                        if (status == 1) {
                            if ((getActivity()).getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                (getActivity()).getSupportFragmentManager().popBackStack();
                            }

                            (getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.container, new CropDetailFragment()).addToBackStack(CropDetailFragment.class.getName()).commit();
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
            } else if (result != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
            // Snapshots the current date and area text just before doInBackground runs.
            sowingDate = dateTextView.getText().toString();
            area = areaEditText.getText().toString();
        }
    }
}
