/*
 * Fills the four TextView fields of the single-teacher coupon row holder from its row view,
 * looking each up by id. Any missing id or wrong view type makes construction fail. unbind nulls
 * the fields and the stored target, and calling it again throws.
 */
package com.cyvaza.android.live.wallet.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class WalletCouponAdapter$ViewHolderSingleTeacher_ViewBinding<T extends WalletCouponAdapter.ViewHolderSingleTeacher> implements Unbinder {
    protected T target;

    @UiThread
    public WalletCouponAdapter$ViewHolderSingleTeacher_ViewBinding(T target, View source) {
        this.target = target;

        // These ids match the all-teacher holder, so the adapter can fill both row kinds through
        // the same field names.
        target.mTvWith = Utils.findRequiredViewAsType(source, R.id.tv_with, "field 'mTvWith'", TextView.class);
        target.mTvExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'mTvExpire'", TextView.class);
        target.mTvValid = Utils.findRequiredViewAsType(source, R.id.tv_valid, "field 'mTvValid'", TextView.class);
        target.mTvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'mTvMin'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvWith = null;
        target.mTvExpire = null;
        target.mTvValid = null;
        target.mTvMin = null;
        this.target = null;
    }
}
