/*
 * Base class for the app's screens. A shared static list of live instances and a current-instance
 * pointer are kept up to date in onCreate, onResume and onDestroy, so other code can find a screen
 * without holding a reference to it. It also wraps toasts and a loading dialog fragment.
 * Subclasses can opt into a layout-then-init template, a press-back-twice exit, page tracking and
 * a recreate deferred to the next onResume.
 */
package com.cyvaza.android.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.view.View;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.LoadingDialogFragment;
import com.cyvaza.android.live.main.activity.MainActivity;
import butterknife.ButterKnife;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.EventCollector;
import unnamed.ToastUtil;

public abstract class CoreActivity extends RxAppCompatActivity {
    /**
     * Set on create and on each resume; if the current instance is destroyed it falls back to the
     * last entry of activityStack, or to null when that list is empty.
     */
    private static CoreActivity currentActivity = null;
    /**
     * Holds instances from onCreate until onDestroy, in creation order; getActivityStack returns
     * this same list, not a copy.
     */
    private static List<CoreActivity> activityStack = new ArrayList<CoreActivity>();
    private long lastBackPressTime;
    /**
     * Example: a first press at uptime 10000 shows the hint, any press up to 12000 inclusive
     * exits, and a press at 12001 shows the hint again and restarts the window.
     */
    private final int backPressIntervalMillis = 2000;
    private LoadingDialogFragment loadingDialog;
    private String tag = getClass().getSimpleName();
    private boolean recreateOnResume = false;

    public CoreActivity() {
    }

    public static CoreActivity getCurrent() {
        return currentActivity;
    }

    /**
     * Scans oldest first, so the earliest created match wins; isInstance also matches subclasses.
     */
    public static CoreActivity findActivity(Class<? extends CoreActivity> clazz) {
        if (clazz != null) {
            for (CoreActivity activity : activityStack) {
                if (clazz.isInstance(activity)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static List<CoreActivity> getActivityStack() {
        return activityStack;
    }

    public static boolean hasMainActivity() {
        for (Activity item : activityStack) {
            if (item instanceof MainActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * The earlier dialog is dismissed before the field is replaced, so only one is tracked; the
     * state-loss variant still works after the activity state has been saved.
     */
    private void showLoadingDialog(String msg, boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
        loadingDialog = new LoadingDialogFragment()
                .setMessage(msg)
                .setCancelableOption(cancelable)
                .showDialog(getSupportFragmentManager());
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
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

    public <T> void launchService(Class<T> serviceClass) {
        startService(new Intent(this, serviceClass));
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
        // Dialog fragments are touched on the main thread only; from any other thread the call is
        // posted and returns before the dialog appears.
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
        return RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY);
    }

    public <T> void launchActivity(Class<T> activity) {
        startActivity(new Intent(this, activity));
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
     * Returning false skips the page start, the page end and the EventCollector record, but not
     * MobclickAgent.onResume and onPause.
     */
    public boolean isTrackingEnabled() {
        return true;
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

    /**
     * 子类可根据需要重写此方法实现"双击回退退出"效果
     */
    public boolean shouldDoubleBackExit() {
        return false;
    }

    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    /**
     * 页面统计，如果要统计就 override(这里必须要有个key值)，否则为空
     *
     * @return ""
     */
    protected String getPageName() {
        // The value is sent to EventCollector.recordEvent, together with the class name, on each
        // tracked resume.
        return "";
    }

    /**
     * 请求在下次onResume时重新创建Activity。
     */
    public void requestRecreate() {
        // Takes effect on a later onResume, so a call made while the screen is already resumed
        // waits until it is left and resumed again.
        recreateOnResume = true;
    }


    @Override
    public void onBackPressed() {
        if (shouldDoubleBackExit()) {
            // lastBackPressTime starts at 0, so the first press shows the hint once uptime is past
            // 2000 ms.
            if (lastBackPressTime + backPressIntervalMillis < SystemClock.uptimeMillis()) {
                ToastUtil.showToast(getString(R.string.live_press_again_exit));
                lastBackPressTime = SystemClock.uptimeMillis();
            } else {
                // moveTaskToBack keeps the task alive behind others; if it returns false the home
                // screen is launched instead, so nothing is finished either way.
                if (!moveTaskToBack(true)) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            }
        } else {
            try {
                // Swallowing the IllegalStateException makes that back press do nothing.
                super.onBackPressed();
            } catch (IllegalStateException e) {
                // 竟然会抛出这个异常
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        activityStack.add(this);
        currentActivity = this;
        // With the default 0 the subclass sets its own content, and neither binding nor the hooks
        // run; otherwise binding comes first so bound fields are ready in initViews.
        if (getRootLayoutId() != 0) {
            setContentView(getRootLayoutId());
            ButterKnife.bind(this);
            initViews();
            initData();
            initEvents();
        }
    }

    /** Older screens give their layout here and fill it in initViews, initData and initEvents. */
    protected int getRootLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initEvents() {
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        // The pointer moves only when this instance was current, and it moves to the newest
        // remaining instance.
        if (currentActivity == this) {
            if (activityStack.size() > 0) {
                currentActivity = activityStack.get(activityStack.size() - 1);
            } else {
                currentActivity = null;
            }
        }
        hideLoadingDialog();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (isTrackingEnabled()) {
            // Pairs with onPageStart in onResume under the same tag, so isTrackingEnabled must
            // give the same answer in both calls.
            MobclickAgent.onPageEnd(tag);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        MobclickAgent.onResume(this);
        if (isTrackingEnabled()) {
            EventCollector.recordEvent(tag, getPageName());
            MobclickAgent.onPageStart(tag);
        }
        if (recreateOnResume) {
            // The new instance starts with the flag false; clearing it here stops this one from
            // recreating again if it is resumed later.
            this.recreate();
            recreateOnResume = false;
        }

    }
}
