/*
 * Reacts to bottom sheet state changes on the request history screen. It hides the fragment's app
 * bar while the sheet is expanded, shows it again when collapsed, and logs each slide offset and
 * each recognized state.
 */
package in.aldabex.requestHistory;

import android.util.Log;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

final class BottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {
  final RequestHistoryFragment fragment;

  BottomSheetListener(RequestHistoryFragment fragment) {
    this.fragment=fragment;

  }

  @Override
  public final void onSlide(View bottomSheet, float f) {
    Log.e("BottomSheetCallback", "slideOffset: ".concat(String.valueOf(f)));
  }

  @Override
  public final void onStateChanged(View bottomSheet, int i) {
    String str;
    // Values 1 to 5 are the BottomSheetBehavior state constants. Expanded and collapsed toggle the
    // app bar the same way the fragment's onClick does, and any other value returns without
    // logging.
    switch (i) {
      case 1:
        str = "BottomSheetBehavior.STATE_DRAGGING";
        break;
      case 2:
        str = "BottomSheetBehavior.STATE_SETTLING";
        break;
      case 3:
        fragment.appBarLayout.setVisibility(View.GONE);
        str = "BottomSheetBehavior.STATE_EXPANDED";
        break;
      case 4:
        fragment.appBarLayout.setVisibility(View.VISIBLE);
        str = "BottomSheetBehavior.STATE_COLLAPSED";
        break;
      case 5:
        str = "BottomSheetBehavior.STATE_HIDDEN";
        Log.e("BottomSheetCallback", str);
        return;
      default:
        return;
    }
    Log.e("BottomSheetCallback", str);
  }
}
