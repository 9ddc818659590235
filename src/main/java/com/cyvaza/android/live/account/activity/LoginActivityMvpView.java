/*
 * Marker view interface for the login activity that adds nothing to MvpView.
 */
package com.cyvaza.android.live.account.activity;

import com.cyvaza.android.core.MvpView;

public interface LoginActivityMvpView extends MvpView {
}
