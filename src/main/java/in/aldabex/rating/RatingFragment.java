/*
 * Shows a product's reviews in a paged list with an average-star summary, and opens a form to
 * write a review. The product id comes in through the arguments bundle set by newInstance and is
 * read in onCreate. onViewCreated wires an endless-scroll listener and starts the first page
 * fetch. Each fetch runs a ReviewsTask, which sends a GET request off the main thread and then, on
 * the main thread, parses the response, refreshes the summary and appends reviews to a list shared
 * with the adapter. The page limit and the rating id and code stored from responses steer later
 * page loads and the write-review button.
 */
package in.aldabex.rating;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.EndlessScrollListener;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RatingFragment extends Fragment {

    private static final String TAG = "c";
    private TextView avgRatingText;
    private Button writeReviewButton;
    private TextView toolbarTitle;
    private TextView reviewCountText;
    private DrawerLayout drawerLayout;
    /**
     * The same list instance is handed to the adapter, so adding to it and notifying shows new
     * rows; each non-load-more response starts a fresh list.
     */
    private ArrayList<Review> reviews;
    private RecyclerView reviewsList;
    private TextView noDataText;
    private RatingBar ratingBar;
    /**
     * Page limit taken from the response's total field; it is 0 until a response sets it, so
     * onLoadMore fetches no page above 0 before then.
     */
    int totalPages;
    String productId;
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    private View rootView;
    LoadingDialog loader;
    /**
     * Set together with ratingCode from the first rating option of a parsed response; both are
     * null until then and are passed to AddRatingFragment on click.
     */
    String ratingId;
    String ratingCode;
    RatingsAdapter reviewsAdapter;

    /**
     * Stores the product id under the key "ProductId", which onCreate reads back; arguments are
     * kept by the framework when the fragment is recreated.
     */
    public static RatingFragment newInstance(String productId) {
        RatingFragment fragment = new RatingFragment();
        Bundle args = new Bundle();
        args.putString("ProductId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_rating, container, false);
        // onCreate runs before this, so productId is already read from the arguments; without it
        // the fragment pops the back stack and returns no view, so onViewCreated does not run.
        if (this.productId == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            Toast.makeText(getContext(), "Unable to get params from fragment", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            // The drawer layout belongs to the host activity, not to this view; it anchors the
            // snackbars shown from responses.
            drawerLayout = getActivity().findViewById(R.id.drawerLayout);
            loader = new LoadingDialog(getContext());
            toolbarTitle = rootView.findViewById(R.id.toolbarHeading);
            writeReviewButton = rootView.findViewById(R.id.button);
            reviewsList = rootView.findViewById(R.id.recyclerViewRatings);
            noDataText = rootView.findViewById(R.id.tvNoData);
            ratingBar = rootView.findViewById(R.id.ratingBar2);
            reviewCountText = rootView.findViewById(R.id.tvCount);
            avgRatingText = rootView.findViewById(R.id.tvAvgRating);
            // ratingId and ratingCode are read at click time, so they hold whatever the latest
            // response stored, or null if none has arrived yet.
            writeReviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container,
                            AddRatingFragment.newInstance(productId, ratingId, ratingCode)).addToBackStack(AddRatingFragment.class.getName()).commit();
                }
            });
            return rootView;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments productId stays null and onCreateView backs out.
        if (this.getArguments() != null) {
            this.productId = this.getArguments().getString("ProductId");
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        //Set Linear Layout
        layoutManager = new LinearLayoutManager(getActivity());
        // The layout manager is kept in a field because the divider decoration later takes its
        // orientation.
        reviewsList.setLayoutManager(layoutManager);
        //Load More Data
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                new StringBuilder("pages: ").append(totalPages).append(" page: ").
                        append(page).append(" totalItemsCount: ").append(totalItemsCount);
                AppUtils.logDebug();
                // fetch the requested page while it is within the total
                if(page <= totalPages) {
                    // Page size stays 10 to match the first request; loadMore true makes the
                    // result append to the current list.
                    ReviewsTask reviewTask = new ReviewsTask(String.valueOf(page), "10", true);
                    reviewTask.execute();
                }
            }
        };
        // The list asks for the next page as it is scrolled to its end.
        reviewsList.addOnScrollListener(scrollListener);
        //Fetch data
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // First page, loadMore false, so the response replaces any existing list and builds
            // the adapter.
            ReviewsTask reviewTask = new ReviewsTask("1", "10", false);
            reviewTask.execute();

        } else {
            // Without a connection no page is requested and a dialog is shown instead.
            AppUtils.showNoInternetDialog(getContext());
        }
    }

    /**
     * Fetches one page of reviews: doInBackground returns the server response and onPostExecute
     * turns it into UI updates. page and pageSize are strings because they go straight into the
     * request path.
     */
    final class ReviewsTask extends AsyncTask {

        private String page, pageSize;
        private Boolean loadMore;

        public ReviewsTask(String page, String pageSize, Boolean loadMore) {
            this.page = page;
            this.pageSize = pageSize;
            this.loadMore = loadMore;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The request path carries productId, page and pageSize; the customer token read below
            // is sent with the GET request.
            String url = "https://shop.example/rest/V1/review/" + productId+ "/" + page + "/" + pageSize;
            String requestBody = null;
            String rawToken = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            ApiRequester callApi = new ApiRequester(getContext());
            // Runs off the main thread; the returned object reaches onPostExecute.
            return callApi.sendRequest(url, rawToken, "GET", requestBody);
        }

        @Override
        protected void onPreExecute() {
            // display a progress dialog for good user experiance
            loader.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            String message = "";
            // doInBackground returns ApiRequester's result, so the object is cast back to
            // ApiResponseModel.
            ApiResponseModel responseModel = (ApiResponseModel) o;
            super.onPostExecute(responseModel);
            // Dismissed before any return, so the dialog closes on every path.
            loader.dismiss();
            // A detached fragment has no activity or context, so nothing below may run.
            if (getActivity() == null) {
                return;
            }

            // Check Response to get the results
            if (responseModel == null) {
                // A null result from the requester shows a generic bad-request toast.
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
            else if (responseModel != null) {
                try {
                    // nextValue tells whether the body is a JSON object or array, which picks a
                    // branch below; a malformed body throws JSONException into the catch.
                    Object jsonContent = new JSONTokener(responseModel.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    new StringBuilder("Response Status: ").append(responseModel.statusCode);
                    AppUtils.logError();
                    new StringBuilder("Response Message: ").append(responseModel.responseMessage);
                    AppUtils.logError();
                    // Status checks come before the body shape: 504 shows a timeout message and
                    // 401 a session-expired snackbar for the customer token.
                    if (responseModel.statusCode == 504) {
                        message = getContext().getResources().getString(R.string.connection_timeout);
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    } else if(responseModel.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", getContext());
                    } else if (jsonContent instanceof JSONObject) {
                        // An object body carries an error text under "message", shown both as a
                        // snackbar and as a toast.
                        JSONObject contact = new JSONObject(responseModel.responseMessage);
                        message = contact.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (jsonContent instanceof org.json.JSONArray) {
                        // An array body holds the rating data in its first element, mapped onto
                        // RatingResponse through JsonHelper.
                        JSONArray jsonArray = new JSONArray(responseModel.responseMessage);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<RatingResponse> jsonHelper = new JsonHelper<>();
                        RatingResponse ratingResponse = (RatingResponse) jsonHelper.
                                fromJson(jsonObject.toString(), RatingResponse.class);
                        if (ratingResponse != null) {
                            // total must be present and not the literal "null"; only then is it
                            // taken as the page limit and the status checked.
                            if(!"".equalsIgnoreCase(ratingResponse.total) && !"null".equalsIgnoreCase(ratingResponse.total)
                                    && ratingResponse.total != null) {
                                totalPages = Integer.parseInt(ratingResponse.total);
                                // Status 1 marks success; any other value leaves the list and
                                // summary untouched.
                                if (Integer.parseInt(ratingResponse.status) == 1) {
                                    // A first-page response starts a new list; a load-more
                                    // response appends to the existing one.
                                    if (!loadMore)
                                        reviews = new ArrayList<>();
                                    // parse average rating and review count; fall back to zero when missing or invalid
                                    boolean summaryShown = false;
                                    // The summary is refreshed on every page, load-more included;
                                    // a missing field or a NumberFormatException leaves
                                    // summaryShown false, so zeros are shown below.
                                    if (ratingResponse.avgRatingPercent != null &&
                                            ratingResponse.count != null) {
                                        // For example, an avg_rating_percent of "70" gives 70 / 20
                                        // = 3.5 stars on the bar and the text 3.5.
                                        try {
                                            // The average comes as a percent; the five-star bar
                                            // and the text beside it show it in stars.
                                            float avgRating = Float.parseFloat(ratingResponse.avgRatingPercent) / 20;
                                            int ratingCount = Integer.parseInt(ratingResponse.count);

                                            ratingBar.setVisibility(View.VISIBLE);
                                            reviewCountText.setVisibility(View.VISIBLE);
                                            avgRatingText.setVisibility(View.VISIBLE);

                                            ratingBar.setRating(avgRating);
                                            reviewCountText.setText(String.valueOf(ratingCount) + " " +
                                                    getContext().getResources().getString(R.string.total_review));
                                            avgRatingText.setText(String.valueOf(avgRating));
                                            summaryShown = true;
                                        } catch (NumberFormatException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    // Fallback for missing or unparsable values: the bar and
                                    // average show 0.0 and the count shows 0.
                                    if (!summaryShown) {
                                        int count = 0;
                                        float avgRatingText2 = 0;
                                        ratingBar.setVisibility(View.VISIBLE);
                                        reviewCountText.setVisibility(View.VISIBLE);
                                        avgRatingText.setVisibility(View.VISIBLE);

                                        ratingBar.setRating(avgRatingText2);
                                        reviewCountText.setText(String.valueOf(count) + " " +
                                                getContext().getResources().getString(R.string.total_review));
                                        avgRatingText.setText(String.valueOf(avgRatingText2));
                                    }
                                    // The first page builds the adapter and its divider
                                    // decoration; a further page only tells the adapter, so the
                                    // list keeps its scroll position and one divider.
                                    if (ratingResponse.reviews != null && !ratingResponse.reviews.isEmpty()) {
                                        // reviews is the adapter's own list, so adding here and
                                        // notifying is enough for later pages; a first page
                                        // without reviews leaves the adapter unset, so the next
                                        // page with reviews builds it in the else branch.
                                        reviews.addAll(ratingResponse.reviews);
                                        if (loadMore && reviewsAdapter != null) {
                                            reviewsAdapter.notifyDataSetChanged();
                                        } else {
                                            reviewsList.setItemAnimator(new DefaultItemAnimator());
                                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(reviewsList.getContext(),
                                                    layoutManager.getOrientation());
                                            reviewsList.addItemDecoration(dividerItemDecoration);
                                            reviewsAdapter = new RatingsAdapter(reviews, getContext());
                                            reviewsList.setAdapter(reviewsAdapter);
                                        }
                                    }
                                }
                            }
                            //rating code and options
                            if(ratingResponse.ratingOptions != null) {
                                // Read whenever the response parsed, even if total or status
                                // failed the checks above; only the first option feeds the
                                // write-review button.
                                ratingId = ratingResponse.ratingOptions[0].id;
                                ratingCode = ratingResponse.ratingOptions[0].code;
                            }
                        }
                        else {
                            // JsonHelper gave no RatingResponse for the first array element.
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.bad_request_error),
                                    Toast.LENGTH_LONG).show();
                            new StringBuilder("Error: ").append(jsonContent);
                            AppUtils.logError();

                        }
                    } else {
                        // The body was neither an object nor an array, such as a bare string or
                        // number.
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.bad_request_error),
                                Toast.LENGTH_LONG).show();
                        new StringBuilder("Error: ").append(jsonContent);
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    // Also covers a missing "message" key and an empty array, since getString and
                    // getJSONObject throw JSONException for them.
                    e.printStackTrace();
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.bad_request_error),
                            Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(e.getMessage());
                    AppUtils.logError();
                } finally {
                    // Runs on success and failure alike: an empty or never-built list shows the
                    // no-data text, and it is not hidden here once shown.
                    if(reviews == null || reviews.isEmpty())
                        noDataText.setVisibility(View.VISIBLE);
                }
            }
            else {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
        }
    }

}
