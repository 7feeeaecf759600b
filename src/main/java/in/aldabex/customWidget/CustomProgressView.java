/*
 * Draws a spinner made of two concentric arcs, an outer one in the primary colour and an inner one
 * in the accent colour drawn 180 degrees opposite it. startSpinning builds one AnimatorSet of
 * arcCount steps run back to back. In each step the sweep grows from 15 degrees and then shrinks
 * from its start, while rotation keeps advancing. The animator listeners write startAngle,
 * sweepAngle and rotation, and onDraw reads them. Spinning starts when the view is attached or
 * made visible, and stops when it is detached, hidden or gone.
 */
package in.aldabex.customWidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import in.aldabex.R;
import in.aldabex.Styles;

public class CustomProgressView extends View {

    private Paint arcPaint;
    private RectF outerRect;
    private Paint innerArcPaint;
    private RectF innerRect;

    private float strokeWidth;
    private float innerPadding;
    private int arcCount;

    private int animDuration;

    private int diameter;
    private int primaryColor;
    private int accentColor;

    /**
     * Animation state written by the update listeners in startSpinning and read by onDraw, all in
     * degrees; rotation is added on top of startAngle when drawing.
     */
    float startAngle;
    float sweepAngle;
    float rotation;

    /**
     * The cycle currently running; null before the first start and after stopSpinning.
     */
    private AnimatorSet animatorSet;

    public CustomProgressView(Context context) {
        super(context);
        initAttributes(null, 0);
    }


    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRect = new RectF();
        innerRect = new RectF();

        final Resources resources = getResources();

        // The numeric indices below are positions in the Styles.Styleable.CustomProgressView
        // array, and each one falls back to a resource default when the attribute is absent.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styles.Styleable.CustomProgressView, defStyle, 0);

        strokeWidth = typedArray.getDimensionPixelSize(4, resources.getDimensionPixelSize(R.dimen.default_thickness));
        innerPadding = typedArray.getDimensionPixelSize(2, resources.getDimensionPixelSize(R.dimen.default_inner_padding));
        primaryColor = typedArray.getColor(3, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        accentColor = typedArray.getColor(1, ContextCompat.getColor(getContext(), R.color.colorAccent));
        animDuration = typedArray.getInteger(0, resources.getInteger(R.integer.default_anim_duration));
        // The step count and the initial start angle come only from resources and cannot be set
        // from XML.
        arcCount = resources.getInteger(R.integer.default_anim_step);
        startAngle = resources.getInteger(R.integer.default_start_angle);
        // Recycling must come after every read from the array; setupPaints needs only the copied
        // fields.
        typedArray.recycle();

        setupPaints();
    }

    private void setupPaints() {
        arcPaint.setColor(primaryColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);

        innerArcPaint.setColor(accentColor);
        innerArcPaint.setStyle(Paint.Style.STROKE);
        innerArcPaint.setStrokeWidth(strokeWidth);
        innerArcPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    private void updateRects() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // Insets by padding plus stroke width so the whole stroke stays inside the view; the left
        // and top padding are used for both sides. For diameter 100, no padding and stroke 4, the
        // outer rect spans 4 to 96.
        outerRect.set(paddingLeft + strokeWidth, paddingTop + strokeWidth, diameter - paddingLeft - strokeWidth, diameter - paddingTop - strokeWidth);
        // The inner ring is pulled in by innerPadding as well: with innerPadding 6 in that example
        // it spans 10 to 90.
        innerRect.set(paddingLeft + strokeWidth + innerPadding, paddingTop + strokeWidth + innerPadding, diameter - paddingLeft - strokeWidth - innerPadding, diameter - paddingTop - strokeWidth - innerPadding);
    }

