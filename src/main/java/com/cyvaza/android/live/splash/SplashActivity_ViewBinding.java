/*
 * Wires SplashActivity to its layout for Butter Knife. The constructor finds the four views by id
 * in source, stores them in the activity's fields, and gives the advert and skip views debouncing
 * click listeners that call onClick. unbind clears those fields and listeners.
 */
package com.cyvaza.android.live.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  private View advertClickView;

  private View skipClickView;

  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    View advertView = Utils.findRequiredView(source, R.id.iv_advert, "field 'mIvAdvert' and method 'onClick'");
    target.mIvAdvert = Utils.castView(advertView, R.id.iv_advert, "field 'mIvAdvert'", ImageView.class);
    advertClickView = advertView;
    // Both listeners forward to the same onClick, which tells the views apart by id.
    advertView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    View flSkipView = Utils.findRequiredView(source, R.id.fl_skip, "field 'mFlSkip' and method 'onClick'");
    target.mFlSkip = Utils.castView(flSkipView, R.id.fl_skip, "field 'mFlSkip'", FrameLayout.class);
    skipClickView = flSkipView;
    flSkipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLogo = null;
    target.mIvAdvert = null;
    target.mTvTime = null;
    target.mFlSkip = null;

    // The click views are kept in fields only so that their listeners can be removed here.
    advertClickView.setOnClickListener(null);
    advertClickView = null;
    skipClickView.setOnClickListener(null);
    skipClickView = null;

    this.target = null;
  }
}
