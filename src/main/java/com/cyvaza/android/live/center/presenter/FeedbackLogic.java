/*
 * Sends the text of a feedback field to the feedback endpoint, along with the device name, OS and
 * app version. Empty text only shows a prompt and sends nothing. The thank-you toast and closing
 * the screen happen only when the response code is 0; any other code leaves the screen open with
 * the text intact.
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.core.util.ToastUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import org.xutils.http.RequestParams;

/**
 * 意见反馈界面逻辑处理类
 */
public class FeedbackLogic {

    /**
     * 上传意见反馈
     *
     * @param et
     * @param activity
     */
    public void commit(EditText et, final Activity activity) {
        String feedback = et.getText().toString();
        // Text made only of spaces is not empty, so it is still sent.
        if (!TextUtils.isEmpty(feedback)) {
            RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/base/feedback/write");
            params.addBodyParameter("devicename", AppUtils.getDeviceName());
            params.addBodyParameter("deviceos", AppUtils.getDeviceoOS());
            params.addBodyParameter("appversion", AppUtils.getVersionName());
            params.addBodyParameter("content", feedback);
            HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
                @Override
                public void getDataSuccess(GsonDefault result) {
                    // A non-zero code does nothing here, so the user can edit and submit again.
                    if (result.getCode() == 0) {
                        ToastUtils.show(activity.getString(R.string.live_thanks_advice));
                        activity.finish();
                    }
                }
            });
        } else {
            ToastUtils.show(activity.getString(R.string.live_no_advice));
        }
    }
}
