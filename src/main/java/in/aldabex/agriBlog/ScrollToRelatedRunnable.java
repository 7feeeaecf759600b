/*
 * Scrolls the fragment's scroll view vertically to the top edge of the related list. That position
 * is read only when the posted runnable runs.
 */
package in.aldabex.agriBlog;

final class ScrollToRelatedRunnable implements Runnable {

    final RelatedToggleListener listener;

    ScrollToRelatedRunnable(RelatedToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.scrollView.scrollTo(0, listener.fragment.relatedRecycler.getTop());
    }
}
