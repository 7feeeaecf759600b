/*
 * Read-only RecyclerView adapter that shows each SpecialityModel's speciality text, trimmed, one
 * row per item. The rating screen fills it from the dealer's specialization array.
 */
package in.aldabex.serviceRequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;

import java.util.List;

public final class SpecialityAdapter extends RecyclerView.Adapter<SpecialityAdapter.SpecialityViewHolder> {

    List<SpecialityModel> specialities;
    Context context;
    private int selectedPosition = -1;

    public SpecialityAdapter(Context context, List<SpecialityModel> specialities) {
        this.specialities = specialities;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return specialities.size();
    }

    @Override
    @NonNull
    public final SpecialityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated against the parent but not attached to it, because RecyclerView adds
        // the row itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflator_specilaity, parent, false);

        return new SpecialityViewHolder(view);

    }

    @Override
    public final void onBindViewHolder(@NonNull final SpecialityViewHolder holder, final int i) {

        // trim strips surrounding spaces before display. It needs non-null text, which the rating
        // fragment guarantees by building each value with "" +.
        final String brandName = specialities.get(i).speciality.trim();

        holder.specialityText.setText(brandName);

    }

    public final class SpecialityViewHolder extends RecyclerView.ViewHolder {
        TextView specialityText;

        public SpecialityViewHolder(View itemView) {
            super(itemView);
            specialityText = itemView.findViewById(R.id.specilaity);
        }
    }

}
