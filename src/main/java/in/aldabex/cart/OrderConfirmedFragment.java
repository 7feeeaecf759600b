/*
 * Shows the outcome of placing an order, using four string arguments: order id, title, message and
 * status. onCreateView reads the arguments, onAttach keeps the context, and onViewCreated fills
 * the labels. Status "1" shows the order id, the given title and the success icon; any other
 * status shows the order_failed title and hides both the id and the icon. The single button pops
 * the top back-stack entry and adds a fresh HomeFragment to the container.
 */
package in.aldabex.cart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import in.aldabex.R;
import in.aldabex.home.HomeFragment;

/**
 * A simple {@link Fragment} subclass.
 */

public class OrderConfirmedFragment extends Fragment {

    private static String TAG = "o";

    private Context context;

    private String orderId = "";
    private String title = "";
    private String message = "";
    /**
     * Defaults to "0", so a fragment created without arguments takes the failure branch.
     */
    private String status = "0";
    TextView orderIdLabel, titleLabel, descriptionLabel;
    MaterialButton viewOrderButton;
    ImageView statusIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_confirmed, container, false);
        Bundle bundle1 = getArguments();

        // Without arguments only orderId is reset, and title, message and status keep their field
        // defaults. With arguments, a missing key gives null from getString. A null status fails
        // the "1" comparison and shows the failure screen.
        if (bundle1 != null) {
            orderId = bundle1.getString("order_id");
            title = bundle1.getString("title");
            message = bundle1.getString("message");
            status = bundle1.getString("status");
        } else {
            orderId = "";
        }

        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        orderIdLabel = view.findViewById(R.id.orderIdLabel);
        viewOrderButton = view.findViewById(R.id.viewOrderButton);

        titleLabel = view.findViewById(R.id.orderConfirmedLabel);
        descriptionLabel = view.findViewById(R.id.orderLabelDescription);
        statusIcon = view.findViewById(R.id.orderConfirmedIcon);

        // The status is compared with the literal "1", ignoring case; every other value, including
        // null, counts as a failure.
        if ("1".equalsIgnoreCase(status)) {
            orderIdLabel.setVisibility(View.VISIBLE);
            // For an order id of 1001, this label shows the order_id string followed by " #1001".
            orderIdLabel.setText(context.getString(R.string.order_id) + " #" + orderId);
            titleLabel.setText(title);
            statusIcon.setVisibility(View.VISIBLE);

            viewOrderButton.setText(getString(R.string.continue_shopping));
        } else {
            viewOrderButton.setText(getString(R.string.text_ok));
            statusIcon.setVisibility(View.GONE);
            titleLabel.setText(getString(R.string.order_failed));
            orderIdLabel.setVisibility(View.GONE);
        }
        // The message is shown in both branches, while the passed title is used only on success.
        descriptionLabel.setText(message);

        viewOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popBackStackImmediate runs synchronously, so the entry is gone before the
                // HomeFragment transaction begins. The new fragment is added, not replaced, and is
                // placed on the back stack under its class name.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment())
                        .addToBackStack(HomeFragment.class.getName()).commit();
            }
        });
    }
}
