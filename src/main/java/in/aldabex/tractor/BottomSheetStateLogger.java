/*
 * Logs every bottom-sheet state change and slide offset at error level under the tag
 * "BottomSheetCallback". TractorDetailFragment.onCreateView registers one instance on its sheet,
 * passing itself in; the callbacks here only log and change no state.
 */
package in.aldabex.tractor;

import android.util.Log;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

final class BottomSheetStateLogger extends BottomSheetBehavior.BottomSheetCallback {
    final TractorDetailFragment fragment;

    BottomSheetStateLogger(TractorDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(android.view.View bottomSheet, int newState) {
        // Stays empty for any state not listed below, such as half-expanded, and in that case
        // nothing is logged.
        String state = "";
        switch (newState) {
            case BottomSheetBehavior.STATE_HIDDEN:
                state = "BottomSheetBehavior.STATE_HIDDEN";
                Log.e("BottomSheetCallback", state);
                break;

            case BottomSheetBehavior.STATE_EXPANDED:
                state = "BottomSheetBehavior.STATE_EXPANDED";
                Log.e("BottomSheetCallback", state);
                break;

            case BottomSheetBehavior.STATE_COLLAPSED:
                state = "BottomSheetBehavior.STATE_COLLAPSED";
                Log.e("BottomSheetCallback", state);
                break;

            case BottomSheetBehavior.STATE_DRAGGING:
                state = "BottomSheetBehavior.STATE_DRAGGING";
                Log.e("BottomSheetCallback", state);
                break;

            case BottomSheetBehavior.STATE_SETTLING:
                state = "BottomSheetBehavior.STATE_SETTLING";
                Log.e("BottomSheetCallback", state);
                break;
        }
    }

    @Override
    public final void onSlide(android.view.View bottomSheet, float slideOffset) {
        Log.e("BottomSheetCallback", "slideOffset: " + String.valueOf(slideOffset));
    }
}
