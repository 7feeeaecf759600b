/*
 * Shows total segments as single-choice rows, reusing the loan option row layout with each
 * segment's title as the label. selectedPosition holds the chosen row and starts at -1, so nothing
 * is checked at first. A click on the button or the title reports the adapter position to the
 * listener, stores it, and rebinds all rows so that only that row is checked. Unlike
 * LoanOptionAdapter, there is no initial selection and nothing is reported on construction.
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
import in.aldabex.common.models.TotalSegmentModel;

import java.util.ArrayList;

public class TotalSegmentAdapter extends RecyclerView.Adapter {

    private static final String TAG = "p";
    private Context context;
    private ArrayList<TotalSegmentModel> segments;
    private OnSegmentSelectedListener listener;
    private int selectedPosition = -1;

    public TotalSegmentAdapter(Context context, ArrayList<TotalSegmentModel> segments, OnSegmentSelectedListener callback) {
        this.segments = segments;
        this.listener = callback;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (segments != null) {
            return segments.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same layout as the loan options, which is why the holder looks up the
        // optionText and radioButton ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_option_list_item, parent, false);
        return new SegmentViewHolder(view);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, final int position) {
        SegmentViewHolder holder = (SegmentViewHolder) viewholder;

        // Only the last row gets the dimension_20 bottom margin, which leaves space below the end
        // of the list.
        if (position == (segments.size() - 1)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMarginStart(((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).getMarginStart());
            layoutParams.setMarginEnd(((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).getMarginEnd());
            int margin_bottom = (int) holder.itemView.getResources().getDimension(R.dimen.dimension_20);
            layoutParams.bottomMargin = margin_bottom;
            holder.itemView.setLayoutParams(layoutParams);
        }

        holder.titleText.setText(segments.get(position).getTitle());
        // The check is set both ways on every bind, so a recycled holder does not keep a stale
        // check. For example, after a click on row 1, only the holder bound at position 1 is
        // checked.
        holder.radioButton.setChecked(selectedPosition == position);

    }

    final class SegmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        RadioButton radioButton;

        public SegmentViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.optionText);
            radioButton = itemView.findViewById(R.id.radioButton);
            radioButton.setOnClickListener(this);
            titleText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is called before the selection changes. Rebinding every row afterwards
            // clears the check on the row chosen before.
            listener.onSegmentSelected(getAdapterPosition());
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
        }
    }

    public interface OnSegmentSelectedListener {
        void onSegmentSelected(int position);
    }

}
