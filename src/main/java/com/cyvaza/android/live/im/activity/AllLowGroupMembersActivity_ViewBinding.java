/*
 * Binds the two views of AllLowGroupMembersActivity from a root view into its fields, and clears
 * them again on unbind.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class AllLowGroupMembersActivity_ViewBinding<T extends AllLowGroupMembersActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AllLowGroupMembersActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Butterknife's findRequiredViewAsType throws if the id is absent from the layout or the
        // view has another type, and the message names the field.
        target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
        target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLv = null;
        target.mNev = null;

        this.target = null;
    }
}
