/*
 * Binds IntroduceActivity's root layout, title bar, text field and add icon from the source view.
 * Clicks on the text field and the add icon both go to the activity's single onClick(View), which
 * tells them apart by id. etView and addView keep the two clickable views so unbind can remove
 * their listeners. unbind then nulls them and the target, and a second call throws.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IntroduceActivity_ViewBinding<T extends IntroduceActivity> implements Unbinder {
    protected T target;

    private View etView;
    private View addView;

    @UiThread
    public IntroduceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
        target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
        View view;
        // The text field needs a click listener as well as a typed field, so it is found as a View
        // first and then cast.
        view = Utils.findRequiredView(source, R.id.et, "field 'mEt' and method 'onClick'");
        target.mEt = Utils.castView(view, R.id.et, "field 'mEt'", EditText.class);
        etView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is passed through so onClick can branch on its id.
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
        target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRlRoot = null;
        target.mTb = null;
        target.mEt = null;
        target.mIvAdd = null;

        // Both listeners hold the target, so clearing them lets the activity be released even if
        // the views outlive this binding.
        etView.setOnClickListener(null);
        etView = null;
        addView.setOnClickListener(null);
        addView = null;

        this.target = null;
    }
}
