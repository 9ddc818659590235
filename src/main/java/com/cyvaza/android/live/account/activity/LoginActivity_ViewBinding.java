/*
 * Connects LoginActivity's annotated fields and its click handler to the views in a source
 * hierarchy, and undoes that link in unbind. The constructor looks up each required view and casts
 * it into the matching activity field. For the five layouts it also installs a
 * DebouncingOnClickListener that calls target.login. Each clickable view is kept in its own field
 * so unbind can remove the listener and drop the reference; unbind then clears target, so a second
 * call throws IllegalStateException.
 */
package com.cyvaza.android.live.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {

    /**
     * Holds the bound activity until unbind; a null value afterwards marks the bindings as
     * cleared.
     */
    protected T target;

    private View view2131231288;
    private View view2131231290;
    private View view2131231289;
    private View view2131231291;
    private View view2131231284;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent, so every id
        // listed here must exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.ll_phone, "field 'mLlPhone' and method 'login'");
        target.mLlPhone = Utils.castView(view, R.id.ll_phone, "field 'mLlPhone'", LinearLayout.class);
        view2131231288 = view;
        // Every listener routes to the same login method, which tells the options apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.login(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'mLlWechat' and method 'login'");
        target.mLlWechat = Utils.castView(view, R.id.ll_wechat, "field 'mLlWechat'", LinearLayout.class);
        view2131231290 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.login(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_qq, "field 'mLlQq' and method 'login'");
        target.mLlQq = Utils.castView(view, R.id.ll_qq, "field 'mLlQq'", LinearLayout.class);
        view2131231289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.login(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_weibo, "field 'mLlWeibo' and method 'login'");
        target.mLlWeibo = Utils.castView(view, R.id.ll_weibo, "field 'mLlWeibo'", LinearLayout.class);
        view2131231291 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.login(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_debug, "field 'mLlDebug' and method 'login'");
        target.mLlDebug = Utils.castView(view, R.id.ll_debug, "field 'mLlDebug'", LinearLayout.class);
        view2131231284 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.login(clickedView);
            }
        });

        // The logo has no handler, so no view is stored for it to clean up in unbind.
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mLlPhone = null;
        target.mLlWechat = null;
        target.mLlQq = null;
        target.mLlWeibo = null;
        target.mLlDebug = null;
        target.mIvLogo = null;

        // Listeners are removed through the stored views because the target's fields were set to
        // null just above.
        view2131231288.setOnClickListener(null);
        view2131231288 = null;
        view2131231290.setOnClickListener(null);
        view2131231290 = null;
        view2131231289.setOnClickListener(null);
        view2131231289 = null;
        view2131231291.setOnClickListener(null);
        view2131231291 = null;
        view2131231284.setOnClickListener(null);
        view2131231284 = null;

        this.target = null;
    }
}
