/*
 * Shows a paged list of notifications with pull-to-refresh, endless scrolling and mark-as-read on
 * tap. onViewCreated and onRefresh load page 1 with refresh=false, which builds the adapter and
 * attaches the scroll listener. The scroll listener then requests later pages with refresh=true
 * while the page number is within pageCount from the last response. Every load appends to the
 * shared notifications list that the adapter displays. A tap on an unread item flags it read
 * locally, sends MarkReadTask, and hands the item's fields to NotificationNavigator.
 */
package in.aldabex.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.EndlessScrollListener;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.models.ApiResponseModel;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.home.HomeActivity;
import in.aldabex.util.ApiRequester;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, NotificationAdapter.OnItemClickListener {
    private static String LIST_LOG_TAG = "d";
    Context context;
    DrawerLayout drawer;
    LoadingDialog loader;
    /**
     * Sent as the last URL path segment of every list request, so each page asks for up to ten
     * items.
     */
    private final String pageSize = "10";
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    private NotificationAdapter adapter;
    /**
     * One shared list: list tasks append to it, onRefresh clears it, the adapter is built on this
     * same object, and onItemClick indexes into it by adapter position.
     */
    ArrayList<NotificationModel> notifications = new ArrayList<>();
    /**
     * pageCount holds the "pages" value from the most recent list response and caps which pages
     * onLoadMore will request. totalCount is stored from the same response.
     */
    int pageCount, totalCount;
    private SwipeRefreshLayout swipeRefresh;
    private TextView toolbarHeadingView;
    /**
     * Stays "-1" within this class and is sent as the type segment of the list URL.
     */
    String filterType = "-1";
    private TextView noItemTextView;

    public NotificationListFragment() {
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        recyclerView = rootView.findViewById(R.id.notificationRecyclerView);
        // Orientation 1 is LinearLayoutManager.VERTICAL; the literal is why the method carries the
        // WrongConstant suppression.
        layoutManager = new LinearLayoutManager(getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        toolbarHeadingView=rootView.findViewById(R.id.toolbarHeading);
        toolbarHeadingView.setText(getString(R.string.notification));
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshLayout);
        this.drawer = getActivity().findViewById(R.id.drawerLayout);
        noItemTextView = view.findViewById(R.id.noItemTextView);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent,R.color.escortLogoColor,R.color.escortLogoColor);
        loader = new LoadingDialog(getActivity());
        // The activity's static badge view fades to fully transparent over 2000 ms whenever this
        // list is shown. It must already exist, or this line throws.
        HomeActivity.notificationCountView.animate()
                .alpha(0f)
                .setDuration(2000)
                .setListener(null);
        // Pages beyond pageCount are ignored: if the last response reported 3 pages, a request for
        // page 4 sends nothing.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                AppUtils.noOpA();
                if(page<=pageCount) {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        new NotificationListTask(filterType, String.valueOf(page), pageSize,true).execute();
                    }else{
                        AppUtils.showNoInternetDialog(getActivity());
                    }
                }
            }
        };

        // The first load asks for page "1" with refresh=false, so its result creates the adapter
        // and attaches scrollListener.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new NotificationListTask(filterType, "1", pageSize,false).execute();
        }else{
            AppUtils.showNoInternetDialog(getActivity());
        }

    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once because the LoadingDialog shown by NotificationListTask
        // indicates progress instead. The list is cleared and the adapter notified before the
        // fetch, so old items disappear right away.
        swipeRefresh.setRefreshing(false);
        notifications.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The scroll listener is reset along with the list so its paging starts over with the
        // fresh page-1 load below.
        scrollListener.resetState();
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new NotificationListTask(filterType, "1", pageSize,false).execute();
        }else{
            AppUtils.showNoInternetDialog(getActivity());
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position must be a valid index into notifications, and each item's getData() must be
        // non-null, or this throws.
        String notificationType=notifications.get(position).getData().getType();
        String data_item=notifications.get(position).getData().getType_id();
        String is_read=notifications.get(position).getIs_read();
        String id=notifications.get(position).getId();
        String notHeading=notifications.get(position).getTitle();
        String notBody=notifications.get(position).getBody();
        // Only items whose is_read is "0" are marked. The flag is set to "1" locally before the
        // request, so tapping again does not send another mark-read call. Navigation happens
        // whatever the request's outcome.
        if("0".equalsIgnoreCase(is_read)){
            notifications.get(position).setIs_read("1");
            new MarkReadTask(position,id).execute();
        }
        NotificationNavigator.navigateTo(context,notificationType,id,data_item,notHeading,notBody);
    }

    /**
     * Sends the tapped id to the mark-read endpoint and, on a successful array response, redraws
     * the list so the locally updated read flag shows.
     */
    final class MarkReadTask extends AsyncTask<Object, Object, ApiResponseModel> {

        int notificationPosition;
        String notificationId;
        public MarkReadTask(int notificationPosition,String notificationId) {
            this.notificationPosition=notificationPosition;
            this.notificationId=notificationId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResponseModel doInBackground(Object... params) {
            ApiResponseModel apiResponse = null;
            String auth = AppUtils.getStrippedToken("customer_token");

            apiResponse = new ApiResponseModel();
            HttpURLConnection conn = null;
            try {
                JSONObject props = new JSONObject();
                props.put("notification_id", notificationId);
                AppUtils.noOpA();
                // The id goes in a JSONObject that AppUtils.encodeAsQuery turns into the POST
                // body. A JSONException from building it is caught below as a 400.
                conn = (HttpURLConnection) AppUtils.openApiConnection("POST","https://www.notify-api.example/rest/V1/notification/mark-read", auth,"application/json; charset=UTF-8",AppUtils.encodeAsQuery(props));
                apiResponse.statusCode = conn.getResponseCode();

                int statusCode = conn.getResponseCode();
                InputStream inputStream;
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                } else {
                    inputStream = conn.getErrorStream();
                }

                apiResponse.responseMessage = AppUtils.readStreamToString(inputStream);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                apiResponse.statusCode = 504;
                apiResponse.responseMessage = NotificationListFragment.this.getResources().getString(R.string.connection_timeout);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                apiResponse.statusCode = 400;
                apiResponse.responseMessage = String.valueOf(e.getMessage());
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            return apiResponse;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponse) {
            super.onPostExecute(apiResponse);
            // A null activity means the fragment is detached, so no UI is touched.
            if (getActivity() == null) {
                return;
            }
            if (apiResponse != null) {
                try {
                    // The body is tokenized before any status check, so the status branches below
                    // run only when that step does not throw. A JSONException skips them and ends
                    // at the generic toast.
                    Object json = new JSONTokener(apiResponse.responseMessage).nextValue();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(NotificationListFragment.this.context, NotificationListFragment.this.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if( apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawer, "customer_token",context);
                    }else if (json instanceof JSONObject) {
                            JSONObject obj = new JSONObject(apiResponse.responseMessage);
                            String message = obj.getString("message");
                        Toast.makeText(NotificationListFragment.this.context, message, Toast.LENGTH_LONG).show();
                        AppUtils.noOpA();
                    } else if (json instanceof JSONArray) {
                        JSONArray arr = new JSONArray(apiResponse.responseMessage);
                        JSONObject obj = arr.getJSONObject(0);
                        // A "status" of 1 is treated as success. The adapter is non-null here
                        // because the click that started this task came from it.
                        int status_code = obj.optInt("status");
                        String message = obj.optString("message");
                        if (1 == status_code) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(NotificationListFragment.this.context, getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (apiResponse != null) {
                    throw new RuntimeException(NotificationListFragment.this.context.getResources().getString(R.string.throw_exception));
                }
            }
            // Reached only after a JSONException, because every handled branch above returns
            // first.
            Toast.makeText(NotificationListFragment.this.context, getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Fetches one page of notifications. refresh=false (a page-1 load) builds a new adapter;
     * refresh=true (a scroll load) appends to the adapter that already exists.
     */
    final class NotificationListTask extends AsyncTask<Object, Object, ApiResponseModel> {

        private String type;
        private String page;
        private String pageSize;
        private Boolean refresh;

        public NotificationListTask(String type, String page, String pageSize,Boolean refresh) {
            this.type = type;
            this.page = page;
            this.pageSize = pageSize;
            this.refresh=refresh;
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog appears for every page, including pages loaded by scrolling.
            loader.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Object... params) {
            // The path is made of the preferred-language pref, type, page and size. For example,
            // type "-1", page "2" and size "10" end the path with "/V1/notification/list/-1/2/10".
            String urlStr = "https://www.notify-api.example/rest/" + AppUtils.getStringPref("prefer_language") + "/V1/notification/list/" + type + "/" + page + "/" + pageSize;
            String auth = AppUtils.getStrippedToken("customer_token");
            AppUtils.noOpA();
            AppUtils.noOpA();
            return new ApiRequester(getActivity()).sendRequest(urlStr, auth, "GET", null);
        }


        @Override
        protected void onPostExecute(ApiResponseModel apiResponse) {
            super.onPostExecute(apiResponse);
            loader.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (apiResponse != null) {
                try {
                    Object json = new JSONTokener(apiResponse.responseMessage).nextValue();

                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    AppUtils.noOpA();
                    new StringBuilder("Response Status: ").append(apiResponse.statusCode);
                    AppUtils.noOpB();
                    new StringBuilder("Response Message: ").append(apiResponse.responseMessage);
                    AppUtils.noOpB();
                    if (apiResponse.statusCode == 504) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if( apiResponse.statusCode == 401) {
                        AppUtils.showSessionExpiredSnackbar(drawer, "customer_token",getActivity());
                    } else if (json instanceof JSONObject) {
                        JSONObject obj = new JSONObject(apiResponse.responseMessage);
                        String message = obj.getString("message");
                        Snackbar.make(drawer, message, Snackbar.LENGTH_SHORT)
                                .show();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        AppUtils.noOpB();
                        AppUtils.noOpA();
                    } else if (json instanceof JSONArray) {
                        JSONArray arr = new JSONArray(apiResponse.responseMessage);
                        JSONObject obj = arr.getJSONObject(0);
                        JsonHelper<NotificationListModel> jsonHelper = new JsonHelper<>();
                        NotificationListModel notificationModelList = jsonHelper.fromJson(obj.toString(), NotificationListModel.class);
                        // pageCount is set to 0 before the result is read, so if the body does not
                        // map to a model, onLoadMore stops requesting further pages.
                        pageCount=0;
                        if (notificationModelList != null) {
                            ArrayList<NotificationModel> notificationLists=notificationModelList.getList();
                            int status=notificationModelList.getStatus();
                            String message=notificationModelList.getMessage();
                            pageCount=notificationModelList.getPages();
                            totalCount=notificationModelList.getTotal();
                            // Items are added only when status is 1 and the list is non-empty.
                            // refresh=true calls come only from scrollListener, which is attached
                            // in the refresh=false branch right after the adapter is created, so
                            // adapter is non-null there.
                            if (status==1 && notificationLists.size()>0) {
                                notifications.addAll(notificationLists);
                                if(refresh) {
                                    adapter.notifyDataSetChanged();
                                }else{
                                    adapter = new NotificationAdapter(context, NotificationListFragment.this,
                                            notifications);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noItemTextView.setVisibility(View.GONE);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.addOnScrollListener(scrollListener);
                                }
                            }else{
                                 // A status other than 1, or an empty page, hides the list, shows
                                 // the empty-state text and toasts the server message; this
                                 // applies to later pages as well as the first.
                                 noItemTextView.setVisibility(View.VISIBLE);
                                 recyclerView.setVisibility(View.GONE);
                                Toast.makeText(context,String.valueOf(message),Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noItemTextView.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                        return;
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        new StringBuilder("Error: ").append(json);
                        AppUtils.noOpB();
                        return;
                    }
                } catch (JSONException e) {
                    // Malformed JSON, a missing "message" key or an empty array (from
                    // getJSONObject(0)) all end here with the generic error toast.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    new StringBuilder("Error: ").append(e.getMessage());
                    AppUtils.noOpB();
                }
            } else {
                if (apiResponse != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    // A null result from ApiRequester is reported with the same generic error
                    // toast.
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
