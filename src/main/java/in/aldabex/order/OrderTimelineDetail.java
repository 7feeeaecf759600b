/*
 * Parcelable detail block for an order timeline: item type names, a list of TimeLineStatusModel
 * entries, a creation time and an order id. It is nested inside OrderTimelineModel. The
 * constructor and writeToParcel use the same field sequence: a string array, a typed list, then
 * two strings.
 */
package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.common.models.TimeLineStatusModel;

import java.util.ArrayList;

public class OrderTimelineDetail implements Parcelable {
    private String[] item_types;
    /**
     * Rebuilt with TimeLineStatusModel.CREATOR, so that class's parcel format governs this list;
     * null comes back as null.
     */
    private ArrayList<TimeLineStatusModel> status;
    private String created_at;
    /**
     * Kept as a string here, unlike the int order_id in OrderModel.
     */
    private String order_id;

    protected OrderTimelineDetail(Parcel in) {
        // createStringArray returns null when a null array was written, so item_types may be null
        // after unparceling.
        item_types = in.createStringArray();
        status = in.createTypedArrayList(TimeLineStatusModel.CREATOR);
        created_at = in.readString();
        order_id = in.readString();
    }

    public static final Creator<OrderTimelineDetail> CREATOR = new Creator<OrderTimelineDetail>() {
        @Override
        public OrderTimelineDetail createFromParcel(Parcel in) {
            return new OrderTimelineDetail(in);
        }

        @Override
        public OrderTimelineDetail[] newArray(int size) {
            return new OrderTimelineDetail[size];
        }
    };

    public String[] getItem_types() {
        return item_types;
    }

    public void setItem_types(String[] item_types) {
        this.item_types = item_types;
    }

    public ArrayList<TimeLineStatusModel> getStatus() {
        return status;
    }

    public void setStatus(ArrayList<TimeLineStatusModel> status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringArray(item_types);
        parcel.writeTypedList(status);
        parcel.writeString(created_at);
        parcel.writeString(order_id);

    }
}
