/*
 * Shows the service dealer for a service request: name, photo, rating, experience, compliments,
 * specialities and a call button. newInstance stores the request id in the arguments, and onAttach
 * keeps the Context. onCreateView binds the views and, when the network is available, starts
 * FetchDealerTask. The task shows a loading dialog, sends a GET for the dealer in the background
 * and fills the views in onPostExecute. The call button dials the mobile number kept from that
 * response once CALL_PHONE is held, either directly or through onRequestPermissionsResult.
 */
package in.aldabex.serviceRequest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

public class ServiceRatingFragment extends Fragment {


    /**
     * Made visible only when the response carries a non-blank mobile number.
     */
    ImageView callButton;
    DrawerLayout drawerLayout;
    /**
     * Set in onAttach and cleared in onDetach; the task checks it for null to tell whether the
     * fragment is still attached.
     */
    Context context;
    private static final String TAG = ServiceRatingFragment.class.getSimpleName();
    private TextView ratingView;
    private TextView complimentsView;
    private TextView servicemanName;
    private TextView experienceView;
    private CircleImageView servicemanImage;
    private LoadingDialog loader;
    private View rootView;
    private String srId = "";
    private RecyclerView dealerInfoRecycler;
    private LinearLayout ratingLayout;
    private LinearLayout experienceLayout;
    private CardView specializationCard;
    /**
     * Filled from sd_mobile in a successful response. Until then it stays empty, which makes
     * callNumber show the undefined-number toast.
     */
    String mobileNumber = "";

