/*
 * Drives a paged list of learning records and a multi-select delete mode for an attached view.
 * attachView must come first, because it supplies both the view and the repository. loadRecords
 * fetches one page by creation-time cursor, and showRecords renders it and decides whether more
 * pages exist; refresh and loadMore only choose the cursor. enterEditMode creates the selection
 * lists that toggleCheck and deleteChecked fill and read, so it must precede them.
 */
package unnamed;

import android.view.View;

import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.List;
import rx.functions.Action1;

/**
 * 学习记录Presenter
 */
public class SingleLiveRecordPresenter {

    private ItemListPresenterView view;
    private UserCenterApi repository;
    private boolean loading;
    private boolean noMoreData;
    /**
     * Cursor for the next page: refresh sends -1, and each non-empty page moves it to the
     * create_time of that page's last record.
     */
    private long lastCreateTime = -1;
    private List<LearningRecord> currentItems;
    //是否处于编辑模式
    private boolean editMode;
    /**
     * Stays null until enterEditMode runs, so toggleCheck and deleteChecked depend on that call
     * having happened. The three selection lists are kept in step by toggleCheck.
     */
    private List<String> checkedRecordIds;
    private List<View> checkedViews;
    private List<LearningRecord> checkedItems;
    /**
     * Copied onto showCheck of every record in each newly shown page, so later pages match the
     * current mode: 2 while editing, 1 otherwise.
     */
    private int checkDisplayState = 1;

    public void detachView () {
        this.view = null;
    }

    public SingleLiveRecordPresenter() {

    }

    public void attachView (ItemListPresenterView simpleBaseView) {
        this.view = simpleBaseView;
        // A new repository is created on every attach, and both the load and delete requests go
        // through it.
        this.repository = new UserCenterApi();
    }

