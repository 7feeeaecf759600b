/*
 * Shows forum comments in a RecyclerView, one row per ForumCommentModel, each inflated from the
 * forum detail layout. Each CommentViewHolder looks up its row's child views once, and
 * onBindViewHolder fills them from the comment at that position. Binding loads the avatar with
 * Picasso, picks the name to show, formats the date, and sets the waiting heading and view
 * visibility from the comment's status code. The list is kept as given, and a null list counts as
 * empty.
 */
package in.aldabex.expertAdvice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.profile.ProfileFragment;

import java.util.ArrayList;

public final class ForumCommentAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ForumCommentModel> comments;

    public ForumCommentAdapter(Context context, ArrayList<ForumCommentModel> comments) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder, which calls
        // comments.size() without a null check.
        if (comments != null) {
            return comments.size();
        }
        return 0;
    }

    @Override
    public final CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the layout's own params while leaving
        // RecyclerView to attach the row.
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.inflator_forum_detail, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder vh = (CommentViewHolder) holder;
        // Only the final row gets the extra dimension_50 bottom margin; with 5 comments that is
        // position 4.
        int last = comments.size() - 1;
        if (position == last) {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) vh.itemView.getLayoutParams();
            param.setMarginStart(((ViewGroup.MarginLayoutParams) vh.itemView.getLayoutParams()).getMarginStart());
            param.setMarginEnd(((ViewGroup.MarginLayoutParams) vh.itemView.getLayoutParams()).getMarginEnd());
            param.bottomMargin = (int) vh.itemView.getResources().getDimension(R.dimen.dimension_50);
            vh.itemView.setLayoutParams(param);
        }
        String profile_url = comments.get(position).getComment_image();
        // Empty, "null" and null image URLs skip the load and show the default user icon.
        if (!"".equalsIgnoreCase(profile_url) && !"null".equalsIgnoreCase(profile_url) && profile_url != null)
            Picasso.get().load(comments.get(position).getComment_image()).placeholder(AppCompatResources.getDrawable(context, R.drawable.user_icon)).into(vh.commenterImage, null);
        else {
            // Cancelling any pending load for this recycled image view stops an earlier comment's
            // avatar from replacing the default icon.
            Picasso.get().cancelRequest(vh.commenterImage);
            vh.commenterImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.user_icon));
        }
        // The current user's own comments are shown under a separate label
        if (("" + comments.get(position).getName()).equalsIgnoreCase(ProfileFragment.firstNameKey + " " + ProfileFragment.lastNameKey)) {
            vh.commenterName.setText("" + ProfileFragment.anonymousName);
        } else {
            vh.commenterName.setText("" + comments.get(position).getName());
        }
        vh.commentDate.setText(AppUtils.formatDateTimeForDisplay("" + comments.get(position).getCreated_at()));
        vh.commentText.setText("" + comments.get(position).getContent());
        // Concatenating with "" turns a null status into the text "null", which matches no case,
        // so all views stay visible and the heading keeps its earlier text.
        String status = "" + comments.get(position).getStatus();
        String status__ = "" + comments.get(position).getStatus_str();
        // Visibility is reset on every bind because a recycled holder may have been hidden by an
        // earlier status "2" row.
        vh.commenterImage.setVisibility(View.VISIBLE);
        vh.commenterName.setVisibility(View.VISIBLE);
        vh.commentDate.setVisibility(View.VISIBLE);
        vh.commentText.setVisibility(View.VISIBLE);
        switch (status) {
            // Status "0" shows the status text from the model, "2" hides the avatar, name, date
            // and text, and "3" shows the localized awaiting-approval string.
            case "0":
                vh.waitingHeading.setText(String.valueOf(status__));
                break;
            case "2":
                vh.commenterImage.setVisibility(View.GONE);
                vh.commenterName.setVisibility(View.GONE);
                vh.commentDate.setVisibility(View.GONE);
                vh.commentText.setVisibility(View.GONE);
                break;
            case "3":
                vh.waitingHeading.setText(context.getString(R.string.awaiting_approval));
                break;
        }
    }


    /**
     * Looks up each child view once per inflated row, so later binds of a recycled row reuse these
     * references.
     */
    public final class CommentViewHolder extends RecyclerView.ViewHolder {

        CircleImageView commenterImage;
        TextView commenterName;
        TextView waitingHeading;
        TextView commentDate;
        TextView commentText;
        ConstraintLayout commentLayout;

        public CommentViewHolder(final View view) {
            super(view);
            commenterImage = view.findViewById(R.id.commenterImageIcon);
            commenterName = view.findViewById(R.id.commenterName);
            waitingHeading = view.findViewById(R.id.waitingHeading);
            commentDate = view.findViewById(R.id.commentDate);
            commentText = view.findViewById(R.id.commentText);
            commentLayout = view.findViewById(R.id.commentLayout);
        }
    }
}
