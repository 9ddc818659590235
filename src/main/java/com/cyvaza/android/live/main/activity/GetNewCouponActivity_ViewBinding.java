/*
 * Binds GetNewCouponActivity's list and close icon, and sends taps on the close icon to the
 * activity's onClick. The close view is kept in a field so that unbind can remove its click
 * listener as well as null the target's fields. unbind throws if the bindings were already
 * cleared.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GetNewCouponActivity_ViewBinding<T extends GetNewCouponActivity> implements Unbinder {
    protected T target;

    private View closeView;

    @UiThread
    public GetNewCouponActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onClick'");
        target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener drops a tap that arrives before it re-enables itself on the
        // main thread, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLv = null;
        target.mTvClose = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
