/*
 * Binds product models to grid cells inflated from accessories_list_item, showing the name, the
 * image, the prices, an optional offer badge and an optional average rating. Taps are passed as
 * adapter positions to the OnItemClickListener given to the constructor. onCreateViewHolder stores
 * the context used for resources and image placeholders, and RecyclerView creates a holder before
 * it binds one.
 */
package in.aldabex.accessories;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.models.ProductModel;

import java.util.ArrayList;

public final class ProductAdapter extends RecyclerView.Adapter {
    private ArrayList<ProductModel> products = new ArrayList<>();
    Context context;
    OnItemClickListener listener;


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Copies the given models into this adapter's own list. Later changes to the caller's list do
     * not change what this adapter holds or counts.
     */
    public ProductAdapter(OnItemClickListener onItemClickListener, ArrayList<ProductModel> models) {
        this.listener = onItemClickListener;
        this.products.addAll(models);
    }

    /**
     * Looks up each child view once per inflated cell and registers itself as the cell's click
     * listener.
     */
    final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView specialPriceView;
        TextView priceView;
        ImageView imageView;
        TextView offerView;
        TextView ratingView;
        ImageView starView;



        public ProductViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.accessoriesName);
            this.specialPriceView = itemView.findViewById(R.id.accessoriespecialPrice);
            this.priceView = itemView.findViewById(R.id.accessoriesPrice);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.offerView = itemView.findViewById(R.id.offerLogo);
            this.ratingView = itemView.findViewById(R.id.tvAvgRating);
            this.starView = itemView.findViewById(R.id.ivStar);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from getAdapterPosition, which RecyclerView reports as
            // NO_POSITION (-1) while the item's position is waiting for a layout update.
            listener.onItemClick(getAdapterPosition());
        }

    }


    @Override
    public final int getItemCount() {
        // Returns 0 for an empty list and the list size otherwise.
        int itemCount = 0;
        if (this.products.size() > 0) {
            itemCount = this.products.size();
        }
        return itemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view;
        // Keeps the parent's context for onBindViewHolder, which needs it for string resources and
        // the Picasso placeholder drawables.
        context = viewGroup.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.accessories_list_item, viewGroup, false);
        return new ProductAdapter.ProductViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
        ProductViewHolder holder = (ProductViewHolder) v;
        int tempPrice = 0;
        int tempSpecialPrice = 0;
        // Joining with an empty string turns a null image into the text null instead of passing a
        // null argument.
        String imageUrl = "" + products.get(i).getImage();
        // The same placeholder drawable is shown while the image loads and when it fails; no
        // callback is given.
        Picasso.get().load(imageUrl).placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(holder.imageView, null);
        String price = products.get(i).getPrice();
        String special_price = products.get(i).getSpecial_price();
        // Prices arrive as strings, are parsed as doubles and are truncated toward zero, so
        // "1499.99" becomes 1499. A null price stays 0. Both parses share one try, so an
        // unparsable regular price also leaves the special price at 0.
        try {
            if (price != null) {
                Double priceTemp = Double.parseDouble(price);
                tempPrice = new Double(priceTemp).intValue();
            }
            if (special_price != null) {
                Double specialPriceTemp = Double.parseDouble(special_price);
                tempSpecialPrice = new Double(specialPriceTemp).intValue();
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A non-blank offer is shown as the offer label, the value and " %", for example 15 gives
        // "<label> 15 %". INVISIBLE rather than GONE keeps the badge's space in the cell.
        if (this.products.get(i).getOffer() != null && this.products.get(i).getOffer().trim().length() > 0) {
            holder.offerView.setVisibility(View.VISIBLE);
            holder.offerView.setText(context.getResources().getString(R.string.offer) + " " + this.products.get(i).getOffer() + " %");
        } else {
            holder.offerView.setVisibility(View.INVISIBLE);
        }

        holder.nameView.setText(this.products.get(i).getName());
        // A special price of 0, whether absent or unparsable, shows only the regular price.
        if (tempSpecialPrice == 0) {
            holder.specialPriceView.setVisibility(View.GONE);
            // Recycled holders keep the strike-through flag from an earlier bind; this branch
            // clears it.
            holder.priceView.setText("\u20B9 " + tempPrice);
            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // the regular price is struck through when a special price applies
            holder.priceView.setText("\u20B9 " + tempPrice);
            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.specialPriceView.setText("\u20B9 " + tempSpecialPrice);
            holder.specialPriceView.setVisibility(View.VISIBLE);
        }

        // The rating shows only when a review exists and its percent text is non-empty and parses
        // to a value above 0. Text that is not a number makes parseFloat throw
        // NumberFormatException here. The raw percent string is what gets displayed.
        if (this.products.get(i).getProduct_review() != null && !TextUtils.isEmpty(this.products.get(i).getProduct_review().getAvg_rating_percent())
                && !(Float.parseFloat(this.products.get(i).getProduct_review().getAvg_rating_percent()) <= 0)) {

            holder.ratingView.setVisibility(View.VISIBLE);
            holder.ratingView.setText(this.products.get(i).getProduct_review().getAvg_rating_percent());
            holder.starView.setVisibility(View.VISIBLE);


        } else {
            holder.ratingView.setVisibility(View.GONE);
            holder.starView.setVisibility(View.GONE);
        }

    }
}
