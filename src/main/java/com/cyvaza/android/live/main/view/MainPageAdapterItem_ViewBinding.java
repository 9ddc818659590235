/*
 * Butter Knife binding: the constructor fills the item's six view fields from the item layout, and
 * unbind nulls them and drops the target, which is allowed only once.
 */
package com.cyvaza.android.live.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

/**
 * Fills each field by its view id in the item layout.
 */
public class MainPageAdapterItem_ViewBinding<T extends MainPageAdapterItem> implements Unbinder {

    protected T target;

    @UiThread
    public MainPageAdapterItem_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView fails if the id is absent, and castView converts the view to the field's
        // type.
        target.userNum = Utils.findRequiredViewAsType(source, R.id.user_num, "field 'userNum'", TextView.class);
        target.userTest = Utils.findRequiredViewAsType(source, R.id.user_test, "field 'userTest'", TextView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        target.userStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'userStatus'", ImageView.class);
        target.userTrends = Utils.findRequiredViewAsType(source, R.id.user_trends, "field 'userTrends'", TextView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind nulled target, so a second call ends here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields releases the item's hold on the views.
        target.userNum = null;
        target.userTest = null;
        target.nickName = null;
        target.userStatus = null;
        target.userTrends = null;
        target.userIcon = null;

        this.target = null;
    }
}

