/*
 * Binds a list of order line items into RecyclerView rows inflated from the order_item layout.
 * onCreateViewHolder inflates a row and wraps it in ItemViewHolder, which caches the child views.
 * onBindViewHolder then fills those views from the OrderModel at the given position. Because
 * holders are recycled, every visibility and background change made for one kind of row is undone
 * for the other, so no row keeps state from the item last bound to it.
 */
package in.aldabex.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.List;

public final class OrderItemAdapter extends RecyclerView.Adapter {



    /**
     * Stores the caller's list reference, so getItemCount and binding both read its current
     * contents.
     */
    List<in.aldabex.order.OrderModel> items;
    /**
     * Used to resolve the placeholder drawable and passed to the price formatter.
     */
    Context context;


    public OrderItemAdapter(Context context,List<in.aldabex.order.OrderModel> items) {
        this.items = items;
        this.context = context;

    }

    @Override
    public final int getItemCount() {
        // The row count follows the current size of the shared list.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching the row to RecyclerView.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        return new ItemViewHolder(itemLayoutView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        int c = position;


        final ItemViewHolder holder = (ItemViewHolder) holder1;
        // Virtual products hide the price, quantity and delivery views with INVISIBLE, which keeps
        // their space in the layout; product_type must be non-null or this call throws.
        if (items.get(c).getProduct_type().equalsIgnoreCase("virtual")) {
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.quantityView.setVisibility(View.INVISIBLE);
            holder.deliveryLabelView.setVisibility(View.INVISIBLE);
            holder.deliverStatusView.setVisibility(View.INVISIBLE);
            holder.quantityLabel.setVisibility(View.INVISIBLE);
        }else {
            // Restores visibility for physical items because this holder may last have shown a
            // virtual one.
            holder.priceView.setVisibility(View.VISIBLE);
            holder.quantityView.setVisibility(View.VISIBLE);
            holder.deliveryLabelView.setVisibility(View.VISIBLE);
            holder.deliverStatusView.setVisibility(View.VISIBLE);
            holder.quantityLabel.setVisibility(View.VISIBLE);

        }
        holder.orderIdView.setText(items.get(c).getIncrement_id());
        holder.productNameView.setText(items.get(c).getName());
        double  price=items.get(c).getBase_price_incl_tax();
        // The price is handed over as a decimal string built by concatenation; for example 1250.5
        // becomes "1250.5".
        String price_rs= AppUtils.formatRupeesWithPaise(items.get(c).getBase_price_incl_tax()+ "",context);
        holder.priceView.setText(price_rs);
        holder.quantityView.setText(items.get(c).getQuntity_order());
        // Builds a title-cased label from the raw status: pending_payment becomes "pending
        // payment", which splits into two words, and the loop below yields "Pending Payment " with
        // a trailing space.
        String[] status = items.get(c).getStatus().replaceAll("_"," ").split(" ");
        StringBuilder statusBuilder = new StringBuilder();
        for (String s:status){
            // An empty word, for example from two adjacent spaces or underscores, is skipped
            // because substring(0,1) would throw StringIndexOutOfBoundsException.
            if (s.isEmpty()) continue;
            String removeFirstChar=s.substring(0,1).toUpperCase()+s.substring(1);
            String statusWord = removeFirstChar + " ";
            statusBuilder.append(statusWord);
        }
        holder.deliveryLabelView.setText(statusBuilder.toString());
        // Picasso shows the placeholder drawable until the image has loaded; the null callback
        // means no success or error handling is attached.
        Picasso.get().load(items.get(c).getImage())
                .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .into(holder.imageView,null);
        // Icon choice uses the raw status; an unmatched value clears the background, so a recycled
        // holder does not keep the previous row's icon.
        String delivery =  items.get(c).getStatus();
        // Matching ignores case; "on hold" and "pending payment" are accepted with either a space
        // or an underscore, while "in transit" matches only the underscore form.
        if (delivery.equalsIgnoreCase("Canceled")||delivery.equalsIgnoreCase("Closed")) {
            holder.deliverStatusView.setBackgroundResource(R.drawable.order_canceled_icon);
        }

        else if (delivery.equalsIgnoreCase("In_Transit")||delivery.equalsIgnoreCase("On Hold")||
                delivery.equalsIgnoreCase("On_Hold")|| delivery.equalsIgnoreCase("Pending_Payment") ||
                delivery.equalsIgnoreCase("Processing")|| delivery.equalsIgnoreCase("Pending Payment") ||
                delivery.equalsIgnoreCase("Pending") ) {
            holder.deliverStatusView.setBackgroundResource(R.drawable.order_delivery_icon);

        }
        else if (delivery.equalsIgnoreCase("Delivered")||delivery.equalsIgnoreCase("Complete")){
            holder.deliverStatusView.setBackgroundResource(R.drawable.order_delivered_icon);

        }
        else {
            holder.deliverStatusView.setBackgroundResource(0);
        }

    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView orderIdView;
        TextView productNameView;
        TextView priceView;
        TextView quantityView;
        View deliverStatusView;
        TextView deliveryDateView;
        TextView deliveryLabelView;
        ImageView imageView;
        View orderItemView;
        TextView quantityLabel;

        public ItemViewHolder(View view) {
            super(view);
            // Looks up every child once per inflated row, so binding does not repeat findViewById.
            quantityLabel=(TextView)view.findViewById(R.id.quantityLabel);
            orderIdView = (TextView)view.findViewById(R.id.orderIdValue);
            productNameView = (TextView)view.findViewById(R.id.tractorLabel);
            quantityView = (TextView)view.findViewById(R.id.quantityValue);
            priceView = (TextView)view.findViewById(R.id.priceValue);
            deliverStatusView = view.findViewById(R.id.deliverStatus);
            deliveryDateView = (TextView)view.findViewById(R.id.deliveryDate);
            deliveryLabelView = (TextView)view.findViewById(R.id.deliveryLabel);
            imageView = (ImageView)view.findViewById(R.id.orderItem_image);
            orderItemView = view.findViewById(R.id.orederitem_view);

        }


    }

}
