/*
 * Resolves four views of an inflated layout into fields of a MyOwnInfoActivity, each cast to its
 * declared type, and clears those fields again on unbind; no click listeners are involved, so
 * unbind has nothing else to release.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class MyOwnInfoActivity_ViewBinding<T extends MyOwnInfoActivity> implements Unbinder {

    /**
     * Non-null from construction until unbind's last step; a second unbind sees null and throws.
     */
    protected T target;

    @UiThread
    public MyOwnInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView fails when an id is absent from the inflated layout, so every bound
        // view must exist in it.
        target.liveView = Utils.findRequiredViewAsType(source, R.id.live_view, "field 'liveView'", ListView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
        target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.liveView = null;
        target.titleText = null;
        target.infoText = null;
        target.liveEmptyLayout = null;

        // Cleared after the fields, so the guard above only trips once every binding is already
        // gone.
        this.target = null;
    }
}

