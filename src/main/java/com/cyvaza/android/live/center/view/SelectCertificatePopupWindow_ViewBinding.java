/*
 * Connects a SelectCertificatePopupWindow to its layout. It writes the ID card, passport, TCC and
 * cancel TextViews into the popup's fields and sends cancel taps to onCancel. unbind nulls those
 * four fields, detaches the cancel listener and clears target, so the popup must not use the
 * fields afterwards. A second unbind throws IllegalStateException.
 */
package com.cyvaza.android.live.center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class SelectCertificatePopupWindow_ViewBinding<T extends SelectCertificatePopupWindow> implements Unbinder {

    protected T target;

    private View viewPopupSelectCertificateTvCancel;

    @UiThread
    public SelectCertificatePopupWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if any of these ids is missing from the inflated layout.
        target.mTvIdCard = Utils.findRequiredViewAsType(source, R.id.popup_select_certificate_tv_id_card, "field 'mTvIdCard'", TextView.class);
        target.mTvPassport = Utils.findRequiredViewAsType(source, R.id.popup_select_certificate_tv_passport, "field 'mTvPassport'", TextView.class);
        target.mTvTCC = Utils.findRequiredViewAsType(source, R.id.popup_select_certificate_tv_taiwan_compatriots_certificate, "field 'mTvTCC'", TextView.class);
        // Cancel is looked up once as a View and kept. The same instance fills mTvCancel, carries
        // the listener and is reached again in unbind to detach it.
        view = Utils.findRequiredView(source, R.id.popup_select_certificate_tv_cancel, "field 'mTvCancel' and method 'onCancel'");
        target.mTvCancel = Utils.castView(view, R.id.popup_select_certificate_tv_cancel, "field 'mTvCancel'", TextView.class);
        viewPopupSelectCertificateTvCancel = view;
        // Only cancel gets a click listener here. The three type items get theirs in the popup's
        // constructor.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Because doClick runs inside DebouncingOnClickListener, taps in quick succession
            // reach onCancel once.
            @Override
            public void doClick(View clickedView) {
                target.onCancel(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTvIdCard = null;
        target.mTvPassport = null;
        target.mTvTCC = null;
        target.mTvCancel = null;

        // Clearing the listener releases the anonymous class's hold on target, so the cancel view
        // stops keeping the popup reachable.
        viewPopupSelectCertificateTvCancel.setOnClickListener(null);
        viewPopupSelectCertificateTvCancel = null;

        this.target = null;
    }
}

