package in.aldabex;

/**
 * Attribute sets read by the app's custom views.
 */
public final class Styles {

    public static final class Styleable {

        /**
         * customWidget/CustomProgressView, read by index: 0 animation duration, 1 accent colour,
         * 2 inner padding, 3 primary colour, 4 thickness. A styled lookup needs the ids in
         * ascending order, which values/attrs.xml gives them by declaring them in this order.
         */
        public static final int[] CustomProgressView = {
                R.attr.progressAnimDuration,
                R.attr.progressAccentColor,
                R.attr.progressInnerPadding,
                R.attr.progressPrimaryColor,
                R.attr.progressThickness,
        };
    }
}
