/*
 * Scrolls the fragment's scroll view vertically to the bottom edge of the comments list. That
 * position is read only when the posted runnable runs.
 */
package in.aldabex.agriBlog;

final class ScrollToCommentsRunnable implements Runnable {

    final RelatedToggleListener listener;

    ScrollToCommentsRunnable(RelatedToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.scrollView.scrollTo(0, listener.fragment.commentsRecycler.getBottom());
    }
}
