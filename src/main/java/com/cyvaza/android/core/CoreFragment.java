/*
 * Base class for fragments, parallel to the activity base. It inflates a layout, binds views with
 * ButterKnife and unbinds them in onDestroyView, runs init hooks after view creation when a layout
 * id is given, and offers toast and loading-dialog helpers. Unlike the activity, it keeps one
 * plain loading dialog, created lazily and reused for every show, and its debug messages go only
 * to the log.
 */
package com.cyvaza.android.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import timber.log.Timber;
import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.LoadingDialog;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import unnamed.AppHelper;
import unnamed.ToastUtil;

public abstract class CoreFragment extends RxFragment {
    /**
     * Created on the first show and kept for the fragment's life; each show updates its message
     * and cancelable flag.
     */
    private LoadingDialog loadingDialog;
    private Unbinder unbinder;
    public CoreFragment() {

    }

    /**
     * createContentView 创建view,与 {#link Fragment#onCreateView} 一致
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass must override this or return a real id from getRootLayoutId, since the
        // default 0 is not a layout resource.
        return inflater.inflate(getRootLayoutId(), container, false);
    }

    /** Older fragments give their layout here and fill it in initViews, initData and initListener. */
    protected int getRootLayoutId() {
        return 0;
    }

    protected void initViews(View view) {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    /** A message for developers only: it goes to the log, not to the screen. */
    public void showDebugToast(String msg) {
        Timber.d(msg);
    }

    private void showLoadingDialog(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            // Cancelling by a touch outside is turned off once here; later calls change only the
            // back-key cancel flag through setCancelable.
            loadingDialog = new LoadingDialog(getContext(), R.style.dialog, msg);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);

        // A dialog already on screen just takes the new message; a BadTokenException, raised when
        // the window token is gone, is swallowed, so the show then silently does nothing.
        if (!loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    private void hideLoadingDialog() {
        // Dismisses only when the dialog is showing; the instance is kept for reuse.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示发生默认ToastUtil
     */
    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    /**
     * 显示发生默认ToastUtil
     */
    public void showToastWithDuration(@StringRes int resId, int duration) {
        showToastWithDuration(getString(resId), duration);
    }

    public <T> void launchActivity(Class<T> activity) {
        startActivity(new Intent(getContext(), activity));
    }

    /**
     * 显示发生默认Toast
     */
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * 显示发生默认Toast
     */
    public void showToastWithDuration(String msg, int duration) {
        ToastUtil.showToastAt(msg, duration);
    }

    /**
     * 显示加载中dialog
     */
    public void showLoading(final String msg, final boolean cancelable) {
        // Off the main thread the show is posted, and this method returns first.
        if (AppHelper.isMainThread()) {
            showLoadingDialog(msg, cancelable);
        } else {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(msg, cancelable);
                }
            });
        }
    }

    /**
     * 显示加载中dialog
     */
    public void showDefaultLoading(boolean cancelable) {
        showLoading(null, cancelable);
    }


    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        return RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY);
    }

    /**
     * 显示LONG Toast
     */
    public void showLongToast(String msg) {
        ToastUtil.logToast(msg);
    }


    public void showNonCancelableLoading(String msg) {
        showLoading(msg, false);
    }

    /**
     * 显示加载中dialog
     */
    public void showDefaultLoading() {
        showLoading(null, false);
    }


    /**
     * 隐藏加载dialog
     */
    public void dismissLoading() {
        if (AppHelper.isMainThread()) {
            hideLoadingDialog();
        } else {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can release the bound views; each new view gets a
        // fresh one.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /** The older fragments' init may use getView(), which is set once onCreateView has returned. */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks depend only on getRootLayoutId, so a subclass that overrides createContentView
        // but keeps the default 0 gets no init calls.
        if (getRootLayoutId() != 0) {
            initViews(view);
            initData();
            initListener();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed in onDestroy rather than onDestroyView, so the dialog can stay up while the
        // view is torn down and rebuilt.
        hideLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having run; it clears the view references that ButterKnife set.
        unbinder.unbind();
    }
}
