/*
 * Shows a pull-to-refresh list of upcoming live courses, acting as the VideoListView for
 * ForeshowListPresenter, which does all the loading. onCreate binds the views, creates the
 * presenter and adapter, has the presenter read the launching intent and fetch the first page,
 * then adds scroll, pull and retry listeners that all call back into the presenter. The presenter
 * sends results back through setVideos, the visibility and footer setters, and finishLoading or
 * refreshFailed.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.adapter.ForeshowAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.List;

import unnamed.ForeshowCourse;
import unnamed.ForeshowListPresenter;
import unnamed.VideoListView;

/**
 * 直播预告
 */
public class ForeshowMultiLiveActivity extends CoreActivity implements VideoListView {
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.ptrl)
    PullToRefreshLayout mPtrl;
    @BindView(R.id.nev)
    NetErrorView mNev;
    @BindView(R.id.ll_none)
    LinearLayout mLlNone;
    private ForeshowAdapter adapter;
    private TextView footerView;
    private ForeshowListPresenter presenter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.live_activity_foreshow);
        ButterKnife.bind(this);

        // initView must run before loadData, because loadData calls the presenter that initView
        // creates and attaches.
        initView();
        loadData();
        initListeners();
    }

    /**
     * Stores value under the "data" extra, which loadData passes to the presenter through
     * readIntent.
     */
    public static void start(Context context, int value) {
        Intent intent = new Intent(context, ForeshowMultiLiveActivity.class);
        intent.putExtra("data", value);
        context.startActivity(intent);
    }

    private void initView() {
        showDefaultLoading(true);
        presenter = new ForeshowListPresenter();
        presenter.attachView(this);

        adapter = new ForeshowAdapter(this);
        // The footer is inflated against the list without being attached, then added before
        // setAdapter; the presenter later changes its text and visibility through setFooterText
        // and setFooterVisibility.
        footerView = (TextView) getLayoutInflater().inflate(R.layout.live_footer, mLv, false);
        mLv.addFooterView(footerView);
        mLv.setAdapter(adapter);
        // Pull-up is off, so the onLoadMore callback below stays empty and further pages come from
        // the scroll listener.
        mPtrl.setPullUpEnable(false);
    }

    private void loadData() {
        showDefaultLoading(true);
        presenter.readIntent(getIntent());
        presenter.loadFirstPage();
    }

    private void initListeners() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean atEnd;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last row, with the footer counted in
                // totalItemCount; for example first 7, visible 3 and total 10 give 7 + 3 == 10.
                atEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested once the list comes to rest at the end, not on every
                // scroll frame while it is there.
                if (scrollState == SCROLL_STATE_IDLE && atEnd) {
                    presenter.loadMore();
                }
            }
        });
        mPtrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down refresh and the error view's retry both reload from the first page.
                presenter.loadFirstPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadFirstPage();
            }
        });
    }

    @Override
    public void setVideos(List<ForeshowCourse> foreshowCourses) {
        // Replaces the adapter's rows rather than appending, so each call sets the whole list
        // shown.
        adapter.replaceItems(foreshowCourses);
    }

    /**
     * The int is passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
     * The same applies to setFooterVisibility and setEmptyVisibility.
     */
    @Override
    public void setErrorVisibility(int visibility) {
        mNev.setVisibility(visibility);
        // stopRefresh runs on every change, showing or hiding, so the error view's refresh state
        // ends either way.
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
    public void setFooterText(String text) {
        footerView.setText(text);
    }

    @Override
    public void setPageTitle(String title) {
        mTb.setTitleText(title);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public List<ForeshowCourse> getCourseList() {
        return adapter.getItems();
    }

    @Override
    public void clearItems() {
        adapter.clear();
    }

    @Override
    public void refreshFailed() {
        // mPtrl is null-checked because the view binding's unbind sets it to null; FAIL and
        // SUCCEED close the refresh with that result.
        if (mPtrl != null) {
            mPtrl.refreshFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void finishLoading() {
        if (mPtrl != null) {
            mPtrl.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPtrl != null) {
            mPtrl.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

}
