/*
 * Exercises three of the app's widgets outside any screen, each set as the content of a bare
 * AppCompatActivity. The seek bar test samples the label's left margin at progress 0, 50 and 100,
 * and compares the ends with bounds worked from the bar's padding and the label's text width. The
 * pager test moves the clock one interval at a time and reads the current page. The dialog test
 * pauses the choreographer and steps frames by hand to watch the spinner's arc grow. The widgets'
 * fields thumbText, seekBar and sweepAngle are read directly.
 */
package in.aldabex.customWidget;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import in.aldabex.R;
import in.aldabex.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One example each of the app's own widgets, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomWidgetsTest {

    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** The label over the seek bar follows the thumb, kept inside the bar at both ends. */
    @Test
    public void thumbTextFollowsTheThumb() throws Exception {
        ThumbTextSeekBar bar = new ThumbTextSeekBar(activity);
        activity.setContentView(bar);
        bar.setThumbText("50 %");
        // Settling first lets the bar be laid out, since the upper bound below needs its width.
        Screens.settle();
        // One slot for each sampled progress: progress / 50 maps 0, 50 and 100 to 0, 1 and 2.
        int[] margins = new int[3];
        for (int progress = 0; progress <= 100; progress += 50) {
            bar.setProgress(progress);
            margins[progress / 50] = ((LinearLayout.LayoutParams) bar.thumbText.getLayoutParams()).leftMargin;
        }
        // Lower bound: the seek bar's left padding less dimension_5, so at progress 0 the label
        // starts that far left of the track's padding.
        int minMargin = bar.seekBar.getPaddingLeft() - activity.getResources().getDimensionPixelSize(R.dimen.dimension_5);
        // Upper bound: the label's right edge meets the bar's width less the seek bar's right
        // padding. The width is measured with the label's own paint on the same "50 %" text, and
        // the cast truncates.
        int maxMargin = (int) (bar.getWidth() - bar.thumbText.getPaint().measureText("50 %") - bar.seekBar.getPaddingRight());
        assertEquals(minMargin, margins[0]);
        // The middle sample must lie strictly between the ends, so the label moves with the thumb
        // and does not just jump between them.
        assertTrue(margins[0] < margins[1] && margins[1] < margins[2]);
        assertEquals(maxMargin, margins[2]);
    }

    /** The pager slides one page per interval and wraps from the last page to the first. */
    @Test
    public void autoScrollPagerSlidesAndWraps() throws Exception {
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("Page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The interval matches the 1000 ms that each loop step runs, so each step gives one slide.
        pager.setInterval(1000);
        pager.setScrollDurationFactor(2);
        pager.startAutoScroll();
        int[] pages = new int[3];
        for (int i = 0; i < 3; i++) {
            Screens.run(1000);
            pages[i] = pager.getCurrentItem();
        }
        // Starting on page 0, three intervals give pages 1 and 2, then wrap back to 0 because the
        // adapter has three pages.
        assertEquals("1 2 0", pages[0] + " " + pages[1] + " " + pages[2]);
    }

    /** The loading dialog shows the spinner, which animates its arc while shown. */
    @Test
    public void loadingDialogShowsTheSpinner() {
        // The spinner animates without end: frames run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        // A few frames let the dialog lay out the spinner before its size is compared.
        frames(3);
        CustomProgressView spinner = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(spinner.getWidth(), spinner.getHeight());
        // The arc after three frames is the baseline; fifteen more frames must widen it.
        float sweep = spinner.sweepAngle;
        frames(15);
        assertTrue(spinner.sweepAngle > sweep);
        loading.dismiss();
        // The loading dialog is still the latest one, so this checks that it is the dialog closed
        // by dismiss.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Moves the clock on one frame at a time. */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each call moves the paused main looper's clock on 20 ms, so the frame callbacks due
            // by then run.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Searches the view tree depth first and returns the first CustomProgressView found, or null
     * if there is none. The instanceof test in the loop condition ends the loop at once for a leaf
     * view.
     */
    private static CustomProgressView find(View view) {
        if (view instanceof CustomProgressView) {
            return (CustomProgressView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CustomProgressView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
