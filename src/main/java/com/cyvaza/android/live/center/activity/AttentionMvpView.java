/*
 * Lets a presenter drive the followed-users list: read the launch Intent, build and attach the
 * adapter, append UserDataBO pages, look up rows, and toggle the empty state and title.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Intent;

import com.cyvaza.android.core.MvpView;
import com.cyvaza.android.live.main.bean.UserDataBO;

import java.util.List;

///
// 我的关注界面
//
public interface AttentionMvpView extends MvpView {
    Intent getIntent();
    void finish();
    void newAdapter();
    void setAdapter();
    void addNewList(List<UserDataBO> userDataBOList);
    UserDataBO getItem(int position);
    void setNoDatas(boolean isNoDatas);
    void setTitleText(String text);
}
