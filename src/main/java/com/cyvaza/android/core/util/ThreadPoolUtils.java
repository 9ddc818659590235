/*
 * Two shared static targets for work: a cached thread pool runs tasks in the background, and a
 * Handler on the main looper posts tasks to the UI thread. Both are created once, when the class
 * loads.
 */
package com.cyvaza.android.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 线程切换：后台线程池与主线程 */
public abstract class ThreadPoolUtils {
    /**
     * A cached pool starts a new thread whenever every existing thread is busy, so a task never
     * waits behind another one.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 在后台线程执行 */
    public static void runTaskOnThread(Runnable task) {
        POOL.execute(task);
    }

    /** 在主线程执行 */
    public static void runTaskOnUIThread(Runnable task) {
        MAIN.post(task);
    }
}
