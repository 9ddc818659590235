package com.cyvaza.android.live.center.fragment;

import android.view.View;

import com.cyvaza.android.live.R;

import unnamed.ItemListView;
import unnamed.LearningRecord;
import unnamed.LearningRecordPresenter;
import unnamed.MultiLiveAdapter;

/**
 * Second tab of the learning records: the group lessons (LearningRecordPresenter). Stopping at the
 * bottom loads the next page; a tap opens the lesson, or ticks it while editing. The title bar's
 * edit, done and cancel events for tab 1 tick rows and delete them.
 */
public class MultiLiveFragment extends LearningRecordListFragment<MultiLiveAdapter> implements ItemListView {
    private LearningRecordPresenter presenter;

    public MultiLiveFragment() {
        super(1, R.layout.live_fragment_multi_live);
    }

    @Override
    MultiLiveAdapter createAdapter() {
        return new MultiLiveAdapter(this, getContext());
    }

    @Override
    void attachPresenter() {
        presenter = new LearningRecordPresenter();
        presenter.attachView(this);
    }

    @Override
    void detachPresenter() {
        presenter.detach();
    }

    @Override
    void refreshRecords() {
        presenter.refresh();
    }

    @Override
    void loadMoreRecords() {
        presenter.loadMore();
    }

    @Override
    void onRecordClick(LearningRecord record, View view) {
        presenter.onRecordClick(record, view);
    }

    @Override
    void enterEditMode() {
        presenter.enterEditMode();
    }

    @Override
    void exitEditMode() {
        presenter.exitEditMode();
    }

    @Override
    void deleteCheckedRecords() {
        presenter.deleteSelected();
    }

    /**
     * Rows of deleted records shrink away before they leave the list.
     */
    @Override
    public void collapseView(View view) {
        adapter.collapseView(view);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }
}
