/*
 * Fills MyCacheActivity's swipe list and empty-state view, both required, and nulls them on
 * unbind. No listeners are attached here, because the activity installs its own in setupListeners.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.lib.swipemenulistview.SwipeMenuListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class MyCacheActivity_ViewBinding<T extends MyCacheActivity> implements Unbinder {
	protected T target;

	@UiThread
	public MyCacheActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", SwipeMenuListView.class);
		target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// unbind can run only once: target is nulled at the end of the first call, so a second
		// call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mLv = null;
		target.mNev = null;

		this.target = null;
	}
}
