/*
 * Holds one review as Gson maps it from the response's review array; the fragment appends these to
 * the adapter's list.
 */
package in.aldabex.rating;

import com.google.gson.annotations.SerializedName;

public final class Review {

    @SerializedName("title")
    public String title;

    @SerializedName("detail")
    public String detail;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("rating_votes")
    public RatingVote[] ratingVotes;

    @SerializedName("created_at")
    public String createdAt;
}
