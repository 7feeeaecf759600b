/*
 * Turns a list of BlogCategoryModel entries into RecyclerView rows, each showing a category name
 * and an image loaded by Picasso. onCreateViewHolder inflates one row layout and wraps it in a
 * CategoryViewHolder, and onBindViewHolder fills that holder's cached views from the list entry at
 * the given position.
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
import com.squareup.picasso.RequestCreator;

import in.aldabex.R;

import java.util.ArrayList;

public final class BlogCategoryAdapter extends RecyclerView.Adapter {

    private ArrayList<BlogCategoryModel> categories;

    private Context context;

    /**
     * Keeps the given list by reference, so later changes to that list show up only after a notify
     * call on this adapter; the context supplies the placeholder drawable.
     */
    public BlogCategoryAdapter(Context context, ArrayList<BlogCategoryModel> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (null != this.categories ? this.categories.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout's params resolve against it.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_related_category, parent, false);
        // create ViewHolder
        CategoryViewHolder viewHolder = new CategoryViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder categoryViewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CategoryViewHolder.
        final CategoryViewHolder holder = (CategoryViewHolder) categoryViewHolder;

        holder.categoryName.setText(this.categories.get(position).getCategory_name());

        // The image loads only when the path is non-empty and not the literal text "null";
        // otherwise any pending load is cancelled and the view is cleared.
        if (!"".equalsIgnoreCase(this.categories.get(position).getCategory_image_path()) && !"null".equalsIgnoreCase(this.categories.get(position).getCategory_image_path()) && this.categories.get(position).getCategory_image_path() != null) {
            float dpHeight = context.getResources().getDisplayMetrics().density;
            // The same placeholder drawable shows while the image loads and stays in place if the
            // load fails.
            RequestCreator greatImage = Picasso.get().load(this.categories.get(position).getCategory_image_path()).placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder)).error(AppCompatResources.getDrawable(context, R.drawable.placeholder));
            // noFade makes the loaded image appear at once instead of fading in over the
            // placeholder.
            greatImage.noFade();
            greatImage.into(holder.categoryImage, null);
        } else {
            // A recycled row may still have a load pending for an earlier category; cancelling
            // stops it from finishing later and showing the wrong image.
            Picasso.get().cancelRequest(holder.categoryImage);
            holder.categoryImage.setImageDrawable(null);
        }
    }


    /**
     * Finds its two views once, when created, so each bind only sets them.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView categoryImage;
        TextView categoryName;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            this.categoryImage = itemView.findViewById(R.id.categoryImage);
            this.categoryName = itemView.findViewById(R.id.categoryName);
        }

    }
}
