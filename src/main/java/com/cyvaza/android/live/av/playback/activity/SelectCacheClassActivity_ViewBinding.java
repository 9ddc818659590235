/*
 * Binds the cache-selection screen: each view is looked up by id in the source view and assigned,
 * type-checked, to the matching field of SelectCacheClassActivity, and two of them forward clicks
 * to the activity's onClick. unbind clears those fields and listeners and may be called only once.
 */
package com.cyvaza.android.live.av.playback.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectCacheClassActivity_ViewBinding<T extends SelectCacheClassActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listeners set in the constructor.
   */
  private View saveAllView;
  private View myCacheView;

  @UiThread
  public SelectCacheClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    // Found once as a plain View, then cast into the field and kept for unbind; a missing id or
    // wrong class throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.tv_save_all, "field 'mTvSaveAll' and method 'onClick'");
    target.mTvSaveAll = Utils.castView(view, R.id.tv_save_all, "field 'mTvSaveAll'", TextView.class);
    saveAllView = view;
    // The listener passes the clicked view on, so onClick can switch on its id; repeat clicks
    // close together are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        target.onClick(unusedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_cache, "field 'mRlMyCache' and method 'onClick'");
    target.mRlMyCache = Utils.castView(view, R.id.rl_my_cache, "field 'mRlMyCache'", RelativeLayout.class);
    myCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        target.onClick(unusedView);
      }
    });
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    target.mTvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'mTvDot'", TextView.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mTvMyCache = Utils.findRequiredViewAsType(source, R.id.tv_my_cache, "field 'mTvMyCache'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mTvSaveAll = null;
    target.mRlMyCache = null;
    target.mLlBottom = null;
    target.mLv = null;
    target.mTvDot = null;
    target.mRlRoot = null;
    target.mTvMyCache = null;

    // The listeners capture the target, so removing them stops the views from keeping the activity
    // reachable.
    saveAllView.setOnClickListener(null);
    saveAllView = null;
    myCacheView.setOnClickListener(null);
    myCacheView = null;

    this.target = null;
  }
}
