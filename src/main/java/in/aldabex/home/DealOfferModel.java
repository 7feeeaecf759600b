/*
 * Pairs a title with a list of BannerModel items and parcels them in a fixed order: title first,
 * then the typed list, which is rebuilt through BannerModel.CREATOR.
 */
package in.aldabex.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class DealOfferModel implements Parcelable {
	public static final Parcelable.Creator<DealOfferModel> CREATOR = new Parcelable.Creator() {
		public final Object createFromParcel(Parcel parcel) {
			return new DealOfferModel(parcel);
		}

		public final Object[] newArray(int i) {
			return new DealOfferModel[i];
		}
	};
	/**
	 * Starts as an empty list, so a model built with new has no null data. The parcel constructor
	 * replaces it with whatever was written, and a null list comes back as null.
	 */
	private java.util.List<BannerModel> data = new ArrayList();
	private String title;

	public DealOfferModel() {
	}

	protected DealOfferModel(Parcel parcel) {
		this.title = parcel.readString();
		this.data = parcel.createTypedArrayList(BannerModel.CREATOR);
	}

	public int describeContents() {
		return 0;
	}

	public java.util.List<BannerModel> getData() {
		return this.data;
	}

	public String getTitle() {
		return this.title;
	}

	public void setData(java.util.List<BannerModel> list) {
		this.data = list;
	}

	public void setTitle(String str) {
		this.title = str;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.title);
		parcel.writeTypedList(this.data);
	}
}
