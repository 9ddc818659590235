/*
 * Binds the popup's delete and cancel text views into the target and routes cancel clicks to the
 * target's onCancel. The cancel view is also kept so that unbind can remove its listener. unbind
 * nulls both fields and the stored view, and throws if called twice.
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

public class DeletePicPopupWindow_ViewBinding<T extends DeletePicPopupWindow> implements Unbinder {

    protected T target;

    /**
     * Kept only so that unbind can detach the click listener from the same view.
     */
    private View viewPopupDeletePicTvCancel;

    @UiThread
    public DeletePicPopupWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the inflated layout.
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.popup_delete_pic_tv_delete, "field 'mTvDelete'", TextView.class);
        view = Utils.findRequiredView(source, R.id.popup_delete_pic_tv_cancel, "field 'mTvCancel' and method 'onCancel'");
        // castView checks that the found view is a TextView and names the field if it is not.
        target.mTvCancel = Utils.castView(view, R.id.popup_delete_pic_tv_cancel, "field 'mTvCancel'", TextView.class);
        viewPopupDeletePicTvCancel = view;
        // The debounced listener drops a second tap that comes too fast.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The target's onCancel receives the tapped cancel view.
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

        target.mTvDelete = null;
        target.mTvCancel = null;

        // Removing the listener drops its hold on the target before the reference is nulled.
        viewPopupDeletePicTvCancel.setOnClickListener(null);
        viewPopupDeletePicTvCancel = null;

        this.target = null;
    }
}

