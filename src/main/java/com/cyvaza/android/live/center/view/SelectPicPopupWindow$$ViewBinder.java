/*
 * Binds SelectPicPopupWindow's camera, album and cancel TextViews by id from the source view, and
 * attaches a debouncing listener that calls onCancel to cancel; unbind nulls all three fields. It
 * runs when the popup's constructor calls ButterKnife.bind, before the constructor attaches the
 * caller's listener to camera and album.
 */
package com.cyvaza.android.live.center.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;

public class SelectPicPopupWindow$$ViewBinder<T extends SelectPicPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id; the
    // same holds for the album and cancel lookups.
    view = finder.findRequiredView(source, R.id.popup_select_pic_tv_camera, "field 'mTvCamera'");
    target.mTvCamera = finder.castView(view, R.id.popup_select_pic_tv_camera, "field 'mTvCamera'");
    view = finder.findRequiredView(source, R.id.popup_select_pic_tv_photo_album, "field 'mTvPhotoAlbum'");
    target.mTvPhotoAlbum = finder.castView(view, R.id.popup_select_pic_tv_photo_album, "field 'mTvPhotoAlbum'");
    view = finder.findRequiredView(source, R.id.popup_select_pic_tv_cancel, "field 'mTvCancel' and method 'onCancel'");
    target.mTvCancel = finder.castView(view, R.id.popup_select_pic_tv_cancel, "field 'mTvCancel'");
    // Camera and album get no listener here; the popup's constructor gives both of them the
    // caller's listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancel(p0);
      }
    });
  }

  /**
   * Nulls each bound view reference.
   */
  @Override public void unbind(T target) {
    target.mTvCamera = null;
    target.mTvPhotoAlbum = null;
    target.mTvCancel = null;
  }
}
