/*
 * Binds AboutActivity's views with ButterKnife: the constructor finds the about_version TextView
 * in source and stores it in mVersion, and unbind clears that reference.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
	protected T target;

	@UiThread
	public AboutActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'mVersion'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws, so a double release shows up as an
		// error.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mVersion = null;

		this.target = null;
	}
}
