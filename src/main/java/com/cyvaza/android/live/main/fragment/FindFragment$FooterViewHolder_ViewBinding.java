/*
 * Connects the four views of the find-page footer to the fields of a FooterViewHolder and clears
 * them again later. The constructor looks up each view by id under the source view and fails if
 * one is absent or has the wrong type. Unbind nulls the fields and then the stored target, so it
 * can succeed only once per binding.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class FindFragment$FooterViewHolder_ViewBinding<T extends FindFragment.FooterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindFragment$FooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'footerLayout'", LinearLayout.class);
    target.findType = Utils.findRequiredViewAsType(source, R.id.find_type, "field 'findType'", TextView.class);
    target.findTypeAll = Utils.findRequiredViewAsType(source, R.id.find_type_all, "field 'findTypeAll'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.footerLayout = null;
    target.findType = null;
    target.findTypeAll = null;
    target.recyclerView = null;

    this.target = null;
  }
}
