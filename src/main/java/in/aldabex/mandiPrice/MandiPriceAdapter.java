/*
 * Binds a list of commodity price records into rows, each showing the crop name, the nearest-mandi
 * and state-mandi prices and an update time, and wires each row's share and expert-advice
 * controls. onCreateViewHolder inflates a row, and MandiPriceViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the record at the given position and sets fresh
 * click listeners each time a holder is reused. Sharing builds a text message from the same record
 * and passes it to AppUtils.shareText, while the expert action adds a PostQueryFragment for the
 * commodity on the activity's back stack.
 */
package in.aldabex.mandiPrice;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.expertAdvice.PostQueryFragment;

import java.util.List;

public final class MandiPriceAdapter extends RecyclerView.Adapter< MandiPriceAdapter.MandiPriceViewHolder > {

    /**
     * The constructor keeps the caller's list reference, so getItemCount and binding always read
     * the list's current contents.
     */
    List<CommodityModel> commodities;
    /**
     * Used for string resources and sharing, and cast to AppCompatActivity by the expert action,
     * so it must be an AppCompatActivity for that button to work.
     */
    Context context;

    public MandiPriceAdapter(final Context context, final List< CommodityModel > commodities) {
        this.commodities = commodities;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return commodities.size();
    }

    @Override
    public final MandiPriceViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View view;
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the row's layout params are resolved against it.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mandi_price_list_item, viewGroup, false);
        return new MandiPriceViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final MandiPriceViewHolder viewHolder, final int position) {

        // Null entries are skipped, and nothing on the holder is set for them.
        if (commodities.get(position) != null) {

            // The image and the text button share one action: a click on the image is forwarded to
            // expertButton, whose listener is looked up at click time, so setting it further down
            // in this method works.
            viewHolder.expertImage.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    viewHolder.expertButton.callOnClick();
                }
            });

            // Here the forwarding runs the other way: the text button forwards to shareImage,
            // which holds the share logic.
            viewHolder.shareButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    viewHolder.shareImage.callOnClick();
                }
            });

            viewHolder.shareImage.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    String mandi_share_msg_header = context.getResources().getString(R.string.mandi_price_share_message) + "\n\n";
                    String mandi_share_msg = "";

                    // A value counts as unusable when it is null, empty or the text "null" in any
                    // case. With no usable nearby address, the message holds the header, crop and
                    // state line only when the state address is usable, otherwise it stays empty.
                    // With a usable nearby address, the message holds the nearby line, followed by
                    // the state line when that too is usable. For crop Wheat, nearby address A at
                    // price 2000 and no state address, it is the header, "Wheat", then "<nearest
                    // label> ( A ):- INR 2000".
                    if ("".equalsIgnoreCase(commodities.get(position).getNearby_address()) || "null".equalsIgnoreCase(commodities.get(position).getNearby_address()) || commodities.get(position).getNearby_address() == null) {
                        if (!("".equalsIgnoreCase(commodities.get(position).getState_address())) && !"null".equalsIgnoreCase(commodities.get(position).getState_address()) && commodities.get(position).getState_address() != null) {
                            mandi_share_msg = mandi_share_msg_header + commodities.get(position).getCommodity() + "\n" + context.getResources().getString(R.string.state_mandi) + " ( " + commodities.get(position).getState_address() + " ):- INR " + commodities.get(position).getState_price() + "\n";
                        }
                    } else {
                        mandi_share_msg = mandi_share_msg_header + commodities.get(position).getCommodity() + "\n" + context.getResources().getString(R.string.nearest_mandi) + " ( " + commodities.get(position).getNearby_address() + " ):- INR " + commodities.get(position).getNearby_price() + "\n";

                        if (!("".equalsIgnoreCase(commodities.get(position).getState_address())) && !"null".equalsIgnoreCase(commodities.get(position).getState_address()) && commodities.get(position).getState_address() != null) {
                            mandi_share_msg = mandi_share_msg + "\n" + context.getResources().getString(R.string.state_mandi) + " ( " + commodities.get(position).getState_address() + " ):- INR " + commodities.get(position).getState_price() + "\n";
                        }
                    }

                    // The raw price strings go into the message as given; unlike the row display,
                    // they are not rounded.
                    AppUtils.shareText("" + context.getResources().getString(R.string.mandi_price_share), String.valueOf(mandi_share_msg), context);
                }
            });

            viewHolder.expertButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The fragment is added over R.id.container rather than replacing it, and the
                    // back stack entry lets Back remove it again.
                    AppCompatActivity activity = ( AppCompatActivity ) context;
                    final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                        .add(R.id.container, PostQueryFragment.newInstance(commodities.get(position).getCommodity()))
                        .addToBackStack(PostQueryFragment.class.getName())
                        .commit();

                }
            });

            viewHolder.cropName.setText(commodities.get(position).getCommodity());
            String price = commodities.get(position).getNearby_price();

            // The whole nearby block is hidden when its price is missing. Setting VISIBLE in this
            // branch is needed because a reused holder may come from a row that hid it.
            if (!(price == null || "null".equalsIgnoreCase(price) || "".equalsIgnoreCase(price))) {
                viewHolder.nearestMandiLabel.setVisibility(View.VISIBLE);
                viewHolder.nearestMandi.setVisibility(View.VISIBLE);
                viewHolder.nearestPrice.setVisibility(View.VISIBLE);
                Double doubleValue = 0.0;

                try {
                    // A price that is not a number keeps the value 0, so the row shows ₹ 0.
                    doubleValue = new Double(Double.parseDouble(price));
                } catch ( NumberFormatException nfe) {
                    // not a number: the price stays 0
                }

                // %.0f gives whole rupees: "1850.6" becomes 1851 and "1850.4" becomes 1850.
                final String stringValue = String.format("%.0f", doubleValue);
                viewHolder.nearestPrice.setText("\u20B9 " + stringValue + " /qtl.");
                viewHolder.nearestMandi.setText(commodities.get(position).getNearby_address());
            } else {
                viewHolder.nearestMandiLabel.setVisibility(View.GONE);
                viewHolder.nearestMandi.setVisibility(View.GONE);
                viewHolder.nearestPrice.setVisibility(View.GONE);
            }

            String statePrice = commodities.get(position).getState_price();

            // Unlike the nearby block, the state block stays visible and shows placeholders when
            // its price is missing. The placeholders also overwrite text left from the row this
            // holder showed before.
            if (!(statePrice == null || "null".equalsIgnoreCase(statePrice)  ||  "".equalsIgnoreCase(statePrice))) {

                Double doubleValue1 = 0.0;

                try {
                    doubleValue1 = new Double(Double.parseDouble(statePrice));
                } catch ( NumberFormatException nfe) {
                    // not a number: the price stays 0
                }

                final String stringValue1 = String.format("%.0f", doubleValue1);
                viewHolder.statePrice.setText("\u20B9 " + stringValue1 + " /qtl.");
                viewHolder.stateMandi.setText(commodities.get(position).getState_address());
            } else {
                viewHolder.stateMandi.setText("--/--");
                viewHolder.statePrice.setText("---");
            }

            // TextUtils.isEmpty treats null and empty alike, so both hide the update line.
            if (TextUtils.isEmpty(commodities.get(position).getLast_updated_at())) {
                viewHolder.updatedAt.setVisibility(View.GONE);
            } else {
                viewHolder.updatedAt.setVisibility(View.VISIBLE);
                // The input pattern uses HH, a 24-hour field, so hours from 0 to 23 are read as
                // given.
                String formattedDate = AppUtils.reformatDate(commodities.get(position).getLast_updated_at(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");

                // Html.fromHtml renders any markup in the updated_at resource, with the formatted
                // date appended right after it. The output pattern hh:mm a is a 12-hour clock, so
                // hour 14 shows as 02 PM.
                viewHolder.updatedAt.setText(Html.fromHtml(context.getResources().getString(R.string.updated_at) + formattedDate));
            }
        }
    }

    public final class MandiPriceViewHolder extends RecyclerView.ViewHolder {
        TextView shareButton;
        TextView expertButton;
        ImageView shareImage;
        TextView cropName;
        TextView nearestMandi;
        TextView stateMandi;
        TextView nearestPrice;
        TextView nearestMandiLabel;
        TextView statePrice;
        private ImageView expertImage;
        TextView updatedAt;


        /**
         * Each view is looked up once per holder, so binding does not search the row again.
         */
        public MandiPriceViewHolder(final View view) {
            super(view);
            this.cropName = (TextView)view.findViewById(R.id.cropNameText);
            this.nearestMandi = (TextView)view.findViewById(R.id.nearestMandiText);
            this.stateMandi = (TextView)view.findViewById(R.id.stateMandiText);
            this.nearestPrice = (TextView)view.findViewById(R.id.cropPriceTextTehsil);
            this.statePrice = (TextView)view.findViewById(R.id.cropPriceTextState);
            this.shareImage = (ImageView)view.findViewById(R.id.mandiprice_img_shareView);
            this.expertButton = (TextView)view.findViewById(R.id.mandiprice_tv_expert);
            this.nearestMandiLabel = (TextView)view.findViewById(R.id.nearestMandiTextView);
            this.shareButton = (TextView)view.findViewById(R.id.mandiprice_tv_share);
            this.expertImage = (ImageView)view.findViewById(R.id.mandiprice_img_expertadvice);
            this.updatedAt = view.findViewById(R.id.updated_at_date);
        }
    }
}
