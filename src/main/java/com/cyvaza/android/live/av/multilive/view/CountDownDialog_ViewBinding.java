/*
 * Binds CountDownDialog's single countdown label from the content view and clears it again on
 * unbind. A second unbind throws because the target has already been nulled.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class CountDownDialog_ViewBinding<T extends CountDownDialog> implements Unbinder {
    protected T target;

    @UiThread
    public CountDownDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Throws with this description if the layout lacks tv_time or it is not a TextView.
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTvTime = null;
        this.target = null;
    }
}
