/*
 * Turns a list of address records into card rows of a RecyclerView and reports taps back to a
 * listener by row position. onCreateViewHolder inflates a row and builds an AddressViewHolder,
 * which looks up its views once and records the card's starting colour and label visibility.
 * onBindViewHolder then builds the name, phone and a multi-line address string from the record's
 * street lines, region, custom attributes, city and postcode. The list passed to the constructor
 * is kept by reference, so the owner can change it and call notifyDataSetChanged to refresh the
 * rows.
 */
package in.aldabex.address;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.models.AddressDataModel;
import in.aldabex.common.models.CustomAttributeModel;
import in.aldabex.profile.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

public final class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    OnAddressClickListener listener;
    /**
     * Shared with the owner rather than copied, and read by getItemCount, so it must be non-null
     * before the RecyclerView asks for rows.
     */
    private ArrayList<AddressDataModel> addresses;

    public AddressAdapter(Context context, ArrayList<AddressDataModel> addresses, OnAddressClickListener listener) {
        this.addresses = addresses;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return addresses.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item,
                parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
        String tehsil = "";
        String village = "";
        String landmark = "";
        String houseNum = "";
        String name = "";

        if (addresses.get(position).getStreet() != null) {
            // The cast needs the model to hand back an ArrayList. Each street line is followed by
            // ", ", so ["12 Main Rd", "Block B"] becomes "12 Main Rd, Block B, " before the
            // trailing separator is cut.
            ArrayList<String> streetDataList = (ArrayList<String>) addresses.get(position).getStreet();

            StringBuilder streetData = new StringBuilder();

            for (String line : streetDataList) {
                streetData.append(line);
                streetData.append(", ");
            }
            // The regex removes only the final ", ". An empty street list gives "", which later
            // drops the house line from the address.
            houseNum = streetData.toString().replaceAll(", $", "");
        }

        String country = "";

        if (addresses.get(position).getRegion() != null) {
            country = addresses.get(position).getRegion().getRegion();
        }

        // Only the codes landmark, tehsil and village are picked up and others are ignored. If a
        // code repeats, the last one wins, and missing codes stay "". A String switch needs every
        // attribute code to be non-null.
        if (addresses.get(position).getCustom_attributes() != null) {
            int attributeLength = addresses.get(position).getCustom_attributes().size();
            List<CustomAttributeModel> customAttributes = addresses.get(position).getCustom_attributes();

            for (int index = 0; index < attributeLength; index++) {
                switch (customAttributes.get(index).getAttribute_code()) {
                    case "landmark":
                        landmark = customAttributes.get(index).getValue();
                        break;
                    case "tehsil":
                        tehsil = customAttributes.get(index).getValue();
                        break;
                    case "village":
                        village = customAttributes.get(index).getValue();
                        break;
                }
            }
        }

        String city = addresses.get(position).getCity();
        String postCode = addresses.get(position).getPostcode();
        name = addresses.get(position).getFirstname() + " " + addresses.get(position).getLastname();

        // Example: house "12 Main Rd", village "Rampur", tehsil "Sadar", city "Agra", region
        // "Uttar Pradesh", postcode "282001" gives "12 Main Rd\nRampur Sadar \nAgra Uttar Pradesh
        // " then the india string then "282001 ". Empty house or postcode parts are left out
        // entirely.
        String address = (houseNum != null && !"".equalsIgnoreCase(houseNum) ? houseNum + "\n" : "") +
                village + " " +
                tehsil + " \n" +
                city + " " +
                country + " " +
                context.getResources().getString(R.string.india) +
                (postCode != null && !"".equalsIgnoreCase(postCode) ? postCode + " " : "");

        StringBuilder addressData = new StringBuilder();
        addressData.append(name).append("\n")
                .append(address);

        // The real name is shown only when neither the first nor the last name equals
        // ProfileFragment's placeholder key. If either one matches, the guest display name is
        // shown instead.
        if (!ProfileFragment.firstNameKey.equalsIgnoreCase(addresses.get(position).getFirstname()) &&
                !ProfileFragment.lastNameKey.equalsIgnoreCase(addresses.get(position).getLastname())) {
            addressViewHolder.nameText.setText(name);
        } else {
            addressViewHolder.nameText.setText(ProfileFragment.guestDisplayName);
        }

        addressViewHolder.mobileText.setText(addresses.get(position).getTelephone());
        addressViewHolder.addressText.setText(address);
        // Non-default rows get the card colour and label visibility the view had when inflated,
        // so recycled views do not keep the highlight from an earlier row.
        if (addresses.get(position).isDefault_shipping()) {
            // The default shipping address gets the accent colour and a visible default label.
            addressViewHolder.cardView.setCardBackgroundColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.color.colorAccent));
            addressViewHolder.defaultLabel.setVisibility(View.VISIBLE);
        } else {
            addressViewHolder.cardView.setCardBackgroundColor(addressViewHolder.initialCardColor);
            addressViewHolder.defaultLabel.setVisibility(addressViewHolder.initialLabelVisibility);
        }
    }

    /**
     * Receives the adapter position of the tapped row, which the owner uses to index its own copy
     * of the list.
     */
    public interface OnAddressClickListener {
        void onAddressSelected(int position);
    }

    public final class AddressViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView nameText;
        TextView mobileText;
        TextView addressText;
        TextView defaultLabel;
        ImageView editIcon;
        /**
         * Taken from the freshly inflated layout before any binding, so these are the baseline
         * values that non-default rows are reset to.
         */
        ColorStateList initialCardColor;
        int initialLabelVisibility;

        public AddressViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.addressCardView);
            nameText = view.findViewById(R.id.addressLabel);
            mobileText = view.findViewById(R.id.mobileText);
            addressText = view.findViewById(R.id.addressText);
            defaultLabel = view.findViewById(R.id.addressDefaultLabel);
            editIcon = view.findViewById(R.id.editIcon);
            // This must run in the constructor, before onBindViewHolder ever recolours the card.
            // Otherwise a recycled view would record a highlight as its baseline.
            initialCardColor = cardView.getCardBackgroundColor();
            initialLabelVisibility = defaultLabel.getVisibility();

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The position is read at click time, not when the row is bound, so it follows
                    // later moves in the list. While the adapter's data is changing it can be
                    // RecyclerView.NO_POSITION (-1), and it is passed on as is.
                    listener.onAddressSelected(getAdapterPosition());
                }
            });
        }
    }
}
