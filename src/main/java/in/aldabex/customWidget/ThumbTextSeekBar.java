/*
 * Stacks a ThumbTextView above a SeekBar in a vertical layout and keeps the text lined up with the
 * thumb. The seek bar's own listener forwards every event to an optional external listener and
 * then repositions the text after each progress change. Callers should register through
 * setOnSeekBarChangeListener on this class. Setting a listener directly on the public seek bar
 * replaces the internal one, and the text would then stop following the thumb.
 */
package in.aldabex.customWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import in.aldabex.R;

public class ThumbTextSeekBar extends LinearLayout {

    public ThumbTextView thumbText;
    public SeekBar seekBar;

    /**
     * External listener; it may be null, and each callback checks for that.
     */
    private SeekBar.OnSeekBarChangeListener progressListener;

    public ThumbTextSeekBar(Context context) {
        super(context);
        initView();
    }

    public ThumbTextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.thumb_text_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        thumbText = findViewById(R.id.thumbText);
        seekBar = findViewById(R.id.seekBar);

        // The thumb drawable is replaced in code, so any thumb set in the inflated layout is
        // overridden.
        seekBar.setThumb(ContextCompat.getDrawable(getContext(),R.drawable.seekbar_thumb));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressListener != null)
                    progressListener.onProgressChanged(seekBar, progress, fromUser);
                // Repositioning runs after the external listener, whether or not the change came
                // from the user.
                thumbText.updateThumbPosition(seekBar);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                if (progressListener != null)
                    progressListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                if (progressListener != null)
                    progressListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        progressListener = listener;
    }

    public void setProgress(int progress) {

        //Because when progress is set to zero, it wont update the thumbTextView's position
        if (progress == seekBar.getProgress() && progress == 0) {
            // Stepping through 1 produces two change callbacks, so the text is repositioned. The
            // external listener also receives both calls, with progress 1 and then 0 and fromUser
            // false.
            seekBar.setProgress(1);
            seekBar.setProgress(0);
        } else {
            // For any other value the seek bar notifies only if the value actually changes, so
            // setting an equal non-zero value does not reposition the text.
            seekBar.setProgress(progress);
        }

    }

    public void setThumbText(String text) {
        thumbText.setText(text);
    }
}
