/*
 * Connects AllDynamicActivity's fields to views found by id in a source view, and routes clicks on
 * the two tab buttons to the activity's onClick through debouncing listeners. The constructor
 * fails when a required id is missing from the layout. unbind clears every field it set and
 * removes the click listeners. A second call throws because target is nulled by the first.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AllDynamicActivity_ViewBinding<T extends AllDynamicActivity> implements Unbinder {
    protected T target;
    /**
     * The two button views are kept here so unbind can still remove their listeners after the
     * target's fields are cleared.
     */
    private View dynamicAllView;
    private View dynamicMyView;

    @UiThread
    public AllDynamicActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.dynamic_all_btn, "field 'dynamicAllBtn' and method 'onClick'");
        target.dynamicAllBtn = Utils.castView(view, R.id.dynamic_all_btn, "field 'dynamicAllBtn'", TextView.class);
        dynamicAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.dynamic_my_btn, "field 'dynamicMyBtn' and method 'onClick'");
        target.dynamicMyBtn = Utils.castView(view, R.id.dynamic_my_btn, "field 'dynamicMyBtn'", TextView.class);
        dynamicMyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.particleView = Utils.findRequiredViewAsType(source, R.id.particle_view, "field 'particleView'", ParticleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final T target = this.target;
        // target is null only after a previous unbind, so a repeated call fails here instead of on
        // a null field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.dynamicAllBtn = null;
        target.dynamicMyBtn = null;
        target.viewPager = null;
        target.particleView = null;
        dynamicAllView.setOnClickListener(null);
        dynamicAllView = null;
        dynamicMyView.setOnClickListener(null);
        dynamicMyView = null;
        this.target = null;
    }
}
