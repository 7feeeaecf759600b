/*
 * Starts a new LikeBlogTask on the fragment for each tap of the like icon. The task sends the
 * request and updates the count and icon.
 */
package in.aldabex.agriBlog;

import android.view.View;

final class LikeClickListener implements View.OnClickListener {

    final BlogDetailFragment fragment;

    LikeClickListener(BlogDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.new LikeBlogTask().execute();

    }
}
