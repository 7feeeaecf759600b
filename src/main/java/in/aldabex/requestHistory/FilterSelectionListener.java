/*
 * Applies a chosen status filter: it resets paging, stores the item's id as the fragment's status,
 * reloads from page one, and then closes the sheet through the cancel button's click handler.
 */
package in.aldabex.requestHistory;

final class FilterSelectionListener implements FilterListAdapter.OnFilterSelectedListener {
  final RequestHistoryFragment fragment;
  FilterSelectionListener(RequestHistoryFragment fragment) {
    this.fragment=fragment;
  }

  @Override
  public final void onFilterSelected(int position) {
    fragment.scrollListener.resetState();
    fragment.statusId =
        fragment.filterItems.get(position).getId();
    fragment.onRefresh();
    fragment.cancelFilterView.performClick();
  }
}
