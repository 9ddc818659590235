/*
 * Binds LostConnectionDialog's image and its two text views from the content view, each by id with
 * a type check. unbind nulls those fields and the target, and a second call throws because the
 * target is already cleared.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class LostConnectionDialog_ViewBinding<T extends LostConnectionDialog> implements Unbinder {
    protected T target;

    @UiThread
    public LostConnectionDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with its field name in the message if the id is missing or the view
        // has the wrong type.
        target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
        target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
        target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mTv2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so the repeated call is refused.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mIv = null;
        target.mTv1 = null;
        target.mTv2 = null;
        this.target = null;
    }
}
