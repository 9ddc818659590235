/*
 * Wraps three user-info endpoints: one user by id, many users by a comma-joined id string, and the
 * current user's sig. Each returns an Observable that the caller must subscribe to.
 */
package com.cyvaza.android.live.main.http;

import com.cyvaza.android.core.http.HttpUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.main.constant.MainConstant;

import java.util.List;

import org.xutils.http.RequestParams;

import rx.Observable;

public class UserInfoAPI {



    /**
     * 根据用户id获取信息
     */
    public Observable<UserDataBO> getUserData(int target_uid){
        RequestParams params = UserInfoUtils.getDefaultParams(MainConstant.url.USER_DATA);
        params.addBodyParameter("target_uid", String.valueOf(target_uid));
        return HttpUtils.createObservable(params, UserDataBO.class);

    }



    /**
     * 根据多个用户id获取用户信息
     * @param uids 多用户ID集合，格式为"uid0,uid1,uid2”
     */
    public Observable<List<UserDataBO>> getUserDatas(String uids){
        RequestParams params = UserInfoUtils.getDefaultParams(MainConstant.url.USER_DATAS);
        // uids is sent verbatim, so the caller builds the list; HomePagePersenter sends owner ids
        // joined with a trailing comma, e.g. "12,34,".
        params.addBodyParameter("uids", uids);
        return HttpUtils.createArrayObservable(params, UserDataBO.class);

    }

    /**
     * 获取用户sig
     */
    public Observable<String> getUserSig(){
        // No extra fields are added, so the request relies on the default params alone and the
        // body is parsed straight into a String.
        RequestParams params = UserInfoUtils.getDefaultParams(MainConstant.url.GET_USER_SIG);
        return HttpUtils.createObservable(params, String.class);
    }


}
