/*
 * Declares a view contract that adds no methods beyond those of MvpView.
 */
package com.cyvaza.android.live.multilive.activity;

import com.cyvaza.android.core.MvpView;

public interface AVMultiMvpView extends MvpView {

}
