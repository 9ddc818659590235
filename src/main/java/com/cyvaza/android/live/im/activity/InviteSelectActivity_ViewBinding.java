/*
 * Fills InviteSelectActivity's title bar, pull-to-refresh layout and list fields from the source
 * view, and throws if an id is missing or has the wrong class. unbind nulls those fields and the
 * target; calling unbind a second time throws an IllegalStateException.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class InviteSelectActivity_ViewBinding<T extends InviteSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InviteSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    target.mPtrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'mPtrl'", PullToRefreshLayout.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mTb = null;
    target.mPtrl = null;
    target.mLv = null;

    this.target = null;
  }
}
