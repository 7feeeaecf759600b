package in.aldabex.rating;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import in.aldabex.R;
import in.aldabex.databinding.ReviewBaseBinding;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Collects a star rating, a title and a comment for one product and posts them as a review for the
 * signed-in customer. newInstance stores the product id, rating id and rating code as arguments,
 * and onCreate reads them back. onCreateView pops the fragment if any id is missing; otherwise it
 * wires live validation on the two text fields and on the submit button. A valid submit starts
 * SubmitTask, which builds the JSON body and sends it with the stored customer token off the main
 * thread. Its onPostExecute turns the status and body into messages, a session-expired snackbar or
 * a back navigation. onDestroyView cancels a pending task and dismisses the dialog.
 */
public class AddRatingFragment extends Fragment {
    private static final String LOG_TAG = AddRatingFragment.class.getSimpleName();
    private String productId;
    private String ratingId;
    private String ratingCode;
    /**
     * This is the dialog SubmitTask shows and hides. It is created in onViewCreated, so it exists
     * only after a view has been returned.
     */
    private LoadingDialog loadingDialog;
    RatingBar ratingBar;
    private Button submitButton;
    TextInputEditText titleInput;
    TextInputEditText commentInput;
    LoadingDialog loader;
    private DrawerLayout drawerLayout;
    private TextView headingText;
    private TextView fixRatingText;
    private View rootView;
    private SubmitTask submitTask;

