/*
 * Pages learning records in from UserCenterApi, opens a record when it is tapped outside edit
 * mode, and runs a multi-select edit mode. In edit mode the checked records are deleted on the
 * server and then removed from the list. Paging uses create_time as a cursor: refresh asks from
 * -1, and loadMore passes the create_time of the last record received. The loading and noMoreData
 * flags block overlapping or useless requests. showCheckState is stamped onto each page as it is
 * shown. The checked lists are created by enterEditMode and must exist before an edit-mode tap or
 * deleteSelected.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;

import java.util.ArrayList;
import java.util.List;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class LearningRecordPresenter {

    private UserCenterApi model;
    private ItemListView view;

    private boolean loading;
    private boolean noMoreData;
    /**
     * create_time of the last record received. It stays -1 until the first non-empty page arrives.
     */
    private long lastCreateTime = -1;

    private boolean editing;
    /**
     * Value written to showCheck on records as they are shown: 1 normally and 2 while editing.
     * clearChecks writes 3 on the records already in the list.
     */
    private int showCheckState = 1;
    /**
     * These three lists are created fresh by enterEditMode. An edit-mode tap adds to or removes
     * from all three together.
     */
    private List<String> checkedRecordIds;
    private List<View> checkedViews;
    private List<LearningRecord> checkedRecords;
    /**
     * The view's item list as of the last showRecords. It is null until a page has been shown, and
     * the error path relies on that to tell a first-load failure from a failed later page.
     */
    private List<LearningRecord> loadedRecords;

    public void detach() {
        view = null;
    }

    public void loadRecords(long startTime, boolean refresh) {
        // Set before the request and cleared in both callbacks, so loadMore ignores calls while a
        // page is in flight.
        loading = true;
        model.loadMultiliveRecords(String.valueOf(startTime))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<List<LearningRecord>>() {
                    @Override
                    public void call(List<LearningRecord> result) {
                        loading = false;
                        if (view != null) {
                            view.dismissLoading();
                            if (result != null) {
                                Logger.debug(result.toString());
                                view.showMessageRes(View.GONE);
                                // An empty page on refresh means there are no records at all, so
                                // the loading-state view is shown. An empty later page means the
                                // end was reached, so noMoreData is set.
                                if (result.size() == 0) {
                                    if (refresh) {
                                        view.setLoadingState(View.VISIBLE);
                                    } else {
                                        noMoreData = true;
                                        view.showMessage(AppHelper.getString(R.string.live_no_more_datas));
                                    }
                                } else {
                                    // The last element's create_time becomes the next loadMore
                                    // cursor. For example, a page ending at 1500 makes the next
                                    // request start from "1500".
                                    lastCreateTime = result.get(result.size() - 1).create_time;
                                    showRecords(result);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        loading = false;
                        if (view != null) {
                            view.dismissLoading();
                            Logger.error("获取数据失败：" + error.toString());
                            view.showError("获取数据失败，请检查网络");
                            // If no page was ever shown, showMessageRes(0) is called. Otherwise
                            // the loaded list stays and a check-network message is shown below it.
                            if (loadedRecords == null) {
                                view.showMessageRes(0);
                            } else {
                                view.showMessage(AppHelper.getString(R.string.live_loading_error_check));
                            }
                        }
                    }
                });
    }

    public void attachView(ItemListView view) {
        this.view = view;
        model = new UserCenterApi();
    }

    public void onRecordClick(LearningRecord record, View cardView) {
        if (editing) {
            // In edit mode a tap toggles the record. isCheck decides whether the id, card view and
            // record are added to or removed from the checked lists, then the flag is flipped and
            // view.hideLoading is called.
            boolean checked = record.isCheck;
            String recordId = record.record_id;
            if (checked) {
                checkedRecordIds.remove(recordId);
                checkedViews.remove(cardView);
                checkedRecords.remove(record);
            } else {
                checkedRecordIds.add(recordId);
                checkedViews.add(cardView);
                checkedRecords.add(record);
            }
            record.isCheck = !checked;
            view.hideLoading();
        } else {
            Integer liveStatus = record.live_status;
            Logger.error("liveStatus:" + liveStatus);
            // Outside edit mode a null live_status does nothing. Status 1 opens WatchLiveActivity,
            // status 2 opens LiveFinishActivity with false, and other values are ignored. An empty
            // record_id shows a retry toast instead.
            if (liveStatus != null) {
                if (!TextUtils.isEmpty(record.record_id)) {
                    switch (liveStatus) {
                        case 1:
                            // 去观看视频
                            WatchLiveActivity.openCourseById(view.getContext(), record.record_id);
                            break;
                        case 2:
                            // 去回播
                            LiveFinishActivity.openLiveCourse(view.getContext(), record.record_id, false);
                            break;
                        default:
                            break;
                    }
                } else {
                    view.showToast(AppHelper.getString(R.string.live_failure_retry));
                }
            }
        }
    }

    public void showRecords(List<LearningRecord> records) {
        for (int i = 0; i < records.size(); i++) {
            // New records take the current showCheckState, so a page loaded while editing gets 2
            // like the rows already shown.
            records.get(i).showCheck = showCheckState;
        }
        view.showItems(records);
        loadedRecords = view.getItems();
        // A page shorter than 20 is treated as the last one. For example, 13 records set
        // noMoreData, while exactly 20 leaves paging open, and the next loadMore may then come
        // back empty.
        if (records.size() < Integer.valueOf("20")) {
            noMoreData = true;
            view.showMessage(AppHelper.getString(R.string.live_no_more_datas));
        } else {
            view.showMessage(AppHelper.getString(R.string.live_load_done));
        }
        view.setLoadingState(View.GONE);
        view.setEmptyState(View.VISIBLE);
    }

    public String joinIds(List<String> recordIds) {
        // List.toString gives "[a, b, c]", and removing spaces and the brackets yields "a,b,c". An
        // empty list yields "", and any spaces inside ids are removed as well.
        String result = recordIds.toString().replaceAll(" ", "");
        return result.substring(1, result.length() - 1);
    }

    public void refresh() {
        // Clears the end marker and requests from -1, the same start value a first page uses.
        noMoreData = false;
        loadRecords(-1, true);
    }

    public void loadMore() {
        // Does nothing once the end is reached or while a request is running, so it can be called
        // repeatedly while scrolling.
        if (!noMoreData && !loading) {
            view.showMessage(AppHelper.getString(R.string.loading));
            loadRecords(lastCreateTime, false);
        }
    }

    public void enterEditMode() {
        this.editing = true;
        // Fresh lists on each entry, so selections from an earlier edit session never carry over.
        this.checkedRecordIds = new ArrayList<>();
        this.checkedViews = new ArrayList<>();
        this.checkedRecords = new ArrayList<>();
        // 设置为选择状态
        List<LearningRecord> records = view.getItems();
        for (int i = 0; i < records.size(); i++) {
            records.get(i).showCheck = 2;
        }
        view.hideLoading();
        // Set after the existing items are stamped, so pages shown later by showRecords also get
        // 2.
        showCheckState = 2;
    }

    public void exitEditMode() {
        this.editing = false;
        // Resets isCheck and sets showCheck to 3 on every record. The checked lists are left as
        // they are until the next enterEditMode.
        clearChecks();
        showCheckState = 1;
    }

    public void clearChecks() {
        List<LearningRecord> records = view.getItems();
        for (int i = 0; i < records.size(); i++) {
            records.get(i).isCheck = false;
            records.get(i).showCheck = 3;
        }
        view.hideLoading();
    }

    /**
     * 批量操作完成之后需要把所有状态设置为初始状态
     */
    public void deleteSelected() {
        // Edit mode ends at once, whatever the request's outcome, and showCheckState goes back to
        // 1 at the end of this method, before the server replies.
        editing = false;
        if (checkedRecordIds.size() != 0) {
            final String recordIds = joinIds(checkedRecordIds);
            view.showLoading(AppHelper.getString(R.string.live_deleting), true);
            model.deleteMultiliveRecords(recordIds)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (view != null) {
                                view.dismissLoading();
                                // records is captured once, so the 700 ms step removes from this
                                // same list object.
                                final List<LearningRecord> records = view.getItems();
                                for (int i = 0; i < records.size(); i++) {
                                    records.get(i).isCheck = false;
                                    records.get(i).showCheck = 3;
                                }
                                view.hideLoading();
                                // The two delayed steps run in order: checked rows collapse at 500
                                // ms, then the records are removed at 700 ms. Keep the second
                                // delay longer than the first.
                                AppHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view == null) {
                                            return;
                                        }
                                        for (int i = 0; i < checkedViews.size(); i++) {
                                            view.collapseView(checkedViews.get(i));
                                        }
                                    }
                                }, 500);
                                AppHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view == null) {
                                            return;
                                        }
                                        for (int i = 0; i < checkedRecords.size(); i++) {
                                            // Records are removed by equality with the objects
                                            // collected in checkedRecords during the taps.
                                            records.remove(checkedRecords.get(i));
                                        }
                                        view.hideLoading();
                                        // If the deletion emptied the list, the loading-state view
                                        // is shown and the refresh indicator is stopped.
                                        if (records.size() == 0) {
                                            view.setLoadingState(View.VISIBLE);
                                            view.setRefreshing(false);
                                        }
                                    }
                                }, 700);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            if (view != null) {
                                view.dismissLoading();
                                Logger.error("删除学习记录失败：" + error.toString());
                                view.showError("删除学习记录失败，请检查网络");
                                // On failure the checks are cleared, but no record is removed from
                                // the list.
                                clearChecks();
                            }
                        }
                    });
        } else {
            // With nothing checked, no request is sent; a toast is shown and the checks are reset.
            view.showToast(R.string.live_not_choose_learning_record);
            clearChecks();
        }
        showCheckState = 1;
    }

}
