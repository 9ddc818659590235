/*
 * Reads and saves the user's nickname. saveNickname trims the typed text and rejects an empty
 * result with a toast. Otherwise it posts the name to the account modify endpoint and, when the
 * response code is 0, stores it per user and returns it to the caller as the nickname extra before
 * finishing. setNickname fills the field in advance from the stored value.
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
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import org.xutils.http.RequestParams;

public class NicknameLogic {

    public void saveNickname(final EditText text, final Activity activity) {
        // Trimming first means input made only of whitespace counts as empty and is never sent.
        final String nickname = text.getText().toString().trim();
        if (!TextUtils.isEmpty(nickname)) {
            RequestParams params = UserInfoUtils
                .getDefaultParams(CommonConstants.Url.HOST + "/account/info/modify");
            params.addBodyParameter("nickname", nickname);

            HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class,
                new HttpUtils.ParamsCallBack<GsonDefault>() {
                    @Override
                    public void getDataSuccess(GsonDefault info) {
                        // On a non-zero code nothing is stored and the activity stays open.
                        if (info.getCode() != 0) return;
                        SharedPreferencesUtils
                            .putString(UserInfoUtils.getUid() + CommonConstants.Pref.NICKNAME, nickname);
                        Intent intent = new Intent();
                        intent.putExtra("nickname", nickname);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
        } else {
            ToastUtils.show(activity.getString(R.string.live_not_enter_nickname));
        }
    }

    public void setNickname(EditText text) {
        // The field keeps its current text when the stored value is empty.
        String nickName = SharedPreferencesUtils.getString(UserInfoUtils.getUid() + CommonConstants.Pref.NICKNAME);
        if (!nickName.equals("")) {
            text.setText(nickName);
        }
    }
}
