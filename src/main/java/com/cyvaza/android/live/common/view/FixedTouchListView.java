/*
 * A ListView whose touch listener is called from dispatchTouchEvent rather than being passed to
 * View's own listener. It therefore sees every event that reaches the list, including those a
 * child consumes, and its return value is ignored. Setting null stops the callbacks.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class FixedTouchListView extends ListView {

    private OnTouchListener touchListener;

    public FixedTouchListView(Context context) {
        super(context);
    }

    public FixedTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedTouchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(touchListener != null){
            touchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.touchListener = l;
    }
}
