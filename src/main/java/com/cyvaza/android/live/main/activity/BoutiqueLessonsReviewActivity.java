/*
 * Shows a paged list of course reviews. onCreate inflates the layout, binds the views, attaches a
 * new presenter to this activity as its view and asks it to reload. Three inputs drive the
 * presenter: pull-to-refresh, a tap on the net error view, and a scroll that comes to rest at the
 * list bottom, which asks for more. The presenter drives the screen back through the ChatListView
 * callbacks, which fill or clear the adapter, toggle the error, empty and footer views, and finish
 * the refresh. onDestroy releases the pull layout and detaches the presenter before the superclass
 * runs.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cyvaza.android.live.main.adapter.BoutiqueAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.List;

import unnamed.BoutiqueCourse;
import unnamed.BoutiqueReviewPresenter;
import unnamed.ChatListView;
import unnamed.ServerConfig;

/**
 * 精品课回顾Activity
 */
public class BoutiqueLessonsReviewActivity extends CoreActivity implements ChatListView {

    @BindView(R.id.lv)
    ListView mLv;

    // 下拉刷新
    @BindView(R.id.ptrl)
    PullToRefreshLayout mPtrl;
    @BindView(R.id.nev)
    NetErrorView mNev;
    @BindView(R.id.ll_none)
    LinearLayout mLlNone;

    private BoutiqueAdapter adapter;
    private BoutiqueReviewPresenter presenter;
    private TextView footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_boutique);
        ButterKnife.bind(this);

        // Order matters: loadData calls the presenter that initView creates.
        initView();
        loadData();
        initListeners();
    }

    private void initView() {
        showDefaultLoading(true);
        presenter = new BoutiqueReviewPresenter();
        presenter.attachView(this);
        adapter = new BoutiqueAdapter(this);
        // The footer is inflated with the list as parent but not attached, so it gets list layout
        // params. It is added before setAdapter, which older ListView versions require.
        footerView = (TextView) getLayoutInflater().inflate(R.layout.live_footer, mLv, false);
        mLv.addFooterView(footerView);
        mLv.setAdapter(adapter);
        // Pulling up is disabled because more pages come from the scroll listener, which is why
        // onLoadMore below does nothing.
        mPtrl.setPullUpEnable(false);
    }

    private void loadData() {
        showDefaultLoading(true);
        presenter.reload();
    }

    private void initListeners() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Holds the result of the latest onScroll, so onScrollStateChanged can tell whether
            // scrolling stopped at the end.
            private boolean atBottom;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer counts in totalItemCount, so the footer row being visible marks the
                // bottom. For example, first 10, 5 visible and 15 total gives true.
                atBottom = firstVisibleItem + visibleItemCount == totalItemCount; // 已经滑动到底部
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Waiting for the idle state means one finished scroll asks for one page, rather
                // than one request per onScroll event.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom) { // 滑动到底部并且滑动状态为停止时
                    presenter.loadMore();
                }
            }
        });
        mPtrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.reload();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the case where these fields were never set.
        if (mPtrl != null) {
            mPtrl.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @OnItemClick(R.id.lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer sits after all adapter items, so a position equal to the count is the footer.
        // With 3 courses, positions 0 to 2 are courses and a tap on position 3 is ignored.
        if (position == adapter.getCount()) {
            return;
        }

        BoutiqueCourse course = adapter.getItem(position);
        // A course with a video URL plays it, resolved against the configured resource base URL.
        // Otherwise its course id opens the live course screen.
        if (!TextUtils.isEmpty(course.video_url)) {
            VideoPlayerActivity.startVideoUrl(ServerConfig.config.resBaseUrl + course.video_url, true, true);
        } else {
            LiveFinishActivity.openLiveCourse(this, course.course_id, false);
        }
    }

    @Override
    public void setItems(List<BoutiqueCourse> items) {
        // Items are appended, so a fresh list needs clearItems first.
        adapter.addItems(items);
    }

    @Override
    public void setErrorVisibility(int visibility) {
        mNev.setVisibility(visibility);
        mNev.stopRefresh();
    }

    @Override
    public void setFooterVisibility(int visibility) {
        footerView.setVisibility(visibility);
    }

    @Override
    public void setEmptyVisibility(int visibility) {
        mLlNone.setVisibility(visibility);
    }

    @Override
    public void setFooterText(String keyword) {
        footerView.setText(keyword);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void clearItems() {
        adapter.clear();
    }

    @Override
    public void refreshFailed() {
        if (mPtrl != null) {
            // FAIL here and SUCCEED in finishLoading tell the pull layout how the refresh ended.
            mPtrl.refreshFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public List<BoutiqueCourse> getItems() {
        return adapter.getItems();
    }

    @Override
    public void finishLoading() {
        if (mPtrl != null) {
            mPtrl.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
