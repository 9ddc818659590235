/*
 * Binds the activity's six views from its layout into the annotated fields and wires the cancel
 * button to the activity's onClick; a required id missing from the layout makes the constructor
 * throw. unbind reverses this by nulling each field and detaching the click listener, and can run
 * only once.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pinnedheaderlistview.PinnedHeaderListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FindSearchActivity_ViewBinding<T extends FindSearchActivity> implements Unbinder {
    protected T target;

    private View cancelButtonView;

    @UiThread
    public FindSearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
        // Kept so that unbind can still remove the click listener after the activity's field has
        // been nulled.
        cancelButtonView = view;
        // DebouncingOnClickListener ignores clicks that follow one another too closely, so a
        // double tap on cancel reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
        target.pinnedHeaderListView = Utils.findRequiredViewAsType(source, R.id.pinned_header_list_view, "field 'pinnedHeaderListView'", PinnedHeaderListView.class);
        target.searchEmptyLayout = Utils.findRequiredViewAsType(source, R.id.search_empty_layout, "field 'searchEmptyLayout'", TextView.class);
        target.particleView = Utils.findRequiredViewAsType(source, R.id.particle_view, "field 'particleView'", ParticleView.class);
        target.clearTextBtn = Utils.findRequiredViewAsType(source, R.id.clear_text_btn, "field 'clearTextBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only reached after an earlier unbind has set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.cancelBtn = null;
        target.searchContent = null;
        target.pinnedHeaderListView = null;
        target.searchEmptyLayout = null;
        target.particleView = null;
        target.clearTextBtn = null;

        // The listener refers to the target, so it is removed here along with the fields.
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;

        this.target = null;
    }
}
