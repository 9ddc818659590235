/*
 * Shows a group's members in pages of up to 50, using the last member's join time as the cursor
 * for the next page, and lets the user select members (never themselves) and remove them from the
 * group. onIntentData must supply the group id before loading, and attach must run first. The
 * loading and noMoreData flags keep loadMore from overlapping requests or asking past the end.
 * After a removal, it posts the first six remaining members and the removed count on the EventBus.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cyvaza.android.live.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;

/**
 * 处理群成员列表
 */

public class LowGroupMemberPresenter {
    private MemberListView view;
    private LowGroupApi repository;
    /**
     * Read from the "data" extra; -1 means it is missing and the screen closes.
     */
    private int groupId;
    private ArrayList<LowGroupMember> selectedMembers;
    /**
     * Cursor for paging: the join_time of the last member of the most recent page.
     */
    private long lastJoinTime;
    private boolean noMoreData, loading;

    /**
     * On success, the list is cleared only when joinTime is 0; any other value appends the page. A
     * page of fewer than 50 members ends paging. For example, 37 members sets noMoreData and shows
     * "no more", while 50 members keeps paging open and moves the cursor to the 50th member's
     * join_time.
     */
    private void loadMembers(final long joinTime) {
        loading = true;
        repository.getMemberList(groupId, joinTime).compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<List<LowGroupMember>>() {
                    @Override
                    public void call(List<LowGroupMember> data) {
                        onMembersLoaded(data);
                    }

                    public void onMembersLoaded(List<LowGroupMember> lowGroupMemberBOs) {
                        if (null != view) {
                            view.dismissLoading();
                            if (null != lowGroupMemberBOs) {
                                Logger.i("lowGroupMemberBOs:" + lowGroupMemberBOs.toString());
                                view.setErrorViewVisibility(View.GONE);
                                if (joinTime == 0) {
                                    view.clearMembers();
                                }
                                view.setMembers(lowGroupMemberBOs);
                                if (lowGroupMemberBOs.size() < 50) {
                                    noMoreData = true;
                                    view.showMessage(AppHelper.getString(R.string.live_no_more_datas));
                                } else {
                                    noMoreData = false;
                                    view.showMessage(AppHelper.getString(R.string.live_load_done));
                                }
                                if (!lowGroupMemberBOs.isEmpty()) {
                                    lastJoinTime = lowGroupMemberBOs.get(lowGroupMemberBOs.size() - 1).join_time;
                                }
                                // The footer is shown after each successful page so that the
                                // paging message is visible.
                                view.setFooterVisibility(View.VISIBLE);
                            }
                            loading = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable data) {
                        onLoadFailed(data);
                    }

                    public void onLoadFailed(Throwable e) {
                        if (null != view) {
                            view.dismissLoading();
                            Logger.i("获取群成员列表失败：" + e.toString());
                            view.showLongToast("获取群成员列表失败：" + e.toString());
                            // A failure on the refresh request (-1) shows the full error view; a
                            // failed later page only changes the footer message, so the members
                            // already loaded stay visible.
                            if (joinTime == -1) {
                                view.setErrorViewVisibility(View.VISIBLE);
                            } else {
                                view.showMessage(AppHelper.getString(R.string.live_loading_error_check));
                            }
                            loading = false;
                        }
                    }
                });
    }

    public void detach() {
        this.view = null;
    }

    public void onIntentData(Intent intent) {
        groupId = intent.getIntExtra("data", -1);
        if (groupId == -1) {
            view.finish();
        }
    }

    public void attach(MemberListView view) {
        this.view = view;
        this.repository = new LowGroupApi();
    }

    /**
     * Flips the member's check state and keeps selectedMembers in step with it, then redraws the
     * list; the login user is refused with a toast and never enters the selection.
     */
    public void toggleSelect(LowGroupMember member) {
        if (member.uid == CurrentUser.getLoginUid()) {
            view.showToast(R.string.live_do_not_delete_yourself);
        } else {
            if (null == selectedMembers) {
                selectedMembers = new ArrayList<>();
            }
            member.isCheck = !member.isCheck;
            if (member.isCheck) {
                selectedMembers.add(member);
            } else {
                if (selectedMembers.contains(member))
                    selectedMembers.remove(member);
            }
            // setConfirmButtonVisible gets true while at least one member is selected.
            if (selectedMembers.size() > 0) {
                view.setConfirmButtonVisible(true);
            } else {
                view.setConfirmButtonVisible(false);
            }
            view.refreshMembers();
        }
    }

    /**
     * Starts from cursor -1 with a blocking loading dialog.
     */
    public void refresh() {
        view.showDefaultLoading(true);
        loadMembers(-1);
    }

    /**
     * Skipped when the last page was short or a request is in flight, so repeated scroll events
     * issue at most one request.
     */
    public void loadMore() {
        if (!noMoreData) {
            if (!loading) {
                view.showMessage(AppHelper.getString(R.string.loading));
                loadMembers(lastJoinTime);
            }
        }
    }

    /**
     * Joins the selected uids with commas, for example 12 and 34 become "12,34", with the trailing
     * comma cut off. The request is made only when something is selected.
     */
    public void deleteSelectedMembers() {
        if (null != selectedMembers && selectedMembers.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selectedMembers.size(); i++) {
                builder.append(selectedMembers.get(i).uid + ",");
            }
            String idText = builder.substring(0, builder.length() - 1);
            view.showDefaultLoading(true);
            repository.removeMembers(groupId, idText).compose(RxSchedulers.applySchedulers())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void data) {
                            onMembersDeleted(data);
                        }

                        public void onMembersDeleted(Void aVoid) {
                            if (null != view) {
                                List<LowGroupMember> members = view.getMembers();
                                // The removal is applied to the view's own list, so no reload is
                                // needed.
                                members.removeAll(selectedMembers);
                                view.dismissLoading();
                                view.setConfirmButtonVisible(false);
                                view.refreshMembers();
                                List<LowGroupMember> shortList = null;
                                // Takes at most the first six remaining members. For example, 10
                                // members with 3 removed leave 7, and the first 6 are sent along
                                // with a removed count of 3.
                                if (members.size() <= 6) {
                                    shortList = new ArrayList<>(members);
                                } else {
                                    shortList = new ArrayList<>();
                                    for (int i = 0; i < 6; i++) {
                                        shortList.add(members.get(i));
                                    }
                                }
                                EventBus.getDefault().post(new ListPage(shortList, selectedMembers.size(),
                                        ListPage.TYPE_ONE));
                                // Cleared only after the count is posted, because the event reads
                                // selectedMembers.size().
                                selectedMembers.clear();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable data) {
                            onDeleteFailed(data);
                        }

                        // Only a network error gets a user-facing toast; other failures are just
                        // logged.
                        public void onDeleteFailed(Throwable throwable) {
                            if (null != view) {
                                view.dismissLoading();
                                Logger.i("删除成员失败：" + throwable);
                                if (throwable instanceof IOException) {
                                    view.showToast(R.string.live_network_error_check);
                                }
                            }
                        }
                    });
        }
    }
}
