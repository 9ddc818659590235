/*
 * Base layout that inflates getRootLayoutId() into itself, binds its views with ButterKnife, then
 * calls setupViews and initData in that order.
 */
package com.cyvaza.android.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public abstract class CoreView extends RelativeLayout {

	public CoreView(Context context) {
		this(context, null);
	}

	/**
	 * These abstract calls run inside this constructor, before subclass field initializers, so
	 * subclass fields are still unset there.
	 */
	public CoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, getRootLayoutId(), this);
		ButterKnife.bind(this);
		setupViews();
		initData();
	}

	protected abstract void setupViews();

	protected abstract void initData();

	protected abstract int getRootLayoutId();
}
