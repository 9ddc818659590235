/*
 * Ties the recording screen's layout to its activity. The constructor resolves ten views by id
 * into fields of target and, for four of them, also attaches a forwarding click listener. Those
 * four views are kept in this binder's own fields as well, because unbind nulls the activity's
 * fields first and then still needs the views to detach the listeners. Construction must follow
 * inflation of a layout that holds every bound id.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

/**
 * Binds the recording screen's views and sends clicks on switch camera, exit, select and finish
 * to target.onClick. unbind may run only once.
 */
public class MomentRecordActivity_ViewBinding<T extends MomentRecordActivity> implements Unbinder {

    /**
     * The bound activity. It is non-null from construction until the last step of unbind, and
     * unbind uses that to detect a repeated call.
     */
    protected T target;

    /**
     * Same objects as the matching target fields, held here so that unbind can still remove their
     * listeners after it has nulled the target's copies.
     */
    private View viewIvExit;
    private View viewIvSwitchCamera;
    private View viewIvFinish;
    private View viewIvSelect;

    /**
     * The first missing or mistyped id throws IllegalStateException naming the quoted field, and
     * fields already set on target stay set because nothing rolls them back.
     */
    @UiThread
    public MomentRecordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTextureV = Utils.findRequiredViewAsType(source, R.id.texture_v, "field 'mTextureV'", TextureView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
        target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
        target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        // Clickable views are looked up untyped and then cast, because the untyped view is kept
        // and given a listener as well as stored in the field.
        view = Utils.findRequiredView(source, R.id.iv_exit, "field 'mIvExit' and method 'onClick'");
        target.mIvExit = Utils.castView(view, R.id.iv_exit, "field 'mIvExit'", ImageView.class);
        viewIvExit = view;
        // The anonymous listener captures target, so while it is attached the view keeps the
        // activity reachable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'mIvSwitchCamera' and method 'onClick'");
        target.mIvSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'mIvSwitchCamera'", ImageView.class);
        viewIvSwitchCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_finish, "field 'mIvFinish' and method 'onClick'");
        target.mIvFinish = Utils.castView(view, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
        viewIvFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
        // The id is iv_select but the field is mSelect, so error messages for this view name
        // mSelect.
        view = Utils.findRequiredView(source, R.id.iv_select, "field 'mSelect' and method 'onClick'");
        target.mSelect = Utils.castView(view, R.id.iv_select, "field 'mSelect'", ImageView.class);
        viewIvSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTextureV = null;
        target.mPb = null;
        target.mRl = null;
        target.mIvRecord = null;
        target.mTvTime = null;
        target.mIvExit = null;
        target.mIvSwitchCamera = null;
        target.mIvFinish = null;
        target.mRlBottom = null;
        target.mSelect = null;

        // Detaching each listener drops the view's link to the captured activity.
        viewIvExit.setOnClickListener(null);
        viewIvExit = null;
        viewIvSwitchCamera.setOnClickListener(null);
        viewIvSwitchCamera = null;
        viewIvFinish.setOnClickListener(null);
        viewIvFinish = null;
        viewIvSelect.setOnClickListener(null);
        viewIvSelect = null;

        this.target = null;
    }
}
