/*
 * Fills DebugActivity's text view and patch button fields from the source view, throwing if either
 * id is missing or has the wrong type, and nulls both on unbind.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

/**
 * view 注解类
 */
public class DebugActivity_ViewBinding<T extends DebugActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DebugActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
        target.btnLoadPatch = Utils.findRequiredViewAsType(source, R.id.btn_load_patch, "field 'btnLoadPatch'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvShow = null;
        target.btnLoadPatch = null;

        this.target = null;
    }
}
