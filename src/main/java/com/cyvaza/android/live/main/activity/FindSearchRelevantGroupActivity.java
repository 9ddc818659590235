/*
 * Shows the groups found for a search keyword in a pull-to-refresh list that loads further pages
 * as the user scrolls. It acts as the view of a SearchPresenter, which reads the keyword and
 * current result count back through getKeyword and getResultCount, and answers through showResult,
 * showRefreshResult or appendResult. The first two replace the rows in the shared groups list,
 * while appendResult adds to them. Each compares the page length with pageSize to decide whether
 * the list may ask for more. Tapping a row opens that group's data screen.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.im.activity.LowGroupDataActivity;
import com.cyvaza.android.live.main.adapter.FindSearchRelevantGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.GiftPanelView;
import unnamed.GroupInfo;
import unnamed.GroupMembersInfo;
import unnamed.Logger;
import unnamed.SearchPresenter;

/**
 * 描述:      搜索结果中的相关群列表
 */
public class FindSearchRelevantGroupActivity extends CoreActivity implements GiftPanelView {

    @BindView(R.id.live_view)
    AutoLoadListView liveView;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;

    /**
     * Created on the first non-empty replace result and wrapped around the same groups list, so
     * later results only need notifyDataSetChanged.
     */
    private FindSearchRelevantGroupAdapter adapter;
    private SearchPresenter presenter;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the current rows. It is created in initData before
     * the first load.
     */
    private ArrayList<GroupInfo> groups;
    /**
     * Search keyword read from the "content" intent extra and handed to the presenter by
     * getKeyword.
     */
    private String content;

    /**
     * A page shorter than this is treated as the last one. For example, 9 groups against 15 marks
     * the list finished, while exactly 15 resets it so scrolling to the end can load again.
     */
    private int pageSize = 15;

    @Override
    public void showRefreshResult(GroupMembersInfo searchBO) {
        Logger.log(" *** findSerchBO.userCount = " + searchBO.userCount);

        // Ends the pull-down spinner whether or not any groups came back.
        pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

        final List<GroupInfo> groupList = searchBO.groupList;

        // An empty or missing page leaves the current rows in place and only stops further
        // auto-loading.
        if (groupList == null || groupList.size() == 0) {
            liveView.setStateFinished();
        } else {
            if (groupList.size() < pageSize) liveView.setStateFinished();
            else liveView.resetState();

            Logger.log(" 111*** groupList.size() = " + groupList.size());

            // Replaces rather than appends, so the list starts over from this page.
            groups.clear();
            groups.addAll(groupList);
            if (adapter == null) {
                adapter = new FindSearchRelevantGroupAdapter(this, groups);
                liveView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same replacement as showRefreshResult. It differs only in the log line.
     */
    @Override
    public void showResult(GroupMembersInfo searchBO) {
        pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

        final List<GroupInfo> groupList = searchBO.groupList;

        if (groupList == null || groupList.size() == 0) {
            liveView.setStateFinished();
        } else {
            if (groupList.size() < pageSize) liveView.setStateFinished();
            else liveView.resetState();

            Logger.log(" 222*** groupList.size() = " + groupList.size());

            groups.clear();
            groups.addAll(groupList);
            if (adapter == null) {
                adapter = new FindSearchRelevantGroupAdapter(this, groups);
                liveView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void appendResult(GroupMembersInfo searchBO) {
        // Clears the loading state left by the scroll request, then settles it again below from
        // the page length.
        liveView.resetState();

        final List<GroupInfo> groupList = searchBO.groupList;

        Logger.log(" 333*** groupList = " + groupList);

        if (groupList == null || groupList.size() == 0) {
            liveView.setStateFinished();
        } else {
            Logger.log(" 444*** groupList.size() = " + groupList.size());
            if (groupList.size() < pageSize) liveView.setStateFinished();
            else liveView.resetState();

            // Adds after the existing rows. This needs the adapter built by an earlier non-empty
            // showResult or showRefreshResult.
            groups.addAll(groupList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    protected void initPresenter() {
        presenter = new SearchPresenter();
        presenter.setView(this);

        // Pull-up is turned off, so further pages come from the list's auto-load listener and not
        // from the layout's empty onLoadMore.
        pullRefreshLayout.setPullUpEnable(false);
    }

    @Override
    public String getKeyword() {
        return content;
    }

    @Override
    public int getResultCount() {
        // Returns 0 while groups is still null, which holds only until initData runs.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getLastTime() {
        // Always 0, so this screen gives the presenter no timestamp.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_find_relevant_group_layout);
        ButterKnife.bind(this);

        // The order matters: views are bound first, the presenter must exist before initData
        // starts the first load, and listeners come last.
        initPresenter();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the pull layout and detaches this view from the presenter.
        if (pullRefreshLayout != null)
            pullRefreshLayout.release();

        if (presenter != null) presenter.detachView();
    }

    protected void initData() {
        content = getIntent().getStringExtra("content");
        groups = new ArrayList<>();

        // Both flags false marks a plain first load. The refresh listener passes (true, false) and
        // the scroll loader passes (false, true).
        presenter.loadGroups(false, false);
    }

    protected void initListeners() {

        pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadGroups(true, false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        liveView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks up the tapped row in the shared groups list by its list position.
                GroupInfo entity = groups.get(i);
                if (entity != null) {
                    LowGroupDataActivity.start(getContext(), entity.group_id, -1L, -1L, true);
                }
            }
        });

        liveView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Scrolling to the end asks the presenter for more, with only the second flag set.
                presenter.loadGroups(false, true);
            }
        });
    }
}
