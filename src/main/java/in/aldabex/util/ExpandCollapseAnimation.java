/*
 * An Animation that, on every frame, sets the view's layout height to a point between startHeight
 * and targetHeight and asks for a new layout.
 */
package in.aldabex.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from startHeight to targetHeight; it opens or closes the order's
 * timeline.
 */
public class ExpandCollapseAnimation extends Animation {

    private final View view;
    private final int targetHeight;
    private final int startHeight;

    /**
     * The target height comes before the start height in this constructor, so swapping the
     * arguments runs the animation backwards.
     */
    public ExpandCollapseAnimation(View view, int targetHeight, int startHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
        setDuration(500);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The height moves linearly with interpolatedTime: going from 0 to 300, half time gives 0
        // + 300 × 0.5 = 150 pixels.
        view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
