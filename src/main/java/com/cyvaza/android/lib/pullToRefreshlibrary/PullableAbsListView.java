package com.cyvaza.android.lib.pullToRefreshlibrary;

import android.view.View;
import android.widget.AbsListView;

/**
 * Top and bottom checks that PullableListView and PullableGridView share.
 */
final class PullableAbsListView {

    private PullableAbsListView() {
    }

    /**
     * An empty list can always be pulled down.
     */
    static boolean canPullDown(AbsListView view) {
        if (view.getCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        return view.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= view.getPaddingTop();
    }

    /**
     * An empty list has nothing more to load.
     */
    static boolean canPullUp(AbsListView view) {
        if (view.getCount() == 0) {
            return false;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return view.getLastVisiblePosition() == view.getCount() - 1 && last != null
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
