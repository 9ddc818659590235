/*
 * Loads pages of like and comment messages and decorates them before they reach the feed view.
 * refresh, loadLatest and loadMore fetch a page, set the isRefresh and isLoadMore fields, and pass
 * a non-empty page to collectUserIds. collectUserIds builds the uid list for fetchUsers, which
 * caches the profiles it gets back. bindUserInfo then attaches the profiles and parses the
 * payloads on a worker task. It stores the page and flags under the presenter lock, and
 * decodeAndNotify filters the content and posts the page. isLoadMore makes the page go to
 * prependFeed, isRefresh makes it go to setFeed, and otherwise it goes to appendFeed.
 */
package unnamed;

import com.cyvaza.android.lib.async.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class MessageLikesCommentsPresenter {


    /**
     * Both services are created with the presenter and shared by all loads.
     */
    private GroupNotifyApi messageService = new GroupNotifyApi();

    private UserInfoApi userService = new UserInfoApi();
    /**
     * These two flags, with messages, describe the page being delivered. decodeAndNotify checks
     * isLoadMore before isRefresh, so isLoadMore wins if both are true.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    private FeedView view;

    /**
     * Matches are found by comparing every message with every user, once for senders and once for
     * recipients. If users holds the same uid twice, the last one wins. A Throwable stops
     * decoration partway, leaving later messages without profiles or parsed payloads, but finally
     * still stores and delivers the page. For example, a message 7→9 with users [7, 9] gets both
     * fromUserInfoEntity and toUserInfoEntity set.
     */
    private void bindUserInfo(final List<LikeCommentMessage> messages, final List<UserInfoEntity> users, final boolean isLoadMore, final boolean isRefresh) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    for (LikeCommentMessage entity : messages) {
                        for (UserInfoEntity user : users) {
                            if (entity.from_uid == user.getUid()) {
                                entity.fromUserInfoEntity = user;
                            }
                        }
                    }
                    for (LikeCommentMessage entity : messages) {
                        for (UserInfoEntity user : users) {
                            if (entity.to_uid == user.getUid()) {
                                entity.toUserInfoEntity = user;
                            }
                        }
                    }
                    for (LikeCommentMessage entity : messages) {
                        // Every message gets imageMsgBO parsed from dynamic_content, whatever its
                        // content_type.
                        entity.imageMsgBO = MessageParser.parseImageMsg(entity.dynamic_content);
                        Logger.log(" *** entity.dynamic_content =  " + entity.dynamic_content);
                        // Only content_type 2 has content parsed by parseAudioMsg. Other types
                        // leave messageLikesCommentsItemBO unset.
                        if (entity.content_type == 2) {
                            entity.messageLikesCommentsItemBO = MessageParser.parseAudioMsg(entity.content);
                        }
                        Logger.log(" *** entity.content = " + entity.content);
                    }
                } catch (Throwable e) {
                } finally {
                    // The lock makes the writes of messages and both flags, and decodeAndNotify's
                    // reads of them, act as one unit when several worker tasks finish close
                    // together. With no view attached, the page is stored but not delivered.
                    synchronized (MessageLikesCommentsPresenter.this) {
                        MessageLikesCommentsPresenter.this.messages = messages;
                        MessageLikesCommentsPresenter.this.isLoadMore = isLoadMore;
                        MessageLikesCommentsPresenter.this.isRefresh = isRefresh;
                        if (view == null) {
                            return;
                        }
                        decodeAndNotify();
                    }
                }
            }
        });
    }


    /**
     * The most recently decorated page. It is written only inside the presenter lock and read by
     * decodeAndNotify.
     */
    private List<LikeCommentMessage> messages;

    /**
     * Runs on the thread that delivered onNext. For example, messages 1→2 and 3→1 give "1,2,3,1,":
     * both uids of each message are listed, and duplicates and the trailing comma are kept.
     */
    private void collectUserIds(final List<LikeCommentMessage> messages, final boolean isLoadMore, final boolean isRefresh) {

        final StringBuffer ids = new StringBuffer();
        try {
            for (LikeCommentMessage entity : messages) {
                ids.append(entity.from_uid + "," + entity.to_uid + ",");
            }
        } catch (Throwable e) {
            Logger.log(" *** " + e);
            return;
        } finally {
            fetchUsers(ids.toString(), messages, isLoadMore, isRefresh);
        }

    }

    public void refresh() {

        // Requires an attached view, since the page size and the lifecycle binding are read before
        // any null check. Like loadLatest, it asks with cursor -1.
        messageService.getDynamicMessageList(-1, view.getPageSize())
            .compose(RxSchedulers.applySchedulers())
            .compose(view.<List<LikeCommentMessage>>bindUntilDestroy())
            .subscribe(new SimpleSubscriber<List<LikeCommentMessage>>() {
                @Override
                public void onCompleted() {
                    Logger.log(" 1*** onCompleted() *** ");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.log(" 1*** onError() *** " + e);

                }

                @Override
                public void onNext(List<LikeCommentMessage> messageLikesCommentsBOs) {
                    Logger.log(" 1*** messageLikesCommentsBOs = " + messageLikesCommentsBOs);

                    // The flags passed down the chain decide in decodeAndNotify whether the page
                    // replaces, prepends or appends. These fields are set to match them.
                    isRefresh = true;
                    isLoadMore = false;

                    if (view == null) return;

                    // An empty or null page skips the user lookup and clears the feed through
                    // setFeed.
                    if (messageLikesCommentsBOs == null || messageLikesCommentsBOs.size() == 0) {
                        view.setFeed(messageLikesCommentsBOs != null ? messageLikesCommentsBOs : new ArrayList<LikeCommentMessage>());
                        return;
                    }
                    collectUserIds(messageLikesCommentsBOs, false, true);

                }
            });

    }

    public void setView(FeedView v) {
        view = v;
    }

    /**
     * A failed user lookup still continues the chain with an empty user list, so the page is shown
     * without profiles.
     */
    public void fetchUsers(String ids, final List<LikeCommentMessage> messages, final boolean isLoadMore, final boolean isRefresh) {

        userService.getBasicUsers(ids)
            .compose(RxSchedulers.applySchedulers()).compose(view.<List<UserInfoEntity>>bindUntilDestroy())
            .subscribe(new SimpleSubscriber<List<UserInfoEntity>>() {


                @Override
                public void onCompleted() {
                    Logger.log(" 4*** onCompleted() *** ");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.log(" 4*** onError() *** " + e);
                    bindUserInfo(messages, new ArrayList<UserInfoEntity>(), isLoadMore, isRefresh);
                }

                @Override
                public void onNext(List<UserInfoEntity> users) {
                    // A null or empty user list skips the cache, and the page is still posted
                    // without profiles.
                    if (users != null && users.size() > 0) {
                        // Only a non-empty result is written to UserInfoCache.
                        UserInfoCache.saveUserInfos(users);
                    }
                    bindUserInfo(messages, users != null ? users : new ArrayList<UserInfoEntity>(), isLoadMore, isRefresh);
                }
            });
    }

    /**
     * Copies the shared fields into locals so that the posted runnable delivers this page and mode
     * even if a later page overwrites the fields first.
     */
    private void decodeAndNotify() {
        final List<LikeCommentMessage> messages = this.messages;
        final boolean isLoadMore = this.isLoadMore;
        final boolean isRefresh = this.isRefresh;
        try {
            // Rewrites each message's content in place. A Throwable stops filtering at that
            // message, but the page is still posted.
            for (LikeCommentMessage message : messages) {

                message.content = LiveRoomManager.getInstance()
                    .filterSensitive(message.content);
            }
        } catch (Throwable e) {
            Logger.log("  ***** e =  " + e);
        } finally {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        if (isLoadMore) {
                            view.prependFeed(messages);
                        } else if (isRefresh) {
                            view.setFeed(messages);

                        } else {
                            view.appendFeed(messages);
                        }
                    }
                }
            });

        }
    }

    /**
     * Sends the same request as refresh, but both flags are false, so a decorated page is
     * appended. An empty page goes to appendFeed as is, possibly null.
     */
    public void loadLatest() {

        messageService.getDynamicMessageList(-1, view.getPageSize())
            .compose(RxSchedulers.applySchedulers())
            .compose(view.<List<LikeCommentMessage>>bindUntilDestroy())
            .subscribe(new SimpleSubscriber<List<LikeCommentMessage>>() {
                @Override
                public void onCompleted() {
                    Logger.log(" 1*** onCompleted() *** ");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.log(" 1*** onError() *** " + e);

                }

                @Override
                public void onNext(List<LikeCommentMessage> messageLikesCommentsBOs) {
                    Logger.log(" 1*** messageLikesCommentsBOs = " + messageLikesCommentsBOs);
                    isRefresh = false;
                    isLoadMore = false;

                    if (view == null) return;
                    if (messageLikesCommentsBOs == null || messageLikesCommentsBOs.size() == 0) {
                        view.appendFeed(messageLikesCommentsBOs);
                        return;
                    }
                    collectUserIds(messageLikesCommentsBOs, false, false);

                }
            });


    }

    public void loadMore() {

        // Passes the value of view.getLastCreateTime() where refresh and loadLatest pass -1. An
        // empty page still goes to prependFeed.
        messageService.getDynamicMessageList(view.getLastCreateTime(), view.getPageSize())
            .compose(RxSchedulers.applySchedulers())
            .compose(view.<List<LikeCommentMessage>>bindUntilDestroy())
            .subscribe(new SimpleSubscriber<List<LikeCommentMessage>>() {
                @Override
                public void onCompleted() {
                    Logger.log(" 2*** onCompleted()*** ");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.log(" 2*** onError() *** " + e);

                }

                @Override
                public void onNext(List<LikeCommentMessage> messageLikesCommentsBOs) {
                    Logger.log(" 2*** messageLikesCommentsBOs = " + messageLikesCommentsBOs);

                    // isLoadMore true sends the decorated page to prependFeed in decodeAndNotify.
                    isRefresh = false;
                    isLoadMore = true;
                    if (view == null) return;
                    if (messageLikesCommentsBOs == null || messageLikesCommentsBOs.size() == 0) {
                        view.prependFeed(messageLikesCommentsBOs);
                        return;
                    }
                    collectUserIds(messageLikesCommentsBOs, true, false);
                }
            });

    }

    /**
     * Requests already in flight continue, and every delivery point checks view before using it.
     */
    public void detachView() {
        view = null;
    }
}
