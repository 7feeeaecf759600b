// Stand-in for com.github.vipulasri:timelineview (not served here): one row of a vertical timeline,
// a marker with a line above it (from the previous step) and a line below it (to the next step).
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    /** Row types: which of the two lines a row may show. */
    public static class LineType {
        public static final int NORMAL = 0;
        public static final int BEGIN = 1;
        public static final int END = 2;
        public static final int ONLYONE = 3;
    }

    private final int markerSize;
    private final int lineWidth;
    private Drawable marker;
    /** Lines stay undrawn until a colour is set, so a row shows only the lines it was given. */
    private Drawable startLine;
    private Drawable endLine;
    private boolean showStartLine = true;
    private boolean showEndLine = true;

    public TimelineView(Context context, AttributeSet attrs) {
        // Only View sees attrs here; the library also reads the marker, sizes and lines from them,
        // so those XML attributes do nothing.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        markerSize = Math.round(20 * density);
        lineWidth = Math.round(2 * density);
    }

    /** The row type of position in a list of totalSize rows. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) {
            return LineType.ONLYONE;
        } else if (position == 0) {
            return LineType.BEGIN;
        } else if (position == totalSize - 1) {
            return LineType.END;
        }
        return LineType.NORMAL;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public Drawable getMarker() {
        return marker;
    }

    public void setStartLine(int color, int viewType) {
        startLine = new ColorDrawable(color);
        initLine(viewType);
    }

    public void setEndLine(int color, int viewType) {
        endLine = new ColorDrawable(color);
        initLine(viewType);
    }

    /** Hides the line before the first row's marker and after the last row's. */
    public void initLine(int viewType) {
        showStartLine = viewType != LineType.BEGIN && viewType != LineType.ONLYONE;
        showEndLine = viewType != LineType.END && viewType != LineType.ONLYONE;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = markerSize + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec),
                resolveSize(markerSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** The marker sits in the middle; the lines run from the top edge to it and from it to the bottom edge. */
    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getWidth() / 2;
        int markerTop = (getHeight() - markerSize) / 2;
        int markerBottom = markerTop + markerSize;
        if (showStartLine && startLine != null) {
            startLine.setBounds(centerX - lineWidth / 2, 0, centerX + lineWidth - lineWidth / 2, markerTop);
            startLine.draw(canvas);
        }
        if (marker != null) {
            marker.setBounds(centerX - markerSize / 2, markerTop, centerX - markerSize / 2 + markerSize, markerBottom);
            marker.draw(canvas);
        }
        if (showEndLine && endLine != null) {
            endLine.setBounds(centerX - lineWidth / 2, markerBottom, centerX + lineWidth - lineWidth / 2, getHeight());
            endLine.draw(canvas);
        }
    }
}
