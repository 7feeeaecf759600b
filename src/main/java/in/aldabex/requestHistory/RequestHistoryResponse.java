/*
 * Gson model of one page of history: the status the fragment tests against 1, a message, the total
 * count, the page count, the rows, and the status filter options shown in the bottom sheet.
 */
package in.aldabex.requestHistory;

import com.google.gson.annotations.SerializedName;

import in.aldabex.common.models.IdValueModel;

import java.util.ArrayList;

public class RequestHistoryResponse {

    @SerializedName("status")
    public
    int status;
    @SerializedName("message")
    public
    String message;

    @SerializedName("total")
    public
    int total;

    @SerializedName("pages")
    public
    int pages;

    public
    @SerializedName("request_data")
    ArrayList<RequestHistoryItem> requestData;


    public
    @SerializedName("request_status")
    ArrayList<IdValueModel> requestStatus;

}
