/*
 * Assigns UploadProgressDialog's RoundProgressBar and message TextView from source by id, failing
 * if either is missing or of another class. unbind nulls both and the target, and throws if called
 * again.
 */
package com.cyvaza.android.live.center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class UploadProgressDialog_ViewBinding<T extends UploadProgressDialog> implements Unbinder {
  protected T target;

  @UiThread
  public UploadProgressDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mRpb = Utils.findRequiredViewAsType(source, R.id.rpb, "field 'mRpb'", RoundProgressBar.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  /**
   * Subclasses overriding unbind must call this version so the dialog's fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRpb = null;
    target.mTvContent = null;

    this.target = null;
  }
}
