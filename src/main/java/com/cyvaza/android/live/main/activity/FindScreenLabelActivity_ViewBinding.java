/*
 * Binds FindScreenLabelActivity's list and error views from the layout by id, checking that each
 * exists with the right type. unbind nulls both fields and the target, and calling unbind a second
 * time throws IllegalStateException.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class FindScreenLabelActivity_ViewBinding<T extends FindScreenLabelActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FindScreenLabelActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null check makes a second unbind fail instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.errorView = null;

        this.target = null;
    }
}