    /**
     * The ids travel in the argument bundle so that they survive when the system recreates the
     * fragment.
     */
    public static AddRatingFragment newInstance(String productId, String ratingId, String ratingCode) {
        AddRatingFragment fragment = new AddRatingFragment();
        Bundle args = new Bundle();
        args.putString("ProductId", productId);
        args.putString("RatingId", ratingId);
        args.putString("RatingCode", ratingCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productId = getArguments().getString("ProductId");
            ratingId = getArguments().getString("RatingId");
            ratingCode = getArguments().getString("RatingCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = ((ReviewBaseBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_add_rating, container, false)).getRoot();
        // All three ids go into the request body. Without them the fragment removes itself and
        // returns no view, so none of the widgets below are set up and onViewCreated is never
        // called.
        if (productId == null || ratingId == null || ratingCode == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            Toast.makeText(getContext(), "Unable to get params from fragment", Toast.LENGTH_SHORT).show();
            return null;
        }
        //Drawer layout of the host activity
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loader = new LoadingDialog(getContext());
        headingText = rootView.findViewById(R.id.toolbarHeading);
        fixRatingText = rootView.findViewById(R.id.tvFixRating);
        ratingBar = rootView.findViewById(R.id.ratingBar3);
        titleInput = rootView.findViewById(R.id.inputRatingTitle);
        commentInput = rootView.findViewById(R.id.inputRatingComment);
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // This runs after every edit, so the error appears as soon as the field holds only
                // whitespace and clears once it has text.
                titleInput.setError(titleInput.getText().toString().trim().isEmpty() ? getResources().getString(R.string.error_title_field) : null);
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                commentInput.setError(commentInput.getText().toString().trim().isEmpty() ? getResources().getString(R.string.error_comment_field) : null);
            }
        });
        submitButton = rootView.findViewById(R.id.btnSubmit);
        if (headingText != null) {
            headingText.setText(getResources().getString(R.string.add_review));
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The star value is rounded to a whole number before sending: 3.5 stars becomes
                // "4", because Math.round rounds halves up, and 2.4 becomes "2".
                String rating = String.valueOf(Math.round(ratingBar.getRating()));
                // The checks run in the order title, comment, rating, so each tap reports only the
                // first one that fails.
                if (titleInput.getText().toString().trim().isEmpty()) {
                    titleInput.setError(getResources().getString(R.string.error_title_field));
                    Toast.makeText(getContext(), getResources().getString(R.string.error_title_field), Toast.LENGTH_SHORT).show();
                } else if(commentInput.getText().toString().trim().isEmpty()) {
                    commentInput.setError(getResources().getString(R.string.error_comment_field));
                    Toast.makeText(getContext(), getResources().getString(R.string.error_comment_field), Toast.LENGTH_SHORT).show();
                } else if(ratingBar.getRating()<=0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.error_rating), Toast.LENGTH_SHORT).show();
                } else {
                    // The raw texts are sent rather than the trimmed ones, so leading and trailing
                    // spaces stay in the review.
                    submitTask = new SubmitTask(titleInput.getText().toString(), commentInput.getText().toString(), rating);
                    submitTask.execute();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public void onDestroyView() {
        if (submitTask != null) {
            // cancel(false) lets a running request finish but makes AsyncTask skip onPostExecute,
            // so a late result never touches the destroyed view.
            submitTask.cancel(false);
            submitTask = null;
        }
        // loadingDialog stays null when onCreateView returned no view, because onViewCreated is
        // then not called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * doInBackground runs submitReview on a worker thread. The returned ApiResponseModel reaches
     * onPostExecute on the main thread as a plain Object and is cast back there.
     */
    final class SubmitTask extends AsyncTask {
        //Input parameters
        String title, detail, rating;

        /**
         * @param title String
         * @param detail String
         * @param rating String
         */
        SubmitTask(String title, String detail, String rating) {
            this.title = title;
            this.detail = detail;
            this.rating = rating;
        }

        private ApiResponseModel submitReview() {
            ApiResponseModel responseModel = null;
            //Fetch customer token
            String customer_token = AppUtils.getStrippedToken("customer_token");
            String apiUrl = "https://www.farmstore.example/rest/V1/review/mine/post";
            AppUtils.noOpA();
            AppUtils.noOpA();
            // The body holds product_id, title and detail, plus a rating_data array with one
            // object holding rating_id, rating_code and rating_value.
            JSONObject mineObject = new JSONObject();
            try {
                //Create JSON object for posting review
                mineObject.put("product_id",productId);
                mineObject.put("title", title);
                mineObject.put("detail", detail);
                JSONObject ratingObject = new JSONObject();
                ratingObject.put("rating_id",ratingId);
                ratingObject.put("rating_code",ratingCode);
                ratingObject.put("rating_value",rating);
                JSONArray ratingArray = new JSONArray();
                ratingArray.put(ratingObject);
                mineObject.put("rating_data",ratingArray);
                new StringBuilder("RequestJson: ").append(mineObject.toString());
                AppUtils.noOpA();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request runs synchronously on the worker thread. Its result is handed to
            // onPostExecute, which treats null as a bad request.
            responseModel = new ApiRequester(getActivity()).sendRequest(apiUrl, customer_token, "POST", mineObject);
            return responseModel;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return submitReview();
        }

        @Override
        protected final void onPostExecute(Object result) {
            ApiResponseModel responseModel = (ApiResponseModel) result;
            super.onPostExecute(responseModel);
            loadingDialog.dismiss();
            if (responseModel != null) {
                try {
                    // nextValue decides the branch below. A body starting with { gives a
                    // JSONObject and one starting with [ gives a JSONArray; anything else, such as
                    // bare text or a number, ends in the bad-request toast.
                    Object json = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    new StringBuilder("Response Status: ").append(responseModel.statusCode);
                    AppUtils.noOpB();
                    new StringBuilder("Response Message: ").append(responseModel.responseMessage);
                    AppUtils.noOpB();
                    //Check for 504 gateway timeout
                    if (responseModel.statusCode == 504) {
                        Toast.makeText(getContext(),getContext().getResources().getString(R.string.connection_timeout),Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        //Session expired
                        if(responseModel.statusCode == 401){
                                // Status checks come before the body type, so a 504 or a 401 stops
                                // here without the body being read.
                                AppUtils.showSessionExpiredSnackbar(drawerLayout,"customer_token", getContext());
                                return;
                        }
                        //If response is JSON
                        else if (json instanceof JSONObject) {
                            // The body is parsed a second time as a JSONObject. optString returns
                            // "" when the message key is missing, and that sends control past the
                            // message branch.
                            String strMessage = new JSONObject(responseModel.responseMessage).optString("message");
                            //Check if response message is not empty
                            if (!"".equalsIgnoreCase(strMessage)) {
                                Snackbar.make(drawerLayout, strMessage, Snackbar.LENGTH_SHORT).show();
                                Toast.makeText(getContext(), strMessage, Toast.LENGTH_LONG).show();
                                AppUtils.noOpB();
                                AppUtils.noOpA();
                                return;
                            }
                            // An object body with an empty or missing message counts as success:
                            // the preference is set to "YES" and the form stays open.
                            AppUtils.putStringPref("is_login_profile_completed", "YES");
                            return;
                        }
                        //If response is array
                        else if (json instanceof JSONArray) {
                            // Only the first array element is read. An empty array, or a status
                            // that is missing or not numeric, throws a JSONException, which ends
                            // in the catch and its bad-request toast.
                            JSONObject jsonObject = new JSONArray(responseModel.responseMessage).getJSONObject(0);
                            String message = jsonObject.optString("message");
                            int success = jsonObject.getInt("status");
                            //Check if response message is not-empty
                            if (message != null && !message.isEmpty()) {
                                Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            }
                            //If status is 1 then go back
                            if (success == 1) {
                                // A status of 1 closes the form through the activity's back
                                // handling; any other value keeps it open.
                                getActivity().onBackPressed();
                            }
                            return;
                        } else {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            new StringBuilder("Error: ").append(json);
                            AppUtils.noOpB();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    //Show Toast for bad API response
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(e.getMessage());
                    AppUtils.noOpB();
                    return;
                }
            }
            //Just throw new runtime error exception forcefully
            if (responseModel != null) throw new RuntimeException(getResources().getString(R.string.throw_exception));

            //Show Toast for bad API response
            else Toast.makeText(getContext(), getContext().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        @Override
        protected final void onPreExecute() {
            // The dialog is shown before the worker starts. onPostExecute dismisses it before any
            // branch runs, so every delivered result hides it.
            loadingDialog.show();
        }
    }
}
