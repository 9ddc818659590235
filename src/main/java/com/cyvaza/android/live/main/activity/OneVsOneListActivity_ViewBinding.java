/*
 * Connects OneVsOneListActivity's three view fields to the views in a layout and clears them
 * again. The constructor looks each one up by id in the source view, and unbind sets them back to
 * null.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullableGridView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class OneVsOneListActivity_ViewBinding<T extends OneVsOneListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public OneVsOneListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws when the id is absent or the view is of the
        // wrong type, so a layout change surfaces here at bind time.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", PullableGridView.class);
        target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetErrorView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Nulling target before the fields are cleared makes a second unbind call throw instead of
        // silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
        target.pullRefreshLayout = null;
        target.errorView = null;
    }
}
