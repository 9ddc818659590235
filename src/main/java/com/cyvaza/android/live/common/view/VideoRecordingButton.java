/*
 * Draws a round record button with a white ring. Inside the ring it draws a red disc while idle,
 * and a smaller red square while recording. startRecording and stopRecording only flip the flag
 * and request a redraw; all geometry is computed in onDraw from the view's width.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtil;

public class VideoRecordingButton extends View {

    private Paint paint;
    /**
     * The 4 here is replaced in the constructor by 4dp converted to pixels.
     */
    private int strokeWidth = 4;
    private boolean recording;

    public VideoRecordingButton(Context context) {
        // Each constructor chains to the three-argument one, so the paint and stroke width are
        // always set up.
        this(context, null);
    }

    public VideoRecordingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        strokeWidth = DensityUtil.dp2px(context, 4);
    }

    public void startRecording() {
        recording = true;
        // invalidate schedules onDraw, which reads the new flag.
        invalidate();
    }

    public void stopRecording() {
        recording = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division truncates odd widths, so a width of 101 gives 50. Height is never read:
        // y also uses halfWidth, so the drawing assumes a square view.
        float halfWidth = getWidth() / 2;
        // For example, with width 200 and a stroke of 8px, r is 92, and the ring is centred on
        // that radius.
        float r = halfWidth - strokeWidth;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(halfWidth, halfWidth, r, paint);
        if (recording) {
            paint.setStyle(Paint.Style.FILL);
            // The square is inset 16dp inside r: at 2x density r=92 gives space 32, so the square
            // spans 40 to 160, which is 120px.
            int space = DensityUtil.dp2px(getContext(), 16);
            paint.setColor(Color.RED);
            canvas.drawRect(new RectF(halfWidth - r + space, halfWidth - r + space, halfWidth + r - space, halfWidth + r - space), paint);
        } else {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The idle disc is inset only 8dp, so it is larger than the recording square.
            int space = DensityUtil.dp2px(getContext(), 8);
            paint.setColor(Color.RED);
            canvas.drawOval(new RectF(halfWidth - r + space, halfWidth - r + space, halfWidth + r - space, halfWidth + r - space), paint);
        }

    }
}
