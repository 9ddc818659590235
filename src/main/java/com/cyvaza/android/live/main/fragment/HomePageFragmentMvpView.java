/*
 * Declares the callbacks the home-page presenter uses to hand data to its view: home entries, user
 * dynamics, the signed-in user's data, and a refresh signal.
 */
package com.cyvaza.android.live.main.fragment;

import com.cyvaza.android.core.MvpView;
import com.cyvaza.android.live.main.bean.MainPageBO;
import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.main.bean.UserDynamic;

import java.util.List;

public interface HomePageFragmentMvpView extends MvpView {
    // 调用方法显示数据
    void toResult(List<MainPageBO> dataEntity);

    void toUserDynamicResult(List<UserDynamic> list);

    void toUserData(UserDataBO userDataEntity);

    void toRefresh();
}
