/*
 * Holds one product's data: payment type and colour options, the product itself, gallery media,
 * tabs, specifications, add-on products, top strips, a review summary and a few strings and flags.
 * The nested objects are Parcelable, and writeToParcel delegates to their writers in a fixed order
 * that the Parcel constructor mirrors. Only part of the state travels. like_count,
 * is_customer_liked, product_review and tractor_specifications are not written, so an unparceled
 * copy has null like_count and product_review, 0 for is_customer_liked and a fresh
 * TractorSpecificationModel.
 */
package in.aldabex.tractor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import in.aldabex.common.models.OptionModel;
import in.aldabex.common.models.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class TractorDetailModel implements Parcelable {
    public static final Creator<TractorDetailModel> CREATOR = new Creator<TractorDetailModel>() {
        @Override
        public TractorDetailModel createFromParcel(Parcel in) {
            return new TractorDetailModel(in);
        }

        @Override
        public TractorDetailModel[] newArray(int size) {
            return new TractorDetailModel[size];
        }
    };

    public static int getProductMain() {
        return PRODUCT_MAIN;
    }

    public static int getTractorFeatures() {
        return TRACTOR_FEATURES;
    }

    public static int getBasicInformation() {
        return BASIC_INFORMATION;
    }

    public static int getTechnicalSpecification() {
        return TECHNICAL_SPECIFICATION;
    }

    public static int getFAQS() {
        return FAQS;
    }

    public static int getACCESSORIES() {
        return ACCESSORIES;
    }

    /**
     * These are seven ids, 0 through 6. Six of them have static getters above;
     * ACTION_SPECIFICATION is only read directly.
     */
    public static final int PRODUCT_MAIN=0,TRACTOR_FEATURES=1,BASIC_INFORMATION=2,TECHNICAL_SPECIFICATION=3,FAQS=4,ACCESSORIES=5,ACTION_SPECIFICATION=6;
    /**
     * Most reference fields start non-null, so a newly built instance returns empty objects and
     * lists rather than null. product_review, brochure, like_count and compare have no initializer
     * and start null.
     */
    private OptionModel payment_type=new OptionModel();
    private OptionModel color=new OptionModel();
    private ProductModel product=new ProductModel();
    private List<TractorGalleryModel> media_gallery_entries=new ArrayList<>();
    private List<TractorTabsModel> tabs=new ArrayList<>();
    private TractorSpecificationModel tractor_specifications=new TractorSpecificationModel();
    private List<TractorAddOnProductModel> add_on_products=new ArrayList<>();
    private List<StripsModel> top_strip=new ArrayList<>();
    private ProductReviewSummary product_review;
    private String brochure;
    private String like_count;
    private int is_customer_liked;
    private String compare;
    private int is_tractor;
    public TractorDetailModel() {
    }

    /**
     * Field initializers run before this body, so any field it does not read keeps its initial
     * value. readParcelable uses each type's class loader to load the class named in the parcel
     * and find its CREATOR. The read order is payment_type, color, product, the four typed lists,
     * brochure, compare, is_tractor, and any change here must also be made in writeToParcel.
     */
    protected TractorDetailModel(Parcel in) {
        this.payment_type = in.readParcelable(OptionModel.class.getClassLoader());
        this.color = in.readParcelable(OptionModel.class.getClassLoader());
        this.product = in.readParcelable(ProductModel.class.getClassLoader());
        this.media_gallery_entries = in.createTypedArrayList(TractorGalleryModel.CREATOR);
        this.tabs = in.createTypedArrayList(TractorTabsModel.CREATOR);
        this.add_on_products = in.createTypedArrayList(TractorAddOnProductModel.CREATOR);
        this.top_strip = in.createTypedArrayList(StripsModel.CREATOR);
        this.brochure = in.readString();
        this.compare = in.readString();
        this.is_tractor = in.readInt();
    }

    public List<TractorAddOnProductModel> getAdd_on_products() {
        return add_on_products;
    }

    public String getBrochure() {
        return brochure;
    }

    public OptionModel getColor() {
        return color;
    }

    public String getCompare() {
        return compare;
    }

    public int getIs_customer_liked() {
        return is_customer_liked;
    }

    public int getIs_tractor() {
        return is_tractor;
    }

    public String getLike_count() {
        return like_count;
    }

    public List<TractorGalleryModel> getMedia_gallery_entries() {
        return media_gallery_entries;
    }

    public OptionModel getPayment_type() {
        return payment_type;
    }

    public ProductModel getProduct() {
        return product;
    }

    public ProductReviewSummary getProduct_review() {
        return product_review;
    }

    public List<TractorTabsModel> getTabs() {
        return tabs;
    }

    public List<StripsModel> getTop_strip() {
        return top_strip;
    }

    public TractorSpecificationModel getTractor_specifications() {
        return tractor_specifications;
    }

    public void setAdd_on_products(List<TractorAddOnProductModel> add_on_products) {
        this.add_on_products = add_on_products;
    }

    public void setBrochure(String brochure) {
        this.brochure = brochure;
    }

    public void setColor(OptionModel color) {
        this.color = color;
    }

    public void setCompare(String compare) {
        this.compare = compare;
    }

    public void setIs_customer_liked(int is_customer_liked) {
        this.is_customer_liked = is_customer_liked;
    }

    public void setIs_tractor(int is_tractor) {
        this.is_tractor = is_tractor;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setMedia_gallery_entries(List<TractorGalleryModel> media_gallery_entries) {
        this.media_gallery_entries = media_gallery_entries;
    }

    public void setPayment_type(OptionModel payment_type) {
        this.payment_type = payment_type;
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public void setProduct_review(ProductReviewSummary product_review) {
        this.product_review = product_review;
    }

    public void setTabs(List<TractorTabsModel> tabs) {
        this.tabs = tabs;
    }

    public void setTop_strip(List<StripsModel> top_strip) {
        this.top_strip = top_strip;
    }

    public void setTractor_specifications(TractorSpecificationModel tractor_specifications) {
        this.tractor_specifications = tractor_specifications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name before its contents, which lets the
        // reading side rebuild it with only a class loader; a null written here reads back as
        // null.
        dest.writeParcelable(this.payment_type, flags);
        dest.writeParcelable(this.color, flags);
        dest.writeParcelable(this.product, flags);
        dest.writeTypedList(this.media_gallery_entries);
        dest.writeTypedList(this.tabs);
        dest.writeTypedList(this.add_on_products);
        dest.writeTypedList(this.top_strip);
        dest.writeString(this.brochure);
        dest.writeString(this.compare);
        dest.writeInt(this.is_tractor);
    }

    /**
     * Gson maps the JSON keys avg_rating_percent and count onto these fields. As an inner,
     * non-static class, each instance is tied to an enclosing TractorDetailModel, and it is not
     * part of the Parcel data.
     */
    public final class ProductReviewSummary {

        @SerializedName("avg_rating_percent")
        public String avgRatingPercent;
        @SerializedName("count")
        public String count;

    }
}
