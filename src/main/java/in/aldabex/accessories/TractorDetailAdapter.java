/*
 * Renders a tractor product detail screen as a RecyclerView list whose rows come from the
 * section-type strings passed in, each mapped to a view type and bound from one shared
 * TractorDetailModel. The main product row fills a shared galleryItems list that feeds both a
 * thumbnail strip and an auto-scrolling pager, and thumbnail taps and pager scrolling keep each
 * other's selection in step. Feature and specification rows wrap HTML from the model in a page
 * with a stylesheet link and load it into a WebView, while the FAQ row renders HTML into a
 * TextView, using ListTagHandler below API 24. Cart, add-to-cart and rating taps are reported
 * through ActionListener as codes 0, 1 and 2. A brochure is fetched either through
 * AppUtils.downloadFile with a completion receiver or, after a permission grant, by
 * DownloadPdfTask, which writes a fixed PDF file and offers to open it.
 */
package in.aldabex.accessories;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.DownloadCompleteReceiver;
import in.aldabex.common.helpers.ProgressWebViewClient;
import in.aldabex.common.models.ProductModel;
import in.aldabex.customWidget.AutoScrollViewPager;
import in.aldabex.customWidget.CircleIndicator;
import in.aldabex.tractor.AddOnAdapter;
import in.aldabex.tractor.ColorAdapter;
import in.aldabex.tractor.GalleryAdapter;
import in.aldabex.tractor.GalleryPagerAdapter;
import in.aldabex.tractor.TractorAddOnProductModel;
import in.aldabex.tractor.TractorDetailModel;
import in.aldabex.tractor.TractorGalleryModel;
import in.aldabex.util.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * Implements the permission-result callback so that a grant for request code 1 starts
 * DownloadPdfTask on whatever brochureUrl currently holds.
 */
