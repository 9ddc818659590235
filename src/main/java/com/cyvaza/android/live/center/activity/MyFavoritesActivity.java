/*
 * Lists the logged-in user's favorite records page by page on the PagedListActivity base.
 * LiveHistoryPresenter drives it through LiveHistoryView. Every page callback passes false to
 * onPageLoaded, and any loading failure ends in onPageFailed whatever its code. A tap opens
 * MyFavoritesListActivity for that record.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.MyFavoritesAdapter;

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
public class MyFavoritesActivity extends PagedListActivity<FavoritesDetail> implements LiveHistoryView {
    private LiveHistoryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_my_favorites);
        initTitleBar(getString(R.string.live_my_favorites), false);
        initList(new MyFavoritesAdapter(this, new ArrayList<FavoritesDetail>()));
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on rows past the adapter's items are ignored.
                if (position < adapter.getCount()) {
                    FavoritesDetail record = adapter.getItem(position);
                    Intent intent = new Intent(MyFavoritesActivity.this, MyFavoritesListActivity.class);
                    intent.putExtra("record_id", record.record_id);
                    intent.putExtra("record_type", record.record_type);
                    // Falls back to the nickname when the record has no title.
                    intent.putExtra("title", TextUtils.isEmpty(record.record_title) ? record.nickname : record.record_title);
                    startActivity(intent);
                }
            }
        });
        initLongPressDelete();
        presenter = new LiveHistoryPresenter();
        presenter.attachView(this);
        showDefaultLoading(true);
        presenter.loadFirstPage();
    }

    @Override
    protected void loadNextPage() {
        presenter.loadSecondPage();
    }

    @Override
    protected void reportDelete(FavoritesDetail item) {
        // The whole record is deleted by its record_id.
        presenter.deleteFavoriteRecord(item.record_id);
    }

    @Override
    public long getTargetUid() {
        // Always the logged-in user.
        return CurrentUser.getLoginUid();
    }

    @Override
    public int getLastId() {
        // The paging cursor is the number of items already loaded; for example, it is 40 after two
        // pages of 20.
        return adapter.getCount();
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void showItems(List<FavoritesDetail> array) {
        onPageLoaded(array, false);
    }

    @Override
    public void showSecondPageItems(List<FavoritesDetail> array) {
        onPageLoaded(array, false);
    }

    @Override
    public void showThirdPageItems(List<FavoritesDetail> array) {
        onPageLoaded(array, false);
    }

    @Override
    public void setLoadingState(int code) {
        // The code is not used.
        onPageFailed();
    }
}
