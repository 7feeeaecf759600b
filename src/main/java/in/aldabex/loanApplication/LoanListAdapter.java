/*
 * Binds a list of loan items to rows showing the id, the status text and the creation date, and
 * colors the status by its code. The list is the same object the constructor receives, not a copy.
 * The owner can therefore append to it and call notifyDataSetChanged to show the new rows.
 */
package in.aldabex.loanApplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.List;

public final class LoanListAdapter extends RecyclerView.Adapter {

    Context context;
    List<LoanItemModel> items;

    public LoanListAdapter(Context context, List<LoanItemModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Looks up the three text views once per inflated row, so binding can reuse them as rows are
     * recycled.
     */
    public final class LoanViewHolder extends RecyclerView.ViewHolder {

        TextView loanIdText;
        TextView statusText;
        TextView dateText;

        public LoanViewHolder(View itemView) {
            super(itemView);
            loanIdText = itemView.findViewById(R.id.loanIdValue);
            statusText = itemView.findViewById(R.id.loanStatus);
            dateText = itemView.findViewById(R.id.loanDateTextView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View pinCodeListItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loan_list_item, parent, false);

        return new LoanViewHolder(pinCodeListItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates LoanViewHolder.
        LoanViewHolder loanViewHolder = (LoanViewHolder) holder;

        // The id is shown with a leading hash, e.g. "42" becomes "#42". The date string goes
        // through AppUtils.reformatDateTime.
        loanViewHolder.loanIdText.setText("#" + items.get(position).getLoan_id_str());
        loanViewHolder.statusText.setText(items.get(position).getStatus_str());
        loanViewHolder.dateText.setText(AppUtils.reformatDateTime(items.get(position).getCreated_at()));

        // Status codes "0" to "3" pick yellow, orange, olive green and red. Any other string
        // leaves the text color unchanged. A null status would throw, since a switch on a String
        // calls its hashCode.
        switch (items.get(position).getStatus()) {
            case "0":
                loanViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case "1":
                loanViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case "2":
                loanViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.olive_green));
                break;
            case "3":
                loanViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.red_selected));
                break;
        }

    }
}
