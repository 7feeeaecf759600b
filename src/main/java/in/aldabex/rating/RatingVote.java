/*
 * Holds one vote's value from a review's rating_votes array.
 */
package in.aldabex.rating;

import com.google.gson.annotations.SerializedName;

public final class RatingVote {

    @SerializedName("value")
    public String value;
}
