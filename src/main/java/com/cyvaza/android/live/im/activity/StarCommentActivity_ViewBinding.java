/*
 * Fills the list and pull-to-refresh fields of StarCommentActivity from a view tree by id and
 * nulls them on unbind. A missing id or a view of the wrong type makes the lookup fail. Unbinding
 * a second time throws because target is already cleared.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;

import butterknife.internal.Utils;

public class StarCommentActivity_ViewBinding<T extends StarCommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StarCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", AutoLoadListView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.pullRefreshLayout = null;

    this.target = null;
  }
}
