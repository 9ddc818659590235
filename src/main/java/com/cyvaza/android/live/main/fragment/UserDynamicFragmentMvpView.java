/*
 * Declares the callbacks a user-dynamics presenter uses: reading which user is shown, and
 * delivering the first page and each further page of dynamics.
 */
package com.cyvaza.android.live.main.fragment;

import com.cyvaza.android.core.MvpView;
import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.main.bean.UserDynamic;

import java.util.List;

public interface UserDynamicFragmentMvpView extends MvpView {

    UserDataBO getTargetUser();

    void toResult(List<UserDynamic> userDynamics);

    void toResultLoadMore(List<UserDynamic> userDynamics);
}
