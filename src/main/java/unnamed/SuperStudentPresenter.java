/*
 * Drives a paged list of super students for one target user. loadList fetches the page after a
 * given create time and shows it in the view. It tracks paging through lastCreateTime, loading and
 * noMoreData, which refresh and loadMore check before starting another request. attachView must
 * run before initFromIntent and any load, because those use the view and the API object it
 * creates. When users view their own list, a header is added at start and the list is marked read
 * on detach.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import java.io.IOException;
import java.util.List;
import rx.functions.Action1;

public class SuperStudentPresenter {

    private long targetUserId;
    private long currentUserId;
    private UserCenterApi api;
    private SuperStudentView view;
    private boolean loading;
    private boolean noMoreData;
    private List<SuperStudentEntity> superStudents;
    /**
     * Create time of the last row of the latest nonempty page. loadMore passes it to fetch the
     * next page.
     */
    private long lastCreateTime = -1;
    private boolean showEditBtn;

    /**
     * Runs only when the list belongs to the logged-in user. Both success and failure only produce
     * log output and logToast calls.
     */
    private void markSuperStudentsRead() {
        if (targetUserId == currentUserId) {
            api.markSuperstudentRead().compose(RxSchedulers.applySchedulers()).subscribe(new Action1() {
                public void onSuccess(Void result) {
                    ToastUtil.logToast("已读超级学员成功");
                }

                @Override
                public void call(Object o) {
                    onSuccess((Void) o);
                }
            }, new Action1() {
                public void onError(Throwable throwable) {
                    Logger.log("已读超级学员失败：" + throwable.toString());
                    ToastUtil.logToast("已读超级学员失败：" + throwable.toString());
                }

                @Override
                public void call(Object o) {
                    onError((Throwable) o);
                }
            });
        }
    }

    public void detachView() {
        // Marks the list read before dropping the view, since this request does not use the view.
        markSuperStudentsRead();
        view = null;
    }

    /**
     * 加载超级学员列表
     *
     * @param createTime 上一页最后一条的时间，如果是第一页，则传入-1，表示从最新开始。
     */
    public void loadList(final long createTime) {
        // Set before subscribing and cleared in both callbacks, so refresh and loadMore ignore
        // calls while a request is in flight.
        loading = true;
        api.loadSuperstudentList(targetUserId, createTime)
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1() {
                    public void onSuccess(List<SuperStudentEntity> superStudentEntities) {
                        loading = false;
                        // A detached view or a null body ends here. loading was already cleared,
                        // so later loads still work.
                        if (view == null || superStudentEntities == null) {
                            return;
                        }
                        if (superStudentEntities.size() != 0) {
                            // Only the latest nonempty page is kept. Whether it is non-null tells
                            // onError if any page ever loaded.
                            superStudents = superStudentEntities;
                            int size = superStudentEntities.size();
                            lastCreateTime = superStudentEntities.get(size - 1).create_time;
                            view.setErrorViewVisibility(View.GONE);
                            // A first-page request (-1) clears the old rows before showing the new
                            // ones. Other pages go to showSuperStudents without clearing.
                            if (createTime == -1) {
                                view.clearList();
                            }
                            // Rows on another user's list are all marked read locally.
                            if (targetUserId != currentUserId) {
                                for (int i = 0; i < superStudentEntities.size(); i++) {
                                    SuperStudentEntity entity = superStudentEntities.get(i);
                                    entity.is_read = 1;
                                }
                            }
                            view.showSuperStudents(superStudentEntities);
                            String pageSizeStr = "20";
                            // A page shorter than 20 rows ends paging. Example: 20 rows keep
                            // loadMore active with the load-done footer, while 13 rows set
                            // noMoreData and show the no-more footer.
                            if (superStudentEntities.size() < Integer.valueOf(pageSizeStr)) {
                                noMoreData = true;
                                view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                            } else {
                                noMoreData = false;
                                view.setFooterText(AppHelper.getString(R.string.live_load_done));
                            }
                            view.showFooter();
                        } else {
                            // An empty page also ends paging, but leaves the existing rows, the
                            // error view and the footer visibility unchanged.
                            noMoreData = true;
                            view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onSuccess((List<SuperStudentEntity>) o);
                    }
                }, new Action1() {
                    public void onError(Throwable throwable) {
                        loading = false;
                        if (view != null) {
                            Logger.log("获取超级学员列表失败：" + throwable.toString());
                            // With nothing loaded yet, the full error view appears. Otherwise only
                            // the footer reports the failure and the earlier rows stay.
                            if (superStudents == null) {
                                view.setErrorViewVisibility(View.VISIBLE);
                            } else {
                                view.setFooterText(AppHelper.getString(R.string.live_loading_failed));
                            }

                        }
                    }

                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * 从Intent中获取相关信息
     *
     * @param intent data
     */
    public void initFromIntent(Intent intent, long loginUid) {
        currentUserId = loginUid;
        // Without the extra, the target defaults to the logged-in user, which means the user's own
        // list.
        targetUserId = intent.getLongExtra("data_user_id", currentUserId);
        showEditBtn = intent.getBooleanExtra("data_is_show_edit_btn", false);
        if (targetUserId == currentUserId) {
            view.addHeader();
        }
    }

    /**
     * 点击超级学员列表项
     */
    public void onItemClick(SuperStudentEntity item) {
        // An unread row is marked read locally and refreshed before navigating.
        if (item.is_read != 1) {
            item.is_read = 1;
            view.refreshItemView();
        }
        if (item != null && view != null) {
            long uid = item.uid;
            // Tapping yourself opens your own center page. Tapping anyone else opens that user's
            // info page.
            if (uid == CurrentUser.getLoginUid()) {
                CenterActivityV3.startCenterActivity(view.getContext());
            } else {
                LiveUserInfoActivity.open(view.getContext(), uid);
            }
        }
    }

    public void attachView(SuperStudentView view) {
        this.view = view;
        api = new UserCenterApi();
    }

    public boolean isShowEditBtn() {
        return showEditBtn;
    }

    /**
     * 刷新超级学员列表
     */
    public void refresh() {
        // Ignored while a request is running; otherwise reloads from the newest entries.
        if (loading) {
            return;
        }
        view.setFooterText(AppHelper.getString(R.string.loading));
        loadList(-1);
    }

    /**
     * 加载更多超级学员数据
     */
    public void loadMore() {
        // Ignored once the last page has arrived or while a request is running.
        if (noMoreData || loading) {
            return;
        }
        view.setFooterText(AppHelper.getString(R.string.loading));
        loadList(lastCreateTime);
    }

    /**
     * 加载优惠券数量
     */
    public void loadCouponCount() {
        api.fetchTeacherPrice(targetUserId).compose(RxSchedulers.applySchedulers()).subscribe(new Action1() {
            public void onSuccess(ProductInfo info) {
                if (view != null && info != null) {
                    // Shows the sum of the two coupon counts. Only IO failures get a toast; other
                    // errors are just logged.
                    view.showFreeLessonCount(info.coupon_10min_number + info.coupon_30min_number);
                }
            }

            @Override
            public void call(Object o) {
                onSuccess((ProductInfo) o);
            }
        }, new Action1() {
            public void onError(Throwable throwable) {
                if (view != null) {
                    Logger.log("获取老师超级学员价格：" + throwable.toString());
                    if (throwable instanceof IOException) {
                        view.showToast(R.string.live_network_error_check);
                    }
                }
            }

            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }
        });
    }
}
