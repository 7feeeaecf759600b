/*
 * Two text helpers add a " *" marker to labels and hints, and toggleExpand animates a
 * ConstraintLayout between a collapsed and an expanded height. toggleExpand decides the direction
 * from the container's current height, so the container must already be laid out and the label's
 * bottom measured.
 */
package in.aldabex.util;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Small view helpers used by the forms (labels of required fields) and the collapsible sections
 * of the tractor details.
 */
public class ViewUtils {

    /** The label of a required field: its text with a red asterisk. */
    public static CharSequence formatLabel(String label) {
        SpannableString text = new SpannableString(label + " *");
        // The span starts after the space: "Name" becomes "Name *", length 6, and the span covers
        // index 5 to 6, which is only the asterisk.
        text.setSpan(new ForegroundColorSpan(Color.RED), label.length() + 1, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The hint of a required input: hints are drawn in one colour, so the asterisk is plain. */
    public static String withRequiredMarker(String hint) {
        return hint + " *";
    }

    /**
     * Opens a collapsed section to expandedHeight or closes an open one down to its label, turning
     * the arrow button over each time.
     */
    public static void toggleExpand(final ConstraintLayout container, ImageView expandButton, int expandedHeight, TextView label) {
        // Collapsed means just tall enough to show the label: with the label's bottom at 48 and a
        // bottom padding of 16, the collapsed height is 64.
        int collapsedHeight = label.getBottom() + container.getPaddingBottom();
        boolean expanded = container.getHeight() > collapsedHeight;
        ValueAnimator animator = expanded ? ValueAnimator.ofInt(container.getHeight(), collapsedHeight)
                : ValueAnimator.ofInt(container.getHeight(), expandedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                container.setLayoutParams(params);
            }
        });
        animator.setDuration(300);
        animator.start();
        // 0 degrees is the closed arrow and 180 the open one; both animations last 300 ms, so the
        // arrow finishes turning as the height settles.
        expandButton.animate().rotation(expanded ? 0 : 180).setDuration(300).start();
    }
}
