package com.cyvaza.android.live.center.fragment;

import android.app.Activity;
import android.content.Intent;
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
import unnamed.ItemListPresenterView;
import unnamed.LearningRecord;
import unnamed.LearningRecordPresenter2;
import unnamed.PageSelectedEvent;
import unnamed.SingleLiveAdapter;

/**
 * First tab of the learning records: the 1-on-1 lessons (LearningRecordPresenter2). Stopping at the
 * bottom loads the next page. The title bar's edit, done and cancel events for tab 0 tick rows and
 * delete them.
 */
public class SingleLiveFragment extends CoreFragment implements ItemListPresenterView {
    /** Tab index in LearningRecordActivity, carried by its edit events. */
    private static final int PAGE = 0;

    ListView mLv;
    LinearLayout mLlNone;
    NetErrorView mNev;

    private LearningRecordPresenter2 presenter;
    private SingleLiveAdapter adapter;
    private TextView footerView;
    private boolean editing;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_single_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SingleLiveAdapter(this, getContext());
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
        presenter = new LearningRecordPresenter2();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
        showDefaultLoading(true);
        presenter.refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        super.onDestroyView();
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row has no record behind it.
        if (position < adapter.getCount()) {
            presenter.toggleCheck(adapter.getItem(position), view);
        }
    }

    /**
     * A rating (request 25) was saved: the row that opened it now shows "evaluated".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            adapter.getSelectedItem().evaluate_status = 1;
            adapter.notifyDataSetChanged();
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
            presenter.deleteChecked();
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
    public void showErrorMessage(String msg) {
        showToast(msg);
    }
}
