/*
 * Binds the eight view fields of the hot-teacher row holder to views found by id in an inflated
 * row, and clears them again. The constructor looks each view up by id and casts it to the field's
 * declared type, keeping the holder in target. unbind nulls every field and then target, so it has
 * to follow construction, and a second unbind throws IllegalStateException.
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

public class FindSearchHotTeacherAdapter$ViewHolder_ViewBinding<T extends FindSearchHotTeacherAdapter.ViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind sets it to null; that null is what the guard in unbind
     * tests for.
     */
    protected T target;

    @UiThread
    public FindSearchHotTeacherAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is of
        // another type, and the quoted text names the field in that error message.
        target.searchHotTeacherTextView = Utils.findRequiredViewAsType(source, R.id.search_hot_teacher_text_view, "field 'searchHotTeacherTextView'", TextView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.userIconAuthority = Utils.findRequiredViewAsType(source, R.id.user_icon_authority, "field 'userIconAuthority'", ImageView.class);
        target.crownIcon = Utils.findRequiredViewAsType(source, R.id.crown_icon, "field 'crownIcon'", ImageView.class);
        target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", ImageView.class);
        target.userNikeName = Utils.findRequiredViewAsType(source, R.id.user_nike_name, "field 'userNikeName'", TextView.class);
        target.userLable = Utils.findRequiredViewAsType(source, R.id.user_lable, "field 'userLable'", TextView.class);
        target.goodTopic = Utils.findRequiredViewAsType(source, R.id.good_topic, "field 'goodTopic'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, because after the first one the fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchHotTeacherTextView = null;
        target.userIcon = null;
        target.userIconAuthority = null;
        target.crownIcon = null;
        target.followBtn = null;
        target.userNikeName = null;
        target.userLable = null;
        target.goodTopic = null;

        this.target = null;
    }
}
