/*
 * Fills LearningRecordActivity's title bar, tab strip and pager fields from a root view, and nulls
 * them again on unbind. Each lookup is required, so a missing id or a view of the wrong type makes
 * the constructor fail at once.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

public class LearningRecordActivity_ViewBinding<T extends LearningRecordActivity> implements Unbinder {
	protected T target;

	@UiThread
	public LearningRecordActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mTb = Utils.findRequiredViewAsType(source, R.id.learning_record_tb, "field 'mTb'", TitleBar.class);
		target.mStl = Utils.findRequiredViewAsType(source, R.id.learning_record_stl, "field 'mStl'", SmartTabLayout.class);
		target.mVp = Utils.findRequiredViewAsType(source, R.id.learning_record_vp, "field 'mVp'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// unbind can run only once: the first call nulls target at its end, so a second call
		// throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTb = null;
		target.mStl = null;
		target.mVp = null;

		this.target = null;
	}
}
