/*
 * Both directions go through animateHeight, which builds a 300 ms Animation that sets the view's
 * layout height each frame and requests a layout. expand first measures the view to find its
 * target height; collapse starts from the last measured height. The optional callback runs from
 * the animation listener once the last frame is applied.
 */
package in.aldabex.common.helpers;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view open to its natural height or shut, and says when it is done (the category
 * panels of the blog and forum lists).
 */
public class AnimationUtils {

    public interface AnimationCallback {
        void onAnimationEnd();
    }

    public static void expand(final View view, AnimationCallback callback) {
        // Measured at the parent's exact width with unbounded height, so wrapped content reports
        // its full height. The parent must already be laid out, or its width is 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // Set before the view becomes visible, so it does not appear at full height for a frame.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 1, targetHeight, callback, false);
    }

    public static void collapse(final View view, AnimationCallback callback) {
        // Starts from the last measured height, so the view should have been laid out at least
        // once.
        animateHeight(view, view.getMeasuredHeight(), 0, callback, true);
    }

    private static void animateHeight(final View view, final int fromHeight, final int toHeight,
                                      final AnimationCallback callback, final boolean hideAtEnd) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame: collapsing from 240 px restores a height of 240 but hides the
                // view, so a later expand measures it again.
                if (interpolatedTime == 1) {
                    // Open ends at wrap content, so the panel can still grow with its content.
                    view.getLayoutParams().height = hideAtEnd ? fromHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (hideAtEnd) view.setVisibility(View.GONE);
                } else {
                    // Linear in interpolated time: going from 1 to 241, a time of 0.5 gives 121.
                    view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework the view's bounds change on every frame.
                return true;
            }
        };
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) callback.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
