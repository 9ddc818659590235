/*
 * Shows the wallet balance header above a sticky-header list of trade records, loads more when
 * scrolled to the bottom, and opens a detail screen for a tapped record. A TradeHistoryPresenter
 * loads the data and reports back through the WalletRecordsView methods. initViews must run before
 * refreshData, because the presenter, adapter and footer are created there. Scrolling fades in the
 * title bar background and pushes the list down by up to one title bar height as the header
 * leaves. Any ApiStatus event triggers a refresh.
 */
package com.cyvaza.android.live.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.wallet.view.WalletBalaneHeader;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ApiStatus;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Logger;
import unnamed.DensityUtil;
import unnamed.TradeHistory;
import unnamed.TradeHistoryPresenter;
import unnamed.WalletHistoryAdapter;
import unnamed.WalletRecordsView;
import unnamed.ViewUtil;

public class WalletActivity extends CoreActivity implements WalletRecordsView {

	@BindView(R.id.activity_center_wallet_stickys_lv)
	StickyListHeadersListView mLv;
	@BindView(R.id.activity_center_wallet_tb)
	TitleBar mTb;
	@BindView(R.id.wallet_nev)
	NetErrorView mNev;

	private TextView footerText;
	private WalletBalaneHeader balanceHeader;
	private WalletHistoryAdapter tradeAdapter;
	private TradeHistoryPresenter presenter;
	/**
	 * Background alpha of the title bar, between 0 and 255, derived from the scroll offset.
	 */
	private int titleAlpha;
	/**
	 * The scroll distance over which the title fades in fully, 200dp minus the 44dp bar; at
	 * density 3 that is 600 - 132 = 468px.
	 */
	private int scrollRange;
	private int titleBarHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_activity_wallet);
		ButterKnife.bind(this);
		initViews();
		refreshData();
		initListeners();
	}

	protected void initViews() {
		EventBus.getDefault().register(this);
		presenter = new TradeHistoryPresenter();
		presenter.attachView(this);

		titleBarHeight = DensityUtil.dpToPx(44.0F);
		scrollRange = DensityUtil.dpToPx(200.0F) - titleBarHeight;

		mTb.setBackgroundResource(R.drawable.live_background_wallet);
		addHeaderView();
		addFooterView();
		tradeAdapter = new WalletHistoryAdapter(this);
		mLv.setAdapter(tradeAdapter);
		mLv.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	private void refreshData() {
		presenter.loadBankCard();
		presenter.refresh();
	}

	private void initListeners() {

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<TradeHistory> tradeHistories = tradeAdapter.getRecords();
				// position 0 is the balance header
				if (tradeHistories.size() > 0 && position > 0 && position <= tradeHistories.size()) {

					Intent intent = new Intent(WalletActivity.this, WalletHistoryActivity.class);
					TradeHistory item = tradeHistories.get(position - 1);
					String repayId = item.repay_message_id;
					// A non-empty repay id is sent to the presenter once and then cleared, so
					// later taps on the same record skip it.
					if (!TextUtils.isEmpty(repayId)) {
						presenter.markRepaid(repayId);
						item.repay_message_id = "";
						tradeAdapter.notifyDataSetChanged();
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable("TradeDetail", item);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		mLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			private boolean isAtBottom;
			// Stores the height and top of each adapter position seen as the first visible row;
			// computeScrollOffset sums these heights.
			private SparseArray<ChildMetrics> childMetrics = new SparseArray<>(0);
			private int firstVisible = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && isAtBottom) {
					presenter.loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when the last row, the footer included, is on screen; the next idle scroll
				// state then asks for more records.
				isAtBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
				firstVisible = firstVisibleItem;

				View child = view.getChildAt(0);
				if (child != null) {
					ChildMetrics metrics = childMetrics.get(firstVisibleItem);
					if (metrics == null) {
						metrics = new ChildMetrics();
					}
					metrics.height = child.getHeight();
					metrics.top = child.getTop();
					childMetrics.append(firstVisibleItem, metrics);
				}

				int scrolled = computeScrollOffset();
				// Example: 234px scrolled with a 468px range gives alpha 127; the value caps at
				// 255, and a negative value is raised to 0 below.
				titleAlpha = (int) Math.min(((float) scrolled / scrollRange) * 255, 255);
				Logger.log("ratio:" + titleAlpha);
				mTb.getBackground().setAlpha(Math.max(0, titleAlpha));
				int headerHeight = balanceHeader.getHeight();
				// Example: with a 600px header and a 132px bar, a 520px scroll gives shown 52, so
				// the top margin becomes 52; it is clamped to the range 0 to titleBarHeight.
				int shown = scrolled - (headerHeight - titleBarHeight);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLv.getLayoutParams();
				if (shown > 0) {
					if (shown <= titleBarHeight) {
						lp.topMargin = shown;
					} else {
						lp.topMargin = titleBarHeight;
					}
					mLv.requestLayout();
				} else {
					lp.topMargin = 0;
					mLv.requestLayout();
				}
			}

			// Example: rows 0 and 1 recorded with heights 300 and 100, and row 2 first visible at
			// top -20, give 400 + 20 = 420. Rows never seen as the first row add nothing.
			private int computeScrollOffset() {
				int y = 0;
				for (int i = 0; i < firstVisible; i++) {
					ChildMetrics metrics = childMetrics.get(i);
					if (metrics != null) {
						y += metrics.height;
					}
				}
				ChildMetrics metrics = childMetrics.get(firstVisible);
				if (metrics == null) {
					metrics = new ChildMetrics();
				}
				return y - metrics.top;
			}

			class ChildMetrics {
				int height = 0;
				int top = 0;
			}
		});

		mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
			@Override
			public void onClick(View view) {
				refreshData();
				if (balanceHeader != null) {
					balanceHeader.refreshData();
				}
			}
		});
	}


	@Override
	public void showRecords(List<TradeHistory> data) {
		tradeAdapter.addRecords(data);
	}

	@Override
	public void showLoadState(int state) {
		// The state value is used directly as a View visibility constant.
		mNev.setVisibility(state);
		mNev.stopRefresh();
	}

	@Override
	public void showError(String info) {
		footerText.setText(info);
	}

	@Override
	public void showLoading() {
		// Clearing the adapter here makes a refresh replace the records rather than append to
		// them.
		tradeAdapter.clearRecords();
	}

	@Override
	public void hideLoading() {
		footerText.setVisibility(View.VISIBLE);
	}

	@Override
	public Context getContext() {
		return this;
	}

	protected void addHeaderView() {
		balanceHeader = new WalletBalaneHeader(this);
		mLv.addHeaderView(balanceHeader);
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
	public void listerWalletEvent(ApiStatus event) {
		presenter.refresh();
	}

	protected void addFooterView() {
		footerText = (TextView) ViewUtil.inflateView(R.layout.live_footer);
		mLv.addFooterView(footerText);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the header and this activity, then detaches the presenter so that it stops
		// calling back into a destroyed view.
		if (balanceHeader != null) {
			balanceHeader.unregister();
		}
		EventBus.getDefault().unregister(this);
		if (presenter != null) {
			presenter.detach();
		}
		super.onDestroy();
	}
}
