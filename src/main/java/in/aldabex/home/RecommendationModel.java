/*
 * Holds a label and a list of strings for parceling. The label is written first and the list
 * second, and the parcel constructor reads them back in that order.
 */
package in.aldabex.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecommendationModel implements Parcelable {
	public static final Parcelable.Creator<RecommendationModel> CREATOR = new Parcelable.Creator() {
		public final Object createFromParcel(Parcel parcel) {
			return new RecommendationModel(parcel);
		}

		public final Object[] newArray(int i) {
			return new RecommendationModel[i];
		}
	};
	private String label;
	/**
	 * Starts empty in both constructors. The parcel constructor then replaces it with the list
	 * read back, or with null if null was written.
	 */
	private ArrayList<String> value;

	public RecommendationModel() {
		this.value = new ArrayList();
	}

	protected RecommendationModel(Parcel parcel) {
		this.value = new ArrayList();
		this.label = parcel.readString();
		// readArrayList reads back what writeList wrote, element by element with type tags.
		// Strings need no custom class loader, so the list returns with the same strings in the
		// same order.
		this.value = parcel.readArrayList(String.class.getClassLoader());
	}

	public int describeContents() {
		return 0;
	}

	public String getLabel() {
		return this.label;
	}

	public ArrayList<String> getValue() {
		return this.value;
	}

	public void setLabel(String str) {
		this.label = str;
	}

	public void setValue(ArrayList<String> arrayList) {
		this.value = arrayList;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.label);
		parcel.writeList(this.value);
	}
}
