/*
 * Stand-in for com.xw.repo.BubbleSeekBar (an outside seek bar that no package registry serves).
 * Written from the app's own calls: a SeekBar between the layout attributes app:bsb_min and
 * app:bsb_max (default 0..100) that reports its value to OnProgressChangedListener's 3-argument
 * callbacks: onProgressChanged on every change, getProgressOnActionUp and getProgressOnFinally when
 * the finger is lifted, getProgressOnFinally also after setProgress from code.
 */
package com.xw.repo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.Arrays;

/**
 * Draws no value bubble and reads only bsb_min and bsb_max, while the library's own view also
 * reads attributes such as bsb_progress and bsb_section_count and draws a bubble over the thumb.
 */
public class BubbleSeekBar extends SeekBar {
    private float min;
    private float max;
    private OnProgressChangedListener listener;
    /** False while SeekBar's own constructor runs. */
    private boolean ready;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        min = 0;
        max = 100;
        readRange(context, attrs);
        super.setMax(Math.max(1, Math.round(max - min)));
        super.setProgress(0);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, getValue(), getValueFloat());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.getProgressOnActionUp(BubbleSeekBar.this, getValue(), getValueFloat());
                    listener.getProgressOnFinally(BubbleSeekBar.this, getValue(), getValueFloat());
                }
            }
        });
        ready = true;
    }

    /** Reads app:bsb_min / app:bsb_max where the app declares them. */
    private void readRange(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        int minAttr = context.getResources().getIdentifier("bsb_min", "attr", context.getPackageName());
        int maxAttr = context.getResources().getIdentifier("bsb_max", "attr", context.getPackageName());
        if (minAttr == 0 || maxAttr == 0) {
            return;
        }
        int[] ids = {minAttr, maxAttr};
        Arrays.sort(ids);
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        min = a.getFloat(Arrays.binarySearch(ids, minAttr), min);
        max = a.getFloat(Arrays.binarySearch(ids, maxAttr), max);
        a.recycle();
    }

    private int getValue() {
        return Math.round(min + getProgress());
    }

    private float getValueFloat() {
        return min + getProgress();
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (!ready) {
            super.setProgress(progress);
            return;
        }
        setProgress((float) progress);
    }

    /** Moves to the given value (between min and max). */
    public void setProgress(float progress) {
        float value = Math.max(min, Math.min(max, progress));
        // Values are rounded to whole steps from min. For example, with min 0 a value of 2.6 lands
        // on 3, whereas the library keeps fractional values when bsb_is_float_type is set.
        super.setProgress(Math.round(value - min));
        if (listener != null) {
            listener.getProgressOnFinally(this, getValue(), getValueFloat());
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }
}
