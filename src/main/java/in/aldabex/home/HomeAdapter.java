/*
 * Builds a fixed eight-row home screen from one HomeScreenDataModel. Each row's position is also
 * its view type, so onCreateViewHolder inflates one layout per position and onBindViewHolder fills
 * that row from the matching part of the data. The rows are auto-scrolling banner pagers,
 * horizontal strips of featured product and blog cards, a two-column menu grid, a weather card, a
 * question card and one randomly picked HTML recommendation shown in a WebView. Taps either add a
 * detail fragment to the activity's R.id.container with a back-stack entry, or pass a numeric menu
 * id to HomeItemListener so the host decides what happens. Holder constructors write some adapter
 * fields (the grid RecyclerView, analytics, the weather icon and the static ProgressBar), and
 * later binds and clicks read them.
 */
package in.aldabex.home;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import in.aldabex.R;
import in.aldabex.agriBlog.BlogDetailFragment;
import in.aldabex.agriBlog.BlogModel;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.ProgressWebViewClient;
import in.aldabex.common.helpers.RecyclerItemClickListener;
import in.aldabex.common.models.KeyValueModel;
import in.aldabex.common.models.ProductModel;
import in.aldabex.common.models.WeatherModel;
import in.aldabex.customWidget.AutoScrollViewPager;
import in.aldabex.customWidget.CircleIndicator;
import in.aldabex.doorstepRequest.DoorstepDemoRequestFragment;
import in.aldabex.emicalculator.EmiCalculatorFragment;
import in.aldabex.navigation.NavigationFragment;
import in.aldabex.accessories.ProductDetailFragment;
import in.aldabex.serviceRequest.ServiceRequestFragment2;
import in.aldabex.tractor.TractorDetailFragment;
import in.aldabex.tractor.TractorListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "d";
    /**
     * Static and assigned by the WeatherViewHolder constructor, so it holds the bar of the most
     * recently built weather row. That row's refresh tap makes it visible.
     */
    public static ProgressBar progressBar;
    /**
     * Assigned by the ProductsViewHolder constructor and configured in onBindViewHolder case 2.
     * RecyclerView creates a holder before binding it, so the field is set by the time row 2 is
     * bound.
     */
    RecyclerView recyclerView;
    /**
     * Assigned by the WeatherViewHolder constructor, which also sets its drawable from the weather
     * icon code.
     */
    public ImageView weatherIcon;
    private Context context;
    /**
     * Receives the numeric menu ids sent by menuClickListener and the holder click handlers. The
     * adapter only emits these ids; what each one does is up to the implementer.
     */
    private HomeItemListener listener;
    /**
     * Read both in onBindViewHolder and in holder constructors and click handlers. The weather row
     * and the recommendation "view all" button see whatever this model holds when they run.
     */
    private HomeScreenDataModel data;
    /**
     * Replaced with a new two-column manager every time row 2 is bound.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Created lazily in the ProductsViewHolder constructor and used only when the first grid item
     * is tapped.
     */
    private FirebaseAnalytics analytics;

    /**
     * Only stores the three arguments. The shared view fields stay null until the matching holders
     * are built.
     */
    public HomeAdapter(Context context, HomeScreenDataModel data, HomeItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any type outside 0..7. getItemViewType returns the position and
        // getItemCount is 8, so only 0..7 reach this switch.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view;
        switch (viewType) {

            case 0:
                view = inflater.inflate(R.layout.hook_for_online_viewpager, parent, false);
                viewHolder = new TopBannerViewHolder(view);
                break;

            case 1:
                view = inflater.inflate(R.layout.home_featured_product_list, parent, false);
                viewHolder = new FeaturedViewHolder(view);
                break;

            case 2:
                // Row 2 uses the free-evaluation layout, but its ProductsViewHolder hosts the menu
                // grid and the "view more" card.
                view = inflater.inflate(R.layout.home_free_evaluation, parent, false);
                viewHolder = new ProductsViewHolder(view);
                break;

            case 3:
                view = inflater.inflate(R.layout.home_tractor_offer_viewpager, parent, false);
                viewHolder = new DealBannerViewHolder(view);
                break;

            case 4:
                // The weather and question rows get all their content and listeners in their
                // constructors, because onBindViewHolder has no case for positions 4 or 5.
                view = inflater.inflate(R.layout.home_weather_layout, parent, false);
                viewHolder = new WeatherViewHolder(view);
                break;

            case 5:
                view = inflater.inflate(R.layout.home_question_layout, parent, false);
                viewHolder = new QuestionViewHolder(view);
                break;

            case 6:
                view = inflater.inflate(R.layout.home_recommendation_layout, parent, false);
                viewHolder = new RecommendationViewHolder(view);
                break;

            case 7:
                view = inflater.inflate(R.layout.home_agri_blogs_list, parent, false);
                viewHolder = new AgriBlogsViewHolder(view);
                break;
        }

        // With every holder non-recyclable, RecyclerView does not reuse a holder for another
        // position. The weather row's constructor-filled content, the running pagers and the
        // WebView therefore stay with the row they were built for.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Switching on position works the same as switching on holder type, because
        // getItemViewType returns the position unchanged. Each cast below matches the holder that
        // type created.
        switch (position) {

            case 0: {

                // With no top banners, the frame is squeezed to a 10 px high strip and the pager
                // is never set up.
                if (data.getMobile_top_banner().size() <= 0) {
                    TopBannerViewHolder topBannerViewHolder = (TopBannerViewHolder) holder;
                    topBannerViewHolder.frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 10));
                    break;
                }

                // setting data
                AppUtils.cacheScreenWidth(context);
                // The screen width is cached first. The frame's height then comes from
                // scaleForScreenWidth using BannerPagerAdapter's bannerHeight and bannerWidth,
                // while the width stays MATCH_PARENT.
                TopBannerViewHolder topBannerViewHolder = (TopBannerViewHolder) holder;
                topBannerViewHolder.frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.scaleForScreenWidth(BannerPagerAdapter.bannerHeight, BannerPagerAdapter.bannerWidth)));

                AutoScrollViewPager autoScrollViewPager = topBannerViewHolder.viewPager;
                CircleIndicator circleIndicator = topBannerViewHolder.indicator;

                BannerPagerAdapter imageAdapter = new BannerPagerAdapter(
                        context,
                        data.getMobile_top_banner());

                autoScrollViewPager.setAdapter(imageAdapter);
                // Auto-scroll is configured before startAutoScroll: interval 12000, cycling on,
                // and direction 2 as AutoScrollViewPager defines it. The indicator is attached
                // after the adapter is set so it can read the page count.
                autoScrollViewPager.setInterval(12000);
                autoScrollViewPager.setCycle(true);
                autoScrollViewPager.setDirection(2);
                autoScrollViewPager.startAutoScroll();
                circleIndicator.setViewPager(autoScrollViewPager);

                break;
            }

            case 1: {

                // This test reads the top banner list, not the featured list. When top banners are
                // empty, the featured title and "view all" label are hidden, but the featured
                // cards below are still added if any exist.
                if (data.getMobile_top_banner().size() <= 0) {
                    FeaturedViewHolder featuredViewHolder = (FeaturedViewHolder) holder;
                    featuredViewHolder.title.setVisibility(View.GONE);
                    featuredViewHolder.viewAll.setVisibility(View.GONE);
                }

                if (data.getFeatured_product().getData().size() > 0) {
                    FeaturedViewHolder featuredViewHolder = (FeaturedViewHolder) holder;

                    // Clearing the strip first keeps a repeated bind from adding a second copy of
                    // every card.
                    featuredViewHolder.featureList.removeAllViews();
                    for (final ProductModel productModel : data.getFeatured_product().getData()) {
                        View deeplinkCardView = LayoutInflater.from(context).inflate(R.layout.home_featured_product_item_1, null);

                        // The display size comes from HomeActivity.appContext, not from the
                        // adapter's context.
                        Display display = ((FragmentActivity) HomeActivity.appContext).getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;
                        int height = size.y;

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each card is the display width minus 150 px, with 10 px side margins.
                        // For example, a 1080 px wide display gives 930 px cards, each taking 950
                        // px of the strip.
                        layoutParams.width = width - 150;
                        layoutParams.setMargins(10, 0, 10, 0);
                        deeplinkCardView.setLayoutParams(layoutParams);

                        ImageView image = deeplinkCardView.findViewById(R.id.aldabexImageView);

                        TextView heading = deeplinkCardView.findViewById(R.id.aldabexHeading);
                        TextView desc = deeplinkCardView.findViewById(R.id.aldabexDescription);

                        heading.setText(productModel.getName());
                        desc.setText(productModel.getShort_description());

                        // The tests are called on the string literals, so a null image does not
                        // throw. It passes the first two tests and is then rejected by the null
                        // check. A literal "null" string is skipped too, leaving the layout's own
                        // image.
                        if (!"".equalsIgnoreCase(productModel.getImage()) && !"null".equalsIgnoreCase(productModel.getImage()) && productModel.getImage() != null) {
                            RequestCreator picassoRequest = Picasso.get()
                                    .load(productModel.getImage())
                                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                    .error(AppCompatResources.getDrawable(context, R.drawable.placeholder));
                            // Picasso's fade is turned off and replaced by a 300 ms alpha
                            // animation to fully opaque. If loading fails, the placeholder
                            // drawable is shown.
                            picassoRequest.noFade();
                            picassoRequest.into(image, null);
                            image.animate().setDuration(300).alpha(1.0f).start();
                        }


                        featuredViewHolder.featureList.addView(deeplinkCardView);

                        // The tap target depends on target_type, compared case-insensitively.
                        // "tractor_product" opens TractorDetailFragment and "other_product" opens
                        // ProductDetailFragment, both with the id converted to a string. Any other
                        // type does nothing.
                        deeplinkCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("tractor_product".equalsIgnoreCase(productModel.getTarget_type())) {

                                    TractorDetailFragment tractorDetailFragment = TractorDetailFragment.newInstance("" + productModel.getId());
                                    AppCompatActivity activity = (AppCompatActivity) HomeActivity.appContext;
                                    // add rather than replace keeps the home screen underneath,
                                    // and the back-stack entry lets Back pop the detail screen.
                                    activity.getSupportFragmentManager().beginTransaction()
                                            .add(R.id.container, tractorDetailFragment)
                                            .addToBackStack(TractorDetailFragment.class.getName())
                                            .commit();

                                } else if ("other_product".equalsIgnoreCase(productModel.getTarget_type())) {

                                    ProductDetailFragment tractorDetailFragment = ProductDetailFragment.newInstance("" + productModel.getId());
                                    AppCompatActivity activity = (AppCompatActivity) HomeActivity.appContext;
                                    activity.getSupportFragmentManager().beginTransaction()
                                            .add(R.id.container, tractorDetailFragment)
                                            .addToBackStack(ProductDetailFragment.class.getName())
                                            .commit();

                                }
                            }
                        });
                    }
                } else {
                    FeaturedViewHolder featuredViewHolder = (FeaturedViewHolder) holder;
                    featuredViewHolder.title.setVisibility(View.GONE);
                    featuredViewHolder.viewAll.setVisibility(View.GONE);
                }

                // Only the string "0" shows the profile flash card and stores
                // is_profile_incomplete as true. Any other value, including null, hides the card
                // and stores false.
                if ("0".equalsIgnoreCase(data.getIs_profile_completed())) {
                    ((FeaturedViewHolder) holder).flashCard.setVisibility(View.VISIBLE);
                    AppUtils.putBooleanPref("is_profile_incomplete", Boolean.TRUE);
                } else {
                    ((FeaturedViewHolder) holder).flashCard.setVisibility(View.GONE);
                    AppUtils.putBooleanPref("is_profile_incomplete", Boolean.FALSE);
                }

                break;
            }

            case 2: {

                // An empty menu list leaves the grid unconfigured and hides only the row heading.
                if (data.getHome_menu().size() > 0) {
                    List<KeyValueModel> mainMenu = data.getHome_menu();

                    // The grid lives in the adapter's shared recyclerView field, not in the
                    // holder, and gets a fresh manager and EvaluationAdapter on every bind.
                    gridLayoutManager = new GridLayoutManager(context, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    EvaluationAdapter adapter = new EvaluationAdapter(context, mainMenu);
                    recyclerView.setAdapter(adapter);
                } else {
                    ProductsViewHolder productsViewHolder = (ProductsViewHolder) holder;
                    productsViewHolder.heading.setVisibility(View.GONE);
                }

                break;
            }

            case 3: {

                // An empty deal list squeezes the frame to 10 px. The code has no break here, so
                // it continues to give the pager an adapter over that same empty list.
                if (data.getDeal_banners().getData().size() <= 0) {
                    DealBannerViewHolder dealBannerViewHolder = (DealBannerViewHolder) holder;
                    dealBannerViewHolder.frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 10));

                }

                // setting data
                DealBannerViewHolder dealBannerViewHolder = (DealBannerViewHolder) holder;
                // Uses the same pager setup as the top banner, but with BannerPagerAdapter2 over
                // the deal banner data.
                AutoScrollViewPager autoScrollViewPager = dealBannerViewHolder.viewPager;
                CircleIndicator circleIndicator = dealBannerViewHolder.indicator;

                BannerPagerAdapter2 imageAdapter = new BannerPagerAdapter2(
                        context,
                        data.getDeal_banners().getData());

                autoScrollViewPager.setAdapter(imageAdapter);
                autoScrollViewPager.setInterval(12000);
                autoScrollViewPager.setCycle(true);
                autoScrollViewPager.setDirection(2);
                autoScrollViewPager.startAutoScroll();
                circleIndicator.setViewPager(autoScrollViewPager);


                break;
            }

            case 6: {

                RecommendationModel model = data.getRecommendations();
                // A null recommendation model leaves the row exactly as inflated, with nothing
                // loaded into the WebView.
                if (model != null) {
                    ArrayList<String> recommendations = model.getValue();
                    if (recommendations.size() > 0) {

                        // "View all" is shown only when there is more than one recommendation to
                        // browse.
                        if (recommendations.size() > 1) {
                            ((RecommendationViewHolder) holder).viewAll.setVisibility(View.VISIBLE);
                        } else {
                            ((RecommendationViewHolder) holder).viewAll.setVisibility(View.GONE);
                        }

                        // nextInt(max - min) + min picks an index in [0, size). With three
                        // recommendations, for example, it returns 0, 1 or 2, so each bind may
                        // show a different item.
                        int min = 0;
                        int max = recommendations.size();

                        Random r = new Random();
                        String s = recommendations.get(r.nextInt(max - min) + min);

                        // This local string shadows the adapter's data field for the rest of the
                        // block. It wraps the chosen fragment in a page that links a stylesheet
                        // whose query carries AppUtils.timestampQuery().
                        String data = "<html><head><link rel=\"stylesheet\" media=\"all\" href=\"https://www.farmapp.example//app.css?time=" + AppUtils.timestampQuery() + "\"  /></<head><body>" + s + "</body></html>";
                        WebView webView = ((RecommendationViewHolder) holder).webView;
                        WebSettings webSettings = webView.getSettings();
                        // JavaScript is enabled and UTF-8 is the default text encoding.
                        // ProgressWebViewClient receives this row's own progress bar and the built
                        // page.
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDefaultTextEncodingName("utf-8");
                        webView.setWebViewClient(new ProgressWebViewClient(((RecommendationViewHolder) holder).progressBar, data));
                        new StringBuilder().append(s);
                        AppUtils.showLog();
                        webView.setWebChromeClient(new WebChromeClient());

                        // With a null base URL, the page's base is about:blank, so the stylesheet
                        // is reachable only because its address is absolute.
                        webView.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "utf-8", null);


                    } else {
                        ((RecommendationViewHolder) holder).frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 10));
                    }
                }

                break;
            }

            case 7: {

                // Same card-strip approach as the featured row: clear the strip, size each card to
                // the display width minus 150 px, load the image if present, and attach a click
                // handler.
                if (data.getBlog().getData().size() > 0) {
                    AgriBlogsViewHolder agriBlogsViewHolder = (AgriBlogsViewHolder) holder;
                    agriBlogsViewHolder.blogList.removeAllViews();
                    for (final BlogModel model : data.getBlog().getData()) {
                        View blogCardView = LayoutInflater.from(context).inflate(R.layout.inflator_blog_two, null);

                        Display display = ((FragmentActivity) HomeActivity.appContext).getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;
                        int height = size.y;

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.width = width - 150;
                        layoutParams.setMargins(10, 0, 10, 0);
                        blogCardView.setLayoutParams(layoutParams);

                        ImageView image = blogCardView.findViewById(R.id.featureImage);

                        TextView heading = blogCardView.findViewById(R.id.blogTitleTextView);
                        TextView desc = blogCardView.findViewById(R.id.shortDescriptionTextView);

                        heading.setText(model.getTitle());
                        desc.setText(model.getShort_content());
                        // The short content is set and then hidden, so blog cards show only the
                        // image and title.
                        desc.setVisibility(View.GONE);

                        if (!"".equalsIgnoreCase(model.getFeatured_img()) && !"null".equalsIgnoreCase(model.getFeatured_img()) && model.getFeatured_img() != null) {
                            RequestCreator picassoRequest = Picasso.get()
                                    .load(model.getFeatured_img())
                                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                    .error(AppCompatResources.getDrawable(context, R.drawable.placeholder));
                            picassoRequest.noFade();
                            picassoRequest.into(image, null);
                            image.animate().setDuration(300).alpha(1.0f).start();
                        }


                        agriBlogsViewHolder.blogList.addView(blogCardView);

                        // Opens BlogDetailFragment for this post's id and title, added over the
                        // home screen with a back-stack entry.
                        blogCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                AppCompatActivity activity = (AppCompatActivity) HomeActivity.appContext;
                                activity.getSupportFragmentManager().beginTransaction()
                                        .add(R.id.container, BlogDetailFragment.newInstance(model.getPost_id(), model.getTitle()))
                                        .addToBackStack(BlogDetailFragment.class.getName())
                                        .commit();
                            }
                        });
                    }
                } else {
                    // With no blogs, the title and "view all" label are hidden and the strip stays
                    // empty.
                    AgriBlogsViewHolder agriBlogsViewHolder = (AgriBlogsViewHolder) holder;
                    agriBlogsViewHolder.title.setVisibility(View.GONE);
                    agriBlogsViewHolder.viewAll.setVisibility(View.GONE);
                }

                break;
            }

        }

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at eight whatever the data holds. Empty sections shrink or hide
        // their parts instead of removing rows.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Type equals position, so each of the eight rows has its own type and layout.
        return position;
    }

    /**
     * Maps a clicked view's tag string to a menu id, for example "loan" to 13 and "emi_calculator"
     * to 18. Tags not listed do nothing, and a view with no tag throws at toString. Ids 16, 17 and
     * 19 come from the holder click handlers instead.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getTag().toString()) {
                case "mandiprice":
                    listener.onItemSelected(1);
                    break;
                case "weather":
                    listener.onItemSelected(2);
                    break;
                case "expert_advice":
                    listener.onItemSelected(3);
                    break;
                case "service_request":
                    listener.onItemSelected(4);
                    break;
                case "tractor":
                    listener.onItemSelected(5);
                    break;
                case "agri_blogs":
                    listener.onItemSelected(6);
                    break;
                case "implements":
                    listener.onItemSelected(7);
                    break;
                case "accessories":
                    listener.onItemSelected(8);
                    break;
                case "customization":
                    listener.onItemSelected(9);
                    break;
                case "merchandise":
                    listener.onItemSelected(10);
                    break;
                case "doorstep_demo":
                    listener.onItemSelected(11);
                    break;
                case "insurance":
                    listener.onItemSelected(12);
                    break;
                case "loan":
                    listener.onItemSelected(13);
                    break;
                case "free_evaluation":
                    listener.onItemSelected(14);
                    break;
                case "wallet":
                    listener.onItemSelected(15);
                    break;
                case "emi_calculator":
                    listener.onItemSelected(18);
                    break;
            }
        }
    };

    /**
     * Fills the weather card once, from data.getToday_weather(), when the holder is constructed.
     * Because the row is non-recyclable and has no bind case, the card keeps that data until a new
     * holder is created.
     */
    final class WeatherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView temperatureText, placeText, humidityText, windSpeedText;
        CardView cardView;
        ImageView refreshIcon;


        public WeatherViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.weatherCardView);
            refreshIcon = itemView.findViewById(R.id.refreshIcon);
            // Writes the adapter's weatherIcon and the static progressBar, not fields of this
            // holder.
            weatherIcon = itemView.findViewById(R.id.weatherIcon);
            temperatureText = itemView.findViewById(R.id.temperatureTextView);
            placeText = itemView.findViewById(R.id.placeTextView);
            humidityText = itemView.findViewById(R.id.humidityPercent);
            windSpeedText = itemView.findViewById(R.id.windSpeedTextView);
            progressBar = itemView.findViewById(R.id.progressBar);


            refreshIcon.setOnClickListener(this);
            cardView.setOnClickListener((this));


            //getting today weather from data
            WeatherModel todayWeather = data.getToday_weather();
            // A null weather model leaves every view as inflated, with no placeholders.
            if (todayWeather != null) {
                String temperature = todayWeather.getMax_temp();
                String humidity = todayWeather.getHumidity();
                String windSpeed = todayWeather.getWind_speed();
                String place = todayWeather.getLocation();
                String icon = todayWeather.getIcon();

                // A non-empty temperature is the signal that the weather fields are filled.
                // Humidity, wind speed and place pass through String.valueOf, so a null one shows
                // as the text "null".
                if (temperature != null && !"".equalsIgnoreCase(temperature)) {
                    // Removes the HTML-escaped Celsius suffix and appends a plain "°C". For
                    // example, "32 &#8451;" becomes "32°C".
                    temperature = temperature.replaceAll(" &#8451;", "");
                    temperatureText.setText(temperature + "°C");
                    humidityText.setText(String.valueOf(humidity));
                    windSpeedText.setText(String.valueOf(windSpeed));
                    placeText.setText(String.valueOf(place));

                    // String.valueOf turns a null icon into "null", which matches no code and gets
                    // the generic drawable. Day and night codes are compared case-insensitively,
                    // and several pairs share one drawable.
                    String iconQ = String.valueOf(icon);
                    if ("01d".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_clear_sky_day);
                    } else if ("01n".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_clear_sky_moon);
                    } else if ("02d".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_partly_cloudy_day);
                    } else if ("02n".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_partly_cloudy_night);
                    } else if ("03d".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_clouds);
                    } else if ("03n".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_partly_cloudy_night);
                    } else if ("04d".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_broken_clouds);
                    } else if ("04n".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_broken_clouds);
                    } else if ("09d".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_light_rain);
                    } else if ("09n".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_light_rain);
                    } else if ("10d".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_rainy);
                    } else if ("10n".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_rainy);
                    } else if ("11d".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_thunderstorm);
                    } else if ("11n".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_thunderstorm);
                    } else if ("13d".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_morning_snow);
                    } else if ("13n".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_snowy);
                    } else if ("50d".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_wind);
                    } else if ("50n".equalsIgnoreCase(iconQ)) {
                        weatherIcon.setImageResource(R.drawable.ic_wind);
                    } else {
                        weatherIcon.setImageResource(R.drawable.ic_weather);
                    }
                } else {
                    // Without a temperature, the numeric fields show "--/--" and the place is
                    // cleared. The icon keeps its layout default.
                    temperatureText.setText("--/--");
                    humidityText.setText("--/--");
                    windSpeedText.setText("--/--");
                    placeText.setText("");
                }

            }

        }

        @Override
        public void onClick(View v) {
            // A tap on the card sends id 2, the same id as the "weather" menu tag. The refresh
            // icon shows the shared progress bar before sending id 19; nothing in this class hides
            // it again.
            switch (v.getId()) {

                case R.id.weatherCardView:
                    listener.onItemSelected(2);
                    break;
                case R.id.refreshIcon:
                    progressBar.setVisibility(View.VISIBLE);
                    listener.onItemSelected(19);
                    break;
            }
        }
    }

    final class ProductsViewHolder extends RecyclerView.ViewHolder {

        TextView heading;
        CardView viewMoreCard;

        public ProductsViewHolder(View itemView) {
            super(itemView);

            // Creates the adapter-wide analytics instance, which the grid's first-item tap later
            // uses.
            analytics = FirebaseAnalytics.getInstance(context);

            // Stores the grid in the adapter field so onBindViewHolder case 2 can give it a layout
            // manager and adapter.
            recyclerView = itemView.findViewById(R.id.sample_recyclerView);
            recyclerView.setOnClickListener(menuClickListener);
            viewMoreCard = itemView.findViewById(R.id.cardview_viewMore);


            // "View more" adds NavigationFragment directly over the home screen instead of going
            // through HomeItemListener.
            viewMoreCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppCompatActivity activity = (AppCompatActivity) context;
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, new NavigationFragment())
                            .addToBackStack(NavigationFragment.class.getName())
                            .commit();
                }
            });

            // Grid taps are handled by touch position, not by menu content: positions 0 to 3 each
            // open a fixed screen, and any later position does nothing. The action depends only on
            // where the item sits in the grid, not on which menu entry the list placed there.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    if (position == 0) {

                        // When the "tractor_product_available" preference is 0, a coming-soon
                        // screen is added instead of the listing.
                        if (AppUtils.getIntPref("tractor_product_available") == 0) {
                            Fragment fragment = new ComingSoonDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "TractorListing");
                            fragment.setArguments(bundle);
                            AppCompatActivity activity = (AppCompatActivity) context;
                            activity.getSupportFragmentManager().beginTransaction()
                                    .add(R.id.container, fragment)
                                    .addToBackStack(ComingSoonDialogFragment.class.getName())
                                    .commit();
                            return;
                        }

                        // The analytics event is logged only when the listing actually opens,
                        // because the coming-soon branch returns first.
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "product");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Acme_Product_listing");
                        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        AppCompatActivity activity = (AppCompatActivity) context;
                        activity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, TractorListFragment.newInstance("203"))
                                .addToBackStack(TractorListFragment.class.getName())
                                .commit();
                    }

                    if (position == 1) {

                        // The same "tractor_product_available" preference also gates the demo
                        // request. Here the coming-soon screen receives "DemoRequest" as its
                        // "from" argument.
                        if (AppUtils.getIntPref("tractor_product_available") == 0) {
                            Fragment fragment = new ComingSoonDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "DemoRequest");
                            fragment.setArguments(bundle);
                            AppCompatActivity activity = (AppCompatActivity) context;
                            activity.getSupportFragmentManager().beginTransaction()
                                    .add(R.id.container, fragment)
                                    .addToBackStack(ComingSoonDialogFragment.class.getName())
                                    .commit();
                            return;
                        }

                        AppCompatActivity activity = (AppCompatActivity) context;
                        activity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, new DoorstepDemoRequestFragment())
                                .addToBackStack(DoorstepDemoRequestFragment.class.getName())
                                .commit();
                    }

                    if (position == 2) {

                        // Service requests and the EMI calculator open with no availability check.
                        AppCompatActivity activity = (AppCompatActivity) context;
                        activity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, new ServiceRequestFragment2())
                                .addToBackStack(ServiceRequestFragment2.class.getName())
                                .commit();
                    }

                    if (position == 3) {

                        AppCompatActivity activity = (AppCompatActivity) context;
                        activity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, new EmiCalculatorFragment())
                                .addToBackStack(EmiCalculatorFragment.class.getName())
                                .commit();
                    }
                }
            }));
        }
    }

    final class TopBannerViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frameLayout;
        AutoScrollViewPager viewPager;
        CircleIndicator indicator;

        public TopBannerViewHolder(View itemView) {
            super(itemView);

            // The top and deal banner layouts share the pager and indicator ids and differ only in
            // their frame id.
            frameLayout = itemView.findViewById(R.id.topBannerFrameLayout);
            viewPager = itemView.findViewById(R.id.autoScrollViewPager);
            indicator = itemView.findViewById(R.id.circle_indicator);
        }
    }

    final class DealBannerViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frameLayout;
        AutoScrollViewPager viewPager;
        CircleIndicator indicator;

        public DealBannerViewHolder(View itemView) {
            super(itemView);

            frameLayout = itemView.findViewById(R.id.dealBannerFrameLayout);
            viewPager = itemView.findViewById(R.id.autoScrollViewPager);
            indicator = itemView.findViewById(R.id.circle_indicator);
        }
    }

    /**
     * Shows the featured product strip, plus a profile flash card whose visibility is set by the
     * is_profile_completed check in onBindViewHolder.
     */
    final class FeaturedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout featureList;
        CardView flashCard;
        TextView viewAll, title;
        FrameLayout featureProductLayout;

        public FeaturedViewHolder(View itemView) {
            super(itemView);
            flashCard = itemView.findViewById(R.id.profileFlashCard);
            viewAll = itemView.findViewById(R.id.viewAllLabel);

            flashCard.setOnClickListener(this);
            viewAll.setOnClickListener(this);

            featureList = itemView.findViewById(R.id.feature_list);
            title = itemView.findViewById(R.id.textView);
            featureProductLayout = itemView.findViewById(R.id.feature_product_layout);
        }

        @Override
        public void onClick(View v) {
            // The flash card sends id 16. "View all" sends id 5, the same id the menu listener
            // sends for the "tractor" tag.
            switch (v.getId()) {

                case R.id.profileFlashCard:
                    listener.onItemSelected(16);
                    break;

                case R.id.viewAllLabel:
                    listener.onItemSelected(5);
                    break;
            }
        }
    }

    /**
     * The whole item is the tap target and always sends id 17. Nothing is bound into this row.
     */
    final class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public QuestionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemSelected(17);
        }
    }

    final class RecommendationViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frameLayout;
        TextView description, viewAll;
        WebView webView;
        ProgressBar progressBar;

        public RecommendationViewHolder(View itemView) {
            super(itemView);

            frameLayout = itemView.findViewById(R.id.recommendationFrameLayout);
            description = itemView.findViewById(R.id.recommendationDescription);
            webView = itemView.findViewById(R.id.webView);
            progressBar = itemView.findViewById(R.id.progressBar);
            viewAll = itemView.findViewById(R.id.viewAllRecommendation);

            // The list is read from data when the tap happens, so the full current list is sent
            // under "recom_list", not only the one item shown. If getRecommendations() is null at
            // that point, the call throws.
            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("recom_list", data.getRecommendations().getValue());
                    Fragment fragment = new RecommendationWebFragment();
                    fragment.setArguments(bundle);
                    AppCompatActivity activity = (AppCompatActivity) context;
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, fragment)
                            .addToBackStack(RecommendationWebFragment.class.getName())
                            .commit();
                }
            });
        }
    }

    /**
     * Holds the blog card strip. Its "view all" label sends id 6, the same id the menu listener
     * sends for "agri_blogs".
     */
    final class AgriBlogsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout blogList;
        TextView title, viewAll;

        public AgriBlogsViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.textView);
            viewAll = itemView.findViewById(R.id.viewAllLabel);
            blogList = itemView.findViewById(R.id.agriList);

            viewAll.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.viewAllLabel) {
                listener.onItemSelected(6);
            }
        }
    }

    public interface HomeItemListener {

        /**
         * Ids sent by this adapter: 1 to 15 and 18 from menu tags, 2 and 19 from the weather card,
         * 5 and 6 from the "view all" labels, 16 from the profile card and 17 from the question
         * row.
         */
        void onItemSelected(int menuId);

    }
}
