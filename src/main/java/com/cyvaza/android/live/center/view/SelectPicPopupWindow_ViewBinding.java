/*
 * Connects a SelectPicPopupWindow to its layout. It writes the camera, photo-album and cancel
 * TextViews into the popup's fields and forwards cancel taps to onCancel. The cancel view is kept
 * so unbind can remove its listener. After unbind the fields and target are null, and a second
 * unbind throws IllegalStateException.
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

public class SelectPicPopupWindow_ViewBinding<T extends SelectPicPopupWindow> implements Unbinder {

    protected T target;

    private View viewPopupSelectPicTvCancel;

    @UiThread
    public SelectPicPopupWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the inflated layout.
        target.mTvCamera = Utils.findRequiredViewAsType(source, R.id.popup_select_pic_tv_camera, "field 'mTvCamera'", TextView.class);
        target.mTvPhotoAlbum = Utils.findRequiredViewAsType(source, R.id.popup_select_pic_tv_photo_album, "field 'mTvPhotoAlbum'", TextView.class);
        // Fetched as a plain View because one instance both fills mTvCancel and takes the click
        // listener. castView checks afterwards that it is a TextView.
        view = Utils.findRequiredView(source, R.id.popup_select_pic_tv_cancel, "field 'mTvCancel' and method 'onCancel'");
        target.mTvCancel = Utils.castView(view, R.id.popup_select_pic_tv_cancel, "field 'mTvCancel'", TextView.class);
        viewPopupSelectPicTvCancel = view;
        // Only cancel gets a listener here, and it is debounced against fast repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancel(clickedView);
            }
        });
    }

    /**
     * Must run at most once, after which the popup's three fields are null.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTvCamera = null;
        target.mTvPhotoAlbum = null;
        target.mTvCancel = null;

        // The listener captures target, so removing it stops the cancel view from keeping the
        // popup reachable.
        viewPopupSelectPicTvCancel.setOnClickListener(null);
        viewPopupSelectPicTvCancel = null;

        this.target = null;
    }
}

