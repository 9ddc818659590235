/*
 * Butter Knife binding: the constructor sets the fragment's list field from the inflated view, and
 * unbind nulls it and drops the target. Unbind may run only once.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

/**
 * Binds the inner list. It is required, so the layout must contain
 * id_stickynavlayout_innerscrollview as a ListView.
 */
public class UserInfoFragment_ViewBinding<T extends UserInfoFragment> implements Unbinder {

    protected T target;

    @UiThread
    public UserInfoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.idStickynavlayoutInnerscrollview = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'idStickynavlayoutInnerscrollview'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Reached when unbind is called a second time, since the first call nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.idStickynavlayoutInnerscrollview = null;

        this.target = null;
    }
}

