/*
 * Fixes the tag to "1" for SectionAnimationListener; it is paired with CollapseAnimationListener,
 * which uses "0".
 */
package in.aldabex.util;

import android.view.View;

/** At the end of opening, marks the section as open (tag "1") and gives its button back. */
public class ExpandAnimationListener extends SectionAnimationListener {

    public ExpandAnimationListener(View section, View button) {
        super(section, button, "1");
    }
}
