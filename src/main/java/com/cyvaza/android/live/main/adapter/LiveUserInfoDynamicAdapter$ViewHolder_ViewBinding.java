package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import unnamed.ViewFinder;

public class LiveUserInfoDynamicAdapter$ViewHolder_ViewBinding<T extends LiveUserInfoDynamicAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LiveUserInfoDynamicAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every @BindView field in ViewHolder needs a matching line here. avatarTarget is not bound
    // and is created in the holder's constructor.
    target.image = ViewFinder.findRequiredView(source, R.id.image, "field 'image'", ImageView.class);
    target.playBtn = ViewFinder.findRequiredView(source, R.id.play_btn, "field 'playBtn'", ImageView.class);
    target.userIcon = ViewFinder.findRequiredView(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.crownIcon = ViewFinder.findRequiredView(source, R.id.crown_icon, "field 'crownIcon'", ImageView.class);
    target.nickName = ViewFinder.findRequiredView(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.time = ViewFinder.findRequiredView(source, R.id.time, "field 'time'", TextView.class);
    target.msg = ViewFinder.findRequiredView(source, R.id.msg, "field 'msg'", TextView.class);
    target.clickLikeNum = ViewFinder.findRequiredView(source, R.id.click_like_num, "field 'clickLikeNum'", TextView.class);
    target.clickCommentBtnLayout = ViewFinder.findRequiredView(source, R.id.click_comment_btn_layout, "field 'clickCommentBtnLayout'", LinearLayout.class);
    target.clickLikeBtnLayout = ViewFinder.findRequiredView(source, R.id.click_like_btn_layout, "field 'clickLikeBtnLayout'", LinearLayout.class);
    target.clickMoreBtnLayout = ViewFinder.findRequiredView(source, R.id.click_more_btn_layout, "field 'clickMoreBtnLayout'", LinearLayout.class);
    target.clickCommentNum = ViewFinder.findRequiredView(source, R.id.click_comment_num, "field 'clickCommentNum'", TextView.class);
    target.liveStatus = ViewFinder.findRequiredView(source, R.id.live_status, "field 'liveStatus'", TextView.class);
    target.userTeacherIcon = ViewFinder.findRequiredView(source, R.id.user_teacher_icon, "field 'userTeacherIcon'", ImageView.class);
    target.liveLiveStatusLayout = ViewFinder.findRequiredView(source, R.id.live_live_status_layout, "field 'liveLiveStatusLayout'", LinearLayout.class);
    target.liveCost = ViewFinder.findRequiredView(source, R.id.live_cost, "field 'liveCost'", TextView.class);
  }

  /**
   * Clearing the fields drops the holder's references to the row views.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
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

    // Clearing target makes a second unbind throw the IllegalStateException above.
    this.target = null;
  }
}
