/*
 * Shows one expert-advice post by id and lets the user comment on it, like it and share it. The
 * fragment is built through newInstance, which puts the id in its arguments; onCreateView binds
 * the views and reads the id back, and onViewCreated wires the send button and starts
 * LoadPostTask. Three AsyncTask subclasses call the REST API off the main thread and update the
 * views in onPostExecute, each checking for a 504, then a 401, then a JSON object error body, then
 * a JSON array payload. AddCommentTask re-runs LoadPostTask after a successful post, and
 * LikePostTask updates the shared liked flag that LoadPostTask first sets from the server. The
 * share action reads the forumDetail model that the last successful load stored.
 */
package in.aldabex.expertAdvice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.ProgressWebViewClient;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles clicks for the like and share icons itself through onClick; the send icon gets its own
 * anonymous listener in onViewCreated.
 */
public class ExpertAdviceDetailFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = "c";
    RecyclerView commentsRecycler;
    WebView forumWebView;
    ProgressBar progressBar;
    EditText commentInput;
    ImageView sendButton, shareButton, likeButton, featureImage, userImage, viewsIcon;
    View rootView;
    /**
     * postId stays "" when no arguments are set, so the request URLs then end without an id.
     * commentText is written by the send listener on the main thread before AddCommentTask starts
     * and is read by that task's doInBackground.
     */
    String postId = "", commentText = "";
    /**
     * Looked up in the host activity, not in this fragment's layout, and used as the anchor view
     * for every Snackbar here, so the activity layout must contain R.id.drawerLayout.
     */
    DrawerLayout drawerLayout;
    TextView userNameText, dateText, headingText, commentsCountText, viewsCountText, likeCountText;
    private LoadingDialog loadingDialog;
    Context context;
    /**
     * Starts as an empty model and is replaced by each successful LoadPostTask, so the share
     * action works from the most recently loaded post.
     */
    ForumDetailModel forumDetail = new ForumDetailModel();
    ArrayList<ForumCommentModel> comments;
    CardView addCommentCard;
    /**
     * Mirrors whether the current customer has liked the post: LoadPostTask sets it from
     * is_customer_liked, and LikePostTask sets or flips it after a like request.
     */
    private boolean liked = false;

    public ExpertAdviceDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the id under "post_id" in the arguments Bundle, which the fragment manager keeps
     * across recreation, instead of passing it to a constructor; onCreateView reads the same key
     * back.
     */
    public static ExpertAdviceDetailFragment newInstance(String postId) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        ExpertAdviceDetailFragment fragment = new ExpertAdviceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment returns the view and the framework
        // attaches it to the container.
        rootView = inflater.inflate(R.layout.fragment_forum_detail, container, false);
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // Relies on onAttach having already stored context, which the fragment lifecycle
        // guarantees before onCreateView runs.
        loadingDialog = new LoadingDialog(context);
        featureImage = rootView.findViewById(R.id.featureImage);
        userImage = rootView.findViewById(R.id.userImageIcon);
        userNameText = rootView.findViewById(R.id.userNameText);
        dateText = rootView.findViewById(R.id.dateCreatedText);
        headingText = rootView.findViewById(R.id.headingText);
        commentsCountText = rootView.findViewById(R.id.commentsCountTextView);
        commentsRecycler = rootView.findViewById(R.id.commentsListRecyclerView);
        forumWebView = rootView.findViewById(R.id.forumDetailWebView);
        progressBar = rootView.findViewById(R.id.progressBar);
        addCommentCard = rootView.findViewById(R.id.addCommentCardView);
        commentInput = rootView.findViewById(R.id.commentTextArea);
        sendButton = rootView.findViewById(R.id.sendIcon);
        shareButton = rootView.findViewById(R.id.forumdetail_img_share);
        shareButton.setOnClickListener(this);
        likeButton = rootView.findViewById(R.id.likeIcon);
        likeButton.setOnClickListener(this);
        likeCountText = rootView.findViewById(R.id.tvLikeCount);
        viewsCountText = rootView.findViewById(R.id.viewsCount);
        viewsIcon = rootView.findViewById(R.id.viewsIcon);
        Bundle args = this.getArguments();
        // Without arguments postId keeps its "" default and the load still runs.
        if (args != null) {
            postId = args.getString("post_id");
        }
        return rootView;
    }

    @Override
    public final void onAttach(Context context1) {
        super.onAttach(context1);
        // Kept in a field so the tasks' onPostExecute methods can build toasts, resources and
        // Picasso drawables without calling getActivity().
        context = context1;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The comment text is validated here and AddCommentTask is only started when it is
        // non-empty and a network is available.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Prefixing with "" and trimming means input of only spaces becomes "" and is
                // rejected below, as is the literal text "null" in any letter case.
                commentText = "" + commentInput.getText().toString().trim();
                if ("".equalsIgnoreCase(commentText) || "null".equalsIgnoreCase(commentText) || commentText == null) {
                    commentInput.setError(getResources().getString(R.string.comment_forumdetail));
                    commentInput.requestFocus();
                } else {
                    // Without a network no request is made; the typed comment stays in the field
                    // for another try.
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        new AddCommentTask().execute();
                    } else {
                        AppUtils.showNoInternetDialog(getActivity());
                    }
                }
            }
        });

        // The post is requested only when a network is reported; otherwise the dialog is shown and
        // the views keep their layout defaults.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new LoadPostTask().execute();
        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.likeIcon:
                new LikePostTask().execute();
                break;
            case R.id.forumdetail_img_share:
                // Reads the model from the last load; the link is appended only when the post has
                // a usable name.
                String productLink = forumDetail.getResult().getUrl();
                // An empty, "null" or null name gives an empty share text; otherwise the text is
                // the name, a newline and the post URL, so a name "Soil care" with URL u becomes
                // "Soil care\nu".
                String productName = "" + (
                        ("".equalsIgnoreCase(forumDetail.getResult().getName())) ||
                                ("null".equalsIgnoreCase(forumDetail.getResult().getName())) ||
                                (forumDetail.getResult().getName() == null) ? "" : (forumDetail.getResult().getName() + "\n" + productLink));
                // The first argument is the localized share title and the second the body built
                // above.
                AppUtils.shareText("" + context.getResources().getString(R.string.expert_advice_share), String.valueOf(productName), context);
                break;
        }
    }

    /**
     * Fetches the post and fills every view from it; also run again by AddCommentTask after a
     * comment is accepted so the list and count reflect the new comment.
     */
    final class LoadPostTask extends AsyncTask<Void, Void, ApiResponseModel> {
        @Override
        protected final void onPreExecute() {
            // The dialog blocks the screen while the request runs and is dismissed first thing in
            // onPostExecute, whatever the outcome.
            loadingDialog.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Void... params) {
            // The path segment after rest/ is the stored preferred language, so the API returns
            // the post in that language.
            String apiUrl = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language")
                    + "/V1/expert-advice/get-post/" + postId;
            String Token = AppUtils.getStrippedToken("customer_token");
            String TAG = LOG_TAG;
            AppUtils.noOpD();
            String TAG2 = LOG_TAG;
            AppUtils.noOpD();
            ApiRequester apiRequester = new ApiRequester(context);
            // A GET with no body; the customer token is passed along so the server can report
            // whether this customer liked the post.
            return apiRequester.sendRequest(apiUrl, Token, "GET", null);
        }

        @Override
        protected final void onPostExecute(ApiResponseModel response) {
            super.onPostExecute(response);
            loadingDialog.dismiss();
            // A null response means no usable reply came back and ends in the generic bad_request
            // toast further down.
            if (response != null) {
                try {
                    // The body is tokenized once only to learn whether it is an object or an
                    // array; the chosen branch then parses it again.
                    Object json = new JSONTokener(response.responseMessage).nextValue();
                    String TAG = LOG_TAG;
                    AppUtils.noOpD();
                    String TAG2 = LOG_TAG;
                    AppUtils.noOpD();
                    String TAG3 = LOG_TAG;
                    AppUtils.noOpD();
                    new StringBuilder("Response Status: ").append(response.statusCode);
                    AppUtils.noOpC();
                    new StringBuilder("Response Message: ").append(response.responseMessage);
                    AppUtils.noOpC();

                    // Status codes are checked before the body shape, so a 504 or 401 never
                    // reaches the JSON branches.
                    if (response.statusCode == 504) {
                        // Request timeout
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        // Access denied
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        // An object body is treated as an error reply; getString throws when
                        // "message" is missing, which lands in the catch and shows the generic
                        // error.
                        JSONObject responseJSONObject = new JSONObject(response.responseMessage);
                        String responseMessage = responseJSONObject.getString("message");
                        Snackbar.make(drawerLayout, responseMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                        AppUtils.noOpC();
                        String TAG4 = LOG_TAG;
                        AppUtils.noOpD();
                    } else if (json instanceof JSONArray) {
                        // An array body carries the payload in its first element; an empty array
                        // makes getJSONObject(0) throw into the catch.
                        JSONArray responseJSONArray = new JSONArray(response.responseMessage);
                        JSONObject responseObject = responseJSONArray.getJSONObject(0);
                        // The whole first element is mapped into ForumDetailModel, and the result
                        // replaces the shared forumDetail used by the share action.
                        forumDetail = (ForumDetailModel) new JsonHelper<ForumDetailModel>().fromJson(responseObject.toString(), ForumDetailModel.class);
                        int status = forumDetail.getStatus();
                        String message = forumDetail.getMessage();
                        // Only status 1 fills the screen; any other status shows the server
                        // message as both a toast and a snackbar and leaves the views as they
                        // were.
                        if (status == 1) {
                            // equalsIgnoreCase returns false for a null argument, so a null URL
                            // passes the first test and is caught by the null check; Picasso shows
                            // the placeholder while loading and on failure.
                            if (!"".equalsIgnoreCase(forumDetail.getResult().getImage()) && forumDetail.getResult().getImage() != null) {
                                Picasso.get()
                                        .load(forumDetail.getResult().getImage())
                                        .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                        .into(featureImage, null);
                            }
                            if (!"".equalsIgnoreCase(forumDetail.getResult().getAuthor_image()) && forumDetail.getResult().getAuthor_image() != null) {
                                Picasso.get()
                                        .load(forumDetail.getResult().getAuthor_image())
                                        .error(AppCompatResources.getDrawable(context, R.drawable.user_icon))
                                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.user_icon))
                                        .into(userImage, null);
                            }
                            // The "" prefix turns a null author name into the text "null" rather
                            // than throwing.
                            userNameText.setText("" + forumDetail.getResult().getAuthor_name());
                            String dateOfPublish = forumDetail.getResult().getPublish_date();
                            // An empty, "null" or null date leaves dateText untouched; otherwise
                            // the yyyy-MM-dd value is rewritten as day, abbreviated month name and
                            // year after the published_date label.
                            if (!"".equalsIgnoreCase(dateOfPublish) && !"null".equalsIgnoreCase(dateOfPublish) && dateOfPublish != null) {
                                dateOfPublish = AppUtils.reformatDate(dateOfPublish, "yyyy-MM-dd", "dd MMM yyyy");
                                dateText.setText(context.getResources().getString(R.string.published_date) + " " + dateOfPublish);
                            }
                            headingText.setText("" + forumDetail.getResult().getName());

                            // An empty, "null" or null count hides only the eye icon;
                            // viewsCountText keeps whatever it held.
                            if ("".equalsIgnoreCase(forumDetail.getResult().getView_count()) ||
                                    "null".equalsIgnoreCase(forumDetail.getResult().getView_count()) ||
                                    forumDetail.getResult().getView_count() == null) {
                                viewsIcon.setVisibility(View.GONE);
                            } else {
                                viewsIcon.setVisibility(View.VISIBLE);
                                viewsCountText.setText("" + forumDetail.getResult().getView_count());
                            }

                            likeCountText.setText(String.valueOf(forumDetail.getResult().getLike_count()));
                            // Any is_customer_liked value other than 1 counts as not liked, and
                            // the icon is chosen from the same flag so both stay in step.
                            liked = forumDetail.getResult().getIs_customer_liked() == 1;
                            likeButton.setImageResource(liked ? R.drawable.like_fill : R.drawable.like_blank);

                            String html = forumDetail.getResult().getPost_content();
                            // The post body is HTML fragment text, so it is wrapped in a page
                            // whose head links the site stylesheet, with AppUtils.timestampQuery()
                            // supplying the time query value.
                            html = "<html><head>" +
                                    "<link rel=\"stylesheet\" media=\"all\" href=\"https://www.shop.example//app.css?time=" +
                                    AppUtils.timestampQuery() + "\"  />" +
                                    "</<head><body>" + html + "</body></html>";
                            WebSettings webSettings = forumWebView.getSettings();
                            // Scripts embedded in the post content run only because JavaScript is
                            // enabled here.
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setDefaultTextEncodingName("utf-8");
                            forumWebView.setWebViewClient(new ProgressWebViewClient(progressBar, html));
                            forumWebView.setWebChromeClient(new WebChromeClient());
                            // A null base URL means relative links in the content resolve against
                            // about:blank; the charset is given both in the MIME type and as the
                            // encoding.
                            forumWebView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);

                            commentsCountText.setText("" + forumDetail.getResult().getComment_count());
                            // The adapter and layout manager are rebuilt on every load, so a
                            // reload after a new comment replaces the whole list.
                            comments = forumDetail.getResult().getComments();
                            // size() is called directly, so the list must be non-null in the
                            // mapped result.
                            if (comments.size() > 0) {
                                commentsRecycler.setVisibility(View.VISIBLE);
                                ForumCommentAdapter adapter = new ForumCommentAdapter(context, comments);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                commentsRecycler.setLayoutManager(layoutManager);
                                commentsRecycler.setAdapter(adapter);
                            } else {
                                // INVISIBLE keeps the list's space in the layout, unlike the GONE
                                // used for the comment card below.
                                commentsRecycler.setVisibility(View.INVISIBLE);
                            }
                            // The comment box appears only when allow_comment is the string "1",
                            // in any case; any other value, including null, hides it.
                            if ("1".equalsIgnoreCase(forumDetail.getResult().getAllow_comment())) {
                                addCommentCard.setVisibility(View.VISIBLE);
                            } else {
                                addCommentCard.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(context, String.valueOf(message), Toast.LENGTH_SHORT).show();
                            Snackbar.make(drawerLayout, String.valueOf(message), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        // Something went wrong
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        String error = "Error: " + json;
                        AppUtils.noOpC();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    String error = "Error: " + e.getMessage();
                    AppUtils.noOpC();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    // Reached only for a null response, that is, when the request gave no result
                    // object.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Posts the text held in commentText for postId and, on success, clears the input and reloads
     * the post.
     */
    final class AddCommentTask extends AsyncTask<Void, Void, ApiResponseModel> {
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Void... params) {
            String apiUrl = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language")
                    + "/V1/expert-advice/add-comment";
            String Token = AppUtils.getStrippedToken("customer_token");
            String TAG5 = LOG_TAG;
            AppUtils.noOpD();
            String TAG6 = LOG_TAG;
            AppUtils.noOpD();
            // The body is nested as {"commentData":{"post_id":postId,"content":commentText}}.
            JSONObject requestJson = new JSONObject();
            JSONObject commentDataJson = new JSONObject();
            try {
                commentDataJson.put("post_id", postId);
                commentDataJson.put("content", commentText);
                requestJson.put("commentData", commentDataJson);
                String TAG7 = LOG_TAG;
                new StringBuilder("RequestJson: ").append(requestJson.toString());
                AppUtils.noOpD();
            } catch (JSONException e) {
                // A failed put is only printed; the request is still sent with whatever the
                // objects hold by then.
                e.printStackTrace();
            }
            ApiRequester apiRequester = new ApiRequester(getActivity());
            // A POST with the JSON body and the customer token.
            return apiRequester.sendRequest(apiUrl, Token, "POST", requestJson);
        }

        @Override
        protected final void onPostExecute(ApiResponseModel response) {
            super.onPostExecute(response);
            loadingDialog.dismiss();
            if (response != null) {
                try {
                    Object json = new JSONTokener(response.responseMessage).nextValue();
                    String TAG = LOG_TAG;
                    AppUtils.noOpD();
                    String TAG2 = LOG_TAG;
                    AppUtils.noOpD();
                    String TAG3 = LOG_TAG;
                    AppUtils.noOpD();
                    new StringBuilder("Response Status: ").append(response.statusCode);
                    AppUtils.noOpC();
                    new StringBuilder("Response Message: ").append(response.responseMessage);
                    AppUtils.noOpC();

                    if (response.statusCode == 504) {
                        // Request timeout
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        // Access denied
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject responseJSONObject = new JSONObject(response.responseMessage);
                        String responseMessage = responseJSONObject.getString("message");
                        Snackbar.make(drawerLayout, responseMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                        AppUtils.noOpC();
                        String TAG4 = LOG_TAG;
                        AppUtils.noOpD();
                    } else if (json instanceof JSONArray) {
                        JSONArray responseJSONArray = new JSONArray(response.responseMessage);
                        JSONObject responseObject = responseJSONArray.getJSONObject(0);
                        // Only status and message are read from the first array element.
                        StatusMessageModel statusMessageModel = (StatusMessageModel) new JsonHelper<StatusMessageModel>().fromJson(responseObject.toString(), StatusMessageModel.class);
                        int status = statusMessageModel.getStatus();
                        String message = statusMessageModel.getMessage();
                        new StringBuilder("Message: ").append(statusMessageModel.getMessage());
                        AppUtils.noOpC();
                        // The server message is shown as a long snackbar whether or not the
                        // comment was accepted.
                        Snackbar.make(drawerLayout, String.valueOf(message), Snackbar.LENGTH_LONG).show();
                        // On status 1 the input is cleared and the post reloaded, which brings the
                        // new comment and the new count onto the screen; on any other status the
                        // text stays for editing.
                        if (status == 1) {
                            commentInput.setText("");
                            new LoadPostTask().execute();
                        }
                    } else {
                        // Something went wrong
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        new StringBuilder("Error: ").append(json);
                        AppUtils.noOpC();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(e.getMessage());
                    AppUtils.noOpC();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Sends a like request for postId and updates the count and icon from the reply.
     */
    final class LikePostTask extends AsyncTask<Void, Void, ApiResponseModel> {
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Void... params) {
            // A GET to the like endpoint with the post id in the path; whether it adds or removes
            // a like is decided by the server's reply, read below.
            String apiUrl = "https://www.shop.example/rest/" + AppUtils.getStringPref("prefer_language")
                    + "/V1/like-expert-advice/" + postId;
            String Token = AppUtils.getStrippedToken("customer_token");
            String TAG5 = LOG_TAG;
            AppUtils.noOpD();
            String TAG6 = LOG_TAG;
            AppUtils.noOpD();

            ApiRequester apiRequester = new ApiRequester(context);
            return apiRequester.sendRequest(apiUrl, Token, "GET", null);
        }

        @Override
        protected final void onPostExecute(ApiResponseModel response) {
            super.onPostExecute(response);
            loadingDialog.dismiss();
            if (response != null) {
                try {
                    Object json = new JSONTokener(response.responseMessage).nextValue();
                    String TAG = LOG_TAG;
                    AppUtils.noOpD();
                    String TAG2 = LOG_TAG;
                    AppUtils.noOpD();
                    String TAG3 = LOG_TAG;
                    AppUtils.noOpD();
                    if (response.statusCode == 504) {
                        // Request timeout
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == 401) {
                        // Access denied
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject responseJSONObject = new JSONObject(response.responseMessage);
                        String responseMessage = responseJSONObject.getString("message");
                        Snackbar.make(drawerLayout, responseMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                        String TAG4 = LOG_TAG;
                        AppUtils.noOpD();
                    } else if (json instanceof JSONArray) {
                        JSONArray responseJSONArray = new JSONArray(response.responseMessage);
                        JSONObject responseObject = responseJSONArray.getJSONObject(0);

                        // getInt throws when status is missing, ending in the generic error toast;
                        // any status other than 1 leaves count and icon unchanged but still shows
                        // the message.
                        if (responseObject.getInt("status") == 1) {
                            // optString with a "" default means a missing total_like keeps the old
                            // count; an empty or "null" value is also skipped.
                            String likeCount = responseObject.optString("total_like", "");
                            if (!"".equalsIgnoreCase(likeCount) && !"null".equalsIgnoreCase(likeCount) && likeCount != null) {
                                likeCountText.setText(String.valueOf(likeCount));
                            }

                            // The server's is_customer_liked value wins when present, so the icon
                            // follows the server even if the local flag was stale.
                            if (responseObject.has("is_customer_liked")) {
                                liked = responseObject.getInt("is_customer_liked") == 1;
                            } else {
                                // Without that field the local flag is flipped: a liked value of
                                // false becomes true and the filled icon is shown.
                                liked = !liked;
                            }

                            likeButton.setImageResource(liked ? R.drawable.like_fill : R.drawable.like_blank);
                        }

                        // message is required in the array reply; if absent, getString throws
                        // after the count and icon may already have been updated.
                        String message = responseObject.getString("message");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        // Something went wrong
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Any parse failure, including a missing field read with getInt or getString,
                    // ends here with the generic bad_request toast.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