    //加载学习记录
    public void loadRecords (long create_time, final boolean isRefresh) {
        // Blocks loadMore until the success or error callback clears it again.
        loading = true;
        repository.loadSingleliveRecords(String.valueOf(create_time))
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<List<LearningRecord>>() {
                    @Override
                    public void call(List<LearningRecord> records) {
                        loading = false;
                        // The view may be detached before the async result arrives; the callback
                        // then only resets the loading flag.
                        if (view != null) {
                            view.dismissLoading();
                            if (records != null) {
                                Logger.info(records.toString());
                                view.showMessageRes(8);
                                // An empty refresh shows the empty state. An empty load-more marks
                                // the end, so later loadMore calls do nothing.
                                if (records.size() == 0) {
                                    if (isRefresh) {
                                        view.setLoadingState(0);
                                        view.setRefreshing(false);
                                    } else {
                                        noMoreData = true;
                                        view.showMessage(AppHelper.getString(R.string.live_no_more_datas));
                                    }
                                } else {
                                    // For example, a page whose last record has create_time 1500
                                    // makes the next loadMore send "1500".
                                    lastCreateTime = records.get(records.size() - 1).create_time;
                                    showRecords(records);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loading = false;
                        if (view != null) {
                            view.dismissLoading();
                            Logger.info("获取数据失败：" + throwable.toString());
                            view.showErrorMessage("获取数据失败，请检查网络");
                            // A null currentItems means no page has been shown yet, so a
                            // full-screen state is shown instead of a footer message.
                            if (currentItems == null) {
                                view.showMessageRes(0);
                            } else {
                                view.showMessage(AppHelper.getString(R.string.live_loading_error_check));
                            }
                        }
                    }
                });
    }

    //显示获取的学习记录
    public void showRecords (List<LearningRecord> records) {
        for (int i = 0; i < records.size(); i++) {
            records.get(i).showCheck = checkDisplayState;
        }
        view.showItems(records);
        // Kept as the view's whole list rather than just this page.
        currentItems = view.getItems();
        // A short page is taken as the last: 12 records sets noMoreData, while exactly 20 keeps
        // loadMore enabled.
        if (records.size() < Integer.valueOf("20")) {
            noMoreData = true;
            view.showMessage(AppHelper.getString(R.string.live_no_more_datas));
        } else {
            view.showMessage(AppHelper.getString(R.string.live_load_done));
        }
        view.setLoadingState(8);
        view.setEmptyState(0);
    }

    //刷新
    public void refresh () {
        // Clears the end flag so paging can resume after the reload from cursor -1.
        noMoreData = false;
        loadRecords(-1, true);
    }

    //加载更多
    public void loadMore () {
        // Skips the call when the end is reached or a request is in flight, so the same cursor is
        // not requested twice.
        if (!noMoreData && !loading) {
            view.showMessage(AppHelper.getString(R.string.loading));
            loadRecords(lastCreateTime, false);
        }
    }

    //选中要删除的记录
    public void toggleCheck (LearningRecord record, View view) {
        // Outside edit mode, taps change nothing.
        if (editMode) {
            final boolean checked = record.isCheck;
            String record_id = record.record_id;
            // A checked record is removed from all three lists, and an unchecked one is added to
            // all three. Its flag is then flipped, so a second tap undoes the first.
            if (checked) { //原来是选中
                checkedRecordIds.remove(record_id);
                checkedViews.remove(view);
                checkedItems.remove(record);
            } else {
                checkedRecordIds.add(record_id);
                checkedViews.add(view);
                checkedItems.add(record);
            }
            record.isCheck = !checked;
            this.view.hideLoading();
        }
    }

    //将选择的records拼成一个字符串
    public String joinIds (List<String> ids) {
        // For example, ids a and b give "[a, b]", then "[a,b]", then "a,b". An empty list gives an
        // empty string. Spaces inside ids are stripped too.
        String idDescription = ids.toString().replaceAll(" ", "");
        return idDescription.substring(1, idDescription.length() - 1);
    }

    //将它们从服务器删除
    public void deleteChecked () {
        // Edit mode ends before the request is sent, so toggleCheck ignores taps while deletion
        // runs.
        editMode = false;
        // With nothing selected, no request is sent; the user gets a toast and the marks are
        // cleared.
        if (checkedRecordIds.size() != 0) {
            String record_ids = joinIds(checkedRecordIds);
            view.showLoading(AppHelper.getString(R.string.live_deleting), true);
            repository.deleteSingleliveRecords(record_ids)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (view != null) {
                                view.dismissLoading();
                                // This is the view's own list, so the delayed removal below
                                // changes what the view holds.
                                final List<LearningRecord> items = view.getItems();
                                for (int i = 0; i < items.size(); i++) {
                                    items.get(i).isCheck = false;
                                    items.get(i).showCheck = 3;
                                }
                                view.hideLoading();
                                //从ui中移除它们
                                AppHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view == null) return;
                                        for (int i = 0; i < checkedViews.size(); i++) {
                                            view.collapseView(checkedViews.get(i));
                                        }
                                    }
                                },500);
                                //从items中删除
                                AppHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view == null) return;
                                        for (int i = 0; i < checkedItems.size(); i++) {
                                            items.remove(checkedItems.get(i));
                                        }
                                        view.hideLoading();
                                        // A list emptied by deletion gets the same state as an
                                        // empty refresh.
                                        if (items.size() == 0) {
                                            view.setLoadingState(0);
                                            view.setRefreshing(false);
                                        }
                                    }
                                },700);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (view != null) {
                                view.dismissLoading();
                                Logger.info("删除学习记录失败：" + throwable.toString());
                                view.showErrorMessage("删除学习记录失败，请检查网络");
                                clearChecks();
                            }
                        }
                    });
        } else {
            view.showToast(R.string.live_not_choose_learning_record);
            clearChecks();
        }
        // Reset at once, whatever the outcome of the async request.
        checkDisplayState = 1;
    }

    //进入编辑模式
    public void enterEditMode () {
        this.editMode = true;
        // New lists drop any selection left over from an earlier edit session.
        checkedRecordIds = new ArrayList<>();
        checkedViews = new ArrayList<>();
        checkedItems = new ArrayList<>();
        List<LearningRecord> items = view.getItems();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).showCheck = 2;
        }
        view.hideLoading();
        checkDisplayState = 2;
    }

    //退出编辑模式
    public void exitEditMode () {
        this.editMode = false;
        clearChecks();
        checkDisplayState = 1;
    }

    //清除所有的选择
    public void clearChecks () {
        // Only the per-record flags are reset here. The selection lists keep their contents until
        // the next enterEditMode.
        final List<LearningRecord> items = view.getItems();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isCheck = false;
            items.get(i).showCheck = 3;
        }
        view.hideLoading();
    }
}
