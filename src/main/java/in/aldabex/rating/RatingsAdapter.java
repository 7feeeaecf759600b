/*
 * Shows a list of Review objects as rating rows, each with a title, the reviewer's nickname, a
 * comment, a star bar and a relative time. The star bar comes from the first vote and the relative
 * time from the creation date. A null list counts as empty. Each row is inflated from one layout
 * and filled in onBindViewHolder through the holder's cached views.
 */
package in.aldabex.rating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.TimeAgoFormatter;

import java.util.ArrayList;

final class RatingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private ArrayList<Review> ratings;

    public RatingsAdapter(ArrayList<Review> ratings, Context context) {
        this.ratings = ratings;
        this.context = context;
    }

    @Override  
    public final int getItemCount() {
        ArrayList<Review> arrayList = this.ratings;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override  
    public final int getItemViewType(int position) {
        // Returning the position makes every row its own view type. A holder is therefore reused
        // only for the same position, and each position inflates its own row.
        return position;
    }

    @Override  
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rating, parent, false);
        return new RatingViewHolder(view);
    }

    @Override  
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RatingViewHolder ratingViewHolder = (RatingViewHolder) holder;
        ratingViewHolder.reviewTitle.setText(ratings.get(position).title);
        ratingViewHolder.reviewerName.setText(ratings.get(position).nickname);
        ratingViewHolder.reviewComment.setText(ratings.get(position).detail);
        // Only the first vote is shown. An empty vote array or a value that is not numeric leaves
        // the bar as the layout set it.
        if (ratings.get(position).ratingVotes.length > 0) {
            try {
                ratingViewHolder.ratingBar.setRating(Float.parseFloat(ratings.get(position).ratingVotes[0].value));
            } catch (NumberFormatException e) {
                // Not numeric; the bar keeps its layout value.
            }
        }
        // createdAt must be non-empty and not the text "null". The null test comes last, but
        // equalsIgnoreCase on a literal accepts null, so a null date is still skipped.
        if (!"".equalsIgnoreCase(ratings.get(position).createdAt) && !"null".equalsIgnoreCase(ratings.get(position).createdAt) && ratings.get(position).createdAt != null) {
            // The parsed value may be null and is passed to the formatter as it is. The date view
            // is set only when the formatted text is neither null nor "null".
            Long startingDate = AppUtils.parseDateTimeOrNull(""+ratings.get(position).createdAt);
            String timeAgo = TimeAgoFormatter.formatTimeAgo(context,startingDate);
            if (!"null".equalsIgnoreCase(String.valueOf(timeAgo)) && timeAgo != null) {
                ratingViewHolder.ratingDate.setText(String.valueOf(timeAgo));
            }
        }
    }

    final class RatingViewHolder extends RecyclerView.ViewHolder {
        private TextView ratingDate;
        private RatingBar ratingBar;
        private TextView reviewComment;
        private TextView reviewerName;
        private TextView reviewTitle;

        public RatingViewHolder(View view) {
            super(view);
            this.reviewTitle = view.findViewById(R.id.tvReviewTitle);
            this.reviewerName = view.findViewById(R.id.tvName);
            this.ratingDate = view.findViewById(R.id.tvRatingDate);
            this.reviewComment = view.findViewById(R.id.tvReviewComment);
            this.ratingBar = view.findViewById(R.id.ratingbar);
        }
    }
}
