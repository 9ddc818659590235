/*
 * Loads pages of notifications, decodes each item's JSON content into an object chosen by the
 * item's type, and delivers the list to the badge view. It also acknowledges or deletes
 * notifications by id and accepts group join requests. Both load methods send the same request and
 * then call dispatchNotifications, which decodes on a worker task and posts the list through
 * AppHelper.post. setView creates the GroupNotifyApi as well as attaching the view, so it must run
 * before any request method. Each request reads view for its lifecycle binding with no null check.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;

import java.io.IOException;
import java.util.List;

public class NotificationPresenter {

    /**
     * Null until setView runs.
     */
    private GroupNotifyApi messageService;
    private BadgeView view;

    private void dispatchNotifications(final List<BusNotifyItem> notifications, final boolean loadMore) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {


                try {

                    // Each item gets at most one decoded field, chosen by its type. Types 1, 2, 3,
                    // 5, 8, 11, 12 and 14 share NotifyItemBO, types 15 to 18 each have their own
                    // class, and any other type is left undecoded. The inner try keeps a bad item
                    // from stopping the loop.
                    for (BusNotifyItem item : notifications) {
                        try {
                        switch (item.type) {
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 8:
                            case 11:
                            case 12:
                            case 14:
                                item.notifyItemBO = JSON.parseObject(item.content, NotifyItemBO.class);
                                break;
                            case 15:// 后援超级用户认证
                                item.busNotifySuperBO = JSON.parseObject(item.content, NotifySuperUserBO.class);
                                break;
                            case 16:// 邀请进入低至群请求
                                // The is_joined value from the JSON is replaced by the locally
                                // stored GroupInfo for the same group_id when one exists. If
                                // parsing gives null, busNotityLowGroupBO is set to null.
                                LowGroupNotifyBO lowGroupNotifyBO = JSON.parseObject(item.content, LowGroupNotifyBO.class);
                                if (lowGroupNotifyBO != null) {
                                    GroupInfo groupInfo = ContactStore.getInstance().findGroupInfo(lowGroupNotifyBO.group_id);
                                    if (groupInfo != null) {
                                        lowGroupNotifyBO.is_joined = groupInfo.is_joined;
                                    }
                                }
                                item.busNotityLowGroupBO = lowGroupNotifyBO;
                                break;
                            case 17:// 高至群过期
                                item.groupExpireNotifyBO = JSON.parseObject(item.content, GroupExpireNotifyBO.class);
                                break;
                            case 18:// 同意被邀请进群
                                item.inviteAgreeJoinedGroupBO = JSON.parseObject(item.content, InviteAgreeJoinedGroupBO.class);
                                break;
                            default:
                                break;
                        }
                        } catch (Throwable e) {
                            Logger.log(" *** onError() *** e " + e);
                        }
                    }
                } catch (Throwable e) {
                    // A failing item is logged and skipped, and finally still delivers the
                    // whole list.
                    Logger.log(" *** onError() *** e " + e);
                } finally {
                    // loadMore chooses between appending the list and replacing the view's list.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                if (loadMore) {
                                    view.appendNotifications(notifications);
                                } else {
                                    view.setNotifications(notifications);
                                }
                            }
                        }
                    });

                }

            }
        });

    }

    // 拉取公告
    public void loadNotifications() {
        // Sends the same request as loadMoreNotifications. They differ only in setNotifications versus
        // appendNotifications and in the count set on error.
        messageService.getNotifyList(view.getLastCreateTime(), view.getPageSize())
            .compose(RxSchedulers.applySchedulers())
            .compose(view.bindUntilDestroy())
            .subscribe(new SimpleSubscriber<List<BusNotifyItem>>() {
                @Override
                public void onCompleted() {
                    Logger.log(" ***  onCompleted() ***");
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.log(" ***  onError() e *** " + throwable);
                    if (view != null) {
                        // The argument passed to showLoadFailure is the only difference from
                        // loadMoreNotifications' error path: 0 here, 2 there.
                        view.showLoadFailure(0);
                    }
                }

                @Override
                public void onNext(List<BusNotifyItem> messageNotifications) {

                    // Empty or null results skip parsing and go straight to the view, so setNotifications
                    // may receive null.
                    if (messageNotifications == null || messageNotifications.size() == 0) {
                        if (view != null) {
                            view.setNotifications(messageNotifications);
                        }
                        return;
                    }
                    // false routes the decoded list to setNotifications.
                    dispatchNotifications(messageNotifications, false);

                }
            });

    }

    // 上拉加载更多
    public void loadMoreNotifications() {

        // Uses the same cursor and page size as loadNotifications.
        messageService.getNotifyList(view.getLastCreateTime(), view.getPageSize())
            .compose(RxSchedulers.applySchedulers())
            .compose(view.bindUntilDestroy())
            .subscribe(new SimpleSubscriber<List<BusNotifyItem>>() {
                @Override
                public void onCompleted() {
                    Logger.log(" ***  onCompleted() ***");
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.log(" ***  onError() e *** " + throwable);
                    if (view != null) {
                        view.showLoadFailure(2);
                    }
                }

                @Override
                public void onNext(List<BusNotifyItem> messageNotifications) {

                    // Empty or null results skip decoding, so appendNotifications may receive
                    // null.
                    if (messageNotifications == null || messageNotifications.size() == 0) {
                        if (view != null) {
                            view.appendNotifications(messageNotifications);
                        }
                        return;
                    }
                    // true routes the decoded list to appendNotifications.
                    dispatchNotifications(messageNotifications, true);

                }
            });

    }

    /**
     * Each call replaces the service with a new GroupNotifyApi.
     */
    public void setView(BadgeView v) {
        view = v;
        messageService = new GroupNotifyApi();
    }

    public void detachView() {
        view = null;

    }

    /**
     * badgeIds is passed through unchanged. The result and any error are both ignored, so the view
     * is not told of the outcome.
     */
    public void ackNotifications(String badgeIds) {
        messageService.processNotify(badgeIds)
            .compose(RxSchedulers.applySchedulers())
            .compose(view.bindUntilDestroy())
            .subscribe(new SimpleSubscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(String message) {

                }
            });
    }

    /**
     * Only errors are logged. The view is not updated either way.
     */
    public void deleteNotifications(String badgeIds) {

        messageService.deleteNotify(badgeIds)
            .compose(RxSchedulers.applySchedulers())
            .compose(view.bindUntilDestroy())
            .subscribe(new SimpleSubscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.log(" *** deleteMessageNotis() e = " + throwable);
                }

                @Override
                public void onNext(String message) {

                }
            });

    }

    // 小群同意加群，高至群同意加群
    public void commitGroupAction(int groupId, long targetUid, String inviteUid) {

        // On success a toast shows R.string.live_commit_success, and on failure a toast is shown
        // only for the cases handled below.
        messageService.agreeJoin(groupId, targetUid, inviteUid)
            .compose(RxSchedulers.applySchedulers()).compose(view.<String>bindUntilDestroy())
            .subscribe(new SimpleSubscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(String s) {
                    view.showToast(R.string.live_commit_success);
                }

                @Override
                public void onError(Throwable e) {
                    // HTTP codes 402, 403 and 404 each show a specific toast. Any other code shows
                    // nothing.
                    if (e instanceof HttpException) {
                        switch (((HttpException) e).code) {
                            case 402:// 小群不存在。
                                view.showToast(AppHelper.getString(R.string.live_low_group_does_not_exist_txt));
                                break;
                            case 403: // 群主才能审核。
                                view.showToast(AppHelper.getString(R.string.live_low_group_no_power_txt));
                                break;
                            case 404:
                                view.showToast(R.string.live_group_dissolution_txt);
                                break;
                            default:
                        }
                        // The return stops HTTP errors from also reaching the IOException check
                        // below. Errors that are neither HttpException nor IOException show no
                        // toast.
                        return;
                    }
                    if (e instanceof IOException) {
                        view.showToast(R.string.live_network_error_check);
                    }
                }
            });
    }
}
