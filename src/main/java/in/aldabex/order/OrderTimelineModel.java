/*
 * Parcelable wrapper around a timeline response: a message, a status string and one nested
 * OrderTimelineDetail. The detail is written with writeParcelable and read back with
 * OrderTimelineDetail's class loader, so that class's creator rebuilds the nested fields.
 */
package in.aldabex.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderTimelineModel implements Parcelable {
    private String message;
    /**
     * May be null; writeParcelable records a null marker and the constructor then gets null back.
     */
    private OrderTimelineDetail order_details;
    private String status;


    /**
     * Reads message, status and then the order details, mirroring writeToParcel.
     */
    protected OrderTimelineModel(Parcel in) {
        message = in.readString();
        status = in.readString();
        // The class loader lets readParcelable resolve OrderTimelineDetail.CREATOR for the nested
        // object.
        order_details = in.readParcelable(OrderTimelineDetail.class.getClassLoader());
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
     * Writes message, status, then the order details; the constructor must read them in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        parcel.writeString(status);
        parcel.writeParcelable(order_details, i);
    }
}
