/*
 * Binds the recording screen's views to VideoRecordActivity's fields. Taps on the exit,
 * switch-camera and record views all go to the activity's single onClick, which tells them apart
 * by view id. The constructor must run once with the inflated layout before those fields are used.
 * unbind then nulls every field and removes the three click listeners; a second call throws.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.VideoRecordingButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoRecordActivity_ViewBinding<T extends VideoRecordActivity> implements Unbinder {
    protected T target;
    /**
     * The three clickable views are kept only so unbind can remove their listeners.
     */
    private View exitView;
    private View switchCameraView;
    private View recordView;

    @UiThread
    public VideoRecordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method, when the id is absent. A layout
        // missing any of these views therefore can't be bound.
        view = Utils.findRequiredView(source, R.id.iv_exit, "field 'mIvExit' and method 'onClick'");
        target.mIvExit = Utils.castView(view, R.id.iv_exit, "field 'mIvExit'", ImageView.class);
        exitView = view;
        // DebouncingOnClickListener ignores a second click that lands right after the first, so a
        // fast double tap on a button reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mIvDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'mIvDot'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'mIvSwitchCamera' and method 'onClick'");
        target.mIvSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'mIvSwitchCamera'", ImageView.class);
        switchCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vrb, "field 'mVrb' and method 'onClick'");
        target.mVrb = Utils.castView(view, R.id.vrb, "field 'mVrb'", VideoRecordingButton.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
        target.mTextureV = Utils.findRequiredViewAsType(source, R.id.texturev, "field 'mTextureV'", TextureView.class);
        target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
        target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after the target was cleared, throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvExit = null;
        target.mTvTime = null;
        target.mIvDot = null;
        target.mIvSwitchCamera = null;
        target.mVrb = null;
        target.mRl = null;
        target.mTextureV = null;
        target.mRlTop = null;
        target.mTv = null;

        exitView.setOnClickListener(null);
        exitView = null;
        switchCameraView.setOnClickListener(null);
        switchCameraView = null;
        recordView.setOnClickListener(null);
        recordView = null;

        this.target = null;
    }
}
