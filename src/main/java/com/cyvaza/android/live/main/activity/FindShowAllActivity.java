/*
 * Lists every user under one label, paged through a MessagePresenter that reads the label ids and
 * current item count back from this screen. setTopics replaces the items and sets a fresh adapter,
 * and appendTopics adds a page after them. onLoadFailed maps a type code to one of three results:
 * a full-screen error view, an ended refresh, or a finished list. A loadingMore flag stops the
 * scroll loader from asking again before a page arrives. The screen also follows EventBus follow
 * status changes and opens a tapped user's own center page or profile.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.adapter.FindShowAllAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CurrentUser;
import unnamed.LabelUserBO;
import unnamed.LoadMoreFooter;
import unnamed.MessagePresenter;
import unnamed.TopicListView;
import unnamed.UserInfoEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述:      某个标签下的全部用户列表
 */
public class FindShowAllActivity extends CoreActivity implements TopicListView {

    /**
     * setTopics swaps in a new instance around the same items list, and onDestroy releases
     * whichever one is current.
     */
    private FindShowAllAdapter adapter;
    private MessagePresenter presenter;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.live_view)
    AutoLoadListView liveView;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @BindView(R.id.error_view)
    NetErrorView errorView;

    /**
     * Footer attached to the list in initComponents.
     */
    private LoadMoreFooter footerView;
    private ArrayList<LabelUserBO> items;
    /**
     * All three come from intent extras. labelName sets the title only when it is non-empty.
     */
    private String labelId, parentLabelId, labelName;

    /**
     * Set when the scroll loader fires and cleared in appendTopics. While it is true, further
     * scroll triggers are ignored.
     */
    private boolean loadingMore = false;
    /**
     * A page shorter than this ends auto-loading. For example, 12 items finish the list, while 20
     * keep it open.
     */
    private int pageSize = 20;

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Hands the label id to the presenter. parentLabelId goes out through getParentLabelId.
     */
    @Override
    public String getLabelId() {
        return labelId;
    }

    @Override
    public String getParentLabelId() {
        return parentLabelId;
    }

    @Override
    public int getTopicCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void setTopics(List<LabelUserBO> list) {
        liveView.resetState();
        pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // A null list leaves the rows, the error view and the visibility as they are, though the
        // spinner has already stopped.
        if (list != null) {
            items.clear();
            items.addAll(list);
            // Builds a new adapter over the refilled items instead of notifying the old one.
            adapter = new FindShowAllAdapter(this, items);
            liveView.setAdapter(adapter);
            if (list.size() < pageSize) liveView.setStateFinished();
            else liveView.resetState();

            // A successful load hides the error view and shows the list again, undoing
            // onLoadFailed(0).
            errorView.setVisibility(View.GONE);
            errorView.stopRefresh();
            pullRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed(int type) {
        // Type 0 swaps the list for the error view, 1 only ends the pull-down spinner, and 2 stops
        // auto-loading. Any other value does nothing.
        switch (type) {
            case 0:
                errorView.setVisibility(View.VISIBLE);
                errorView.stopRefresh();
                pullRefreshLayout.setVisibility(View.GONE);
                break;
            case 1:
                pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            case 2:
                liveView.setStateFinished();
                break;
        }
    }

    @Override
    public void appendTopics(List<LabelUserBO> list) {
        // Clears the guard first, so the next scroll can ask again even when list is null.
        loadingMore = false;
        if (list != null) {
            items.addAll(list);
            adapter.notifyDataSetChanged();
            if (list.size() < pageSize) liveView.setStateFinished();
            else liveView.resetState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_find_show_all_layout);
        ButterKnife.bind(this);

        initComponents();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (pullRefreshLayout != null) pullRefreshLayout.release();
        if (presenter != null) presenter.detachView();
        if (adapter != null) adapter.release();
    }

    private void initComponents() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        footerView = new LoadMoreFooter();
        liveView.setFooterView(footerView);

        presenter = new MessagePresenter();
        presenter.setView(this);
    }

    @SuppressWarnings("unchecked")
    protected void initData() {
        Intent intent = getIntent();
        // items is the caller's list and is shown before the first page loads.
        items = intent.getParcelableArrayListExtra("data");
        labelId = intent.getStringExtra("label_id");
        parentLabelId = intent.getStringExtra("parent_label_id");
        labelName = intent.getStringExtra("label_name");

        if (!TextUtils.isEmpty(labelName)) {
            titleBar.setTitleText(labelName);
        }
        adapter = new FindShowAllAdapter(this, items);
        liveView.setAdapter(adapter);
        // First load with false. Pull-down refresh passes true, and the error view's retry passes
        // false again.
        presenter.loadNextPage(false);
    }

    private void initListeners() {

        // Pull-up is off, so the list's own auto-load drives further pages.
        pullRefreshLayout.setPullUpEnable(false);
        pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadNextPage(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        liveView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The guard drops repeat scroll triggers until appendTopics clears it.
                if (!loadingMore) {
                    loadingMore = true;
                    presenter.loadFirstPage();
                }
            }
        });

        liveView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any exception from the lookup or the launch is swallowed, so a bad position does
                // nothing.
                try {
                    LabelUserBO item = items.get(i);
                    if (item != null) {
                        // Your own uid opens your center page, and any other uid opens that user's
                        // profile.
                        if (CurrentUser.getLoginUid() == item.uid) {
                            CenterActivityV3.startCenterActivity(FindShowAllActivity.this);
                        } else {
                            LiveUserInfoActivity.open(FindShowAllActivity.this, item.uid);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        errorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadNextPage(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEntity entity) {
        if (entity != null) { /* 接收关注/取消关注状态通知 */
            for (LabelUserBO userEntity : adapter.getItems()) {
                if (userEntity.uid == entity.getUid()) {
                    userEntity.isNoticed = entity.getNotice_status() == 1;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
