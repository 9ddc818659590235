/*
 * Declares what a presenter can ask of its screen: plain and debug toasts, a loading indicator, a
 * Context, and starting activities.
 */
package com.cyvaza.android.core;

import android.content.Context;
import android.content.Intent;

public interface MvpView {

    void showDebugToast(String msg);
    void showToast(String msg);

    void showDefaultLoading();

    void dismissLoading();

    Context getContext();

    void startActivityForResult(Intent i, int requestCode);

    void startActivity(Intent activeNotificationIntent);
}
