/*
 * Fills RecommendItemView's avatar, nickname, label and attention views from the source view and
 * sets them back to null in unbind. No listeners are attached, so unbind only clears fields.
 */
package com.cyvaza.android.live.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class RecommendItemView_ViewBinding<T extends RecommendItemView> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or has the wrong widget type.
    // In that case the item fails at bind time rather than leaving a field null.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.recommend_iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.recommend_tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.recommend_tv_label, "field 'mTvLabel'", TextView.class);
    target.mIvAttention = Utils.findRequiredViewAsType(source, R.id.recommend_iv_attention, "field 'mIvAttention'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvLabel = null;
    target.mIvAttention = null;

    this.target = null;
  }
}
