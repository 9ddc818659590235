/*
 * Butter Knife binding: the constructor sets the fragment's list field from the inflated view, and
 * unbind clears that field and drops the target. Unbind works once per binding.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;

import butterknife.internal.Utils;

/**
 * Binds the single list view. It is required, so a missing or wrongly typed view fails during
 * bind.
 */
public class UserDynamicFragment_ViewBinding<T extends UserDynamicFragment> implements Unbinder {

    protected T target;

    @UiThread
    public UserDynamicFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mListView'", AutoLoadListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind finds target already null and fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mListView = null;

        // Clearing the target makes any later unbind throw.
        this.target = null;
    }
}

