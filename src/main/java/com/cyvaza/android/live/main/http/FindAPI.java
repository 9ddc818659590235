/*
 * Builds the request for the discovery endpoint and exposes its parsed FindData result as an
 * Observable, leaving threading and subscription to the caller.
 */
package com.cyvaza.android.live.main.http;

import com.cyvaza.android.core.http.HttpUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.bean.FindData;
import com.cyvaza.android.live.main.constant.MainConstant;

import org.xutils.http.RequestParams;

import rx.Observable;

public class FindAPI {

    /**
     * 主播列表
     */
    public Observable<FindData> getFindData(int live_count, int user_count){
        // Both counts are sent as decimal strings in the form body; FindPersenter passes 3 and 4,
        // which go out as "3" and "4".
        RequestParams params = UserInfoUtils.getDefaultParams(MainConstant.url.FIND);
        params.addBodyParameter("live_count", String.valueOf(live_count));
        params.addBodyParameter("user_count", String.valueOf(user_count));
        return HttpUtils.createObservable(params, FindData.class);
    }

}
