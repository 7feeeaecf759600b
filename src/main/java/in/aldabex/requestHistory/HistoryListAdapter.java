/*
 * Binds each request history item to a row that shows its title, id, status and date. It holds the
 * fragment's own list, so items appended there appear after notifyDataSetChanged without a new
 * adapter being built.
 */
package in.aldabex.requestHistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.List;

public final class HistoryListAdapter extends RecyclerView.Adapter {

    /**
     * Must be non-null, because getItemCount reads its size with no null check.
     */
    List<RequestHistoryItem> items;
    Context context;

    public HistoryListAdapter(Context context, List<RequestHistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.request_history_list_item, viewGroup, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HistoryViewHolder vh = (HistoryViewHolder) viewHolder;
        RequestHistoryItem currItem = items.get(i);
        vh.titleView.setText(currItem.requestTitle);
        // The id string gets a leading "#", so "R12" displays as "#R12".
        vh.idView.setText("#" + currItem.requestIdStr);
        vh.statusView.setText(currItem.status);

        // An empty date, the text "null" or a missing date clears the date view.
        if (!"".equalsIgnoreCase(currItem.requestDate) &&
                !"null".equalsIgnoreCase(currItem.requestDate)
                && currItem.requestDate != null) {
            // The input pattern uses hh, a 12-hour hour field, and the output keeps only the day,
            // the abbreviated month and the year.
            String formattedDate =
                    AppUtils.reformatDate(
                            currItem.requestDate, "yyyy-MM-dd hh:mm:ss",
                            "dd MMM yyyy");
            vh.dateView.setText(formattedDate);
        } else {
            // Clearing the text matters because holders are reused across rows and would otherwise
            // keep an earlier row's date.
            vh.dateView.setText("");
        }
    }

    /**
     * Looks up the four text views once per inflated row, so binding does no view searches.
     */
    public final class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView idView;
        TextView titleView;
        TextView statusView;
        TextView dateView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.tvId);
            titleView = itemView.findViewById(R.id.tvTitle);
            dateView = itemView.findViewById(R.id.tvDate);
            statusView = itemView.findViewById(R.id.tvStatus);
        }
    }
}
