/*
 * Binds TeachingDirectionItem's title, its two label TextViews and its divider from source by id.
 * unbind reverses this by nulling those fields and the target, so a second unbind throws.
 */
package com.cyvaza.android.live.center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class TeachingDirectionItem_ViewBinding<T extends TeachingDirectionItem> implements Unbinder {
  protected T target;

  @UiThread
  public TeachingDirectionItem_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_label1, "field 'mTvLabel1'", TextView.class);
    // The divider is only shown or hidden, so it is looked up as a plain View with no type check;
    // the lookup still fails when the id is absent.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mTvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'mTvLabel2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvLabel1 = null;
    target.mDivider = null;
    target.mTvLabel2 = null;

    this.target = null;
  }
}
