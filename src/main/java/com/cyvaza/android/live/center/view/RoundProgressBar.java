/*
 * Draws a ring in two layers: a light grey full circle, then a blue arc for progress over max,
 * with the whole percent written in the middle. setMax and setProgress only store the value and
 * invalidate, so all the arithmetic happens in onDraw.
 */
package com.cyvaza.android.live.center.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：a ring that fills clockwise from the top, with the percentage in its middle.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private long max = 100;
    private long progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4dp stroke and 14sp text, turned into pixels with the display density and the font
        // scale.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the thick line inside the view's bounds
        // rather than clipped at its edges.
        float half = paint.getStrokeWidth() / 2;
        ring.set(half, half, getWidth() - half, getHeight() - half);
        // Progress is capped at max and the percent is truncated. For example, 37 of 80 gives
        // 37*100/80 = 46. A max of 0 or less gives 0 and avoids dividing by zero.
        int percent = max > 0 ? (int) (Math.min(progress, max) * 100 / max) : 0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        // A start of -90 degrees puts the arc's start at the top. At 46% the sweep is 360*46/100 =
        // 165.6 degrees.
        canvas.drawArc(ring, -90, 360f * percent / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        // drawText's y is the baseline. Moving it by half of ascent plus descent centres the
        // digits vertically.
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
