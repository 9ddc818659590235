/*
 * Binds the record activity's views and click handling. The constructor looks up each required
 * view by id, casts it into the matching target field and gives the four clickable views a
 * DebouncingOnClickListener that forwards to target.onClick. It keeps those four views so unbind
 * can remove their listeners; unbind then nulls all ten fields and drops the target.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.CameraGLView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MomentRecordActivityAPI18_ViewBinding<T extends MomentRecordActivityAPI18> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This field and the three below are kept only so unbind can remove their click listeners.
   */
  private View exitView;

  private View switchCameraView;

  private View selectView;

  private View finishView;

  @UiThread
  public MomentRecordActivityAPI18_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description in its message when the id is missing from
    // source, so the layout must contain every bound view.
    view = Utils.findRequiredView(source, R.id.iv_exit, "field 'mIvExit' and method 'onClick'");
    target.mIvExit = Utils.castView(view, R.id.iv_exit, "field 'mIvExit'", ImageView.class);
    exitView = view;
    // DebouncingOnClickListener collapses rapid repeat clicks into one call to onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'mIvSwitchCamera' and method 'onClick'");
    target.mIvSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'mIvSwitchCamera'", ImageView.class);
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click binding are looked up and cast in one call.
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'mCameraView'", CameraGLView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'mIvSelect' and method 'onClick'");
    target.mIvSelect = Utils.castView(view, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_finish, "field 'mIvFinish' and method 'onClick'");
    target.mIvFinish = Utils.castView(view, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvExit = null;
    target.mIvSwitchCamera = null;
    target.mRlTop = null;
    target.mCameraView = null;
    target.mTvTime = null;
    target.mIvRecord = null;
    target.mIvSelect = null;
    target.mIvFinish = null;
    target.mPb = null;
    target.mRlBottom = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // target.
    exitView.setOnClickListener(null);
    exitView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
