/*
 * Saves the chosen gender and reflects the cached choice as a check mark. saveGender posts the
 * numeric gender. Only on a 0 response code does it cache the display name, hand it back in the
 * "gender" extra and close the screen. setSelected reads that same cached name, which
 * EditLogic.setCommonContent also writes, to show the male or female mark.
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import org.xutils.http.RequestParams;

/**
 * 性别选择页面逻辑处理类。当选择不同的性别时，通过Itent返回新的性别、上传性别改变的请求
 */
public class GenderLogic {

    /**
     * 保存所选性别，并退出本界面
     * @param gender 当前点击的性别，male为1
     * @param genderName 当前点击的性别名称  男 / 女
     */
    public void saveGender(final int gender, final String genderName, final Activity activity){
        RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/account/info/modify");
        // The gender is sent as a number; EditLogic treats 1 as male and any other value as
        // female.
        params.addBodyParameter("gender", "" + gender);
        HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
            @Override
            public void getDataSuccess(GsonDefault result) {
                if (result.getCode() != 0) return;
                // The display name is cached, not the number, so setSelected and EditLogic's row
                // text share one format.
                SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CommonConstants.Pref.GENDER, genderName);
                Intent intent = new Intent();
                intent.putExtra("gender", genderName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * 根据已保存的性别，显示对应的选中标记
     * @param ivMaleCheck
     * @param ivFemaleCheck
     */
    public void setSelected(ImageView ivMaleCheck, ImageView ivFemaleCheck){
        //设置当前所选择的性别已被选中
        String gender = SharedPreferencesUtils.getString(UserInfoUtils.getUid() + CommonConstants.Pref.GENDER);
        // An empty cached value shows neither mark. Any cached value other than the localized male
        // string shows the female mark.
        if (!gender.equals("")) {
            if (gender.equals(AppUtils.getAppCtx().getString(R.string.live_male))) {
                ivMaleCheck.setVisibility(View.VISIBLE);
            } else {
                ivFemaleCheck.setVisibility(View.VISIBLE);
            }
        }
    }
}
