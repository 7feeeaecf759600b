/*
 * Binds a list of forum categories to rows that each show a category's name and image, with
 * Picasso loading the images. onCreateViewHolder inflates a row and caches its two views in
 * CategoryViewHolder. onBindViewHolder fills them by position from the list given to the
 * constructor, which the adapter keeps by reference.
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

import java.util.ArrayList;

public final class ForumCategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<ForumCategoryModel> categories;
    private Context context;

    public ForumCategoryAdapter(Context context, ArrayList<ForumCategoryModel> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        if(categories != null) {
            return categories.size();
        } else {
            return 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_related_category, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        // Concatenating with an empty string always hands setText a String; a null name appears as
        // the word null.
        categoryViewHolder.categoryName.setText(""+categories.get(position).getName());
        // The image loads only for a non-empty URL. Rows with no image are reset to the
        // placeholder, so a recycled row does not keep an earlier image.
        if(!"".equalsIgnoreCase(categories.get(position).getImage()) && categories.get(position).getImage() != null) {
            // The placeholder shows while the download runs, and no completion callback is passed.
            Picasso.get()
                    .load(categories.get(position).getImage())
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .into(categoryViewHolder.categoryImage, null);
        } else {
            // A null URL also lands here: equalsIgnoreCase returns false for null, so the null
            // check after it rejects the row. Cancelling first stops a still-pending load for this
            // row's previous item from replacing the placeholder later.
            Picasso.get().cancelRequest(categoryViewHolder.categoryImage);
            categoryViewHolder.categoryImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.placeholder));
        }
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so binding does not search the view tree again.
         */
        ImageView categoryImage;
        TextView categoryName;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            categoryImage = itemView.findViewById(R.id.categoryImage);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }
}
