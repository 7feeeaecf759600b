/*
 * Builds the tractor detail screen as a RecyclerView whose rows come from a list of tab keys, each
 * key mapped to a view type, a layout and a holder, with onBindViewHolder filling every row from
 * one shared TractorDetailModel. The main row shows prices, ratings, a photo pager and a thumbnail
 * strip filtered by colour; colour and thumbnail taps go back through that row's holder, which
 * refills the shared galleryItems list and rebuilds the pager. Feature and specification rows wrap
 * server HTML in a page shell for a WebView, the FAQ row renders HTML as styled text, and the
 * accessories row hosts a horizontal add-on list. Action taps reach DetailActionListener as
 * numeric indexes, while the brochure link downloads a file when storage permission is held, and a
 * permission result for code 1 fetches the PDF in the background and offers to open it.
 */
package in.aldabex.tractor;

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
import android.webkit.WebView;
import android.widget.FrameLayout;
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
import in.aldabex.common.models.OptionValueModel;
import in.aldabex.common.models.ProductModel;
import in.aldabex.customWidget.AutoScrollViewPager;
import in.aldabex.customWidget.CircleIndicator;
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
 * The adapter implements the permission-result callback itself, so onRequestPermissionsResult
 * below runs only when a result is passed to it; request code 1 is the one that starts the
 * background brochure download.
 */
