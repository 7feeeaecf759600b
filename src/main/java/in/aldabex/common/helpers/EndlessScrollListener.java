/*
 * Checks each scroll of a linear list and, when the last visible row comes within the threshold of
 * the end, raises the page counter and calls onLoadMore once. The loading flag stays set until the
 * item count grows, so scroll events that come before the page arrives ask for nothing more. A
 * drop in the count, or a call to resetState, starts again from page 1.
 */
package in.aldabex.common.helpers;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging for the lists: when the user scrolls near the end, asks the screen for the next page.
 * Page 1 is the one each screen loads itself, so the first request here is for page 2.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /** How many items may remain below the last visible one before the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 5;
    private static final int FIRST_PAGE = 1;

    private final LinearLayoutManager layoutManager;
    private int currentPage = FIRST_PAGE;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The list shrank: it was refilled from the start.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = FIRST_PAGE;
            previousTotalItemCount = totalItemCount;
            // An empty list keeps waiting for its first page; a shorter list that is not empty
            // counts as loaded, so scrolling can ask for page 2 at once.
            loading = totalItemCount == 0;
        }
        // The list grew: the page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: with 20 items and row 15 last visible, 15 + 5 > 20 holds, so page 2 is asked
        // for with totalItemsCount 20; with row 14 last visible, 19 > 20 fails and nothing
        // happens.
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    /** Called when the list is refilled from its first page (a new filter or category). */
    public void resetState() {
        currentPage = FIRST_PAGE;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
