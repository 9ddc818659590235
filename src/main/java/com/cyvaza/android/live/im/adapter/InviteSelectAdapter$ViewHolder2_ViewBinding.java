/*
 * Binds the single text view of a label-row holder to the target's mTv and releases it in unbind,
 * which may run only once.
 */
package com.cyvaza.android.live.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class InviteSelectAdapter$ViewHolder2_ViewBinding<T extends InviteSelectAdapter.ViewHolder2> implements Unbinder {
  protected T target;

  @UiThread
  public InviteSelectAdapter$ViewHolder2_ViewBinding(T target, View source) {
    this.target = target;

    target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTv = null;

    this.target = null;
  }
}
