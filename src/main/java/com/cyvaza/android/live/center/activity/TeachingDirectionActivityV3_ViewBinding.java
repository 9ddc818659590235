/*
 * Wires TeachingDirectionActivityV3 to its layout by finding the sticky-header list and the title
 * bar in the source view and storing them in the activity's fields. unbind clears those fields
 * again and may run only once per binding, because a second call finds the target already nulled
 * and throws.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import butterknife.internal.Utils;

public class TeachingDirectionActivityV3_ViewBinding<T extends TeachingDirectionActivityV3> implements Unbinder {
  protected T target;

  @UiThread
  public TeachingDirectionActivityV3_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.mSlhl = Utils.findRequiredViewAsType(source, R.id.slhlv, "field 'mSlhl'", StickyListHeadersListView.class);
    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSlhl = null;
    target.mTb = null;

    this.target = null;
  }
}
