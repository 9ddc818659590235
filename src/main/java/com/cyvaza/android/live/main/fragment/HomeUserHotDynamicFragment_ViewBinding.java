/*
 * Implements the ButterKnife binding for HomeUserHotDynamicFragment. The constructor looks up each
 * required view by id in the inflated layout and assigns it to the matching package-visible field
 * on the fragment. unbind later clears those fields again, so the fragment must not touch them
 * after unbinding.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import butterknife.internal.Utils;

public class HomeUserHotDynamicFragment_ViewBinding<T extends HomeUserHotDynamicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeUserHotDynamicFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mainListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mainListView'", AutoLoadListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'swipeRefreshLayout'", PullToRefreshLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetErrorView.class);
    target.particleView = Utils.findRequiredViewAsType(source, R.id.particle_view, "field 'particleView'", ParticleView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", PullToRefreshLayout.class);
    target.searchYouLoveBtn = Utils.findRequiredViewAsType(source, R.id.search_you_love_btn, "field 'searchYouLoveBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mainListView = null;
    target.swipeRefreshLayout = null;
    target.errorView = null;
    target.particleView = null;
    target.titleText = null;
    target.infoText = null;
    target.liveEmptyLayout = null;
    target.searchYouLoveBtn = null;

    this.target = null;
  }
}
