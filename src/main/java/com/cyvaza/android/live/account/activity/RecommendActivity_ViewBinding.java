package com.cyvaza.android.live.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the recommend screen's title bar, the image at recommend_iv_all, the select-all row and
 * the list. It keeps both listener views so unbind() can detach the listeners it set.
 */
public class RecommendActivity_ViewBinding<T extends RecommendActivity> implements Unbinder {
  protected T target;

  private View ivAllView;

  private View lvView;

  @UiThread
  public RecommendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTb = Utils.findRequiredViewAsType(source, R.id.recommend_tb, "field 'mTb'", TitleBar.class);
    // The mIvAll field is the icon; its click handler sits on the whole select-all row around it.
    target.mIvAll = Utils.findRequiredViewAsType(source, R.id.recommend_iv_all, "field 'mIvAll'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_all, "method 'click'");
    ivAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_lv, "field 'mLv' and method 'onItemClick'");
    target.mLv = Utils.castView(view, R.id.recommend_lv, "field 'mLv'", ListView.class);
    lvView = view;
    ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  /**
   * Clears fields first, then detaches listeners. The target is nulled last, so a second call
   * fails at the guard instead of dereferencing released views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mIvAll = null;
    target.mLv = null;

    ivAllView.setOnClickListener(null);
    ivAllView = null;
    ((AdapterView<?>)lvView).setOnItemClickListener(null);
    lvView = null;

    this.target = null;
  }
}