public class TractorDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String logTag = "a";
    Context context;
    /**
     * Receiver for DownloadManager completion broadcasts; a new one is created and registered on
     * each brochure tap, and this field keeps only the latest.
     */
    DownloadCompleteReceiver downloadReceiver;
    private List<String> sectionTypes;
    private TractorDetailModel detail;
    private ActionListener listener;
    private AddOnAdapter.OnAddOnClickListener accessoryListener;
    /**
     * Replaced rather than filled when the accessories row binds: it then refers to the model's
     * add-on list cast to ArrayList.
     */
    private ArrayList<TractorAddOnProductModel> addOnProducts = new ArrayList<>();
    /**
     * Shared by the product row's pager, thumbnail adapter and color handler; it is cleared and
     * refilled from the model's media entries on each product bind and each color selection, so
     * adapters built over it see the new contents.
     */
    private ArrayList<TractorGalleryModel> galleryItems = new ArrayList<>();
    /**
     * Set true once a non-empty gallery has been attached to the pager; nothing shown here reads
     * it.
     */
    private boolean galleryShown = false;
    /**
     * Last thumbnail index the user tapped, or -1 until a tap.
     */
    private int selectedPosition = -1;
    /**
     * Written by the brochure click handler just before its download starts and read again in
     * onRequestPermissionsResult; empty until a tap passes the permission check.
     */
    String brochureUrl = "";
    String label;
    public static int counter;

    /**
     * Stores references only. sectionTypes sets both the row count and the order of sections, and
     * detail must hold every part the listed sections read, for example tab index 0 for
     * TRACTOR_FEATURES and tab index 2 for FAQS.
     */
    public TractorDetailAdapter(Context context,
                                String label,
                                List<String> sectionTypes,
                                TractorDetailModel detail,
                                ActionListener listener,
                                AddOnAdapter.OnAddOnClickListener accessoryListener) {

        this.context = context;
        this.sectionTypes = sectionTypes;
        this.label = label;
        this.detail = detail;
        this.listener = listener;
        this.accessoryListener = accessoryListener;
    }

    @Override
    public final int getItemCount() {
        // One row per section string, so a repeated string gives a repeated row.
        return sectionTypes.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Maps each known section name to a fixed view type, skipping 2; these numbers must match
        // the cases in onCreateViewHolder, and any other string yields -1.
        switch (sectionTypes.get(position).toString()) {
            case "PRODUCT_MAIN":
                return 0;
            case "TRACTOR_FEATURES":
                return 1;
            case "TECHNICAL_SPECIFICATION":
                return 3;
            case "FAQS":
                return 4;
            case "ACCESSORIES":
                return 5;
        }
        return -1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives each layout the parent's layout params while
        // leaving attachment to the RecyclerView.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0: {
                View view = layoutInflater.inflate(R.layout.product_detail_image_layout, parent, false);
                viewHolder = new ProductViewHolder(view);
                break;
            }
            case 1: {
                View view = layoutInflater.inflate(R.layout.tractor_features_layout,
                        parent, false);
                viewHolder = new FeaturesViewHolder(view);
                break;
            }
            case 3: {
                View view = layoutInflater.inflate(R.layout.inflator_tractor_specification,
                        parent, false);
                viewHolder = new SpecificationViewHolder(view);
                break;
            }
            case 4: {
                View view = layoutInflater.inflate(R.layout.tractor_detail_faq_layout, parent, false);
                viewHolder = new FaqViewHolder(view);
                break;
            }
            case 5: {
                View view = layoutInflater.inflate(R.layout.tractor_detail_accessories_recycler_view
                        , parent, false);
                viewHolder = new AccessoryViewHolder(view);
                break;
            }
        }
        // Recyclable holders may be reused for other positions of the same type and are then
        // rebound through onBindViewHolder.
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the section name rather than the view type, so each cast below relies on
        // getItemViewType having mapped that same name to the matching holder class.
        switch (sectionTypes.get(position)) {
            case "PRODUCT_MAIN": {

                ProductModel product = detail.getProduct();
                // Gallery entries are copied only when a product is present; with a null product
                // every view keeps its inflated state and galleryItems stays empty, so the
                // thumbnail block further down is skipped.
                galleryItems.clear();
                if (product != null) {
                    for (TractorGalleryModel item : detail.getMedia_gallery_entries()) {
                        galleryItems.add(item);
                    }

                    // The pager is built only when there are images, and it reuses the holder's
                    // own indicator.
                    if (galleryItems.size() > 0) {
                        ((ProductViewHolder) holder).setupImageSlider(((ProductViewHolder) holder).indicator, galleryItems);
                        galleryShown = true;
                    }

                    // Both brochure views appear only when the brochure string has non-blank text;
                    // a value made only of spaces counts as none.
                    if (detail.getBrochure().trim().length() > 0) {
                        ((ProductViewHolder) holder).brochureLabel.setVisibility(View.VISIBLE);
                        ((ProductViewHolder) holder).brochureImage.setVisibility(View.VISIBLE);
                    } else {
                        ((ProductViewHolder) holder).brochureImage.setVisibility(View.GONE);
                        ((ProductViewHolder) holder).brochureLabel.setVisibility(View.GONE);
                    }

                    ((ProductViewHolder) holder).brochureLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only when AppUtils.ensureStoragePermission returns true is
                            // brochureUrl updated and the download started; otherwise the tap does
                            // nothing further here.
                            if (AppUtils.ensureStoragePermission(context)) {
                                String brochure = detail.getBrochure();
                                brochureUrl = brochure;
                                Log.d("FIle is downloading", "finalURl");
                                // Registration failures are printed and swallowed, so
                                // AppUtils.downloadFile still runs even without a receiver.
                                try {
                                    downloadReceiver = new DownloadCompleteReceiver();
                                    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                                    context.registerReceiver(downloadReceiver, filter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AppUtils.downloadFile(brochureUrl);
                            }
                        }
                    });

                    ((ProductViewHolder) holder).tractorName.setText(product.getName());

                    // Whatever this block shows is later replaced or hidden by the comparison
                    // block below, which handles every price value, so this formatted text does
                    // not stay on screen.
                    if (product.getPrice().trim().length() > 0) {
                        ((ProductViewHolder) holder).priceText.setVisibility(View.VISIBLE);
                        try {
                            Double priceValue = Double.valueOf(product.getPrice());
                            final String textPrice = String.format(context.getString(R.string.rupees_icon),
                                    Double.valueOf(priceValue.doubleValue() * 100.0 / 100.0));
                            ((ProductViewHolder) holder).priceText.setText(textPrice);
                        } catch (NumberFormatException ex) {
                            //price is not a valid double
                        }
                    } else {
                        ((ProductViewHolder) holder).priceText.setVisibility(View.GONE);
                    }

                    // The final price is truncated toward zero to an int, so "650000.90" shows as
                    // "₹ 650000"; a non-numeric value leaves 0, which the cart handlers treat as
                    // an invalid price.
                    String final_price = product.getFinal_price();
                    int splPrice = 0;
                    try {
                        final Double finalPrice =
                                Double.valueOf(Double.parseDouble(final_price));
                        splPrice = new Double(finalPrice).intValue();
                    } catch (NumberFormatException ex) {
                        //price is not a valid double
                    }
                    ((ProductViewHolder) holder).specialPriceText.setText("₹ " + String.valueOf(splPrice));
                    // The offer label joins the offer string resource, the raw offer value and a
                    // percent sign, so an offer of "10" ends in "10 % ".
                    if (product.getOffer() != null && product.getOffer().trim().length() > 0) {
                        ((ProductViewHolder) holder).offerLabel.setVisibility(View.VISIBLE);
                        ((ProductViewHolder) holder).offerLabel.setText(context.getResources().getString(R.string.offer) + " " + product.getOffer() + " % ");
                    } else {
                        ((ProductViewHolder) holder).offerLabel.setVisibility(View.GONE);

                    }
                    String priceTextView = product.getPrice();
                    // The struck-through regular price stays visible only when its truncated int
                    // differs from the special price: price "700000" with final price "650000"
                    // shows both, while equal values hide it; the strings "", "null" and "0" hide
                    // it outright.
                    if (!"".equalsIgnoreCase(priceTextView) && !"null".equalsIgnoreCase(priceTextView) && priceTextView != null && !"0".equalsIgnoreCase(priceTextView)) {
                        // The regular price is shown struck through next to the special price
                        ((ProductViewHolder) holder).priceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        int priceInt = 0;
                        try {
                            final Double finalPrice =
                                    Double.valueOf(Double.parseDouble(priceTextView));
                            priceInt = new Double(finalPrice).intValue();
                        } catch (NumberFormatException ex) {
                            //price is not a valid double
                        }
                        if (splPrice != priceInt) {
                            ((ProductViewHolder) holder).priceText.setVisibility(View.VISIBLE);
                            ((ProductViewHolder) holder).priceText.setText("₹ " + String.valueOf(priceInt));
                        } else {
                            ((ProductViewHolder) holder).priceText.setVisibility(View.GONE);
                        }
                    } else {
                        ((ProductViewHolder) holder).priceText.setVisibility(View.GONE);
                    }

                    // HP, clutch and capacity views are only ever made visible here, never hidden,
                    // so a blank value leaves them as the layout or an earlier bind set them; each
                    // divider appears together with the value after it.
                    if (product.getPower_take_off_hp().trim().length() > 0) {
                        ((ProductViewHolder) holder).hpText.setVisibility(View.VISIBLE);
                        ((ProductViewHolder) holder).hpText.setText(product.getPower_take_off_hp());
                    }

                    if (product.getClutch().trim().length() > 0) {
                        ((ProductViewHolder) holder).divider1.setVisibility(View.VISIBLE);
                        ((ProductViewHolder) holder).engineTypeText.setVisibility(View.VISIBLE);
                        ((ProductViewHolder) holder).engineTypeText.setText(product.getClutch());
                    }
                    if (product.getCubic_capacity().trim().length() > 0) {
                        ((ProductViewHolder) holder).divider2.setVisibility(View.VISIBLE);
                        ((ProductViewHolder) holder).ccText.setVisibility(View.VISIBLE);
                        ((ProductViewHolder) holder).ccText.setText(product.getCubic_capacity());
                    }


                    // Rating texts come straight from the review's string fields; when the review
                    // or either field is null they fall back to "0" and the no_review_rating
                    // string.
                    if (detail.getProduct_review() != null &&
                            detail.getProduct_review().avgRatingPercent != null &&
                            detail.getProduct_review().count != null) {
                        ((ProductViewHolder) holder).ratingText.setText(detail.getProduct_review().avgRatingPercent);
                        ((ProductViewHolder) holder).ratingCountText.setText((detail.getProduct_review().count + " " + context.getResources().getString(R.string.review_rating)));
                    } else {
                        ((ProductViewHolder) holder).ratingText.setText("0");
                        ((ProductViewHolder) holder).ratingCountText.setText(context.getResources().getString(R.string.no_review_rating));
                    }
                }

                // The thumbnail strip gets a fresh GalleryAdapter on each bind, with this holder
                // as its item listener, so taps reach onGalleryItemClicked.
                if (galleryItems.size() > 0) {
                    ((ProductViewHolder) holder).imageAdapter = new GalleryAdapter(context, galleryItems, ((ProductViewHolder) holder));

                    ((ProductViewHolder) holder).imagesList.setLayoutManager(
                            new LinearLayoutManager(
                                    ((ProductViewHolder) holder).imagesList.getContext(), LinearLayoutManager.HORIZONTAL, false));

                    ((ProductViewHolder) holder).imagesList.setAdapter(((ProductViewHolder) holder).imageAdapter);
                }

                break;
            }
            case "TRACTOR_FEATURES": {
                // Feature HTML comes from the first tab and is wrapped in a page whose stylesheet
                // URL carries AppUtils.timestampQuery() in its query string.
                String content = detail.getTabs().get(0).getData();
                String cssUrl = "https://www.shop.example//app.css?time=" + AppUtils.timestampQuery();
                String path = "<html><head><link rel=\"stylesheet\" media=\"all\" href=\"" + cssUrl + "\"  /></<head><body>" + content + "</body></html>";
                WebSettings webSettings = ((FeaturesViewHolder) holder).webView.getSettings();
                // JavaScript is enabled for the loaded content; with a null base URL the page
                // loads as about:blank, so only the absolute stylesheet URL can be fetched.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDefaultTextEncodingName("utf-8");
                ((FeaturesViewHolder) holder).webView.setWebViewClient(new ProgressWebViewClient(((FeaturesViewHolder) holder).progressBar, path));
                ((FeaturesViewHolder) holder).webView.setWebChromeClient(new WebChromeClient());
                ((FeaturesViewHolder) holder).webView.loadDataWithBaseURL(null, path, "text/html; charset=utf-8", "utf-8", null);
                break;
            }
            case "TECHNICAL_SPECIFICATION": {
                // Same page-building steps as the features row, with the HTML taken from the
                // model's tractor specifications instead of a tab.
                String content = detail.getTractor_specifications().getData();
                String cssUrl = "https://www.shop.example//app.css?time=" + AppUtils.timestampQuery();
                String path = "<html><head><link rel=\"stylesheet\" media=\"all\" href=\"" + cssUrl + "\"  /></<head><body>" + content + "</body></html>";
                WebSettings webSettings = ((SpecificationViewHolder) holder).webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDefaultTextEncodingName("utf-8");
                ((SpecificationViewHolder) holder).webView.setWebViewClient(new ProgressWebViewClient(((SpecificationViewHolder) holder).progressBar,path));
                ((SpecificationViewHolder) holder).webView.setWebChromeClient(new WebChromeClient());
                ((SpecificationViewHolder) holder).webView.loadDataWithBaseURL(null, path, "text/html; charset=utf-8", "utf-8", null);

                break;
            }
            case "FAQS": {
                // From API 24 the legacy HTML mode is used; older versions get a new
                // ListTagHandler per bind, so its list state starts fresh for each FAQ text, and
                // the null image getter means no images are loaded. The FAQ HTML is the third tab.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ((FaqViewHolder) holder).faqHtml.
                            setText(Html.fromHtml(detail.getTabs().get(2).getData(),
                                    Html.FROM_HTML_MODE_LEGACY));
                } else {
                    ((FaqViewHolder) holder).faqHtml.
                            setText(Html.fromHtml(detail.getTabs().get(2).getData(),
                                    null, new ListTagHandler()));
                }
                break;
            }
            case "ACCESSORIES": {
                // The cast throws ClassCastException if the model returns some other List type at
                // runtime; a new AddOnAdapter is built on each bind.
                addOnProducts = (ArrayList<TractorAddOnProductModel>)
                        detail.getAdd_on_products();
                ((AccessoryViewHolder) holder).accessoryList.setLayoutManager(
                        new LinearLayoutManager(((AccessoryViewHolder) holder).accessoryList.getContext(),
                                LinearLayoutManager.HORIZONTAL, false));

                ((AccessoryViewHolder) holder).accessoryList.setAdapter(
                        new AddOnAdapter(context, addOnProducts, accessoryListener));
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. A grant starts DownloadPdfTask and shows the toast at
        // once, before anything is written; an empty grantResults, as when the request is
        // interrupted, is treated like a denial and only logged.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("value", "Permission Granted, Now you can use local drive .");
                DownloadPdfTask downloadPdfTask = new DownloadPdfTask();
                downloadPdfTask.execute(brochureUrl);
                Toast.makeText(context, R.string.downloading, Toast.LENGTH_SHORT).show();
            } else {
                Log.e("value", "Permission Denied, You cannot use local drive .");
            }
        }
    }

    /**
     * Receives 0 for the floating cart button, 1 for add to cart and 2 for the rating layout, all
     * sent from ProductViewHolder.onClick.
     */
    public interface ActionListener {
        void onActionSelected(int action);
    }

    /**
     * Holds the main product views and serves as click listener for its buttons, color listener
     * and thumbnail listener; as an inner class it reads and writes the adapter's galleryItems,
     * selectedPosition and galleryShown.
     */
    final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            ColorAdapter.OnColorSelectedListener, GalleryAdapter.OnGalleryItemClickListener {

        ImageView tractorImage;
        TextView tractorName;
        TextView specialPriceText;
        TextView priceText;
        TextView compareLabel;
        TextView hpText;
        TextView engineTypeText;
        TextView ccText;
        ImageView compareImage;
        ImageView brochureImage;
        RecyclerView imagesList;
        RecyclerView colorList;
        GalleryAdapter imageAdapter;
        TextView brochureLabel;
        TextView ratingCountText;
        TextView ratingText;
        LinearLayout ratingLayout;
        TextView addToCartButton;
        FloatingActionButton cartButton;
        TextView loanLabel, evaluatedLabel, offerLabel;
        View divider1, divider2;
        AutoScrollViewPager autoScrollPager;
        CircleIndicator indicator;

        public ProductViewHolder(final View itemView) {

            super(itemView);

            cartButton = itemView.findViewById(R.id.cartFloatingActionButton);
            addToCartButton = itemView.findViewById(R.id.tractordetail_Addtocard);
            imagesList = itemView.findViewById(R.id.imagesList);
            colorList = itemView.findViewById(R.id.colorList);
            loanLabel = itemView.findViewById(R.id.tractordetail_Availloan);
            evaluatedLabel = itemView.findViewById(R.id.tractordetail_evaluatedtractor);
            // Loan and evaluated-tractor labels are hidden at construction and nothing here shows
            // them; the evaluated label still gets this as its click listener, but its id has no
            // case in onClick, so a tap has no effect.
            loanLabel.setVisibility(View.GONE);
            evaluatedLabel.setVisibility(View.GONE);
            offerLabel = itemView.findViewById(R.id.offerLogo);

            tractorImage = itemView.findViewById(R.id.tractorImage);
            brochureLabel = itemView.findViewById(R.id.broucherLabel);
            tractorName = itemView.findViewById(R.id.tractorName);
            specialPriceText = itemView.findViewById(R.id.specialPriceTextView);
            priceText = itemView.findViewById(R.id.priceTextView);
            hpText = itemView.findViewById(R.id.hpTextView);
            engineTypeText = itemView.findViewById(R.id.engineTypeTextView);
            ccText = itemView.findViewById(R.id.ccTextView);
            compareImage = itemView.findViewById(R.id.compareImageView);
            brochureImage = itemView.findViewById(R.id.broucherImageView);
            ratingCountText = itemView.findViewById(R.id.tvAvgRatingCount);
            ratingText = itemView.findViewById(R.id.tvAvgRating);
            ratingLayout = itemView.findViewById(R.id.layoutRating);
            divider2 = itemView.findViewById(R.id.divider2);
            divider1 = itemView.findViewById(R.id.divider1);
            compareLabel = itemView.findViewById(R.id.compareLabel);
            compareImage.setVisibility(View.GONE);
            compareLabel.setVisibility(View.GONE);
            autoScrollPager = itemView.findViewById(R.id.autoScrollViewPager);
            indicator = itemView.findViewById(R.id.circle_indicator);

            // Compare taps are cleared; only the cart, add-to-cart, evaluated and rating views
            // route to onClick.
            compareLabel.setOnClickListener(null);
            cartButton.setOnClickListener(this);
            addToCartButton.setOnClickListener(this);
            evaluatedLabel.setOnClickListener(this);
            ratingLayout.setOnClickListener(this);
        }

        /**
         * Attaches a new GalleryPagerAdapter over the given list and binds the indicator to the
         * pager. Each call adds a further page-change listener without removing earlier ones, so
         * after several binds or color changes all of them update the thumbnail selection.
         */
        public void setupImageSlider(CircleIndicator indicator, List<TractorGalleryModel> items) {
            GalleryPagerAdapter adapter = new GalleryPagerAdapter(context, items);
            autoScrollPager.setAdapter(adapter);
            indicator.setViewPager(autoScrollPager);

            // Keeps the thumbnail selection in step with the pager
            autoScrollPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrolled(int i, float offset, int offsetPixels) {
                    // onPageScrolled fires repeatedly during a swipe with the index of the
                    // leftmost visible page, so the highlight follows the page being left until
                    // the new one settles; imageAdapter is still null on the first bind, when the
                    // pager is set up before the thumbnail strip.
                    if (imageAdapter != null) {
                        imageAdapter.setSelectedPosition(i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }

        @Override
        public void onGalleryItemClicked(int position) {
            AppUtils.noOpB();
            AppUtils.noOpA();
            selectedPosition = position;
            autoScrollPager.setCurrentItem(position, false);
        }

        @Override
        public final void onColorSelected(int position) {
            AppUtils.noOpB();
            AppUtils.noOpA();
            galleryItems.clear();
            for (TractorGalleryModel item : detail.getMedia_gallery_entries()) {
                galleryItems.add(item);
            }
            if (galleryItems.size() > 0) {
                imagesList.setAdapter(null);
                imageAdapter = new GalleryAdapter(context, galleryItems, this);
                imagesList.setAdapter(imageAdapter);
                imageAdapter.setSelectedPosition(0);
            } else {
                Toast.makeText(context, R.string.no_product_color, Toast.LENGTH_LONG).show();
            }
            if (galleryItems.size() > 0) {
                autoScrollPager.setAdapter(null);
                setupImageSlider(indicator, galleryItems);

                galleryShown = true;
            }
        }

        @Override
        public void onClick(View v) {
            // Both cart actions are blocked when the special price text reduces to "0" after
            // removing the rupee sign and trimming, as onBindViewHolder writes for a non-numeric
            // final price or one that truncates to zero such as 0.5: "₹ 0" becomes "0" and shows
            // invalid_price instead.
            switch (v.getId()) {

                case R.id.cartFloatingActionButton:
                    if (specialPriceText.getText().toString().replaceAll("₹","").trim().equalsIgnoreCase("0")) {
                        Toast.makeText(context,R.string.invalid_price,Toast.LENGTH_LONG).show();
                    }
                    else{
                        listener.onActionSelected(0);
                    }
                    break;

                case R.id.tractordetail_Addtocard:
                    if (specialPriceText.getText().toString().replaceAll("₹","").trim().equalsIgnoreCase("0")) {
                        Toast.makeText(context,R.string.invalid_price,Toast.LENGTH_LONG).show();
                    }
                    else{
                        listener.onActionSelected(1);
                    }
                    break;

                case R.id.layoutRating:
                    listener.onActionSelected(2);
                    break;
            }
        }
    }

    /**
     * Collapsible section showing feature HTML in a WebView, toggled through
     * ViewUtils.toggleExpand by its expand button.
     */
    final class FeaturesViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ConstraintLayout featuresContainer;
        ImageView expandButton;
        TextView featuresLabel;
        WebView webView;
        ProgressBar progressBar;

        int expandedHeight = 0;

        public FeaturesViewHolder(final View itemView) {
            super(itemView);

            featuresContainer = itemView.findViewById(R.id.featuresContainer);
            expandButton = itemView.findViewById(R.id.expandButton);
            featuresLabel = itemView.findViewById(R.id.tractorFeaturesLabel);
            featuresLabel.setText(context.getResources().getString(R.string.features));
            expandButton.setOnClickListener(this);
            webView = itemView.findViewById(R.id.webView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        @Override
        public void onClick(View v) {
            // expandedHeight keeps the largest container height seen at any tap, so a collapsed
            // height never lowers the target passed to toggleExpand: taps measured at 600 and then
            // 0 pass 600 both times.
            if (featuresContainer.getHeight() > expandedHeight) {
                expandedHeight = featuresContainer.getHeight();
            }
            ViewUtils.toggleExpand(featuresContainer, expandButton,
                    expandedHeight, featuresLabel);
        }

    }

    /**
     * Same collapse logic as FeaturesViewHolder, applied to the technical specification container.
     */
    final class SpecificationViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView expandButton;
        WebView webView;
        ProgressBar progressBar;
        ConstraintLayout specificationContainer;
        TextView specificationLabel;
        int expandedHeight = 0;

        public SpecificationViewHolder(final View itemView) {
            super(itemView);

            specificationContainer = itemView.findViewById(R.id.technicalSpecificationContainer);
            expandButton = itemView.findViewById(R.id.expandButton);
            specificationLabel = itemView.findViewById(R.id.technicalSpecification);
            specificationLabel.setText(context.getResources().getString(R.string.specification));
            expandButton.setOnClickListener(this);
            progressBar = itemView.findViewById(R.id.progressBar);
            webView = itemView.findViewById(R.id.webView);
        }

        @Override
        public void onClick(View v) {
            if (specificationContainer.getHeight() > expandedHeight) {
                expandedHeight = specificationContainer.getHeight();
            }
            ViewUtils.toggleExpand(specificationContainer, expandButton,
                    expandedHeight, specificationLabel);
        }

    }

    /**
     * Same collapse logic again; the FAQ HTML goes into a plain TextView, and the label text is
     * left as the layout defines it since nothing sets it here.
     */
    final class FaqViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ConstraintLayout faqContainer;
        ImageView expandButton;
        TextView faqLabel, faqHtml;

        int expandedHeight = 0;

        public FaqViewHolder(View itemView) {
            super(itemView);

            faqContainer = itemView.findViewById(R.id.faqContainer);
            expandButton = itemView.findViewById(R.id.expandButton);
            faqLabel = itemView.findViewById(R.id.faqLabel);
            faqHtml = itemView.findViewById(R.id.faqHtml);
            expandButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (faqContainer.getHeight() > expandedHeight) {
                expandedHeight = faqContainer.getHeight();
            }
            ViewUtils.toggleExpand(faqContainer, expandButton,
                    expandedHeight, faqLabel);
        }

    }

    /**
     * Holds only the horizontal list that the ACCESSORIES bind fills with an AddOnAdapter.
     */
    final class AccessoryViewHolder extends RecyclerView.ViewHolder {

        RecyclerView accessoryList;

        public AccessoryViewHolder(View itemView) {
            super(itemView);
            accessoryList = itemView.findViewById(R.id.accessoryList);
        }
    }

    // Lays out <ul>/<ol> items for Html.fromHtml on platforms before API 24
    final class ListTagHandler implements Html.TagHandler {

        /**
         * firstItem is never reset, so only the first li of the whole text takes the first-item
         * branch.
         */
        boolean firstItem = true;
        /**
         * Toggled by li calls so that a separator is written on every other call, which in
         * practice lands on closing tags.
         */
        boolean newlinePending = true;
        String listType = null;
        /**
         * Number written before the first ordered item; it rises to 2 after that item.
         */
        int listIndex = 1;

        @Override
        public final void handleTag(boolean opening, String tag,
                                    Editable output, XMLReader xmlReader) {
            // Called for both opening and closing tags without checking which. For
            // <ol><li>A</li><li>B</li></ol>: opening A appends "\n\n1. " and raises listIndex to
            // 2, closing A appends "\n\n", opening B only sets newlinePending, and closing B
            // appends "\n\n". Unordered lists follow the same pattern but with an empty first
            // prefix.
            if (tag.equals("ul")) {
                listType = "ul";
            } else if (tag.equals("ol")) {
                listType = "ol";
            }
            if (tag.equals("li")) {
                if (listType.equals("ul")) {
                    if (firstItem) {
                        output.append("");
                        firstItem = false;
                    } else if (newlinePending) {
                        output.append("\n\n");
                        newlinePending = false;
                    } else {
                        newlinePending = true;
                    }
                } else {
                    if (firstItem) {
                        output.append("\n\n" + listIndex + ". ");
                        firstItem = false;
                        listIndex++;
                    } else if (newlinePending) {
                        output.append("\n\n");
                        newlinePending = false;
                    } else {
                        newlinePending = true;
                    }

                }

            }
        }

    }

    /**
     * Downloads the URL given as the first execute argument to Brochure.pdf in a Brochure_file
     * folder of external storage, overwriting any earlier file, then asks whether to open it.
     */
    final class DownloadPdfTask extends AsyncTask<String, String, String> {

        @Override
        protected final String doInBackground(String... params) {
            final String finalUrl = params[0];

            try {
                URL url = new URL(finalUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                // A plain GET with no request body.
                c.setDoOutput(false);
                c.connect();

                String pdfName = "Brochure";
                File file =
                        new File(Environment.getExternalStorageDirectory() +
                                "/Brochure_file/");
                // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
                // constructor throws and the catch below handles it.
                file.mkdirs();
                File outputFile = new File(file, pdfName + ".pdf");
                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = c.getInputStream();
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected final void onPostExecute(String myfile) {
            try {
                // The appcompat AlertDialog needs a context with an AppCompat theme; errors while
                // building or showing the dialog are printed.
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage(context.getString(R.string.download_completed_pdf));
                alert.setCancelable(true);
                alert.setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        File file_path = new File(Environment.getExternalStorageDirectory() + "/Brochure_file/" + "Brochure" + ".pdf");
                        // getUriForFile needs a FileProvider declared with the authority package
                        // name plus ".provider" and a path configuration that covers this file.
                        Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file_path);
                        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                        pdfOpenintent.setDataAndType(path, "application/pdf");
                        // The read grant lets the chosen viewer open the content URI without
                        // storage permission of its own.
                        pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            context.startActivity(pdfOpenintent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.no_app_pdf, Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });
                alert.setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = alert.create();

                alert11.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
