/*
 * Fills the five public fields of an AttentionAndFansItem from views found by id under the source
 * view, and clears them on unbind. No listeners are attached, so unbind only drops references.
 */
package com.cyvaza.android.live.center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class AttentionAndFansItem_ViewBinding<T extends AttentionAndFansItem> implements Unbinder {
    protected T target;

    @UiThread
    public AttentionAndFansItem_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is of another type; fields bound
        // before it stay set and later ones stay null.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mIvDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'mIvDot'", ImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mIvVipStudentQulify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'mIvVipStudentQulify'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvAvatar = null;
        target.mIvDot = null;
        target.mTvNickname = null;
        target.mIvVip = null;
        target.mIvVipStudentQulify = null;

        // Releases the binding's reference to the item view.
        this.target = null;
    }
}
