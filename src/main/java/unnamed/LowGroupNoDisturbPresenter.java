/*
 * Reads and changes a group's do-not-disturb setting and loads its member list for the attached
 * view. refreshNoticeStatus fills ContactStore's cached group and hands it to the view.
 * setNoDisturb sends the change to GroupApi and, on success, updates need_notice on the same
 * cached group, so later reads match the server. attach must be called first.
 */
package unnamed;

import com.cyvaza.android.live.R;

import java.io.IOException;
import java.util.List;
import rx.functions.Action1;

/**
 * 群免打扰设置
 */

public class LowGroupNoDisturbPresenter {
    private GiftView view;
    private GroupApi repository;

    public void attach(GiftView view) {
        this.view = view;
        this.repository = new GroupApi();
    }

    /**
     * The group is read back from ContactStore after loading, and only while a view is attached.
     */
    public void refreshNoticeStatus() {
        ContactStore.getInstance().loadGroup(view.getGroupId(), new ContactStore.Callback() {
            @Override
            public void onLoaded() {
                if (null != view) {
                    view.setGroup(ContactStore.getInstance().getGroup(view.getGroupId()));
                }
            }

        });
    }

    /**
     * 设置消息是否需要免打扰
     *
     * @param enabled 是否免打扰
     */
    public void setNoDisturb(final boolean enabled, final String groupId) {
        // The API takes "notice enabled", which is the inverse of do-not-disturb, hence !enabled.
        this.repository
                .setNoticeEnabled(groupId, !enabled)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void data) {
                        onNoticeUpdated(data);
                    }

                    // Writes the cache without checking the view, so the change is kept even after
                    // detach; need_notice 0 means muted and 1 means notified.
                    public void onNoticeUpdated(Void aVoid) {
                        GroupBO item = ContactStore.getInstance().getGroup(groupId);
                        if (null != item) {
                            if (enabled) {
                                item.need_notice = 0;
                            } else {
                                item.need_notice = 1;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable data) {
                        onNoticeUpdateFailed(data);
                    }

                    public void onNoticeUpdateFailed(Throwable throwable) {
                        if (null != view) {
                            Logger.i("修改免打扰失败：" + throwable);
                            if (throwable instanceof IOException) {
                                view.showToast(R.string.live_network_error_check);
                            }

                        }
                    }
                });
    }

    /**
     * Requests members with the view's group id, record id and count, bound to the view's
     * lifecycle.
     */
    public void loadMemberList() {
        repository.getGroupNumberList(view.getGroupId(), view.getRecordId(), view.getMemberCount())
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<SuperStudentEntity>>() {
                    @Override
                    public void onNext(List<SuperStudentEntity> superStudentEntities) {
                        if (null != view) {
                            view.setMembers(superStudentEntities);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Load errors are only logged; the view is not told.
                        Logger.e(" *** e = " + e);
                    }
                });
    }

    public void detach() {
        view = null;
    }
}
