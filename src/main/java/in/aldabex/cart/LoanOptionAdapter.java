/*
 * Shows a list of key/value options as single-choice rows, each with a radio button and the
 * option's value as its label. The adapter keeps the chosen row in selectedPosition. A click on
 * either the button or the text reports the row's adapter position to the listener, stores that
 * position, and rebinds every row so that only the stored row stays checked. A previous index
 * passed to the constructor is applied and reported straight away, before any row is shown.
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
import in.aldabex.common.models.KeyValueModel;

import java.util.ArrayList;

public class LoanOptionAdapter extends RecyclerView.Adapter {

    private static final String TAG = "m";
    private Context context;
    private ArrayList<KeyValueModel> options;
    private OnOptionSelectedListener listener;
    /**
     * -1 means no row is chosen, so every radio button is unchecked when it is bound.
     */
    private int selectedPosition = -1;

    /**
     * previousIndex may be null; null or a negative value leaves nothing selected. A non-negative
     * index is reported to the listener while the adapter is still being built, so the listener
     * must already be able to handle the call. For example, previousIndex 2 checks the third row
     * and calls onOptionSelected(2).
     */
    public LoanOptionAdapter(Context context, ArrayList<KeyValueModel> options, Integer previousIndex, OnOptionSelectedListener listener) {
        this.options = options;
        this.listener = listener;
        this.context = context;
        if (previousIndex != null && previousIndex >= 0) {
            this.selectedPosition = previousIndex;
            listener.onOptionSelected(previousIndex);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (options != null) {
            return options.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_option_list_item, parent, false);
        return new OptionViewHolder(view);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, final int position) {
        OptionViewHolder holder = (OptionViewHolder) viewholder;

        // Only the last row gets the extra dimension_20 bottom margin, which leaves space below
        // the end of the list.
        if (position == (options.size() - 1)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMarginStart(((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).getMarginStart());
            layoutParams.setMarginEnd(((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).getMarginEnd());
            int margin_bottom = (int) holder.itemView.getResources().getDimension(R.dimen.dimension_20);
            layoutParams.bottomMargin = margin_bottom;
            holder.itemView.setLayoutParams(layoutParams);
        }

        holder.optionText.setText(options.get(position).getValue());
        // The check is set to true or false on every bind, so a recycled holder cannot keep a
        // check from an earlier row.
        holder.radioButton.setChecked(selectedPosition == position);

    }

    final class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView optionText;
        RadioButton radioButton;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.optionText);
            radioButton = itemView.findViewById(R.id.radioButton);
            radioButton.setOnClickListener(this);
            optionText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is told first and the selection is stored after it.
            // notifyDataSetChanged then rebinds every row, which clears the check on the row
            // chosen before.
            listener.onOptionSelected(getAdapterPosition());
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
        }
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }

}
