/*
 * Looks up the list, the empty-state layout and the NetErrorView by id under the source view and
 * assigns them to the SingleLiveFragment's fields. It also routes item clicks on the list to the
 * fragment's onItemClick. The constructor binds everything, and unbind reverses it exactly once.
 */
package com.cyvaza.android.live.center.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class SingleLiveFragment_ViewBinding<T extends SingleLiveFragment> implements Unbinder {
  protected T target;

  private View viewLv;

  @UiThread
  public SingleLiveFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if R.id.lv is missing; the description string names both the field and the click
    // method it serves.
    view = Utils.findRequiredView(source, R.id.lv, "field 'mLv' and method 'onItemClick'");
    target.mLv = Utils.castView(view, R.id.lv, "field 'mLv'", ListView.class);
    // Held separately so the click listener can be cleared after target.mLv has been set to null.
    viewLv = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_none, "field 'mLlNone'", LinearLayout.class);
    target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLv = null;
    target.mLlNone = null;
    target.mNev = null;

    ((AdapterView<?>) viewLv).setOnItemClickListener(null);
    viewLv = null;

    this.target = null;
  }
}
