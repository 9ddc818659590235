package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.MyFavoritesListAdapter;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoritesDetail;
import unnamed.LiveListPresenter;
import unnamed.LiveListView;
import unnamed.MomentRecord;
import unnamed.ServerConfig;

/**
 * The items saved in one favorite record ("record_id", "record_type", titled "title"), opened from
 * My favorites (LiveListPresenter). Stopping at the bottom loads the next page, a tap on a picture
 * opens the viewer, a long press deletes an item and the title bar's image button shares the
 * record.
 */
public class MyFavoritesListActivity extends CoreActivity implements LiveListView {
    private static final int PAGE_SIZE = 20;

    private ListView mLv;
    private TextView mTvEmpty;
    private TextView footerView;

    private LiveListPresenter presenter;
    private MyFavoritesListAdapter adapter;
    private boolean loading;
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_my_favorites);
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb);
        titleBar.setTitleText(getIntent().getStringExtra("title"));
        titleBar.setShowImgEvent(true);
        titleBar.setOnRightImgEventClickListener(new TitleBar.OnRightImgEventClickListener() {
            @Override
            public void onRightImgEventClick() {
                presenter.loadShareUrl();
            }
        });
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mLv = (ListView) findViewById(R.id.lv);
        adapter = new MyFavoritesListAdapter(this, new ArrayList<FavoritesDetail>());
        footerView = (TextView) getLayoutInflater().inflate(R.layout.live_footer, mLv, false);
        footerView.setText("");
        mLv.addFooterView(footerView);
        mLv.setAdapter(adapter);
        initListeners();
        presenter = new LiveListPresenter();
        presenter.attachView(this);
        showDefaultLoading(true);
        presenter.loadLiveList();
    }

    private void initListeners() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean atBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && atBottom && !loading && !noMore && !adapter.isEmpty()) {
                    loading = true;
                    footerView.setText(R.string.loading);
                    presenter.loadMoreLiveList();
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
                MomentRecord moment = position < adapter.getCount() ? adapter.getItem(position).favoritesItemBO : null;
                if (moment != null && !TextUtils.isEmpty(moment.imageurl)) {
                    ShowMultiplePicturesActivity.startWithPhotoItems(MyFavoritesListActivity.this,
                            new ArrayList<>(adapter.getItems()), 3, moment.imageurl, position);
                }
            }
        });
        mLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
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
                        presenter.reportEvent(String.valueOf(adapter.getItem(position).id));
                        adapter.removeItem(position);
                        mTvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }).showDialog(getSupportFragmentManager());
    }

    /**
     * A page shorter than PAGE_SIZE is the last one.
     */
    private void onPageLoaded(List<FavoritesDetail> list, boolean replace) {
        dismissLoading();
        loading = false;
        List<FavoritesDetail> page = list == null ? new ArrayList<FavoritesDetail>() : list;
        if (replace) {
            adapter.replaceItems(page);
        } else {
            adapter.addItems(page);
        }
        noMore = page.size() < PAGE_SIZE;
        footerView.setText(noMore ? R.string.live_no_more_datas : R.string.live_load_done);
        mTvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getRecordId() {
        return getIntent().getStringExtra("record_id");
    }

    @Override
    public int getShareType() {
        return getIntent().getIntExtra("record_type", 0);
    }

    @Override
    public long getLastId() {
        List<FavoritesDetail> items = adapter.getItems();
        return items.isEmpty() ? -1 : items.get(items.size() - 1).create_time;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void showItems(List<FavoritesDetail> array) {
        onPageLoaded(array, true);
    }

    @Override
    public void showMoreItems(List<FavoritesDetail> array) {
        onPageLoaded(array, false);
    }

    @Override
    public void showHistoryItems(List<FavoritesDetail> array) {
        onPageLoaded(array, false);
    }

    @Override
    public void showShareUrl(String url) {
        new LiveOneKeyShare(this, getIntent().getStringExtra("title"), ServerConfig.config.resBaseUrl + url,
                getString(R.string.live_wechat_qq_share_text), null).show();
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
