/*
 * Shows each cart item as a RecyclerView row with image, name, offer price, struck-through MRP,
 * quantity controls and update and delete buttons. Binding reads the shared item list. The plus
 * and minus buttons change the quantity in that list directly, record the row in changedRows and
 * rebind all rows, so only changed rows show the update button. Update and delete clicks go to the
 * CartItemListener with the row position and the clicked view, and the listener tells them apart
 * by view id.
 */
package in.aldabex.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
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
import java.util.HashSet;

/**
 * To bind cart items
 *
 */
public final class CartItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so quantity changes made in onClick are seen by whoever passed the list
     * in.
     */
    ArrayList<CartItemModel> items;

    CartItemListener listener;
    private Context context;
    /** Rows whose quantity was changed here; only they show the update button. */
    private final HashSet<Integer> changedRows = new HashSet<>();

    public CartItemAdapter(Context context, ArrayList<CartItemModel> items, CartItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_screen_item, parent, false);
        return new CartItemViewHolder(v);
    }

    @Override
    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    public final void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        CartItemViewHolder holder = (CartItemViewHolder) mHolder;

        // setPaintFlags replaces all flags, so every bind sets both strike-through and
        // anti-aliasing on the MRP text.
        holder.originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Concatenating with an empty string always passes Picasso a non-null string; a failed
        // load shows the placeholder through error().
        Picasso.get()
                .load(items.get(position).getImage() + "")
                .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .into(holder.image, null);

        holder.label.setText(items.get(position).getName());

        String priceStr = items.get(position).getPrice();

        int pPrice = 0, aPrice = 0;

        // intValue truncates the parsed price, so "1299.99" shows as 1299; unparsable text leaves
        // the price at 0.
        try {
            Double pDouble = Double.parseDouble(priceStr);
            pPrice = pDouble.intValue();
        } catch (NumberFormatException e) {

        }

        String sPriceStr = items.get(position).getSpecial_price();

        // A missing or unparsable special price leaves aPrice at 0.
        try {
            Double aDouble = Double.parseDouble(sPriceStr);
            aPrice = aDouble.intValue();
        } catch (NumberFormatException | NullPointerException e) {

        }

        holder.actualPrice.setText("\u20B9 " + aPrice + " " + context.getResources().getString(R.string.offer_price));

        // MRP is shown only when it exceeds the offer price: price "1200" and special price "999"
        // give pPrice 1200 and aPrice 999, so "MRP 1200" appears struck through, while equal
        // prices hide it.
        if (pPrice > aPrice) {
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText("MRP " + pPrice);
        } else {
            holder.originalPrice.setVisibility(View.GONE);
        }

        // A show_qty of 0 hides all four quantity controls, and the quantity text is refreshed
        // only when they are shown.
        if (items.get(position).getShow_qty() == 0) {
            holder.quantityLabel.setVisibility(View.GONE);
            holder.decreaseIcon.setVisibility(View.GONE);
            holder.quantityAmount.setVisibility(View.GONE);
            holder.increaseIcon.setVisibility(View.GONE);
        } else {
            holder.quantityLabel.setVisibility(View.VISIBLE);
            holder.decreaseIcon.setVisibility(View.VISIBLE);
            holder.quantityAmount.setVisibility(View.VISIBLE);
            holder.increaseIcon.setVisibility(View.VISIBLE);

            // Disabling minus at quantity 1 keeps the quantity from dropping below 1; onClick
            // checks the same bound.
            if (items.get(position).getQty() > 1) {
                holder.decreaseIcon.setEnabled(true);
            } else {
                holder.decreaseIcon.setEnabled(false);
            }

            holder.quantityAmount.setText(items.get(position).getQty() + "");
        }

        // The tag keeps the quantity as it was at this bind.
        holder.updateButton.setTag(items.get(position).getQty());
        // Visibility is set on every bind because holders are recycled; it follows the position
        // set, not the item.
        holder.updateButton.setVisibility(changedRows.contains(position) ? View.VISIBLE : View.GONE);


        /*
          All virtual items Should not be deleted
          check product type and hide delete icon accordingly
          */
        if ("virtual".equalsIgnoreCase(items.get(position).getProduct_type())) {
            holder.clearIcon.setVisibility(View.GONE);
        } else {
            holder.clearIcon.setVisibility(View.VISIBLE);
        }
    }

    public interface CartItemListener {
        void onItemAction(int position, View v);
    }

    /**
     * Listens to its own update, plus, minus and delete views and resolves the row by adapter
     * position at click time, so a click acts on the item the holder currently shows.
     */
    final class CartItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView label, originalPrice, actualPrice;
        TextView quantityLabel, quantityAmount;
        TextView increaseIcon, decreaseIcon;
        TextView updateButton;
        ImageView clearIcon;

        public CartItemViewHolder(View v) {
            super(v);

            image = v.findViewById(R.id.cart_item_image);
            clearIcon = v.findViewById(R.id.itemClearIcon);
            label = v.findViewById(R.id.cartItemLabel);
            originalPrice = v.findViewById(R.id.itemOriginalPrice);
            actualPrice = v.findViewById(R.id.itemActualPrice);

            quantityLabel = v.findViewById(R.id.itemQuantityLabel);
            decreaseIcon = v.findViewById(R.id.quantityDecreaseIcon);
            quantityAmount = v.findViewById(R.id.quantityAmount);
            increaseIcon = v.findViewById(R.id.quantityIncreaseIcon);

            updateButton = v.findViewById(R.id.update_qty_button);
            updateButton.setVisibility(View.GONE);

            updateButton.setOnClickListener(this);
            increaseIcon.setOnClickListener(this);
            decreaseIcon.setOnClickListener(this);
            clearIcon.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();

            switch (v.getId()) {
                case R.id.quantityIncreaseIcon:
                    // Increments the stored quantity in place, then notifyDataSetChanged rebinds
                    // every row, which reads the new quantity and, through changedRows, shows this
                    // row's update button.
                    int qty = items.get(position).getQty();
                    items.get(position).setQty(++qty);
                    changedRows.add(position);
                    notifyDataSetChanged();

                    /*make update quantity button visible*/
                    updateButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.quantityDecreaseIcon:
                    // Minus does nothing at quantity 1 or below, matching the disabled state set
                    // during binding.
                    if (items.get(position).getQty() > 1) {
                        qty = items.get(position).getQty();
                        items.get(position).setQty(--qty);
                        changedRows.add(position);
                        notifyDataSetChanged();

                        /*make update quantity button visible*/
                        updateButton.setVisibility(View.VISIBLE);
                    }
                    break;
                // Update and delete both go to the same listener call; the listener tells them
                // apart by the view's id.
                case R.id.update_qty_button:
                    listener.onItemAction(getAdapterPosition(), v);
                    break;
                case R.id.itemClearIcon:
                    listener.onItemAction(getAdapterPosition(), v);
                    break;
            }
        }
    }
}
