/*
 * Fills the three view fields of MessageNotisActivity.FooterViewHolder from an inflated footer
 * view and clears them again on unbind. footerLineView is looked up as a plain View, while the
 * icon and state text are checked against ImageView and TextView.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class MessageNotisActivity$FooterViewHolder_ViewBinding<T extends MessageNotisActivity.FooterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MessageNotisActivity$FooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.footerLineView = Utils.findRequiredView(source, R.id.footer_line_view, "field 'footerLineView'");
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind works once; calling it again throws IllegalStateException because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.footerLineView = null;
    target.loadingIcon = null;
    target.loadstateTv = null;

    this.target = null;
  }
}
