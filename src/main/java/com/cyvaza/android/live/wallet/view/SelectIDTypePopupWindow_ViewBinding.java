/*
 * Connects SelectIDTypePopupWindow to its inflated layout. The constructor looks up the four rows
 * by id and stores them in the popup's fields, and it routes cancel clicks to onCancel. unbind
 * clears those fields and detaches the listener, and it can succeed only once per binding.
 */
package com.cyvaza.android.live.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectIDTypePopupWindow_ViewBinding<T extends SelectIDTypePopupWindow> implements Unbinder {
    protected T target;

    private View cancelView;

    @UiThread
    public SelectIDTypePopupWindow_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not in the layout or the view found is not a
        // TextView, and the message names the field.
        target.mId = Utils.findRequiredViewAsType(source, R.id.popup_select_id_tv_id, "field 'mId'", TextView.class);
        target.mPasspost = Utils.findRequiredViewAsType(source, R.id.popup_select_id_tv_passpost, "field 'mPasspost'", TextView.class);
        target.mPasspostTaiwan = Utils.findRequiredViewAsType(source, R.id.popup_select_id_tv_taiwan, "field 'mPasspostTaiwan'", TextView.class);
        // The cancel view is both a field and a click target. The raw view is kept here so unbind
        // can detach its listener, and it is then cast to TextView.
        cancelView = Utils.findRequiredView(source, R.id.popup_select_pic_tv_cancel, "field 'mTvCancel' and method 'onCancel'");
        target.mTvCancel = Utils.castView(cancelView, R.id.popup_select_pic_tv_cancel, "field 'mTvCancel'", TextView.class);
        // DebouncingOnClickListener suppresses a repeat click that arrives right after a handled
        // one.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mId = null;
        target.mPasspost = null;
        target.mPasspostTaiwan = null;
        target.mTvCancel = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        this.target = null;
    }
}
