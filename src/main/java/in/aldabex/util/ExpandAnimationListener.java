package in.aldabex.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * At the end of opening, marks the section as open (tag "1") and gives its button back, which
 * was disabled for the animation.
 */
public class ExpandAnimationListener implements Animation.AnimationListener {

    private final View section;
    private final View button;

    public ExpandAnimationListener(View section, View button) {
        this.section = section;
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        section.setTag("1");
        button.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
