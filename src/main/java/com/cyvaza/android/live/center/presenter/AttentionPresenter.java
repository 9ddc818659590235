/*
 * Loads the list of accounts a given user follows and hands it to the attention view in two
 * network steps. initDatas reads the target uid from the launching intent and fetches attention
 * records on an IO thread. When records come back, it keeps the last record's time and passes the
 * records to requestAttentionList, which fetches the matching user data in one batch call. Both
 * callbacks run on the main thread and stop early once detachView has cleared the view. attachView
 * must run first, since it sets the view and creates the API client.
 */
package com.cyvaza.android.live.center.presenter;

import android.content.Intent;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.AttentionMvpView;
import com.cyvaza.android.live.center.http.CenterAPI;
import com.cyvaza.android.live.center.model.AttentionsAndFans;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.main.activity.UserInfoActivity;
import com.cyvaza.android.live.main.bean.UserDataBO;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * <pre>
 *     desc   : 关注或粉丝界面的逻辑处理
 * </pre>
 */
public class AttentionPresenter implements Presenter<AttentionMvpView> {

    /**
     * Set by attachView and cleared by detachView; every async callback checks it for null before
     * touching the view.
     */
    private AttentionMvpView mMvpView;
    private CenterAPI mApi;
    private String mTargetUid;//要查看的用户Uid
    /**
     * -1 means no page has loaded yet. It is sent as the time cursor to getAttentions and replaced
     * by the attention_time of the last record received.
     */
    private long mLastTime = -1L;//最后一条数据的时间

    @Override
    public void attachView(AttentionMvpView mvpView) {
        mMvpView = mvpView;
        // A new CenterAPI is created on each attach, so no request can be made before attachView.
        mApi = new CenterAPI();
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    //初始化数据
    public void initDatas() {
        // The launching intent carries the uid of the account whose follows are shown, under the
        // "data" string extra.
        mTargetUid = mMvpView.getIntent().getStringExtra("data");//得到要查看的用户Uid
        //如果请求自己的Uid,就不设置title
        if (!mTargetUid.equals(UserInfoUtils.getUidString())) {
            // The title is set only when viewing someone else's list; for the signed-in user's own
            // uid the default title is kept.
            mMvpView.setTitleText(mMvpView.getContext().getString(R.string.live_attention));
        }
        Observable<List<AttentionsAndFans>> observable = mApi.getAttentions(mTargetUid, mLastTime);
        observable.subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new Action1<List<AttentionsAndFans>>() {
                    @Override
                    public void call(List<AttentionsAndFans> entities) {
                        // The response can arrive after the screen has detached, so the view is
                        // checked again here.
                        if (mMvpView == null) return;
                        if (entities == null || entities.size() == 0) {//没有更多数据
                            mMvpView.dismissLoading();
                            // With mLastTime still -1 this was the first request, so an empty
                            // result means the user follows nobody; on any later request an empty
                            // result only ends the loading state.
                            if (mLastTime == -1L) {//第一次请求，数据为空就显示暂无数据
                                mMvpView.setNoDatas(true);
                            }
                            return;
                        }
                        mMvpView.setNoDatas(false);
                        // Keeps the last record's time as the cursor; with three records returned,
                        // the third one's attention_time is stored.
                        mLastTime = entities.get(entities.size() - 1).attention_time;
                        // A fresh adapter is prepared before the user data arrives; the firstTime
                        // flag passed below makes the second callback attach it with setAdapter.
                        mMvpView.newAdapter();
                        requestAttentionList(entities, true);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.d("throwable:" + throwable);
                        if (mMvpView != null) mMvpView.showToast("获取attentions失败");
                    }
                });
    }

    //根据上一个接口返回的target_uid列表进行批量获取用户信息请求
    public void requestAttentionList(List<AttentionsAndFans> entities, final boolean firstTime) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entities.size(); i++) {
            AttentionsAndFans entity = entities.get(i);
            sb.append(entity.target_uid + ",");
        }
        // Cuts the trailing comma after joining: target uids 5, 8 and 13 give "5,8,13". The list
        // must not be empty; initDatas returns before calling here when it is.
        String uids = sb.substring(0, sb.length() - 1);
        Observable<List<UserDataBO>> observable = mApi.getMultiUserInfo(uids);
        observable.subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new Action1<List<UserDataBO>>() {
                    @Override
                    public void call(List<UserDataBO> userInfos) {
                        if (mMvpView == null) return;
                        for (int i = 0; i < userInfos.size(); i++) {
                            // Every returned user is given readStatus 1 before being added to the
                            // view's list.
                            userInfos.get(i).readStatus = 1;
                        }
                        mMvpView.addNewList(userInfos);
                        // Only the first load attaches the adapter; other calls just append to the
                        // list already bound.
                        if (firstTime) {
                            mMvpView.setAdapter();
                        }
                        mMvpView.dismissLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are logged and reported with a toast, but only while the view
                        // is still attached.
                        Timber.d("throwable:" + throwable);
                        if (mMvpView != null) mMvpView.showToast("获取attentionList失败");
                    }
                });
    }

    //搜索更多老师
    public void searchMoreTeacher() {
        //search teacher
        Intent intent = new Intent(mMvpView.getContext(), MainActivity.class);
        // MainActivity is opened with the boolean extra "searchTeacher", and this screen finishes
        // so going back does not return to it.
        intent.putExtra("searchTeacher", true);
        mMvpView.startActivity(intent);
        mMvpView.finish();
    }

    //跳转到个人信息界面
    public void skip2Click(int position) {
        // The clicked row's whole user object is passed as the "data" extra to the user info
        // screen.
        UserDataBO entity = mMvpView.getItem(position);
        Intent intent = new Intent(mMvpView.getContext(), UserInfoActivity.class);
        intent.putExtra("data", entity);
        mMvpView.startActivity(intent);
    }
}