    /**
     * Cancelling fires onAnimationCancel on the set's listener, which stops the restart in
     * onAnimationEnd.
     */
    private void stopSpinning() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }


    public final void startSpinning() {
        // Cancelling first keeps the old set's listener from restarting it, so two cycles never
        // drive the shared angles at once.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        sweepAngle = 15;
        animatorSet = new AnimatorSet();

        AnimatorSet lastAnimatorSet = null;

        // Each step grows the arc, then shrinks it from its start, while rotating; steps run one after another
        for (int i = 0; i < arcCount; i++) {
            final float step = i;
            // If arcCount were 4, sweepEnd = 360*3/4 + 15 = 285 and each step's start moves by
            // 270: startBase is -90, 180, 450 and 720 for steps 0 to 3.
            final float sweepEnd = 360f * (arcCount - 1) / arcCount + 15;
            final float startBase = 90 * -1 + (sweepEnd - 15) * step;


            final ValueAnimator sweepAnimator = ValueAnimator.ofFloat(15, sweepEnd);
            // Each half-step lasts animDuration / arcCount / 2 in integer milliseconds; for
            // example 4000 / 4 / 2 = 500.
            sweepAnimator.setDuration(animDuration / arcCount / 2);
            sweepAnimator.setInterpolator(new DecelerateInterpolator(1f));
            sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    sweepAngle = (float) animator.getAnimatedValue();
                    // Only the sweep animators invalidate. The rotation animators run alongside
                    // them and rely on those redraws.
                    invalidate();
                }
            });


            // Rotation advances 720/arcCount degrees per step, split evenly between the grow half
            // and the shrink half: 0 to 90 then 90 to 180 for step 0 when arcCount is 4.
            final ValueAnimator skipAnimator = ValueAnimator.ofFloat(step * 720f / arcCount, (step + 0.5f) * 720f / arcCount);
            skipAnimator.setDuration(animDuration / arcCount / 2);
            skipAnimator.setInterpolator(new LinearInterpolator());
            skipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    rotation = (float) animator.getAnimatedValue();
                }
            });

            final ValueAnimator sweepAnimator2 = ValueAnimator.ofFloat(startBase, startBase + sweepEnd - 15);
            sweepAnimator2.setDuration(animDuration / arcCount / 2);
            sweepAnimator2.setInterpolator(new DecelerateInterpolator(1f));
            sweepAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    startAngle = (float) animator.getAnimatedValue();
                    // The start moves forward while the end stays fixed. Continuing the example,
                    // sweep falls from 285 when startAngle equals startBase to 15 when startAngle
                    // equals startBase + 270.
                    sweepAngle = sweepEnd - startAngle + startBase;
                    invalidate();
                }
            });

            final ValueAnimator skipAnimator2 = ValueAnimator.ofFloat((step + 0.5f) * 720f / arcCount, (step + 1f) * 720f / arcCount);
            skipAnimator2.setDuration(animDuration / arcCount / 2);
            skipAnimator2.setInterpolator(new LinearInterpolator());
            skipAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    rotation = (float) animator.getAnimatedValue();
                }
            });

            AnimatorSet individualAnimatorSet = new AnimatorSet();
            individualAnimatorSet.play((Animator) sweepAnimator).with(skipAnimator);
            // The shrink half and its rotation start when the first rotation animator ends, so the
            // two halves of a step run in sequence.
            individualAnimatorSet.play((Animator) sweepAnimator2).with(skipAnimator2).after(skipAnimator);

            // Chaining each step after the previous one makes the whole set play the steps in
            // order.
            AnimatorSet.Builder builder = animatorSet.play(individualAnimatorSet);
            if (lastAnimatorSet != null) {
                builder.after(lastAnimatorSet);
            }
            lastAnimatorSet = individualAnimatorSet;
        }

        // Restart the cycle when it finishes, unless it was cancelled
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Each cycle gets its own listener, so this flag covers only the set it is attached
            // to.
            boolean cancelled = false;

            @Override
            public final void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                if (!cancelled) {
                    // A new set is built for every cycle, which resets sweepAngle to 15 and picks
                    // up the current arcCount and animDuration.
                    startSpinning();
                }
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSpinning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpinning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(outerRect, startAngle + rotation, sweepAngle, false, arcPaint);
        // The extra 180 degrees keeps the inner arc on the opposite side of the outer one at every
        // frame.
        canvas.drawArc(innerRect, startAngle + rotation + 180f, sweepAngle, false, innerArcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int widthWithoutPadding = getMeasuredWidth() - horizontalPadding;
        int heightWithoutPadding = getMeasuredHeight() - verticalPadding;

        // The smaller padded-less side becomes the square content size. Width 200, height 120 and
        // 10 px padding on each side give 180 and 100, so the diameter is 100 and the view is
        // measured at 120 by 120.
        diameter = widthWithoutPadding >= heightWithoutPadding ? heightWithoutPadding : widthWithoutPadding;
        // Both measured sides are now diameter plus padding; in the example above, diameter
        // becomes 120 on the next line.
        setMeasuredDimension(diameter + horizontalPadding, diameter + verticalPadding);
        // updateRects expects the diameter with padding included, as in onSizeChanged.
        diameter = getMeasuredWidth() >= getMeasuredHeight() ? getMeasuredHeight() : getMeasuredWidth();
        updateRects();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Uses the full size including padding, the same as the value computed at the end of
        // onMeasure, so updateRects sees consistent input.
        diameter = width >= height ? height : width;
        updateRects();
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        // Only a real change starts or stops the animation, so repeated calls with the same value
        // do not restart a running cycle.
        if (visibility != oldVisibility) {
            if (visibility == VISIBLE) {
                startSpinning();
            } else if (visibility == GONE || visibility == INVISIBLE) {
                stopSpinning();
            }
        }
    }

}
