/*
 * Binds the loading fragment's message and spinner views by id, failing if either is missing or of
 * the wrong type. unbind nulls both fields and the target, so a second unbind throws.
 */
package com.cyvaza.android.live.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class LoadingDialogFragment_ViewBinding<T extends LoadingDialogFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LoadingDialogFragment_ViewBinding(T target, View view) {
        this.target = target;
        
        target.mTvMsg = Utils.findRequiredViewAsType(view, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
        // onCreateView casts this view's background to AnimationDrawable, so the layout must give
        // it one.
        target.mIvLoading = Utils.findRequiredViewAsType(view, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        
        target.mTvMsg = null;
        target.mIvLoading = null;

        this.target = null;
    }
}
