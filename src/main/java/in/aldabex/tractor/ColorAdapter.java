/*
 * Shows product color options as round swatches and keeps one selected swatch, marked with a check
 * icon. Binding fills each oval with the color read from its option title. Binding the selected
 * position also writes that option's type id to TractorDetailFragment.colorOptionId. A tap reads
 * the position stored in the swatch's tag, makes it the selection, rebinds every item and notifies
 * the listener, which is the product view holder passed to the constructor.
 */
package in.aldabex.tractor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.models.OptionValueModel;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter {
    private static String logTag = "h";
    private Context context;
    private OnColorSelectedListener listener;
    private ArrayList<OptionValueModel> colors = new ArrayList<>();
    /**
     * Starts at 0, so the first color is selected, and its option type id written, as soon as it
     * is bound.
     */
    int selectedPosition = 0;

    public ColorAdapter(Context context, ArrayList<OptionValueModel> colors, TractorDetailAdapter.ProductMainViewHolder mainViewHolder) {
        this.context = context;
        this.colors = colors;
        this.listener = mainViewHolder;
        this.selectedPosition = 0;
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.inflate_color_selection_rounded_image, viewGroup, false);
        ColorViewHolder viewHolder = new ColorViewHolder(v);
        // Marked non-recyclable, so RecyclerView does not hand this holder to another position
        // from its recycled pool.
        viewHolder.setIsRecyclable(false);

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder sender, final int position) {

        GradientDrawable drawable = null;

        final ColorViewHolder vh = (ColorViewHolder) sender;
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setCornerRadii(new float[]{3, 3, 3, 3});
        // A title like "Name(#rrggbb)" carries the color in parentheses
        if (null != colors.get(position).getTitle() && colors.get(position).getTitle().trim().length() > 0) {
            drawable.setColor(Color.parseColor(
                    colors.get(position).getTitle().trim().contains("(") ? colors.get(position).getTitle().split("\\(")[1].replace(")", "") : colors.get(position).getTitle()));
        } else {
            // A null or blank title leaves the oval unfilled, with a 1-pixel outline.
            drawable.setStroke(1, Color.parseColor("#2e348c"));
        }

        vh.colorDot.setBackground(drawable);

        if (position == selectedPosition) {
            // This static field is written by whichever item is bound as selected, so after each
            // rebind it holds the current selection's option type id.
            TractorDetailFragment.colorOptionId = colors.get(position).getOption_type_id();
            Drawable dr = AppCompatResources.getDrawable(context, R.drawable.ic_check_white);
            vh.colorDot.setImageDrawable(dr);
        } else {
            // Resource 0 clears the check icon from swatches that are not selected.
            vh.colorDot.setImageResource(0);
        }

        vh.colorDot.setTag(position);
    }

    @Override
    public final int getItemCount() {
        return colors.size();
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int position);
    }


    final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView colorDot;

        public ColorViewHolder(View v) {
            super(v);
            colorDot = v.findViewById(R.id.color_dot);
            colorDot.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            // notifyDataSetChanged rebinds every swatch, which moves the check icon and updates
            // colorOptionId as it rebinds; the listener is called afterwards.
            selectedPosition = position;
            ColorAdapter.this.notifyDataSetChanged();
            listener.onColorSelected(position);
        }
    }

}