    /**
     * Stores the request id under the "sr_id" key, which onCreateView reads back.
     */
    public static ServiceRatingFragment newInstance(String param1) {

        Bundle args = new Bundle();
        args.putString("sr_id", param1);
        ServiceRatingFragment fragment = new ServiceRatingFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_rating_info, container, false);
        // The drawer layout comes from the host activity and serves as the anchor for every
        // snackbar in this fragment.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // onAttach runs before onCreateView, so context already holds the attached Context here.
        loader = new LoadingDialog(context);
        ratingView = rootView.findViewById(R.id.ratingValue);
        servicemanName = rootView.findViewById(R.id.servicemanName);
        experienceView = rootView.findViewById(R.id.experienceValue);
        servicemanImage = rootView.findViewById(R.id.servicemanImage);
        complimentsView = rootView.findViewById(R.id.compliments);
        // Hidden until compliments are present; the load shows it with them.
        complimentsView.setVisibility(View.GONE);
        dealerInfoRecycler = rootView.findViewById(R.id.servicedealarInfo_recyclerview);
        ratingLayout = rootView.findViewById(R.id.fragmentratting_rate);
        experienceLayout = rootView.findViewById(R.id.exp_layout);
        specializationCard = rootView.findViewById(R.id.specializationContainer);
        callButton = rootView.findViewById(R.id.call_button);

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ServiceRatingFragment.this.getCallPermission();

            }
        });

        Bundle bundle = this.getArguments();
        // Without arguments the id falls back to "0", and the request is still sent with it.
        srId = bundle != null ? bundle.getString("sr_id") : "0";

        if (AppUtils.isNetworkAvailable(getActivity())) {
            new FetchDealerTask(srId).execute();
        } else {
            Snackbar.make(drawerLayout, getResources().getString(R.string.internet_connection), Snackbar.LENGTH_SHORT).show();
        }

        return rootView;
    }

    /**
     * Places the call at once if CALL_PHONE is held. Otherwise it requests the permission with
     * code 1001 and leaves the call to onRequestPermissionsResult.
     */
    private void getCallPermission() {
        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && androidx.core.app.ActivityCompat.checkSelfPermission(this.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission is revoked");
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    1001);
            hasPermission = false;

        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
        }

        // This is true only when no permission request was made, which keeps the call from being
        // placed twice.
        if (hasPermission) {
            callNumber(mobileNumber);
        }
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant for code 1001, the pending call goes ahead with the number stored from the
        // response. A denial or an empty result array only shows a toast.
        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Permission granted", Toast.LENGTH_SHORT).show();
                    callNumber(mobileNumber);
                } else {
                    Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Starts ACTION_CALL, which dials directly, when the number is non-empty; an empty number only
     * shows a toast. Callers in this class check CALL_PHONE first.
     */
    @SuppressLint("MissingPermission")
    public final void callNumber(String number) {
        if (!"".equals(number)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        } else {
            Toast.makeText(context, getString(R.string.undefined_tollfree_number), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the context lets a task that finishes after detachment see null and skip
        // touching the views.
        context = null;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Raw AsyncTask: doInBackground returns the ApiResponseModel as an Object and onPostExecute
     * casts it back, so the two must agree on that type.
     */
    final class FetchDealerTask extends AsyncTask {

        private String srId;

        public FetchDealerTask(String srId) {
            this.srId = srId;
        }

        @Override
        protected final void onPreExecute() {
            loader.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The path combines the stored language preference with the request id, and the
            // request carries the customer token as returned by getStrippedToken.
            String url = "https://www.service.example/rest/" + AppUtils.getStringPref("prefer_language")
                    + "/V1/vendor/view-service-dealer/" + srId;
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            return new ApiRequester(context).sendRequest(url, token, "GET", null);
        }

        @Override
        protected final void onPostExecute(Object o) {

            ApiResponseModel apiResponseModel = (ApiResponseModel) o;
            super.onPostExecute(apiResponseModel);

            // The loader is dismissed before the attachment check, so it does not stay on screen
            // after the fragment has gone.
            loader.dismiss();
            if (context == null) {
                return;
            }
            if (apiResponseModel != null) {
                try {
                    // The body is parsed before the status checks. A JSONException here therefore
                    // skips those checks and ends in the catch and the generic bad-request toast.
                    Object json = new JSONTokener(apiResponseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();


                    // A 504 shows a timeout toast and a 401 shows the session-expired snackbar for
                    // customer_token; both return before any view is filled.
                    if (apiResponseModel.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (apiResponseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        return;
                    }

                    // An object body is treated as an error with a "message", which is shown both
                    // as a snackbar and as a toast. getString throws if that key is missing, which
                    // leads to the generic toast.
                    if (json instanceof JSONObject) {
                        String message = new JSONObject(apiResponseModel.responseMessage).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        // An array body holds the dealer in its first element; an empty array
                        // throws JSONException here and ends in the generic toast.
                        JSONObject jsonObject = new JSONArray(apiResponseModel.responseMessage).getJSONObject(0);

                        int status = jsonObject.optInt("status");

                        jsonObject.optString("message");
                        ArrayList<SpecialityModel> list = new ArrayList<>();
                        // Any status other than 1, including a missing status that optInt reads as
                        // 0, fills no view.
                        if (status == 1) {
                            String sdName = jsonObject.optString("sd_name");
                            String sdImage = jsonObject.optString("sd_image");
                            String rattings = jsonObject.optString("rating");
                            int experince = jsonObject.optInt("duration_yr");
                            int month = jsonObject.optInt("duration_month");
                            String compliment = jsonObject.optString("compliment");
                            // The fallback keeps mobileNumber non-null. A value made only of
                            // spaces is still stored, but it does not make the call button
                            // visible.
                            mobileNumber = jsonObject.optString("sd_mobile", "");
                            if (mobileNumber.trim().length() > 0) {
                                callButton.setVisibility(View.VISIBLE);
                            }

                            // The compliments view stays hidden, as set in onCreateView, unless
                            // the value is non-empty and not the text "null".
                            if (!"".equalsIgnoreCase(compliment)
                                    && compliment != null
                                    && !"null".equalsIgnoreCase(compliment)) {
                                complimentsView.setText(String.valueOf(compliment));
                                complimentsView.setVisibility(View.VISIBLE);
                            }

                            servicemanName.setText(sdName);

                            // Uses the same empty and "null" test as the compliments, but here the
                            // rating row is hidden explicitly when the test fails.
                            if (!"".equalsIgnoreCase(rattings)
                                    && rattings != null
                                    && !"null".equalsIgnoreCase(rattings)) {
                                ratingLayout.setVisibility(View.VISIBLE);
                                ratingView.setText(String.valueOf(rattings));
                            } else {
                                ratingLayout.setVisibility(View.GONE);
                            }

                            // Years and months are joined with a dot. For example, 3 years and 4
                            // months give "3.4", and 2 years and 11 months give "2.11". When both
                            // are 0, the experience layout's visibility is left unchanged.
                            if (experince > 0 || month > 0) {
                                String exp = experince + "." + month;
                                experienceView.setText(exp);
                                experienceLayout.setVisibility(View.VISIBLE);
                            }

                            // An empty image field shows the profile vector. Otherwise Picasso
                            // loads the URL, with the same vector as its placeholder.
                            if (sdImage == null || "".equals(sdImage)) {
                                servicemanImage.setImageDrawable(
                                        AppCompatResources.getDrawable(context, R.drawable.ic_profile_vector));
                            } else {
                                Picasso.get().load(sdImage)
                                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.ic_profile_vector))
                                        .into(servicemanImage, null);
                            }
                            // A missing or empty specialization array hides the card. Otherwise
                            // each entry's sd_speciality becomes a SpecialityModel, and "" + keeps
                            // the text non-null. The list is then shown in a vertical
                            // RecyclerView.
                            JSONArray specialization = jsonObject.optJSONArray("specialization");
                            if (specialization != null) {
                                if (specialization.length() > 0) {
                                    for (int i = 0; i < specialization.length(); i++) {
                                        JSONObject speciality = specialization.getJSONObject(i);
                                        SpecialityModel obj = new SpecialityModel();
                                        obj.speciality = "" + speciality.optString("sd_speciality");
                                        list.add(obj);
                                    }
                                    SpecialityAdapter stateAdapter = new SpecialityAdapter(getActivity(), list);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                    dealerInfoRecycler.setLayoutManager(linearLayoutManager);
                                    dealerInfoRecycler.setAdapter(stateAdapter);
                                    specializationCard.setVisibility(View.VISIBLE);
                                } else {
                                    specializationCard.setVisibility(View.GONE);
                                }
                            } else {
                                specializationCard.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // Every path that parsed without error returns here, so the generic toast
                    // below is reached only after a JSONException or a null response.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }
}
