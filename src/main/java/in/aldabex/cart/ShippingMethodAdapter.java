/*
 * Lists shipping methods as radio rows, each showing the method title and a carrier line with the
 * formatted amount. The adapter does not track which row is checked: each bind compares the row's
 * carrier code with the "shipping_carrier_code" preference. The check therefore follows whatever
 * the selection handler saves there. A click on the row or its button only reports the adapter
 * position to the listener, and the adapter changes no state of its own.
 */
package in.aldabex.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.ArrayList;

public class ShippingMethodAdapter extends RecyclerView.Adapter {

    private static final String TAG = "q";
    private Context context;
    private ArrayList<ShippingMethodModel> shippingMethods;
    private OnShippingMethodSelectedListener listener;

    private int selectedPosition = -1;

    public ShippingMethodAdapter(Context context, ArrayList<ShippingMethodModel> shippingMethods, OnShippingMethodSelectedListener callback) {
        this.shippingMethods = shippingMethods;
        this.listener = callback;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (shippingMethods != null) {
            return shippingMethods.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_method_list_item, parent, false);
        return new ShippingViewHolder(view);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, final int position) {
        final ShippingViewHolder holder = (ShippingViewHolder) viewholder;

        // Only the last row gets the larger dimension_80 bottom margin, which leaves space below
        // the end of the list.
        if (position == (shippingMethods.size() - 1)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMarginStart(((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).getMarginStart());
            layoutParams.setMarginEnd(((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).getMarginEnd());
            int margin_bottom = (int) holder.itemView.getResources().getDimension(R.dimen.dimension_80);
            layoutParams.bottomMargin = margin_bottom;
            holder.itemView.setLayoutParams(layoutParams);
        }

        holder.titleText.setText(shippingMethods.get(position).getMethod_title());
        // The amount is widened to double before it is passed to the rupees_icon format string.
        Double itemPrice = (double) shippingMethods.get(position).getAmount();

        // Builds "<carrier title>   ( <formatted amount> )". For example, carrier "Flat Rate" with
        // amount 50 gives "Flat Rate   ( " + the format applied to 50.0 + " )".
        String displayValue = shippingMethods.get(position).getCarrier_title() + "   ( " +String.format(context.getString(R.string.rupees_icon),  (itemPrice * 100) / 100  ) + " )";
        holder.descriptionText.setText(displayValue);

        new StringBuilder("ShippingCarrierCode Pre: ").append(AppUtils.getStringPref("shipping_carrier_code"));
        AppUtils.logDebug();
        new StringBuilder("ShippingCarrierCode Current: ").append(shippingMethods.get(position).getCarrier_code());
        AppUtils.logDebug();

        // The button is set or cleared on every bind, so a recycled holder does not keep a
        // check from an earlier row. Several methods with the same carrier code would all
        // be checked.
        if(AppUtils.getStringPref("shipping_carrier_code").equals(shippingMethods.get(position).getCarrier_code()) ) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

    }

    final class ShippingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText, descriptionText;
        RadioButton radioButton;

        public ShippingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.shippingText);
            descriptionText = itemView.findViewById(R.id.shippingDescription);
            radioButton = itemView.findViewById(R.id.radioButton);
            radioButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing is checked here; a row's check changes only after the listener saves a
            // carrier code and the list is bound again.
            listener.onShippingMethodSelected(getAdapterPosition());
        }
    }

    public interface OnShippingMethodSelectedListener {
        void onShippingMethodSelected(int position);
    }

}
