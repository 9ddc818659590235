package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.MyFavoritesAdapter;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CurrentUser;
import unnamed.FavoritesDetail;
import unnamed.LiveHistoryPresenter;
import unnamed.LiveHistoryView;

/**
 * The user's favorite records: lessons, replays, moments and group chats (LiveHistoryPresenter).
 * Stopping at the bottom loads the next page, a tap opens the record's items and a long press
 * deletes the record.
 */
public class MyFavoritesActivity extends CoreActivity implements LiveHistoryView {
    private static final int PAGE_SIZE = 20;

    private ListView mLv;
    private TextView mTvEmpty;
    private TextView footerView;

    private LiveHistoryPresenter presenter;
    private MyFavoritesAdapter adapter;
    private boolean loading;
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_my_favorites);
        ((TitleBar) findViewById(R.id.tb)).setTitleText(getString(R.string.live_my_favorites));
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mLv = (ListView) findViewById(R.id.lv);
        adapter = new MyFavoritesAdapter(this, new ArrayList<FavoritesDetail>());
        footerView = (TextView) getLayoutInflater().inflate(R.layout.live_footer, mLv, false);
        footerView.setText("");
        mLv.addFooterView(footerView);
        mLv.setAdapter(adapter);
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean atBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && atBottom && !loading && !noMore && !adapter.isEmpty()) {
                    loading = true;
                    footerView.setText(R.string.loading);
                    presenter.loadSecondPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                atBottom = first + visible == total;
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < adapter.getCount()) {
                    FavoritesDetail record = adapter.getItem(position);
                    Intent intent = new Intent(MyFavoritesActivity.this, MyFavoritesListActivity.class);
                    intent.putExtra("record_id", record.record_id);
                    intent.putExtra("record_type", record.record_type);
                    intent.putExtra("title", TextUtils.isEmpty(record.record_title) ? record.nickname : record.record_title);
                    startActivity(intent);
                }
            }
        });
        mLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < adapter.getCount()) {
                    confirmDelete(position);
                }
                return true;
            }
        });
        presenter = new LiveHistoryPresenter();
        presenter.attachView(this);
        showDefaultLoading(true);
        presenter.loadFirstPage();
    }

    /**
     * The record is removed from the list at once; the server's answer is only logged.
     */
    private void confirmDelete(final int position) {
        new CancelConfirmDialog().setMessage(R.string.live_bottom_dynamic_confirm_delete)
                .setNegativeButton(R.string.live_cancel)
                .setPositiveButton(R.string.live_delete, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        presenter.reportEvent(adapter.getItem(position).record_id);
                        adapter.removeItem(position);
                        mTvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }).showDialog(getSupportFragmentManager());
    }

    /**
     * A page shorter than PAGE_SIZE is the last one.
     */
    private void onPageLoaded(List<FavoritesDetail> list) {
        dismissLoading();
        loading = false;
        if (list != null) {
            adapter.addItems(list);
        }
        noMore = list == null || list.size() < PAGE_SIZE;
        footerView.setText(noMore ? R.string.live_no_more_datas : R.string.live_load_done);
        mTvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public long getTargetUid() {
        return CurrentUser.getLoginUid();
    }

    @Override
    public int getLastId() {
        return adapter.getCount();
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void showItems(List<FavoritesDetail> array) {
        onPageLoaded(array);
    }

    @Override
    public void showSecondPageItems(List<FavoritesDetail> array) {
        onPageLoaded(array);
    }

    @Override
    public void showThirdPageItems(List<FavoritesDetail> array) {
        onPageLoaded(array);
    }

    @Override
    public void setLoadingState(int code) {
        dismissLoading();
        loading = false;
        footerView.setText(R.string.live_loading_error_check);
        if (adapter.isEmpty()) {
            showToast(R.string.live_loading_error_check);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
