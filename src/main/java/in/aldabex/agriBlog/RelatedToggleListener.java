/*
 * Shows or hides the related-posts list when its toggle is tapped and swaps the arrow icon. It
 * then posts a scroll that runs after the visibility change: to the bottom of the comments list
 * when opening, and to the top of the related list when closing.
 */
package in.aldabex.agriBlog;

import android.view.View;

import in.aldabex.R;

final class RelatedToggleListener implements View.OnClickListener {

    final BlogDetailFragment fragment;

    RelatedToggleListener(BlogDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.relatedRecycler.getVisibility() == View.GONE) {
            fragment.relatedRecycler.setVisibility(View.VISIBLE);
            fragment.relatedToggle.setImageResource(R.drawable.ic_expand_less);

            fragment.scrollView.post(new ScrollToCommentsRunnable(this));

        } else {
            fragment.relatedRecycler.setVisibility(View.GONE);
            fragment.relatedToggle.setImageResource(R.drawable.ic_expand_more);

            fragment.relatedRecycler.post(new ScrollToRelatedRunnable(this));

        }
    }
}
