/*
 * Lets a text label shift horizontally so that it sits over a seek bar's thumb. It does this by
 * setting a left margin on WRAP_CONTENT LinearLayout params, so it expects a LinearLayout parent.
 * The available width is captured once, at the first measure. The seek bar passed to
 * updateThumbPosition is stored so that the position can be recomputed at that point.
 */
package in.aldabex.customWidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import in.aldabex.R;

public class ThumbTextView extends AppCompatTextView {

    private SeekBar seekBar;

    private LinearLayout.LayoutParams marginParams;

    /**
     * Zero until the first measure; after that it is never updated.
     */
    private int viewWidth = 0;

    public ThumbTextView(Context context) {
        super(context);
        marginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public ThumbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    public final void updateThumbPosition(SeekBar seekBar) {

        final String mText = getText().toString();
        // Does nothing when the text is empty or no seek bar is given, so the seek bar is not
        // stored in that case.
        if (!TextUtils.isEmpty(mText) && seekBar != null) {
            this.seekBar = seekBar;

            final float textWidth = getPaint().measureText(mText);

            final int seekAreaWidth = viewWidth - seekBar.getPaddingLeft() - seekBar.getPaddingRight();

            final int maxLeftMargin = (int) (viewWidth - textWidth - seekBar.getPaddingRight());

            // The lowest margin is the seek bar's left padding minus the dimension_5 resource,
            // called m here; every computed margin is offset by m.
            final int minLeftMargin = (int) (seekBar.getPaddingLeft() - getResources().getDimension(R.dimen.dimension_5));

            // Center the text over the thumb's position along the track
            int leftMargin = (int) ((float) seekAreaWidth * (float) (seekBar.getProgress() * 1.0 / seekBar.getMax()) - textWidth / 2.0) + minLeftMargin;

            if (leftMargin <= minLeftMargin) {
                leftMargin = minLeftMargin;
            } else if (leftMargin >= maxLeftMargin) {
                leftMargin = maxLeftMargin;
            }

            marginParams.setMargins(leftMargin, 0, 0, 0);
            setLayoutParams(marginParams);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewWidth == 0) {
            // The width is taken from the spec the parent offers, not from the text's measured
            // width.
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Repositions using the seek bar stored by an earlier call; if there was none, this
            // does nothing.
            updateThumbPosition(seekBar);
        }
    }

}
