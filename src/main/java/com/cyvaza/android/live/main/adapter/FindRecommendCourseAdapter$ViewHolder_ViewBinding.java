/*
 * Binds the view fields of a recommend-course row holder to views found by id in the row layout,
 * and clears them again on unbind. The constructor looks up seventeen views in source, and each
 * must exist and be of the given widget class. unbind nulls those same fields and drops the target
 * reference, so a second unbind call throws.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class FindRecommendCourseAdapter$ViewHolder_ViewBinding<T extends FindRecommendCourseAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields get filled. It is null once unbind has run, which marks this binding
   * as released.
   */
  protected T target;

  @UiThread
  public FindRecommendCourseAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // requested class. The quoted field name goes into that error message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userTeacherIcon = Utils.findRequiredViewAsType(source, R.id.user_teacher_icon, "field 'userTeacherIcon'", ImageView.class);
    target.userIconLayout = Utils.findRequiredViewAsType(source, R.id.user_icon_layout, "field 'userIconLayout'", RelativeLayout.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.liveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.clickLikeNum = Utils.findRequiredViewAsType(source, R.id.click_like_num, "field 'clickLikeNum'", TextView.class);
    target.clickLikeBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_like_btn_layout, "field 'clickLikeBtnLayout'", LinearLayout.class);
    target.clickCommentNum = Utils.findRequiredViewAsType(source, R.id.click_comment_num, "field 'clickCommentNum'", TextView.class);
    target.clickCommentBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_comment_btn_layout, "field 'clickCommentBtnLayout'", LinearLayout.class);
    target.clickMoreBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_more_btn_layout, "field 'clickMoreBtnLayout'", LinearLayout.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", ImageView.class);
    target.liveLiveStatusLayout = Utils.findRequiredViewAsType(source, R.id.live_live_status_layout, "field 'liveLiveStatusLayout'", LinearLayout.class);
    target.liveCost = Utils.findRequiredViewAsType(source, R.id.live_cost, "field 'liveCost'", TextView.class);
    target.userCrown = Utils.findRequiredViewAsType(source, R.id.user_crown, "field 'userCrown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes unbind a one-shot call. A repeated call fails here instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These nulls release the holder's references to the row views, covering the same seventeen
    // fields the constructor set.
    target.image = null;
    target.userIcon = null;
    target.userTeacherIcon = null;
    target.userIconLayout = null;
    target.nickName = null;
    target.time = null;
    target.liveStatus = null;
    target.msg = null;
    target.clickLikeNum = null;
    target.clickLikeBtnLayout = null;
    target.clickCommentNum = null;
    target.clickCommentBtnLayout = null;
    target.clickMoreBtnLayout = null;
    target.followBtn = null;
    target.liveLiveStatusLayout = null;
    target.liveCost = null;
    target.userCrown = null;

    // Clearing the target last arms the guard above for any later call.
    this.target = null;
  }
}
