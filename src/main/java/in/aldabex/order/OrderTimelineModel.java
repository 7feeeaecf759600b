package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Top-level timeline response holding a message, status and nested order details.
 */
public class OrderTimelineModel implements Parcelable {
    private String message;
    private OrderTimelineDetail order_details;
    private String status;


    /**
     * Only message and status are read here, mirroring writeToParcel; order_details is always null
     * after a Parcel round trip.
     */
    protected OrderTimelineModel(Parcel in) {
        message = in.readString();
        status = in.readString();
    }

    public static final Creator<OrderTimelineModel> CREATOR = new Creator<OrderTimelineModel>() {
        @Override
        public OrderTimelineModel createFromParcel(Parcel in) {
            return new OrderTimelineModel(in);
        }

        @Override
        public OrderTimelineModel[] newArray(int size) {
            return new OrderTimelineModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderTimelineDetail getOrder_details() {
        return order_details;
    }

    public void setOrder_details(OrderTimelineDetail order_details) {
        this.order_details = order_details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes message then status; the constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        parcel.writeString(status);
    }
}
