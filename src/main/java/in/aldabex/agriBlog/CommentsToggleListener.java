/*
 * Expands or collapses the comments list when its toggle is tapped, swapping the arrow icon to
 * match. Only GONE counts as collapsed, so a list left INVISIBLE because it had no comments goes
 * to GONE on the first tap.
 */
package in.aldabex.agriBlog;

import android.view.View;

import in.aldabex.R;

final class CommentsToggleListener implements View.OnClickListener {

    final BlogDetailFragment fragment;

    CommentsToggleListener(BlogDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.commentsRecycler.getVisibility() == View.GONE) {
            fragment.commentsRecycler.setVisibility(View.VISIBLE);
            fragment.commentsToggle.setImageResource(R.drawable.ic_expand_less);
        } else {
            fragment.commentsRecycler.setVisibility(View.GONE);
            fragment.commentsToggle.setImageResource(R.drawable.ic_expand_more);
        }
    }
}
