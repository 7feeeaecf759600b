/*
 * Lists cart total segments as label and rupee value rows, choosing for each row by its code
 * whether and how to show it. Rows with code "reward", an empty title, or a customer balance of
 * zero or no value are hidden by shrinking their layout to 0 by 0 while they stay in the list.
 * Each holder keeps the layout params it was inflated with, so a recycled row can be restored
 * before the next row's rules apply.
 */
package in.aldabex.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.models.TotalSegmentModel;

import java.util.ArrayList;

public class CartSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "g";
    private ArrayList<TotalSegmentModel> items;
    private Context context;

    public CartSummaryAdapter(Context context, ArrayList<TotalSegmentModel> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_summary_item, parent, false);
        return new SummaryViewHolder(v);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {

        ((SummaryViewHolder) mHolder).segmentLayout.setVisibility(View.VISIBLE);
        ((SummaryViewHolder) mHolder).segmentLayout.setLayoutParams(((SummaryViewHolder) mHolder).defaultParams);

        // The two lines above undo any collapse left on a recycled holder. A reward row is then
        // collapsed again, and no later branch restores its params, so it stays hidden whatever
        // its title.
        if("reward".equals(items.get(position).getCode()))
        {
            SummaryViewHolder holder = (SummaryViewHolder) mHolder;
            holder.segmentLayout.setVisibility(View.GONE);
            holder.segmentLayout.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }

        // The grand total row replaces the segment title with the amount-to-be-paid text in bold
        // black and drops its separator.
        if ("grand_total".equals(items.get(position).getCode())) {
            SummaryViewHolder holder = (SummaryViewHolder) mHolder;
            holder.label.setText(R.string.amount_to_be_paid);
            holder.label.setTypeface(null, Typeface.BOLD);
            holder.label.setTextColor(ContextCompat.getColor(context, android.R.color.black));

            holder.separator.setVisibility(View.GONE);

            /*
             * Apply 5dp margin for final text
             */

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mHolder.itemView.getLayoutParams();
            lp.setMarginStart(((ViewGroup.MarginLayoutParams) mHolder.itemView.getLayoutParams()).getMarginStart());
            lp.setMarginEnd(((ViewGroup.MarginLayoutParams) mHolder.itemView.getLayoutParams()).getMarginEnd());
            // getDimension returns pixels for the current screen density, and the cast to int
            // truncates them.
            lp.topMargin = (int) mHolder.itemView.getResources().getDimension(R.dimen.dimension_5);
            mHolder.itemView.setLayoutParams(lp);

        } else if ("customerbalance".equalsIgnoreCase(items.get(position).getCode())) {

            // Removing the minus sign compares the balance by size: a value of -150.0 becomes
            // 150.0, which is above 0, so the row shows, while 0 or a missing value hides it. The
            // value's text must parse as a number.
            if (items.get(position).getValue() != null && (Double.parseDouble(items.get(position).getValue().toString().replace("-", ""))) > 0) {
                SummaryViewHolder holder = (SummaryViewHolder) mHolder;
                holder.label.setVisibility(View.VISIBLE);
                // Titles are read as HTML; API 24 and up use the overload with the legacy flag,
                // older versions the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.label.setText(Html.fromHtml(items.get(position).getTitle() + "", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.label.setText(Html.fromHtml(items.get(position).getTitle() + ""));
                }
            } else {
                SummaryViewHolder holder = (SummaryViewHolder) mHolder;
                holder.label.setVisibility(View.GONE);
                // Collapsing to 0 by 0 layout params hides the row without taking it out of the
                // list. A recycled holder gets its original params back at the next bind.
                holder.segmentLayout.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
        } else if (!items.get(position).getTitle().equals("")) {

            // Any other row with a non-empty title shows it as HTML in the same way.
            SummaryViewHolder holder = (SummaryViewHolder) mHolder;
            holder.label.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.label.setText(Html.fromHtml(items.get(position).getTitle() + "", Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.label.setText(Html.fromHtml(items.get(position).getTitle() + ""));
            }
        } else {
            // An empty title collapses the row in the same way as a zero balance.
            SummaryViewHolder holder = (SummaryViewHolder) mHolder;
            holder.label.setVisibility(View.GONE);
            holder.segmentLayout.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }

        // String.valueOf turns a null value into "null", so null, empty and "0" all show as "₹
        // 0.0"; a value of 250.5 shows as "₹ 250.5".
        String valueStr = String.valueOf(items.get(position).getValue());
        if ("".equalsIgnoreCase(valueStr) || "null".equalsIgnoreCase(valueStr) || "0".equalsIgnoreCase(valueStr) || valueStr == null) {
            ((SummaryViewHolder) mHolder).value.setText("\u20B9 0.0");
        } else {
            ((SummaryViewHolder) mHolder).value.setText("\u20B9 " + valueStr);
        }

    }

    final class SummaryViewHolder extends RecyclerView.ViewHolder {
        TextView label, value;
        View separator;
        ConstraintLayout segmentLayout;
        ViewGroup.LayoutParams defaultParams;

        public SummaryViewHolder(View v) {
            super(v);

            label = v.findViewById(R.id.itemLabel);
            value = v.findViewById(R.id.itemValue);
            segmentLayout = v.findViewById(R.id.segmentLayout);
            // Captured once at creation, before any bind can swap in 0 by 0 params, so it always
            // holds the inflated layout params.
            defaultParams = segmentLayout.getLayoutParams();
            separator = v.findViewById(R.id.itemSeparate);
        }
    }
}
