/*
 * Auto-scroll is a Runnable that turns one page and then reposts itself on the view's handler
 * after each interval. startAutoScroll always removes a pending task before posting, so only one
 * loop runs at a time. dispatchTouchEvent stops the loop on a finger down and restarts it on
 * release, but only when the touch did the stopping. The slower auto turn depends on a scroller
 * installed by reflection; when that fails, pages still turn at the normal speed.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 广告轮播: a ViewPager that turns to the next page every interval while auto-scrolling, and
 * pauses while it is touched. The duration factor slows the automatic page turn only; at the last
 * page it goes back to the first, animated only with border animation.
 */
public class AdViewPager extends ViewPager {
    /**
     * Milliseconds between page turns, as passed to postDelayed.
     */
    private long interval = 1500;
    private boolean borderAnimation = true;
    /**
     * Multiplies the scroll duration of automatic turns; with 2.0 a scroll of d ms lasts 2d ms.
     */
    private double autoScrollDurationFactor = 1.0;
    private boolean autoScrolling;
    /**
     * True only while a touch is holding back an active auto-scroll, so releasing a touch never
     * starts scrolling that was off.
     */
    private boolean pausedByTouch;
    /**
     * Null when reflection failed; the factor is then ignored.
     */
    private DurationScroller scroller;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
            // Reposting after each turn keeps the loop going until removeCallbacks cancels it.
            postDelayed(this, interval);
        }
    };

    public AdViewPager(Context context) {
        this(context, null);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollDurationFactor = factor;
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // Dropping a pending task first keeps repeated calls from starting a second loop.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(scrollTask);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    private void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page there is nothing to turn, but the task still keeps
        // rescheduling itself.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // With 3 pages on page 2, next is 3 ≥ 3, so it goes back to page 0, without the factor.
        if (next >= count) {
            setCurrentItem(0, borderAnimation);
            return;
        }
        // The scroll starts inside setCurrentItem, so the factor applies to this turn only.
        if (scroller != null) {
            scroller.factor = autoScrollDurationFactor;
        }
        setCurrentItem(next, true);
        if (scroller != null) {
            // Reset so that user swipes and other setCurrentItem calls scroll at the normal speed.
            scroller.factor = 1.0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startAutoScroll();
        }
        // Events still reach ViewPager, so the user can swipe while auto-scroll is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending turn cannot run after detach; autoScrolling stays true, so isAutoScrolling
        // still reports true.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * ViewPager keeps its scroller private; it is replaced by one whose duration can be stretched.
     * Without it the factor has no effect.
     */
    private void installScroller() {
        try {
            // Both are private fields of the support ViewPager, found by name.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // ViewPager's own interpolator is reused, so the easing curve stays the same and only
            // the duration changes.
            DurationScroller durationScroller = new DurationScroller(getContext(), (Interpolator) interpolator.get(null));
            field.set(this, durationScroller);
            scroller = durationScroller;
        } catch (Exception e) {
            scroller = null;
        }
    }

    private static class DurationScroller extends Scroller {
        double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The cast truncates: a 250 ms scroll with factor 1.5 lasts 375 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
