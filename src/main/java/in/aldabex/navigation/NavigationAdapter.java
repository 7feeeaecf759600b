/*
 * Supplies a fixed 15-entry menu to a RecyclerView: onBindViewHolder gives each position a
 * hard-coded icon and label. A tap on a row is reported to the OnItemClickListener as that row's
 * adapter position. The listener, NavigationFragment in this program, decides what each position
 * opens, so the order of positions here must match its switch.
 */
package in.aldabex.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;

public final class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder> {

    /**
     * Set once in the constructor and called from every holder's click handler.
     */
    OnItemClickListener listener;

    public NavigationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The holder is an inner, non-static class so that onClick can reach the adapter's listener;
     * it registers itself on the row's root view.
     */
    final class NavigationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        ImageView icon;

        public NavigationViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.navigationItemImage);
            label = view.findViewById(R.id.navigationItemName);
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
            // removed or its layout is pending, and that value is passed on unchanged.
            listener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public final int getItemCount() {
        // This count must equal the number of cases in onBindViewHolder (0 to 14), since a larger
        // count would bind rows whose icon and label this switch never sets.
        return 15;
    }

    @Override
    public final NavigationAdapter.NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
        return new NavigationViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(NavigationViewHolder holder, int position) {
        // With a count of 15, positions run from 0 to 14. Every case sets both icon and label, so
        // a reused holder never shows the previous row's content.
        switch (position) {
            case 0:
                holder.icon.setImageResource(R.drawable.ic_tractor);
                holder.label.setText(R.string.tractor);
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.ic_doorstep_demo);
                holder.label.setText(R.string.doorstep_demo);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.ic_service_request);
                holder.label.setText(R.string.service_request);
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.ic_evaluation);
                holder.label.setText(R.string.free_evaluation);
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.ic_icon_implement);
                holder.label.setText(R.string.implement);
                break;
            case 5:
                holder.icon.setImageResource(R.drawable.ic_icon_accessories);
                holder.label.setText(R.string.accessories);
                break;
            case 6:
                holder.icon.setImageResource(R.drawable.ic_agri_blog);
                holder.label.setText(R.string.agri_blogs);
                break;
            case 7:
                holder.icon.setImageResource(R.drawable.ic_expert_advice);
                holder.label.setText(R.string.expert_advice);
                break;
            case 8:
                holder.icon.setImageResource(R.drawable.ic_weather);
                holder.label.setText(R.string.weather);
                break;
            case 9:
                holder.icon.setImageResource(R.drawable.ic_mandi_price);
                holder.label.setText(R.string.mandi_price);
                break;
            case 10:
                holder.icon.setImageResource(R.drawable.ic_merchandise);
                holder.label.setText(R.string.merchandise);
                break;
            case 11:
                holder.icon.setImageResource(R.drawable.ic_account_balance_wallet);
                holder.label.setText(R.string.my_wallet);
                break;
            case 12:
                holder.icon.setImageResource(R.drawable.ic_emi);
                holder.label.setText(R.string.emi_calculator);
                break;
            case 13:
                holder.icon.setImageResource(R.drawable.ic_loan);
                holder.label.setText(R.string.loan);
                break;
            case 14:
                holder.icon.setImageResource(R.drawable.insurance_new);
                holder.label.setText(R.string.insurance);
                break;
        }
    }


}
