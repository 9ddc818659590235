/*
 * Lets a presenter read the chosen certificate image paths, return a result Intent, close the
 * screen and dismiss the popup.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Intent;

import com.cyvaza.android.core.MvpView;

import java.util.List;

public interface UploadCertificationMvpView extends MvpView {

    List<String> getList();

    void setResult(int resultCode, Intent intent);

    void finish();

    void dismissPopup();

}
