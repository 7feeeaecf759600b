/*
 * Turns single taps on RecyclerView rows into adapter-position callbacks without consuming touch
 * events. As an item touch listener, it sees each event in onInterceptTouchEvent, finds the child
 * under the touch point, and asks a GestureDetector whether the event completes a single tap.
 */
package in.aldabex.common.helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
        // Only onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true for the
        // ACTION_UP that ends a tap. Scrolls and long presses do not reach the callback.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onSingleTapUp(MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View childView = null;
        float x = event.getX();
        float y = event.getY();
        // Children are scanned from last to first because later children are drawn on top. The
        // bounds include translation, so an animated item is hit where it currently appears.
        int i = recyclerView.getChildCount() - 1;
        // find the topmost child under the touch point
        while (true) {
            if (i < 0) {
                childView = null;
                break;
            }
            childView = recyclerView.getChildAt(i);
            float translationX = childView.getTranslationX();
            float translationY = childView.getTranslationY();
            if (x < ((float) childView.getLeft()) + translationX || x > translationX + ((float) childView.getRight()) || y < translationY + ((float) childView.getTop()) || y > translationY + ((float) childView.getBottom())) {
                i--;
            } else {
                break;
            }
        }

        if (!(childView == null || listener == null || !gestureDetector.onTouchEvent(event))) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), for example for a
            // child being removed, and that value is passed to the listener as-is.
            listener.onItemClick(recyclerView.getChildAdapterPosition(childView));
        }
        // Returning false lets every event continue to the RecyclerView, so scrolling and child
        // click handlers keep working.
        return false;
    }


    public interface OnItemClickListener {
        void onItemClick(int i);
    }
}
