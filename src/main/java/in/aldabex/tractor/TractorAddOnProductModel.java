/*
 * Holds one add-on product (id, sku, name, image, price and target_type) and makes it Parcelable
 * so it can be passed along with other tractor data. writeToParcel writes the int id followed by
 * five strings, and the protected constructor, called through CREATOR, reads them back in that
 * order.
 */
package in.aldabex.tractor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An add-on product offered with a tractor. target_type tells the detail screen which kind of
 * product page to open.
 */
public class TractorAddOnProductModel implements Parcelable {
    private int id;
    private String sku;
    private String name;
    private String image;
    /**
     * Price is kept as text, so sorting or adding prices needs the caller to parse it, in whatever
     * format the text arrives.
     */
    private String price;
    private String target_type;

    public TractorAddOnProductModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a Parcel carries no names, so the
     * two methods must change together.
     */
    protected TractorAddOnProductModel(Parcel in) {
        id = in.readInt();
        sku = in.readString();
        name = in.readString();
        image = in.readString();
        price = in.readString();
        target_type = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getTarget_type() {
        return target_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(sku);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(price);
        dest.writeString(target_type);
    }

    /**
     * Android looks this field up by name when it reads the product back from a Parcel.
     */
    public static final Creator<TractorAddOnProductModel> CREATOR = new Creator<TractorAddOnProductModel>() {
        @Override
        public TractorAddOnProductModel createFromParcel(Parcel in) {
            return new TractorAddOnProductModel(in);
        }

        @Override
        public TractorAddOnProductModel[] newArray(int size) {
            return new TractorAddOnProductModel[size];
        }
    };
}
