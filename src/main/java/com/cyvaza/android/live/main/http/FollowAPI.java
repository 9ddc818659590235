/*
 * Turns follow and unfollow actions into Observables over two separate endpoints; both send the
 * same single target_uid field and parse the response as Void.
 */
package com.cyvaza.android.live.main.http;

import com.cyvaza.android.core.http.HttpUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.constant.MainConstant;

import org.xutils.http.RequestParams;

import rx.Observable;

public class FollowAPI {



    /**
     * 关注用户
     */
    public Observable<Void> followUser(String target_uid){
        // The uid string is passed through as given; only the endpoint constant differs from
        // unFollowUser.
        RequestParams params = UserInfoUtils.getDefaultParams(MainConstant.url.FOLLLOW_USER);
        params.addBodyParameter("target_uid", target_uid);
        return HttpUtils.createObservable(params, Void.class);

    }

    /**
     * 取关关注用户
     */
    public Observable<Void> unFollowUser(String target_uid){
        RequestParams params = UserInfoUtils.getDefaultParams(MainConstant.url.UN_FOLLOW_USER);
        params.addBodyParameter("target_uid", target_uid);
        return HttpUtils.createObservable(params, Void.class);

    }



}
