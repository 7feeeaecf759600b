/*
 * Holds the status code, title, message and order id that Gson fills from JSON by their serialized
 * names.
 */
package in.aldabex.cart;

import com.google.gson.annotations.SerializedName;

/**
 * Order status response class
 *
 */

public class OrderStatusResponse {
    @SerializedName("status")
    int status;
    @SerializedName("title")
    String title;
    @SerializedName("message")
    String message;
    @SerializedName("order_id")
    String order_id;
}
