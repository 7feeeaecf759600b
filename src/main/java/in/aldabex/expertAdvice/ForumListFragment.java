/*
 * Lists expert-advice forum posts: featured posts first, or the posts of a category picked from a
 * horizontal category strip. Posts arrive a page at a time, ten per page, from a REST endpoint
 * through AsyncTasks. On a load-more call, new posts are appended to the shared forums list. On a
 * first or fresh load, a new ForumListAdapter is installed instead. The selected categoryId
 * decides which endpoint the task calls. totalPages from the last response limits how far the
 * endless scroll listener asks for more. Tapping a post opens ExpertAdviceDetailFragment, and the
 * help area opens PostQueryFragment, both on the back stack.
 */
package in.aldabex.expertAdvice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AnimationUtils;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.EndlessScrollListener;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.RecyclerItemClickListener;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ForumListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    ForumListAdapter forumAdapter;
    /**
     * Page count from the most recent posts response; onLoadMore only requests pages up to this
     * value.
     */
    int totalPages;
    int totalItems;
    ForumListModel forumListResponse = new ForumListModel();
    ForumCategoryListModel categoryListResponse = new ForumCategoryListModel();
    ArrayList<ForumCategoryModel> categories = new ArrayList<>();
    /**
     * The same list object is given to ForumListAdapter, so clearing or appending here changes
     * what the adapter shows, and click positions index into it.
     */
    ArrayList<ForumModel> forums = new ArrayList<>();
    /**
     * "0" or empty means no category is selected, so loads use the featured endpoint; a category
     * tap replaces it with that category's id.
     */
    String categoryId = "0";
    ForumCategoryAdapter categoryAdapter;
    ImageView collapseIcon;
    CardView categoryCard;
    /**
     * Whether the category card is open; it flips only when a collapse or expand animation
     * finishes.
     */
    boolean expanded = true;
    private View rootView;
    private RecyclerView forumRecycler;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager forumLayoutManager;
    private RelativeLayout needHelpLayout;
    private Context context;
    private EndlessScrollListener scrollListener;
    private DrawerLayout drawerLayout;
    private LoadingDialog loadingDialog;
    private TextView toolbarHeading;
    private RecyclerView categoryRecycler;
    private LinearLayout noItemLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onAttach has already stored context by the time this runs, so the LoadingDialog below
        // gets a non-null context.
        rootView = inflater.inflate(R.layout.fragment_forums_list, container, false);
        // The drawer layout belongs to the host activity and serves as the Snackbar anchor for the
        // session-expired and error messages.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(context);
        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        if (toolbarHeading != null) {
            toolbarHeading.setText(getResources().getString(R.string.featured_recent_heading));
        }
        forumRecycler = rootView.findViewById(R.id.forumListRecyclerView);
        categoryRecycler = rootView.findViewById(R.id.categoryListRecyclerView);
        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        noItemLayout = rootView.findViewById(R.id.noItemFound);
        collapseIcon = rootView.findViewById(R.id.ivCollapse);
        categoryCard = rootView.findViewById(R.id.categoryCardView);
        collapseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is hidden while the card animates so it cannot be tapped again
                // mid-animation; each animation callback shows it again with the icon for the new
                // state.
                collapseIcon.setVisibility(View.GONE);
                if (expanded) {
                    AnimationUtils.collapse(categoryCard, new AnimationUtils.AnimationCallback() {
                        @Override
                        public void onAnimationEnd() {
                            collapseIcon.setImageResource(R.drawable.ic_expand_less);
                            expanded = false;
                            collapseIcon.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    AnimationUtils.expand(categoryCard, new AnimationUtils.AnimationCallback() {
                        @Override
                        public void onAnimationEnd() {
                            collapseIcon.setImageResource(R.drawable.ic_expand_more);
                            expanded = true;
                            collapseIcon.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Clears any leftover spinner state; this fragment uses a loading dialog rather than the
        // pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.escortLogoColor,
                R.color.escortLogoColor);
        forumLayoutManager = new LinearLayoutManager(context);
        forumRecycler.setLayoutManager(forumLayoutManager);

        needHelpLayout = view.findViewById(R.id.fragment_forum_rl_needhelp);
        // Requests the next page of whichever list is shown as the user nears the end. Example:
        // with totalPages 5, page 3 loads posts 21 to 30, and page 6 is ignored.
        scrollListener = new EndlessScrollListener(forumLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                new StringBuilder("pages: ").append(totalPages).append(" page: ").append(page)
                        .append(" totalItemsCount: ").append(totalItemsCount);
                AppUtils.logDebug();

                if (page <= totalPages) {
                    String task = "featured";
                    // The same rule as onRefresh: any id other than "0" or empty switches to the
                    // category endpoint.
                    if (!"0".equalsIgnoreCase(categoryId) && !"".equalsIgnoreCase(categoryId)) {
                        task = "category";
                    }
                    ForumPostsLoadTask blogPostsLoadTask = new ForumPostsLoadTask(task, String
                            .valueOf(page), "10", true);
                    blogPostsLoadTask.execute();
                }
            }
        };
        forumRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // The detail fragment is added over this one, not in its place, so going
                        // back returns to the list with its scroll state and loaded pages intact.
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.container, ExpertAdviceDetailFragment.newInstance("" +
                                        forums.get(position).getPost_id()))
                                .addToBackStack(ExpertAdviceDetailFragment.class.getName())
                                .commit();
                    }
                }));

        categoryRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Stored before the task runs, because doInBackground reads categoryId
                        // when it builds the category URL.
                        categoryId = categories.get(position).getCategory_id();
                        if (toolbarHeading != null) {
                            toolbarHeading.setText("" + categories.get(position).getName());
                        }
                        // The old posts are removed and the scroll listener is reset before page 1
                        // loads. This keeps the page counting for the new category starting from
                        // the beginning, with no mix of old and new rows.
                        forums.clear();
                        if (forumAdapter != null) {
                            forumAdapter.notifyDataSetChanged();
                        }
                        scrollListener.resetState();
                        ForumPostsLoadTask blogPostsLoadTask = new ForumPostsLoadTask("category", "1",
                                "10", false);
                        blogPostsLoadTask.execute();
                    }
                }));
        needHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, new PostQueryFragment())
                        .addToBackStack(PostQueryFragment.class.getName())
                        .commit();
            }
        });

        // Both loads start together and share one loading dialog, so whichever task finishes first
        // dismisses it.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new ForumPostsLoadTask("featured", "1", "10", false).execute();
            new CategoriesLoadTask().execute();
        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }
    }

    @Override
    public final void onRefresh() {
        // The swipe spinner is stopped at once; the loading dialog shown by the task signals
        // progress instead.
        refreshLayout.setRefreshing(false);
        forums.clear();
        if (forumAdapter != null) {
            forumAdapter.notifyDataSetChanged();
        }
        // Without this reset, the scroll listener would keep its old page count and skip pages
        // after the list was cleared.
        scrollListener.resetState();

        if (AppUtils.isNetworkAvailable(getActivity())) {
            String task = "featured";
            if (!"0".equalsIgnoreCase(categoryId) && !"".equalsIgnoreCase(categoryId)) {
                task = "category";
            }
            ForumPostsLoadTask blogPostsLoadTask = new ForumPostsLoadTask(task, "1", "10", false);
            blogPostsLoadTask.execute();
        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }
    }

    /*Loads the featured posts or the posts of the selected category*/
    final class ForumPostsLoadTask extends AsyncTask {

        /**
         * type is "featured" or "category"; page and perPage are path segments as text; loadMore
         * picks between appending to the current adapter and installing a new one.
         */
        private String type;
        private String page;
        private String perPage;
        private Boolean loadMore;

        public ForumPostsLoadTask(String type, String page, String perPage, Boolean loadMore) {
            this.type = type;
            this.page = page;
            this.perPage = perPage;
            this.loadMore = loadMore;
        }

        @Override
        protected final Object doInBackground(Object[] param) {

            String API_URL;
            String STRING_TOKEN;
            String finalUrl;

            // Empty page or perPage strings fall back to page 1 and 10 per page.
            if ("".equals(page)) {
                page = "1";
            }
            if ("".equals(perPage)) {
                perPage = "10";
            }

            // The path starts with the stored language preference. Featured loads end in
            // get-featured-post/{page}/{perPage}. Category loads end in
            // get-posts/{categoryId}/{page}/{perPage}. For example, category 7, page 2 gives
            // get-posts/7/2/10.
            if (type.equalsIgnoreCase("featured")) {
                API_URL = "https://shop.example/rest/" + AppUtils.getStringPref("prefer_language");
                finalUrl = (API_URL + "/V1/expert-advice/get-featured-post/" + page + "/" + perPage);

            } else {
                API_URL = "https://shop.example/rest/" + AppUtils.getStringPref("prefer_language");
                finalUrl = (API_URL + "/V1/expert-advice/get-posts/" + categoryId + "/" + page + "/" + perPage);
            }

            // The stored customer token goes with the GET request for authorization.
            STRING_TOKEN = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester apiRequester = new ApiRequester(context);
            // Runs on the background thread; the ApiResponseModel it returns is handed to
            // onPostExecute on the main thread.
            return apiRequester.sendRequest(finalUrl, STRING_TOKEN, "GET", null);
        }

        @Override
        protected final void onPostExecute(Object param) {
            final ApiResponseModel apiResponse = (ApiResponseModel) param;
            super.onPostExecute(param);
            // Dismissed before the response is checked, so every outcome, including errors, closes
            // the dialog.
            loadingDialog.dismiss();

            if (apiResponse != null) {
                try {
                    // The body is parsed before the status checks, so a body the tokener cannot
                    // read goes to the catch block and the bad-request toast, whatever the status
                    // code.
                    Object parsedJson = new JSONTokener(apiResponse.responseMessage).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    // Status is checked first: 504 shows a timeout toast, 401 shows the
                    // session-expired Snackbar. Otherwise the shape of the body decides: an object
                    // carries an error message, and an array carries the data.
                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string
                                .connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token",
                                context);
                    } else if (parsedJson instanceof JSONObject) {
                        // An object body is read as an error, and its "message" value is shown
                        // both as a Snackbar and as a toast.
                        JSONObject errorObj = new JSONObject(apiResponse.responseMessage);

                        String responseMessage = errorObj.getString("message");
                        Snackbar.make(drawerLayout, responseMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();

                    } else if (parsedJson instanceof JSONArray) {
                        // Only the first element of the array is used; it holds the paging fields
                        // and the post list.
                        JSONObject jsonObject = new JSONArray(apiResponse.responseMessage)
                                .getJSONObject(0);
                        new JsonHelper<>();
                        forumListResponse = (ForumListModel) JsonHelper.fromJson(jsonObject
                                        .toString(),
                                ForumListModel.class);
                        // Reset before reading so that a null model leaves totalPages at 0, which
                        // stops onLoadMore from requesting any page above zero.
                        totalPages = 0;
                        if (forumListResponse != null) {
                            ArrayList<ForumModel> forumList = forumListResponse.getExpert_advice();
                            int status = forumListResponse.getStatus();
                            totalPages = forumListResponse.getPages();
                            totalItems = forumListResponse.getTotal();
                            String message = forumListResponse.getMessage();

                            // Posts are shown only when status is 1 and at least one post came
                            // back; any other result shows the no-items layout, and this also
                            // applies to load-more calls.
                            if (status == 1 && forumList.size() > 0) {

                                forums.addAll(forumList);

                                // On load-more, the new posts are already in the shared list, so
                                // notifying the existing adapter is enough.
                                if (loadMore) {

                                    forumAdapter.notifyDataSetChanged();
                                } else {
                                    // A first or refreshed load installs a new adapter over the
                                    // shared list and attaches the endless scroll listener to the
                                    // RecyclerView.
                                    forumAdapter = new ForumListAdapter(context, forums);
                                    forumRecycler.setVisibility(View.VISIBLE);
                                    noItemLayout.setVisibility(View.GONE);
                                    forumRecycler.setAdapter(forumAdapter);
                                    forumRecycler.addOnScrollListener(scrollListener);
                                }
                            } else {
                                noItemLayout.setVisibility(View.VISIBLE);
                                forumRecycler.setVisibility(View.GONE);
                            }

                        } else {
                            noItemLayout.setVisibility(View.VISIBLE);
                            forumRecycler.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string
                                    .bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string
                                .bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string
                            .bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (apiResponse != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(R.string
                        .bad_request_error), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected final void onPreExecute() {

            // Runs on the main thread before doInBackground, so the dialog is up for the whole
            // request.
            loadingDialog.show();
        }
    }

    /*Loads the forum categories*/
    final class CategoriesLoadTask extends AsyncTask {
        /**
         * Created only from this fragment, which, as the enclosing class, can still call the
         * private constructor.
         */
        private CategoriesLoadTask() {
        }

        @Override
        protected final Object doInBackground(Object[] param) {

            String finalUrl;
            String STRING_TOKEN;

            String API_URL = "https://shop.example/rest/" + AppUtils.getStringPref("prefer_language");
            // The categories endpoint takes no paging; the whole list comes in one response.
            finalUrl = (API_URL + "/V1/expert-advice/categories");
            STRING_TOKEN = AppUtils.getStrippedToken("customer_token");

            AppUtils.logDebug();
            AppUtils.logDebug();

            ApiRequester apiRequester = new ApiRequester(context);
            return apiRequester.sendRequest(finalUrl, STRING_TOKEN, "GET", null);
        }

        @Override
        protected final void onPostExecute(Object param) {
            final ApiResponseModel apiResponse = (ApiResponseModel) param;
            super.onPostExecute(param);
            loadingDialog.dismiss();

            if (apiResponse != null) {
                try {
                    Object parsedJson = new JSONTokener(apiResponse.responseMessage).nextValue();

                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();

                    // The response is handled as in ForumPostsLoadTask: 504 and 401 first, then an
                    // object as an error message, then an array whose first element holds the
                    // data.
                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string
                                .connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token",
                                context);
                    } else if (parsedJson instanceof JSONObject) {
                        JSONObject errorObj = new JSONObject(apiResponse.responseMessage);

                        String responseMessage = errorObj.getString("message");
                        Snackbar.make(drawerLayout, responseMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();

                    } else if (parsedJson instanceof JSONArray) {
                        JSONObject jsonObject = new JSONArray(apiResponse.responseMessage)
                                .getJSONObject(0);
                        new JsonHelper<>();
                        categoryListResponse = (ForumCategoryListModel) JsonHelper.fromJson(jsonObject
                                        .toString(),
                                ForumCategoryListModel.class);
                        if (categoryListResponse != null) {
                            // The field is replaced rather than refilled, so later category taps
                            // look up positions in this newly received list.
                            categories = categoryListResponse.getCategory();
                            int status = categoryListResponse.getStatus();
                            String message = categoryListResponse.getMessage();
                            // When categories exist, the card and toggle icon are shown and a
                            // horizontal strip is set up. Otherwise both are hidden and the
                            // server's message is shown as a toast.
                            if (status == 1 && categories.size() > 0) {
                                categoryCard.setVisibility(View.VISIBLE);
                                collapseIcon.setVisibility(View.VISIBLE);
                                categoryAdapter = new ForumCategoryAdapter(context, categories);
                                LinearLayoutManager layoutManager = new LinearLayoutManager
                                        (context, LinearLayoutManager.HORIZONTAL, false);
                                categoryRecycler.setLayoutManager(layoutManager);
                                categoryRecycler.setAdapter(categoryAdapter);
                            } else {
                                categoryCard.setVisibility(View.GONE);
                                collapseIcon.setVisibility(View.GONE);
                                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string
                                    .bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string
                                .bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string
                            .bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (apiResponse != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(R.string
                        .bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {

            loadingDialog.show();
        }
    }
}
