/*
 * A LinearLayout that implements Pullable and always reports that it can be pulled both down and
 * up.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvaza.android.lib.pullToRefreshlibrary.Pullable;

public class PullLinearLayout extends LinearLayout implements Pullable{

    public PullLinearLayout(Context context) {
        super(context);
    }

    public PullLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always true, so a pull in either direction is allowed whatever the content.
     */
    @Override
    public boolean canPullDown() {
        return true;
    }

    @Override
    public boolean canPullUp() {
        return true;
    }
}
