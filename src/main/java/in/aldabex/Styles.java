/*
 * Gives custom views the attribute array they pass when reading styled attributes; an entry's
 * position is the index the view reads it at, so inserting or reordering entries shifts every
 * later index.
 */
package in.aldabex;

/**
 * Attribute sets read by the app's custom views.
 */
public final class Styles {

    public static final class Styleable {

        /**
         * customWidget/CustomProgressView, read by index: 0 animation duration, 1 accent colour,
         * 2 inner padding, 3 primary colour, 4 thickness. Framework attributes of the same kinds
         * are used, so layouts set them as android:duration, android:colorAccent,
         * android:innerRadius, android:colorPrimary and android:thickness.
         */
        public static final int[] CustomProgressView = {
                android.R.attr.duration,
                android.R.attr.colorAccent,
                android.R.attr.innerRadius,
                android.R.attr.colorPrimary,
                android.R.attr.thickness,
        };
    }
}
