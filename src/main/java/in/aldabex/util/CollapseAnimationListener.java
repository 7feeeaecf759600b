package in.aldabex.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * At the end of closing, marks the section as closed (tag "0") and gives its button back, which
 * was disabled for the animation.
 */
public class CollapseAnimationListener implements Animation.AnimationListener {

    private final View section;
    private final View button;

    public CollapseAnimationListener(View section, View button) {
        this.section = section;
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        section.setTag("0");
        button.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
