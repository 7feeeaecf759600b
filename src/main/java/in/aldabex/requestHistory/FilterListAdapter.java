/*
 * Shows the status filter options in the bottom sheet, one row per IdValueModel, and colours the
 * row whose id matches the current status in red. A tap on a row's layout passes the row's adapter
 * position to the OnFilterSelectedListener, which then looks the id up in the same list by that
 * position.
 */
package in.aldabex.requestHistory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.models.IdValueModel;

import java.util.ArrayList;

final class FilterListAdapter extends RecyclerView.Adapter {
    /**
     * Compared case-insensitively with each item's id turned into text. It must be non-null,
     * because equalsIgnoreCase is called on it.
     */
    String selectedId;
    OnFilterSelectedListener listener;
    private Context context;
    private ArrayList<IdValueModel> items;

    public FilterListAdapter(Context context, ArrayList<IdValueModel> items, String selectedId, OnFilterSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.selectedId = selectedId;
        this.listener = listener;


    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only reused for
        // the same position and the red colour of the selected row stays with that row.
        return position;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder vh = (FilterViewHolder) holder;
        vh.textView.setText("" + items.get(position).getValue());
final int color=Color.RED;

        // For example, a selectedId of "-1" highlights only an item whose id prints as "-1".
        if (selectedId.equalsIgnoreCase("" + items.get(position).getId())) {
            vh.textView.setTextColor(color);
        }


    }


    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }

    final class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        LinearLayout itemLayout;

        public FilterViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.serviceRequestTypeItemTextView);
            itemLayout = view.findViewById(R.id.requestTypeItem);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
                case R.id.requestTypeItem:
                    listener.onFilterSelected(getAdapterPosition());
                    break;
            }
        }
    }
}
