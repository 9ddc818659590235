/*
 * Binds the seventeen row views declared by FindBeingLiveAdapter.ViewHolder with @BindView, and
 * clears them again. The constructor takes each id from the inflated row and checks its type while
 * storing it in the holder. unbind() nulls every field and then the held target, which makes any
 * later unbind() call throw. The holder's own userIconAnimator is not touched here; the holder
 * builds it after binding.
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

public class FindBeingLiveAdapter$ViewHolder_ViewBinding<T extends FindBeingLiveAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder filled by the constructor. A null value means unbind() has already run.
   */
  protected T target;

  @UiThread
  public FindBeingLiveAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from source or the view is
    // not of the given class. A layout missing any of these ids therefore fails when the row is
    // first created.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userTeacherIcon = Utils.findRequiredViewAsType(source, R.id.user_teacher_icon, "field 'userTeacherIcon'", ImageView.class);
    target.userIconLayout = Utils.findRequiredViewAsType(source, R.id.user_icon_layout, "field 'userIconLayout'", RelativeLayout.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.liveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.clickLikeNum = Utils.findRequiredViewAsType(source, R.id.click_like_num, "field 'clickLikeNum'", TextView.class);
    // The LinearLayouts are the tap areas the adapter puts listeners on. The TextViews next to
    // them only show the counts and icons.
    target.clickLikeBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_like_btn_layout, "field 'clickLikeBtnLayout'", LinearLayout.class);
    target.clickCommentNum = Utils.findRequiredViewAsType(source, R.id.click_comment_num, "field 'clickCommentNum'", TextView.class);
    target.clickCommentBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_comment_btn_layout, "field 'clickCommentBtnLayout'", LinearLayout.class);
    target.clickMoreBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_more_btn_layout, "field 'clickMoreBtnLayout'", LinearLayout.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", ImageView.class);
    target.liveLiveStatusLayout = Utils.findRequiredViewAsType(source, R.id.live_live_status_layout, "field 'liveLiveStatusLayout'", LinearLayout.class);
    target.liveCost = Utils.findRequiredViewAsType(source, R.id.live_cost, "field 'liveCost'", TextView.class);
    target.crownIcon = Utils.findRequiredViewAsType(source, R.id.crown_icon, "field 'crownIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws rather than doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.crownIcon = null;

    // Releasing the holder lets the row views be collected even while this binding object is still
    // referenced.
    this.target = null;
  }
}
