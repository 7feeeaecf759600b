/*
 * Map view that, while interceptParent is set, asks that parent on every touch event not to
 * intercept, so a drag on the map moves the map rather than the page. The request is renewed on
 * each event and turned off on ACTION_UP or ACTION_CANCEL, and the event then goes on to the map
 * unchanged.
 */
package in.aldabex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;

/**
 * A map placed inside a scroll view. While interceptParent is set, a gesture that starts on the
 * map stays with the map instead of scrolling the page.
 */
public class CustomScroolInsideMapView extends MapView {

    /** The scrolling parent to hold off; null lets the page scroll as usual. */
    public ViewGroup interceptParent;

    public CustomScroolInsideMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (interceptParent != null) {
            int action = event.getActionMasked();
            // Held for the whole gesture; released when the finger lifts.
            interceptParent.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }
}
