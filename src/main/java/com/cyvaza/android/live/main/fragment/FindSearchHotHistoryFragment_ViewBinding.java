/*
 * Binds the fragment's list view by id from the given root. On unbind it clears that reference and
 * the target, so a second unbind throws IllegalStateException.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class FindSearchHotHistoryFragment_ViewBinding<T extends FindSearchHotHistoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindSearchHotHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the quoted description if the layout lacks list_view or that view is not a
    // ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
