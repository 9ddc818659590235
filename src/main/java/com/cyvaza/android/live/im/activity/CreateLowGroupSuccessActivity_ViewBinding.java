/*
 * Binds the three text views of CreateLowGroupSuccessActivity and sends taps on the invite view to
 * its no-argument onClick; unbind clears the fields and the listener.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateLowGroupSuccessActivity_ViewBinding<T extends CreateLowGroupSuccessActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener from the invite view.
     */
    private View inviteView;

    @UiThread
    public CreateLowGroupSuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_invite, "field 'mTvInvite' and method 'onClick'");
        target.mTvInvite = Utils.castView(view, R.id.tv_invite, "field 'mTvInvite'", TextView.class);
        inviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The activity's handler takes no view, so the clicked view is not passed on.
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds no target and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mTvId = null;
        target.mTvInvite = null;

        // The listener refers to target, so it is removed before the reference is dropped.
        inviteView.setOnClickListener(null);
        inviteView = null;

        this.target = null;
    }
}
