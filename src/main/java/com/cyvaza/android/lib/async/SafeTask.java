/*
 * Turns AsyncTask's result callback into one that also carries failure. Any Exception from
 * doInBackgroundSafely is caught on the pool thread and kept in a field, and the result becomes
 * null. onPostExecute then passes both the result and that exception to onPostExecuteSafely on the
 * main thread.
 */
package com.cyvaza.android.lib.async;

/**
 * 安全的异步任务：后台异常不会抛出，而是和结果一起交给 onPostExecuteSafely
 *
 * @param <Params>   参数类型
 * @param <Progress> 进度类型
 * @param <Result>   结果类型
 */
public abstract class SafeTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Written by doInBackground on the pool thread and read by onPostExecute on the main thread.
     * It stays null when the background work returns normally.
     */
    private Exception exception;

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return doInBackgroundSafely(params);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        onPostExecuteSafely(result, exception);
    }

    /**
     * 在子线程中执行耗时操作
     */
    protected abstract Result doInBackgroundSafely(Params... params) throws Exception;

    /**
     * 在主线程中执行；e 为后台抛出的异常，成功时为 null
     */
    protected void onPostExecuteSafely(Result result, Exception e) {
    }
}
