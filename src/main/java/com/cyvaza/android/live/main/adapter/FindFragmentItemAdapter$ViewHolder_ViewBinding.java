/*
 * Binds the avatar, crown icon, follow button and nickname views of one FindFragmentItemAdapter
 * user holder to their layout ids, and releases them in unbind. The holder's avatarHelper is not
 * one of them; the holder builds it after this binding has run. A repeated unbind throws because
 * target is already null.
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

public class FindFragmentItemAdapter$ViewHolder_ViewBinding<T extends FindFragmentItemAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public FindFragmentItemAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The call throws if user_icon is absent or is not an ImageView, so a layout mismatch
        // stops the holder from being constructed.
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.crownIcon = Utils.findRequiredViewAsType(source, R.id.crown_icon, "field 'crownIcon'", ImageView.class);
        target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", ImageView.class);
        target.userNikeName = Utils.findRequiredViewAsType(source, R.id.user_nike_name, "field 'userNikeName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userIcon = null;
        target.crownIcon = null;
        target.followBtn = null;
        target.userNikeName = null;

        this.target = null;
    }
}
