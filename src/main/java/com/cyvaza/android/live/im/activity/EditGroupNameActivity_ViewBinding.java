/*
 * Fills the activity's title bar and name field from the inflated layout and nulls them in unbind.
 * Either view missing or of the wrong type makes the constructor fail.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

/**
 * Bind views for {@link EditGroupNameActivity}.
 */
public class EditGroupNameActivity_ViewBinding<T extends EditGroupNameActivity> implements Unbinder {

    protected T target;

    @UiThread
    public EditGroupNameActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.groupNameEditView = Utils.findRequiredViewAsType(source, R.id.group_name_edit_view, "field 'groupNameEditView'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind throws because the first call already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titleBar = null;
        target.groupNameEditView = null;

        // Releases the activity so this binding no longer keeps it reachable.
        this.target = null;
    }

}
