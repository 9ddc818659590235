/*
 * Builds the center's network requests and returns each one as an rx Observable of parsed results.
 * Every method starts from UserInfoUtils default parameters for one CenterConstants URL, adds its
 * own body fields, and hands the parameters to HttpUtils. The two paged list calls send the same
 * target, cursor and page-size fields and differ only in URL. No state is kept between calls.
 */
package com.cyvaza.android.live.center.http;

import com.cyvaza.android.core.http.HttpUtils;
import com.cyvaza.android.live.center.constant.CenterConstants;
import com.cyvaza.android.live.center.model.AttentionsAndFans;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.bean.UserDataBO;

import java.util.List;

import org.xutils.http.RequestParams;

import rx.Observable;

public class CenterAPI {

    /**
     * 获取关注列表
     */
    public Observable<List<AttentionsAndFans>> getAttentions(String targetUid, long lastTime) {
        RequestParams params = UserInfoUtils.getDefaultParams(CenterConstants.Url.ATTENTION_LIST);
        params.addBodyParameter("target_uid", targetUid);
        params.addBodyParameter("last_time", String.valueOf(lastTime));
        params.addBodyParameter("page_size", "12");
        return HttpUtils.createArrayObservable(params, AttentionsAndFans.class);
    }

    /**
     * 获取多个用户信息
     */
    public Observable<List<UserDataBO>> getMultiUserInfo(String uids) {
        RequestParams params = UserInfoUtils.getDefaultParams(CenterConstants.Url.MULTI_USER_INFO);
        params.addBodyParameter("uids", uids);
        return HttpUtils.createArrayObservable(params, UserDataBO.class);
    }

    /**
     * 获取粉丝列表
     */
    public Observable<List<AttentionsAndFans>> getFans(String targetUid, long lastTime) {
        RequestParams params = UserInfoUtils.getDefaultParams(CenterConstants.Url.FANS_LIST);
        params.addBodyParameter("target_uid", targetUid);
        params.addBodyParameter("last_time", String.valueOf(lastTime));
        params.addBodyParameter("page_size", "12");
        return HttpUtils.createArrayObservable(params, AttentionsAndFans.class);
    }

    /**
     * Sends only the default parameters, and the result is typed Void, so subscribers get no
     * payload, only completion or an error.
     */
    public Observable<Void> readAllFans() {
        RequestParams params = UserInfoUtils.getDefaultParams(CenterConstants.Url.ATTENTION_READ);
        return HttpUtils.createObservable(params, Void.class);
    }

}
