/*
 * Sends follow and unfollow requests for a target uid and reports the outcome to the view as a
 * short Chinese status message. Both methods do nothing until attachView has set the view. They
 * run the request on the io scheduler and deliver results on the main thread.
 */
package com.cyvaza.android.live.main.persenter;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.main.fragment.FollowMvpView;
import com.cyvaza.android.live.main.http.FollowAPI;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FollowUserPresenter implements Presenter<FollowMvpView>{

    private FollowMvpView mvpView;

    private FollowAPI mFollowAPI = new FollowAPI();


    public void followUser(String targetUid){
        if (mvpView != null) {
            Observable<Void> observable = mFollowAPI.followUser(targetUid);
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Only HttpException details are logged; any other error still reaches the
                    // view as the same failure message.
                    if (e instanceof HttpException) {
                        HttpException exception = (HttpException) e;
                        Timber.d(" ***** " + "关注失败" + " ***** " + exception);
                    }
                    mvpView.toResult("关注失败");
                }

                @Override
                public void onNext(Void aVoid) {
                    // The success message appears only if the observable emits an item; completion
                    // alone shows nothing because onCompleted is empty.
                    mvpView.toResult("关注成功");
                }
            });
        }
    }


    /**
     * Mirrors followUser with the unfollow endpoint and its own success and failure texts.
     */
    public void unFollowUser(String targetUid){
        if (mvpView != null) {
            Observable<Void> observable = mFollowAPI.unFollowUser(targetUid);
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof HttpException) {
                        HttpException exception = (HttpException) e;
                        Timber.d(" ***** " + "取消关注失败" + " ***** " + exception);
                    }
                    mvpView.toResult("取消关注失败");
                }

                @Override
                public void onNext(Void aVoid) {
                    mvpView.toResult("取消关注成功");
                }
            });
        }
    }

    @Override
    public void attachView(FollowMvpView view) {
        mvpView = view;
    }

    /**
     * Leaves mvpView set, so callbacks of requests already in flight still reach the view.
     */
    @Override
    public void detachView() {

    }
}
