/*
 * Binds a list of exchange request records to RecyclerView rows, one exchange_request_item layout
 * per row. onCreateViewHolder builds an ExchangeRequestViewHolder that looks up each child view
 * once. onBindViewHolder then reads the record at the row's position and fills those views. A text
 * field counts as absent when it is empty, null or the text "null", and absent fields either clear
 * their text or hide their views. Each check sets its views in both branches because rows are
 * recycled, and a holder still shows whatever its previous row left there.
 */
package in.aldabex.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.List;

/**
 * Extends the raw Adapter type, so holders arrive as RecyclerView.ViewHolder and onBindViewHolder
 * has to cast them back.
 */
public final class ExchangeRequestAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list itself, stored without copying; the row count and each bind read it at the
     * moment they run.
     */
    List<ExchangeRequestModel> requests;
    /**
     * Used for the placeholder drawable, the status colours and the date label string while
     * binding; inflation uses the parent's context instead.
     */
    Context context;

    @Override
    public final int getItemCount() {
        return requests.size();
    }

    public ExchangeRequestAdapter(Context context, List<ExchangeRequestModel> requests) {
        this.requests = requests;
        this.context = context;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the layout's own layout params are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_request_item, parent, false);
        return new ExchangeRequestViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here only ever creates
        // ExchangeRequestViewHolder.
        ExchangeRequestViewHolder exchangeRequestViewHolder = (ExchangeRequestViewHolder) holder;
        String url = requests.get(position).getImages();
        // Empty, null and the literal text "null" all count as no image. In those cases any pending
        // load is cancelled and the placeholder is shown.
        if (!"".equals(url) && url != null && !"null".equalsIgnoreCase(url)) {
            // The same placeholder drawable covers both the wait and a failed load, and no
            // completion callback is passed.
            Picasso.get().load(url).placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder)).error(AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(exchangeRequestViewHolder.imageView, null);
        } else {
            // Cancelling matters on a recycled holder: a load started for an earlier row could
            // otherwise finish later and put that row's image here.
            Picasso.get().cancelRequest(exchangeRequestViewHolder.imageView);
            exchangeRequestViewHolder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.placeholder));
        }

        // Missing id in any of those three forms hides both the label and the value. A present id
        // shows them again.
        if ("".equalsIgnoreCase(requests.get(position).getId_str()) || "null".equalsIgnoreCase(requests.get(position).getId_str()) || requests.get(position).getId_str() == null) {
            exchangeRequestViewHolder.requestIdLabel.setVisibility(View.GONE);
            exchangeRequestViewHolder.requestIdValue.setVisibility(View.GONE);
        } else {
            exchangeRequestViewHolder.requestIdLabel.setVisibility(View.VISIBLE);
            exchangeRequestViewHolder.requestIdValue.setVisibility(View.VISIBLE);
            // The id is shown with a leading hash, so an id_str of "A12" reads "#A12".
            exchangeRequestViewHolder.requestIdValue.setText("#" + requests.get(position).getId_str());
        }

        // Brand and model are set when present; otherwise the text is cleared.
        if (!"".equalsIgnoreCase(requests.get(position).getBrand_name()) && !"null".equalsIgnoreCase(requests.get(position).getBrand_name()) && requests.get(position).getBrand_name() != null) {
            exchangeRequestViewHolder.brandLabel.setText(requests.get(position).getBrand_name());
        } else {
            exchangeRequestViewHolder.brandLabel.setText("");
        }

        if (!"".equalsIgnoreCase(requests.get(position).getModel_name()) && !"null".equalsIgnoreCase(requests.get(position).getModel_name()) && requests.get(position).getModel_name() != null) {
            exchangeRequestViewHolder.modelLabel.setText(requests.get(position).getModel_name());
        } else {
            exchangeRequestViewHolder.modelLabel.setText("");
        }

        // Uses the same absent check as the id: without a date, both the label and the value are
        // hidden.
        if ("".equalsIgnoreCase(requests.get(position).getCreated_at()) || "null".equalsIgnoreCase(requests.get(position).getCreated_at()) || requests.get(position).getCreated_at() == null) {
            exchangeRequestViewHolder.dateLabel.setVisibility(View.GONE);
            exchangeRequestViewHolder.dateValue.setVisibility(View.GONE);
        } else {
            exchangeRequestViewHolder.dateLabel.setVisibility(View.VISIBLE);
            exchangeRequestViewHolder.dateValue.setVisibility(View.VISIBLE);
            // The label text is set again on each bind, from the date_text string followed by a
            // colon and a space.
            exchangeRequestViewHolder.dateLabel.setText(context.getResources().getString(R.string.date_text) + ": ");
            exchangeRequestViewHolder.dateValue.setText(AppUtils.reformatDateTime(requests.get(position).getCreated_at()));
        }

        // Visibility depends on the status_str text, while the colour comes from the separate
        // status code read by the switch below.
        if (!"".equalsIgnoreCase(requests.get(position).getStatus_str()) && !"null".equalsIgnoreCase(requests.get(position).getStatus_str()) && requests.get(position).getStatus_str() != null) {
            exchangeRequestViewHolder.statusIconView.setVisibility(View.VISIBLE);
            exchangeRequestViewHolder.statusLabel.setVisibility(View.VISIBLE);
            exchangeRequestViewHolder.statusLabel.setText(requests.get(position).getStatus_str());
            // Codes map to colours: 0 yellow, 1 and 2 orange, 3 green, 4 to 6 red. Any other code
            // matches no case and leaves the icon background and text colour as the holder's
            // previous use set them.
            switch (requests.get(position).getStatus()) {
                case "0": {
                    exchangeRequestViewHolder.statusIconView.setBackgroundResource(R.drawable.icon_oval_yellow);
                    exchangeRequestViewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.yellow));
                    break;
                }
                case "1":
                case "2": {
                    exchangeRequestViewHolder.statusIconView.setBackgroundResource(R.drawable.icon_oval_orange);
                    exchangeRequestViewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.orange));
                    break;
                }
                case "3": {
                    exchangeRequestViewHolder.statusIconView.setBackgroundResource(R.drawable.icon_oval_green);
                    exchangeRequestViewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.olive_green));
                    break;
                }
                case "4":
                case "5":
                case "6": {
                    exchangeRequestViewHolder.statusIconView.setBackgroundResource(R.drawable.icon_oval_red);
                    exchangeRequestViewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.red_selected));
                    break;
                }
            }
        } else {
            exchangeRequestViewHolder.statusIconView.setVisibility(View.GONE);
            exchangeRequestViewHolder.statusLabel.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Its constructor finds every
     * child view once per inflated row, so binding needs no further lookups.
     */
    public final class ExchangeRequestViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView requestIdLabel, requestIdValue, brandLabel, modelLabel, dateLabel, dateValue, statusLabel;
        View statusIconView;

        public ExchangeRequestViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mainImageView);
            requestIdLabel = itemView.findViewById(R.id.requestIdLabel);
            requestIdValue = itemView.findViewById(R.id.requestIdValue);
            brandLabel = itemView.findViewById(R.id.brandLabel);
            modelLabel = itemView.findViewById(R.id.modelLabel);
            dateLabel = itemView.findViewById(R.id.dateLabel);
            dateValue = itemView.findViewById(R.id.dateValue);
            statusIconView = itemView.findViewById(R.id.statusIconView);
            statusLabel = itemView.findViewById(R.id.statusLabel);
        }
    }
}
