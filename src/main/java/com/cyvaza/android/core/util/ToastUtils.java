/*
 * Shows short toasts from any thread, either directly on the main thread or by posting there
 * through AppUtils.post. One platform Toast and one MToast are cached in static fields and reused,
 * so a new message replaces the text of the current toast instead of queuing another.
 */
package com.cyvaza.android.core.util;

import android.widget.Toast;

import com.cyvaza.android.live.common.view.MToast;

/**
 * 公用的Toast工具类，禁止直接使用Toast的方式
 */
public class ToastUtils {
    private static Toast sToast = null;
    private static MToast sMToast = null;// 特好看的自定义的Toast

    /**
     * 显示一个Toast.
     *
     * @param content 显示的内容
     */
    public static void show(final String content) {
        if (AppUtils.isRunOnUIThread()) {
            showToast(content);
        } else {
            AppUtils.post(new Runnable() {
                @Override
                public void run() {
                    showToast(content);
                }
            });
        }
    }

    /**
     * Does nothing; content is ignored.
     */
    public static void showDebug(final String content) {
    }

    public static void mtoast(final String content) {
        if (AppUtils.isRunOnUIThread()) {
            showMToast(content);
        } else {
            AppUtils.post(new Runnable() {
                @Override
                public void run() {
                    showMToast(content);
                }
            });
        }
    }


    private static void showMToast(String content) {
        // The first call creates the MToast with the application context; later calls only reset
        // its text and duration and show it again.
        if (sMToast != null) {
            sMToast.setText(content);
            sMToast.setDuration(MToast.LENGTH_SHORT);
            sMToast.show();
        } else {
            sMToast = MToast.makeText(AppUtils.getAppCtx(), content,
                    MToast.LENGTH_SHORT);
            sMToast.show();
        }
    }

    /**
     * Must run on the main thread, which show and mtoast ensure.
     */
    private static void showToast(String content) {
        if (sToast != null) {
            sToast.setText(content);
            sToast.setDuration(Toast.LENGTH_SHORT);
            sToast.show();
        } else {
            sToast = Toast.makeText(AppUtils.getAppCtx(), content, Toast.LENGTH_SHORT);
            sToast.show();
        }
    }
}
