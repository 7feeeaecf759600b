/*
 * Handles a tap on a top strip item built by ProductDetailsTask, where each item's tag holds its
 * strip id. A tag of 0 marks a group strip. Its children are inflated as equal-weight cards into
 * the fragment's childLayout inside the bottom sheet, and the card for the current product is
 * highlighted. Each card is wired to ChildStripClickListener, then the sheet is toggled. Any other
 * tag is a product id: the sheet collapses and the fragment reloads details for that product, with
 * the same guard as ChildStripClickListener.
 */
package in.aldabex.tractor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import in.aldabex.R;

import java.util.ArrayList;

final class StripClickListener implements View.OnClickListener {
    final StripsModel model;
    final TractorDetailFragment fragment;

    StripClickListener(TractorDetailFragment fragment, StripsModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        // ProductDetailsTask sets the tag to strip.getId(); a non-numeric tag throws
        // NumberFormatException.
        int productId = Integer.parseInt(view.getTag().toString());
        // An id of 0 means a group whose products are its children, not a product of its own.
        if (productId == 0) {
            //show bottom layout here for more

            ArrayList<ChildStripsModel> productList = (ArrayList<ChildStripsModel>) model.getChildrens();
            // Clears the cards of an earlier tap so that repeated taps do not pile up.
            fragment.childLayout.removeAllViews();
            // Each card gets weight 1, so with a weight sum equal to the child count they share
            // the space equally. For example, 4 children each take a quarter.
            fragment.childLayout.setWeightSum(productList.size());

            for (ChildStripsModel childModel : productList) {
                // Inflated with no parent; the layout params that matter are set on parent_layout
                // just below.
                View view2 = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.inflate_strip_child_layout, null);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                CardView parentLayout = view2.findViewById(R.id.parent_layout);
                parentLayout.setLayoutParams(lp);

                TextView title = view2.findViewById(R.id.titleTextView);
                ImageView brandImage = view2.findViewById(R.id.categoryImageView);

                title.setText(childModel.getName());
                // ChildStripClickListener reads this tag back through toString and parseInt.
                view2.setTag(childModel.getId());

                // fragment.productId must be numeric here, or parseInt throws. The matching child
                // gets the accent color and the others white.
                if (childModel.getId() == Integer.parseInt(fragment.productId)) {
                    parentLayout.setCardBackgroundColor(TractorDetailFragment.appContext.getResources().getColor(R.color.colorAccent));
                } else {
                    parentLayout.setCardBackgroundColor(TractorDetailFragment.appContext.getResources().getColor(R.color.white));
                }

                // The same placeholder drawable is shown while the image loads and if the load
                // fails.
                Picasso.get().load(childModel.getImage() + "").error(androidx.appcompat.content.res.AppCompatResources.getDrawable(TractorDetailFragment.appContext, R.drawable.placeholder))
                        .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(TractorDetailFragment.appContext, R.drawable.placeholder))
                        .into(brandImage, null);

                // Each card gets its own listener bound to the fragment; the product id travels in
                // the card's tag.
                view2.setOnClickListener(new ChildStripClickListener(fragment));

                fragment.childLayout.addView(view2);
            }

            // Toggles the sheet: collapsed opens to expanded, and any other state, including
            // dragging or settling, collapses it.
            if (fragment.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                fragment.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                fragment.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else {
            // Only asks the strip row to redraw; the selected state of the titles is not changed
            // here.
            fragment.stripLayout.invalidate();
            fragment.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // Checked before productId is overwritten, so the current id must be non-blank for a
            // switch to happen.
            if (fragment.hasProductId()) {
                fragment.productId = String.valueOf(productId);
                fragment.detailList.setAdapter(null);
                fragment.detailList.setVisibility(View.VISIBLE);

                fragment.new ProductDetailsTask().execute();
            } else {
                Snackbar.make(fragment.drawerLayout, fragment.getResources().getString(R.string.missing_parameters), Snackbar.LENGTH_SHORT).show();
                fragment.detailList.setVisibility(View.GONE);
            }
        }
    }
}
