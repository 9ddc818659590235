/*
 * Binds the ten row views that BoutiqueAdapter.ViewHolder declares with @BindView, and clears them
 * again. The constructor looks up each id in the inflated row and stores the view in the holder's
 * field. unbind() nulls those fields and the stored holder, so it can run only once.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class BoutiqueAdapter$ViewHolder_ViewBinding<T extends BoutiqueAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields were filled. unbind() sets it to null, and that is how a second unbind()
   * call is detected.
   */
  protected T target;

  @UiThread
  public BoutiqueAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // from source or the view has another type. A layout change shows up here, when the row is
    // first bound.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mIvVipStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'mIvVipStudentQualify'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mLlPublishReplay = Utils.findRequiredViewAsType(source, R.id.ll_publish_replay, "field 'mLlPublishReplay'", LinearLayout.class);
    target.mTvChargeReplay = Utils.findRequiredViewAsType(source, R.id.tv_charge_replay, "field 'mTvChargeReplay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCover = null;
    target.mIvAvatar = null;
    target.mIvVip = null;
    target.mIvVipStudentQualify = null;
    target.mTvNickname = null;
    target.mTvTitle = null;
    target.mTvLabel = null;
    target.mTvTime = null;
    target.mLlPublishReplay = null;
    target.mTvChargeReplay = null;

    // Dropping the holder reference lets the holder and its views be collected, even if this
    // binding object is still held somewhere.
    this.target = null;
  }
}
