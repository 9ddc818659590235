/*
 * Fills MultiLanguageActivity's title bar and list fields, and forwards each list item click to
 * target.onItemClick, passing all four arguments unchanged. The list view is kept in a field so
 * unbind can clear the item-click listener after the target's fields are nulled.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class MultiLanguageActivity_ViewBinding<T extends MultiLanguageActivity> implements Unbinder {
	protected T target;

	/**
	 * Kept so the item-click listener can still be removed after target.mLv has been nulled.
	 */
	private View languageListView;

	@UiThread
	public MultiLanguageActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.mTb = Utils.findRequiredViewAsType(source, R.id.multi_language_tb, "field 'mTb'", TitleBar.class);
		view = Utils.findRequiredView(source, R.id.multi_language_lv, "field 'mLv' and method 'onItemClick'");
		target.mLv = Utils.castView(view, R.id.multi_language_lv, "field 'mLv'", ListView.class);
		languageListView = view;
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.onItemClick(parent, itemView, position, id);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target is nulled at the end of the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTb = null;
		target.mLv = null;

		((AdapterView<?>) languageListView).setOnItemClickListener(null);
		languageListView = null;

		this.target = null;
	}
}
