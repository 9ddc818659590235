/*
 * Wraps the live-list endpoint as an Observable that yields a list of FindLiveBO, with the paging
 * values chosen by the caller.
 */
package com.cyvaza.android.live.main.http;

import com.cyvaza.android.core.http.HttpUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.bean.FindLiveBO;
import com.cyvaza.android.live.main.constant.MainConstant;

import java.util.List;

import org.xutils.http.RequestParams;

import rx.Observable;

public class FindLiveAPI {


    /**
     * 直播列表
     */
    public Observable<List<FindLiveBO>> getFindLive(int current_count, int page_size){
        // Both paging values go out as decimal strings; FindBeingLivePresenter passes 0 and 10,
        // which are sent as "0" and "10".
        RequestParams params = UserInfoUtils.getDefaultParams(MainConstant.url.FIND_LIVE);
        params.addBodyParameter("current_count", String.valueOf(current_count));
        params.addBodyParameter("page_size", String.valueOf(page_size));
        return HttpUtils.createArrayObservable(params, FindLiveBO.class);
    }



}
