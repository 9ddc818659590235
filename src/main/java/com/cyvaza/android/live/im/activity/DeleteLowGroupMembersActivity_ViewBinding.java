/*
 * Fills the activity's title bar, list and error view fields from the inflated layout and clears
 * them again in unbind. Each lookup is required, so a missing id or a view of the wrong type fails
 * in the constructor.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

/**
 * Bind views for {@link DeleteLowGroupMembersActivity}.
 */
public class DeleteLowGroupMembersActivity_ViewBinding<T extends DeleteLowGroupMembersActivity> implements Unbinder {

    protected T target;

    @UiThread
    public DeleteLowGroupMembersActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
        target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind can run only once: the first call nulls target, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTb = null;
        target.mLv = null;
        target.mNev = null;

        // Dropping the reference stops this binding from keeping the activity reachable.
        this.target = null;
    }

}
