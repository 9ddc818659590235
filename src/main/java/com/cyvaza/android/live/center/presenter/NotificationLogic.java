/*
 * Keeps three notification switches in step with the account settings. getSettings reads the push,
 * voice and shake flags from the settings endpoint and checks each switch whose flag is 1.
 * sendAndSaveSettings stores the voice and vibration switches locally per user, then posts all
 * three switches as "1" or "0".
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;

import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.live.center.model.GsonSetting;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.common.view.SwitchButtonItem;

import org.xutils.http.RequestParams;

public class NotificationLogic {

    public void getSettings(
        Activity activity, final SwitchButtonItem itemNoticeReceive,
        final SwitchButtonItem itemVoice, final SwitchButtonItem itemVibration) {
        RequestParams params = UserInfoUtils
            .getDefaultParams(CommonConstants.Url.HOST + "/account/setting/get");

        HttpUtils.getDataFromNetwork(activity, params, GsonSetting.class,
            new HttpUtils.ParamsCallBack<GsonSetting>() {
                @Override
                public void getDataSuccess(GsonSetting info) {
                    // Flags are compared to 1, so any other value, 0 included, leaves a switch
                    // unchecked. A non-zero response code leaves all switches as they were.
                    if (info.getCode() == 0) {
                        GsonSetting.ContentEntity content = info.getContent();
                        itemNoticeReceive.setCheacked(content.getPush_alert() == 1);
                        itemVoice.setCheacked(content.getVoice_alert() == 1);
                        itemVibration.setCheacked(content.getShake_alert() == 1);
                    }
                }
            });
    }

    /**
     * The local writes come before the request and do not depend on it, so the voice and vibration
     * preferences change whatever the server replies. The push switch is only sent, never stored
     * locally.
     */
    public void sendAndSaveSettings(Activity activity,
        SwitchButtonItem itemNoticeReceive,
        SwitchButtonItem itemVoice, SwitchButtonItem itemVibration) {
        //声音和震动开关同时保存到本地
        SharedPreferencesUtils.putBoolean(UserInfoUtils.getUid() + CommonConstants.Pref.VOICE, itemVoice.isChecked());
        SharedPreferencesUtils
            .putBoolean(UserInfoUtils.getUid() + CommonConstants.Pref.VIBRATION, itemVibration.isChecked());

        RequestParams params = UserInfoUtils
            .getDefaultParams(CommonConstants.Url.HOST + "/account/setting/set");
        params.addBodyParameter("push_alert", itemNoticeReceive.isChecked() ? "1" : "0");
        params.addBodyParameter("voice_alert", itemVoice.isChecked() ? "1" : "0");
        params.addBodyParameter("shake_alert", itemVibration.isChecked() ? "1" : "0");

        // The response is not inspected; the success callback does nothing.
        HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class,
            new HttpUtils.ParamsCallBack<GsonDefault>() {
                @Override
                public void getDataSuccess(GsonDefault info) {

                }
            });
    }
}
