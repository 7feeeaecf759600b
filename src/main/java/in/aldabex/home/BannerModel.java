/*
 * Holds one banner's title, image, banner content text and a target type and value, and carries
 * them between Android components as a Parcelable. The parcel constructor and writeToParcel handle
 * the five strings in one fixed order: title, image, banner_content, target_type, target_value.
 */
package in.aldabex.home;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable {
	/**
	 * Android uses this creator to rebuild a banner from a parcel, and to make typed arrays when a
	 * list of banners is read back.
	 */
	public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator() {
		public final Object createFromParcel(Parcel parcel) {
			return new BannerModel(parcel);
		}

		public final Object[] newArray(int i) {
			return new BannerModel[i];
		}
	};
	private String banner_content;
	private String image;
	private String target_type;
	private String target_value;
	private String title;

	public BannerModel() {
	}

	/**
	 * The reads must keep the exact order of writeToParcel. If two are swapped, the strings land
	 * in the wrong fields without any error, because every field is a String.
	 */
	protected BannerModel(Parcel parcel) {
		this.title = parcel.readString();
		this.image = parcel.readString();
		this.banner_content = parcel.readString();
		this.target_type = parcel.readString();
		this.target_value = parcel.readString();
	}

	public int describeContents() {
		return 0;
	}

	public String getBanner_content() {
		return this.banner_content;
	}

	public String getImage() {
		return this.image;
	}

	public String getTarget_type() {
		return this.target_type;
	}

	public String getTarget_value() {
		return this.target_value;
	}

	public String getTitle() {
		return this.title;
	}

	public void setBanner_content(String str) {
		this.banner_content = str;
	}

	public void setImage(String str) {
		this.image = str;
	}

	public void setTarget_type(String str) {
		this.target_type = str;
	}

	public void setTarget_value(String str) {
		this.target_value = str;
	}

	public void setTitle(String str) {
		this.title = str;
	}

	/**
	 * Each field is written as a string, null included, so a null field comes back as null. Any
	 * new field has to go in the same position here and in the parcel constructor.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.title);
		parcel.writeString(this.image);
		parcel.writeString(this.banner_content);
		parcel.writeString(this.target_type);
		parcel.writeString(this.target_value);
	}
}
