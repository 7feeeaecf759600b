/*
 * Shows gallery thumbnails in a list with one highlighted item, and marks non-image media with a
 * video overlay. The selection can move in two ways. A tap on a thumbnail updates the highlight
 * and reports the position to OnGalleryItemClickListener. A call to setSelectedPosition from
 * outside updates only the highlight. Either way notifyDataSetChanged rebinds every item, so the
 * highlight frame follows selectedPosition.
 */
package in.aldabex.tractor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.aldabex.R;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter {
    private static String logTag = "i";
    private Context context;
    private ArrayList<TractorGalleryModel> items = new ArrayList<>();
    private OnGalleryItemClickListener listener;
    /**
     * Index of the highlighted item; it starts at 0, so the first thumbnail is highlighted first.
     */
    int selectedPosition = 0;

    public GalleryAdapter(Context context, ArrayList<TractorGalleryModel> items, OnGalleryItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectedPosition = 0;
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.gallery_item, viewGroup, false);
        GalleryViewHolder viewHolder = new GalleryViewHolder(v);
        // Binding only ever makes the video overlay visible. With recycling off, a holder is not
        // taken from the pool for another position that would otherwise keep that overlay.
        viewHolder.setIsRecyclable(false);

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder sender, final int position) {
        final GalleryViewHolder vh = (GalleryViewHolder) sender;

        Picasso.get().load(items.get(position).getFile())
                .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .into(vh.image, null);

        // Any media type other than exactly "image", including null, gets the video overlay.
        if (!"image".equals(items.get(position).getMedia_type())) {
            vh.videoBackground.setVisibility(View.VISIBLE);
        }

        // The hidden frame is the highlight. It is visible on the selected item and INVISIBLE,
        // still taking its space, on the rest.
        vh.hiddenFrame.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        vh.parentFrame.setTag(position);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Moves the highlight without calling the listener.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface OnGalleryItemClickListener {
        void onGalleryItemClicked(int position);
    }

    final class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        FrameLayout hiddenFrame;
        FrameLayout parentFrame;
        ImageView videoBackground;

        public GalleryViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.tractorImage);
            videoBackground = v.findViewById(R.id.tractorVideoBackground);
            hiddenFrame = v.findViewById(R.id.hidden_frame);
            parentFrame = v.findViewById(R.id.parent_frame);
            // Clicks go to the parent frame, whose tag holds the position it was last bound to.
            parentFrame.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            selectedPosition = position;
            GalleryAdapter.this.notifyDataSetChanged();
            // The listener is called after the rebind has been requested, with the tapped
            // position.
            listener.onGalleryItemClicked(position);
        }
    }
}
