/*
 * Shows one blog post. The fragment reads a post id and title from its arguments, fetches the post
 * from a REST endpoint on a background task, and fills the page from the first element of the
 * returned JSON array: image, date, like and view counts, HTML body, related posts and comments.
 * Three inner AsyncTask classes share the fragment's views and fields. LoadBlogTask fills the
 * page, LikeBlogTask updates the like state and count, and AddCommentTask posts the text held in
 * commentText, then reruns LoadBlogTask when the server reports success. Each task shows the
 * loading overlay before its request and dismisses it afterwards. It then branches on status 504,
 * status 401, a JSON object (read as an error message) or a JSON array (read as the payload).
 * Listener classes elsewhere in the package read the package-private view fields directly, so
 * onCreateView must bind those fields before any tap can arrive.
 */
package in.aldabex.agriBlog;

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

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.ProgressWebViewClient;
import in.aldabex.common.helpers.RecyclerItemClickListener;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.common.models.StatusMessageModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.expertAdvice.ForumCommentAdapter;
import in.aldabex.expertAdvice.ForumCommentModel;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BlogDetailFragment extends Fragment {
    private final static String LOG_TAG = "a";
    Context context;
    private View rootView;
    private DrawerLayout drawerLayout;
    private LoadingDialog progressOverlay;
    private TextView toolbarTitle;
    NestedScrollView scrollView;
    ImageView blogImage, relatedToggle,commentsToggle, shareIcon, likeIcon;
    TextView dateView, likeCount, viewCount;
    private TextView commentsCount;
    private TextView relatedLabel;
    ProgressBar progressBar;
    WebView webView;
    /**
     * True when the current customer has liked the post. It is set from the loaded model, updated
     * by each like response, and picks the filled or blank like icon.
     */
    private boolean isLiked = false;
    RecyclerView relatedRecycler,commentsRecycler;
    CardView webViewCard,addCommentCard;
    EditText commentInput;
    ImageView sendIcon;
 private BlogListAdapter relatedAdapter;

    /**
     * Stays empty until onCreateView reads the arguments. It is used as the last path segment of
     * the view and like URLs and as the postId of a new comment.
     */
    private String blogId="";
    private String blogTitle="";
     /**
      * Package-private so ShareClickListener can append it to the shared text. It is overwritten
      * on every load from the model's share URL.
      */
     String shareUrl="";
    ArrayList<ForumCommentModel> comments;
    /**
     * Written on the UI thread by the send click before AddCommentTask starts, then read by that
     * task's background method. It holds the trimmed input.
     */
    private String commentText = "";

    /**
     * Stores the id and title in the argument bundle under blog_id and blog_title, the same keys
     * onCreateView reads back. Because they are arguments, Android keeps them when it recreates
     * the fragment.
     */
    public static BlogDetailFragment newInstance(String blogId, String blogTitle) {
        // Bundle to hold the argument
        Bundle args = new Bundle();
        args.putString("blog_id", blogId);
        args.putString("blog_title", blogTitle);
        // Fragment instance
        BlogDetailFragment fragment = new BlogDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept because the tasks and listeners need a context for toasts, resources and requests
        // after the view exists.
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_agri_blog_detail, container, false);

        // The drawer layout belongs to the host activity, not to this fragment's layout; the
        // Snackbars in every task anchor to it.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // Safe to build here because onAttach runs before onCreateView, so context is already set.
        progressOverlay = new LoadingDialog(context);
        scrollView = rootView.findViewById(R.id.nestedScrollView2);
        toolbarTitle = rootView.findViewById(R.id.toolbarHeading);
        // The heading view may be absent from this layout, so every write to it is guarded.
        if (toolbarTitle != null) {
            toolbarTitle.setText(getResources().getString(R.string.agri_blogs));
        }

        blogImage = rootView.findViewById(R.id.agriBlogImage);
        shareIcon = rootView.findViewById(R.id.shareView);
        relatedRecycler = rootView.findViewById(R.id.relatedRecyclerView);
        progressBar = rootView.findViewById(R.id.progressBar);
        dateView = rootView.findViewById(R.id.dateTextView);
        webViewCard = rootView.findViewById(R.id.webViewCardLayout);
        webView = rootView.findViewById(R.id.blogDetailWebView);
        likeIcon = rootView.findViewById(R.id.likeView);
        likeCount = rootView.findViewById(R.id.tvLikeCount);
        viewCount = rootView.findViewById(R.id.tvViewsCount);
        commentsToggle = rootView.findViewById(R.id.ivActionComment);
        relatedToggle = rootView.findViewById(R.id.ivActionRelated);
        addCommentCard=rootView.findViewById(R.id.addCommentCardView);
        commentInput=rootView.findViewById(R.id.commentTextArea);
        sendIcon=rootView.findViewById(R.id.sendIcon);
        commentsCount = rootView.findViewById(R.id.commentsCountTextView);
        commentsRecycler=rootView.findViewById(R.id.commentsListRecyclerView);
        relatedLabel = rootView.findViewById(R.id.relatedLabel);
        // These listeners keep a reference to the fragment and read its fields only when tapped,
        // so they see whatever the latest load has set.
        likeIcon.setOnClickListener(new LikeClickListener(this));
        commentsToggle.setOnClickListener(new CommentsToggleListener(this));
        relatedToggle.setOnClickListener(new RelatedToggleListener(this));

        // Both values fall back to an empty string when there are no arguments. An empty blogId
        // still produces a request, with nothing after the last slash of the URL.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            blogId = bundle.getString("blog_id", "");
            blogTitle= bundle.getString("blog_title", "");
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (toolbarTitle != null) {
            // Replaces the generic blogs heading set in onCreateView with the post title.
            toolbarTitle.setText("" + blogTitle);
        }

        // Without a network the page only shows the no-internet dialog. No request is made and the
        // views keep their layout defaults.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new LoadBlogTask().execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentText = commentInput.getText().toString().trim();
                // Rejects empty input and the literal text null in any letter case. For example, "
                // NULL " trims to "NULL" and gets the field error instead of a request.
                if (!"".equalsIgnoreCase(commentText) && !"null".equalsIgnoreCase(commentText)) {
                    if(AppUtils.isNetworkAvailable(getActivity())) {
                        // The task reads commentText, which was set just above, rather than
                        // reading the input field again.
                        new AddCommentTask().execute();
                    }
                    else{
                        AppUtils.showNoInternetDialog(getActivity());

                    }
                }
                else{
                    commentInput.setError(getResources().getString(R.string.comment_forumdetail));
                    commentInput.requestFocus();
                }
            }
        });
    }

    /**
     * Fetches the post for blogId with a GET request and fills the detail views from the response.
     */
    class LoadBlogTask extends AsyncTask {

        LoadBlogTask(){
        }

        private ApiResponseModel fetchResponse() {
            // The language preference and the post id become path segments. For example, language
            // en and id 42 give a path ending /rest/en/V1/m-blog-view/42.
            String apiUrl = "https://www.farmportal.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-blog-view/"+blogId;
            // The stripped customer token goes with the request. A GET sends no body, so null is
            // passed.
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester requester = new ApiRequester(context);
            return requester.sendRequest(apiUrl, token, "GET", null);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a worker thread and touches no views. The response goes to onPostExecute on
            // the UI thread.
            return fetchResponse();
        }

        @Override
        protected void onPreExecute() {
            progressOverlay.show();
        }

        @Override
        protected void onPostExecute(Object responseObj) {
            ApiResponseModel response = (ApiResponseModel) responseObj;
            super.onPostExecute(response);
            // The overlay is dismissed before any branching, so it closes whatever the response
            // turns out to be.
            progressOverlay.dismiss();

            if (response != null) {
                // Handling blog detail response
                try {
                    String rawResponse = response.responseMessage;
                    // nextValue reads only the first JSON value, which selects the branch below. A
                    // value that is neither an object nor an array falls to the final else, and
                    // malformed JSON throws into the catch.
                    Object jsonObject = new JSONTokener(rawResponse).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    // The status codes are checked before the body type, so a 504 or a 401 is
                    // handled even when its body parses as JSON.
                    if(response.statusCode == 504)
                    {
                        // Toast the error message to the user
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    }

                    else if(response.statusCode == 401)
                    {
                        // Show Session expired Snackbar
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    }
                    else if (jsonObject instanceof JSONObject) {
                        // If API has error, show the message
                        String responseStr = response.responseMessage;
                        // An object body is treated as an error payload. A missing message key
                        // throws JSONException, which the catch turns into the bad-request toast.
                        JSONObject jsonObj = new JSONObject(responseStr);
                        String message = jsonObj.getString("message");

                        // Plain message through SnackBar
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();

                        // Toast the error message to the user
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        AppUtils.logDebug();
                    } else if (jsonObject instanceof JSONArray) {

                        String responseMsgStr = response.responseMessage;
                        JSONArray responseJsonArray = new JSONArray(responseMsgStr);

                        // Only the first array element is read. An empty array throws
                        // JSONException and ends in the bad-request toast.
                        JSONObject jsonObj = responseJsonArray.getJSONObject(0);

                        JsonHelper<BlogModel> helper = new JsonHelper<>();
                        // JsonHelper maps the element onto BlogModel. A null result gives the
                        // bad-request toast.
                        BlogModel model = (BlogModel) helper.fromJson(jsonObj.toString(), BlogModel.class);

                        if(model!=null) {
                            ArrayList<BlogModel> relatedBlogList = model.getRelated_blogs();
                            // A non-empty related list is shown as a horizontal row together with
                            // its toggle and label. A null or empty list hides all three.
                            if (relatedBlogList != null && !relatedBlogList.isEmpty()) {
                                relatedRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                                relatedAdapter = new BlogListAdapter(context, relatedBlogList, true);
                                relatedRecycler.setAdapter(relatedAdapter);
                                relatedRecycler.setVisibility(View.VISIBLE);
                                relatedToggle.setVisibility(View.VISIBLE);
                                relatedLabel.setVisibility(View.VISIBLE);
                                // A tap on a related item opens that post in a new detail fragment
                                // through RelatedItemClickListener.
                                relatedRecycler.addOnItemTouchListener(new RecyclerItemClickListener(
                                        context,
                                        new RelatedItemClickListener(BlogDetailFragment.this, relatedBlogList)
                                ));
                            } else {
                                relatedRecycler.setVisibility(View.GONE);
                                relatedToggle.setVisibility(View.GONE);
                                relatedLabel.setVisibility(View.GONE);
                            }

                            String postId = model.getPost_id();
                            // The post id marks a usable payload; when it is empty, "null" or null
                            // the invalid-data toast is shown instead. equalsIgnoreCase on a
                            // literal returns false for a null argument, so testing for null last
                            // does not throw.
                            if (!"".equalsIgnoreCase(postId) && !"null".equalsIgnoreCase(postId) && postId != null) {
                                String postImg = model.getFeatured_img();
                                if (!"".equalsIgnoreCase(postImg) && !"null".equalsIgnoreCase(postImg) && postImg != null) {
                                    // Picasso shows the placeholder drawable while loading and on
                                    // error, and noFade swaps the image in without an animation.
                                    RequestCreator requestCreator = Picasso.get().load("" + postImg);
                                    requestCreator.error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder));
                                    requestCreator.placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder));
                                    requestCreator.noFade();

                                    // Load image into ImageView
                                    requestCreator.into(blogImage, null);
                                }


                                String publishTime = model.getPublish_time();
                                if (publishTime != null && !publishTime.isEmpty()) {
                                    // Converts the date from yyyy-MM-dd to dd MMM yyyy and
                                    // prefixes the published-date label.
                                    String dt = AppUtils.reformatDate(model.getPublish_time(), "yyyy-MM-dd", "dd MMM yyyy");
                                    dateView.setText(context.getResources().getString(R.string.published_date) + " " + dt);
                                }

                                int blogLikeCount = model.getLike_count();
                                // Counts are written only when positive, so a zero leaves the text
                                // the layout already shows.
                                if (blogLikeCount > 0) {
                                    likeCount.setText(String.valueOf(model.getLike_count()));
                                }

                                int blogViewCount = model.getView_count();
                                if (blogViewCount > 0) {
                                    viewCount.setText(String.valueOf(model.getView_count()));
                                }

                                // Only the value 1 counts as liked; any other value shows the
                                // blank icon.
                                isLiked = model.getIs_customer_liked() == 1;
                                likeIcon.setImageResource(isLiked ? R.drawable.like_fill : R.drawable.like_blank);

                                String html = model.getContent();
                                // Wraps the body fragment in a page that links the site
                                // stylesheet. AppUtils.timestampQuery() is added as the stylesheet
                                // URL's time parameter.
                                String htmlData = "<html><head><link rel=\"stylesheet\" media=\"all\" href=\"https://www.farmportal.example//app.css?time=" + AppUtils.timestampQuery() + "\"  /></<head><body>" + html + "</body></html>";


                                WebSettings webSettings = webView.getSettings();
                                // JavaScript is turned on for the loaded post content, and the
                                // text encoding is set to UTF-8 to match the loadDataWithBaseURL
                                // call.
                                webSettings.setJavaScriptEnabled(true);
                                webSettings.setDefaultTextEncodingName("utf-8");
                                // ProgressWebViewClient receives the progress bar and the same
                                // HTML that is loaded below.
                                webView.setWebViewClient(new ProgressWebViewClient(progressBar, htmlData));
                                webView.setWebChromeClient(new WebChromeClient());
                                webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);

                                // The displayed count comes from the model's comment_count field,
                                // not from the size of the comment list.
                                commentsCount.setText("" + model.getComment_count());
                                    comments = model.getComments();
                                // With comments, they are shown in a vertical list. Without
                                // comments, the list becomes INVISIBLE, which keeps its space,
                                // whereas the comments toggle uses GONE.
                                if (comments.size() > 0) {
                                commentsRecycler.setVisibility(View.VISIBLE);
                                    ForumCommentAdapter adapter=new ForumCommentAdapter(context,comments);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                    commentsRecycler.setLayoutManager(layoutManager);
                                    commentsRecycler.setAdapter(adapter);
                                }
                                else{
                                    commentsRecycler.setVisibility(View.INVISIBLE);
                                }

                                shareUrl = model.getShare_url();

                                // The share tap is wired only when a share URL exists. Otherwise
                                // the share icon keeps any listener set by an earlier load.
                                if (!"".equalsIgnoreCase(shareUrl) && !"null".equalsIgnoreCase(shareUrl) && shareUrl != null) {
                                    shareIcon.setOnClickListener(new ShareClickListener(BlogDetailFragment.this, model));
                                }

                            } else {
                                // Reached when the parsed model has no usable post id.
                                Toast.makeText(context, context.getString(R.string.invalid_data), Toast.LENGTH_LONG).show();
                            }
                        }
                        else{
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if(response != null) {
                String errMsg = getResources().getString(R.string.throw_exception);
                throw new RuntimeException(errMsg);
            }
            else
            {
                // Toast the error message to the user
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Sends a like request for blogId with a GET and shows the returned count, like state and
     * message.
     */
    class LikeBlogTask extends AsyncTask{

        LikeBlogTask(){
        }

        private ApiResponseModel fetchResponse() {
            // Same path shape as the view request, with like-blog-post before the post id.
            String apiUrl = "https://www.farmportal.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/like-blog-post/"+blogId;
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester requester = new ApiRequester(context);
            return requester.sendRequest(apiUrl, token, "GET", null);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchResponse();
        }

        @Override
        protected void onPreExecute() {
            progressOverlay.show();
        }

        @Override
        protected void onPostExecute(Object responseObj) {
            ApiResponseModel response = (ApiResponseModel) responseObj;
            super.onPostExecute(response);
            progressOverlay.dismiss();

            if (response != null) {
                // Handling like response
                try {
                    String rawResponse = response.responseMessage;
                    Object jsonObject = new JSONTokener(rawResponse).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    if(response.statusCode == 504)
                    {
                        // Toast the error message to the user
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    }

                    else if(response.statusCode == 401)
                    {
                        // Show Session expired Snackbar
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    }
                    else if (jsonObject instanceof JSONObject) {
                        // If API has error, show the message
                        String responseStr = response.responseMessage;
                        JSONObject jsonObj = new JSONObject(responseStr);

                        String message = jsonObj.getString("message");

                        // Plain message through SnackBar
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();

                        // Toast the error message to the user
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        AppUtils.logDebug();
                    } else if (jsonObject instanceof JSONArray) {

                        String responseMsgStr = response.responseMessage;
                        JSONArray responseJsonArray = new JSONArray(responseMsgStr);

                        // Raw Response
                        JSONObject jsonObj = responseJsonArray.getJSONObject(0);

                        // A missing status key throws into the catch. Only status 1 updates the
                        // count and icon, but the message toast below is shown for any status.
                        int status = jsonObj.getInt("status");
                        String message;
                        if (status == 1) {

                            // Get total like count
                            String likecount = jsonObj.optString("total_like", "");

                            if (!"".equalsIgnoreCase(likecount) && !"null".equalsIgnoreCase(likecount)) {
                                likeCount.setText(String.valueOf(likecount));
                           }

                            // Set like fill or blank
                            if (jsonObj.has("is_customer_liked")) {
                                // The server's value is used when present. Otherwise the local
                                // state flips; for example, false becomes true and the filled icon
                                // is shown.
                                isLiked = jsonObj.getInt("is_customer_liked") == 1;
                            }
                            else{
                                isLiked=!isLiked;
                            }

                            // Set drawable based on like status
                            likeIcon.setImageResource( isLiked ? R.drawable.like_fill : R.drawable.like_blank);
                        }

                        // A missing message key throws after the count and icon may already have
                        // changed, and ends in the bad-request toast.
                        message = jsonObj.getString("message");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        // If no proper response, show an error
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if(response != null) {
                String errMsg = getResources().getString(R.string.throw_exception);
                throw new RuntimeException(errMsg);
            }
            else
            {
                // Toast the error message to the user
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }

        }


    }

    /**
     * Posts the text in commentText as a new comment on blogId, then reloads the post when the
     * server reports success.
     */
    class AddCommentTask extends AsyncTask{


        private ApiResponseModel fetchCommentResponse() {

            // Creating API URL
            String apiURL = "https://www.farmportal.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/add-blog-comment";

            // Get the token
            String token = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            // Creating Request Info object
            JSONObject json;
            json = new JSONObject();
            JSONObject reqObj = new JSONObject();
            try {
                // The body carries postId and comment. A JSONException from put is only printed,
                // and the request is still sent with whatever was added.
                reqObj.put("postId", blogId);
                reqObj.put("comment", commentText);
                AppUtils.logDebug();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This task builds its requester from getActivity(), while the other two tasks use
            // context.
            ApiRequester requester = new ApiRequester(getActivity());

            // Unlike the other two tasks, this one sends the JSON body with a POST.
            return requester.sendRequest(apiURL, token, "POST", reqObj);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchCommentResponse();
        }

        @Override
        protected void onPreExecute() {
            progressOverlay.show();
        }

        @Override
        protected void onPostExecute(Object responseObj) {
            ApiResponseModel response = (ApiResponseModel) responseObj;
            super.onPostExecute(response);
            progressOverlay.dismiss();

            if (response != null) {
                try {
                    String rawResponse = response.responseMessage;
                    Object jsonObject = new JSONTokener(rawResponse).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    AppUtils.logError();
                    AppUtils.logError();

                    if(response.statusCode == 504)
                    {
                        // Toast the error message to the user
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    }

                    else if(response.statusCode == 401)
                    {
                        // Show Session expired Snackbar
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                    }
                    else if (jsonObject instanceof JSONObject) {
                        // If API has error, show the message
                        String responseStr = response.responseMessage;
                        JSONObject jsonObj = new JSONObject(responseStr);
                        String message = jsonObj.getString("message");

                        // Plain message through SnackBar
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();

                        // Toast the error message to the user
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                        AppUtils.logDebug();
                    } else if (jsonObject instanceof JSONArray) {
                        String responseMsgStr = response.responseMessage;
                        JSONArray responseJsonArray = new JSONArray(responseMsgStr);
                        JSONObject statusMsgObj = responseJsonArray.getJSONObject(0);

                        // Calling helper class using its object
                        JsonHelper<StatusMessageModel> modelHelper = new JsonHelper<>();
                        // The first array element is mapped onto StatusMessageModel to read its
                        // status and message.
                        StatusMessageModel model = (StatusMessageModel) modelHelper.fromJson(statusMsgObj.toString(), StatusMessageModel.class);

                        // Show the status message
                        int status = model.getStatus();
                        String message = model.getMessage();

                        AppUtils.logError();

                        // Plain message through SnackBar
                        Snackbar.make(drawerLayout, String.valueOf(message), Snackbar.LENGTH_LONG).show();

                        // Clear the input and reload the blog when the comment was added
                        if (status == 1) {
                          // Status 1 clears the input and runs a fresh LoadBlogTask, so the new
                          // comment and the updated count come from the server. Any other status
                          // only shows the message.
                          commentInput.setText("");
                            new LoadBlogTask().execute();
                        }
                    } else {
                        // If no proper response, show an error
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.logError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.logError();
                }
            } else if(response != null) {

                String errMsg = getResources().getString(R.string.throw_exception);
                throw new RuntimeException(errMsg);
            }
            else
            {
                // Toast the error message to the user
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }

        }


    }

}
