/*
 * Intercepts every touch in dispatchTouchEvent before the children see it, turning vertical drags
 * into the offsets pullDownY and pullUpY, then always passes the event on. onLayout applies the
 * offsets by shifting the content and placing the head just above it and the foot just below. A
 * single state field drives the texts and where the settle runnable moves the offsets once the
 * finger is up: to the head's height while refreshing, to minus the foot's height while loading,
 * otherwise to zero. After onRefresh or onLoadMore the caller must call a finish method, which
 * posts reset to return to INIT and slide the head or foot away.
 */
package com.cyvaza.android.lib.pullToRefreshlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaza.android.live.R;

/**
 * 下拉刷新、上拉加载的布局。Its content child (a Pullable, or any view that reports its scroll
 * position) follows the finger; a head above it and a foot below it are built here. Pulled past
 * their height and released, they call onRefresh or onLoadMore and stay until refreshFinish or
 * loadMoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * Results for the finish methods; any value other than FAIL is handled as success.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    /**
     * Set by finishState: the head or foot stays where settle left it, showing the result, until
     * reset runs.
     */
    private static final int DONE = 5;
    /**
     * The content moves half as far as the finger.
     */
    private static final float RATIO = 2f;

    /**
     * One state serves both ends, so pulling down is refused while LOADING and pulling up while
     * REFRESHING.
     */
    private int state = INIT;
    private OnPullListener listener;
    private boolean pullUpEnable = true;
    /**
     * Offsets of the content: pullDownY is 0 or more, pullUpY 0 or less.
     */
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    /**
     * True from down until up or cancel; while set, settle aims both offsets at zero.
     */
    private boolean touching;

    private TextView headView;
    private TextView footView;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            float downTarget = state == REFRESHING && !touching ? headView.getHeight() : 0;
            float upTarget = state == LOADING && !touching ? -footView.getHeight() : 0;
            pullDownY = approach(pullDownY, downTarget);
            pullUpY = approach(pullUpY, upTarget);
            requestLayout();
            // Reposts itself about every 16 ms until both offsets reach their targets; ACTION_DOWN
            // removes it so the finger takes over.
            if (pullDownY != downTarget || pullUpY != upTarget) {
                postDelayed(this, 16);
            }
        }
    };

    private final Runnable reset = new Runnable() {
        @Override
        public void run() {
            // INIT first, so settle's targets become zero and the open head or foot slides away.
            changeState(INIT);
            post(settle);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Added here, before any children from a layout file, so they come first among the
        // children.
        headView = createStateView(context);
        footView = createStateView(context);
        changeState(INIT);
    }

    private TextView createStateView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static float approach(float value, float target) {
        // A quarter of the remaining distance per frame, at least 4 px, snapping once within one
        // step: from 100 toward 0 it goes 75, 56.25, 42.19 and so on.
        float step = Math.max(4f, Math.abs(target - value) / 4f);
        if (Math.abs(target - value) <= step) {
            return target;
        }
        return value + (target > value ? step : -step);
    }

    private void changeState(int newState) {
        state = newState;
        // INIT is the only state that resets both texts; DONE changes none, leaving the text
        // finishState sets.
        switch (state) {
            case INIT:
                headView.setText("\u2193");
                footView.setText("\u2191");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("\u2191");
                break;
            case RELEASE_TO_LOAD:
                footView.setText("\u2193");
                break;
            case REFRESHING:
                headView.setText(R.string.live_refreshing);
                break;
            case LOADING:
                footView.setText(R.string.live_loading_more_data);
                break;
            default:
                break;
        }
    }

    /**
     * The first child that is neither head nor foot.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = getContent();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        // Without Pullable, a pull down needs content that cannot scroll further up; with no
        // content nothing can be pulled.
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = getContent();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        // As canPullDown, but the content must be unable to scroll further down.
        return content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each move measures from the previous event, not from the down point.
                lastY = ev.getY();
                touching = true;
                removeCallbacks(settle);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving 100 px down gives dy 50.
                float dy = (ev.getY() - lastY) / RATIO;
                lastY = ev.getY();
                boolean pulling = false;
                // An open head or foot follows the finger first; otherwise the direction decides.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && canPullDown())) {
                    // An open head keeps following even when the finger moves up, so dragging back
                    // closes it before any pull-up can start; the offset stays between 0 and this
                    // layout's height.
                    pullDownY = Math.min(Math.max(0, pullDownY + dy), getHeight());
                    pulling = pullDownY > 0;
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        // Only INIT and RELEASE_TO_REFRESH follow the distance, so pulling an
                        // already refreshing head cannot start a second refresh; with a 48 px
                        // head, 50 arms it and 40 disarms it.
                        changeState(pullDownY >= headView.getHeight() ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (pullUpY < 0 || (dy < 0 && pullUpEnable && state != REFRESHING && canPullUp())) {
                    // pullUpEnable only blocks starting a pull-up; a foot already open still
                    // follows the finger.
                    pullUpY = Math.max(Math.min(0, pullUpY + dy), -getHeight());
                    pulling = pullUpY < 0;
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(-pullUpY >= footView.getHeight() ? RELEASE_TO_LOAD : INIT);
                    }
                }
                // Only a real offset cancels the event; a drag the content can still scroll
                // reaches it unchanged.
                if (pulling) {
                    requestLayout();
                    // The content must not scroll or click while it is being pulled.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // An armed state starts its action and calls the listener; any other state just
                // settles back.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                // Posted after the state change, so settle already sees REFRESHING or LOADING and
                // stops at the head or foot height instead of zero.
                post(settle);
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming here even if no child takes the down
        // event.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // RelativeLayout places the children first; the content is then shifted by the sum of both
        // offsets.
        int offset = (int) (pullDownY + pullUpY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                child.offsetTopAndBottom(offset);
            }
        }
        // The head's bottom sits at the offset, so at 0 it is fully above the view; pullDownY 60
        // with a 48 px head places it from 12 to 60.
        headView.layout(0, offset - headView.getMeasuredHeight(), getWidth(), offset);
        // The foot's top sits at the bottom edge plus the offset, so a negative pullUpY lifts it
        // into view.
        footView.layout(0, getHeight() + offset, getWidth(), getHeight() + offset + footView.getMeasuredHeight());
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullUpEnable(boolean enable) {
        this.pullUpEnable = enable;
    }

    /**
     * Ends a refresh; a failure shows its text for a moment first. Does nothing unless refreshing.
     *
     * @param result SUCCEED or FAIL
     */
    public void refreshFinish(int result) {
        if (state == REFRESHING) {
            finishState(headView, result);
        }
    }

    /**
     * Ends a load-more, as refreshFinish does for a refresh.
     */
    public void loadMoreFinish(int result) {
        if (state == LOADING) {
            finishState(footView, result);
        }
    }

    public void finishRefresh(int result) {
        refreshFinish(result);
    }

    public void finishLoadMore(int result) {
        loadMoreFinish(result);
    }

    /**
     * Ends whichever of refresh and load-more is running.
     */
    public void finish(int result) {
        // state holds one value, so once the first call sets DONE the second does nothing.
        refreshFinish(result);
        loadMoreFinish(result);
    }

    private void finishState(TextView view, int result) {
        changeState(DONE);
        if (result == FAIL) {
            view.setText(R.string.live_loading_failed);
        }
        // A failure shows for one second, a success for 300 ms; settle is not posted here, so the
        // head or foot stays open until reset.
        postDelayed(reset, result == FAIL ? 1000 : 300);
    }

    /**
     * Stops pending animation and drops the listener; called when the page is destroyed.
     */
    public void release() {
        // Pending settle and reset no longer run, and later pulls call no listener.
        listener = null;
        removeCallbacks(settle);
        removeCallbacks(reset);
    }

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
