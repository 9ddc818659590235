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

import unnamed.ViewFinder;

public class HomeDynamicAdapter$ViewHolder_ViewBinding<T extends HomeDynamicAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeDynamicAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = ViewFinder.a(source, R.id.image, "field 'image'", ImageView.class);
    target.playBtn = ViewFinder.a(source, R.id.play_btn, "field 'playBtn'", ImageView.class);
    target.userIcon = ViewFinder.a(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.crownIcon = ViewFinder.a(source, R.id.crown_icon, "field 'crownIcon'", ImageView.class);
    target.nickName = ViewFinder.a(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.time = ViewFinder.a(source, R.id.time, "field 'time'", TextView.class);
    target.msg = ViewFinder.a(source, R.id.msg, "field 'msg'", TextView.class);
    target.clickLikeNum = ViewFinder.a(source, R.id.click_like_num, "field 'clickLikeNum'", TextView.class);
    target.clickCommentBtnLayout = ViewFinder.a(source, R.id.click_comment_btn_layout, "field 'clickCommentBtnLayout'", LinearLayout.class);
    target.clickLikeBtnLayout = ViewFinder.a(source, R.id.click_like_btn_layout, "field 'clickLikeBtnLayout'", LinearLayout.class);
    target.clickMoreBtnLayout = ViewFinder.a(source, R.id.click_more_btn_layout, "field 'clickMoreBtnLayout'", LinearLayout.class);
    target.clickCommentNum = ViewFinder.a(source, R.id.click_comment_num, "field 'clickCommentNum'", TextView.class);
    target.liveStatus = ViewFinder.a(source, R.id.live_status, "field 'liveStatus'", TextView.class);
    target.userTeacherIcon = ViewFinder.a(source, R.id.user_teacher_icon, "field 'userTeacherIcon'", ImageView.class);
    target.liveLiveStatusLayout = ViewFinder.a(source, R.id.live_live_status_layout, "field 'liveLiveStatusLayout'", LinearLayout.class);
    target.liveCost = ViewFinder.a(source, R.id.live_cost, "field 'liveCost'", TextView.class);
    target.dynamicReleateStateLayout = ViewFinder.a(source, R.id.dynamic_releate_state_layout, "field 'dynamicReleateStateLayout'", RelativeLayout.class);
    target.releaseStateImgView = ViewFinder.a(source, R.id.release_state_img_view, "field 'releaseStateImgView'", ImageView.class);
    target.releaseStateTtxtView = ViewFinder.a(source, R.id.release_state_txt_view, "field 'releaseStateTtxtView'", TextView.class);
    target.retryReleateTxtView = ViewFinder.a(source, R.id.retry_releate_txt_view, "field 'retryReleateTxtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping every view reference lets the holder outlive its views without keeping them in
    // memory.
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
    target.dynamicReleateStateLayout = null;
    target.releaseStateImgView = null;
    target.releaseStateTtxtView = null;
    target.retryReleateTxtView = null;

    this.target = null;
  }
}
