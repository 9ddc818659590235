/*
 * Binds the five views of the fans screen to a FansActivity and passes ListView item clicks to its
 * onItemClick with all four click arguments unchanged. The list view is also kept in viewLv, so
 * unbind can remove the item click listener after clearing the target's fields. A second unbind
 * throws IllegalStateException.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class FansActivity_ViewBinding<T extends FansActivity> implements Unbinder {
  protected T target;

  private View viewLv;

  @UiThread
  public FansActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    // Found as a View and cast to ListView; the AdapterView cast below is needed because
    // setOnItemClickListener belongs to AdapterView, not View.
    view = Utils.findRequiredView(source, R.id.lv, "field 'mLv' and method 'onItemClick'");
    target.mLv = Utils.castView(view, R.id.lv, "field 'mLv'", ListView.class);
    viewLv = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Unlike the click rows on other screens, item clicks here are not debounced.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_none, "field 'mLlNone'", LinearLayout.class);
    target.mPtrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'mPtrl'", PullToRefreshLayout.class);
    target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mLv = null;
    target.mLlNone = null;
    target.mPtrl = null;
    target.mNev = null;

    ((AdapterView<?>) viewLv).setOnItemClickListener(null);
    viewLv = null;

    this.target = null;
  }
}
