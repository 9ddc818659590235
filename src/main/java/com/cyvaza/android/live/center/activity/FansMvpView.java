/*
 * Lets a presenter drive the fans list: set the title, read the launch Intent, build and attach
 * the adapter, append UserDataBO pages, refresh, look up rows, toggle the empty state and report a
 * result for a row position.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Intent;

import com.cyvaza.android.core.MvpView;
import com.cyvaza.android.live.main.bean.UserDataBO;

import java.util.List;

///
// 我的粉丝界面
//
public interface FansMvpView extends MvpView {
    void setTitleText(String text);
    Intent getIntent();
    void finish();
    void newAdapter();
    void setAdapter();
    void notifyDataSetChanged();
    void addNewList(List<UserDataBO> userDataBO);
    UserDataBO getItem(int position);
    void setNoDatas(boolean noDatas);
    void setResult(int position);
}
