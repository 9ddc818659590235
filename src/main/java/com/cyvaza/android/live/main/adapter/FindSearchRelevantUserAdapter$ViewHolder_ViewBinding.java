/*
 * Connects a FindSearchRelevantUserAdapter.ViewHolder to the six child views of its row.
 * ButterKnife.bind in the holder constructs this class. The class looks up each id in the row and
 * assigns the matching holder field. unbind() nulls all six fields and drops the holder, and after
 * that the binding cannot be used again.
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

public class FindSearchRelevantUserAdapter$ViewHolder_ViewBinding<T extends FindSearchRelevantUserAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FindSearchRelevantUserAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, with the quoted text
        // naming the field, so the row layout must contain all six ids.
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.userIconAuthority = Utils.findRequiredViewAsType(source, R.id.user_icon_authority, "field 'userIconAuthority'", ImageView.class);
        target.crownIcon = Utils.findRequiredViewAsType(source, R.id.crown_icon, "field 'crownIcon'", ImageView.class);
        target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", ImageView.class);
        target.userNikeName = Utils.findRequiredViewAsType(source, R.id.user_nike_name, "field 'userNikeName'", TextView.class);
        target.userLable = Utils.findRequiredViewAsType(source, R.id.user_lable, "field 'userLable'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only one unbind() is allowed; the first clears target, so a second one throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the holder's references to the row's views.
        target.userIcon = null;
        target.userIconAuthority = null;
        target.crownIcon = null;
        target.followBtn = null;
        target.userNikeName = null;
        target.userLable = null;

        this.target = null;
    }
}
