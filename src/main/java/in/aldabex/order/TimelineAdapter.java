/*
 * Binds a list of TimeLineModel entries to rows of a vertical timeline, with one marker and an
 * optional caption per entry. Each row's view type comes from its position relative to the item
 * count. It is handed to the view holder so the marker's lines suit a first, middle or last row.
 * Binding then picks the marker drawable from the entry's status, colors it with the entry's color
 * and joins it to its neighbours.
 */
package in.aldabex.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.vipulasri.timelineview.TimelineView;

import in.aldabex.R;
import in.aldabex.common.models.TimeLineModel;
import in.aldabex.util.DrawableUtils;

import java.util.List;

public final class TimelineAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; a null list counts as empty.
     */
    private List<TimeLineModel> timeLines;

    private LayoutInflater inflater;

    /**
     * Captured in onCreateViewHolder, which runs before any holder is bound, so binding can load
     * drawables with it.
     */
    private Context context;

    public TimelineAdapter(List<TimeLineModel> timeLines) {
        this.timeLines = timeLines;
    }


    @Override
    public int getItemCount() {
        return (timeLines != null ? timeLines.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_timeline_line_padding, parent, false);
        return new TimelineViewHolder(view, viewType);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineViewHolder tHolder = (TimelineViewHolder) holder;
        TimeLineModel timeLine = timeLines.get(position);
        if (timeLine != null) {
            // Inactive, and active or canceled, states get pre-tinted marker drawables. Anything
            // else, including COMPLETED, falls through to the plain marker colored with a filter.
            if (timeLine.getStatus() == TimelineStatus.INACTIVE) {
                tHolder.marker.setMarker(DrawableUtils.tintDrawable(context, R.drawable.ic_marker_inactive, timeLine.getColor()));
            } else if (timeLine.getStatus() == TimelineStatus.ACTIVE || timeLine.getStatus() == TimelineStatus.CANCELED ) {
                tHolder.marker.setMarker(DrawableUtils.tintDrawable(context, R.drawable.ic_marker_active, timeLine.getColor()));
            } else {

                Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.ic_marker);
                // Color.parseColor throws IllegalArgumentException if the model's color string is
                // not a recognized color; the same holds for the line colors below.
                int color1 = Color.parseColor(timeLine.getColor());
                tHolder.marker.setMarker(mDrawable);
                // SRC_ATOP paints the color over the drawable's opaque pixels only, so the marker
                // keeps its shape.
                tHolder.marker.getMarker().setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
                tHolder.marker.invalidate();

            }

            // Every row except the last gets a line toward the next entry, and every row except
            // the first a line from the previous one, both in this entry's color. A single-entry
            // list therefore shows a bare marker.
            if (position < timeLines.size() - 1) {
                tHolder.marker.setEndLine(Color.parseColor(timeLine.getColor()), 0);
                tHolder.marker.initLine(0);
            }

            if (position > 0) {
                tHolder.marker.setStartLine(Color.parseColor(timeLine.getColor()), 0);
                tHolder.marker.initLine(0);
            }

            String message = timeLine.getMessage().trim();
            if (!message.isEmpty()) {
                tHolder.dateText.setVisibility(View.VISIBLE);
                // A non-blank sub-status is appended as bold parenthesised HTML. The literal
                // message Final, in any letter case, is replaced by the localized completion text.
                if (timeLine.getSubStatus().trim().length() > 0) {
                    tHolder.dateText.setText(Html.fromHtml(message + "\n<b>(" + timeLine.getSubStatus() + ")</b> "));
                } else if(message.equalsIgnoreCase("Final")){
                    tHolder.dateText.setText(R.string.text_complete);
                }
                else {
                    tHolder.dateText.setText(message);
                }
            } else {
                // Blank or whitespace-only messages hide the caption entirely.
                tHolder.dateText.setVisibility(View.GONE);
            }
        }
    }


    public final class TimelineViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TimelineView marker;

        public TimelineViewHolder(View itemView, int viewType) {
            super(itemView);
            marker = itemView.findViewById(R.id.time_marker);
            dateText = itemView.findViewById(R.id.text_timeline_date);
            // The viewType from getItemViewType tells the marker which of its lines to draw for
            // this row's place in the list.
            marker.initLine(viewType);
        }
    }
}
