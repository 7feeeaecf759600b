/*
 * Shows commodity names as rows with checkboxes and tracks which are selected. Selection is kept
 * in two structures that setItemChecked updates together: bArray holds checked positions and arr
 * holds the matching names. The constructor seeds both from selectedName. Tapping a row's name or
 * its checkbox toggles that position and redraws the list.
 */
package in.aldabex.mandiPrice;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;

import java.util.ArrayList;
import java.util.List;

public final class CommodityAdapter extends RecyclerView.Adapter {
    private List<String> selectedName;
    Context context;
    ArrayList<String> arr;
    private List<CommodityModel> values;
    SparseBooleanArray bArray;

    public CommodityAdapter(Context context, List<CommodityModel> values, List<String> selectedName) {
        this.context = context;
        this.values = values;
        this.selectedName = selectedName;
        arr = new ArrayList<>();
        bArray = new SparseBooleanArray();

        // A position is marked checked when its name is in selectedName; arr copies selectedName
        // as given, so it can hold names no row carries.
        if (selectedName.size() > 0) {
            int size = values.size();
            for (int i = 0; i < size; i++) {
                if (selectedName.contains(values.get(i).getName())) {
                    bArray.put(i, true);
                } else {
                    bArray.delete(i);
                }
            }
            arr.addAll(selectedName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commudity_name, parent, false);
        return new CommodityViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    /**
     * arr is updated by name with "" appended, so a null name is stored as "null". remove drops
     * only the first match, so two checked rows with one name add it twice and unchecking one
     * leaves one copy.
     */
    public void setItemChecked(int pos, boolean isChecked) {
        if (isChecked) {
            bArray.put(pos, true);
            arr.add(values.get(pos).getName() + "");
        } else {
            bArray.delete(pos);
            arr.remove(values.get(pos).getName() + "");
        }
        // Redraws every row, not just the toggled one.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof CommodityViewHolder) {

            CommodityViewHolder commodityViewHolder = (CommodityViewHolder) holder;
            CommodityModel commodity = values.get(position);
            final int pos = position;

            commodityViewHolder.nameText.setText(commodity.getName() + "");
            // SparseBooleanArray.get returns false for positions never put, so a recycled view is
            // reset to unchecked unless its position is stored.
            commodityViewHolder.checkBox.setChecked(bArray.get(position));

            commodityViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the position captured at bind time; both listeners toggle the same
                    // entry.
                    setItemChecked(pos, !(bArray.get(pos)));
                }
            });
            commodityViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    setItemChecked(pos, !(bArray.get(pos)));
                }
            });

        }
    }

    public final class CommodityViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CheckBox checkBox;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.commudity_name);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
