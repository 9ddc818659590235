/*
 * Holds endpoint addresses for the main module, each made by appending a relative path to
 * CommonConstants.Url.HOST, so changing that host moves every one of them together.
 */
package com.cyvaza.android.live.main.constant;

import com.cyvaza.android.live.common.constant.CommonConstants;

public interface MainConstant {

    /**
     * Fields in a nested interface are implicitly public static final; callers read them as
     * MainConstant.url.NAME.
     */
    interface url {
        String FOLLLOW_USER = CommonConstants.Url.HOST + "relation/attention/add";
        String UN_FOLLOW_USER = CommonConstants.Url.HOST + "relation/attention/cancel";
        String FIND_LIVE = CommonConstants.Url.HOST + "v2/discovery/loadLiveByPage";
        String USER_DATAS = CommonConstants.Url.HOST + "account/info/getBasicList";
        String USER_DATA = CommonConstants.Url.HOST + "account/info/getBasic";
        String MAIN_SHOW = CommonConstants.Url.HOST + "v2/mainpage/show";
        String FIND = CommonConstants.Url.HOST + "v2/discovery/loadDefault";
        String USER_DYNAMICS = CommonConstants.Url.HOST + "v2/dynamic/list";
        String GET_USER_SIG = CommonConstants.Url.HOST + "account/login/getTlsSig";

    }

}
