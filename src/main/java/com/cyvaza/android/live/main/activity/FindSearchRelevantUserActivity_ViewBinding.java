/*
 * Connects FindSearchRelevantUserActivity's list and pull-to-refresh fields to the views with
 * matching ids under a given root view, and clears them again on unbind. Each lookup is required,
 * so a layout lacking either id fails at bind time instead of leaving a field null.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;

import butterknife.internal.Utils;

public class FindSearchRelevantUserActivity_ViewBinding<T extends FindSearchRelevantUserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FindSearchRelevantUserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.liveView = Utils.findRequiredViewAsType(source, R.id.live_view, "field 'liveView'", AutoLoadListView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the activity no longer holds the destroyed views.
    target.liveView = null;
    target.pullRefreshLayout = null;
  }
}
