/*
 * Binds a list of BlogModel posts to RecyclerView rows that show a featured image, a title and a
 * short description. The small flag picks one of two row layouts when holders are created.
 * onBindViewHolder loads the image with Picasso or falls back to the placeholder, and sets each
 * text only when the model supplies a usable value.
 */
package in.aldabex.agriBlog;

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

import java.util.ArrayList;

final class BlogListAdapter extends RecyclerView.Adapter {

    private ArrayList<BlogModel> blogs;

    private Context context;

    /**
     * true selects the compact row layout and false the full one; the choice applies to every row
     * this adapter creates.
     */
    private Boolean small;

    public BlogListAdapter(Context context, ArrayList<BlogModel> blogs, Boolean small) {
        this.blogs = blogs;
        this.context = context;
        this.small = small;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (null != this.blogs ? this.blogs.size() : 0);
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView hands a holder back
     * to onBindViewHolder only for the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(small ? R.layout.fragment_agri_blogs_list_item_small : R.layout.fragment_agri_blogs_list_item, parent, false);
        // create ViewHolder
        BlogViewHolder viewHolder = new BlogViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder blogListModelHolder, int position) {
        final BlogViewHolder holder = (BlogViewHolder) blogListModelHolder;
        // The literal-first comparisons return false for a null value instead of throwing, so a
        // null image path passes the first two tests and is then rejected by the explicit null
        // check.
        if (!"".equalsIgnoreCase(this.blogs.get(position).getFeatured_img()) && !"null".equalsIgnoreCase(this.blogs.get(position).getFeatured_img()) && this.blogs.get(position).getFeatured_img() != null) {
            // The path is trimmed before loading; the placeholder shows during the load and
            // remains if it fails.
            Picasso.get().load("" + this.blogs.get(position).getFeatured_img().trim()).placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder)).error(AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(holder.featureImage, null);
        } else {
            // A recycled row must not keep the image of the blog it showed before.
            Picasso.get().cancelRequest(holder.featureImage);
            holder.featureImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.placeholder));
        }
        // A title that is empty, null or the text "null" is skipped, leaving whatever text the
        // view already held, which is the layout's own text on a new holder.
        if (!"".equalsIgnoreCase(this.blogs.get(position).getTitle()) && !"null".equalsIgnoreCase(this.blogs.get(position).getTitle()) && this.blogs.get(position).getTitle() != null) {
            holder.blogTitle.setText("" + this.blogs.get(position).getTitle());
        }
        // The short description follows the same rule as the title.
        if (!"".equalsIgnoreCase(this.blogs.get(position).getShort_content()) && !"null".equalsIgnoreCase(this.blogs.get(position).getShort_content()) && this.blogs.get(position).getShort_content() != null) {
            holder.shortDescription.setText("" + this.blogs.get(position).getShort_content());
        }
    }


    /**
     * Looks up the image and both text views once, when created, so each bind only sets them.
     */
    final class BlogViewHolder extends RecyclerView.ViewHolder {
        ImageView featureImage;
        TextView blogTitle, shortDescription;

        public BlogViewHolder(View itemView) {
            super(itemView);

            this.featureImage = itemView.findViewById(R.id.featureImage);
            this.blogTitle = itemView.findViewById(R.id.blogTitleTextView);
            this.shortDescription = itemView.findViewById(R.id.shortDescriptionTextView);
        }

    }
}
