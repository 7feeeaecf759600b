/*
 * Shows a list of add-on products as rows with an image, a name and a whole-number price, and
 * reports a tapped row to a listener. The adapter reads straight from the list it was given. Each
 * view holder looks up its product by adapter position, once when it is bound and again when it is
 * clicked, and passes that product's id and target type to the OnAddOnClickListener supplied at
 * construction.
 */
package in.aldabex.tractor;

import android.annotation.SuppressLint;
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

public class AddOnAdapter extends RecyclerView.Adapter {
    private static String logTag = "e";
    private Context context;
    private OnAddOnClickListener listener;
    /**
     * The constructor replaces this with the caller's list, and the code shown makes no copy, so
     * changes to that list need a matching notify call on the adapter.
     */
    private ArrayList<TractorAddOnProductModel> addOnProducts = new ArrayList<>();


    public AddOnAdapter(Context context, ArrayList<TractorAddOnProductModel> addOnProducts, OnAddOnClickListener listener) {
        this.context = context;
        this.addOnProducts = addOnProducts;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tractor_detail_accessories_item, viewGroup, false);
        return new AddOnViewHolder(view);
    }

    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final AddOnViewHolder viewHolder = (AddOnViewHolder) holder;

        // Picasso loads the image asynchronously; the placeholder drawable shows while the image
        // loads and stays if the load fails.
        Picasso.get().load(addOnProducts.get(position).getImage())
                .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .into(viewHolder.image, null);

        viewHolder.nameText.setText(addOnProducts.get(position).getName());
        viewHolder.skuText.setText(addOnProducts.get(position).getSku());
        // The SKU text is filled in, but its view is always hidden.
        viewHolder.skuText.setVisibility(View.GONE);

        // Show the price as a whole number, or 0 if it cannot be parsed
        String priceString = addOnProducts.get(position).getPrice();
        // Converting through intValue truncates toward zero instead of rounding, so "12999.75"
        // becomes 12999 and "-3.7" becomes -3.
        try {
            Double priceDouble = Double.parseDouble(priceString);
            Integer priceInteger = new Double(priceDouble).intValue();
            priceString = String.valueOf(priceInteger);
        } catch (NumberFormatException nfe) {
            priceString = "0";
        }

        // The result is the currency sign, a space and the integer, e.g. the sign followed by "
        // 12999".
        viewHolder.priceText.setText("" + "\u20B9" + " " + priceString);
    }

    @Override
    public final int getItemCount() {
        return addOnProducts.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position and onCreateViewHolder runs for each new position.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    public interface OnAddOnClickListener {
        /**
         * Receives the tapped product's id and its target type string.
         */
        void onAddOnSelected(int selectedProductId, String targetType);
    }

    final class AddOnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView nameText;
        TextView skuText;
        TextView priceText;

        AddOnViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.accessoryImageView);
            this.nameText = itemView.findViewById(R.id.accessoryHeading);
            this.skuText = itemView.findViewById(R.id.accessoryDescription);
            this.priceText = itemView.findViewById(R.id.textView4);

            // The whole row is the click target, not just the image or the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            new StringBuilder("Item Id: ").append(addOnProducts.get(getAdapterPosition()).getId());
            AppUtils.logError();
            new StringBuilder("Item Id: ").append(addOnProducts.get(getAdapterPosition()).getId());
            AppUtils.logDebug();
            // The product is looked up again at the holder's current adapter position, so the
            // callback matches where the row is now, not where it was first bound.
            listener.onAddOnSelected(addOnProducts.get(getAdapterPosition()).getId(), addOnProducts.get(getAdapterPosition()).getTarget_type());
        }
    }
}
