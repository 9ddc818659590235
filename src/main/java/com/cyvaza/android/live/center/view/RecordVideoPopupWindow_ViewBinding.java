/*
 * Connects a RecordVideoPopupWindow to its inflated layout. The constructor writes the record and
 * cancel TextViews into the popup's fields and routes cancel taps to its onCancel. unbind undoes
 * all of this. unbind can run only once: it clears target, and a second call throws
 * IllegalStateException.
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

public class RecordVideoPopupWindow_ViewBinding<T extends RecordVideoPopupWindow> implements Unbinder {

    protected T target;

    private View viewPopupRecordVideoTvCancel;

    @UiThread
    public RecordVideoPopupWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the inflated layout.
        target.mTvRecordVideo = Utils.findRequiredViewAsType(source, R.id.popup_record_video_tv_record_video, "field 'mTvRecordVideo'", TextView.class);
        // Cancel is fetched as a plain View and kept in a field. The same instance fills
        // mTvCancel, carries the click listener and must be reached again in unbind. castView then
        // checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.popup_record_video_tv_cancel, "field 'mTvCancel' and method 'onCancel'");
        target.mTvCancel = Utils.castView(view, R.id.popup_record_video_tv_cancel, "field 'mTvCancel'", TextView.class);
        viewPopupRecordVideoTvCancel = view;
        // The debounced listener drops a second tap that comes too fast.
        view.setOnClickListener(new DebouncingOnClickListener() {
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

        target.mTvRecordVideo = null;
        target.mTvCancel = null;

        // The anonymous listener holds target. Detaching it means the cancel view no longer keeps
        // the popup reachable.
        viewPopupRecordVideoTvCancel.setOnClickListener(null);
        viewPopupRecordVideoTvCancel = null;

        this.target = null;
    }
}

