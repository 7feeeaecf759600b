/*
 * Single-choice list of tractors with one radio button per row. The chosen row is tracked by
 * position in selectedPosition rather than in the models. A click on a row's layout or its radio
 * button stores that row's adapter position and redraws all rows, and binding checks only the
 * radio button whose position matches. Rows whose tractor name is empty are hidden.
 */
package in.aldabex.serviceRequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;

import java.util.ArrayList;
import java.util.List;

public final class TractorAdapter extends RecyclerView.Adapter<TractorAdapter.TractorViewHolder> {

    List<TractorModel> tractors;
    Context context;
    /**
     * -1 means nothing is chosen, so no radio button is checked until the first click.
     */
    int selectedPosition = -1;

    public TractorAdapter(Context context, ArrayList<TractorModel> tractors) {
        this.tractors = tractors;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return tractors.size();
    }

    @Override
    @NonNull
    public final TractorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflator_servicerequest__tractor, parent, false);

        return new TractorViewHolder(view);

    }

    @Override
    public final void onBindViewHolder(@NonNull final TractorViewHolder holder, int i) {

        // equals("") hides only names that are exactly empty, so a name made of spaces still
        // shows. Hidden rows keep their positions.
        if (tractors.get(i).getTractorName().equals("")) {
            holder.radioLayout.setVisibility(View.GONE);
        } else {
            holder.radioLayout.setVisibility(View.VISIBLE);
            holder.tractorName.setText(tractors.get(i).getTractorName());
        }

        // Set on every bind, so a recycled holder drops a check left over from its previous row.
        // For example, with selectedPosition 2, only row 2 is checked.
        holder.radioButton.setChecked(selectedPosition == i);
    }

    public final class TractorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RadioButton radioButton;
        TextView tractorName;
        private LinearLayout radioLayout;


        public TractorViewHolder(View itemView) {
            super(itemView);

            tractorName = itemView.findViewById(R.id.inflator_servicerequest_tv);
            radioButton = itemView.findViewById(R.id.inflator_servicerequest_radiogroup);
            radioLayout = itemView.findViewById(R.id.linearlayout_radiobutton);

            // The layout and the button share one onClick, so tapping the name area also selects
            // the row.
            radioLayout.setOnClickListener(this);
            radioButton.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            selectedPosition = getAdapterPosition();

            // A full refresh also rebinds the previously chosen row, which clears its check.
            TractorAdapter.this.notifyDataSetChanged();
        }
    }
}
