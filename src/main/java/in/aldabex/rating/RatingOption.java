/*
 * Holds a rating option's code and id as Gson maps them from JSON.
 */
package in.aldabex.rating;

import com.google.gson.annotations.SerializedName;

public final class RatingOption {

    @SerializedName("rating_code")
    public String code;

    @SerializedName("rating_id")
    public String id;
}
