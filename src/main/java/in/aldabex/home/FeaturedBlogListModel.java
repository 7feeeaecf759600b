/*
 * Pairs a title with a list of BlogModel items for parceling. The title is written first and the
 * list second, and the parcel constructor reads them back in that order, rebuilding each blog
 * through BlogModel.CREATOR.
 */
package in.aldabex.home;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.agriBlog.BlogModel;

import java.util.ArrayList;

class FeaturedBlogListModel implements Parcelable {
	public static final Parcelable.Creator<FeaturedBlogListModel> CREATOR = new Parcelable.Creator() {
		public final Object createFromParcel(Parcel parcel) {
			return new FeaturedBlogListModel(parcel);
		}

		public final Object[] newArray(int i) {
			return new FeaturedBlogListModel[i];
		}
	};
	/**
	 * An empty list by default. Parceling a null list writes a null marker, so the parcel
	 * constructor can then set this field to null.
	 */
	private java.util.List<BlogModel> data = new ArrayList();
	private String title;

	public FeaturedBlogListModel() {
	}

	protected FeaturedBlogListModel(Parcel parcel) {
		this.title = parcel.readString();
		this.data = parcel.createTypedArrayList(BlogModel.CREATOR);
	}

	public int describeContents() {
		return 0;
	}

	public java.util.List<BlogModel> getData() {
		return this.data;
	}

	public String getTitle() {
		return this.title;
	}

	public void setData(java.util.List<BlogModel> list) {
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
