/*
 * Holds a response message and a numeric status code, filled from the JSON keys named in the Gson
 * annotations.
 */
package in.aldabex.common.models;

import com.google.gson.annotations.SerializedName;

/**
 * ApiResponse POJO class.
 */
public final class ApiResponseModel {

    @SerializedName("responseMessage")
    public String responseMessage;

    @SerializedName("statusCode")
    public Integer statusCode;
}
