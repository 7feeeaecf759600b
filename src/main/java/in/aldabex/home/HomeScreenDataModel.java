/*
 * Holds the whole home screen payload: status, message, availability flag, banner and deal lists,
 * featured products and blogs, menu, weather, recommendations, and several counters and flags.
 * Nested parts are themselves Parcelable, so one writeToParcel call carries the tree. Only ten
 * fields take part in parceling. cart_item_count, is_profile_completed, notification_count,
 * today_date, pending_feedback and today_suggestion are lost in a round trip. The last two come
 * back as fresh default objects from the constructor; the others come back as null or 0.
 */
package in.aldabex.home;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.KeyValueModel;
import in.aldabex.common.models.LabelValueModel;
import in.aldabex.common.models.WeatherModel;

import java.util.ArrayList;

public class HomeScreenDataModel implements Parcelable {
	public static final Parcelable.Creator<HomeScreenDataModel> CREATOR = new Parcelable.Creator() {
		public final Object createFromParcel(Parcel parcel) {
			return new HomeScreenDataModel(parcel);
		}

		public final Object[] newArray(int i) {
			return new HomeScreenDataModel[i];
		}
	};
	private FeaturedBlogListModel blog;
	private String cart_item_count;
	private DealOfferModel deal_banners;
	private int aldabex_available;
	private FeaturedProductListModel featured_product;
	private java.util.List<KeyValueModel> home_menu;
	private String is_profile_completed;
	private String message;
	private java.util.List<BannerModel> mobile_top_banner;
	private int notification_count;
	private PendingFeedbackModel pending_feedback;
	private RecommendationModel recommendations;
	private int status;
	private String today_date;
	private SuggestionModel today_suggestion;
	private WeatherModel today_weather;

	/**
	 * Every nested model and list starts as an empty instance, so getters return non-null until a
	 * setter stores null.
	 */
	public HomeScreenDataModel() {
		this.mobile_top_banner = new ArrayList();
		this.featured_product = new FeaturedProductListModel();
		this.home_menu = new ArrayList();
		this.today_weather = new WeatherModel();
		this.deal_banners = new DealOfferModel();
		this.recommendations = new RecommendationModel();
		this.blog = new FeaturedBlogListModel();
		this.pending_feedback = new PendingFeedbackModel();
		this.today_suggestion = new SuggestionModel();
	}

	/**
	 * The defaults set first matter only for the fields that are not read back. The read fields
	 * are all overwritten below, and a null written earlier is read back as null.
	 */
	protected HomeScreenDataModel(Parcel parcel) {
		this.mobile_top_banner = new ArrayList();
		this.featured_product = new FeaturedProductListModel();
		this.home_menu = new ArrayList();
		this.today_weather = new WeatherModel();
		this.deal_banners = new DealOfferModel();
		this.recommendations = new RecommendationModel();
		this.blog = new FeaturedBlogListModel();
		this.pending_feedback = new PendingFeedbackModel();
		this.today_suggestion = new SuggestionModel();
		// Reads follow writeToParcel exactly: status, aldabex_available, message, top banners,
		// featured products, menu, weather, deals, recommendations, blog.
		this.status = parcel.readInt();
		this.aldabex_available = parcel.readInt();
		this.message = parcel.readString();
		this.mobile_top_banner = parcel.createTypedArrayList(BannerModel.CREATOR);
		// readParcelable reads the class name written by writeParcelable, then calls that class's
		// CREATOR.
		this.featured_product = (FeaturedProductListModel) parcel.readParcelable(FeaturedProductListModel.class.getClassLoader());
		this.home_menu = parcel.createTypedArrayList(KeyValueModel.CREATOR);
		this.today_weather = (WeatherModel) parcel.readParcelable(WeatherModel.class.getClassLoader());
		this.deal_banners = (DealOfferModel) parcel.readParcelable(DealOfferModel.class.getClassLoader());
		this.recommendations = (RecommendationModel) parcel.readParcelable(LabelValueModel.class.getClassLoader());
		this.blog = (FeaturedBlogListModel) parcel.readParcelable(FeaturedBlogListModel.class.getClassLoader());
	}

	public int describeContents() {
		return 0;
	}

	public FeaturedBlogListModel getBlog() {
		return this.blog;
	}

	public String getCart_item_count() {
		return this.cart_item_count;
	}

	public DealOfferModel getDeal_banners() {
		return this.deal_banners;
	}

	public int getAldabex_available() {
		return this.aldabex_available;
	}

	public FeaturedProductListModel getFeatured_product() {
		return this.featured_product;
	}

	public java.util.List<KeyValueModel> getHome_menu() {
		return this.home_menu;
	}

	public String getIs_profile_completed() {
		return this.is_profile_completed;
	}

	public String getMessage() {
		return this.message;
	}

	public java.util.List<BannerModel> getMobile_top_banner() {
		return this.mobile_top_banner;
	}

	public int getNotification_count() {
		return this.notification_count;
	}

	public PendingFeedbackModel getPending_feedback() {
		return this.pending_feedback;
	}

	public RecommendationModel getRecommendations() {
		return this.recommendations;
	}

	public int getStatus() {
		return this.status;
	}

	public String getToday_date() {
		return this.today_date;
	}

	public SuggestionModel getToday_suggestion() {
		return this.today_suggestion;
	}

	public WeatherModel getToday_weather() {
		return this.today_weather;
	}

	public void setBlog(FeaturedBlogListModel featuredBlogListModel) {
		this.blog = featuredBlogListModel;
	}

	public void setCart_item_count(String str) {
		this.cart_item_count = str;
	}

	public void setDeal_banners(DealOfferModel dealOfferModel) {
		this.deal_banners = dealOfferModel;
	}

	public void setAldabex_available(int i) {
		this.aldabex_available = i;
	}

	public void setFeatured_product(FeaturedProductListModel featuredProductListModel) {
		this.featured_product = featuredProductListModel;
	}

	public void setHome_menu(java.util.List<KeyValueModel> list) {
		this.home_menu = list;
	}

	public void setIs_profile_completed(String str) {
		this.is_profile_completed = str;
	}

	public void setMessage(String str) {
		this.message = str;
	}

	public void setMobile_top_banner(java.util.List<BannerModel> list) {
		this.mobile_top_banner = list;
	}

	public void setNotification_count(int i) {
		this.notification_count = i;
	}

	public void setPending_feedback(PendingFeedbackModel pendingFeedbackModel) {
		this.pending_feedback = pendingFeedbackModel;
	}

	public void setRecommendations(RecommendationModel recommendationModel) {
		this.recommendations = recommendationModel;
	}

	public void setStatus(int i) {
		this.status = i;
	}

	public void setToday_date(String str) {
		this.today_date = str;
	}

	public void setToday_suggestion(SuggestionModel suggestionModel) {
		this.today_suggestion = suggestionModel;
	}

	public void setToday_weather(WeatherModel weatherModel) {
		this.today_weather = weatherModel;
	}

	/**
	 * Any field added here must be read at the same position in the parcel constructor. Otherwise
	 * every later read shifts and fails or returns wrong data.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.status);
		parcel.writeInt(this.aldabex_available);
		parcel.writeString(this.message);
		parcel.writeTypedList(this.mobile_top_banner);
		parcel.writeParcelable(this.featured_product, flags);
		parcel.writeTypedList(this.home_menu);
		parcel.writeParcelable(this.today_weather, flags);
		parcel.writeParcelable(this.deal_banners, flags);
		parcel.writeParcelable(this.recommendations, flags);
		parcel.writeParcelable(this.blog, flags);
	}
}
