/*
 * Callback that receives a single string result; it does not extend MvpView.
 */
package com.cyvaza.android.live.main.fragment;

public interface FollowMvpView {
    void toResult(String result);
}
