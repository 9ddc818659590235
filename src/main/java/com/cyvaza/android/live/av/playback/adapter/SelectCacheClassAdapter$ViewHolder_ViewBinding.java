/*
 * Binds the seven row widgets of a SelectCacheClassAdapter.ViewHolder by finding each id in the
 * row view and casting it to the field's type, and clears them again on unbind. The constructor
 * fills the holder's fields, and unbind nulls them and then its own target, so the binding is
 * single-use.
 */
package com.cyvaza.android.live.av.playback.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class SelectCacheClassAdapter$ViewHolder_ViewBinding<T extends SelectCacheClassAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectCacheClassAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or has the wrong view
    // type, and the quoted text names the field in that error.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvPublic = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'mTvPublic'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mRlBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'mRlBody'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference doubles as the "still bound" flag, so a second unbind fails here
    // instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mIvCover = null;
    target.mTvPublic = null;
    target.mTvDuration = null;
    target.mTvNickname = null;
    target.mTvTitle = null;
    target.mTvSave = null;
    target.mRlBody = null;

    this.target = null;
  }
}
