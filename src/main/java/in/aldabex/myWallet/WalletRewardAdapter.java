/*
 * Binds store-credit history items to RecyclerView rows: each row shows an item's additional info
 * as heading, its update time as description, and its balance delta formatted and followed by the
 * localized points label. The fragment builds a new adapter for each successful fetch and passes
 * the response list directly.
 */
package in.aldabex.myWallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.List;

public final class WalletRewardAdapter extends RecyclerView.Adapter<WalletRewardAdapter.RewardViewHolder> {

    /**
     * Used only to look up the points label string while binding rows.
     */
    Context context;
    List<WalletItemModel> rewards;

    public WalletRewardAdapter(Context context, List<WalletItemModel> rewards) {
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflator = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_wallet_reward_list_item, viewGroup, false);
        return new RewardViewHolder(inflator);
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {

        // Heading and description are set on every bind, even to null, which TextView shows as
        // empty, so a recycled row never keeps an earlier entry's text here.
        holder.headingText.setText(rewards.get(position).getAdditional_info());
        holder.descriptionText.setText(rewards.get(position).getUpdated_at());
        String pointsAmount = rewards.get(position).getBalance_delta();
        // An empty delta, "null" in any case, or null clears the points text; otherwise a delta
        // such as "25" becomes the formatter's output for "25", a space and the points string.
        if (!"".equalsIgnoreCase(pointsAmount) && !"null".equalsIgnoreCase(pointsAmount) && pointsAmount != null) {
            String formattedBalanceDelta = AppUtils.formatAmountPlain("" + rewards.get(position).getBalance_delta());

            holder.pointsText.setText(formattedBalanceDelta + " " + context.getResources().getString(R.string.points));
        } else {
            holder.pointsText.setText("");
        }

    }

    /**
     * Looks up the three TextViews once per inflated row so later binds only set text.
     */
    public final class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView headingText, descriptionText, pointsText;

        public RewardViewHolder(View itemView) {
            super(itemView);
            headingText = itemView.findViewById(R.id.rewardHeadingText);
            descriptionText = itemView.findViewById(R.id.rewardDescriptionText);
            pointsText = itemView.findViewById(R.id.pointsText);
        }
    }

}
