/*
 * Holds the first element of the review response array as Gson maps it; status, count, average and
 * total arrive as strings the fragment parses.
 */
package in.aldabex.rating;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RatingResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("rating_options")
    public RatingOption[] ratingOptions;

    @SerializedName("review")
    public ArrayList<Review> reviews;

    @SerializedName("count")
    public String count;

    /**
     * A percent; the fragment divides it by 20 to get stars.
     */
    @SerializedName("avg_rating_percent")
    public String avgRatingPercent;

    @SerializedName("total")
    public String total;

}
