/*
 * Binds LowGroupNoticeActivity's title bar, limit label and text field from the inflated layout,
 * throwing if an id is missing or has the wrong type. unbind nulls the three fields and rejects a
 * second call. No click listeners are installed, so the activity wires its own.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class LowGroupNoticeActivity_ViewBinding<T extends LowGroupNoticeActivity> implements Unbinder {

  protected T target;

  @UiThread
  public LowGroupNoticeActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.mTb = Utils.findRequiredViewAsType(view, R.id.tb, "field 'mTb'", TitleBar.class);
    target.mTvExceedNum = Utils.findRequiredViewAsType(view, R.id.tv_exceed_num, "field 'mTvExceedNum'", TextView.class);
    target.mEt = Utils.findRequiredViewAsType(view, R.id.et, "field 'mEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already released, so the second call fails here before
    // any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mTvExceedNum = null;
    target.mEt = null;

    this.target = null;
  }
}
