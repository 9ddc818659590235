/*
 * Binds AttentionActivity's views with ButterKnife: it fills the six view fields from source and
 * routes the search text's clicks to onClick and list item clicks to onItemClick. unbind clears
 * the fields and removes both listeners. Each findRequired call throws if its id is missing or has
 * the wrong type.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullableListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttentionActivity_ViewBinding<T extends AttentionActivity> implements Unbinder {
	protected T target;

	/**
	 * The two views that got listeners are kept here, so that unbind can detach those listeners
	 * after the target's fields are nulled.
	 */
	private View searchView;
	private View listView;

	@UiThread
	public AttentionActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);

		View view;
		view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
		target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
		searchView = view;
		// The debouncing listener filters rapid repeated clicks, so one quick double tap starts at
		// most one search.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_none, "field 'mLlNone'", LinearLayout.class);

		view = Utils.findRequiredView(source, R.id.lv, "field 'mLv' and method 'onItemClick'");
		target.mLv = Utils.castView(view, R.id.lv, "field 'mLv'", PullableListView.class);
		listView = view;
		((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.onItemClick(parent, itemView, position, id);
			}
		});

		target.mPtrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'mPtrl'", PullToRefreshLayout.class);
		target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws here, because target and the stored views were cleared by the
		// first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTb = null;
		target.mTvSearch = null;
		target.mLlNone = null;
		target.mLv = null;
		target.mPtrl = null;
		target.mNev = null;

		// Removing the listeners drops their references to target, so the views no longer hold the
		// activity after unbind.
		searchView.setOnClickListener(null);
		searchView = null;
		((AdapterView<?>)listView).setOnItemClickListener(null);
		listView = null;

		this.target = null;
	}
}
