/*
 * Binds the three footer views of a FooterViewHolder from an inflated footer layout by id, and
 * clears them again on unbind. Utils.findRequiredView throws when an id is missing from that
 * layout.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class FindSearchActivity$FooterViewHolder_ViewBinding<T extends FindSearchActivity.FooterViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FindSearchActivity$FooterViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.footerLineView = Utils.findRequiredView(source, R.id.footer_line_view, "field 'footerLineView'");
        target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
        target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.footerLineView = null;
        target.loadingIcon = null;
        target.loadstateTv = null;

        // Clearing target last is what makes the next unbind call fail the check above.
        this.target = null;
    }
}
