package com.cyvaza.android.live.center.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvaza.android.live.R;

import unnamed.ItemListPresenterView;
import unnamed.LearningRecord;
import unnamed.SingleLiveRecordPresenter;
import unnamed.SingleLiveAdapter;

/**
 * First tab of the learning records: the 1-on-1 lessons (SingleLiveRecordPresenter). Stopping at the
 * bottom loads the next page. The title bar's edit, done and cancel events for tab 0 tick rows and
 * delete them.
 */
public class SingleLiveFragment extends LearningRecordListFragment<SingleLiveAdapter>
        implements ItemListPresenterView {
    private SingleLiveRecordPresenter presenter;

    public SingleLiveFragment() {
        super(0, R.layout.live_fragment_single_live);
    }

    @Override
    SingleLiveAdapter createAdapter() {
        return new SingleLiveAdapter(this, getContext());
    }

    @Override
    void attachPresenter() {
        presenter = new SingleLiveRecordPresenter();
        presenter.attachView(this);
    }

    @Override
    void detachPresenter() {
        presenter.detachView();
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
        presenter.toggleCheck(record, view);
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
        presenter.deleteChecked();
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

    /**
     * Rows of deleted records shrink away before they leave the list.
     */
    @Override
    public void collapseView(View view) {
        adapter.collapseView(view);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }
}
