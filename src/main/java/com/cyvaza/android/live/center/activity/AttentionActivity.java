/*
 * Lists attention and fan entries in a pull-to-refresh list and shows empty, error and footer
 * states. AttentionPresenter owns the data; it reads the launching intent and pushes results back
 * through the AttentionView methods below. onCreate runs a fixed order: bind views, build the
 * presenter and adapter, pass the intent, then attach listeners. Further pages load when a scroll
 * stops at the bottom. Pull-down refresh and the error view's retry both call reload, and each
 * list click goes to openItem unless it lands on the footer.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullableListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.List;

import unnamed.AttentionAndFansAdapter;
import unnamed.AttentionFanItem;
import unnamed.AttentionPresenter;
import unnamed.AttentionView;
import unnamed.LiveRoomManager;

public class AttentionActivity extends CoreActivity implements AttentionView {

    @BindView(R.id.tb) TitleBar mTb;
    @BindView(R.id.tv_search) TextView mTvSearch;
    @BindView(R.id.ll_none) LinearLayout mLlNone;
    @BindView(R.id.lv) PullableListView mLv;
    @BindView(R.id.nev) NetErrorView mNev;
    @BindView(R.id.ptrl) PullToRefreshLayout mPtrl;

    private TextView footerView;
    private AttentionPresenter presenter;
    private AttentionAndFansAdapter adapter;

    /**
     * Creates the presenter and adapter that every later step uses, so this must run right after
     * ButterKnife.bind and before initData.
     */
    private void initView() {
        showDefaultLoading(true);
        presenter = new AttentionPresenter();
        presenter.attachView(this);

        adapter = new AttentionAndFansAdapter(this);
        // The footer is inflated against mLv for its layout params, but it is not attached there.
        // It is added before setAdapter, which older ListView versions require.
        footerView = (TextView) getLayoutInflater().inflate(R.layout.live_footer, mLv, false);
        mLv.addFooterView(footerView);

        mLv.setAdapter(adapter);
        // Pull-up is turned off because paging comes from the scroll listener in initListeners,
        // which is also why onLoadMore is left empty.
        mPtrl.setPullUpEnable(false);
    }

    /**
     * Passes the launching intent to the presenter, which may call setItems or setTitleText at
     * once, so the adapter and views must already exist.
     */
    protected void initData() {
        presenter.handleIntent(getIntent());
    }

    private void initListeners() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Holds the result of the latest onScroll call, so that onScrollStateChanged can tell
            // whether scrolling stopped at the end of the list.
            private boolean isAtBottom;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts the footer row. Example: first visible 10, 5 visible, 15
                // total gives 10 + 5 == 15, so the last row is on screen.
                isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only once the fling has settled, so a single scroll to the bottom
                // asks for one page, not one per scroll frame.
                if (scrollState == SCROLL_STATE_IDLE && isAtBottom) {
                    presenter.loadMore();
                }
            }
        });
        mPtrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-to-refresh and the network-error retry both reload through reload().
                presenter.reload();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reload();
            }
        });
    }

    @Override public void setItems(List<AttentionFanItem> items) {
        adapter.replaceItems(items);
    }

    @Override public AttentionFanItem getItem(int i) {
        return adapter.getItem(i);
    }

    /**
     * The search link under the empty message is hidden while LiveRoomManager reports a live
     * activity. Outside a live activity the link shows, so an empty list can lead to teacher
     * search.
     */
    @Override public void setEmptyViewVisible(boolean visible) {
        if (visible) {
            mLlNone.setVisibility(View.VISIBLE);
            if (LiveRoomManager.getInstance().isInLiveActivity()) {
                mTvSearch.setVisibility(View.GONE);
            } else {
                mTvSearch.setVisibility(View.VISIBLE);
            }
        } else {
            mLlNone.setVisibility(View.GONE);
        }
    }

    /**
     * visibility goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
     */
    @Override public void setErrorViewVisibility(int visibility) {
        mNev.setVisibility(visibility);
        // The refresh state is stopped on every call, whether the error view is shown or hidden,
        // so a retry through mNev always ends its refresh.
        mNev.stopRefresh();
    }

    @Override public void setTitleText(String title) {
        mTb.setTitleText(title);
    }

    @Override public void setFooterText(String text) {
        footerView.setText(text);
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public void clearItems() {
        adapter.clear();
    }

    @Override public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * mPtrl is checked because presenter callbacks can arrive when the bound field is null.
     */
    @Override public void refreshComplete() {
        if (mPtrl != null) {
            mPtrl.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override public void refreshFailed() {
        if (mPtrl != null) {
            mPtrl.refreshFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Example: with 3 items, positions 0 to 2 open entries and position 3 is the footer, which is
     * ignored.
     */
    @OnItemClick(R.id.lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer view sits at position == adapter count
        if (position != adapter.getCount()) {
            presenter.openItem(position);
        }
    }

    @OnClick(R.id.tv_search)
    public void onClick(View v) {
        presenter.openSearchTeacher();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_attention);

        // Binding must come first, because initView and the listeners read the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Releases the refresh layout and detaches the presenter before super.onDestroy. The null
        // checks cover an activity destroyed before onCreate set these fields.
        if (mPtrl != null) {
            mPtrl.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
