/*
 * Shows a paged list of blog posts with a collapsible horizontal strip of categories that filters
 * the list. onAttach stores the context, onCreateView finds the views and wires the collapse
 * toggle, and onViewCreated sets up paging and tap handling and starts the first blog and category
 * requests. BlogFetchTask and CategoryFetchTask fetch JSON in the background and, on the UI
 * thread, fill the shared blogs and categories lists, swap adapters and set the toolbar heading.
 * The scroll listener, the tap handlers and both tasks share selectedCategoryId, totalPages and
 * the blogs list, so taps and refreshes clear the list before fetching page 1 again.
 */
package in.aldabex.agriBlog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AnimationUtils;
import in.aldabex.common.helpers.EndlessScrollListener;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.RecyclerItemClickListener;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.util.ApiRequester;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BlogListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "b";
    private RecyclerView blogListRecyclerView, categoryRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout noItemFoundLayout;
    private View rootView;
    private LoadingDialog loadingWidget;
    private DrawerLayout drawerLayout;
    private Context context;
    /**
     * Replaced by each blog response; holds the parsed page data, including the page count.
     */
    BlogListModel blogListModel = new BlogListModel();
    BlogCategoryListModel categoryListModel = new BlogCategoryListModel();
    /**
     * BlogListAdapter keeps this exact list, so clear and addAll here change what the list shows
     * once the adapter is notified.
     */
    ArrayList<BlogModel> blogs = new ArrayList<>();
    /**
     * Replaced, not refilled, when categories load; the category tap handler and both heading
     * loops read this field.
     */
    ArrayList<BlogCategoryModel> categories = new ArrayList<>();
    BlogListAdapter blogAdapter;
    BlogCategoryAdapter categoryAdapter;
    private EndlessScrollListener endlessScrollListener;
    private LinearLayoutManager layoutManager;
    /**
     * Set from each blog response and reset to 0 before parsing it; onLoadMore requests a page
     * only while its number does not exceed this value.
     */
    int totalPages;
    int totalItems;
    ImageView collapseIcon;
    CardView categoryCardView;
    /**
     * Sent as the category segment of the listing path; 0 also makes the toolbar show the generic
     * heading.
     */
    int selectedCategoryId = 0;
    /**
     * Flips only in the animation-end callbacks, so it reflects the strip's final state rather
     * than the one being animated to.
     */
    boolean categoryExpanded = true;
    private TextView toolbarHeading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_argiblog_list, container, false);
        // The drawer layout belongs to the host activity and anchors the snackbars the tasks show.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // context is already set here because onAttach runs before onCreateView.
        loadingWidget = new LoadingDialog(context);

        toolbarHeading = rootView.findViewById(R.id.toolbarHeading);
        blogListRecyclerView = rootView.findViewById(R.id.agriBlogListRecyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        noItemFoundLayout = rootView.findViewById(R.id.noItemFound);
        categoryRecyclerView = rootView.findViewById(R.id.categoryListRecyclerView);
        collapseIcon = rootView.findViewById(R.id.ivCollapse);
        categoryCardView = rootView.findViewById(R.id.categoryCardView);

        collapseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the icon during the animation keeps a second tap from starting another
                // animation before categoryExpanded has flipped.
                collapseIcon.setVisibility(View.GONE);
                if (categoryExpanded) {
                    AnimationUtils.collapse(categoryCardView, new AnimationUtils.AnimationCallback() {
                        @Override
                        public void onAnimationEnd() {
                            collapseIcon.setImageResource(R.drawable.ic_expand_less);
                            categoryExpanded = false;
                            collapseIcon.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    AnimationUtils.expand(categoryCardView, new AnimationUtils.AnimationCallback() {
                        @Override
                        public void onAnimationEnd() {
                            collapseIcon.setImageResource(R.drawable.ic_expand_more);
                            categoryExpanded = true;
                            collapseIcon.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.context = mContext;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Progress is shown by the loading dialog, so the swipe spinner is kept off.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.escortLogoColor, R.color.escortLogoColor);
        layoutManager = new LinearLayoutManager(context);
        blogListRecyclerView.setLayoutManager(layoutManager);

        // The listener calls onLoadMore with a page number; with totalPages at 3, a call for page
        // 4 sends no request.
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                AppUtils.logDebug();
                if (page <= totalPages) {
                    // loadMore true makes the task append to the existing list and notify the
                    // adapter instead of creating a new one; execute runs tasks one after another
                    // on AsyncTask's serial executor.
                    new BlogFetchTask(selectedCategoryId, String.valueOf(page), "10", true).execute();
                }
            }
        };

        blogListRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The position indexes the shared blogs list, which holds every page loaded so far
                // in display order.
                fragmentTransaction.replace(R.id.container, BlogDetailFragment.newInstance(blogs.get(position).getPost_id(), blogs.get(position).getTitle())).addToBackStack(BlogDetailFragment.class.getName()).commit();
            }
        }));
        categoryRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // A tap stores the new category first, so the fetch below and any later load-more
                // pages use it.
                selectedCategoryId = categories.get(position).getCategory_id();
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // The list is emptied and the adapter notified before fetching, so old posts
                    // disappear right away and the new page 1 starts an empty list.
                    blogs.clear();
                    if (blogAdapter != null) {
                        blogAdapter.notifyDataSetChanged();
                    }
                    endlessScrollListener.resetState();
                    new BlogFetchTask(selectedCategoryId, "1", "10", false).execute();
                } else {
                    AppUtils.showNoInternetDialog(getActivity());
                }

            }

        }));

        if (AppUtils.isNetworkAvailable(getActivity())) {
            // The thread-pool executor lets the blog and category requests run side by side; both
            // tasks share loadingWidget, so whichever finishes first dismisses it.
            new BlogFetchTask(selectedCategoryId, "1", "10", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new CategoryFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Without a network neither request starts, so the list and the category strip keep
            // their layout state.
            AppUtils.showNoInternetDialog(context);
        }

    }

    @Override
    public void onRefresh() { //This method will be called on refresh
        // Clears the list and paging state before checking the network, so a refresh while offline
        // still leaves an empty list.
        swipeRefreshLayout.setRefreshing(false);
        blogs.clear();
        if (blogAdapter != null) {
            blogAdapter.notifyDataSetChanged();
        }
        endlessScrollListener.resetState();
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new BlogFetchTask(selectedCategoryId, "1", "10", false).execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }

    }

    final class BlogFetchTask extends AsyncTask<Object, Void, Object> {
        private int categoryId;
        private String page, perPage;
        private Boolean loadMore;

        public BlogFetchTask(int categoryId, String page, String perPage, Boolean loadMore) {
            this.categoryId = categoryId;
            this.page = page;
            this.perPage = perPage;
            this.loadMore = loadMore;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ApiResponseModel responseData = null;

            // Empty page or perPage strings fall back to page 1 with 10 posts per page.
            if ("".equals(page))
                page = "1";
            if ("".equals(perPage))
                perPage = "10";
            // With a language preference of en, category 5, page 2 and 10 per page, the path ends
            // in /rest/en/V1/m-blog-listing/5/2/10.
            String strUrl = "https://www.farmblog.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-blog-listing/" + categoryId + "/" + page + "/" + perPage;
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            ApiRequester request = new ApiRequester(context);
            // Runs off the UI thread; the returned model carries the HTTP status and the raw body
            // parsed in onPostExecute.
            responseData = request.sendRequest(strUrl, token, "GET", null);

            return responseData;
        }

        @Override
        protected void onPostExecute(Object result) {
            final ApiResponseModel apiResponse = (ApiResponseModel) result;
            super.onPostExecute(apiResponse);

            // Dismissed before any check so the dialog closes on every path, including errors.
            loadingWidget.dismiss();

            if (apiResponse != null) {
                try {
                    // nextValue reads only the top-level JSON value to find its type; malformed
                    // text throws JSONException, which leads to the generic error toast at the
                    // end.
                    Object json = new JSONTokener(apiResponse.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    // Status is checked before the body: 504 shows a timeout toast and 401 the
                    // session-expired snackbar, and both stop here.
                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        return;
                    }
                    // An object body is an error reply whose message is shown; if it has no
                    // message key, getString throws and the generic error toast follows.
                    if (json instanceof JSONObject) {
                        JSONObject resObj = new JSONObject(apiResponse.responseMessage);
                        String message = resObj.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        // An array body wraps the listing, and only its first element is parsed.
                        JSONArray resObj = new JSONArray(apiResponse.responseMessage);
                        JSONObject respObj = resObj.getJSONObject(0);
                        JsonHelper<BlogListModel> jsonHelper = new JsonHelper<>();
                        blogListModel = JsonHelper.fromJson(respObj.toString(), BlogListModel.class);

                        // Cleared first so a response that fails to map leaves no further pages to
                        // request.
                        totalPages = 0;

                        if (blogListModel != null) {
                            ArrayList<BlogModel> tempBlogs = blogListModel.getBlogs();
                            int status = blogListModel.getStatus();
                            totalPages = blogListModel.getPages();
                            totalItems = blogListModel.getTotal();
                            blogListModel.getMessage();


                            // Only status 1 with at least one post adds rows; anything else falls
                            // to the no-items layout.
                            if (status == 1 && !tempBlogs.isEmpty()) {
                                if (toolbarHeading != null) {
                                    // Without categories or with category 0 the heading is the
                                    // generic blogs title; otherwise the name of the matching
                                    // category is used, the last match winning, and with no match
                                    // the heading is left unchanged.
                                    if (categories == null || categories.isEmpty() || selectedCategoryId == 0) {
                                        toolbarHeading.setText(context.getResources().getString(R.string.agri_blogs));
                                    } else {
                                        for (int i = 0; i < categories.size(); i++) {
                                            if (categories.get(i).getCategory_id() == selectedCategoryId) {
                                                toolbarHeading.setText(categories.get(i).getCategory_name());
                                            }
                                        }
                                    }
                                }
                                // New posts are appended, so page 2 follows page 1 in the same
                                // list.
                                blogs.addAll(tempBlogs);
                                if (loadMore) {
                                    blogAdapter.notifyDataSetChanged();
                                } else {
                                    // A first page gets a new adapter over the same blogs list,
                                    // and the scroll listener is attached so scrolling can request
                                    // page 2 onward.
                                    blogAdapter = new BlogListAdapter(context, blogs, false);
                                    blogListRecyclerView.setVisibility(View.VISIBLE);
                                    noItemFoundLayout.setVisibility(View.GONE);
                                    blogListRecyclerView.setAdapter(blogAdapter);
                                    blogListRecyclerView.addOnScrollListener(endlessScrollListener);
                                }

                            } else {
                                // Status other than 1, or an empty blog array, swaps the list for
                                // the no-items layout.
                                noItemFoundLayout.setVisibility(View.VISIBLE);
                                blogListRecyclerView.setVisibility(View.GONE);
                            }

                        } else {
                            // The response mapped to no model, so the list is hidden and a generic
                            // error shown.
                            noItemFoundLayout.setVisibility(View.VISIBLE);
                            blogListRecyclerView.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // Every parsed outcome returns here, so the toast at the end runs only for a
                    // null response or a JSONException.
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (apiResponse != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            // Reached when the response is null or its body could not be parsed.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // request.
            loadingWidget.show();
        }
    }


    final class CategoryFetchTask extends AsyncTask<Object, Void, Object> {
        private CategoryFetchTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ApiResponseModel responseData = null;

            // The category list is always requested with 0 as its last path segment and in the
            // preferred language.
            String strUrl = "https://www.farmblog.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/m-blog-categories/0";
            String token = AppUtils.getStrippedToken("customer_token");
            AppUtils.logDebug();
            AppUtils.logDebug();
            ApiRequester request = new ApiRequester(context);
            responseData = request.sendRequest(strUrl, token, "GET", null);

            return responseData;
        }

        @Override
        protected void onPostExecute(Object result) {
            final ApiResponseModel apiResponse = (ApiResponseModel) result;
            super.onPostExecute(apiResponse);

            // Dismissed before any check so the dialog closes on every path.
            loadingWidget.dismiss();

            if (apiResponse != null) {
                try {
                    // Malformed text throws JSONException here and leads to the generic error
                    // toast at the end.
                    Object json = new JSONTokener(apiResponse.responseMessage).nextValue();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                    // Same status handling as the blog task: 504 shows a timeout toast, 401 the
                    // session-expired snackbar, and both stop here.
                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customer_token", context);
                        return;
                    }
                    // An object body is an error reply; a missing message key throws and leads to
                    // the generic error toast.
                    if (json instanceof JSONObject) {
                        JSONObject resObj = new JSONObject(apiResponse.responseMessage);
                        String message = resObj.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        AppUtils.logDebug();
                    } else if (json instanceof JSONArray) {
                        // Only the first element of the array is parsed.
                        JSONArray resObj = new JSONArray(apiResponse.responseMessage);
                        JSONObject respObj = resObj.getJSONObject(0);
                        JsonHelper<BlogCategoryListModel> jsonHelper = new JsonHelper<>();
                        categoryListModel = JsonHelper.fromJson(respObj.toString(), BlogCategoryListModel.class);

                        if (categoryListModel != null) {
                            int status = categoryListModel.getStatus();
                            String errorMessage = categoryListModel.getMessage();

                            if (status == 1) {
                                // Replacing the field changes the list the category tap handler
                                // indexes into, so taps line up with the new adapter's rows.
                                categories = categoryListModel.getCategory_data();
                                categoryAdapter = new BlogCategoryAdapter(context, categories);

                                // Categories scroll horizontally, and the strip and its collapse
                                // icon appear only once categories arrive.
                                LinearLayoutManager horizontalLayoutManagaer
                                        = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                                categoryRecyclerView.setLayoutManager(horizontalLayoutManagaer);
                                categoryCardView.setVisibility(View.VISIBLE);
                                collapseIcon.setVisibility(View.VISIBLE);
                                categoryRecyclerView.setAdapter(categoryAdapter);
                                // The heading is recomputed here because the blog page can finish
                                // first, before a selected category's name is known.
                                if (toolbarHeading != null) {
                                    if (categories == null || categories.isEmpty() || selectedCategoryId == 0) {
                                        toolbarHeading.setText(context.getResources().getString(R.string.agri_blogs));
                                    } else {
                                        for (int i = 0; i < categories.size(); i++) {
                                            if (categories.get(i).getCategory_id() == selectedCategoryId) {
                                                toolbarHeading.setText(categories.get(i).getCategory_name());
                                            }
                                        }
                                    }
                                }

                            } else {
                                // String.valueOf turns a null message into the text "null" instead
                                // of throwing.
                                Toast.makeText(context, String.valueOf(errorMessage), Toast.LENGTH_LONG).show();
                                categoryCardView.setVisibility(View.GONE);
                                collapseIcon.setVisibility(View.GONE);

                            }

                        } else {
                            // The response mapped to no model, so the category strip and its
                            // toggle are hidden.
                            categoryCardView.setVisibility(View.GONE);
                            collapseIcon.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // Every parsed outcome returns here, so the toast below runs only for a null
                    // response or a JSONException.
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (apiResponse != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            // Shows the shared dialog on the UI thread before the request starts; the blog task
            // can dismiss it first when both run.
            loadingWidget.show();
        }
    }
}
