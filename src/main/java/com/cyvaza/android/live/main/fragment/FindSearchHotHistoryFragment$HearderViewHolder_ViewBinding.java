/*
 * Looks up each view of the search header by id inside the given root and stores it in the
 * matching field of a HearderViewHolder. unbind clears those fields again. The constructor is
 * annotated for the UI thread, and a binding can be unbound only once.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import butterknife.internal.Utils;

public class FindSearchHotHistoryFragment$HearderViewHolder_ViewBinding<T extends FindSearchHotHistoryFragment.HearderViewHolder> implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public FindSearchHotHistoryFragment$HearderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if source lacks the id, and the typed
    // variants also check the view's class, so a layout change shows up here at bind time.
    target.searchTypeLine1 = Utils.findRequiredView(source, R.id.search_type_line1, "field 'searchTypeLine1'");
    target.searchHistoryTextView = Utils.findRequiredViewAsType(source, R.id.search_history_text_view, "field 'searchHistoryTextView'", TextView.class);
    target.deteleHistoryTextView = Utils.findRequiredViewAsType(source, R.id.detele_history_text_view, "field 'deteleHistoryTextView'", TextView.class);
    target.historyTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.history_tag_flow_layout, "field 'historyTagFlowLayout'", TagFlowLayout.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", RelativeLayout.class);
    target.searchHotTextView = Utils.findRequiredViewAsType(source, R.id.search_hot_text_view, "field 'searchHotTextView'", TextView.class);
    target.hotTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.hot_tag_flow_layout, "field 'hotTagFlowLayout'", TagFlowLayout.class);
    target.hotLayout = Utils.findRequiredViewAsType(source, R.id.hot_layout, "field 'hotLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the holder from keeping the header views after unbind.
    target.searchTypeLine1 = null;
    target.searchHistoryTextView = null;
    target.deteleHistoryTextView = null;
    target.historyTagFlowLayout = null;
    target.historyLayout = null;
    target.searchHotTextView = null;
    target.hotTagFlowLayout = null;
    target.hotLayout = null;

    this.target = null;
  }
}
