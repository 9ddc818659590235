package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose header scrolls away before its scrollable container does. Dragging up
 * first scrolls the whole layout by up to getMaxY (the header offset); dragging down scrolls it
 * back once the container is at its top.
 */
public class MScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float lastY;

    public MScrollableLayout(Context context) {
        this(context, null);
    }

    public MScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * How far the layout scrolls before its container takes over.
     */
    public void setHeaderOffset(int headerOffset) {
        if (maxY != Math.max(0, headerOffset)) {
            maxY = Math.max(0, headerOffset);
            requestLayout();
            scrollTo(0, getScrollY());
        }
    }

    public int getMaxY() {
        return maxY;
    }

    /**
     * Taller than the screen by maxY, so the content fills it once the header is gone.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(maxY, y));
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    private boolean wantsDrag(float dy) {
        return (dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = lastY - ev.getY();
            if (Math.abs(dy) > touchSlop && wantsDrag(dy)) {
                lastY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (lastY - ev.getY()));
        }
        lastY = ev.getY();
        return true;
    }

    /**
     * Holds the view whose top decides when the layout may scroll back down.
     */
    public static class ScrollableHelper {
        private View container;

        public void setCurrentScrollableContainer(View container) {
            this.container = container;
        }

        public void setScrollableView(View container) {
            setCurrentScrollableContainer(container);
        }

        public void bindScrollView(View container) {
            setCurrentScrollableContainer(container);
        }

        boolean isTop() {
            return container == null || !container.canScrollVertically(-1);
        }
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
