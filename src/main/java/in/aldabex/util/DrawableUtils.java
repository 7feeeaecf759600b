/*
 * Tints a private copy of a drawable resource with a colour given as text.
 */
package in.aldabex.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Colours the order timeline's markers.
 */
public class DrawableUtils {

    /**
     * A copy of a drawable resource tinted with a colour given as text ("#76ff03", as the server
     * sends it), so the shared original keeps its colour.
     */
    public static Drawable tintDrawable(Context context, int drawableRes, String color) {
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, drawableRes)).mutate();
        // Color.parseColor throws IllegalArgumentException on text it cannot read, such as a
        // colour without the leading "#", so a bad server value fails here.
        DrawableCompat.setTint(drawable, Color.parseColor(color));
        return drawable;
    }
}
