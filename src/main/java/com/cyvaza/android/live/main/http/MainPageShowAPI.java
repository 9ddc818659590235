/*
 * Fetches the home page feed as a list of MainPageBO from a single endpoint; the request carries
 * only the default parameters, so there is no paging.
 */
package com.cyvaza.android.live.main.http;

import com.cyvaza.android.core.http.HttpUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.bean.MainPageBO;
import com.cyvaza.android.live.main.constant.MainConstant;

import java.util.List;

import org.xutils.http.RequestParams;

import rx.Observable;

public class MainPageShowAPI {

    /**
     * 主页动态列表
     */
    public Observable<List<MainPageBO>> getMainPageData(){
        RequestParams params = UserInfoUtils.getDefaultParams(MainConstant.url.MAIN_SHOW);
        return HttpUtils.createArrayObservable(params, MainPageBO.class);
    }

}
