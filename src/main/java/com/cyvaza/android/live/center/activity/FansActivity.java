/*
 * Lists fans in a ListView with a footer row, pull-down refresh, scroll-to-bottom paging, an empty
 * view and a network error view. A FansListPresenter drives all the data. The activity forwards
 * refresh, load-more and item taps to it, and the presenter calls back through FansView to add or
 * clear items, set texts, toggle views and end the refresh. onCreate runs initViews, loadData and
 * setListeners in that order, and onDestroy releases the pull layout and detaches the presenter.
 */
package com.cyvaza.android.live.center.activity;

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
import butterknife.OnItemClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.List;

import unnamed.AttentionAndFansAdapter;
import unnamed.AttentionFanItem;
import unnamed.FansListPresenter;
import unnamed.FansView;

public class FansActivity extends CoreActivity implements FansView {
  @BindView(R.id.tb)
  TitleBar mTb;
  @BindView(R.id.lv)
  ListView mLv;
  @BindView(R.id.ll_none)
  LinearLayout mLlNone;
  @BindView(R.id.ptrl)
  PullToRefreshLayout mPtrl;
  @BindView(R.id.nev)
  NetErrorView mNev;

  private FansListPresenter presenter;
  private AttentionAndFansAdapter adapter;
  private TextView footerView;

  /**
   * Creates the presenter, adapter and footer that the FansView callbacks and the listeners use,
   * so it must run before loadData and setListeners.
   */
  protected void initViews() {
    showDefaultLoading(true);
    presenter = new FansListPresenter();
    presenter.attach(this);
    adapter = new AttentionAndFansAdapter(this);
    footerView = (TextView) getLayoutInflater().inflate(R.layout.live_footer, mLv, false);
    // The footer sits after the items, so its position equals the adapter's item count, which
    // onItemClick relies on.
    mLv.addFooterView(footerView);
    mLv.setAdapter(adapter);
    // Pull-up is off, so paging comes only from the scroll listener in setListeners.
    mPtrl.setPullUpEnable(false);
  }

  private void loadData() {
    presenter.init();
  }

  private void setListeners() {
    mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
      private boolean atBottom;

      @Override
      public void onScrollStateChanged(AbsListView absListView, int i) {
        // loadMore fires once scrolling comes to rest at the bottom, not on every onScroll frame.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom) {
          presenter.loadMore();
        }
      }

      @Override
      public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // The last row is visible when the first visible position plus the visible count reaches
        // the total count, footer included; for example 12 + 8 == 20 means at bottom.
        atBottom = (i + i2) == i3;
      }
    });
    mPtrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
      @Override
      public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        presenter.refresh();
      }

      @Override
      public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

      }
    });
    mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
      @Override
      public void onClick(View v) {
        presenter.refresh();
      }
    });
  }

  @Override
  public void addItems(List<AttentionFanItem> list) {
    // Appends to the existing items. clearItems empties them.
    adapter.addItems(list);
  }

  @Override
  public AttentionFanItem getItem(int position) {
    return adapter.getItem(position);
  }

  @Override
  public void showEmptyView(boolean visible) {
    if (visible) {
      mLlNone.setVisibility(View.VISIBLE);
    } else {
      mLlNone.setVisibility(View.GONE);
    }
  }

  @Override
  public void setErrorViewVisibility(int visibility) {
    mNev.setVisibility(visibility);
    // stopRefresh is called whether the error view is being shown or hidden.
    mNev.stopRefresh();
  }

  @Override
  public void setTitleText(String text) {
    mTb.setTitleText(text);
  }

  @Override
  public void setFooterText(String footerContent) {
    footerView.setText(footerContent);
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void notifyListChanged() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void clearItems() {
    adapter.clear();
  }

  @Override
  public void showFooter() {
    footerView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onFirstLoadFailed() {
    if(mPtrl!=null){
      // finish ends the pull-down refresh, as succeeded with 0 and as failed with 1. The null
      // check skips calls once the views are gone.
      mPtrl.finish(PullToRefreshLayout.FAIL);
    }

  }

  @Override
  public void onItemsLoaded() {
    if(mPtrl!=null){
      mPtrl.finish(PullToRefreshLayout.SUCCEED);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_activity_fans);
    ButterKnife.bind(this);
    initViews();
    loadData();
    setListeners();
  }

  @Override
  protected void onDestroy() {
    if(mPtrl!=null){
      mPtrl.release();
    }
    if(presenter!=null){
      presenter.detach();
    }
    super.onDestroy();
  }

  @OnItemClick(R.id.lv)
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    // the last position is the footer
    if(i != adapter.getCount()){
      // With five items, positions 0 to 4 reach openItem, and a tap on the footer at position 5 is
      // dropped by the check above.
      presenter.openItem(i);
    }
  }
}
