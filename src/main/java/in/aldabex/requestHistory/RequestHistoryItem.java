/*
 * Gson model of one history row; each field takes the JSON value named in its SerializedName
 * annotation.
 */
package in.aldabex.requestHistory;

import com.google.gson.annotations.SerializedName;

public final class RequestHistoryItem {
    @SerializedName("request_title")
    public String requestTitle;


    @SerializedName("request_date")
    public
    String requestDate;

    @SerializedName("status")
    public
    String status;

    @SerializedName("request_id_str")
    public
    String requestIdStr;


}
