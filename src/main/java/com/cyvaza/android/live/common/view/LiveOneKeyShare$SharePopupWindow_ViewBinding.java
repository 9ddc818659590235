/*
 * Wires the share popup's grid. The constructor finds R.id.gv in the inflated popup layout and
 * assigns it to mGv, failing if it is absent or not a GridView. unbind clears the field and the
 * target, and a repeated unbind throws.
 */
package com.cyvaza.android.live.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class LiveOneKeyShare$SharePopupWindow_ViewBinding<T extends LiveOneKeyShare.SharePopupWindow> implements Unbinder {
    protected T target;

    @UiThread
    public LiveOneKeyShare$SharePopupWindow_ViewBinding(T target, View view) {
        this.target = target;

        target.mGv = Utils.findRequiredViewAsType(view, R.id.gv, "field 'mGv'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mGv = null;

        this.target = null;
    }
}
