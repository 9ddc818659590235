/*
 * Fills the avatar, name and notice fields of an AddLowGroupAdapter row holder from the row view,
 * and nulls them on unbind. Each lookup requires the id to exist with the stated view type. Once
 * target is cleared, any further unbind throws IllegalStateException.
 */
package com.cyvaza.android.live.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class AddLowGroupAdapter$ViewHolder_ViewBinding<T extends AddLowGroupAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddLowGroupAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mTvGroupNotice = Utils.findRequiredViewAsType(source, R.id.tv_group_notice, "field 'mTvGroupNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mTvGroupName = null;
    target.mTvGroupNotice = null;

    this.target = null;
  }
}
