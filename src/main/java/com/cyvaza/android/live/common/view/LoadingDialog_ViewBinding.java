/*
 * Puts the loading dialog's tv_msg TextView into its mTvMsg field. On unbind it clears that field
 * and the target. There is no click listener, so the field is all unbind resets, and a second
 * unbind throws IllegalStateException.
 */
package com.cyvaza.android.live.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

/**
 * Binds the loading dialog's message view.
 */
public class LoadingDialog_ViewBinding<T extends LoadingDialog> implements Unbinder {

    protected T target;

    @UiThread
    public LoadingDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds the view and checks that it is a TextView. It fails
        // with the field name in its message when either check does not hold.
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTvMsg = null;

        this.target = null;
    }
}
