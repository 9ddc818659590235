package com.cyvaza.android.lib.async;

/**
 * 无参数的异步任务
 *
 * @param <T> 结果类型
 */
public abstract class SimpleSafeTask<T> extends SafeTask<Object, Object, T> {

    /**
     * Final, so subclasses implement only the no-argument overload; any params passed are ignored.
     */
    @Override
    protected final T doInBackgroundSafely(Object... params) throws Exception {
        return doInBackgroundSafely();
    }

    /**
     * 在子线程中执行耗时操作
     *
     * @return 返回操作结果
     * @throws Exception 执行过程中的异常
     */
    protected abstract T doInBackgroundSafely() throws Exception;

}
