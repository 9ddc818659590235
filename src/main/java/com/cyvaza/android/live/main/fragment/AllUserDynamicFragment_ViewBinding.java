/*
 * Connects the six view fields of an AllUserDynamicFragment to views found by id under a root
 * view, and clears them again. The constructor looks up each view with
 * Utils.findRequiredViewAsType, which throws, naming the quoted field, when the id is missing or
 * the view has a different type. unbind sets the same fields back to null.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class AllUserDynamicFragment_ViewBinding<T extends AllUserDynamicFragment> implements Unbinder {
    /**
     * Holds the fragment only from construction until unbind.
     */
    protected T target;

    @UiThread
    public AllUserDynamicFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mListView'", AutoLoadListView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
        target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", LinearLayout.class);
        target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mListView = null;
        target.titleText = null;
        target.infoText = null;
        target.liveEmptyLayout = null;
        target.pullRefreshLayout = null;
        target.errorView = null;

        this.target = null;
    }
}
