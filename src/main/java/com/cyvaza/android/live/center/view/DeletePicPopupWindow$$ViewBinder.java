/*
 * Binds the delete and cancel TextViews of DeletePicPopupWindow by id from the view passed as
 * source, and wires cancel to onCancel through a debouncing listener; unbind nulls both fields.
 * ButterKnife.bind in the popup's constructor triggers bind, so the fields are set before the
 * constructor uses them.
 */
package com.cyvaza.android.live.center.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;

public class DeletePicPopupWindow$$ViewBinder<T extends DeletePicPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.popup_delete_pic_tv_delete, "field 'mTvDelete'");
    target.mTvDelete = finder.castView(view, R.id.popup_delete_pic_tv_delete, "field 'mTvDelete'");
    view = finder.findRequiredView(source, R.id.popup_delete_pic_tv_cancel, "field 'mTvCancel' and method 'onCancel'");
    target.mTvCancel = finder.castView(view, R.id.popup_delete_pic_tv_cancel, "field 'mTvCancel'");
    // Only cancel gets a listener here; the popup's constructor wires delete to the caller's
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancel(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvDelete = null;
    target.mTvCancel = null;
  }
}
