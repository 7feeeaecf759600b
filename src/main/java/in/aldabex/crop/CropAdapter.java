/*
 * Binds a list of crop items to RecyclerView rows, each showing a capitalized name and an image
 * loaded by Picasso. onCreateViewHolder inflates a row and wraps its two views in a
 * CropViewHolder, and onBindViewHolder fills that holder from the item at the given position. The
 * adapter keeps a reference to the list it was given rather than a copy, so getItemCount reflects
 * later changes to that list, though rows are only redrawn when the adapter is notified.
 */
package in.aldabex.crop;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.List;

public final class CropAdapter extends RecyclerView.Adapter {
    List<CropListModel.CropItemModel> cropItems;
    Context context;

    public CropAdapter(Context appContext, List<CropListModel.CropItemModel> cropItems) {
        this.cropItems = cropItems;
        context = appContext;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself; the
        // parent is still passed so the layout's parameters resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_crops, parent, false);
        return new CropViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CropViewHolder cropHolder = (CropViewHolder) holder;

        if (cropHolder instanceof CropViewHolder) {
            // Concatenating with "" turns a null crop name into the text "null" before it is
            // capitalized.
            cropHolder.cropName.setText(AppUtils.capitalizeWords("" + cropItems.get(i).getCrop_name()));
            String imagePath = cropItems.get(i).getCrop_image_path();

            // A load is only started when a path is present, so empty or null paths never start a
            // load; instead any pending load is cancelled and the placeholder is shown.
            if (TextUtils.isEmpty(imagePath)) {
                Picasso.get().cancelRequest(cropHolder.cropIcon);
                cropHolder.cropIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.placeholder));
            } else {
                // The same placeholder shows while the image loads and again if loading fails.
                // resize with onlyScaleDown caps the image at a square of getImageSizePx pixels
                // without enlarging smaller images.
                Picasso.get()
                        .load(imagePath)
                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                        .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                        .resize(getImageSizePx(), getImageSizePx())
                        .onlyScaleDown()
                        .into(cropHolder.cropIcon);
            }
        }
    }

    // 120dp in pixels
    private static int getImageSizePx() {
        // Reads the system display metrics rather than the adapter's context. At density 2.75, 120
        // * 2.75 gives 330 pixels, and the int cast drops any fraction.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (120 * metrics.density);
    }

    @Override
    public final int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return cropItems.size();
    }

    public final class CropViewHolder extends RecyclerView.ViewHolder {
        TextView cropName;
        ImageView cropIcon;

        /**
         * Looks up the two child views once per created row, so binding does not repeat
         * findViewById.
         */
        public CropViewHolder(View view) {
            super(view);
            cropName = view.findViewById(R.id.cropName);
            cropIcon = view.findViewById(R.id.cropIcon);
        }
    }
}
