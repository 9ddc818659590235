/*
 * Keeps a reference to the MVP view from attachView until detachView, which sets it back to null.
 */
package com.cyvaza.android.live.multilive.presenter;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.live.multilive.activity.AVMultiMvpView;

public class AVMultiPresenter implements Presenter<AVMultiMvpView> {
    private AVMultiMvpView mvpView;

    @Override
    public void attachView(AVMultiMvpView view) {
        this.mvpView = view;
    }

    @Override
    public void detachView() {
        this.mvpView = null;
    }
}
