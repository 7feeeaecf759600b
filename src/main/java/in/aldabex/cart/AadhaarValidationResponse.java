package in.aldabex.cart;

import com.google.gson.annotations.SerializedName;

/**
 * Aadhaar response class.
 */

public class AadhaarValidationResponse {
    /**
     * Status code
     */
    @SerializedName("status")
    int status;
    /**
     * Result message
     */
    @SerializedName("message")
    String message;
    /**
     * Aadhaar No
     */
    @SerializedName("aadhar_number")
    String aadhar_number;
    /**
     * Raw validation field from the response, kept unparsed as a String.
     */
    @SerializedName("validation")
    String validation;
}
