/*
 * Handles a tap on one child card in the bottom-sheet panel. It collapses the sheet and, when the
 * fragment already has a product id, switches it to the tapped product and reloads the details;
 * otherwise it shows a missing-parameters snackbar and hides the list.
 */
package in.aldabex.tractor;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;

final class ChildStripClickListener implements View.OnClickListener {
    final TractorDetailFragment fragment;

    ChildStripClickListener(TractorDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // StripClickListener stores the child id in the card's tag; a tag that is not numeric
        // throws NumberFormatException here.
        int productId = Integer.parseInt(view.getTag().toString());

        fragment.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // This tests the old id, before the new one is written, so an empty starting id blocks the
        // switch.
        if (fragment.hasProductId()) {
            // Clearing the adapter removes the old product's rows until ProductDetailsTask sets a
            // new adapter.
            fragment.detailList.setAdapter(null);
            fragment.detailList.setVisibility(View.VISIBLE);

            fragment.productId = String.valueOf(productId);
            // ProductDetailsTask is an inner class, so it needs the fragment as its enclosing
            // instance.
            fragment.new ProductDetailsTask().execute();
        } else {
            Snackbar.make(fragment.drawerLayout, fragment.getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
            fragment.detailList.setVisibility(View.GONE);
        }
    }
}
