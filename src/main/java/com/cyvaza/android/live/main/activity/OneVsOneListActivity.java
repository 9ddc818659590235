/*
 * Shows a paged grid of recommended users for a label and opens a profile page when one is tapped.
 * onCreate binds the views, builds a RecordListPresenter with this activity as its view, requests
 * the first page and then wires the listeners. getPageSize, getRankCount and getLabelId supply the
 * request inputs, while setRankItems replaces the list, appendRankItems extends it and
 * onLoadFailed handles a failed load. Pull-to-refresh reloads the first page, pull-up asks for
 * more only while hasMore is set, and the error view's retry repeats the first load.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullableGridView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.adapter.OneVsOneListAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.CurrentUser;
import unnamed.RecordListPresenter;
import unnamed.RoomRankView;
import unnamed.UserRecommendation;

public class OneVsOneListActivity extends CoreActivity implements RoomRankView {

    @BindView(R.id.grid_view)
    PullableGridView gridView;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @BindView(R.id.error_view)
    NetErrorView errorView;
    private RecordListPresenter presenter;
    private List<UserRecommendation> users;
    private OneVsOneListAdapter adapter;
    /**
     * Label returned by getLabelId; initData overwrites it with the intent extra.
     */
    private String type = "all";
    /**
     * Cleared when a page comes back shorter than pageSize or null, which stops further load-more
     * requests.
     */
    private boolean hasMore = true;
    /**
     * Expected page length, reported through getPageSize and used to detect the last page.
     */
    private int pageSize = 15;
    /**
     * Uid of the logged-in user, compared with a tapped item's uid to pick which page to open.
     */
    private long currentUid;


    /**
     * Must run before loadData, because it creates and attaches the presenter that loadData uses.
     * On large screens the grid gets five columns; otherwise the layout's own column count stands.
     */
    protected void initData() {
        if (AppHelper.isLargeScreen()) {
            gridView.setNumColumns(5);
        }

        // The extra may be absent. getLabelId falls back to "all" when it is null or empty.
        type = this.getIntent().getStringExtra("data");
        currentUid = CurrentUser.getLoginUid();
        presenter = new RecordListPresenter();
        presenter.attachView(this);
    }

    private void loadData() {
        presenter.loadOnlineTeachers();
    }

    private void initListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes users, the list that setRankItems stores and
                // appendRankItems adds to.
                UserRecommendation item = users.get(position);
                if (item != null) {
                    item.user_type = 2;
                    // Tapping your own entry opens your own center page; any other uid opens that
                    // user's info page.
                    if (item.uid == currentUid) {
                        CenterActivityV3.startCenterActivity(getContext());
                    } else {
                        LiveUserInfoActivity.open(getContext(), item.uid);
                    }
                }
            }
        });

        pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadOnlineTeachers();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Once the last page has arrived, the footer is closed at once with SUCCEED
                // instead of issuing a request.
                if (hasMore) {
                    presenter.loadMoreOnlineTeachers();
                } else {
                    pullRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
        });

        errorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    public void setRankItems(List<UserRecommendation> items) {
        // Replaces the whole list and builds a new adapter, so a refresh discards earlier pages.
        // The grid is shown and the error view hidden.
        this.users = items;
        pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        adapter = new OneVsOneListAdapter(getContext(), items);
        gridView.setAdapter(adapter);

        pullRefreshLayout.setVisibility(View.VISIBLE);
        errorView.stopRefresh();
        errorView.setVisibility(View.GONE);

        // With pageSize 15, a page of 15 keeps hasMore true, while a page of 9 or a null list sets
        // it false.
        if (items == null) {
            hasMore = false;
        } else if (items.size() < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    @Override
    public void appendRankItems(List<UserRecommendation> items) {
        // Closes the load-more footer first, whether or not items arrived.
        pullRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);

        // Guards against an append arriving before any first page has set users.
        if (users == null) {
            users = new ArrayList<>();
        }
        if (items != null) {
            users.addAll(items);
            // 更新数据
            adapter.notifyDataSetChanged();
        }

        if (items == null) {
            hasMore = false;
        } else if (items.size() < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getRankCount() {
        // Reports 0 before any page has arrived.
        return users != null ? users.size() : 0;
    }

    @Override
    public String getLabelId() {
        // A null or empty extra falls back to "all", and the fallback is stored so later calls
        // return it directly.
        if (TextUtils.isEmpty(type)) {
            type = "all";
        }

        return type;
    }

    @Override
    public void onLoadFailed() {
        errorView.stopRefresh();
        // The error view replaces the grid only when nothing has been loaded yet; otherwise the
        // grid stays visible with its current items.
        if (users == null || users.size() == 0) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            pullRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_one_vs_one_layout);
        ButterKnife.bind(this);
        // Data setup comes first so the presenter exists before the first request and before any
        // listener can fire.
        initData();
        loadData();
        initListeners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pull layout, detaches the presenter from this view and clears the adapter's
        // data; each step is skipped when its object was never set.
        if (pullRefreshLayout != null) {
            pullRefreshLayout.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (adapter != null) {
            adapter.clearData();
        }
    }
}
