/*
 * A pull-to-refresh list that asks its OnLoadListener for more data when the user stops scrolling
 * at the bottom or taps the footer. It registers itself as its own scroll listener and forwards
 * raw scroll events to an optional OnAutoScrollListener. A touch listener reports drag direction.
 * The state field, mirrored into the footer view, gates loading: loadMore sets it to loading
 * before calling onLoad. The caller must later call resetState or setStateFinished, since nothing
 * here moves the state out of loading.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullableListView;

import unnamed.LoadMoreFooterView;
import unnamed.LoadMoreView;
import unnamed.Logger;

public class AutoLoadListView extends PullableListView implements AbsListView.OnScrollListener {

    // 0: normal, 1: loading, 2: complete
    private int state = 0;
    /**
     * When false, onScrollStateChanged returns before touching scrollIdle or checking for a load,
     * so only footer taps can still load.
     */
    private boolean autoLoadEnabled = true;
    private boolean scrollIdle = true;

    private OnLoadListener loadListener = null;
    private OnAutoScrollListener autoScrollListener = null;
    private OnScrollDirectionListener scrollDirectionListener = null;

    private float lastTouchY = 0;

    private Context context = null;
    private LoadMoreView footerView = null;
    private View footerLayout = null;

    private int lastVisiblePosition = -1;

    public AutoLoadListView(Context context) {
        this(context, null);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initFooter(context);
    }

    /**
     * After construction every state change goes through here, which keeps the footer's display in
     * step with the state.
     */
    private void setState(int state) {
        this.state = state;
        footerView.setState(state);
    }

    private void initFooter(Context context) {
        footerView = new LoadMoreFooterView();

        this.footerLayout = footerView.createView(context);
        this.footerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer taps are ignored while loading or complete, or with no load listener.
                // Otherwise they load regardless of autoLoadEnabled or scrollIdle.
                if (state == 1 || state == 2 || loadListener == null) {
                    return;
                }
                loadMore();
            }
        });

        // The footer is added as a non-selectable row with no data object.
        this.addFooterView(footerLayout, null, false);

        // Calling setOnScrollListener from outside would replace this registration and stop
        // auto-loading; setOnAutoListViewScrollListener receives the same events without that
        // effect.
        this.setOnScrollListener(this);

        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        // Direction is judged against the previous event's Y. Going from Y 100 to
                        // 103 reports onScrollUp, going to 97 reports onScrollDown, and moves
                        // under 1 pixel (including none) report nothing.
                        if(y > lastTouchY){
                            if(Math.abs(y-lastTouchY) >= 1.0f && scrollDirectionListener != null){
                                scrollDirectionListener.onScrollUp();
                            }
                        }else{
                            if(Math.abs(y-lastTouchY) >= 1.0f && scrollDirectionListener != null){
                                scrollDirectionListener.onScrollDown();
                            }
                        }
                        lastTouchY = y;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the list, so scrolling itself is unaffected.
                return false;
            }
        });
    }

    /**
     * Every condition must hold: at the bottom, neither loading nor complete, auto-load on, scroll
     * idle, and a listener set.
     */
    private void checkAutoLoad() {
        Logger.debug(" *** state = "+state);
        if (isAtBottom()
                && state != 1
                && state != 2
                && autoLoadEnabled
                && scrollIdle
                && loadListener != null) {
            loadMore();
        }
    }

    /**
     * Setting loading before onLoad means a footer tap or idle scroll during the callback cannot
     * start a second load.
     */
    private void loadMore() {
        setState(1);
        loadListener.onLoad();
    }

    /**
     * An empty list counts as at the bottom, so an idle scroll on it triggers a load.
     */
    private boolean isAtBottom() {
        if (getCount() == 0) {
            return true;
        } else if (getLastVisiblePosition() == getCount() - 1) {
            // The child index is the offset from the first visible position. For example, with 20
            // items, first visible 12 and last visible 19, child 7 is checked, and its top must
            // lie above the list's measured height.
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getTop() < getMeasuredHeight()) {
                return true;
            }
        }
        return false;
    }

    public void setFooterVisible(boolean visible) {
        footerView.setLineVisible(visible);
    }

    public void resetState(){
        setState(0);
    }

    public void setStateFinished() {
        setState(2);
    }

    public void setStateLoading() {
        setState(1);
    }

    public LoadMoreView getFooterView() {
        return footerView;
    }

    public OnScrollDirectionListener getOnScrollDicrectionListener(){
        return this.scrollDirectionListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(this.autoScrollListener != null) {
            this.autoScrollListener.onAutoScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This runs before the autoLoadEnabled check, so the external listener sees every state
        // change even with auto-load off; onScrollIdle below does not.
        if(this.autoScrollListener != null){
            this.autoScrollListener.onAutoScrollStateChanged(view, scrollState);
        }
        if (!autoLoadEnabled) {
            return;
        }
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                if(this.scrollDirectionListener != null){
                    this.scrollDirectionListener.onScrollIdle();
                }
                this.scrollIdle = true;
                checkAutoLoad();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.scrollIdle = false;
                lastVisiblePosition = getLastVisiblePosition();
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                this.scrollIdle = false;
                break;
        }
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoadEnabled = autoLoad;
    }

    /**
     * Both the LoadMoreView and its layout are replaced. Only the layout created in initFooter
     * carries the tap-to-load listener, and the new footer gets the current state only at the next
     * setState call.
     */
    public void setFooterView(LoadMoreView footerView) {
        this.footerView = footerView;

        if (this.footerLayout != null) {
            removeFooterView(this.footerLayout);
            this.footerLayout = null;
        }
        this.footerLayout = this.footerView.createView(this.context);
        this.addFooterView(this.footerLayout, null, false);
    }

    /**
     * Passing true leaves the list unchanged; a footer comes back only through setFooterView.
     */
    public void setLoadViewVisible(boolean visible) {
        if (!visible) {
            removeFooterView(footerLayout);
        }
    }

    public void setOnAutoListViewScrollListener(OnAutoScrollListener listener){
        this.autoScrollListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setOnScrollDicrectionListener(OnScrollDirectionListener listener){
        this.scrollDirectionListener = listener;
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnAutoScrollListener {
        void onAutoScrollStateChanged(AbsListView view, int scrollState);
        void onAutoScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface OnScrollDirectionListener{
        void onScrollUp();
        void onScrollDown();
        void onScrollIdle();
    }

}
