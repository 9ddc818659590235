package com.cyvaza.android.live.center.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.EditFinishEvent;
import unnamed.EditStartEvent;
import unnamed.IntEvent;
import unnamed.ItemListView;
import unnamed.LearningRecord;
import unnamed.LearningRecordPresenter;
import unnamed.PageSelectedEvent;
import unnamed.MultiLiveAdapter;

/**
 * Second tab of the learning records: the group lessons (LearningRecordPresenter). Stopping at the
 * bottom loads the next page; a tap opens the lesson, or ticks it while editing. The title bar's
 * edit, done and cancel events for tab 1 tick rows and delete them.
 */
public class MultiLiveFragment extends CoreFragment implements ItemListView {
    /** Tab index in LearningRecordActivity, carried by its edit events. */
    private static final int PAGE = 1;

    ListView mLv;
    LinearLayout mLlNone;
    NetErrorView mNev;

    private LearningRecordPresenter presenter;
    private MultiLiveAdapter adapter;
    private TextView footerView;
    private boolean editing;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_multi_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MultiLiveAdapter(this, getContext());
        footerView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.live_footer, mLv, false);
        mLv.addFooterView(footerView);
        mLv.setAdapter(adapter);
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean atBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && atBottom) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                atBottom = first + visible == total;
            }
        });
        mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                presenter.refresh();
            }
        });
        presenter = new LearningRecordPresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
        showDefaultLoading(true);
        presenter.refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        presenter.detach();
        super.onDestroyView();
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row has no record behind it.
        if (position < adapter.getCount()) {
            presenter.onRecordClick(adapter.getItem(position), view);
        }
    }

    @Subscribe
    public void onEditStart(EditStartEvent event) {
        if (event.position == PAGE) {
            editing = true;
            presenter.enterEditMode();
        }
    }

    @Subscribe
    public void onEditFinish(EditFinishEvent event) {
        if (event.position == PAGE && editing) {
            editing = false;
            presenter.deleteSelected();
        }
    }

    @Subscribe
    public void onEditCancel(IntEvent event) {
        if (event.value == PAGE && editing) {
            editing = false;
            presenter.exitEditMode();
        }
    }

    /**
     * Leaving this tab during an edit ends it, as the activity resets its title bar.
     */
    @Subscribe
    public void onPageSelected(PageSelectedEvent event) {
        if (event.position != PAGE && editing) {
            editing = false;
            presenter.exitEditMode();
        }
    }

    @Override
    public void setLoadingState(int visibility) {
        mLlNone.setVisibility(visibility);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            mNev.stopRefresh();
        }
    }

    @Override
    public void setEmptyState(int visibility) {
        mLv.setVisibility(visibility);
    }

    /**
     * Rows of deleted records shrink away before they leave the list.
     */
    @Override
    public void setHeaderView(View view) {
        adapter.collapseView(view);
    }

    @Override
    public void showItems(List<LearningRecord> items) {
        adapter.addItems(items);
    }

    @Override
    public void showMessage(String msg) {
        footerView.setText(msg);
    }

    @Override
    public void showMessageRes(int visibility) {
        mNev.setVisibility(visibility);
        mNev.stopRefresh();
    }

    @Override
    public void hideLoading() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<LearningRecord> getItems() {
        return adapter.getItems();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }
}
