/*
 * Models a payment result made of a nested PaymentDataModel plus a status code and a message, and
 * parcels them in the order data, status, message. writeParcelable stores the nested class's name,
 * so the Parcel constructor can find PaymentDataModel's CREATOR through its class loader. The
 * nested class parcels its four strings in a fixed order. The no-argument constructor creates an
 * empty PaymentDataModel, so data is not null on a fresh instance, while message stays null and
 * status zero until set.
 */
package in.aldabex.cart;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductPaymentModel implements Parcelable {

    /**
     * The field is public as well as exposed through a getter and setter, so callers may assign it
     * directly without going through setData.
     */
    public PaymentDataModel data;
    private String message;
    private int status;

    /**
     * Reads data, then status, then message, the same order writeToParcel uses; changing one
     * method without the other misaligns every later read.
     */
    protected ProductPaymentModel(Parcel in) {
        data = in.readParcelable(PaymentDataModel.class.getClassLoader());
        status = in.readInt();
        message = in.readString();
    }

    public ProductPaymentModel() {
        data = new PaymentDataModel();
    }

    public static final Creator<ProductPaymentModel> CREATOR = new Creator<ProductPaymentModel>() {
        @Override
        public ProductPaymentModel createFromParcel(Parcel in) {
            return new ProductPaymentModel(in);
        }

        @Override
        public ProductPaymentModel[] newArray(int size) {
            return new ProductPaymentModel[size];
        }
    };

    public PaymentDataModel getData() {
        return data;
    }

    public void setData(PaymentDataModel data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static nested class: instances are not tied to an enclosing ProductPaymentModel, and its
     * CREATOR is a static field.
     */
    public static class PaymentDataModel implements Parcelable {
        private String msg;
        private String user_email;
        private String user_mobile;
        private String order_id;

        /**
         * The four strings are read in the order msg, user_email, user_mobile, order_id, matching
         * the nested writeToParcel.
         */
        protected PaymentDataModel(Parcel in) {
            msg = in.readString();
            user_email = in.readString();
            user_mobile = in.readString();
            order_id = in.readString();
        }

        public PaymentDataModel() {

        }

        /**
         * This is the static CREATOR the platform looks up by reflection when rebuilding a
         * PaymentDataModel on its own.
         */
        public static final Creator<PaymentDataModel> CREATOR = new Creator<PaymentDataModel>() {
            @Override
            public PaymentDataModel createFromParcel(Parcel in) {
                return new PaymentDataModel(in);
            }

            @Override
            public PaymentDataModel[] newArray(int size) {
                return new PaymentDataModel[size];
            }
        };

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUser_email() {
            return user_email;
        }

        public void setUser_email(String user_email) {
            this.user_email = user_email;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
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
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(msg);
            dest.writeString(user_email);
            dest.writeString(user_mobile);
            dest.writeString(order_id);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If data is null, writeParcelable records a null marker and readParcelable in the
        // constructor returns null. So data can be null after unparcelling, even though the
        // no-argument constructor never leaves it null.
        dest.writeParcelable(data, flags);
        dest.writeInt(status);
        dest.writeString(message);
    }
}
