/*
 * Connects the eight view fields of RecommendCourseListActivity to their views in its layout and
 * clears them again. ButterKnife.bind(this) in the activity's onCreate finds this class by the
 * activity's class name and runs the constructor with the window's decor view as source. Each
 * lookup throws when the id is missing or the view has another type, naming the field in the
 * message. unbind sets every field and the target to null.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullableListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import butterknife.internal.Utils;

public class RecommendCourseListActivity_ViewBinding<T extends RecommendCourseListActivity> implements Unbinder {
  /**
   * Held until unbind; its being null is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public RecommendCourseListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Field names in these messages appear only in the thrown error, so they must match the
    // activity's fields to point at the right binding.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullableListView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
    target.particleView = Utils.findRequiredViewAsType(source, R.id.particle_view, "field 'particleView'", ParticleView.class);
    target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", PullToRefreshLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.listView = null;
    target.pullRefreshLayout = null;
    target.particleView = null;
    target.liveEmptyLayout = null;
    target.titleText = null;
    target.infoText = null;
    target.errorView = null;

    this.target = null;
  }
}
