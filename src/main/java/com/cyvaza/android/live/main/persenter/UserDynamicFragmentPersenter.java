/*
 * Fetches pages of a user's dynamic feed through UserDynamicAPI on an IO thread and delivers each
 * result to the attached view on the Android main thread. Before delivery, each item's content
 * string is parsed into an ImageMsg. attachView must run before getUserDynamicData or
 * loadMoreData, because both read mvpView in their callbacks. The first-page and load-more
 * requests are held in separate subscription fields, so detachView can cancel both before clearing
 * the view. A failed request reaches the view as a null list.
 */
package com.cyvaza.android.live.main.persenter;

import android.text.TextUtils;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.bean.ImageMsg;
import com.cyvaza.android.live.main.bean.UserDynamic;
import com.cyvaza.android.live.main.fragment.UserDynamicFragmentMvpView;
import com.cyvaza.android.live.main.http.UserDynamicAPI;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class UserDynamicFragmentPersenter implements Presenter<UserDynamicFragmentMvpView> {

    private UserDynamicFragmentMvpView mvpView;
    private UserDynamicAPI mUserDynamicAPI = new UserDynamicAPI();
    private Subscription mSubscription;
    private Subscription mLoadMoreSubscription;

    @Override
    public void attachView(UserDynamicFragmentMvpView view) {
        mvpView = view;
    }

    @Override
    public void detachView() {
        if (mSubscription != null) mSubscription.unsubscribe();
        if (mLoadMoreSubscription != null) mLoadMoreSubscription.unsubscribe();
        mvpView = null;
    }

    public void getUserDynamicData() {
        Timber.d("**************" + UserInfoUtils.getUid());
        Timber.d(" ****** " + mvpView.getTargetUser());
        // Requests the first page for the logged-in uid with a page size of 20; the target user
        // from the view is only logged and is not passed to the API.
        Observable<List<UserDynamic>> listObservable = mUserDynamicAPI.getDynamicDatas(UserInfoUtils.getUid(), 20);
        // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) is
        // needed because every callback touches the view; reassigning mSubscription drops the
        // handle of any earlier first-page request, so detachView can cancel only the newest one.
        mSubscription = listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<UserDynamic>>() {
            @Override
            public void onCompleted() {
                Timber.d(" **** ###### onCompleted() ");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d(" **** ###### " + e);
                // A null list tells the view the request failed, as distinct from an empty page.
                mvpView.toResult(null);
            }

            @Override
            public void onNext(List<UserDynamic> userDynamics) {
                Timber.d(" **** ###### " + userDynamics);
                if (userDynamics != null) {
                    // Each entity is filled in place, so the same list objects reach the view; an
                    // entity with empty content gets a null imageMsg.
                    for (UserDynamic entity : userDynamics) {
                        ImageMsg imageMsg = stringToJson(entity.content);
                        entity.imageMsg = imageMsg;
                    }
                }
                mvpView.toResult(userDynamics);
            }
        });

    }

    public void loadMoreData(long create_time) {
        // Same flow as the first page, but create_time is passed to the API as well, and the
        // result goes to toResultLoadMore instead of toResult.
        Observable<List<UserDynamic>> listObservable = mUserDynamicAPI.getDynamicDatas(UserInfoUtils.getUid(), create_time, 20);
        mLoadMoreSubscription = listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<UserDynamic>>() {
            @Override
            public void onCompleted() {
                Timber.d(" **** ###### onCompleted() ");
            }

            @Override
            public void onError(Throwable e) {
                // Failures are logged and toResultLoadMore is called with null when a request
                // fails.
                Timber.d(" **** ###### " + e);
                mvpView.toResultLoadMore(null);
            }

            @Override
            public void onNext(List<UserDynamic> userDynamics) {
                Timber.d(" **** ###### " + userDynamics);
                if (userDynamics != null) {
                    for (UserDynamic entity : userDynamics) {
                        ImageMsg imageMsg = stringToJson(entity.content);
                        entity.imageMsg = imageMsg;
                    }
                }
                mvpView.toResultLoadMore(userDynamics);
            }
        });
    }

    /**
     * 解析字符串，读取里面的图片信息和文本信息
     */
    private ImageMsg stringToJson(String content) {
        // Returns null only for null or empty content; any non-empty string yields an ImageMsg,
        // which keeps unset fields if the JSON fails to parse, because the exception is caught
        // after the object was created. optString gives an empty string for a missing key, so
        // content {"msg":"hi"} yields image "" and msg "hi".
        ImageMsg imageMsg = null;
        if (!TextUtils.isEmpty(content)) {
            imageMsg = new ImageMsg();
            try {
                JSONObject object = new JSONObject(content);
                if (object != null) {
                    String image = object.optString("image");
                    imageMsg.image = image;
                    String msg = object.optString("msg");
                    imageMsg.msg = msg;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return imageMsg;
    }
}
