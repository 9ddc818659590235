/*
 * Binds UserDynamicFragment's one list view from the layout by id, and clears the field again on
 * unbind.
 */
package com.cyvaza.android.live.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

public class UserDynamicFragment$$ViewBinder<T extends UserDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list is required, so a layout without this id fails binding with the field name in the
    // error.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
