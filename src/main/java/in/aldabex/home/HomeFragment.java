/*
 * Builds the home screen list from the shared static CacheRefreshTask.homeData and keeps it in
 * step with the activity's cart and notification badges, a once-a-day suggestion dialog and a
 * pending feedback dialog. When the view is created, cached data is rendered at once, or is first
 * loaded from "home.txt" on a background task. Then, when the device is online, a CacheRefreshTask
 * is started, and its result comes back through onHomeDataLoaded to render again with isRefresh
 * true. Every render goes through refreshData. Taps on list items arrive at onItemSelected, which
 * adds the matching screen over the container with a back stack entry.
 */
package in.aldabex.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.CacheRefreshTask;
import in.aldabex.common.helpers.JsonHelper;
import in.aldabex.common.helpers.ProgressWebViewClient;
import in.aldabex.mandiPrice.MandiPriceFragment;
import in.aldabex.weatherForecast.WeatherDetailFragment;
import in.aldabex.expertAdvice.ForumListFragment;
import in.aldabex.expertAdvice.PostQueryFragment;
import in.aldabex.serviceRequest.ServiceRequestFragment2;
import in.aldabex.tractor.TractorListFragment;
import in.aldabex.accessories.AccessoriesFragment;
import in.aldabex.agriBlog.BlogListFragment;
import in.aldabex.doorstepRequest.DoorstepDemoRequestFragment;
import in.aldabex.evaluation.FreeEvaluationFragment;
import in.aldabex.myWallet.MyWalletFragment;
import in.aldabex.profile.ProfileFragment;
import in.aldabex.emicalculator.EmiCalculatorFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Home screen list. It reads its data from the static CacheRefreshTask.homeData, gets fresh data
 * back through onHomeDataLoaded, and gets taps from HomeAdapter through onItemSelected.
 */
public class HomeFragment extends Fragment implements CacheRefreshTask.HomeDataListener, HomeAdapter.HomeItemListener {

    private static final String TAG = "c";
    /**
     * Set in onAttach, which the fragment lifecycle calls before onCreateView, so analytics and
     * every dialog built here use the host context.
     */
    Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeAdapter adapter;
    private DrawerLayout drawerLayout;
    private FirebaseAnalytics analytics;

    private RatingDialog feedbackDialog;
    /**
     * Set from the "first_time_visibility" argument and reset to false whenever the suggestion
     * dialog logic runs.
     */
    private Boolean firstTimeVisibility = false;

