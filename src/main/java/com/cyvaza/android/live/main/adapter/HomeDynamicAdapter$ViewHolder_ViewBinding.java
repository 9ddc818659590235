/*
 * Fills each view field of a HomeDynamicAdapter.ViewHolder from an inflated row, and later clears
 * those fields again. ButterKnife.bind in the holder's constructor finds this class by its name
 * and runs its constructor. The constructor looks up each id under source and casts the view to
 * the field's type. unbind reverses this by nulling the same twenty fields and then its own
 * reference, so only the first unbind succeeds.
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

public class HomeDynamicAdapter$ViewHolder_ViewBinding<T extends HomeDynamicAdapter.ViewHolder> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value marks that the bindings
   * are gone.
   */
  protected T target;

  /**
   * Each assignment below writes straight into the holder's package-private fields, so the field
   * names and types there must match these lines.
   */
  @UiThread
  public HomeDynamicAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent under source or the view has another type. Every id here must therefore exist in the
    // row layout the holder is bound to.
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
    target.dynamicReleateStateLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_releate_state_layout, "field 'dynamicReleateStateLayout'", RelativeLayout.class);
    target.releaseStateImgView = Utils.findRequiredViewAsType(source, R.id.release_state_img_view, "field 'releaseStateImgView'", ImageView.class);
    target.releaseStateTtxtView = Utils.findRequiredViewAsType(source, R.id.release_state_txt_view, "field 'releaseStateTtxtView'", TextView.class);
    target.retryReleateTxtView = Utils.findRequiredViewAsType(source, R.id.retry_releate_txt_view, "field 'retryReleateTxtView'", TextView.class);
  }

  /**
   * Only the twenty view fields are cleared; the holder itself and its other fields are left as
   * they are.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call nulled target at its end.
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
    target.dynamicReleateStateLayout = null;
    target.releaseStateImgView = null;
    target.releaseStateTtxtView = null;
    target.retryReleateTxtView = null;

    // Cleared after the fields so that the check above rejects any later unbind.
    this.target = null;
  }
}
