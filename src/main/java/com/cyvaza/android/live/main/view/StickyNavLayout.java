/*
 * Scrolling here is this layout's own scrollY, kept by scrollTo between 0 and mTopViewHeight.
 * onInterceptTouchEvent decides whether a vertical drag belongs to the layout or to the page's
 * list. onTouchEvent then drags by scrollBy and flings with an OverScroller, whose frames
 * computeScroll feeds back through scrollTo, and scrollTo alone notifies the listeners. onMeasure
 * makes the layout top plus indicator plus pager tall, so scrolling by the top view's height
 * leaves the indicator and pager filling the view.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.cyvaza.android.live.R;

/**
 * 悬停导航布局: a vertical layout of a top view (id_stickynavlayout_topview), a tab indicator
 * (id_stickynavlayout_indicator) and a ViewPager (id_stickynavlayout_viewpager). A drag first
 * scrolls the top view away until the indicator sticks at the top; then the page's own list
 * (id_stickynavlayout_innerscrollview) scrolls. Dragging down at the top of that list brings the
 * top view back.
 */
public class StickyNavLayout extends LinearLayout {

    public interface OnStickStateChangeListener {
        void onStickStateChanged(boolean isSticky);

        /**
         * How far the top view is scrolled away, from 0 to 1.
         */
        void onStickProgress(float progress);
    }

    public interface OnScrollSwipeTop {
        /**
         * @param isTopBottom true once the top view is scrolled away completely
         */
        void onSwipeTop(boolean isTopBottom);
    }

    private View topView;
    private View indicatorView;
    private View viewPager;
    /**
     * The height of the top view, the furthest this layout scrolls.
     */
    public int mTopViewHeight;
    /**
     * The last reported state, so the state listeners fire only on a change.
     */
    private boolean sticky;
    private OnStickStateChangeListener stickStateChangeListener;
    private OnScrollSwipeTop scrollSwipeTop;

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Moved on after each consumed move, so dy is the distance since the previous event.
     */
    private float lastY;
    private boolean dragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        stickStateChangeListener = listener;
    }

    public void setOnScrollSwipeTop(OnScrollSwipeTop listener) {
        scrollSwipeTop = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        indicatorView = findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pages fill what is left below the indicator once the top view is scrolled away.
        if (viewPager != null) {
            // Example: layout 1000 tall with a 100 px indicator gives a 900 px pager; with a 400
            // px top view the measured height becomes 1400.
            int height = getMeasuredHeight() - (indicatorView != null ? indicatorView.getMeasuredHeight() : 0);
            // Stored in the layout params so that later layout passes keep this height.
            viewPager.getLayoutParams().height = height;
            measureChild(viewPager, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), (topView != null ? topView.getMeasuredHeight() : 0)
                    + (indicatorView != null ? indicatorView.getMeasuredHeight() : 0) + height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = topView != null ? topView.getMeasuredHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                // A running fling stops when a finger goes down, so the touch catches it.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    boolean topHidden = getScrollY() >= mTopViewHeight;
                    // Up while the top view shows, or down while the page's list is at its top.
                    if ((!topHidden && dy < 0) || (dy > 0 && getScrollY() > 0 && !innerCanScrollUp())) {
                        dragging = true;
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created once per gesture and recycled at up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claiming the down makes the following moves arrive here when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // dragging may already be true when the intercept took the gesture.
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving down 30 px gives dy 30 and scrolls by -30, revealing the top
                    // view; scrollTo clamps the result.
                    scrollBy(0, (int) -dy);
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // The finger's velocity is negated into scroll velocity, and the fling is
                        // kept between 0 and mTopViewHeight.
                        scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mTopViewHeight);
                        invalidate();
                    }
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Stays true while dragging, so the moves keep arriving here.
        return super.onTouchEvent(event) || dragging;
    }

    @Override
    public void scrollTo(int x, int y) {
        // With a top height of 400, y 500 becomes 400 and y -20 becomes 0.
        y = Math.max(0, Math.min(y, mTopViewHeight));
        // super is skipped when nothing moved, but progress is still reported on every call.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // A top height of 0 is never sticky.
        boolean nowSticky = mTopViewHeight > 0 && y >= mTopViewHeight;
        if (stickStateChangeListener != null) {
            // Progress is y over the top height: 200 of 400 gives 0.5.
            stickStateChangeListener.onStickProgress(mTopViewHeight > 0 ? y / (float) mTopViewHeight : 0f);
        }
        if (nowSticky != sticky) {
            sticky = nowSticky;
            if (stickStateChangeListener != null) {
                stickStateChangeListener.onStickStateChanged(sticky);
            }
            if (scrollSwipeTop != null) {
                scrollSwipeTop.onSwipeTop(sticky);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the fling's current position and asks for another frame until
            // the fling ends.
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Whether the list on the ViewPager's current page can still scroll up.
     */
    private boolean innerCanScrollUp() {
        if (!(viewPager instanceof ViewGroup)) {
            return false;
        }
        ViewGroup pager = (ViewGroup) viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scrollX is the one shown: with 1080 px
            // pages, page 1 has left 1080 at scrollX 1080.
            if (page.getLeft() == pager.getScrollX()) {
                View inner = page.findViewById(R.id.id_stickynavlayout_innerscrollview);
                // canScrollVertically(-1) is true while the list can still move towards its top.
                return inner != null && inner.canScrollVertically(-1);
            }
        }
        // When no page matches, the list is treated as at its top.
        return false;
    }
}
