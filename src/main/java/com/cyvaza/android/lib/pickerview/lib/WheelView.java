/*
 * Draws a vertical number wheel from a WheelAdapter and turns touch into pixel scrolling. Drags
 * change totalScrollY directly; flings and releases hand off to timed tasks on one scheduler
 * thread shared by all wheels, and taps scroll the tapped row to the centre. setCurrentItem and
 * setAdapter reset totalScrollY to zero, so the offset is counted from initPosition. Rows are
 * twice the text height and seven are shown; with isLoop indexes wrap modulo the item count,
 * otherwise drags are clamped to the first and last item.
 */
package com.cyvaza.android.lib.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cyvaza.android.lib.pickerview.adapter.WheelAdapter;
import com.cyvaza.android.lib.pickerview.listener.OnItemSelectedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.FlingGestureListener;
import unnamed.FlingTask;
import unnamed.ScrollTask;
import unnamed.SelectedItemNotifier;
import unnamed.WheelHandler;

/**
 * 滚轮选择控件。The item at the centre line is selected: it is initPosition moved by totalScrollY
 * pixels, one item per itemHeight. FlingTask and ScrollTask move totalScrollY on a timer and post
 * to handler, which redraws, snaps or reports the selection.
 */
public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /**
     * onDraw paints one more row above and below these seven, so rows sliding in at the edges
     * appear at once.
     */
    private static final int VISIBLE_ITEMS = 7;

    public Handler handler;
    public OnItemSelectedListener onItemSelectedListener;
    public boolean isLoop = true;
    public float itemHeight;
    /**
     * Pixels scrolled from initPosition; positive values bring higher indexes to the centre. It is
     * written by touch handling here and by the timed tasks.
     */
    public int totalScrollY;
    public int initPosition;

    private WheelAdapter adapter;
    private GestureDetector gestureDetector;
    /**
     * One thread for every WheelView; each view keeps only its latest task in future and cancels
     * it before scheduling another.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float lastY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        // 18dp text gives 36dp rows; at density 2 that is 72 px per row and 504 px for seven rows.
        itemHeight = textPaint.getTextSize() * 2;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // initPosition is kept, and getCurrentItem clamps or wraps it against the new count.
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentItem(int item) {
        cancelFuture();
        totalScrollY = 0;
        initPosition = item;
        // Normalises the request with the offset already zero: with 12 items, 13 becomes 1 when
        // looping and 11 when not; an empty adapter gives 0.
        initPosition = getCurrentItem();
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Without looping the index stays within the items; with looping it wraps around.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row: with rows of 72 px, totalScrollY 100 adds 1, since 1.39
        // rounds to 1.
        int position = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            // The double modulo keeps negative positions in range: -1 with 12 items gives 11.
            return ((position % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, position));
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Snaps to the nearest item.
     */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        // Signed distance to the nearest row boundary: rows of 100 and totalScrollY 230 give 30,
        // under half a row, so -30 back to 200; -230 gives 70, so +30 to -200.
        int offset = (int) (((totalScrollY % itemHeight) + itemHeight) % itemHeight);
        offset = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        // Snapping steps every 10 ms; the fling below steps every 5 ms.
        future = executor.scheduleWithFixedDelay(new ScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    public void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            // Reported 200 ms later through the view's message queue, and only when a listener is
            // set.
            postDelayed(new SelectedItemNotifier(this), 200L);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        // resolveSize keeps the seven-row height within whatever limit the parent gives.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // shift counts whole rows scrolled and rest the pixels into the next, kept in 0 up to a
        // row by floor: totalScrollY -30 with rows of 100 gives shift -1 and rest 70.
        int shift = (int) Math.floor(totalScrollY / itemHeight);
        float rest = totalScrollY - shift * itemHeight;
        // Half of ascent plus descent; subtracting it puts the text's vertical middle on y.
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = initPosition + shift + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - rest;
            // Only a row less than half a row from the centre line is drawn black.
            boolean centered = Math.abs(y - centerY) < itemHeight / 2;
            textPaint.setColor(centered ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - baseline, textPaint);
        }
        // The two lines bound the selected band around the centre.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector's listener consumes the event, the manual handling below is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes totalScrollY grow, bringing higher indexes to the
                // centre.
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                if (!isLoop) {
                    // Without looping, row 0 and the last row are the farthest that reach the
                    // centre: initPosition 3, 10 items and rows of 100 allow -300 to 600.
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // default covers UP, CANCEL and every other action; total movement under a quarter
                // row counts as a tap.
                if (Math.abs(event.getRawY() - downY) < itemHeight / 4) {
                    // A tap moves the tapped item to the centre.
                    int items = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // The tap's distance from the centre is rounded to rows: 1.3 rows below gives
                    // 1, so the task gets one row height.
                    cancelFuture();
                    future = executor.scheduleWithFixedDelay(new ScrollTask(this, (int) (items * itemHeight)),
                            0, 10, TimeUnit.MILLISECONDS);
                } else {
                    // A longer drag just snaps to the nearest row.
                    smoothScroll(ACTION.DAGGLE);
                }
                break;
        }
        return true;
    }
}
