/*
 * Fixes the tag to "0" for SectionAnimationListener; only the tag differs from
 * ExpandAnimationListener.
 */
package in.aldabex.util;

import android.view.View;

/** At the end of closing, marks the section as closed (tag "0") and gives its button back. */
public class CollapseAnimationListener extends SectionAnimationListener {

    public CollapseAnimationListener(View section, View button) {
        super(section, button, "0");
    }
}
