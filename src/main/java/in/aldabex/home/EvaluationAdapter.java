/*
 * Binds a list of KeyValueModel entries to RecyclerView rows: each value becomes the service name,
 * and the key chooses the row icon. The key is first mapped to an index, and the index then picks
 * a drawable. A key outside the fourteen known ones gives -1, which matches no case. In that case
 * no image is set, so the icon keeps whatever the inflated or recycled view already held. Every
 * icon is then tinted with the accent color.
 */
package in.aldabex.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.models.KeyValueModel;

import java.util.List;

public final class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.EvaluationViewHolder> {
    Context context;
    private List<KeyValueModel> items;

    public EvaluationAdapter(Context context, List<KeyValueModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public EvaluationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.inflate_evaluation_item, parent, false);
        return new EvaluationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EvaluationViewHolder holder, int position) {
        holder.serviceName.setText(this.items.get(position).getValue());
        ImageView imageView = holder.serviceIcon;
        int i;
        String key = this.items.get(position).getKey();
        // A string switch compares with equals, so matching is case-sensitive, and a null key
        // throws a NullPointerException here.
        switch (key) {
            case "accessories":
                i = 0;
                break;
            case "agri_blogs":
                i = 1;
                break;
            case "emi_calculator":
                i = 13;
                break;
            case "doorstep_demo":
                i = 3;
                break;
            case "expert_advice":
                i = 4;
                break;
            case "merchandise":
                i = 8;
                break;
            case "customization":
                i = 2;
                break;
            case "free_evaluation":
                i = 5;
                break;
            case "mandiprice":
                i = 7;
                break;
            case "implements":
                i = 6;
                break;
            case "weather":
                i = 11;
                break;
            case "wallet":
                i = 12;
                break;
            case "service_request":
                i = 9;
                break;
            case "tractor":
                i = 10;
                break;
            default:
                i = -1;
                break;
        }
        // The char literals are just the int values 8 to 13. For example, '\b' is 8 (merchandise)
        // and '\r' is 13 (emi_calculator), so each index from the first switch reaches exactly one
        // drawable.
        switch (i) {
            case 0:
                imageView.setImageResource(R.drawable.accessories);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_agri_blog);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_customize);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_doorstep_demo);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_expert_advice);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_evaluation);
                break;
            case 6:
                imageView.setImageResource(R.drawable.icon_implement);
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_mandi_price);
                break;
            case '\b':
                imageView.setImageResource(R.drawable.ic_merchandise);
                break;
            case '\t':
                imageView.setImageResource(R.drawable.ic_service_request);
                break;
            case '\n':
                imageView.setImageResource(R.drawable.ic_tractor);
                break;
            case 11:
                imageView.setImageResource(R.drawable.ic_weather);
                break;
            case '\f':
                imageView.setImageResource(R.drawable.ic_account_balance_wallet);
                break;
            case '\r':
                imageView.setImageResource(R.drawable.ic_emi);
                break;
        }
        // SRC_ATOP keeps each icon's shape but paints its visible pixels in the accent color, so
        // all icons show in one color whatever their own colors are.
        holder.serviceIcon.setColorFilter(this.context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds the name and icon views, looked up once per inflated row, so that binding can set them
     * without searching the view tree again.
     */
    public static final class EvaluationViewHolder extends RecyclerView.ViewHolder {
        public ImageView serviceIcon;
        public TextView serviceName;

        public EvaluationViewHolder(View view) {
            super(view);
            this.serviceName = view.findViewById(R.id.service_name);
            this.serviceIcon = view.findViewById(R.id.menu_image);
        }
    }
}
