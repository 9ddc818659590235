/*
 * Binds the notification screen's three switch rows by id into the activity's fields. unbind sets
 * all three back to null and releases the activity reference.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.SwitchButtonItem;

import butterknife.internal.Utils;

public class NotificationActivity_ViewBinding<T extends NotificationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NotificationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or is not a SwitchButtonItem. The
    // quoted string names the field in that error.
    target.mReceive = Utils.findRequiredViewAsType(source, R.id.notification_receive, "field 'mReceive'", SwitchButtonItem.class);
    target.mVoice = Utils.findRequiredViewAsType(source, R.id.notification_voice, "field 'mVoice'", SwitchButtonItem.class);
    target.mVibration = Utils.findRequiredViewAsType(source, R.id.notification_vibration, "field 'mVibration'", SwitchButtonItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReceive = null;
    target.mVoice = null;
    target.mVibration = null;

    this.target = null;
  }
}
