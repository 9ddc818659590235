/*
 * Fills LocationActivity's title bar and its country and city rows, and routes clicks on both rows
 * to target.onClick through ButterKnife's DebouncingOnClickListener, which drops rapid repeat
 * clicks. The two clickable views are kept in fields so unbind can remove their listeners after
 * the target's fields are nulled.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationActivity_ViewBinding<T extends LocationActivity> implements Unbinder {
	protected T target;

	private View countryView;

	private View cityView;

	@UiThread
	public LocationActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.mTb = Utils.findRequiredViewAsType(source, R.id.location_tb, "field 'mTb'", TitleBar.class);
		// The row is looked up as a plain View first because the same object is needed both as the
		// typed field and as the click-listener host.
		view = Utils.findRequiredView(source, R.id.location_country, "field 'mCountry' and method 'onClick'");
		target.mCountry = Utils.castView(view, R.id.location_country, "field 'mCountry'", PersonalDataItem.class);
		// Kept because unbind must detach the listener after target.mCountry has already been
		// nulled.
		countryView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.location_city, "field 'mCity' and method 'onClick'");
		target.mCity = Utils.castView(view, R.id.location_city, "field 'mCity'", PersonalDataItem.class);
		cityView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target is cleared at the end of the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTb = null;
		target.mCountry = null;
		target.mCity = null;

		// The anonymous listeners capture target, so clearing them stops the views from keeping
		// the activity alive.
		countryView.setOnClickListener(null);
		countryView = null;
		cityView.setOnClickListener(null);
		cityView = null;

		this.target = null;
	}
}
