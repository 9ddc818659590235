/*
 * Turns an xUtils POST into an RxJava Observable. Each subscription sends the request, checks the
 * CoreModel envelope for code 0, and has JsonUtils parse its content string into one object or a
 * list of the given class. Server error codes become HttpException, while parse, network and
 * cancel failures go to onError. onCompleted follows only a successful emission. The two factory
 * methods differ only in the parse call and the element type they emit.
 */
package com.cyvaza.android.core.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.cyvaza.android.live.common.util.JsonUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HttpUtils {

    /**
     * Nothing is sent until subscription, and every subscriber triggers its own POST;
     * subscribeOn(Schedulers.io()) runs the subscribe step, and so the post call, on an IO thread.
     */
    @NonNull
    public static <T> Observable<T> createObservable(final RequestParams params,
                                                          final Class<T> clazz) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                subscriber.onStart();
                x.http().post(params, new Callback.CommonCallback<CoreModel>() {
                    // Every error path sets this flag, so onFinished does not send onCompleted
                    // after onError, because an Rx subscriber must not receive both.
                    private boolean failed;

                    @Override
                    public void onSuccess(CoreModel result) {

                        // Any nonzero code, even with content present, ends the stream as an
                        // HttpException carrying the server's msg and code.
                        if (result.code == 0) {
                            if (!TextUtils.isEmpty(result.content)) {
                                try {
                                    // Only JsonSyntaxException is caught here; the parsed value is
                                    // emitted once, and completion comes from onFinished.
                                    T bo = JsonUtils.parseObject(result.content, clazz);
                                    subscriber.onNext(bo);
                                } catch (JsonSyntaxException ex) {
                                    failed = true;
                                    subscriber.onError(ex);
                                }
                            } else {
                                // Success with null or empty content emits null rather than
                                // failing, so subscribers must accept a null item.
                                subscriber.onNext(null);
                            }
                        } else {
                            failed = true;
                            subscriber.onError(new HttpException(result.msg, result.code));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        failed = true;
                        subscriber.onError(ex);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        failed = true;
                        subscriber.onError(cex);
                    }

                    @Override
                    public void onFinished() {
                        // Completion is sent only here, so a successful stream is one onNext
                        // followed by onCompleted.
                        if (!failed) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as createObservable, but content must be a JSON array and each element is parsed
     * to clazz; empty content again yields a null list, not an empty one.
     */
    public static <T> Observable<List<T>> createArrayObservable(
            final RequestParams params, final Class<T> clazz) {
        return Observable.create(new Observable.OnSubscribe<List<T>>() {
            @Override
            public void call(final Subscriber<? super List<T>> subscriber) {
                subscriber.onStart();
                x.http().post(params, new Callback.CommonCallback<CoreModel>() {
                    private boolean failed;

                    @Override
                    public void onSuccess(CoreModel result) {

                        if (result.code == 0) {

                            if (!TextUtils.isEmpty(result.content)) {
                                try {
                                    List<T> bo = JsonUtils.parseArray(result.content, clazz);
                                    subscriber.onNext(bo);
                                } catch (JsonSyntaxException ex) {
                                    failed = true;
                                    subscriber.onError(ex);
                                }
                            } else {
                                subscriber.onNext(null);
                            }
                        } else {
                            failed = true;
                            subscriber.onError(new HttpException(result.msg, result.code));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        failed = true;
                        subscriber.onError(ex);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        failed = true;
                        subscriber.onError(cex);
                    }

                    @Override
                    public void onFinished() {
                        if (!failed) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

}
