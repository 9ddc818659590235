/*
 * Shows a list of fans to pick from, with WeChat and QQ share rows above it and a status footer
 * below, and passes every action to a FansInvitePresenter. The presenter reports back through the
 * PlaylistView callbacks, such as addFans, clearFans, setFooterText and the refresh-finish calls.
 * onCreate must run initView before initData and initListeners, because initView creates the
 * presenter and the header views they use. Paging is driven by the scroll listener, not by
 * pull-up. A tapped share row stays disabled until the screen resumes.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.adapter.InviteSelectAdapter;

import java.util.List;

import unnamed.AttentionFanItem;
import unnamed.FansInvitePresenter;
import unnamed.PlaylistView;
import unnamed.ViewUtil;

/**
 * 邀请选择界面
 */
public class InviteSelectActivity extends CoreActivity implements View.OnClickListener, PlaylistView {
    @BindView(R.id.tb) TitleBar mTb;
    @BindView(R.id.ptrl) PullToRefreshLayout mPtrl;
    @BindView(R.id.lv) ListView mLv;
    private FansInvitePresenter presenter;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private TextView footerText;
    private InviteSelectAdapter adapter;
    /**
     * The share row tapped last. onClick sets it and onResume clears it.
     */
    private View clickedView;

    private void initView() {
        presenter = new FansInvitePresenter();
        presenter.attach(this);
        // The header and footer are added before setAdapter. The footer is itself the TextView
        // whose text setFooterText changes.
        View headerView = ViewUtil.inflateView(R.layout.live_invite_wechat_qq);
        wechatLayout = (LinearLayout) ViewUtil.findChildView(headerView, R.id.ll_wechat);
        qqLayout = (LinearLayout) ViewUtil.findChildView(headerView, R.id.ll_qq);
        footerText = (TextView) ViewUtil.inflateView(R.layout.live_footer);
        mLv.addHeaderView(headerView);
        mLv.addFooterView(footerText);
        adapter = new InviteSelectAdapter(this);
        mLv.setAdapter(adapter);
        // Pull-up loading is off; the scroll listener below calls loadMore instead.
        mPtrl.setPullUpEnable(false);
        // The invite button stays hidden until the presenter calls setInviteButtonVisible(true).
        setInviteButtonVisible(false);
    }

    protected void initData() {
        // The presenter receives the launching intent before its first refresh.
        presenter.readArguments(getIntent());
        showDefaultLoading(true);
        presenter.refresh();
    }

    private void initListeners() {
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        mPtrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
            }
        });

        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isAtBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More fans are requested only when scrolling stops with the last row visible.
                // That last row is the footer. onScroll keeps isAtBottom current during the
                // scroll.
                if (scrollState == SCROLL_STATE_IDLE && isAtBottom) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // For example, first 10 plus 8 visible equals a total of 18, so the last row is on
                // screen. The counts include the header and footer.
                isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the header. With 3 fans, position 0 is the header, 1
                // to 3 are fans and 4 (getCount() + 1) is the footer; a fan at position 2 is
                // adapter item 1.
                if (position == 0 || position == adapter.getCount() + 1) {
                    return;
                } else {
                    AttentionFanItem item = (AttentionFanItem) adapter.getItem(position - 1);
                    // Only items with a non-negative uid can be selected.
                    if (item.uid >= 0) {
                        presenter.toggleSelect(item);
                    }
                }
            }
        });

        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.invite();
            }
        });
    }

    @Override
    public void addFans(List<AttentionFanItem> fanItems) {
        adapter.addItems(fanItems);
    }

    @Override
    public void setInviteButtonVisible(boolean visible) {
        mTb.setShowRightEvent(visible);
    }

    @Override
    public void setFooterText(String text) {
        footerText.setText(text);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishRefreshFailed() {
        if (mPtrl != null) {
            mPtrl.finishRefresh(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void clearFans() {
        adapter.clear();
    }

    @Override
    public void finishRefresh() {
        if (mPtrl != null) {
            mPtrl.finishRefresh(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void showFooter() {
        footerText.setVisibility(View.VISIBLE);

    }

    @Override public void refreshFans() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The row is disabled so it cannot start a second share while one is underway. onResume
        // enables it again.
        clickedView = v;
        clickedView.setEnabled(false);
        presenter.share(clickedView);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_invite_select);
        ButterKnife.bind(this);
        initView();
        initData();
        initListeners();
    }

    @Override protected void onDestroy() {
        if (mPtrl != null) {
            mPtrl.release();
        }
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override protected void onResume() {
        // Returning from a share re-enables the tapped row and dismisses loading. A resume with no
        // pending tap skips this.
        if (clickedView != null) {
            clickedView.setEnabled(true);
            clickedView = null;
            dismissLoading();
        }
        super.onResume();
    }
}
