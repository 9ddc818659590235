/*
 * Edits the self-introduction. setIntroduce prefills the editor from the uid-prefixed cache key
 * that EditLogic.setTeacherContent fills. save returns the text to the caller in the
 * "selfIntroduction" extra. With handle "modify" it first posts the text to the modify endpoint.
 * With "identify" it returns the text at once, without a request.
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.core.util.ToastUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.constant.CenterConstants;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import org.xutils.http.RequestParams;

/**
 * 自我介绍页面逻辑处理类
 */
public class IntroduceLogic {

    /**
     * 如果已有自我介绍，将其设置到文本框中
     * @param mEt
     */
    public void setIntroduce(EditText mEt){
        String introduce = SharedPreferencesUtils.getString(UserInfoUtils.getUid() + CenterConstants.Pref.SELF_INTRODUCTION);
        // An empty cached value leaves the editor as it is.
        if (!introduce.equals("")) {
            mEt.setText(introduce);
        }
    }

    /**
     * 将自我介绍传给后台，保存、退出本界面
     * @param activity
     * @param et
     * @param handle 标识，决定进行何种操作  modify：上传修改后返回
     *                                      identify：直接返回结果
     */
    public void save(final Activity activity, EditText et, final String handle){
        final String introduce = et.getText().toString();
        // Empty text only shows a toast, so handle is never checked in that case. A missing or
        // unknown handle throws only once there is text.
        if (!TextUtils.isEmpty(introduce)) {
            if (TextUtils.isEmpty(handle)){
                throw new RuntimeException("必须指定处理方式handle");
            } else if(handle.equals("modify")) {
                RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/account/info/modify");
                params.addBodyParameter("introduce", introduce);
                // The callback finishes the screen without checking the response code.
                HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
                    @Override
                    public void getDataSuccess(GsonDefault result) {
                        Intent intent = new Intent();
                        intent.putExtra("selfIntroduction", introduce);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
            } else if (handle.equals("identify")){
                // No network call happens here; the caller gets the text and decides what to do
                // with it.
                Intent intent = new Intent();
                intent.putExtra("selfIntroduction", introduce);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                throw new RuntimeException("没有这种处理方式，handle异常！");
            }
        } else {
            ToastUtils.show(activity.getString(R.string.live_no_introduce));
        }
    }
}
