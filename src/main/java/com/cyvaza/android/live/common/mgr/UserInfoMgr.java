/*
 * Keeps an in-memory cache of user records fetched from the user info API, held by one eagerly
 * created instance. getUsersInfo runs the request on an IO thread and delivers the result on the
 * main thread, where the records are appended to the cache and handed to the callback.
 * getUserInfoById then searches that cache.
 */
package com.cyvaza.android.live.common.mgr;

import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.main.http.UserInfoAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoMgr {
    private static UserInfoMgr ourInstance = new UserInfoMgr();
    private UserInfoAPI mUserInfoAPI = new UserInfoAPI();
    /**
     * Only grows: entries are appended and never removed or replaced, so a uid fetched twice
     * appears twice.
     */
    private List<UserDataBO> userDatasList = new ArrayList<UserDataBO>(10);

    public static UserInfoMgr getInstance() {
        return ourInstance;
    }

    private UserInfoMgr() {

    }

    /**
     * Linear scan that returns the first record with a matching uid, which is the earliest fetched
     * copy. Returns null when that uid has never been fetched.
     */
    public UserDataBO getUserInfoById(long uid) {
        Iterator<UserDataBO> iterator = userDatasList.iterator();
        while (iterator.hasNext()) {
            UserDataBO userDataBO = iterator.next();
            if (userDataBO.uid == uid) {
                return userDataBO;
            }
        }
        return null;
    }

    public void getUsersInfo(String uids, final UserInfosCallback callback) {
        Observable<List<UserDataBO>> listObservable = mUserInfoAPI.getUserDatas(uids);
        listObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<UserDataBO>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<UserDataBO> userDataBOs) {
                    // Runs on the main thread because of observeOn. A null or empty result adds
                    // nothing and skips the callback, as does an error, so the caller may never
                    // hear back.
                    if (userDataBOs != null && userDataBOs.size() > 0) {
                        userDatasList.addAll(userDataBOs);
                        if (callback != null) {
                            callback.onSuccess(userDataBOs);
                        }
                    }
                }
            });
    }

    public interface UserInfosCallback {
        void onSuccess(List<UserDataBO> userDatas);
    }
}
