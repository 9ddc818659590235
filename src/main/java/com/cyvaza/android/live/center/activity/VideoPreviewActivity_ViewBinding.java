/*
 * Connects VideoPreviewActivity to its layout by finding six views and storing them in the
 * activity's fields. It routes clicks on the texture, the play icon, the re-record text and the
 * use text to the activity's single onClick, which tells them apart by view id. Each clickable
 * view is also kept here, so unbind can remove its listener after the activity's fields are
 * nulled. A missing view id makes the constructor fail, and unbind throws if it runs twice.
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPreviewActivity_ViewBinding<T extends VideoPreviewActivity> implements Unbinder {
  protected T target;

  /**
   * The four saved views are the clickable ones; the preview image and the video container take no
   * listener, so they are not kept.
   */
  private View textureVideoView;

  private View playView;

  private View rerecordView;

  private View useView;

  @UiThread
  public VideoPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.texture_video, "field 'mTextureVideo' and method 'onClick'");
    target.mTextureVideo = Utils.castView(view, R.id.texture_video, "field 'mTextureVideo'", TextureView.class);
    textureVideoView = view;
    // DebouncingOnClickListener suppresses a click that arrives in quick succession after another,
    // so rapid double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The preview image and the video container are looked up by type only, because no click
    // method is bound to them.
    target.mIvPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'mIvPreview'", ImageView.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_rerecording, "field 'mTvRerecording' and method 'onClick'");
    target.mTvRerecording = Utils.castView(view, R.id.tv_rerecording, "field 'mTvRerecording'", TextView.class);
    rerecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use, "field 'mTvUse' and method 'onClick'");
    target.mTvUse = Utils.castView(view, R.id.tv_use, "field 'mTvUse'", TextView.class);
    useView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextureVideo = null;
    target.mIvPlay = null;
    target.mIvPreview = null;
    target.mRlVideo = null;
    target.mTvRerecording = null;
    target.mTvUse = null;

    // Listeners are removed through the saved views because the activity's fields were just set to
    // null.
    textureVideoView.setOnClickListener(null);
    textureVideoView = null;
    playView.setOnClickListener(null);
    playView = null;
    rerecordView.setOnClickListener(null);
    rerecordView = null;
    useView.setOnClickListener(null);
    useView = null;

    this.target = null;
  }
}
