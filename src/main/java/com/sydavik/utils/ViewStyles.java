// Stand-in for the sydavik payment SDK's view style helper (the SDK is not served here): the text
// styles, font sizes and colours its card list uses, by name.
package com.sydavik.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Static only; no state is kept, so results depend on the arguments alone.
 */
public final class ViewStyles {

    private ViewStyles() {
    }

    /** The SDK's plain label style. */
    public static void styleText(TextView view, Activity activity) {
        // Delegates with bold false, so both overloads apply one colour and typeface rule.
        styleText(view, false, activity);
    }

    /** The label style, in bold for headings such as the card issuer. */
    public static void styleText(TextView view, boolean bold, Activity activity) {
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        // The activity argument is never read; the typeface is always the default family,
        // replacing any set earlier, and only the weight varies.
        view.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** Font size in sp for a named text role; 14 for roles without their own size. */
    public static float getFontSize(String name, Context context) {
        // equals is called on the literal, so a null name gives 14 without throwing.
        return "quick_pay_bank_size".equals(name) ? 13f : 14f;
    }

    /** Colour for a named role; the highlight behind a selected card, else transparent. */
    public static int getColor(String name, Activity activity) {
        // Any other name, null included, gives transparent.
        return "bd_label_bg_clicked".equals(name) ? Color.rgb(0xDD, 0xEE, 0xFF) : Color.TRANSPARENT;
    }
}
