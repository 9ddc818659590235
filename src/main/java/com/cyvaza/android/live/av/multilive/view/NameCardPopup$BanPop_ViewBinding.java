/*
 * Binds the ban-confirmation popup's confirm and close text views to its fields and sends clicks
 * on both to the popup's single onClick handler. unbind undoes both steps.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NameCardPopup$BanPop_ViewBinding<T extends NameCardPopup.BanPop> implements Unbinder {
  protected T target;

  private View viewDetermine;

  private View viewClose;

  @UiThread
  public NameCardPopup$BanPop_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The quoted description only feeds
    // that error message.
    view = Utils.findRequiredView(source, R.id.tv_determine, "field 'mTvDetermine' and method 'onClick'");
    target.mTvDetermine = Utils.castView(view, R.id.tv_determine, "field 'mTvDetermine'", TextView.class);
    viewDetermine = view;
    // The debouncing listener drops repeated clicks that fire in quick succession, so a double tap
    // on confirm posts one ban event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onClick'");
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is one-shot: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDetermine = null;
    target.mTvClose = null;

    // Clearing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the popup reachable.
    viewDetermine.setOnClickListener(null);
    viewDetermine = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    this.target = null;
  }
}
