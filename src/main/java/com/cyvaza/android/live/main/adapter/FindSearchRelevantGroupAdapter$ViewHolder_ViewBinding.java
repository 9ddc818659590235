/*
 * Attaches a FindSearchRelevantGroupAdapter.ViewHolder to the three child views of its row.
 * ButterKnife.bind finds this class by the holder's binary name plus the _ViewBinding suffix. The
 * constructor fills the holder's fields. unbind() later nulls those fields and the stored holder.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class FindSearchRelevantGroupAdapter$ViewHolder_ViewBinding<T extends FindSearchRelevantGroupAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FindSearchRelevantGroupAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has another type; the
        // quoted text names the field in that error.
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.userNikeName = Utils.findRequiredViewAsType(source, R.id.user_nike_name, "field 'userNikeName'", TextView.class);
        target.userLable = Utils.findRequiredViewAsType(source, R.id.user_lable, "field 'userLable'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userIcon = null;
        target.userNikeName = null;
        target.userLable = null;

        this.target = null;
    }
}