public class TractorDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static int tabCount;
    private static final String logTag = "f";
    public static int itemCount;
    Context context;
    /**
     * Replaced by a new receiver on each brochure tap made while storage permission is held.
     */
    DownloadCompleteReceiver downloadReceiver;
    /**
     * Holds the brochure address taken from the model on the last brochure tap;
     * onRequestPermissionsResult reads it later, so it stays empty until the first tap.
     */
    String brochureUrl = "";
    private DetailActionListener detailActionListener;
    private TractorDetailModel tractorDetail;
    /**
     * Replaced with the model's add-on list on each bind of the accessories row.
     */
    private ArrayList<TractorAddOnProductModel> addOnProducts = new ArrayList<>();
    /**
     * Media entries for the current colour; the same instance is handed to the strip and pager
     * adapters and is cleared and refilled in place on each main-row bind and on colour selection.
     */
    private ArrayList<TractorGalleryModel> galleryItems = new ArrayList<>();
    /**
     * Sets both the number and the order of rows; each entry also picks the row's view type.
     */
    private List<String> tabKeys;
    /**
     * Colour values from the model, each carrying a media id used to filter gallery entries; while
     * it stays empty the colour strip is not set up and no images match.
     */
    private ArrayList<OptionValueModel> colorOptions = new ArrayList<>();
    private AddOnAdapter.OnAddOnClickListener addOnListener;
    private boolean galleryLoaded = false;
    String tractorTitle;
    private int selectedColorIndex = -1;

    /**
     * Stores references only; no view work happens until the RecyclerView asks for rows, and
     * tabKeys must not be null because getItemCount reads its size.
     */
    public TractorDetailAdapter(Context context, String tractorTitle, List<String> tabKeys, TractorDetailModel tractorDetail,
                                DetailActionListener listener, AddOnAdapter.OnAddOnClickListener addOnListener) {
        this.context = context;
        this.tabKeys = tabKeys;
        this.tractorTitle = tractorTitle;
        this.tractorDetail = tractorDetail;
        this.detailActionListener = listener;
        this.addOnListener = addOnListener;
    }

    @Override
    public int getItemCount() {
        // One row per tab key, so an empty key list shows an empty screen.
        return tabKeys.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type numbers must match the cases in onCreateViewHolder, e.g. "FAQS" gives 4, which
        // inflates the FAQ layout; keys are matched exactly, case included, and any other key
        // yields -1.
        switch (tabKeys.get(position).toString()) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type with no case below, so every key in tabKeys must be one of
        // the five known ones.
        RecyclerView.ViewHolder tempHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                View productMainView = inflater.inflate(R.layout.tractor_detail_image_layout, parent, false);
                tempHolder = new ProductMainViewHolder(productMainView);
                break;

            case 1:
                View featuresView = inflater.inflate(R.layout.tractor_features_layout, parent, false);
                tempHolder = new FeaturesViewHolder(featuresView);
                break;

            case 3:
                View specificationView = inflater.inflate(R.layout.inflator_tractor_specification, parent, false);
                tempHolder = new SpecificationViewHolder(specificationView);
                break;

            case 4:
                View faqView = inflater.inflate(R.layout.tractor_detail_faq_layout, parent, false);
                tempHolder = new FaqViewHolder(faqView);
                break;
            case 5:
                View accessoryView = inflater.inflate(R.layout.tractor_detail_accessories_recycler_view, parent, false);
                tempHolder = new AccessoriesViewHolder(accessoryView);
                break;

        }
        tempHolder.setIsRecyclable(true);
        return tempHolder;
    }

    /**
     * Fetches the URL in params[0] with a GET and streams the body into Brochure.pdf inside a
     * Brochure_file folder on external storage, truncating any earlier copy; any error is printed
     * and swallowed, and the result is null in every case, so callers learn of completion only by
     * the task finishing.
     */
    private static String downloadPdf(String... params) {
        String url = params[0];

        try {

            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            // This folder and file name must stay in step with the path the dialog in
            // PdfDownloadTask opens.
            String PATH = Environment.getExternalStorageDirectory()
                    + "/Brochure_file/";
            File file = new File(PATH);
            // Creates the folder when missing; its result is ignored, so a failure only shows up
            // as an exception when the output stream opens.
            file.mkdirs();
            File outputFile = new File(file, "Brochure" + ".pdf");
            FileOutputStream fos = new FileOutputStream(outputFile);
            InputStream is = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int len1 = 0;
            // read returns -1 at end of stream, and only the len1 bytes actually read are written,
            // so a short last chunk adds no stale buffer bytes.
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
    @SuppressLint("StringFormatMatches")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds by key rather than view type; each branch's holder cast relies on getItemViewType
        // having chosen the matching holder for the same key.
        switch (tabKeys.get(position)) {
            case "PRODUCT_MAIN":
                ProductModel product = tractorDetail.getProduct();
                // Cleared on every bind so a rebind does not add a second copy of the images.
                galleryItems.clear();
                if (product != null) {
                    // colorOptions is replaced only when the model has colours; otherwise the
                    // previous list, empty at first, stays in use.
                    if (tractorDetail.getColor().getValues().size() > 0) {
                        colorOptions = (ArrayList) tractorDetail.getColor().getValues();

                    }
                    // Keeps only entries whose media id matches the first colour's, ignoring case,
                    // so the first colour is shown by default; e.g. with a first colour of id m1
                    // and entries m1, m2, m1, two items remain.
                    for (TractorGalleryModel mediaModel : tractorDetail.getMedia_gallery_entries()) {
                        if (colorOptions.size() > 0 && mediaModel.getMedia_id().equalsIgnoreCase(colorOptions.get(0).getMedia_id())) {
                            galleryItems.add(mediaModel);
                        }
                    }


                    // The pager is set up only when at least one image matched; otherwise it keeps
                    // whatever adapter it had.
                    if (galleryItems.size() > 0) {
                        ((ProductMainViewHolder) holder).setupGallery(((ProductMainViewHolder) holder).pageIndicator, galleryItems);
                        galleryLoaded = true;
                    }
                    // A brochure made only of spaces counts as none and hides both the label and
                    // the icon.
                    if (tractorDetail.getBrochure().trim().length() > 0) {
                        ((ProductMainViewHolder) holder).brochureLabel.setVisibility(View.VISIBLE);
                        ((ProductMainViewHolder) holder).brochureIcon.setVisibility(View.VISIBLE);
                    } else {
                        ((ProductMainViewHolder) holder).brochureIcon.setVisibility(View.GONE);
                        ((ProductMainViewHolder) holder).brochureLabel.setVisibility(View.GONE);
                    }
                    ((ProductMainViewHolder) holder).brochureLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            // Read at click time, so the model's current value is used rather than
                            // the one seen at bind.
                            brochureUrl = tractorDetail.getBrochure();
                            // When storage permission is already held the download goes to
                            // AppUtils.downloadFile; otherwise this tap does nothing further here.
                            if (AppUtils.ensureStoragePermission(context)) {
                                final String finalURl = tractorDetail.getBrochure();
                                brochureUrl = finalURl;
                                Log.d("FIle is downloading", "finalURl");
                                try {

                                    // A receiver for the system download-complete broadcast is
                                    // registered before the download starts; if registration
                                    // throws, the error is printed and the download still begins.
                                    downloadReceiver = new DownloadCompleteReceiver();
                                    IntentFilter intentFilter = new IntentFilter(
                                            DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                                    context.registerReceiver(downloadReceiver, intentFilter);
                                } catch (Exception v) {
                                    v.printStackTrace();
                                }
                                AppUtils.downloadFile(brochureUrl);


                            }
                        }

                    });


                    ((ProductMainViewHolder) holder).nameText.setText(product.getName());
                    // Rating text is shown only when the review object and both its fields are
                    // present; otherwise a zero rating and the no-review string are shown.
                    if (tractorDetail.getProduct_review() != null && tractorDetail.getProduct_review().avgRatingPercent != null
                            && tractorDetail.getProduct_review().count != null) {
                        ((ProductMainViewHolder) holder).ratingText.setText(tractorDetail.getProduct_review().avgRatingPercent);
                        ((ProductMainViewHolder) holder).ratingCountText.setText(tractorDetail.getProduct_review().count + " " + context.getResources().getString(R.string.review_rating));
                    } else {
                        ((ProductMainViewHolder) holder).ratingText.setText("0");
                        ((ProductMainViewHolder) holder).ratingCountText.setText(context.getResources().getString(R.string.no_review_rating));
                    }

                    // The final price is parsed as a double and truncated to an int, e.g.
                    // "45999.75" shows 45999, while text the parser rejects shows 0.
                    String specialPriceStr = product.getFinal_price();
                    int specialPrice = 0;
                    try {
                        Double d = Double.valueOf(Double.parseDouble(specialPriceStr));
                        specialPrice = d.intValue();
                    } catch (NumberFormatException nfe) {

                    }
                    ((ProductMainViewHolder) holder).specialPriceText.setText("\u20B9 " + specialPrice + " " + context.getResources().getString(R.string.offer_price));
                    String tempPrice = product.getPrice();
                    // Comparing from the literal side keeps a null price from throwing before the
                    // null test; an empty, "null" or "0" price hides the struck-through list
                    // price.
                    if (!"".equalsIgnoreCase(tempPrice) && !"null".equalsIgnoreCase(tempPrice) && tempPrice != null && !"0".equalsIgnoreCase(tempPrice)) {
                        ((ProductMainViewHolder) holder).priceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        // Truncated the same way, e.g. "650000.00" shows MRP 650000, and text the
                        // parser rejects shows MRP 0.
                        int price = 0;
                        try {
                            Double d = Double.valueOf(Double.parseDouble(tempPrice));
                            price = d.intValue();
                        } catch (NumberFormatException nfe) {

                        }
                        ((ProductMainViewHolder) holder).priceText.setText("MRP " + price);
                    } else {
                        ((ProductMainViewHolder) holder).priceText.setVisibility(View.GONE);
                    }
                    ((ProductMainViewHolder) holder).hpText.setText(product.getPower_take_off_hp());
                    ((ProductMainViewHolder) holder).engineTypeText.setText(product.getClutch());
                    ((ProductMainViewHolder) holder).ccText.setText(product.getCubic_capacity());
                    ((ProductMainViewHolder) holder).shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Share text is the name, a newline and the product URL; when the name
                            // is empty, "null" or null, an empty text is shared, without the link.
                            String finalLink = product.getProduct_url();
                            String finalShare = "";
                            if (!"".equalsIgnoreCase(product.getName()) && !"null".equalsIgnoreCase(product.getName()) && product.getName() != null) {
                                finalShare = product.getName() + "\n" + finalLink;

                                Log.d("finalData", "" + finalShare.hashCode());
                            }
                            AppUtils.shareText("" + context.getResources().getString(R.string.product_share), String.valueOf(finalShare), context);
                        }
                    });
                }

                // Builds the thumbnail strip with this holder as its click listener, so thumbnail
                // taps move the pager through onGalleryItemClicked.
                if (galleryItems.size() > 0) {
                    ((ProductMainViewHolder) holder).galleryAdapter = new GalleryAdapter(context, galleryItems, ((ProductMainViewHolder) holder));
                    ((ProductMainViewHolder) holder).imagesList.setLayoutManager(new LinearLayoutManager(((ProductMainViewHolder) holder).imagesList.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    ((ProductMainViewHolder) holder).imagesList.setAdapter(((ProductMainViewHolder) holder).galleryAdapter);
                }

                // The colour strip also reports to this holder, whose onColorSelected uses the
                // tapped position as an index into colorOptions.
                if (colorOptions.size() > 0) {
                    ((ProductMainViewHolder) holder).colorAdapter = new ColorAdapter(context, colorOptions, ((ProductMainViewHolder) holder));
                    ((ProductMainViewHolder) holder).colorList.setLayoutManager(new LinearLayoutManager(((ProductMainViewHolder) holder).colorList.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    ((ProductMainViewHolder) holder).colorList.setAdapter(((ProductMainViewHolder) holder).colorAdapter);
                }

                ((ProductMainViewHolder) holder).likeCountText.setText(tractorDetail.getLike_count());
                ((ProductMainViewHolder) holder).likeIcon.setImageResource(tractorDetail.getIs_customer_liked() == 1 ? R.drawable.like_fill : R.drawable.like_blank);

                break;

            case "TRACTOR_FEATURES":
                // Feature HTML is the first entry of the model's tabs, so this row needs that list
                // to hold at least one entry.
                String htmlPage_features = tractorDetail.getTabs().get(0).getData();
                // Wraps the HTML fragment in an html and body shell with a stylesheet link,
                // appending the value from AppUtils.timestampQuery to the stylesheet address.
                String header_features = "<html><head><link rel=\"stylesheet\" media=\"all\" href=\"https://www.tractorshop.example//app.css?time=" + AppUtils.timestampQuery() + "\"  /></<head><body>";
                String htmlMain_features = header_features + htmlPage_features + "</body></html>";

                ((FeaturesViewHolder) holder).webView.getSettings().setJavaScriptEnabled(true);
                ((FeaturesViewHolder) holder).webView.getSettings().setDefaultTextEncodingName("utf-8");
                ((FeaturesViewHolder) holder).webView.setWebViewClient(new ProgressWebViewClient(((FeaturesViewHolder) holder).progressBar, htmlMain_features));

                ((FeaturesViewHolder) holder).webView.setWebChromeClient(new WebChromeClient());

                ((FeaturesViewHolder) holder).webView.loadDataWithBaseURL(null, htmlMain_features, "text/html; charset=utf-8", "utf-8", null);
                break;

            case "TECHNICAL_SPECIFICATION":

                // Unlike the features row, this HTML comes from the model's specification object,
                // not from the tabs list.
                String htmlPage = tractorDetail.getTractor_specifications().getData();
                String header = "<html><head><link rel=\"stylesheet\" media=\"all\" href=\"https://www.tractorshop.example//app.css?time=" + AppUtils.timestampQuery() + "\"  /></<head><body>";
                String htmlMain = header + htmlPage + "</body></html>";
                ((SpecificationViewHolder) holder).webView.getSettings().setJavaScriptEnabled(true);
                ((SpecificationViewHolder) holder).webView.getSettings().setDefaultTextEncodingName("utf-8");
                ((SpecificationViewHolder) holder).webView.setWebViewClient(new ProgressWebViewClient(((SpecificationViewHolder) holder).progressBar, htmlMain));
                AppUtils.logDebug();

                ((SpecificationViewHolder) holder).webView.setWebChromeClient(new WebChromeClient());
                ((SpecificationViewHolder) holder).webView.loadDataWithBaseURL(null, htmlMain, "text/html; charset=utf-8", "utf-8", null);
                break;

            case "FAQS":

                // From Android N, fromHtml takes a mode flag; older versions use the form with a
                // tag handler, which turns list tags into spacing and numbers. Both read the third
                // tabs entry, so tabs needs at least three entries.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String html = tractorDetail.getTabs().get(2).getData();
                    ((FaqViewHolder) holder).htmlView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    String html = tractorDetail.getTabs().get(2).getData();
                    ((FaqViewHolder) holder).htmlView.setText(Html.fromHtml(html, null, new HtmlListTagHandler()));
                }
                break;
            case "ACCESSORIES":
                // The model's add-on list is cast to ArrayList, so it must be an ArrayList
                // instance for the cast to succeed.
                addOnProducts = (ArrayList) tractorDetail.getAdd_on_products();
                ((AccessoriesViewHolder) holder).accessoryList.setLayoutManager(new LinearLayoutManager(((AccessoriesViewHolder) holder).accessoryList.getContext(), LinearLayoutManager.HORIZONTAL, false));
                ((AccessoriesViewHolder) holder).accessoryList.setAdapter(new AddOnAdapter(context, addOnProducts, addOnListener));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is acted on, and only the first grant result decides it.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                    // Downloads the address saved by the last brochure tap on a background task;
                    // the toast shows while the task runs.
                    new PdfDownloadTask().execute(new String[]{brochureUrl});

                    Toast.makeText(context, R.string.downloading, Toast.LENGTH_SHORT).show();

                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Receives a fixed action index from the main row's taps, set by
     * ProductMainViewHolder.onClick, from 0 for the cart button to 8 for the like area.
     */
    public interface DetailActionListener {
        void onActionSelected(int actionIndex);
    }

    /**
     * Holds the main row's views and handles its taps, thumbnail clicks and colour picks, all of
     * which act on the adapter's shared galleryItems, colorOptions and tractorDetail.
     */
    class ProductMainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ColorAdapter.OnColorSelectedListener, GalleryAdapter.OnGalleryItemClickListener {
        ImageView tractorImage;
        TextView nameText;
        TextView specialPriceText;
        TextView ratingText;
        TextView ratingCountText;
        TextView priceText;
        TextView hpText;
        TextView engineTypeText;
        TextView ccText;
        TextView brochureLabel;
        RecyclerView imagesList;
        TextView addToCartLabel;
        ImageView brochureIcon;
        private ImageView freeEvaluationIcon;
        TextView loanLabel;
        TextView evaluatedLabel;
        TextView likeCountText;
        ImageView likeIcon;
        FrameLayout likeLayout;
        LinearLayout ratingLayout;
        TextView compareLabel;
        ImageView compareIcon;
        FrameLayout shareLayout;
        GalleryAdapter galleryAdapter;
        ColorAdapter colorAdapter;
        RecyclerView colorList;
        AutoScrollViewPager photoPager;
        CircleIndicator pageIndicator;
        FloatingActionButton cartButton;
        private ImageView emiIcon;
        private ImageView demoIcon;

        public ProductMainViewHolder(View itemView) {
            super(itemView);
            cartButton = itemView.findViewById(R.id.cartFloatingActionButton);
            addToCartLabel = itemView.findViewById(R.id.tractordetail_Addtocard);
            imagesList = itemView.findViewById(R.id.imagesList);
            colorList = itemView.findViewById(R.id.colorList);
            loanLabel = itemView.findViewById(R.id.tractordetail_Availloan);
            evaluatedLabel = itemView.findViewById(R.id.tractordetail_evaluatedtractor);
            likeCountText = itemView.findViewById(R.id.tvLikeCount);
            likeIcon = itemView.findViewById(R.id.likeImageView);

            tractorImage = itemView.findViewById(R.id.tractorImage);
            brochureLabel = itemView.findViewById(R.id.broucherLabel);
            nameText = itemView.findViewById(R.id.tractorName);
            specialPriceText = itemView.findViewById(R.id.specialPriceTextView);
            priceText = itemView.findViewById(R.id.priceTextView);
            hpText = itemView.findViewById(R.id.hpTextView);
            engineTypeText = itemView.findViewById(R.id.engineTypeTextView);
            ccText = itemView.findViewById(R.id.ccTextView);
            compareIcon = itemView.findViewById(R.id.compareImageView);
            brochureIcon = itemView.findViewById(R.id.broucherImageView);
            emiIcon = itemView.findViewById(R.id.emiIcon);
            demoIcon = itemView.findViewById(R.id.demoStepIcon);
            freeEvaluationIcon = itemView.findViewById(R.id.freeEvaluationIcon);
            compareLabel = itemView.findViewById(R.id.compareLabel);
            // The compare icon and label are hidden and given no listener, so they never send an
            // action.
            compareIcon.setVisibility(View.GONE);
            compareLabel.setVisibility(View.GONE);
            photoPager = itemView.findViewById(R.id.autoScrollViewPager);
            pageIndicator = itemView.findViewById(R.id.circle_indicator);
            shareLayout = itemView.findViewById(R.id.shareLayout);
            likeLayout = itemView.findViewById(R.id.likeLayout);
            ratingCountText = itemView.findViewById(R.id.tvAvgRatingCount);
            ratingText = itemView.findViewById(R.id.tvAvgRating);
            ratingLayout = itemView.findViewById(R.id.layoutRating);

            compareLabel.setOnClickListener(null);
            cartButton.setOnClickListener(this);
            addToCartLabel.setOnClickListener(this);
            loanLabel.setOnClickListener(this);
            evaluatedLabel.setOnClickListener(this);
            emiIcon.setOnClickListener(this);
            demoIcon.setOnClickListener(this);
            freeEvaluationIcon.setOnClickListener(this);
            ratingLayout.setOnClickListener(this);
            likeLayout.setOnClickListener(this);
        }

        /**
         * Gives the photo pager a new GalleryPagerAdapter over media, links the dot indicator to
         * it, and adds a page listener that highlights the matching thumbnail.
         */
        public void setupGallery(CircleIndicator indicator, List<TractorGalleryModel> media) {
            GalleryPagerAdapter adapter = new GalleryPagerAdapter(context, media);
            photoPager.setAdapter(adapter);
            indicator.setViewPager(photoPager);


            photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (galleryAdapter != null) {
                        galleryAdapter.setSelectedPosition(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        @Override
        public void onGalleryItemClicked(int position) {
            AppUtils.logInfo();
            AppUtils.logDebug();
            selectedColorIndex = position;
            photoPager.setCurrentItem(position, false);

        }

        @Override
        public void onColorSelected(int position) {
            AppUtils.logInfo();
            AppUtils.logDebug();
            ArrayList<TractorGalleryModel> colorItems = new ArrayList<>();
            for (TractorGalleryModel mediaModel : tractorDetail.getMedia_gallery_entries()) {
                if (mediaModel.getMedia_id().equalsIgnoreCase(colorOptions.get(position).getMedia_id())) {
                    colorItems.add(mediaModel);
                }
            }
            if (colorItems.size() > 0) {
                galleryItems.clear();
                galleryItems.addAll(colorItems);
                // The old strip adapter is detached before the new one is attached, and the
                // holder, not the adapter, is the new strip's click listener.
                imagesList.setAdapter(null);
                galleryAdapter = new GalleryAdapter(context, galleryItems, this);
                imagesList.setAdapter(galleryAdapter);
                galleryAdapter.setSelectedPosition(0);
            } else {
                // A colour with no images keeps the old pager and strip. The shared list is left
                // as it was, so the user sees a toast instead.
                Toast.makeText(context, R.string.no_product_color, Toast.LENGTH_LONG).show();
            }
            // With no match galleryItems still holds the previous colour's images, so this rebuild
            // shows those images again from the first page.
            if (galleryItems.size() > 0) {
                photoPager.setAdapter(null);
                setupGallery(pageIndicator, galleryItems);
                galleryLoaded = true;
            }

        }

        @Override
        public void onClick(View v) {

            // Maps each tapped view id to a fixed action index for the listener; any id without a
            // case does nothing.
            switch (v.getId()) {
                case R.id.cartFloatingActionButton:
                    detailActionListener.onActionSelected(0);
                    break;
                case R.id.tractordetail_Addtocard:
                    detailActionListener.onActionSelected(1);
                    break;

                case R.id.tractordetail_Availloan:
                    detailActionListener.onActionSelected(2);

                    break;

                case R.id.tractordetail_evaluatedtractor:
                    detailActionListener.onActionSelected(3);
                    break;
                case R.id.emiIcon:
                    detailActionListener.onActionSelected(4);
                    break;
                case R.id.demoStepIcon:
                    detailActionListener.onActionSelected(5);
                    break;
                case R.id.freeEvaluationIcon:
                    detailActionListener.onActionSelected(6);
                    break;
                case R.id.layoutRating:
                    detailActionListener.onActionSelected(7);
                    break;
                case R.id.likeLayout:
                    detailActionListener.onActionSelected(8);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the features row: an expandable container whose WebView shows the feature HTML, with a
     * progress bar driven by the web client.
     */
    class FeaturesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout container;
        ImageView expandButton;
        TextView featuresLabel;
        WebView webView;
        /**
         * Largest container height seen at a tap; it only grows and is handed to
         * ViewUtils.toggleExpand as the full height.
         */
        int expandedHeight = 0;
        ProgressBar progressBar;

        public FeaturesViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.featuresContainer);
            expandButton = itemView.findViewById(R.id.expandButton);
            featuresLabel = itemView.findViewById(R.id.tractorFeaturesLabel);
            expandButton.setOnClickListener(this);
            webView = itemView.findViewById(R.id.webView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        @Override
        public void onClick(View v) {
            // Measured before toggling so the height is recorded while the row is open; e.g. a
            // first tap at 600 px stores 600, and a later tap while collapsed at 120 px keeps 600.
            if (container.getHeight() > expandedHeight) {
                expandedHeight = container.getHeight();
            }
            ViewUtils.toggleExpand(container, expandButton, expandedHeight, featuresLabel);
        }
    }

    /**
     * Same expand pattern as the features row, applied to the technical specification container
     * and its WebView.
     */
    class SpecificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout container;
        ImageView expandButton;
        TextView specificationLabel;
        WebView webView;
        int expandedHeight = 0;
        ProgressBar progressBar;

        public SpecificationViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.technicalSpecificationContainer);
            expandButton = itemView.findViewById(R.id.expandButton);
            specificationLabel = itemView.findViewById(R.id.technicalSpecification);
            expandButton.setOnClickListener(this);
            progressBar = itemView.findViewById(R.id.progressBar);
            webView = itemView.findViewById(R.id.webView);
        }

        @Override
        public void onClick(View v) {
            // Records the larger height before toggling, as in the features row, so a collapsed
            // height never replaces the open one.
            if (container.getHeight() > expandedHeight) {
                expandedHeight = container.getHeight();
            }
            ViewUtils.toggleExpand(container, expandButton, expandedHeight, specificationLabel);
        }
    }

    /**
     * Same expand pattern for the FAQ row, whose HTML is shown as text in a TextView rather than a
     * WebView.
     */
    class FaqViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout container;
        ImageView expandButton;
        TextView labelView;
        TextView htmlView;
        int expandedHeight = 0;

        public FaqViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.faqContainer);
            expandButton = itemView.findViewById(R.id.expandButton);
            labelView = itemView.findViewById(R.id.faqLabel);
            htmlView = itemView.findViewById(R.id.faqHtml);
            expandButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Records the larger height before toggling, so reopening restores the tallest height
            // seen.
            if (container.getHeight() > expandedHeight) {
                expandedHeight = container.getHeight();
            }
            ViewUtils.toggleExpand(container, expandButton, expandedHeight, labelView);
        }
    }

    /**
     * Holds only the horizontal list that shows the add-on products.
     */
    class AccessoriesViewHolder extends RecyclerView.ViewHolder {
        RecyclerView accessoryList;

        public AccessoriesViewHolder(View itemView) {
            super(itemView);
            accessoryList = itemView.findViewById(R.id.accessoryList);
        }
    }

    /**
     * Runs downloadPdf off the main thread, then on the main thread shows a dialog offering to
     * open the file; the dialog appears even after a failed download, since downloadPdf returns
     * null in every case.
     */
    final class PdfDownloadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadPdf((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage(R.string.download_completed_pdf);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The file is exposed through a FileProvider whose authority is the
                        // package name plus ".provider", which must match the provider declared
                        // for the app; the path repeats the one downloadPdf writes.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                                new File(Environment.getExternalStorageDirectory()
                                + "/Brochure_file/"
                                + "Brochure" + ".pdf"));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/pdf");
                        // Grants the chosen viewer read access to the content URI, which it needs
                        // to open the file.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            // When no installed app handles PDFs a toast says so instead of the
                            // screen crashing.
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.no_app_pdf, Toast.LENGTH_SHORT).show();
                        }


                        dialog.cancel();
                    }
                });

                alertDialogBuilder.setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                // Building and showing the dialog sits inside the try, so any exception here is
                // printed and no dialog appears.
                alertDialogBuilder.create().show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //    Inner class to get the html for list
    final class HtmlListTagHandler implements Html.TagHandler {
        /**
         * Its state persists across every tag of one fromHtml call; a new handler is made on each
         * FAQ bind, so numbering restarts each time.
         */
        boolean firstItemPending = true;
        boolean afterItemPending = true;
        String listType = null;
        int itemNumber = 1;

        /**
         * Called for opening and closing tags the framework does not handle itself; the opening
         * flag is not checked, so each li fires twice. E.g. an ol with two items: the first
         * opening appends two newlines and "1. ", its closing two newlines, the second opening
         * only flips the flag, and its closing appends two newlines.
         */
        public void handleTag(final boolean opening, final String tag, Editable output,
                              final XMLReader xmlReader) {

            // List tags only record the type, on both opening and closing, so the latest ul or ol
            // seen decides how following items are treated.
            if (tag.equals("ul")) {
                listType = "ul";
            } else if (tag.equals("ol")) {
                listType = "ol";
            }
            if (tag.equals("li")) {
                // Unordered items get no bullet text; only the same alternating blank-line spacing
                // applies.
                if (listType.equals("ul")) {
                    if (firstItemPending) {
                        output.append("");
                        firstItemPending = false;
                    } else if (afterItemPending) {
                        output.append("\n\n");
                        afterItemPending = false;
                    } else {
                        afterItemPending = true;
                    }
                } else {
                    if (firstItemPending) {
                        // Only this first branch writes a number, and firstItemPending is never
                        // set back to true, so itemNumber is used once per handler.
                        output.append("\n\n" + itemNumber + ". ");
                        firstItemPending = false;
                        itemNumber++;
                    } else if (afterItemPending) {
                        output.append("\n\n");
                        afterItemPending = false;
                    } else {
                        afterItemPending = true;
                    }
                }
            }
        }
    }
}
