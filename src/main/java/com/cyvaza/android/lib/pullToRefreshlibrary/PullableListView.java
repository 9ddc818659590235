package com.cyvaza.android.lib.pullToRefreshlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that can be pulled down at its first row and up at its last one.
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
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
