/*
 * Holds an average rating percentage and a review count, both as strings, and carries them across
 * a Parcel.
 */
package in.aldabex.tractor;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductReviewModel implements Parcelable {
    public static final Creator<ProductReviewModel> CREATOR = new Creator<ProductReviewModel>() {
        @Override
        public ProductReviewModel createFromParcel(Parcel in) {
            return new ProductReviewModel(in);
        }

        @Override
        public ProductReviewModel[] newArray(int size) {
            return new ProductReviewModel[size];
        }
    };
    private String avg_rating_percent;
    private String count;

    /**
     * This is the only constructor, and it is protected, so code outside this package and its
     * subclasses gets instances through CREATOR. It reads the two strings in the order
     * writeToParcel writes them, and the two must stay in step.
     */
    protected ProductReviewModel(Parcel in) {
        avg_rating_percent = in.readString();
        count = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvg_rating_percent() {
        return avg_rating_percent;
    }

    public String getCount() {
        return count;
    }

    public void setAvg_rating_percent(String avg_rating_percent) {
        this.avg_rating_percent = avg_rating_percent;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avg_rating_percent);
        dest.writeString(count);
    }
}
