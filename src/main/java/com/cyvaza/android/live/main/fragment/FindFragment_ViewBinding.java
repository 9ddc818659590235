/*
 * Binds FindFragment's list, pull layout, error view and three image buttons from its content
 * view. Clicks on the three buttons all go to the fragment's single onClick, which tells them
 * apart by view id. The clicked views are kept in their own fields so unbind can remove their
 * listeners after nulling the fragment's fields. Unbind can succeed only once, because the target
 * is cleared last.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.AdListView;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  protected T target;

  /**
   * These are kept only so unbind can clear their listeners.
   */
  private View searchBtnClickView;

  private View screeningBtnClickView;

  private View screeningNoticeClickView;

  @UiThread
  public FindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", AdListView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
    View view;
    // The view is fetched once without a type for the listener, then checked as an ImageView.
    // Looking it up by its own id returns the view itself.
    view = Utils.findRequiredView(source, R.id.search_btn_view, "field 'searchBtnView' and method 'onClick'");
    target.searchBtnView = Utils.findRequiredViewAsType(view, R.id.search_btn_view, "field 'searchBtnView'", ImageView.class);
    searchBtnClickView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a quick double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.screening_btn_view, "field 'screeningBtnView' and method 'onClick'");
    target.screeningBtnView = Utils.findRequiredViewAsType(view, R.id.screening_btn_view, "field 'screeningBtnView'", ImageView.class);
    screeningBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.screening_notice_view, "field 'screeningNoticeView' and method 'onClick'");
    target.screeningNoticeView = Utils.findRequiredViewAsType(view, R.id.screening_notice_view, "field 'screeningNoticeView'", ImageView.class);
    screeningNoticeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.pullRefreshLayout = null;
    target.searchBtnView = null;
    target.screeningBtnView = null;
    target.screeningNoticeView = null;
    target.errorView = null;

    // Listeners are removed so the views no longer hold the fragment through the anonymous classes
    // that capture it.
    searchBtnClickView.setOnClickListener(null);
    searchBtnClickView = null;
    screeningBtnClickView.setOnClickListener(null);
    screeningBtnClickView = null;
    screeningNoticeClickView.setOnClickListener(null);
    screeningNoticeClickView = null;

    this.target = null;
  }
}
