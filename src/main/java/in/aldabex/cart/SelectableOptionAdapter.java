/*
 * Shows key-value options as checkbox rows for multiple selection and tracks the selection twice:
 * by position in selectedPositions to drive the checkboxes, and by key in selectedOptionList for
 * reading back. The constructor seeds both from the keys already selected. Every tap on a checkbox
 * or heading toggles the row through setItemSelected, which rebinds all rows.
 */
package in.aldabex.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.helpers.DisplayUtils;
import in.aldabex.common.models.KeyValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * To bind selectble option
 *
 */
public class SelectableOptionAdapter extends RecyclerView.Adapter {
    private static final String TAG = "h";
    /**
     * Selected option keys as strings, with keys picked later appended after the initial ones.
     */
    ArrayList<String> selectedOptionList;
    SparseBooleanArray selectedPositions;
    private ArrayList<KeyValueModel> options;
    private Context context;
    private List<String> selectedKeys;

    public SelectableOptionAdapter(Context context, ArrayList<KeyValueModel> options, List<String> selectedKeys) {
        this.options = options;
        this.context = context;
        this.selectedKeys = selectedKeys;

        selectedPositions = new SparseBooleanArray();
        selectedOptionList = new ArrayList<>();

        // With options keyed a, b, c and selectedKeys [b], only position 1 is marked and the list
        // starts as [b]; an empty selectedKeys leaves nothing checked.
        if (selectedKeys.size() > 0) {
            for (int i = 0, j = options.size(); i < j; i++) {
                if (selectedKeys.contains(options.get(i).getKey())) {
                    selectedPositions.put(i, true);
                } else {
                    selectedPositions.delete(i);
                }
            }
            selectedOptionList.addAll(selectedKeys);
        }

        new StringBuilder("selectedItems: ").append(selectedKeys.toString());
        DisplayUtils.debug();
        new StringBuilder("mSelectedItemsIds: ").append(selectedPositions.toString());
        DisplayUtils.debug();
        new StringBuilder("selectedOptionItemList: ").append(selectedOptionList.toString());
        DisplayUtils.debug();
    }

    @Override
    public final int getItemCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_option_list_item, parent, false);
        return new OptionViewHolder(v);
    }

    /**
     * Keeps both selection records in step; "" + key stores the key as a String, and remove drops
     * its first match.
     */
    public final void setItemSelected(int pos, boolean select) {
        if (select) {
            selectedPositions.put(pos, true);
            selectedOptionList.add("" + options.get(pos).getKey());
        } else {
            selectedPositions.delete(pos);
            selectedOptionList.remove("" + options.get(pos).getKey());
        }

        // Rebinding every row resyncs the checkboxes with selectedPositions and refreshes the
        // positions the click listeners captured.
        notifyDataSetChanged();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        final OptionViewHolder holder = (OptionViewHolder) mHolder;

        options.get(position);
        holder.heading.setText(options.get(position).getValue());


        // SparseBooleanArray.get returns false for unmarked positions.
        holder.checkBox.setChecked(selectedPositions.get(position));


        // The checkbox flips itself on tap, then the toggle below records the change and the
        // rebind sets the same checked state. Because the tap inverts the stored value, a key is
        // added only when its row was unselected.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(position, !selectedPositions.get(position));
            }
        });

        holder.heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(position, !selectedPositions.get(position));
            }
        });
    }

    final class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView heading;
        CheckBox checkBox;

        public OptionViewHolder(View v) {
            super(v);

            heading = v.findViewById(R.id.optionHeading);
            checkBox = v.findViewById(R.id.checkBox);

        }
    }
}
