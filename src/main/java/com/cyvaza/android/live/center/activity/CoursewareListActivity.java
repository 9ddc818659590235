package com.cyvaza.android.live.center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.CoursewareListAdapter;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.common.view.TitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateFormatter;
import unnamed.FavoritesPresenter;
import unnamed.FavoritesRecord;
import unnamed.FavoritesView;
import unnamed.ImageHelper;
import unnamed.ServerConfig;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;

/**
 * The courseware (texts and pictures) posted for one lesson or moment, under a header with the
 * teacher, the cover and the time (FavoritesPresenter). Stopping at the bottom loads the next page;
 * the title bar's image button shares the list.
 */
public class CoursewareListActivity extends CoreActivity implements FavoritesView {
    private static final int PAGE_SIZE = 20;

    private TextView mTvNickname;
    private ListView mLv;
    private TextView mTvEmpty;
    private TextView footerView;

    private FavoritesPresenter presenter;
    private CoursewareListAdapter adapter;
    private boolean loading;
    private boolean noMore;

    /**
     * @param type     record_type of the lesson or moment
     * @param recordId its id (course, record or dynamic id)
     * @param avatar   the picture shown in the header and shared
     */
    public static void start(Context context, int type, String recordId, String nickname, String avatar, long createTime, long teacherUid) {
        Intent intent = new Intent(context, CoursewareListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("record_id", recordId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("avatar", avatar);
        intent.putExtra("create_time", createTime);
        intent.putExtra("teacher_uid", teacherUid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_courseware_list);
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb);
        titleBar.setTitleText(getString(R.string.live_bottom_courseware));
        titleBar.setShowImgEvent(true);
        titleBar.setOnRightImgEventClickListener(new TitleBar.OnRightImgEventClickListener() {
            @Override
            public void onRightImgEventClick() {
                presenter.loadShareLiveUrl();
            }
        });
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvNickname.setText(getIntent().getStringExtra("nickname"));
        ImageHelper.loadImage3(this, (ImageView) findViewById(R.id.iv_avatar),
                VideoPathUtil.getSmallPicPath(getIntent().getStringExtra("avatar")));
        ((TextView) findViewById(R.id.tv_time)).setText(DateFormatter.format(
                new Date(getIntent().getLongExtra("create_time", 0)), "MM-dd HH:mm"));
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mTvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefaultLoading(true);
                presenter.loadFavoritesPage();
            }
        });
        initList();
        presenter = new FavoritesPresenter();
        presenter.attachView(this);
        presenter.loadUserInfo();
        showDefaultLoading(true);
        presenter.loadFavorites();
    }

    private void initList() {
        mLv = (ListView) findViewById(R.id.lv);
        adapter = new CoursewareListAdapter(this, new ArrayList<FavoritesRecord>());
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
                    presenter.loadFavoritesByStatus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                atBottom = first + visible == total;
            }
        });
    }

    /**
     * A page shorter than PAGE_SIZE is the last one.
     */
    private void onPageLoaded(List<FavoritesRecord> records, boolean replace) {
        dismissLoading();
        loading = false;
        List<FavoritesRecord> page = records == null ? new ArrayList<FavoritesRecord>() : records;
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
    public long getCurrentUserId() {
        return getIntent().getLongExtra("teacher_uid", 0);
    }

    @Override
    public void showUserInfo(UserInfoEntity userInfo) {
        mTvNickname.setText(userInfo.getNickname());
    }

    @Override
    public String getRoomId() {
        return getIntent().getStringExtra("record_id");
    }

    @Override
    public int getType() {
        return getIntent().getIntExtra("type", 0);
    }

    @Override
    public long getTime() {
        List<FavoritesRecord> items = adapter.getItems();
        return items.isEmpty() ? -1 : items.get(items.size() - 1).create_time;
    }

    @Override
    public int getPage() {
        return PAGE_SIZE;
    }

    @Override
    public void showShareUrl(String url) {
        new LiveOneKeyShare(this, mTvNickname.getText().toString(), ServerConfig.config.resBaseUrl + url,
                getString(R.string.live_wechat_qq_share_text),
                VideoPathUtil.getSmallPicPath(getIntent().getStringExtra("avatar"))).show();
    }

    @Override
    public void showLoadFailure(int code) {
        dismissLoading();
        loading = false;
        footerView.setText(R.string.live_loading_error_check);
        if (adapter.isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
            showToast(R.string.live_loading_error_check);
        }
    }

    @Override
    public void showFavoritesList(List<FavoritesRecord> array) {
        onPageLoaded(array, true);
    }

    @Override
    public void showFavoritesPage(List<FavoritesRecord> array) {
        onPageLoaded(array, true);
    }

    @Override
    public void showFavoritesByStatus(List<FavoritesRecord> array) {
        onPageLoaded(array, false);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
