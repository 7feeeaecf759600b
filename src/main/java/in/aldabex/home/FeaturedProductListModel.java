/*
 * Pairs a title with a list of ProductModel items for parceling. The title string is written first
 * and then the typed list, and the parcel constructor reads both back in that order, rebuilding
 * products with ProductModel.CREATOR.
 */
package in.aldabex.home;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.ProductModel;

import java.util.ArrayList;

class FeaturedProductListModel implements Parcelable {
	public static final Parcelable.Creator<FeaturedProductListModel> CREATOR = new Parcelable.Creator() {
		public final Object createFromParcel(Parcel parcel) {
			return new FeaturedProductListModel(parcel);
		}

		public final Object[] newArray(int i) {
			return new FeaturedProductListModel[i];
		}
	};
	/**
	 * An empty list by default. After a parcel round trip it holds a new list, or null if null was
	 * written.
	 */
	private java.util.List<ProductModel> data = new ArrayList();
	private String title;

	public FeaturedProductListModel() {
	}

	protected FeaturedProductListModel(Parcel parcel) {
		this.title = parcel.readString();
		this.data = parcel.createTypedArrayList(ProductModel.CREATOR);
	}

	public int describeContents() {
		return 0;
	}

	public java.util.List<ProductModel> getData() {
		return this.data;
	}

	public String getTitle() {
		return this.title;
	}

	public void setData(java.util.List<ProductModel> list) {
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
