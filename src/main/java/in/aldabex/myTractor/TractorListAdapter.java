/*
 * Binds a list of tractor records to RecyclerView rows. Each row shows brand, name, purchase year
 * and registration number, and its edit icon gets a TractorEditClickListener holding this adapter
 * and the row position. The list and context stay package-visible so that listener can read the
 * same record and reach the activity's fragment manager. For that cast to work, the context passed
 * in must be an AppCompatActivity.
 */
package in.aldabex.myTractor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;

import java.util.List;

public final class TractorListAdapter extends RecyclerView.Adapter<TractorListAdapter.TractorViewHolder> {

    /**
     * Shared by index with TractorEditClickListener; after changing this list the adapter must be
     * notified so bound positions match the data again.
     */
    List<TractorModel.SingleTractorModel> tractors;
    /**
     * Used by the edit listener as the host activity, not for inflating rows, which take their
     * context from the parent view.
     */
    Context context;

    public TractorListAdapter(Context context, List<TractorModel.SingleTractorModel> tractors) {
        this.tractors = tractors;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return tractors.size();
    }

    @Override
    public TractorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflator = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inflator_tractor_list, viewGroup, false);
        return new TractorViewHolder(inflator);
    }

    @Override
    public void onBindViewHolder(TractorViewHolder holder, int position) {
        String brand = tractors.get(position).getBrand();
        // "".equalsIgnoreCase(null) returns false rather than throwing, so the null test can come
        // last. A value is shown only when it is not empty and not the text "null" in any case;
        // otherwise this TextView is left untouched.
        if (!"".equalsIgnoreCase(brand) && !"null".equalsIgnoreCase(brand) && brand != null) {
            holder.brandText.setText(tractors.get(position).getBrand());
        }
        String model = tractors.get(position).getTractor_name();
        if (!"".equalsIgnoreCase(model) && !"null".equalsIgnoreCase(model) && model != null) {
            holder.modelText.setText(tractors.get(position).getTractor_name());
        }
        String purchaseYear = tractors.get(position).getYear_of_purchase();
        if (!"".equalsIgnoreCase(purchaseYear) && !"null".equalsIgnoreCase(purchaseYear) && purchaseYear != null) {
            holder.purchaseYearText.setText(tractors.get(position).getYear_of_purchase());
        }
        String registrationNumber = tractors.get(position).getRegistration_no();
        if (!"".equalsIgnoreCase(registrationNumber) && !"null".equalsIgnoreCase(registrationNumber) && registrationNumber != null) {
            holder.registrationNumberText.setText(tractors.get(position).getRegistration_no());
        }
        // A new listener is made on each bind, so a click reports the position this holder was
        // most recently bound to.
        holder.editIcon.setOnClickListener(new TractorEditClickListener(this, position));
    }

    public final class TractorViewHolder extends RecyclerView.ViewHolder {
        TextView brandText, modelText, purchaseYearText, registrationNumberText;
        private ImageView editIcon;

        public TractorViewHolder(View itemView) {
            super(itemView);
            brandText = itemView.findViewById(R.id.brandText);
            modelText = itemView.findViewById(R.id.modelText);
            purchaseYearText = itemView.findViewById(R.id.purchaseYearText);
            editIcon = itemView.findViewById(R.id.editIcon);
            registrationNumberText = itemView.findViewById(R.id.registration_number);

        }
    }

}
