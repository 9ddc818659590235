/*
 * Lists the users found for a search keyword. It starts with users passed in the intent and then
 * reloads them through a SearchPresenter. Each result callback settles the list's load-more state
 * from the page length and hands the page to loadUsers. loadUsers turns each label into hashtag
 * text on a background task, then, back on the main thread, replaces or extends the users list
 * that the adapter shares. The screen also listens on EventBus for follow status changes and
 * updates the matching row. Tapping a row opens the user's own center page or another user's
 * profile.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.main.adapter.FindSearchRelevantUserAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.CurrentUser;
import unnamed.GiftPanelView;
import unnamed.GroupMembersInfo;
import unnamed.GroupUserBO;
import unnamed.HashTagFormatter;
import unnamed.Logger;
import unnamed.SearchPresenter;
import unnamed.UserInfoEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述:      搜索结果中的相关用户列表
 */
public class FindSearchRelevantUserActivity extends CoreActivity implements GiftPanelView {

    @BindView(R.id.live_view)
    AutoLoadListView liveView;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;

    /**
     * Built once in initData around the users list, so each result only changes that list and
     * notifies.
     */
    private FindSearchRelevantUserAdapter adapter;
    private SearchPresenter presenter;

    /**
     * Starts as the list from the "data" intent extra and is then changed in place, since the
     * adapter holds the same instance.
     */
    private ArrayList<GroupUserBO> users;
    private String content;

    /**
     * A page shorter than this ends auto-loading. For example, 7 users mark the list finished,
     * while 10 reset it for another request.
     */
    private int pageSize = 10;

    /**
     * {@link #showRefreshResult(GroupMembersInfo)}
     * {@link #showResult(GroupMembersInfo)}
     * {@link #appendResult(GroupMembersInfo)}
     */
    private void loadUsers(final List<GroupUserBO> userInfoEntities,
                           final boolean refresh, final boolean append) { /* 替换label为显示文本 */
        // Label formatting runs off the main thread, and the list change is posted back so users
        // and the adapter are updated on the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Any error while formatting is swallowed. The finally block still posts the
                // update, so the rows appear even if some labels stay unconverted.
                try {
                    for (GroupUserBO entity : userInfoEntities) {
                        entity.label = HashTagFormatter.toHashTags(entity.label);
                    }
                } catch (Throwable e) {
                } finally {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (userInfoEntities != null) {

                                Logger.log(" *** userInfoEntities.size() = " + userInfoEntities.size());

                                // refresh and the default case both replace the rows. Only append
                                // keeps the existing ones and adds after them.
                                if (refresh) {
                                    users.clear();
                                    users.addAll(userInfoEntities);
                                    adapter.notifyDataSetChanged();
                                } else if (append) {
                                    users.addAll(userInfoEntities);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    users.clear();
                                    users.addAll(userInfoEntities);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRefreshResult(GroupMembersInfo searchBO) {
        Logger.log(" *** findSerchBO.userCount = " + searchBO.userCount);

        // Ends the pull-down spinner even when no users came back.
        pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

        final List<GroupUserBO> userInfoEntities = searchBO.userList;

        // On an empty or missing page the current rows stay, and only auto-loading stops.
        if (userInfoEntities == null || userInfoEntities.size() == 0) {
            liveView.setStateFinished();
        } else {
            if (userInfoEntities.size() < pageSize) liveView.setStateFinished();
            else liveView.resetState();

            Logger.log(" 111*** userList.size() = " + userInfoEntities.size());

            loadUsers(userInfoEntities, true, false);
        }
    }

    /**
     * Replaces users like showRefreshResult, but with neither flag set, so loadUsers takes its default
     * branch.
     */
    @Override
    public void showResult(GroupMembersInfo searchBO) {
        pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

        final List<GroupUserBO> userInfoEntities = searchBO.userList;

        if (userInfoEntities == null || userInfoEntities.size() == 0) {
            liveView.setStateFinished();
        } else {
            if (userInfoEntities.size() < pageSize) liveView.setStateFinished();
            else liveView.resetState();

            Logger.log(" 222*** userList.size() = " + userInfoEntities.size());

            loadUsers(userInfoEntities, false, false);
        }
    }

    @Override
    public void appendResult(GroupMembersInfo searchBO) {
        // Clears the loading state from the scroll request before it is settled again below.
        liveView.resetState();

        final List<GroupUserBO> userInfoEntities = searchBO.userList;

        Logger.log(" 333*** userList = " + userInfoEntities);

        if (userInfoEntities == null || userInfoEntities.size() == 0) {
            liveView.setStateFinished();
        } else {
            Logger.log(" 444*** userList.size() = " + userInfoEntities.size());

            if (userInfoEntities.size() < pageSize) liveView.setStateFinished();
            else liveView.resetState();

            loadUsers(userInfoEntities, false, true);
        }
    }

    @Override
    public String getKeyword() {
        return content;
    }

    @Override
    public int getResultCount() {
        // Returns 0 while users is null, which is the case before initData and when the intent
        // carried no "data" list.
        return users != null ? users.size() : 0;
    }

    @Override
    public long getLastTime() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_find_relevant_user_layout);
        ButterKnife.bind(this);

        // The presenter must exist before initData starts the first search.
        initPresenter();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initPresenter, so this screen stops receiving follow
        // events once destroyed.
        EventBus.getDefault().unregister(this);

        if (pullRefreshLayout != null)
            pullRefreshLayout.release();

        if (presenter != null) presenter.detachView();
        if (adapter != null) {
            // Also releases the adapter that initData created.
            adapter.release();
        }
    }

    private void initPresenter() {
        // Registers for the follow status events handled by onEventMainThread.
        EventBus.getDefault().register(this);
        presenter = new SearchPresenter();
        presenter.setView(this);

        // Pull-up stays off, so more pages come from the list's auto-load listener.
        pullRefreshLayout.setPullUpEnable(false);
    }

    @SuppressWarnings("unchecked")
    protected void initData() {
        final Intent intent = getIntent();

        // The caller's list is shown right away, before the presenter's search returns.
        users = intent.getParcelableArrayListExtra("data");
        content = intent.getStringExtra("content");

        adapter = new FindSearchRelevantUserAdapter(this, users);
        liveView.setAdapter(adapter);

        // Asks the presenter for users as soon as the intent list is on screen.
        presenter.searchUsers();
    }

    private void initListeners() {

        pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.searchDynamics();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        liveView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GroupUserBO entity = users.get(i);
                if (entity != null) {                                              /* 开启个人中心页面 */
                    // Tapping your own uid opens your center page. Any other uid opens that user's
                    // profile.
                    if (entity.uid == CurrentUser.getLoginUid()) {
                        CenterActivityV3.startCenterActivity(FindSearchRelevantUserActivity.this);
                    } else {
                        LiveUserInfoActivity.open(FindSearchRelevantUserActivity.this, entity.uid);
                    }
                }
            }
        });

        liveView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // Scrolling to the end asks the presenter for the next page.
                presenter.searchMore();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEntity entity) {
        if (entity != null) {/* 接收关注/取消关注状态通知 */
            for (GroupUserBO userEntity : adapter.getItems()) {
                if (userEntity.uid == entity.getUid()) {
                    userEntity.isNoticed = entity.getNotice_status() == 1;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
