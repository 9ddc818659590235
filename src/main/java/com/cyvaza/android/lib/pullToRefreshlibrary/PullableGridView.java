package com.cyvaza.android.lib.pullToRefreshlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that can be pulled down at its first row and up at its last one.
 */
public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        return PullableAbsListView.canPullDown(this);
    }

    @Override
    public boolean canPullUp() {
        return PullableAbsListView.canPullUp(this);
    }
}
