/*
 * Connects the eight view fields of SearchImConversationActivity to its layout and routes clicks
 * on the cancel and clear views to the activity's onClick. ButterKnife.bind(this) in onCreate
 * finds this class by the activity's class name and runs the constructor with the window's decor
 * view. Each lookup throws when the id is missing or the view has another type, naming the field
 * or method in the message. unbind clears the fields, removes the two click listeners and clears
 * the target.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchImConversationActivity_ViewBinding<T extends SearchImConversationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View cancelView;
  private View clearView;

  @UiThread
  public SearchImConversationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // One lookup serves both the field and the click listener, which is why the message names the
    // field and the method.
    View cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(cancelView, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    this.cancelView = cancelView;
    // ButterKnife's DebouncingOnClickListener drops a second click arriving before the first has
    // been handled, so a double tap calls onClick once.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View clearView = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(clearView, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    this.clearView = clearView;
    clearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.searchBarLayout = Utils.findRequiredViewAsType(source, R.id.search_bar_layout, "field 'searchBarLayout'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.ivClear = null;
    target.mEt = null;
    target.listView = null;
    target.searchBarLayout = null;
    target.titleText = null;
    target.infoText = null;
    target.liveEmptyLayout = null;

    // Removing the listeners stops the views from calling onClick on an activity whose fields are
    // now null.
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
