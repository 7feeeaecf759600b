package in.aldabex.home;

import com.google.gson.annotations.SerializedName;

/**
 * Model to hold home api data from server
 */

public class HomeResponse {
    /**
     * status code which indicates API response
     */
    @SerializedName("status")
    Integer status;
    /**
     * Response message will contain additional details
     */
    @SerializedName("message")
    String message;
    /**
     * Tractor flag from the response
     */
    @SerializedName("tractor")
    Boolean tractor;

}
