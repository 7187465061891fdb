/*
 * Draws a trace that sweeps left to right and holds one sample per 2 pixels in a ring buffer sized
 * to the width. addAmp writes the next slot and blanks a slot GAP ahead, and onDraw links
 * neighbours that both hold samples. The blank run is the gap between new and old trace. addAmp,
 * reset, onSizeChanged and onDraw share one lock, so drawing never sees a half-written update.
 */
package com.garmera.monitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * A sweeping trace of samples 0-255 (255 at the top). addAmp may be called from any thread; each
 * sample moves the trace one step to the right, and the sweep starts again at the left edge.
 */
public class WaveformView extends View {
    private static final int STEP = 2;  // pixels between samples
    private static final int GAP = 10;  // samples cleared ahead of the sweep

    private int[] mAmps = new int[0];   // -1: no sample
    private int mIndex = 0;
    private Paint mPaint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GREEN);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // One slot per STEP pixels, plus one for the right edge: width 600 gives 301 slots, drawn
        // at x 0 to 600.
        mAmps = new int[w / STEP + 1];
        // Old samples are cleared, because their positions do not fit the new width.
        reset();
    }

    public synchronized void addAmp(int amp) {
        // Until the view is sized there is no buffer, and samples are dropped.
        if (mAmps.length == 0) {
            return;
        }
        mAmps[mIndex] = amp;
        mIndex = (mIndex + 1) % mAmps.length;
        // With 301 slots and mIndex 300: sample goes in 300, mIndex wraps to 0, and slot 10 is
        // blanked.
        mAmps[(mIndex + GAP) % mAmps.length] = -1;
        // postInvalidate is used because this may run off the UI thread.
        postInvalidate();
    }

    public synchronized void reset() {
        Arrays.fill(mAmps, -1);
        mIndex = 0;
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Amplitude 255 maps to y 0 and 0 maps to height - 1.
        float scale = (getHeight() - 1) / 255f;
        for (int i = 1; i < mAmps.length; i++) {
            // A segment is drawn only when both ends hold samples, which leaves the gap and
            // unfilled slots blank.
            if (mAmps[i - 1] >= 0 && mAmps[i] >= 0) {
                canvas.drawLine((i - 1) * STEP, getHeight() - 1 - mAmps[i - 1] * scale,
                        i * STEP, getHeight() - 1 - mAmps[i] * scale, mPaint);
            }
        }
    }
}
