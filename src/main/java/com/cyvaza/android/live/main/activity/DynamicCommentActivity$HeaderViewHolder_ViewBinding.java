/*
 * Connects the header holder's view fields to the views inside a given root view, and later
 * releases them. The constructor fills each bound field of the holder from the source view by id
 * and checks its type. unbind then clears the same fields and drops the holder reference, so the
 * pair is used once, in that order.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MGridView;

import butterknife.internal.Utils;

/**
 * The target is held from construction until unbind. A null target afterwards marks the binding as
 * released.
 */
public class DynamicCommentActivity$HeaderViewHolder_ViewBinding<T extends DynamicCommentActivity.HeaderViewHolder> implements Unbinder {
	protected T target;

	/**
	 * Each lookup throws, naming the field, when the id is not found under source or the view has
	 * another type. The header layout therefore has to contain all 23 ids. avatarLoader is not set
	 * here; the holder's own constructor builds it after binding, because it wraps userIcon.
	 */
	@UiThread
	public DynamicCommentActivity$HeaderViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
		target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playBtn'", ImageView.class);
		target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
		target.userCrown = Utils.findRequiredViewAsType(source, R.id.user_crown, "field 'userCrown'", ImageView.class);
		target.userTeacherIcon = Utils.findRequiredViewAsType(source, R.id.user_teacher_icon, "field 'userTeacherIcon'", ImageView.class);
		target.userIconLayout = Utils.findRequiredViewAsType(source, R.id.user_icon_layout, "field 'userIconLayout'", RelativeLayout.class);
		target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", ImageView.class);
		target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
		target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
		target.liveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", TextView.class);
		target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
		target.clickLikeNum = Utils.findRequiredViewAsType(source, R.id.click_like_num, "field 'clickLikeNum'", TextView.class);
		target.clickLikeBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_like_btn_layout, "field 'clickLikeBtnLayout'", LinearLayout.class);
		target.clickCommentNum = Utils.findRequiredViewAsType(source, R.id.click_comment_num, "field 'clickCommentNum'", TextView.class);
		target.clickCommentBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_comment_btn_layout, "field 'clickCommentBtnLayout'", LinearLayout.class);
		target.clickMoreBtn = Utils.findRequiredViewAsType(source, R.id.click_more_btn, "field 'clickMoreBtn'", ImageView.class);
		target.clickMoreBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_more_btn_layout, "field 'clickMoreBtnLayout'", LinearLayout.class);
		target.spareUserNum = Utils.findRequiredViewAsType(source, R.id.spare_user_num, "field 'spareUserNum'", TextView.class);
		target.spareUserView = Utils.findRequiredViewAsType(source, R.id.spare_user_view, "field 'spareUserView'", MGridView.class);
		target.spareUserLayout = Utils.findRequiredViewAsType(source, R.id.spare_user_layout, "field 'spareUserLayout'", LinearLayout.class);
		target.dynaimcCommentHeadLayout = Utils.findRequiredViewAsType(source, R.id.dynaimc_comment_head_layout, "field 'dynaimcCommentHeadLayout'", LinearLayout.class);
		target.liveLiveStatusLayout = Utils.findRequiredViewAsType(source, R.id.live_live_status_layout, "field 'liveLiveStatusLayout'", LinearLayout.class);
		target.liveCost = Utils.findRequiredViewAsType(source, R.id.live_cost, "field 'liveCost'", TextView.class);
	}

	/**
	 * A second call throws IllegalStateException, because the target was already cleared by the
	 * first call.
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling the fields lets the holder stop referencing the header views once the binding
		// ends.
		target.image = null;
		target.playBtn = null;
		target.userIcon = null;
		target.userCrown = null;
		target.userTeacherIcon = null;
		target.userIconLayout = null;
		target.followBtn = null;
		target.nickName = null;
		target.time = null;
		target.liveStatus = null;
		target.msg = null;
		target.clickLikeNum = null;
		target.clickLikeBtnLayout = null;
		target.clickCommentNum = null;
		target.clickCommentBtnLayout = null;
		target.clickMoreBtn = null;
		target.clickMoreBtnLayout = null;
		target.spareUserNum = null;
		target.spareUserView = null;
		target.spareUserLayout = null;
		target.dynaimcCommentHeadLayout = null;
		target.liveLiveStatusLayout = null;
		target.liveCost = null;

		// The reference is cleared last so that the null check above can detect a repeated call.
		this.target = null;
	}
}
