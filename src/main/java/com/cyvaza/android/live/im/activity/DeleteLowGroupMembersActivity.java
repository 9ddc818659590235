/*
 * Shows a group's members in a list with a load-more footer, lets the user tick members and
 * confirm their deletion from the title bar. The activity only displays and forwards taps:
 * LowGroupMemberPresenter drives loading, selection and deletion through the MemberListView
 * callbacks. The presenter reads the current rows through getMembers and changes them through
 * setMembers, clearMembers and refreshMembers. onCreate binds views, builds the list, hands the
 * launching intent to the presenter, starts a refresh and then wires the listeners. The presenter
 * is detached in onDestroy.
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
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.adapter.DeleteLowGroupMembersAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.List;

import unnamed.LowGroupMember;
import unnamed.LowGroupMemberPresenter;
import unnamed.MemberListView;

/**
 * 低价群 运营删除群人
 */
public class DeleteLowGroupMembersActivity extends CoreActivity implements MemberListView {

    private LowGroupMemberPresenter presenter;
    private DeleteLowGroupMembersAdapter adapter;
    /**
     * Footer row of the list that serves two purposes: setFooterVisibility shows or hides it as
     * the load-more indicator, and showMessage writes its text.
     */
    private TextView footerView;

    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.nev)
    NetErrorView mNev;

    /**
     * Needs the views that ButterKnife.bind sets, so it must run after binding. The footer is
     * added before setAdapter, which older ListView versions require.
     */
    protected void initViews() {
        presenter = new LowGroupMemberPresenter();
        presenter.attach(this);
        adapter = new DeleteLowGroupMembersAdapter(this);
        footerView = (TextView) getLayoutInflater().inflate(R.layout.live_footer, mLv, false);
        mLv.addFooterView(footerView);
        mLv.setAdapter(adapter);
    }

    private void loadData() {
        presenter.onIntentData(getIntent());
        presenter.refresh();
    }

    private void bindListeners() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every scroll frame. totalItemCount includes the footer, so with
            // firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15 the footer is on
            // screen and this becomes true.
            private boolean isAtBottom;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.isAtBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling comes to rest at the bottom, so one fling asks
                // for one more page instead of one per scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.isAtBottom) {
                    presenter.loadMore();
                }
            }
        });

        mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                presenter.refresh();
            }
        });

        // 选择要删除的群人
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to adapter.getCount() - 1 are members and the next position is the
                // footer. With 3 members the footer is position 3, so tapping it is ignored
                // instead of casting it to a member.
                if (position != adapter.getCount()) {
                    presenter.toggleSelect((LowGroupMember) adapter.getItem(position));
                }
            }
        });

        // 确认执行 删除群人
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.deleteSelectedMembers();
            }
        });
    }

    @Override
    public void setMembers(List<LowGroupMember> members) {
        // Appends to the rows already in the adapter. Emptying the list is done separately through
        // clearMembers.
        adapter.addItems(members);
    }

    @Override
    public void setErrorViewVisibility(int visibility) {
        mNev.setVisibility(visibility);
        // Also ends the error view's refreshing state, so a retry started from it stops on both
        // outcomes.
        mNev.stopRefresh();
    }

    @Override
    public void setConfirmButtonVisible(boolean visible) {
        // 显示右侧 确认执行 按钮
        mTb.setShowRightEvent(visible);
    }

    @Override
    public void setFooterVisibility(int visibility) {
        // 显示加载更多 footer
        footerView.setVisibility(visibility);
    }

    @Override
    public void showMessage(String message) {
        // The message goes into the footer, so it is visible only while setFooterVisibility has
        // the footer shown.
        footerView.setText(message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void clearMembers() {
        adapter.clear();
    }

    @Override
    public void refreshMembers() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<LowGroupMember> getMembers() {
        return adapter.getItems();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_delete_low_group_members);
        ButterKnife.bind(this);

        // The views must be bound before initViews uses them. Listeners are attached only after
        // the first refresh has been requested.
        initViews();
        loadData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

}
