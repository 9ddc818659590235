/*
 * Shows one bill's detail: a header and footer built from the bill record, and a list of items
 * loaded page by page. The activity acts as the view for TradeDetailPresenter, which reads the
 * intent, loads pages and calls back with the record, coupon and item lists. A scroll listener
 * asks for the next page when the list comes to rest at its last row. The presenter is detached in
 * onDestroy.
 */
package com.cyvaza.android.live.wallet.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.wallet.view.WalletHistoryFooter;
import com.cyvaza.android.live.wallet.view.WalletHistoryHeader;

import java.util.List;

import unnamed.Coupon;
import unnamed.LiveTradeHistory;
import unnamed.TradeDetailPresenter;
import unnamed.TradeHistory;
import unnamed.WalletDetailAdapter;
import unnamed.WalletDetailView;

public class WalletHistoryActivity extends CoreActivity implements WalletDetailView {
    @BindView(R.id.tb)
    TitleBar walletHistoryTb;
    @BindView(R.id.lv)
    ListView mLv;
    private TradeDetailPresenter presenter;
    private WalletHistoryHeader headerView;
    private WalletHistoryFooter footerView;
    private WalletDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        ButterKnife.bind(this);
        initPresenter();
        setupLoadMoreScroll();
    }

    /**
     * Attaches before reading the intent and loading, so any callback that loadNextPage triggers
     * already has a view to reach.
     */
    private void initPresenter() {
        presenter = new TradeDetailPresenter();
        presenter.attachView(this);
        presenter.readIntent(getIntent());
        presenter.loadNextPage();
    }

    // Loads the next page once scrolling stops with the last item visible
    private void setupLoadMoreScroll() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every scroll so the idle event can tell whether the list stopped at its
            // end.
            private boolean atBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && atBottom) {
                    presenter.loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // totalItemCount includes header and footer: with first 10, 5 visible and 15
                // total, the last row is on screen and this is true.
                atBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
            }
        });
    }

    @Override
    public void showCouponInfo(Coupon coupon) {
        // adapter is created in showRecordInfo, so this callback and showItems rely on the record
        // arriving first.
        adapter.setCouponInfo(coupon);
    }

    @Override
    public void showRecordInfo(TradeHistory record) {
        // Header and footer are added before setAdapter, and each call adds another pair, so the
        // record is expected once.
        headerView = new WalletHistoryHeader(this, record);
        mLv.addHeaderView(headerView);

        footerView = new WalletHistoryFooter(this, record);
        mLv.addFooterView(footerView);

        adapter = new WalletDetailAdapter(this, record);
        mLv.setAdapter(adapter);
    }

    @Override
    public void showItems(List<LiveTradeHistory> items) {
        // Appends, so each page extends the list rather than replacing it.
        adapter.addItems(items);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // presenter is null only if onCreate stopped before initPresenter ran.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
