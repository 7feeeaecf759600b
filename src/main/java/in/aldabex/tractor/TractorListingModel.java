package in.aldabex.tractor;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged product listing with total size, current page, page size, and two product lists.
 */
public class TractorListingModel implements Parcelable {
	public static final Creator<TractorListingModel> CREATOR = new Creator<TractorListingModel>() {
		@Override
		public TractorListingModel createFromParcel(Parcel in) {
			return new TractorListingModel(in);
		}

		@Override
		public TractorListingModel[] newArray(int size) {
			return new TractorListingModel[size];
		}
	};
	private int total_size, current_page, page_size;
	private List<ProductModel> items = new ArrayList<>();
	private List<ProductModel> product = new ArrayList<>();

	/**
	 * Reads the paging values from the parcel, so an unparceled instance has empty
	 * lists. The two lists that writeToParcel writes are never consumed here.
	 */
	protected TractorListingModel(Parcel in) {
		total_size = in.readInt();
		current_page = in.readInt();
		page_size = in.readInt();
	}

	public int getCurrent_page() {
		return current_page;
	}

	public List<ProductModel> getItems() {
		return items;
	}

	public int getPage_size() {
		return page_size;
	}

	public List<ProductModel> getProduct() {
		return product;
	}

	public int getTotal_size() {
		return total_size;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public void setItems(List<ProductModel> items) {
		this.items = items;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public void setProduct(List<ProductModel> product) {
		this.product = product;
	}

	public void setTotal_size(int total_size) {
		this.total_size = total_size;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the paging ints first, in the order the constructor reads them, then the lists.
		dest.writeInt(this.total_size);
		dest.writeInt(this.current_page);
		dest.writeInt(this.page_size);
		dest.writeTypedList(this.items);
		dest.writeTypedList(this.product);
	}
}
