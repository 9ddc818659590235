/*
 * Binds HomePageFragment's views for the ButterKnife.ViewBinder contract. bind looks up each id in
 * the given source, casts it to its field's type and stores it on the target. Six views also get a
 * click listener that forwards to target.onClick, where one switch on the view id handles them
 * all. unbind nulls the same fields again. The id/field pairs here have to match the @BindView
 * fields in HomePageFragment, or the assignments no longer compile or cast.
 */
package com.cyvaza.android.live.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the id and the description string if the view
   * is absent from source. So a layout missing any of these ids breaks binding for the whole
   * fragment rather than leaving one field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.info_text, "field 'infoText'");
    target.infoText = finder.castView(view, R.id.info_text, "field 'infoText'");
    view = finder.findRequiredView(source, R.id.main_list_view, "field 'mainListView'");
    target.mainListView = finder.castView(view, R.id.main_list_view, "field 'mainListView'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.user_time, "field 'userTime'");
    target.userTime = finder.castView(view, R.id.user_time, "field 'userTime'");
    view = finder.findRequiredView(source, R.id.nick_name, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nick_name, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.user_trends, "field 'userTrends'");
    target.userTrends = finder.castView(view, R.id.user_trends, "field 'userTrends'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // bgView is declared as a plain View, so it is assigned directly with no castView step; it is
    // still looked up as required because it also carries a click handler.
    view = finder.findRequiredView(source, R.id.bg_view, "field 'bgView' and method 'onClick'");
    target.bgView = view;
    // Every handler wraps target.onClick in DebouncingOnClickListener, which drops a second click
    // that arrives before the first has been handled. A double tap on a menu button therefore
    // toggles the menu once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.float_btn_menu_view, "field 'floatBtnMenuView'");
    target.floatBtnMenuView = finder.castView(view, R.id.float_btn_menu_view, "field 'floatBtnMenuView'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.one_vs_one, "field 'oneVsOne' and method 'onClick'");
    target.oneVsOne = finder.castView(view, R.id.one_vs_one, "field 'oneVsOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.live, "field 'live' and method 'onClick'");
    target.live = finder.castView(view, R.id.live, "field 'live'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_own_layout, "field 'myOwnLayout' and method 'onClick'");
    target.myOwnLayout = finder.castView(view, R.id.my_own_layout, "field 'myOwnLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_you_love_btn, "field 'searchYouLoveBtn'");
    target.searchYouLoveBtn = finder.castView(view, R.id.search_you_love_btn, "field 'searchYouLoveBtn'");
    // empty_search_btn is looked up only to attach the click handler. It has no field, so unbind
    // below has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.empty_search_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all sixteen view fields so the fragment keeps no reference to a destroyed view tree.
   * Click listeners set in bind are left on the views themselves.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.infoText = null;
    target.mainListView = null;
    target.userIcon = null;
    target.userTime = null;
    target.nickName = null;
    target.userTrends = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.bgView = null;
    target.floatBtnMenuView = null;
    target.photo = null;
    target.oneVsOne = null;
    target.live = null;
    target.myOwnLayout = null;
    target.searchYouLoveBtn = null;
  }
}
