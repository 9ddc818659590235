/*
 * Binds LowGroupCategoryActivity's list field from the source view and throws if the id is missing
 * or is not a ListView. unbind nulls that field and the target, and unbinding twice throws.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class LowGroupCategoryActivity_ViewBinding<T extends LowGroupCategoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LowGroupCategoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mLv = null;

    this.target = null;
  }
}
