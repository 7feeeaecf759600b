/*
 * Animation listener that acts only at the end of an animation: it stores a fixed tag on the
 * section view and re-enables the button. Its two subclasses only choose the tag, "0" or "1",
 * which other code can read from the section to tell its state.
 */
package in.aldabex.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * At the end of opening or closing a section, marks it with its new state's tag and gives its
 * button back, which was disabled for the animation.
 */
public class SectionAnimationListener implements Animation.AnimationListener {

    private final View section;
    private final View button;
    private final String tag;

    public SectionAnimationListener(View section, View button, String tag) {
        this.section = section;
        this.button = button;
        this.tag = tag;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        section.setTag(tag);
        button.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