    /**
     * Builds a new adapter from the static data on every call, so the list always shows what
     * homeData holds at that moment. isRefresh is true only on the paths that start in
     * onHomeDataLoaded, and only then are the daily suggestion and the availability flag handled.
     */
    private void refreshData(Boolean isRefresh) {

        adapter = new HomeAdapter(context, CacheRefreshTask.homeData, this);
        recyclerView.setAdapter(adapter);

        final int notificationCount = CacheRefreshTask.homeData.getNotification_count();
        // A cart count that is null or not numeric makes parseInt throw NumberFormatException, and
        // the badge then falls back to 0.
        try {
            HomeActivity.updateCartBadge(Integer.parseInt(CacheRefreshTask.homeData.getCart_item_count()));
        }
        catch(NumberFormatException ex){
            ex.printStackTrace();
            HomeActivity.updateCartBadge(0);
        }

        if (notificationCount > 0) {

            Handler handler = new Handler();
            HomeActivity.notificationCountView.setVisibility(View.VISIBLE);

            // Counts above 99 skip the count-up and show "99+" after 1500 ms.
            if (notificationCount > 99) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.notificationCountView.setText("99+");
                    }
                }, 1500);

            } else {

                // count up to the badge value step by step
                for (int i = 1; i <= notificationCount; i++) {

                    // Step i is posted i*75 ms ahead. A count of 4, for example, shows 1, 2, 3 and
                    // 4 at 75, 150, 225 and 300 ms, so the last text shown equals the count.
                    final int num = i;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HomeActivity.notificationCountView.setText("" + num);
                        }
                    }, i * 75);

                }
            }

        } else {
            HomeActivity.notificationCountView.setVisibility(View.GONE);
        }

        // A pending feedback entry is offered on every render, not only on a refresh.
        if (CacheRefreshTask.homeData.getPending_feedback() != null) {
            showPendingFeedback();
        }

        if (isRefresh) {
            if (CacheRefreshTask.homeData.getToday_suggestion() != null) {
                // The suggestion needs a non-null type and a title that is neither null nor empty.
                // A null content still passes and becomes the text "null" through the
                // concatenation below.
                if (CacheRefreshTask.homeData.getToday_suggestion().getType() != null
                        && !"".equalsIgnoreCase(CacheRefreshTask.homeData.getToday_suggestion().getTitle())
                        && CacheRefreshTask.homeData.getToday_suggestion().getTitle() != null) {

                    String title = "" + CacheRefreshTask.homeData.getToday_suggestion().getTitle();
                    String description = "" + CacheRefreshTask.homeData.getToday_suggestion().getContent();

                    showMorningNotification(title, description);
                }
            }
            // Stores the availability flag read by BannerPagerAdapter's image taps and by cases 5
            // and 11 of onItemSelected. A value of 0 blocks banner image navigation and sends
            // those two cases to the coming soon screen.
            AppUtils.putIntPref("tractor_product_available", CacheRefreshTask.homeData.getAldabex_available());
        }
    }

    /**
     * Shows the suggestion in a dialog whose body is the content wrapped in an HTML page and
     * rendered in a WebView with JavaScript enabled. Any exception while building or showing the
     * dialog is printed and swallowed here, so the caller never sees it.
     */
    private void showMorningNotification(final String title, final String content) {

        try {
            firstTimeVisibility = false;

            // A null date becomes the text "null" here, and that text is stored and compared like
            // any other date.
            final String dateStr = "" + CacheRefreshTask.homeData.getToday_date();

            final String lastDateStr = AppUtils.getStringPref("notification_valid_date");

            // show the suggestion at most once per day
            if (!lastDateStr.equalsIgnoreCase(dateStr)) {

                // The date is saved before the dialog is built, so if building or showing it
                // fails, the suggestion is not tried again until the date changes.
                AppUtils.putStringPref("notification_valid_date", dateStr);

                final Dialog dialog;
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_morning_notification);

                TextView tvTitle = dialog.findViewById(R.id.dialog_morning_notify_tv_title);
                dialog.findViewById(R.id.dialog_morning_notify_tv_description);
                WebView webView = dialog.findViewById(R.id.webView);
                ProgressBar progressBar = dialog.findViewById(R.id.progressBar);

                     tvTitle.setText(title);

                    // The content goes into the page body unescaped, so any markup in it renders
                    // as HTML. The AppUtils.timestampQuery value is appended to the stylesheet
                    // address as a query parameter.
                    String html = "<html><head><link rel=\"stylesheet\" media=\"all\" href=\"https://www.agriportal.example//app.css?time=" + AppUtils.timestampQuery() + "\"  /></<head><body>" + content + "</body></html>";

                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDefaultTextEncodingName("utf-8");
                    webView.setWebViewClient(new ProgressWebViewClient(progressBar, html));

                    AppUtils.logDebug();
                    webView.setWebChromeClient(new WebChromeClient());

                    webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);

                ImageView ivClose = dialog.findViewById(R.id.dialog_morning_notify_img_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                View btn_share = dialog.findViewById(R.id.shareButton);
                btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared text is the localized prefix, a blank line, the title, then
                        // the content with its HTML stripped. An empty or "null" title replaces
                        // the whole text, prefix included, with an empty string.
                        String shareText = context.getResources().getString(R.string.suggestion_share_message) + "\n\n";

                        if (!"".equalsIgnoreCase(title) && !"null".equalsIgnoreCase(title) && title != null) {
                            shareText += title + "\n" + AppUtils.stripHtml(content);
                        } else {
                            shareText = "";
                        }

                        AppUtils.shareText("" + context.getResources().getString(R.string.suggestion_share), "" + shareText, context);
                    }
                });
                dialog.show();

                // After show(), the window background is made transparent and the dialog is sized
                // to the full width and to the height of its content.
                Window window = dialog.getWindow();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    /**
     * Dismisses any feedback dialog that is still showing before building a new one, so repeated
     * renders leave at most one on screen. The caller has already checked that a pending feedback
     * exists.
     */
    private void showPendingFeedback() {

        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        }

        PendingFeedbackModel feedback = CacheRefreshTask.homeData.getPending_feedback();

        // The id must be non-null and must not be empty or the text "null"; otherwise no dialog is
        // shown.
        if (!"".equalsIgnoreCase(feedback.getId()) && !"null".equalsIgnoreCase(feedback.getId()) && feedback.getId() != null) {

            // Each field passes through string concatenation, so null fields reach RatingDialog as
            // the text "null".
            feedbackDialog = new RatingDialog(context, drawerLayout, "" + feedback.getId(),
                    "" + feedback.getId_str(), "" + feedback.getType(), "" + feedback.getTitle(),
                    "" + feedback.getName(), "" + feedback.getProfile_pic(), "" + feedback.getAvg_rating(), false);

            // Not cancelable, so a back press or a touch outside the dialog does not dismiss it.
            feedbackDialog.setCancelable(false);
            feedbackDialog.show();
            feedbackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        analytics = FirebaseAnalytics.getInstance(context);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The drawer is looked up in the host activity's layout and is passed to the feedback
        // dialog and used by case 19's Snackbar.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        recyclerView = rootView.findViewById(R.id.list);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Without cached data, the file is read on a background task and rendered with isRefresh
        // false, so the suggestion and the availability flag wait for the network refresh.
        if (CacheRefreshTask.homeData == null) {
            new HomeDataTask(false).execute();
        } else {
            refreshData(false);
        }

        if (getArguments() != null) {
            firstTimeVisibility = getArguments().getBoolean("first_time_visibility", false);
        }

        // The network refresh starts on every view creation, even when cached data was just
        // rendered, and reports back through onHomeDataLoaded. Offline, the screen keeps only what
        // was loaded from the cache.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new CacheRefreshTask(context, this).execute();
        } else {
            AppUtils.showNoInternetDialog(context);
        }
    }

    @Override
    public void onHomeDataLoaded(HomeScreenDataModel homeScreenDataModel) {
        if (homeScreenDataModel != null) {
            if (CacheRefreshTask.homeData == null) {
                new HomeDataTask(true).execute();
            } else {
                refreshData(true);
            }
        }
    }

    /**
     * A raw AsyncTask that reads "home.txt" off the main thread. A non-null result, which is also
     * stored in the static homeData, is rendered with firstTime passed to refreshData as
     * isRefresh.
     */
    final class HomeDataTask extends AsyncTask {

        Boolean firstTime;

        public HomeDataTask(Boolean firstTime) {
            this.firstTime = firstTime;
        }

        /**
         * Returns null for an empty or whitespace-only file, for a JSON object carrying a message,
         * and for any parse or conversion error. For a JSON array, only element 0 is converted to
         * HomeScreenDataModel.
         */
        private HomeScreenDataModel loadCachedHomeData() {

            String homeStr = AppUtils.readInternalFile(context, "home.txt");

            try {
                if (homeStr.trim().length() > 0) {

                    // nextValue parses only the first value to learn its type, and the full text
                    // is then parsed again as that type.
                    Object json = new JSONTokener(homeStr).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject obj = new JSONObject(homeStr);
                        String mesg = obj.getString("message");
                    } else if (json instanceof JSONArray) {

                        JSONArray arr = new JSONArray(homeStr);
                        JSONObject obj = arr.getJSONObject(0);
                        JsonHelper<HomeScreenDataModel> jsonHelper = new JsonHelper<>();
                        // Writes the shared static cache from the background thread before
                        // returning the model.
                        CacheRefreshTask.homeData = (HomeScreenDataModel) jsonHelper.fromJson(obj.toString(), HomeScreenDataModel.class);

                        return CacheRefreshTask.homeData;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadCachedHomeData();
        }

        @Override
        protected void onPostExecute(Object obj) {

            // onPostExecute runs on the main thread, so refreshData can touch views here; a null
            // result leaves the screen unchanged.
            if ((HomeScreenDataModel) obj != null) {
                refreshData(firstTime);
            }

        }
    }


    /**
     * Maps list positions 1 to 19 to actions. Each screen is added over R.id.container rather than
     * replacing it, so the home list stays underneath and the back stack entry is named after the
     * fragment class. Position 0 and any value outside the cases do nothing.
     */
    @Override
    public void onItemSelected(int position) {

        switch (position) {
            case 1:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new MandiPriceFragment()).addToBackStack(MandiPriceFragment.class.getName()).commit();
                break;

            case 2:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new WeatherDetailFragment()).addToBackStack(WeatherDetailFragment.class.getName()).commit();
                break;

                case 3:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new ForumListFragment()).addToBackStack(ForumListFragment.class.getName()).commit();
                break;

                case 4:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new ServiceRequestFragment2()).addToBackStack(ServiceRequestFragment2.class.getName()).commit();
                break;

                case 5:
                    // When the availability flag is 0, the coming soon screen opens with "from"
                    // set to "TractorListing" instead of the listing.
                    if(AppUtils.getIntPref("tractor_product_available")==0){
                        Fragment tractorDialogFragment = new ComingSoonDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("from","TractorListing");
                        tractorDialogFragment.setArguments(bundle);
                        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, tractorDialogFragment).addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                    }
                    else {
                        // Logs a select-content analytics event before opening the listing.
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "product");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Acme_Product_listing");
                        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container,
                                TractorListFragment.newInstance("203"))
                                .addToBackStack(TractorListFragment.class.getName()).commit();
                    }
                break;

                case 6:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new BlogListFragment()).addToBackStack(BlogListFragment.class.getName()).commit();
                break;

                case 7:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, AccessoriesFragment.newInstance("10")).addToBackStack(AccessoriesFragment.class.getName()).commit();
                break;

                case 8:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, AccessoriesFragment.newInstance("7")).addToBackStack(AccessoriesFragment.class.getName()).commit();
                break;

                // Positions 9, 10, 12 and 13 each add the coming soon screen and also show a
                // Snackbar on the activity's static drawer layout.
                case 9:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new ComingSoonDialogFragment()).addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                Snackbar.make(HomeActivity.drawerLayout, context.getString(R.string.coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

                case 10:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new ComingSoonDialogFragment()).addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                Snackbar.make(HomeActivity.drawerLayout, context.getString(R.string.coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

                case 11:

                    // Uses the same availability gate as position 5 and tags the coming soon
                    // screen with "DemoRequest".
                    if(AppUtils.getIntPref("tractor_product_available")==0){
                        Fragment demoDialogFragment = new ComingSoonDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("from","DemoRequest");
                        demoDialogFragment.setArguments(bundle);
                        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, demoDialogFragment).addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                    }
                    else {
                        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new DoorstepDemoRequestFragment()).addToBackStack(DoorstepDemoRequestFragment.class.getName()).commit();
                    }

                break;

                case 12:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new ComingSoonDialogFragment()).addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                Snackbar.make(HomeActivity.drawerLayout, context.getString(R.string.coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

                case 13:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new ComingSoonDialogFragment()).addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                Snackbar.make(HomeActivity.drawerLayout, context.getString(R.string.coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

                case 14:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new FreeEvaluationFragment()).addToBackStack(FreeEvaluationFragment.class.getName()).commit();
                break;

                case 15:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new MyWalletFragment()).addToBackStack(MyWalletFragment.class.getName()).commit();
                break;

                case 16:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, new ProfileFragment()).addToBackStack(ProfileFragment.class.getName()).commit();
                break;

                case 17:
                    // Uses getActivity() for the fragment manager, where the other cases cast the
                    // saved context.
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new PostQueryFragment()).addToBackStack(PostQueryFragment.class.getName()).commit();
                break;

                case 18:
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new EmiCalculatorFragment()).addToBackStack(EmiCalculatorFragment.class.getName()).commit();
                break;

            case 19:
                // re-read the cached home data
                String homeData = AppUtils.readInternalFile(context, "home.txt");

                try {
                        // A JSON object is treated as a message and shown both as a Snackbar and
                        // as a Toast. getString throws JSONException when "message" is missing,
                        // and the catch below handles it.
                        Object json = new JSONTokener(homeData).nextValue();
                        if (json instanceof JSONObject) {
                            JSONObject obj = new JSONObject(homeData);
                            String mesg = obj.getString("message");

                            Snackbar.make(drawerLayout, mesg, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, mesg, Toast.LENGTH_LONG).show();

                            AppUtils.logError();
                            AppUtils.logDebug();

                        } else if (json instanceof JSONArray) {

                            // An array replaces the static cache with its first element. The list
                            // is not rebuilt in this case, and HomeAdapter's static progress bar
                            // is hidden after 1000 ms.
                            JSONArray arr = new JSONArray(homeData);
                            JSONObject obj = arr.getJSONObject(0);
                            JsonHelper<HomeScreenDataModel> jsonHelper = new JsonHelper<>();
                            CacheRefreshTask.homeData = (HomeScreenDataModel) jsonHelper.fromJson(obj.toString(), HomeScreenDataModel.class);

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    HomeAdapter.progressBar.setVisibility(View.GONE);
                                }
                            }, 1000);

                        } else {
                            AppUtils.logError();
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.logError();
                }
                break;

            default:
                break;
        }

    }

}
