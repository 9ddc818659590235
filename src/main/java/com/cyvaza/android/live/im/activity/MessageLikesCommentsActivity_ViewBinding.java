/*
 * Connects MessageLikesCommentsActivity's five annotated view fields to the views of its content
 * layout. The constructor looks up each view by id in source and assigns it, checked against the
 * field's type, into the target. unbind clears the same fields and drops the target, so it can
 * succeed only once per binding.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;

import butterknife.internal.Utils;

public class MessageLikesCommentsActivity_ViewBinding<T extends MessageLikesCommentsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageLikesCommentsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from source or
    // the view is not of the given class.
    target.listView = Utils.findRequiredViewAsType(source, R.id.message_likes_comments_list, "field 'listView'", AutoLoadListView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.pullRefreshLayout = null;
    target.titleText = null;
    target.infoText = null;
    target.liveEmptyLayout = null;

    this.target = null;
  }
}
