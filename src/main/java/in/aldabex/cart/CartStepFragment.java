/*
 * Holds the views and helpers the checkout steps share, wired in a fixed order. The subclass
 * passes its ids to the constructor, and onAttach keeps the context. onCreateView inflates the
 * layout and sets the heading. The subclass calls findViews from onViewCreated before
 * enableProceed or showTotals touch the views. The fields are package-visible so subclasses and
 * their tasks use them directly, and the subclass's onClick is what enableProceed installs on
 * proceed.
 */
package in.aldabex.cart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.TotalSegmentModel;
import in.aldabex.customWidget.LoadingDialog;

import java.util.ArrayList;

/**
 * What the cart and the payment step share: a heading, a list (the cart's items or the payment
 * methods) over the totals list, the grand total, and proceed, which only listens once enabled.
 */
abstract class CartStepFragment extends Fragment implements View.OnClickListener {
    DrawerLayout drawerLayout;
    LoadingDialog progressDialog;
    /**
     * Set in onAttach, which runs before onCreateView and onViewCreated, so findViews can use it.
     */
    Context context;
    TextView toolbarHeading, noItemsText, totalAmountButton, proceedButton;
    RecyclerView cartSummaryList;
    /**
     * The subclass's layout, heading string and own list, all as resource ids.
     */
    private final int layout, heading, list;

    CartStepFragment(int layout, int heading, int list) {
        this.layout = layout;
        this.heading = heading;
        this.list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false, so the fragment manager adds the returned view to the container
        // itself.
        View contentsView = inflater.inflate(layout, container, false);
        toolbarHeading = contentsView.findViewById(R.id.toolbarHeading);
        toolbarHeading.setText(getString(heading));
        return contentsView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** Finds the screen's views; returns the step's own list, laid out like the totals. */
    RecyclerView findViews(View view) {
        // The drawer belongs to the host activity, so it is looked up there; the steps use it as
        // the parent for their snackbars.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        progressDialog = new LoadingDialog(context);
        noItemsText = view.findViewById(R.id.noItemTextView);
        totalAmountButton = view.findViewById(R.id.totalAmountButton);
        proceedButton = view.findViewById(R.id.proceedButton);
        // The id given by the subclass, such as the payment method list.
        RecyclerView stepList = view.findViewById(list);
        stepList.setLayoutManager(new LinearLayoutManager(context));
        cartSummaryList = view.findViewById(R.id.cartSummartList);
        cartSummaryList.setLayoutManager(new LinearLayoutManager(context));
        return stepList;
    }

    /** Proceed grey and deaf, or in the accent colour and listening. */
    void enableProceed(boolean enabled) {
        proceedButton.setBackgroundColor(getResources().getColor(enabled ? R.color.colorAccent : R.color.gray));
        // A null listener means taps have no effect while proceed is disabled.
        proceedButton.setOnClickListener(enabled ? this : null);
    }

    /** The grand total on the button and every segment in the totals list. */
    void showTotals(ArrayList<TotalSegmentModel> totalSegments) {
        for (TotalSegmentModel segment : totalSegments) {
            // With several grand_total segments the last one wins; with none the button keeps its
            // text. A value of 123456.5 shows as 1,23,456.50 with the rupee sign.
            if ("grand_total".equals(segment.getCode())) {
                totalAmountButton.setText(AppUtils.formatRupeesWithPaise(segment.getValue() + "", context));
            }
        }
        cartSummaryList.setAdapter(new CartSummaryAdapter(context, totalSegments));
    }
}
