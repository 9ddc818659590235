package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemListAdapter;

/**
 * A title bar over one list loaded a page at a time, with a footer telling the state and an empty view.
 */
public abstract class PagedListActivity<T> extends CoreActivity {
    protected static final int PAGE_SIZE = 20;

    protected ListView mLv;
    protected TextView mTvEmpty;
    protected TextView footerView;

    protected ItemListAdapter<T> adapter;
    private boolean loading;
    private boolean noMore;

    /**
     * With share, the title bar's image button calls onShareClick.
     */
    protected void initTitleBar(String title, boolean share) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb);
        titleBar.setTitleText(title);
        if (share) {
            titleBar.setShowImgEvent(true);
            titleBar.setOnRightImgEventClickListener(new TitleBar.OnRightImgEventClickListener() {
                @Override
                public void onRightImgEventClick() {
                    onShareClick();
                }
            });
        }
    }

    protected void onShareClick() {
    }

    /**
     * Stopping at the bottom of a list that is not empty nor at its last page loads the next page.
     */
    protected void initList(ItemListAdapter<T> listAdapter) {
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mLv = (ListView) findViewById(R.id.lv);
        adapter = listAdapter;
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
                    loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                atBottom = first + visible == total;
            }
        });
    }

    protected abstract void loadNextPage();

    /**
     * A long press on an item asks before deleting it.
     */
    protected void initLongPressDelete() {
        mLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < adapter.getCount()) {
                    confirmDelete(position);
                }
                return true;
            }
        });
    }

    /**
     * The item is removed from the list at once; the server's answer is only logged.
     */
    private void confirmDelete(final int position) {
        new CancelConfirmDialog().setMessage(R.string.live_bottom_dynamic_confirm_delete)
                .setNegativeButton(R.string.live_cancel)
                .setPositiveButton(R.string.live_delete, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        reportDelete(adapter.getItem(position));
                        adapter.removeItem(position);
                        mTvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }).showDialog(getSupportFragmentManager());
    }

    /**
     * Tells the server of an item deleted after initLongPressDelete.
     */
    protected void reportDelete(T item) {
    }

    /**
     * A page shorter than PAGE_SIZE is the last one.
     */
    protected void onPageLoaded(List<T> list, boolean replace) {
        dismissLoading();
        loading = false;
        List<T> page = list == null ? new ArrayList<T>() : list;
        if (replace) {
            adapter.replaceItems(page);
        } else {
            adapter.addItems(page);
        }
        noMore = page.size() < PAGE_SIZE;
        footerView.setText(noMore ? R.string.live_no_more_datas : R.string.live_load_done);
        mTvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void onPageFailed() {
        dismissLoading();
        loading = false;
        footerView.setText(R.string.live_loading_error_check);
        if (adapter.isEmpty()) {
            showToast(R.string.live_loading_error_check);
        }
    }

    public Context getContext() {
        return this;
    }
}
