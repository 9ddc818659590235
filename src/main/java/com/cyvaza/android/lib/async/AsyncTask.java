package com.cyvaza.android.lib.async;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步任务：doInBackground 在线程池中执行，onPreExecute 和 onPostExecute 在主线程执行。
 * Unlike android.os.AsyncTask, execute returns this type, and the static helpers run plain
 * Runnables on the shared pool.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * The shared pool. A ThreadPoolExecutor, so a queued Runnable can be taken back with remove.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 4, 30,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static final Executor DEFAULT_EXECUTOR = EXECUTOR;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private volatile boolean cancelled;
    private Future<?> future;

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        execute(runnable);
    }

    /**
     * Takes a task off the queue if it has not started yet; a running task goes on.
     */
    public static boolean remove(Runnable runnable) {
        return EXECUTOR.remove(runnable);
    }

    public static boolean cancel(Runnable runnable) {
        return remove(runnable);
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    /**
     * Must be called on the main thread, since onPreExecute runs in place.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                Result r = null;
                try {
                    r = doInBackground(params);
                } catch (RuntimeException e) {
                    Log.e("AsyncTask", "doInBackground failed", e);
                }
                final Result result = r;
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // A task cancelled while it ran never delivers its result.
                        if (!cancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future != null && future.cancel(mayInterruptIfRunning);
    }
}
