/*
 * Lists the items of one favorite record page by page on the PagedListActivity base.
 * LiveListPresenter drives it through LiveListView, using the record id and type from the intent.
 * The first page passes true to onPageLoaded, later and history pages pass false, and any failure
 * ends in onPageFailed. Tapping a picture item opens a viewer, and the share link from the
 * presenter is shared under the screen's title.
 */
package com.cyvaza.android.live.center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.MyFavoritesListAdapter;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;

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
public class MyFavoritesListActivity extends PagedListActivity<FavoritesDetail> implements LiveListView {
    private LiveListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_my_favorites);
        initTitleBar(getIntent().getStringExtra("title"), true);
        initList(new MyFavoritesListAdapter(this, new ArrayList<FavoritesDetail>()));
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows past the adapter's items, or items with no moment, give null and are
                // ignored.
                MomentRecord moment = position < adapter.getCount() ? adapter.getItem(position).favoritesItemBO : null;
                if (moment != null && !TextUtils.isEmpty(moment.imageurl)) {
                    // Only moments with an image URL open the viewer. It gets a copy of the loaded
                    // list, the tapped moment's image URL and the position.
                    ShowMultiplePicturesActivity.startWithPhotoItems(MyFavoritesListActivity.this,
                            new ArrayList<>(adapter.getItems()), 3, moment.imageurl, position);
                }
            }
        });
        initLongPressDelete();
        presenter = new LiveListPresenter();
        presenter.attachView(this);
        showDefaultLoading(true);
        presenter.loadLiveList();
    }

    @Override
    protected void onShareClick() {
        presenter.loadShareUrl();
    }

    @Override
    protected void loadNextPage() {
        presenter.loadMoreLiveList();
    }

    @Override
    protected void reportDelete(FavoritesDetail item) {
        // Deletes a single item by its id, where MyFavoritesActivity deletes a whole record by its
        // record_id.
        presenter.deleteFavorites(String.valueOf(item.id));
    }

    @Override
    public String getRecordId() {
        return getIntent().getStringExtra("record_id");
    }

    @Override
    public int getShareType() {
        // The record type, or 0 when the extra is missing.
        return getIntent().getIntExtra("record_type", 0);
    }

    @Override
    public long getLastId() {
        List<FavoritesDetail> items = adapter.getItems();
        // Unlike the item count used in MyFavoritesActivity, the cursor here is the create_time of
        // the last loaded item, or -1 when there is none.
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
        // Shares under the intent's title with the resource base URL put before the path, and with
        // no image attached.
        new LiveOneKeyShare(this, getIntent().getStringExtra("title"), ServerConfig.config.resBaseUrl + url,
                getString(R.string.live_wechat_qq_share_text), null).show();
    }

    @Override
    public void setLoadingState(int code) {
        onPageFailed();
    }
}
