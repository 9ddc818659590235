/*
 * Loads the country list by parsing the bundled LOCAL_LIST asset as a JSON array of
 * GsonCountryInfo, rereading it on each call.
 */
package com.cyvaza.android.live.common.presenter;

import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonCountryInfo;
import com.cyvaza.android.live.common.util.JsonUtils;

import java.util.List;

public class CommonLogic {
    public static List<GsonCountryInfo> getCountryInfoList() {
        return JsonUtils.getJsonListFromLocal(CommonConstants.LOCAL_LIST, GsonCountryInfo.class);
    }
}
