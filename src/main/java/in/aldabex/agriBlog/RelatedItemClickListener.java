/*
 * Opens a tapped related post by adding a new BlogDetailFragment, built from that item's post id
 * and title, to the container. The transaction goes on the back stack, so back returns to the
 * current post. Items of the raw list passed in at load time are cast to BlogModel by tap
 * position.
 */
package in.aldabex.agriBlog;

import in.aldabex.R;
import in.aldabex.common.helpers.RecyclerItemClickListener;

import java.util.ArrayList;

final class RelatedItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

    final BlogDetailFragment fragment;
    final ArrayList relatedBlogs;

    RelatedItemClickListener(BlogDetailFragment fragment, ArrayList relatedBlogs) {
        this.fragment = fragment;
        this.relatedBlogs = relatedBlogs;
    }

    @Override
    public final void onItemClick(int position) {
        // add, not replace, places the new detail fragment on top while the current one stays in
        // the container.
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.container, BlogDetailFragment.newInstance(
                        ((BlogModel) relatedBlogs.get(position)).getPost_id(),
                        ((BlogModel) relatedBlogs.get(position)).getTitle()
                ))
                .addToBackStack(BlogDetailFragment.class.getName())
                .commit();
    }
}
