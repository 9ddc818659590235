/*
 * Lists a group's members. The presenter is attached in initAdapter and reads its request from the
 * launching intent in loadData. Rows arrive through setRows and are appended, while the footer row
 * shows loading state and messages. The error view appears on failure, and its refresh reloads
 * members. Stopping a scroll at the end asks for the next page. Tapping a member opens the user's
 * own center when the uid is the logged-in user's, and that user's profile otherwise.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.im.adapter.AllLowGroupMembersAdapter;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.List;

import unnamed.CurrentUser;
import unnamed.GroupMemberPresenter;
import unnamed.LowGroupMember;
import unnamed.RoomListView;

/**
 * Description: 查看所有小队人员数据
 */

public class AllLowGroupMembersActivity extends CoreActivity implements RoomListView {

    @BindView(R.id.lv)
    ListView mLv;

    @BindView(R.id.nev)
    NetErrorView mNev;


    private TextView footerView;
    private AllLowGroupMembersAdapter adapter;
    private GroupMemberPresenter presenter;
    /**
     * Read once in initAdapter and compared with each tapped row's uid.
     */
    private long myUid;

    private void initAdapter() {
        presenter = new GroupMemberPresenter();
        presenter.attachView(this);
        adapter = new AllLowGroupMembersAdapter(this);
        // Inflated against the list with attachToRoot false, so it gets list layout params without
        // being attached; addFooterView then adds it as the last row.
        footerView = (TextView) getLayoutInflater().inflate(R.layout.live_footer, mLv, false);
        mLv.addFooterView(footerView);
        mLv.setAdapter(adapter);
        myUid = CurrentUser.getLoginUid();
    }

    private void loadData() {
        // Runs after initAdapter, because it needs the attached presenter.
        presenter.handleIntent(getIntent());
    }

    private void initListeners() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean atEnd;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The total includes the footer, so atEnd holds when the footer row is visible.
                atEnd = firstVisibleItem + visibleItemCount == totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // One request per scroll that settles at the end; the presenter decides whether
                // more exist.
                if (scrollState == SCROLL_STATE_IDLE && atEnd) {
                    presenter.loadMore();
                }
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer's position equals the adapter count and has no member.
                if (position == adapter.getCount()) {
                    return;
                }
                LowGroupMember bean = (LowGroupMember) adapter.getItem(position);
                long uid = bean.uid;
                if (uid == myUid) {
                    // 进入个人中心
                    CenterActivityV3.startCenterActivity(getContext());
                } else {
                    // 进入用户资料
                    LiveUserInfoActivity.open(getContext(), uid);
                }
            }
        });
        mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks the presenter to reload members, passing -1.
                presenter.loadMembers(-1);
            }
        });
    }

    @Override
    public void setRows(List<LowGroupMember> items) {
        adapter.addItems(items);
    }

    @Override
    public void setErrorViewVisibility(int visibility) {
        mNev.setVisibility(visibility);
        // stopRefresh runs whether the view is being shown or hidden.
        mNev.stopRefresh();
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        footerView.setVisibility(visibility);
    }

    @Override
    public void showMessage(String msg) {
        footerView.setText(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void clearMembers() {
        // Empties the adapter; setRows only ever appends.
        adapter.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_all_low_group_members);
        ButterKnife.bind(this);
        initAdapter();
        loadData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is detached before the activity goes away, so it is no longer attached
            // to a destroyed view.
            presenter.detachView();
        }
        super.onDestroy();
    }
}
