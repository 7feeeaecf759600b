/*
 * Shows saved addresses as a single-choice list, where each row's radio button carries the
 * customer name and a text view shows the address. The selection lives in the AddressModel checked
 * flags, not in the adapter. A tap clears every flag, checks the tapped model, reports it to the
 * optional OnAddressSelectedListener and redraws all rows. Binding then reads each flag back into
 * its radio button.
 */
package in.aldabex.serviceRequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.profile.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

public final class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    List<AddressModel> addresses;
    Context context;
    OnAddressSelectedListener listener;

    public AddressAdapter(Context context, ArrayList<AddressModel> addresses, OnAddressSelectedListener listener) {
        this.addresses = addresses;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return addresses.size();
    }

    @NonNull
    @Override
    public final AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflator_servicerequest_address, parent, false);

        final AddressViewHolder holder = new AddressViewHolder(view);

        // The listener is attached once per holder when it is created. It looks up its row through
        // getAdapterPosition at click time, so it stays correct after the holder is rebound to
        // another position.
        holder.nameRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Clearing every flag first leaves only the tapped address checked. For example,
                // if row 2 was checked and row 1 is tapped, only row 1 ends up checked.
                for (int i = 0; i < addresses.size(); i++) {
                    if (addresses.get(i).isChecked()) {
                        addresses.get(i).setChecked(false);
                    }
                }
                addresses.get(holder.getAdapterPosition()).setChecked(true);

                if (listener != null) {
                    listener.onAddressSelected(addresses.get(holder.getAdapterPosition()));
                }
                // A full refresh is needed because the previously checked row may be anywhere in
                // the list, and its radio button must be unset when it is rebound.
                notifyDataSetChanged(); // Notify dataset changed
            }
        });

        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull AddressViewHolder holder, final int position) {

        final String addressStringValue = addresses.get(position).getAddressString();

        holder.addressText.setText(addressStringValue);

        holder.nameRadio.setChecked(addresses.get(position).isChecked());

        String customerName;
        customerName = addresses.get(position).getCustomerName();

        // The empty test comes first because "".equalsIgnoreCase(null) is false, which lets a null
        // name reach the null test. Empty, null and the text "null" in any case all show the guest
        // display name.
        if ("".equalsIgnoreCase(customerName)
                || customerName == null
                || "null".equalsIgnoreCase(customerName)) {

            holder.nameRadio.setText(new StringBuilder().append(ProfileFragment.guestDisplayName).toString()); //Display guest name

        } else {

            // Names that start with ProfileFragment.firstNameKey are also replaced by the guest
            // display name, so such a stored name never reaches the row.
            if (customerName.startsWith(ProfileFragment.firstNameKey)) {
                customerName = new StringBuilder().append(ProfileFragment.guestDisplayName).toString();
                holder.nameRadio.setText(customerName); // Display guest name
            } else {
                holder.nameRadio.setText(String.valueOf(customerName));
            }
        }

    }


    public final class AddressViewHolder extends RecyclerView.ViewHolder {

        RadioButton nameRadio;
        TextView addressText;

        public AddressViewHolder(View itemView) {
            super(itemView);

            nameRadio = itemView.findViewById(R.id.nameRadioOption);
            addressText = itemView.findViewById(R.id.addressOne);
        }
    }

    /**
     * Receives the address a tap has just checked; it runs before the list is redrawn.
     */
    interface OnAddressSelectedListener {
        void onAddressSelected(AddressModel selectedAddress);
    }
}
