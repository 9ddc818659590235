/*
 * Scroll view without scroll bars that never intercepts touches and passes the largest height it
 * has been measured with to its child DragableRelativeLayout as a fixed height.
 */
package com.cyvaza.android.live.av.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SternScrollView extends ScrollView {

    /**
     * 实时测量高度
     */
    private int measuredHeight = 0;
    /**
     * 已传递给子视图的最大高度
     */
    private int maxHeight = 0;

    public SternScrollView(Context context) {
        super(context);
        initScrollBars(context);
    }

    public SternScrollView(
            Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollBars(context);
    }

    public SternScrollView(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollBars(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SternScrollView(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScrollBars(context);
    }

    /**
     * 初始化水平&垂直滚动条
     */
    private void initScrollBars(Context context) {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否拦截本视图层事件传递
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches go to the children first; the scroll view handles only those that no child
        // consumes.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: measured at 1600 and then at 900 when the window shrinks, the child is set to
        // 1600 the first time and kept there, so content scrolls instead of being squeezed.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (measuredHeight > maxHeight) {
            /**
             * 将高度最大值传给子视图(DragableRelativeLayout)
             */
            DragableRelativeLayout layout = (DragableRelativeLayout)
                    getChildAt(0);
            // The first child must be a DragableRelativeLayout or the cast throws; the height is
            // set before super.onMeasure, so it applies in this same pass.
            layout.setExpectedHeight(measuredHeight);
            maxHeight = measuredHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
