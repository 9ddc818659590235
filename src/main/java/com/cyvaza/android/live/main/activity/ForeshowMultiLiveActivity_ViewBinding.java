/*
 * Connects ForeshowMultiLiveActivity's bound fields to the views in its layout, and clears them
 * again. The constructor looks up each id in the source view and stores the cast result in the
 * target's field. unbind nulls those fields and the stored target, and calling unbind a second
 * time throws IllegalStateException.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class ForeshowMultiLiveActivity_ViewBinding<T extends ForeshowMultiLiveActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ForeshowMultiLiveActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class, and the quoted field name appears in that error.
        target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
        target.mPtrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'mPtrl'", PullToRefreshLayout.class);
        target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
        target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_none, "field 'mLlNone'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTb = null;
        target.mLv = null;
        target.mPtrl = null;
        target.mNev = null;
        target.mLlNone = null;

        this.target = null;
    }
}
