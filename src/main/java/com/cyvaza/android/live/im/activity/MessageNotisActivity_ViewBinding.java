/*
 * Connects MessageNotisActivity's five annotated view fields, including the swipe-menu list and
 * the network error view, to the views of its content layout. The constructor finds each view by
 * id in source, checks it against the field's class and assigns it into the target. unbind sets
 * them all back to null and drops the target.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.swipemenulistview.SwipeMenuListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class MessageNotisActivity_ViewBinding<T extends MessageNotisActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageNotisActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup fail with an error naming the
    // quoted field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.message_notis_list, "field 'listView'", SwipeMenuListView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", LinearLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.titleText = null;
    target.infoText = null;
    target.liveEmptyLayout = null;
    target.errorView = null;

    this.target = null;
  }
}
