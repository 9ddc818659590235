/*
 * Fills and clears the three text views of a single-teacher coupon row in
 * GetNewCouponAdapter.ViewHolderSingleTeacher; ButterKnife.bind in that holder's constructor calls
 * the constructor below.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class GetNewCouponAdapter$ViewHolderSingleTeacher_ViewBinding<T extends GetNewCouponAdapter.ViewHolderSingleTeacher> implements Unbinder {
	protected T target;

	@UiThread
	public GetNewCouponAdapter$ViewHolderSingleTeacher_ViewBinding(T target, View view) {
		this.target = target;
		// A missing id or wrong view class throws here; the quoted name only labels the error.
		target.mTvWith = Utils.findRequiredViewAsType(view, R.id.tv_with, "field 'mTvWith'", TextView.class);
		target.mTvValid = Utils.findRequiredViewAsType(view, R.id.tv_valid, "field 'mTvValid'", TextView.class);
		target.mTvMin = Utils.findRequiredViewAsType(view, R.id.tv_min, "field 'mTvMin'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target doubles as the bound flag, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mTvWith = null;
		target.mTvValid = null;
		target.mTvMin = null;

		this.target = null;
	}
}
