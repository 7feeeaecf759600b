/*
 * setViewPager clears the row, adds one fixed-size dot for each adapter page, paints them for the
 * current page, and then listens for page selection to repaint. selectDot gives every dot a new
 * oval drawable on each call, white for the selected index and grey for the rest. The dot count is
 * read only once, so pages added later get no dots until setViewPager is called again.
 */
package in.aldabex.customWidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one for each page, with the current page's dot filled.
 */
public class CircleIndicator extends LinearLayout {

    private static final int DOT_SIZE_DP = 8;
    private static final int DOT_MARGIN_DP = 4;

    /**
     * Only the two-argument constructor that XML inflation uses is provided.
     */
    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Builds one dot for each page of the pager's adapter and follows its page changes. */
    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        // A pager with no adapter gets no dots, and selectDot then has nothing to paint.
        int pageCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 2.0 a dot is 16 px with 8 px side margins; the cast
        // drops fractions, so density 1.5 gives 12 px and 6 px.
        int size = (int) (DOT_SIZE_DP * density);
        int margin = (int) (DOT_MARGIN_DP * density);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        // Paints the starting page before any page change happens, otherwise every dot would stay
        // unpainted until the first swipe.
        selectDot(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    private void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // A position outside 0 to count-1 leaves every dot grey.
            circle.setColor(i == position ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(circle);
        }
    }
}
