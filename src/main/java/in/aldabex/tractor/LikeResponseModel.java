/*
 * Holds the server's like response, mapped by Gson from its JSON keys; the like total is kept as a
 * string.
 */
package in.aldabex.tractor;

import com.google.gson.annotations.SerializedName;

public class LikeResponseModel {

    @SerializedName("message")
    String message;
    @SerializedName("total_like")
    String totalLike;
    @SerializedName("is_customer_liked")
    int isCustomerLiked;
    @SerializedName("status")
    int status;
}
