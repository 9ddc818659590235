/*
 * Fills a WatchNumberItemView's four view fields from a source view and nulls them again on
 * unbind. It attaches no listeners, so unbind only clears those fields and the target.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class WatchNumberItemView_ViewBinding<T extends WatchNumberItemView> implements Unbinder {
  protected T target;

  @UiThread
  public WatchNumberItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, so the layout
    // must contain all four ids.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mIvVipStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'mIvVipStudentQualify'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end of the first call.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mIvVip = null;
    target.mIvVipStudentQualify = null;

    this.target = null;
  }
}
