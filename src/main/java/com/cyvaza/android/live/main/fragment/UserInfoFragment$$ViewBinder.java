/*
 * Binds UserInfoFragment's single list view by id and nulls the field on unbind.
 */
package com.cyvaza.android.live.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so a layout missing this id fails binding with the field name in the
    // error message.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'idStickynavlayoutInnerscrollview'");
    target.idStickynavlayoutInnerscrollview = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'idStickynavlayoutInnerscrollview'");
  }

  @Override public void unbind(T target) {
    target.idStickynavlayoutInnerscrollview = null;
  }
}
