/*
 * Extends ViewPager so it advances pages on a timer and handles swipes past the edges.
 * startAutoScroll sets scrolling and posts message 0 to SlideHandler, which moves one page in the
 * set direction, wraps at the ends when cycle is on, and reposts itself every interval.
 * onTouchEvent pauses the timer on touch-down, resumes it on release, applies the border mode at
 * the first and last page, and uses ScrollGestureListener to keep horizontal drags from the
 * parent. Reflection swaps the pager's private scroller for DurationScroller so
 * setScrollDurationFactor can scale page animations.
 */
package in.aldabex.customWidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 轮播viewPager(自动循环&无限滚动)
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Delay between automatic slides, in milliseconds.
     */
    private final int DEFAULT_INTERVAL = 1500;
    private final int BORDER_MODE_NONE = 0;
    /**
     * getDirection and SlideHandler treat only 0 as left; any other value moves right.
     */
    private final int DIRECTION_RIGHT = 1;
    private final int DIRECTION_LEFT = 0;
    private final int BORDER_MODE_SELF = 1;
    /**
     * Border modes: 0 ignores edge swipes, 1 wraps to the opposite end, and 2 lets the parent take
     * the gesture.
     */
    private final int BORDER_MODE_TO_PARENT = 2;
    private final int DEFAULT_OFFSET =0;

    private long interval = DEFAULT_INTERVAL;
    int direction = DIRECTION_RIGHT;
    boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode  = BORDER_MODE_NONE;
    boolean borderAnimation = true;
    private int imageHeight;
    private int imageWidth;
    /**
     * Message 0 is the only one used, so removing it cancels the pending slide.
     */
    private Handler handler;
    private boolean scrolling = false;
    /**
     * Lets a release resume only a timer that a touch paused.
     */
    private boolean pausedByTouch = false;
    /**
     * Set once a horizontal scroll is detected and held until ACTION_UP, so the parent stays
     * locked out for the whole drag.
     */
    private boolean intercepting = false;
    private GestureDetector gestureDetector;
    /**
     * downX is recorded on ACTION_DOWN and compared with the current touchX to tell the drag
     * direction at the edges.
     */
    private float touchX = 0,downX = 0;
    /**
     * Stays null if the reflective swap fails.
     */
    private DurationScroller scroller = null;

    public AutoScrollViewPager(Context context)
    {
        super(context);
        this.gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        initHandler();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        initHandler();
    }

    private void scheduleSlide(long delayMillis) {
        // Removing first keeps at most one tick pending, so repeated calls restart the delay
        // instead of stacking.
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    private void initHandler() {
        this.handler = new SlideHandler();
        replaceScroller();
    }

    private void replaceScroller()
    {
        try
        {
            // 修改mScroller属性
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            // Both fields are private in ViewPager, so access must be forced before reading or
            // writing them.
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Reuses the pager's own static interpolator, so only the duration differs from the
            // default.
            this.scroller = new DurationScroller(getContext(), (Interpolator)interpolatorField.get(null));
            scrollerField.set(this, this.scroller);
        }
        catch (Exception e)
        {
            // On failure the default scroller stays in place.
            e.printStackTrace();
        }
    }

    private void getImageDimensiions()
    {
        try
        {
            // Expects the tag to be an Integer array of {width, height}. Any other tag, or a
            // shorter array, ends in the catch and leaves both fields unchanged.
            Integer[] tag = (Integer[])getTag();
            if ((tag != null) && (tag.length > 0))
            {
                this.imageWidth = tag[0].intValue();
                this.imageHeight = tag[1].intValue();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void startAutoScroll()
    {
        this.scrolling = true;
        // The first slide comes one full interval after starting.
        scheduleSlide(this.interval);
    }

    public int getDirection()
    {
        if (this.direction == 0) {
            return 0;
        }
        return 1;
    }

    public long getInterval()
    {
        return this.interval;
    }

    public int getSlideBorderMode()
    {
        return this.slideBorderMode;
    }


    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Detaching cancels the pending tick but keeps the flag, so reattaching picks the loop
        // back up.
        if (this.scrolling) {
            scheduleSlide(this.interval);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Stops the loop from moving a view that is no longer on screen.
        this.handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public boolean onTouchEvent(MotionEvent ev)
    {
        if (this.stopScrollWhenTouch)
        {
            // Action 0 is ACTION_DOWN and action 1 is ACTION_UP.
            if ((ev.getAction() == 0) && (this.scrolling))
            {
                this.pausedByTouch = true;
                this.scrolling = false;
                this.handler.removeMessages(0);
            }
            else if ((ev.getAction() == 1) && (this.pausedByTouch)) {
                startAutoScroll();
            }
        }
        //如果为边界滑动到父容器模式、自循环模式
        if ((this.slideBorderMode == BORDER_MODE_TO_PARENT) || (this.slideBorderMode == BORDER_MODE_SELF)) {
            //获取X轴坐标
            touchX = ev.getX();

            if (ev.getAction() == 0) {
                downX = touchX;
            }
            int count = 0;

            int currentItem = getCurrentItem();
            //取出适配器
            PagerAdapter adapter = getAdapter();

            if (adapter == null) {
                count = 0;
            } else {
                count = adapter.getCount();
            }

            // Dragging right on the first page or left on the last page is a swipe past the edge.
            if (((currentItem == 0) && (downX < touchX)) || ((currentItem == count - 1) && (downX > touchX)))
            {
                if (this.slideBorderMode == BORDER_MODE_TO_PARENT)
                {
                    // Lets the parent intercept, so the gesture can move an outer container.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                else
                {

                    if (count > 1) {
                        // Mirrors the index: with count 5, page 0 goes to 4 and page 4 goes to 0.
                        int targetIndex = count - currentItem - 1;
                        setCurrentItem(targetIndex, this.borderAnimation);

                    }
                    getParent().requestDisallowInterceptTouchEvent(true);

                }



                // Returns early, so edge swipes skip gesture detection.
                return super.onTouchEvent(ev);
            }


        }

        if (!this.intercepting) {
            // Latches true on the first scroll that is more horizontal than vertical.
            this.intercepting = this.gestureDetector.onTouchEvent(ev);
        }
        if (ev.getAction() == 1) {
            this.intercepting = false;
        }
        // While intercepting, the parent is asked not to steal the events.
        getParent().requestDisallowInterceptTouchEvent(this.intercepting);
        return super.onTouchEvent(ev);
    }

    public void setBorderAnimation(boolean borderAnimation)
    {
        this.borderAnimation = borderAnimation;
    }

    public void setCycle(boolean cycle)
    {
        this.cycle = cycle;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void setInterval(long interval)
    {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double factor)
    {
        // Scales every scroll duration; a factor of 2 turns 250 ms into 500 ms.
        this.scroller.scrollFactor = factor;
    }

    public void setSlideBorderMode(int slideBorderMode)
    {
        this.slideBorderMode = slideBorderMode;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch)
    {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    final class SlideHandler extends Handler
    {
        private SlideHandler() {}

        public final void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 0)
            {
                PagerAdapter adapter = AutoScrollViewPager.this.getAdapter();
                int currentItem = AutoScrollViewPager.this.getCurrentItem();
                if (adapter != null)
                {
                    int count = adapter.getCount();
                    // With fewer than two pages nothing moves, but the next tick is still
                    // scheduled.
                    if (count > 1)
                    {
                        if (AutoScrollViewPager.this.direction == DIRECTION_LEFT) {
                            currentItem--;
                        } else {
                            currentItem++;
                        }
                        // Past either end, the pager wraps only when cycle is set and otherwise
                        // stays put. Wraps use borderAnimation, while in-range moves always
                        // animate.
                        if (currentItem < 0)
                        {
                            if (AutoScrollViewPager.this.cycle)
                            {
                                int lastIndex = count - 1;
                                AutoScrollViewPager.this.setCurrentItem(lastIndex, AutoScrollViewPager.this.borderAnimation);
                            }
                        }
                        else if (currentItem == count)
                        {
                            if (AutoScrollViewPager.this.cycle)
                            {
                                int firstIndex = 0;
                                AutoScrollViewPager.this.setCurrentItem(firstIndex, AutoScrollViewPager.this.borderAnimation);
                            }
                        }
                        else {
                            AutoScrollViewPager.this.setCurrentItem(currentItem, true);
                        }
                    }
                }
                // The next tick is always rescheduled, even with no adapter. Only
                // removeMessages(0) on touch-down or detach stops the loop.
                AutoScrollViewPager.this.scheduleSlide(AutoScrollViewPager.this.interval);
            }
        }
    }

    final class ScrollGestureListener
            extends GestureDetector.SimpleOnGestureListener
    {
        private ScrollGestureListener() {}

        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // True when sideways movement dominates: distanceX 12 against distanceY 5 gives true.
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
    }

    public final class DurationScroller extends Scroller
    {
        double scrollFactor = 1.0D;

        public DurationScroller(Context context, Interpolator interpolator)
        {
            super(context,interpolator);
        }

        public final void startScroll(int startX, int startY, int dx, int dy, int duration)
        {
            // The scaled duration is truncated, so 333 ms with a factor of 1.5 becomes 499 ms.
            super.startScroll(startX, startY, dx, dy, (int)(duration * this.scrollFactor));
        }
    }
}
