/*
 * Presenter for the login view whose attach and detach methods are empty, so it keeps no view
 * reference and has no effect.
 */
package com.cyvaza.android.live.account.presenter;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.live.account.activity.LoginActivityMvpView;

public class LoginPresenter implements Presenter<LoginActivityMvpView>{
	@Override
	public void attachView(LoginActivityMvpView loginActivityMvpView) {

	}

	@Override
	public void detachView() {

	}
}
