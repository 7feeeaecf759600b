/*
 * Binds each Service_requestsModel in the given list to a row showing its id, product name,
 * service type, creation date and status. The list is the caller's own object, not a copy, so the
 * caller changes it and calls notifyDataSetChanged to refresh. Tapping a row reports the row's
 * adapter position to the OnRequestClickListener, which looks the item up in that same list.
 */
package in.aldabex.serviceRequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.ArrayList;

public final class ServiceRequestsAdapter extends RecyclerView.Adapter {

    ArrayList<Service_requestsModel> items;
    Context context;
    /**
     * Called from each row's click handler, so it must be set before a row is tapped.
     */
    public OnRequestClickListener listener;

    public ServiceRequestsAdapter(final Context context,
                                  final ArrayList<Service_requestsModel> items, final OnRequestClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new ServiceRequestViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.service_history_list_completed_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ServiceRequestViewHolder serviceRequestViewHolder = (ServiceRequestViewHolder) holder;
        // A field is skipped when it is null, empty or the literal text "null"; then the row shows
        // it blank.
        serviceRequestViewHolder.serviceIdText.setText("");
        // Rows are recycled, so all five texts are cleared first; otherwise a blank field would
        // keep text from an earlier item.
        serviceRequestViewHolder.modelText.setText("");
        serviceRequestViewHolder.serviceTypeText.setText("");
        serviceRequestViewHolder.dateText.setText("");
        serviceRequestViewHolder.statusText.setText("");
        // Comparing from the literal side means a null value returns false instead of throwing,
        // and the null test afterwards rejects it; an id of "42" shows as "#42".
        if (!"".equalsIgnoreCase(this.items.get(position).getSr_id_str()) && !"null".equalsIgnoreCase(
                this.items.get(position).getSr_id_str()) && null != this.items.get(position).getSr_id_str()) {
            serviceRequestViewHolder.serviceIdText.setText("#" + this.items.get(position).getSr_id_str());
        }
        if (!"".equalsIgnoreCase(this.items.get(position).getProduct_name())
                && !"null".equalsIgnoreCase(this.items.get(position).getProduct_name())
                && null != this.items.get(position).getProduct_name()) {
            serviceRequestViewHolder.modelText.setText(this.items.get(position).getProduct_name());
        }
        if (!"".equalsIgnoreCase(this.items.get(position).getSr_type_str()) && !"null".equalsIgnoreCase(
                this.items.get(position).getSr_type_str()) && null != this.items.get(position).getSr_type_str()) {
            serviceRequestViewHolder.serviceTypeText.setText(
                    this.items.get(position).getSr_type_str());
        }
        if (!"".equalsIgnoreCase(this.items.get(position).getCreated_at()) && !"null".equalsIgnoreCase(
                this.items.get(position).getCreated_at()) && null != this.items.get(position).getCreated_at()) {
            // Turns a server time like "2023-01-05 02:30:00" into "05 Jan 2023 02:30 AM"; the input
            // uses the 24-hour HH and the output the 12-hour hh.
            final String reformatDate = AppUtils.reformatDate(this.items.get(position).getCreated_at(),
                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
            serviceRequestViewHolder.dateText.setText(reformatDate);
        }
        if (!"".equalsIgnoreCase(this.items.get(position).getStatus_str()) && !"null".equalsIgnoreCase(
                this.items.get(position).getStatus_str()) && null != this.items.get(
                position).getStatus_str()) {
            serviceRequestViewHolder.statusText.setText(this.items.get(position).getStatus_str());
        }
    }

    /**
     * Receives the tapped row's adapter position; ServiceHistoryFragment implements it.
     */
    public interface OnRequestClickListener {
        void onItemClick(int p0);
    }

    public final class ServiceRequestViewHolder extends RecyclerView.ViewHolder {
        TextView serviceIdText, modelText, serviceTypeText, dateText, statusText;

        public ServiceRequestViewHolder(final View view) {
            super(view);
            this.serviceIdText = view.findViewById(R.id.serviceIdTextView );
            this.modelText = view.findViewById(R.id.modelText);
            this.serviceTypeText = view.findViewById(R.id.serviceTypeTextView);
            this.dateText = view.findViewById(R.id.serviceDateText);
            this.statusText = view.findViewById(R.id.serviceStatusText);
            // Set once per holder, so the position is read at click time through
            // getAdapterPosition rather than fixed at bind time, and stays correct after rows
            // move.
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    ServiceRequestsAdapter.this.listener.onItemClick(ServiceRequestViewHolder.this.getAdapterPosition());
                }
            });
        }
    }
}
