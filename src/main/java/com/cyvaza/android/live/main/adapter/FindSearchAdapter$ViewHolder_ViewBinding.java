/*
 * Connects the view fields of a FindSearchAdapter.ViewHolder to the views inside one inflated
 * search row, and disconnects them again. The constructor finds each id under the source view and
 * stores it in the matching holder field. unbind sets the same fields back to null and drops the
 * holder reference. So each binding moves once from bound to cleared, and a second unbind fails.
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
import com.cyvaza.android.live.main.view.FindSearchGroupLayout;
import com.cyvaza.android.live.main.view.FindSearchUserLayout;

import butterknife.internal.Utils;

/**
 * The type bound lets one binding class serve ViewHolder or any subclass of it; the holder is kept
 * in target only so that unbind can reach its fields later.
 */
public class FindSearchAdapter$ViewHolder_ViewBinding<T extends FindSearchAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null from the constructor until unbind; null is the marker that the bindings were
     * already cleared.
     */
    protected T target;

    @UiThread
    public FindSearchAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.searchUserLayout = Utils.findRequiredViewAsType(source, R.id.search_user_layout, "field 'searchUserLayout'", FindSearchUserLayout.class);
        target.searchGroupLayout = Utils.findRequiredViewAsType(source, R.id.search_group_layout, "field 'searchGroupLayout'", FindSearchGroupLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playBtn'", ImageView.class);
        target.userIconBg = Utils.findRequiredViewAsType(source, R.id.user_icon_bg, "field 'userIconBg'", ImageView.class);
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
        target.clickMoreBtn = Utils.findRequiredViewAsType(source, R.id.click_more_btn, "field 'clickMoreBtn'", ImageView.class);
        target.clickMoreBtnLayout = Utils.findRequiredViewAsType(source, R.id.click_more_btn_layout, "field 'clickMoreBtnLayout'", LinearLayout.class);
        target.searchContentLayout = Utils.findRequiredViewAsType(source, R.id.search_content_layout, "field 'searchContentLayout'", LinearLayout.class);
        target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", ImageView.class);
        target.liveLiveStatusLayout = Utils.findRequiredViewAsType(source, R.id.live_live_status_layout, "field 'liveLiveStatusLayout'", LinearLayout.class);
        target.liveCost = Utils.findRequiredViewAsType(source, R.id.live_cost, "field 'liveCost'", TextView.class);
        target.crownIcon = Utils.findRequiredViewAsType(source, R.id.crown_icon, "field 'crownIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field lets the row's views be collected even if the holder object itself
        // is still referenced elsewhere.
        target.searchUserLayout = null;
        target.searchGroupLayout = null;
        target.image = null;
        target.playBtn = null;
        target.userIconBg = null;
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
        target.clickMoreBtn = null;
        target.clickMoreBtnLayout = null;
        target.searchContentLayout = null;
        target.followBtn = null;
        target.liveLiveStatusLayout = null;
        target.liveCost = null;
        target.crownIcon = null;

        // Clearing target last is what makes any later unbind call fail the check above.
        this.target = null;
    }
}
