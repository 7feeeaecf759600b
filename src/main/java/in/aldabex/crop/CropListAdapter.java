/*
 * RecyclerView adapter that shows one inflator_crop row per SingleCropModel, with the crop name,
 * the sowing date, the area and its unit, the crop image and a season icon with its name. Each
 * CropViewHolder looks its views up once when created, and onBindViewHolder fills them from the
 * list entry at that position. The list is held by reference, so changes to it show only after the
 * adapter is notified.
 */
package in.aldabex.crop;

import android.content.Context;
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

public final class CropListAdapter extends RecyclerView.Adapter {

    View lastView;
    List<CropModel.SingleCropModel> crops;
    Context context;
    private int selectedPosition = -1;

    public CropListAdapter(Context context, List<CropModel.SingleCropModel> crops) {
        this.crops = crops;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return crops.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflator_crop, parent, false);

        CropViewHolder ecrvh = new CropViewHolder(view);
        lastView = view;

        return ecrvh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CropViewHolder viewHolder = (CropViewHolder) holder;
        viewHolder.cropNameText.setText(crops.get(position).getCropname());
        // The stored ISO-style date is converted to day-month-year for display by
        // AppUtils.isoDateToDmy.
        viewHolder.sowingDateText.setText(AppUtils.isoDateToDmy(crops.get(position).getShowingdate()));
        viewHolder.areaText.setText(crops.get(position).getArea());
        viewHolder.areaUnitText.setText(crops.get(position).getArea_measurement());

        String cropImage = crops.get(position).getCropimage();
        // For a null or empty image path no load is started and the image view is left as it is;
        // otherwise Picasso shows a placeholder until the image arrives.
        if (cropImage != null && !("".equals(cropImage))) {

            Picasso.get().load(cropImage)
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .into(viewHolder.cropImage, null);
        }

        String seasonName = crops.get(position).getSeason_name();
        // A blank season name leaves the icon and the label untouched; "rabi" in any letter case
        // gets the rabi icon, and any other non-blank name, such as "Zaid", gets the kharif icon.
        // A null name would throw on trim.
        if (seasonName.trim().length() > 0) {
            if (seasonName.equalsIgnoreCase("rabi")) {
                viewHolder.seasonImage.setImageResource(R.drawable.rabi);
            } else {
                viewHolder.seasonImage.setImageResource(R.drawable.kharif);
            }
            viewHolder.seasonNameText.setText(crops.get(position).getSeason_name());
        }

    }

    /**
     * Holds the row's views so binding does not repeat findViewById for each bind.
     */
    public final class CropViewHolder extends RecyclerView.ViewHolder {
        TextView cropNameText;
        TextView sowingDateText;
        TextView areaText;
        TextView areaUnitText;
        private ImageView cropImage;
        private ImageView editIcon;
        private ImageView seasonImage;
        TextView seasonNameText;

        public CropViewHolder(View itemView) {
            super(itemView);
            cropNameText = itemView.findViewById(R.id.cropText);
            sowingDateText = itemView.findViewById(R.id.sowingDateText);
            areaText = itemView.findViewById(R.id.areaText);
            areaUnitText = itemView.findViewById(R.id.areaUnitText);
            editIcon = itemView.findViewById(R.id.editIcon);
            cropImage = itemView.findViewById(R.id.inflator_crop_weateimage);
            seasonNameText = itemView.findViewById(R.id.season_name);
            seasonImage = itemView.findViewById(R.id.season_image);
        }
    }

}
