/*
 * Lists the courseware of one lesson or moment in pages, under a header built from the starting
 * intent: the nickname, the avatar cover and the creation time. The activity acts as the
 * FavoritesView of a FavoritesPresenter. It supplies the request values (type, record id, teacher
 * uid, last create_time and page size) and receives each loaded page. Each page goes to the
 * PagedListActivity base through onPageLoaded, or ends in onPageFailed. The first load and the
 * empty-view retry pass true to onPageLoaded, while next pages pass false.
 */
package com.cyvaza.android.live.center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.CoursewareListAdapter;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;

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
public class CoursewareListActivity extends PagedListActivity<FavoritesRecord> implements FavoritesView {
    private TextView mTvNickname;

    private FavoritesPresenter presenter;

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
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
            // is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_courseware_list);
        initTitleBar(getString(R.string.live_bottom_courseware), true);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        // Replaced by the nickname from the server when showUserInfo is called.
        mTvNickname.setText(getIntent().getStringExtra("nickname"));
        ImageHelper.loadLiveCover(this, (ImageView) findViewById(R.id.iv_avatar),
                VideoPathUtil.getSmallPicPath(getIntent().getStringExtra("avatar")));
        ((TextView) findViewById(R.id.tv_time)).setText(DateFormatter.format(
                new Date(getIntent().getLongExtra("create_time", 0)), "MM-dd HH:mm"));
        initList(new CoursewareListAdapter(this, new ArrayList<FavoritesRecord>()));
        // Tapping the empty text retries with loadFavoritesPage, not with the first-load call.
        mTvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefaultLoading(true);
                presenter.loadFavoritesPage();
            }
        });
        presenter = new FavoritesPresenter();
        presenter.attachView(this);
        presenter.loadUserInfo();
        // The loading indicator is shown before the first page is requested.
        showDefaultLoading(true);
        presenter.loadFavorites();
    }

    @Override
    protected void onShareClick() {
        presenter.loadShareLiveUrl();
    }

    @Override
    protected void loadNextPage() {
        presenter.loadFavoritesByStatus();
    }

    @Override
    public long getTeacherUid() {
        // Falls back to 0 when the extra is missing; getType does the same.
        return getIntent().getLongExtra("teacher_uid", 0);
    }

    @Override
    public void showUserInfo(UserInfoEntity userInfo) {
        mTvNickname.setText(userInfo.getNickname());
    }

    @Override
    public String getRecordId() {
        return getIntent().getStringExtra("record_id");
    }

    @Override
    public int getType() {
        return getIntent().getIntExtra("type", 0);
    }

    @Override
    public long getLastCreateTime() {
        List<FavoritesRecord> items = adapter.getItems();
        // Gives the create_time of the last item in the list, or -1 while nothing has been loaded.
        return items.isEmpty() ? -1 : items.get(items.size() - 1).create_time;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void showShareUrl(String url) {
        // Shares under the nickname shown, with the server's resource base URL put before the
        // returned path and the avatar's small picture as the image.
        new LiveOneKeyShare(this, mTvNickname.getText().toString(), ServerConfig.config.resBaseUrl + url,
                getString(R.string.live_wechat_qq_share_text),
                VideoPathUtil.getSmallPicPath(getIntent().getStringExtra("avatar"))).show();
    }

    @Override
    public void showLoadFailure(int code) {
        onPageFailed();
        // Items already shown stay in place; the empty text appears only when nothing has loaded.
        if (adapter.isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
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
}
