/*
 * Shared skeleton of the learning record tabs: subclasses supply the adapter, presenter and record
 * actions, and this class wires the list, footer, bottom-of-list paging, retry view and EventBus
 * edit events around them. onViewCreated builds the adapter, attaches the presenter, registers on
 * the bus and starts the first refresh; onDestroyView unregisters and then detaches. Each tab
 * keeps its own editing flag and acts only on events whose index equals its page, so one bus event
 * drives at most one tab. The public methods at the end are the callbacks through which loading,
 * empty, error and item state is shown.
 */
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
import unnamed.ItemListAdapter;
import unnamed.LearningRecord;
import unnamed.PageSelectedEvent;

/**
 * Base of the learning record tabs: list, footer, paging, edit events and list view callbacks.
 */
public abstract class LearningRecordListFragment<A extends ItemListAdapter<LearningRecord>> extends CoreFragment {
    /** Tab index in LearningRecordActivity, carried by its edit events. */
    private final int page;
    /**
     * Inflated by createContentView; onViewCreated dereferences mLv and mNev, so both must be
     * non-null by the time it runs.
     */
    private final int layoutId;

    ListView mLv;
    LinearLayout mLlNone;
    NetErrorView mNev;

    A adapter;
    private TextView footerView;
    /**
     * True from an edit start for this tab until its finish, its cancel or a switch to another
     * tab; finish and cancel are ignored while it is false, so a repeated event neither deletes
     * nor exits twice.
     */
    private boolean editing;

    LearningRecordListFragment(int page, int layoutId) {
        this.page = page;
        this.layoutId = layoutId;
    }

    /**
     * Called once per view creation, before the footer and the adapter are attached to the list.
     */
    abstract A createAdapter();

    /** Creates this tab's presenter and attaches this fragment to it as its view. */
    abstract void attachPresenter();

    abstract void detachPresenter();

    abstract void refreshRecords();

    abstract void loadMoreRecords();

    /** A tap on a record row: the presenter opens or ticks it. */
    abstract void onRecordClick(LearningRecord record, View view);

    abstract void enterEditMode();

    abstract void exitEditMode();

    abstract void deleteCheckedRecords();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = createAdapter();
        // Inflated against mLv without attaching, so the footer gets the list's layout params;
        // addFooterView runs before setAdapter, as older ListView versions require.
        footerView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.live_footer, mLv, false);
        mLv.addFooterView(footerView);
        mLv.setAdapter(adapter);
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean atBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // There is no guard against a running load or a final page here: every idle stop
                // at the bottom calls loadMoreRecords, which leaves dropping unneeded calls to the
                // presenter.
                if (scrollState == SCROLL_STATE_IDLE && atBottom) {
                    loadMoreRecords();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total counts the footer, so five rows plus the footer shown from row 0 gives 0 +
                // 6 == 6, and atBottom becomes true once the footer is in view.
                atBottom = first + visible == total;
            }
        });
        mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                refreshRecords();
            }
        });
        // The presenter is attached before registration and before refreshRecords, so both the bus
        // events and the first load find it in place.
        attachPresenter();
        EventBus.getDefault().register(this);
        showDefaultLoading(true);
        refreshRecords();
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops edit events from reaching a presenter that is being detached.
        EventBus.getDefault().unregister(this);
        detachPresenter();
        super.onDestroyView();
    }

    /**
     * getCount() excludes the footer, so with three records the footer sits at position 3 and
     * fails the check below.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row has no record behind it.
        if (position < adapter.getCount()) {
            onRecordClick(adapter.getItem(position), view);
        }
    }

    @Subscribe
    public void onEditStart(EditStartEvent event) {
        // Only the tab whose index matches starts editing; every other tab ignores the event.
        if (event.position == page) {
            editing = true;
            enterEditMode();
        }
    }

    @Subscribe
    public void onEditFinish(EditFinishEvent event) {
        // Done deletes the ticked records. The flag is cleared first, so a second done for this
        // tab does nothing.
        if (event.position == page && editing) {
            editing = false;
            deleteCheckedRecords();
        }
    }

    @Subscribe
    public void onEditCancel(IntEvent event) {
        // A cancel arrives as a plain IntEvent whose value is the tab index; it leaves edit mode
        // without deleting anything.
        if (event.value == page && editing) {
            editing = false;
            exitEditMode();
        }
    }

    /**
     * Leaving this tab during an edit ends it, as the activity resets its title bar.
     */
    @Subscribe
    public void onPageSelected(PageSelectedEvent event) {
        if (event.position != page && editing) {
            editing = false;
            exitEditMode();
        }
    }

    /**
     * Only mLlNone's visibility changes; the list itself is untouched.
     */
    public void setLoadingState(int visibility) {
        mLlNone.setVisibility(visibility);
    }

    /**
     * Only the end of a refresh has an effect, stopping the retry view's refresh; passing true
     * does nothing.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            mNev.stopRefresh();
        }
    }

    /**
     * Despite its name, this changes the visibility of the list itself, not of mLlNone.
     */
    public void setEmptyState(int visibility) {
        mLv.setVisibility(visibility);
    }

    /**
     * Appends to the rows already held; this method never clears them.
     */
    public void showItems(List<LearningRecord> items) {
        adapter.addItems(items);
    }

    public void showMessage(String msg) {
        footerView.setText(msg);
    }

    /**
     * Takes a visibility, not a resource id, for the error view, and stops its refresh in either
     * case.
     */
    public void showMessageRes(int visibility) {
        mNev.setVisibility(visibility);
        mNev.stopRefresh();
    }

    /**
     * Only redraws the rows from the adapter's current data; no view is hidden here.
     */
    public void hideLoading() {
        adapter.notifyDataSetChanged();
    }

    public List<LearningRecord> getItems() {
        return adapter.getItems();
    }
}
