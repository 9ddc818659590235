/*
 * Requests a user's dynamic posts from one endpoint through two overloads that differ only in
 * whether create_time is sent. HomePagePersenter calls the two-argument form with the current uid
 * and a page size of 1.
 */
package com.cyvaza.android.live.main.http;

import com.cyvaza.android.core.http.HttpUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.bean.UserDynamic;
import com.cyvaza.android.live.main.constant.MainConstant;

import java.util.List;

import org.xutils.http.RequestParams;

import rx.Observable;

public class UserDynamicAPI {


    /**
     *
     * @param target_uid 用户id
     * @param create_time 动态创建时间
     */
    public Observable<List<UserDynamic>> getDynamicDatas(int target_uid, long create_time, int page_size){
        // All three values go out as decimal strings, so the long create_time is sent at full
        // precision rather than cut to an int.
        RequestParams params = UserInfoUtils.getDefaultParams(MainConstant.url.USER_DYNAMICS);
        params.addBodyParameter("target_uid", String.valueOf(target_uid));
        params.addBodyParameter("create_time", String.valueOf(create_time));
        params.addBodyParameter("page_size", String.valueOf(page_size));
        return HttpUtils.createArrayObservable(params, UserDynamic.class);
    }

    /**
     * 获取所有关注用户的动态列表
     * @param target_uid 用户id
     * @param page_size 分页大小
     */
    public Observable<List<UserDynamic>> getDynamicDatas(int target_uid, int page_size){
        // Same endpoint as the overload above, just without create_time, so the server sees only
        // target_uid and page_size.
        RequestParams params = UserInfoUtils.getDefaultParams(MainConstant.url.USER_DYNAMICS);
        params.addBodyParameter("target_uid", String.valueOf(target_uid));
        params.addBodyParameter("page_size", String.valueOf(page_size));
        return HttpUtils.createArrayObservable(params, UserDynamic.class);
    }

}
