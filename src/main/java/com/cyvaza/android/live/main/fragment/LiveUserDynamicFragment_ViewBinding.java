/*
 * Implements the ButterKnife binding for LiveUserDynamicFragment. The constructor assigns each of
 * the fragment's bound view fields from the inflated layout by id, and unbind sets them back to
 * null.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class LiveUserDynamicFragment_ViewBinding<T extends LiveUserDynamicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LiveUserDynamicFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mListView'", AutoLoadListView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", LinearLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mListView = null;
    target.titleText = null;
    target.infoText = null;
    target.liveEmptyLayout = null;
    target.errorView = null;

    this.target = null;
  }
}
