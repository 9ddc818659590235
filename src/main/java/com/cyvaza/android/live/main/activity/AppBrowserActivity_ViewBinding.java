/*
 * Binds the four views an AppBrowserActivity needs from a source view into the activity's fields
 * and clears them again on unbind. Each lookup fails at construction if its id is missing or holds
 * a view of another type. The constructor must run before the fields are used, and unbind may run
 * only once.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

/**
 * view 注解类
 */
public class AppBrowserActivity_ViewBinding<T extends AppBrowserActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AppBrowserActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mNetErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mNetErrorView'", NetErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared last, so this check makes a second unbind throw instead of nulling
        // fields on an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLlRoot = null;
        target.mWebView = null;
        target.mTitleBar = null;
        target.mNetErrorView = null;

        this.target = null;
    }
}
