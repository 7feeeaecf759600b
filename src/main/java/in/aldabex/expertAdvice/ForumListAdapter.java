/*
 * Shows forum posts as rows of a RecyclerView, one ForumModel per row, using the forum_list_item
 * layout. Picasso loads the post and author images when their URLs are not blank. Each text field
 * is filled only when its value is present. The adapter keeps the caller's list rather than a
 * copy, so ForumListFragment adds items to that same list and then calls notifyDataSetChanged to
 * show them.
 */
package in.aldabex.expertAdvice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.ArrayList;

final class ForumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so items added by the owner appear after it calls notifyDataSetChanged;
     * may be null, which getItemCount reports as zero rows.
     */
    private ArrayList<ForumModel> forums;
    private Context context;

    public ForumListAdapter(Context context, ArrayList<ForumModel> forums) {
        this.forums = forums;
        this.context = context;
    }

    /*Returns the total number of items in the data set held by the adapter*/
    @Override
    public final int getItemCount() {
        // A null list shows an empty RecyclerView instead of throwing.
        if (forums != null) {
            return forums.size();
        } else return 0;
    }

    /*Return the view type of the item at position for the purposes of view recycling*/
    @Override
    public final int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView pools holders per position: a
        // holder made for position 3 is only rebound at position 3.
        return position;
    }

    /*Inflates the list item layout*/
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate
                (R.layout.forum_list_item, viewGroup, false);
        return new ForumViewHolder(view);
    }

    /*Sets data to list item views*/
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates ForumViewHolder instances.
        final ForumViewHolder forumViewHolder = (ForumViewHolder) holder;

        // The image loads only when the URL is non-null and not blank after trimming. Otherwise
        // the ImageView keeps whatever it already shows. The placeholder is visible until Picasso
        // finishes.
        if (forums.get(position).getImage() != null &&
                !"".equalsIgnoreCase(forums.get(position).getImage().trim())) {

            Picasso.get()
                    .load(forums.get(position).getImage().trim())
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .into(forumViewHolder.blogImage, null);
        }

        if (forums.get(position).getAuthor_image() != null &&
                !"".equalsIgnoreCase(forums.get(position).getAuthor_image().trim())) {

            Picasso.get()
                    .load(forums.get(position).getAuthor_image().trim())
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.user_icon))
                    .into(forumViewHolder.userImageIcon, null);
        }

        // The name is skipped when it is empty, null, or the literal text "null" in any letter
        // case. The "" + prefix hands setText a String.
        if (!"".equalsIgnoreCase(forums.get(position).getAuthor_name()) &&
                !"null".equalsIgnoreCase(forums.get(position).getAuthor_name()) &&
                forums.get(position).getAuthor_name() != null) {

            forumViewHolder.userNameText.setText(
                    "" + forums.get(position).getAuthor_name());
        }

        String publish_date = forums.get(position).getPublish_date();
        // A valid date goes from the yyyy-MM-dd form to dd MMM yyyy (two-digit day, short month
        // name, year) and is prefixed by the published_date string and a space.
        if (!"null".equals(publish_date) && !"".equals(publish_date) && publish_date != null) {
            String input_date_format = "yyyy-MM-dd";
            String output_date_format = "dd MMM yyyy";
            String formattedDate = AppUtils.reformatDate(publish_date, input_date_format,
                    output_date_format);
            forumViewHolder.dateCreatedText.setText(context.getResources().
                    getString(R.string.published_date) + " " + formattedDate);
        }

        if (!"".equalsIgnoreCase(forums.get(position).getName()) &&
                !"null".equalsIgnoreCase(forums.get(position).getName()) &&
                forums.get(position).getName() != null) {

            forumViewHolder.headingText.setText(
                    "" + forums.get(position).getName());
        }

        if (!"".equalsIgnoreCase(forums.get(position).getShort_description()) &&
                !"null".equalsIgnoreCase(forums.get(position).getShort_description()) &&
                forums.get(position).getShort_description() != null) {

            forumViewHolder.descriptionText.setText(
                    "" + forums.get(position).getShort_description());
        }

        if (!"".equalsIgnoreCase(forums.get(position).getView_count()) &&
                !"null".equalsIgnoreCase(forums.get(position).getView_count()) &&
                forums.get(position).getView_count() != null) {

            forumViewHolder.viewsCount.setText(
                    "" + forums.get(position).getView_count());
        }
        // Unlike the fields above, the comment count is set with no check; the concatenation turns
        // any value, including null, into text.
        forumViewHolder.commentsCount.setText(
                "" + forums.get(position).getComment_count());
    }

    /*View holder for the list item and sets the views from the layout to be used*/
    final class ForumViewHolder extends RecyclerView.ViewHolder {
        ImageView blogImage;
        ImageView userImageIcon;
        ImageView shareIcon;
        ImageView viewsIcon;
        ImageView commentsIcon;
        TextView userNameText;
        TextView viewsCount;
        TextView commentsCount;
        TextView dateCreatedText;
        TextView headingText;
        TextView descriptionText;
        TextView readMoreText;

        /**
         * Looks up every child view once per holder, so binding rows needs no further findViewById
         * calls.
         */
        public ForumViewHolder(View itemView) {
            super(itemView);
            blogImage = itemView.findViewById(R.id.blogImage);
            userImageIcon = itemView.findViewById(R.id.userImageIcon);
            shareIcon = itemView.findViewById(R.id.shareIcon);
            viewsIcon = itemView.findViewById(R.id.viewsIcon);
            commentsIcon = itemView.findViewById(R.id.commentsIcon);
            userNameText = itemView.findViewById(R.id.userNameText);
            viewsCount = itemView.findViewById(R.id.viewsCount);
            commentsCount = itemView.findViewById(R.id.commentsCount);
            dateCreatedText = itemView.findViewById(R.id.dateCreatedText);
            headingText = itemView.findViewById(R.id.headingText);
            descriptionText = itemView.findViewById(R.id.descriptionText);
            readMoreText = itemView.findViewById(R.id.readMoreText);
        }
    }
}
