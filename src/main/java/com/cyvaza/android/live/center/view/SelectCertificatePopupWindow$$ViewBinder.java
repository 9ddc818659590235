/*
 * Binds SelectCertificatePopupWindow's three certificate-type TextViews and its cancel TextView by
 * id from the source view. Only cancel gets a listener here, a debouncing one that calls onCancel;
 * unbind nulls all four fields. It runs when the popup's constructor calls ButterKnife.bind, so
 * every field is set before the constructor attaches the caller's listener.
 */
package com.cyvaza.android.live.center.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;

public class SelectCertificatePopupWindow$$ViewBinder<T extends SelectCertificatePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id; this
    // applies to each of the four lookups.
    view = finder.findRequiredView(source, R.id.popup_select_certificate_tv_id_card, "field 'mTvIdCard'");
    target.mTvIdCard = finder.castView(view, R.id.popup_select_certificate_tv_id_card, "field 'mTvIdCard'");
    view = finder.findRequiredView(source, R.id.popup_select_certificate_tv_passport, "field 'mTvPassport'");
    target.mTvPassport = finder.castView(view, R.id.popup_select_certificate_tv_passport, "field 'mTvPassport'");
    view = finder.findRequiredView(source, R.id.popup_select_certificate_tv_taiwan_compatriots_certificate, "field 'mTvTCC'");
    target.mTvTCC = finder.castView(view, R.id.popup_select_certificate_tv_taiwan_compatriots_certificate, "field 'mTvTCC'");
    view = finder.findRequiredView(source, R.id.popup_select_certificate_tv_cancel, "field 'mTvCancel' and method 'onCancel'");
    target.mTvCancel = finder.castView(view, R.id.popup_select_certificate_tv_cancel, "field 'mTvCancel'");
    // The three type options get the caller's listener in the popup's constructor, not here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancel(p0);
      }
    });
  }

  /**
   * Clears all four references, including mTvTCC.
   */
  @Override public void unbind(T target) {
    target.mTvIdCard = null;
    target.mTvPassport = null;
    target.mTvTCC = null;
    target.mTvCancel = null;
  }
}
