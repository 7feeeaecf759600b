/*
 * Parcelable page of orders: a list of OrderModelList entries plus a total count. The constructor
 * rebuilds the list through OrderModelList.CREATOR and then reads the count, the same order that
 * writeToParcel uses.
 */
package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderMainItemModel implements Parcelable {

    private List<OrderModelList> items;
    /**
     * Stored as a primitive but exposed through Integer accessors, so passing null to
     * setTotalCount throws when the value is unboxed.
     */
    private int total_count;

    protected OrderMainItemModel(Parcel in) {
        items = in.createTypedArrayList(OrderModelList.CREATOR);
        total_count = in.readInt();
    }

    public static final Creator<OrderMainItemModel> CREATOR = new Creator<OrderMainItemModel>() {
        @Override
        public OrderMainItemModel createFromParcel(Parcel in) {
            return new OrderMainItemModel(in);
        }

        @Override
        public OrderMainItemModel[] newArray(int size) {
            return new OrderMainItemModel[size];
        }
    };

    public List<OrderModelList> getItems() {
        return items;
    }

    public void setItems(List<OrderModelList> items) {
        this.items = items;
    }

    public Integer getTotalCount() {
        return total_count;
    }

    public void setTotalCount(Integer total_count) {
        this.total_count = total_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(items);
        parcel.writeInt(total_count);
    }
}
