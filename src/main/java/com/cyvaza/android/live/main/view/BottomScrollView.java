/*
 * onScrollChanged compares the new top offset with the old one and fires both direction listeners,
 * which name the same motion in opposite terms, then tests for the bottom. The bottom callback
 * fires on every downward scroll step that ends at the end, unless a load is marked. Callers
 * therefore set the loading flag when a load starts and clear it when it ends, and set the no-more
 * flag once nothing is left.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports the scroll direction and reaching the bottom (to load more). Scrolling
 * towards the end (the finger slides up) is "slide up" / "scroll down", as in AutoLoadListView.
 * The bottom is reported once per load: not while loading, nor once there is no more.
 */
public class BottomScrollView extends ScrollView {

    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    public interface OnScrollDicrectionListener {
        void onSlideUp();

        void onSlideDown();
    }

    public interface OnScrollDirectionListener {
        void onScrollUp();

        void onScrollDown();
    }

    private OnScrollBottomListener bottomListener;
    private OnScrollDicrectionListener slideListener;
    private OnScrollDirectionListener directionListener;
    private boolean isLoading;
    private boolean isNoMore;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        bottomListener = listener;
    }

    public void setOnScrollDicrectionListener(OnScrollDicrectionListener listener) {
        slideListener = listener;
    }

    /**
     * This overload takes the other interface; both listeners can be set at once and both are
     * called.
     */
    public void setOnScrollDicrectionListener(OnScrollDirectionListener listener) {
        directionListener = listener;
    }

    /**
     * While true, reaching the bottom is not reported; the caller must clear it after the load
     * finishes.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setIsNoMore(boolean isNoMore) {
        this.isNoMore = isNoMore;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A larger top offset means the content moved towards its end.
        if (t > oldt) {
            if (slideListener != null) slideListener.onSlideUp();
            if (directionListener != null) directionListener.onScrollDown();
        } else if (t < oldt) {
            if (slideListener != null) slideListener.onSlideDown();
            if (directionListener != null) directionListener.onScrollUp();
        }
        View content = getChildAt(0);
        // The bottom is reached when the visible bottom meets the child's height: child 2000, view
        // 800, t 1200 gives 2000 ≥ 2000 and fires. Scrolling up never fires it.
        if (content != null && t > oldt && t + getHeight() >= content.getMeasuredHeight()
                && bottomListener != null && !isLoading && !isNoMore) {
            bottomListener.onScrollBottom();
        }
    }
}
