/*
 * Connects the adapter's row holder fields to the views of one inflated row, then later
 * disconnects them. The constructor looks up sixteen views by resource id, checks each has the
 * expected widget type, and stores it in the matching holder field. unbind nulls those same
 * sixteen fields and then drops the holder itself, so each instance can be unbound only once. The
 * holder's avatarHelper field is not touched here; the holder builds it after binding.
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

/**
 * The type parameter accepts the adapter's ViewHolder or any subclass of it, so one binding class
 * serves them all.
 */
public class HomeUserHotDynamicAdapter$ViewHolder_ViewBinding<T extends HomeUserHotDynamicAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeUserHotDynamicAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or a view of a different type makes the lookup throw, and the quoted field
    // name goes into that error's message; no field is ever left silently null here.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playBtn'", ImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.crownIcon = Utils.findRequiredViewAsType(source, R.id.crown_icon, "field 'crownIcon'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.clickLikeNum = Utils.findRequiredViewAsType(source, R.id.click_like_num, "field 'clickLikeNum'", TextView.class);
    target.clickCommentBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_comment_btn_layout, "field 'clickCommentBtnLayout'", LinearLayout.class);
    target.clickLikeBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_like_btn_layout, "field 'clickLikeBtnLayout'", LinearLayout.class);
    target.clickMoreBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_more_btn_layout, "field 'clickMoreBtnLayout'", LinearLayout.class);
    target.clickCommentNum = Utils.findRequiredViewAsType(source, R.id.click_comment_num, "field 'clickCommentNum'", TextView.class);
    target.liveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", TextView.class);
    target.userTeacherIcon = Utils.findRequiredViewAsType(source, R.id.user_teacher_icon, "field 'userTeacherIcon'", ImageView.class);
    target.liveLiveStatusLayout = Utils.findRequiredViewAsType(source, R.id.live_live_status_layout, "field 'liveLiveStatusLayout'", LinearLayout.class);
    target.liveCost = Utils.findRequiredViewAsType(source, R.id.live_cost, "field 'liveCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran on this instance, so a second call fails loudly
    // instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.playBtn = null;
    target.userIcon = null;
    target.crownIcon = null;
    target.nickName = null;
    target.time = null;
    target.msg = null;
    target.clickLikeNum = null;
    target.clickCommentBtnLayout = null;
    target.clickLikeBtnLayout = null;
    target.clickMoreBtnLayout = null;
    target.clickCommentNum = null;
    target.liveStatus = null;
    target.userTeacherIcon = null;
    target.liveLiveStatusLayout = null;
    target.liveCost = null;

    // The target is released last, after its fields are cleared, so any later unbind call reaches
    // the check above.
    this.target = null;
  }
}
