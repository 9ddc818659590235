/*
 * Runs a blocking xUtils request on a worker thread from ThreadPoolUtils, then hands the parsed
 * result to a callback on the UI thread. A result that is a GsonDefault with code 208 is treated
 * as an expired login: a toast is shown, LoginActivity is started from the given context, and the
 * callback is skipped. Any exception during the request only shows a failure toast, so callers get
 * no callback on error.
 */
package com.cyvaza.android.core.util;

import android.content.Context;
import android.content.Intent;

import com.cyvaza.android.live.account.activity.LoginActivity;
import com.cyvaza.android.live.common.model.GsonDefault;

import org.xutils.http.RequestParams;
import org.xutils.x;

import timber.log.Timber;

public class HttpUtils {
    /**
     * 来自于url请求返回的数据回调接口
     *
     * @param <T> T是不一定的，根据需求而定.
     */
    public interface UrlCallBack<T> {
        /**
         * Receives the parsed result together with the URL it came from, so one callback can serve
         * several URLs.
         */
        void getDataSuccess(T result, String url);
    }

    /**
     * 来自于Params请求返回的数据回调接口
     *
     * @param <T> T是不一定的，根据需求而定.
     */
    public interface ParamsCallBack<T> {
        void getDataSuccess(T result);
    }

    /**
     * 根据url从网络上获取数据的方法，这个结果会停留在url为标记的callBack中
     *
     * @param context      上下文环境，用于跳转页面
     * @param url          链接地址，用于标记callBack
     * @param clazz        解析Josn要用到的类
     * @param urlCallBack  后台执行完后返回的数据存放在这里面
     * @param <T>
     */
    public static <T> void getDataFromNetwork(final Context context, final String url, final Class<T> clazz, final UrlCallBack<T> urlCallBack) {

        // 用于访问网络类
        ThreadPoolUtils.runTaskOnThread(new Runnable() {

            @Override
            public void run() {
                // A GET with no extra parameters; getSync blocks this worker thread and converts
                // the body to clazz.
                RequestParams params = new RequestParams(url);
                try {
                    T result = x.http().getSync(params, clazz);
                    deliverUrlResult(context, result, url, urlCallBack);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // ToastUtils.show posts to the main thread itself, so calling it from this
                    // worker is allowed.
                    ToastUtils.show("网络获取数据失败");
                }
            }
        });
    }

    /**
     * 根据Params从网络上获取数据的方法，这个结果会停留在Params为标记的callBack中
     *
     * @param context        上下文环境，用于跳转页面
     * @param params         请求参数，用
     * @param clazz          解析Josn要用到的类
     * @param paramsCallBack 后台执行完后返回的数据存放在这里面
     * @param <T>
     */
    public static <T> void getDataFromNetwork(final Context context, final RequestParams params,
                                              final Class<T> clazz, final ParamsCallBack<T> paramsCallBack) {

        // 用于访问网络类
        ThreadPoolUtils.runTaskOnThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // POST with the caller's params; this path also logs the message through
                    // Timber before the toast.
                    T result = x.http().postSync(params, clazz);
                    deliverParamsResult(context, result, paramsCallBack);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    Timber.e(throwable.getMessage());
                    ToastUtils.show("网络获取数据失败");
                }
            }
        });
    }

    /**
     * 根据url访问网络后的数据回调，如果是登陆失效，会重新跳转到登陆页面
     *
     * @param context
     * @param url
     * @param <T>
     */
    private static <T> void deliverUrlResult(final Context context, final T bean, final String url, final UrlCallBack<T> urlCallBack) {

        ThreadPoolUtils.runTaskOnUIThread(new Runnable() {

            @Override
            public void run() {
                // A null result is dropped without any callback or toast.
                if (bean != null) {
                    if (bean instanceof GsonDefault) {
                        GsonDefault gd = (GsonDefault) bean;
                        // Code 208 returns before the callback, so the caller never sees the
                        // response that triggered the login screen.
                        if (gd.getCode() == 208) {
                            ToastUtils.show("登陆失效，请重新登录！");
                            context.startActivity(new Intent(context, LoginActivity.class));
                            return;
                        }
                    }
                    urlCallBack.getDataSuccess(bean, url);
                }
            }
        });
    }

    /**
     * 根据Params访问网络后的数据回调，如果是登陆失效，会重新跳转到登陆页面
     *
     * @param context
     * @param <T>
     */
    private static <T> void deliverParamsResult(final Context context, final T bean, final ParamsCallBack<T> paramsCallBack) {
        // Same check and flow as deliverUrlResult, but the callback receives only the result.
        ThreadPoolUtils.runTaskOnUIThread(new Runnable() {

            @Override
            public void run() {
                if (bean != null) {
                    if (bean instanceof GsonDefault) {
                        GsonDefault gd = (GsonDefault) bean;
                        if (gd.getCode() == 208) {
                            ToastUtils.show("登陆失效，请重新登录！");
                            context.startActivity(new Intent(context, LoginActivity.class));
                            return;
                        }
                    }
                    paramsCallBack.getDataSuccess(bean);
                }
            }
        });
    }
}
