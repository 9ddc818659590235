/*
 * Loads a dynamic post, its owner, its comments and related users through three APIs, and pushes
 * each result into a GroupInfoView. Comments take the longest path: loadLiveComments fetches a
 * page, then fetchUserIds builds a uid string in a Runnable given to AsyncTask.execute.
 * loadUsersForComments batch-loads the profiles, and attachUserInfo, linkParentComments and
 * decodeContents enrich the list in another such Runnable before setComments is posted. The view
 * field is shared by every callback, and detachView clears it so later callbacks skip it. Every
 * request method except loadLiveComments reads view while building its request, so setView must
 * run first.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.lib.async.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class CommentPresenter {

    /**
     * Target of every result. Each callback that touches it checks for null first, because
     * detachView may have cleared it while a request was in flight.
     */
    private GroupInfoView view;

    /**
     * Supplies the dynamic itself and its pages of comments.
     */
    private DynamicDetailApi model = new DynamicDetailApi();

    /**
     * Handles both single-user lookups and the batch lookups that fill comment profiles.
     */
    private UserInfoApi userModel = new UserInfoApi();

    /**
     * Used here only for the two delete requests.
     */
    private DynamicListApi sendModel = new DynamicListApi();

    /**
     * Batch last stored by linkParentComments. decodeContents filters it in place, and its posted
     * runnable reads the field again when it runs, so a newer batch stored in between is what
     * reaches setComments.
     */
    private List<DynamicComment> comments;

    /**
     * Mutates the comment objects in place inside the Runnable. linkParentComments and
     * decodeContents then continue in that same Runnable until the final post.
     */
    private void attachUserInfo(final List<DynamicComment> comments, final List<UserInfoEntity> users) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nested scan that compares each comment with every user. With duplicate uids
                    // in users the last match wins, and a comment with no match keeps whatever
                    // userData it had.
                    for (DynamicComment comment : comments) {
                        for (UserInfoEntity user : users) {
                            if (comment.from_uid == user.getUid()) {
                                comment.userData = user;
                            }
                        }
                    }
                    for (DynamicComment comment : comments) {
                        // 语音解析
                        if (comment.content_type == 2) {
                            // Only content_type 2 is parsed as audio; comments of any other type
                            // keep commentsItemModel untouched.
                            comment.commentsItemModel = MessageParser.parseAudioMsg(comment.content);
                        }
                    }
                } catch (Throwable e) {
                } finally {
                    // Runs even if matching or parsing threw, so a partly enriched list still
                    // moves down the chain.
                    linkParentComments(comments);
                }
            }
        });
    }

    /**
     * Builds the uid list with a trailing comma, e.g. uids 7 and 9 give "7,9,". The request is
     * posted with AppHelper.post even if building threw, using whatever was appended so far.
     */
    private void fetchUserIds(final List<DynamicComment> comments) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Captured by the posted runnable, which reads it only after the loop has ended or
                // thrown.
                final StringBuffer buffer = new StringBuffer();
                try {
                    for (DynamicComment comment : comments) {
                        buffer.append(comment.from_uid + ",");
                    }
                } catch (Throwable e) {
                } finally {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the same list object, so the profiles attached later land on
                            // the very comments that were fetched.
                            loadUsersForComments(buffer.toString(), comments);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets parentUserData from the comment whose comment_id equals parent_cid. A parent outside
     * this batch leaves parentUserData as it was, and a parent whose own profile wasn't found
     * passes on null.
     */
    private void linkParentComments(List<DynamicComment> comments) {
        try {
            String parent_cid;
            for (DynamicComment comment : comments) {
                parent_cid = comment.parent_cid;
                // Empty and "0" parent ids are skipped. For example, parent_cid "15" searches the
                // batch for comment_id "15".
                if (!TextUtils.isEmpty(parent_cid) && !"0".equals(parent_cid)) {
                    for (DynamicComment c : comments) {
                        if (parent_cid.equals(c.comment_id)) {
                            comment.parentUserData = c.userData;
                            // Stops at the first match, so if comment ids repeat, the earliest one
                            // in the list supplies the parent profile.
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            // Stored even after an exception. If the view is already detached, the chain stops
            // here and nothing is delivered.
            this.comments = comments;
            if (view != null) {
                decodeContents();
            }
        }
    }

    /**
     * Reached from linkParentComments inside the same Runnable. It replaces each content with the
     * text returned by LiveRoomManager's filterSensitive.
     */
    private void decodeContents() {
        try {
            for (DynamicComment comment : comments) {
                comment.content = LiveRoomManager.getInstance().filterSensitive(comment.content);
                Logger.log(" ** 原文 ** " + comment.content);
            }
        } catch (Throwable e) {
            // A failure stops filtering midway and leaves the later comments unfiltered, but
            // finally still posts them.
            Logger.log("  ***** e =  " + e);
        } finally {
            // setComments happens inside the posted runnable after a second view check, because
            // the view may detach while this work is running.
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setComments(CommentPresenter.this.comments);
                    }
                }
            });
        }
    }

    /**
     * 加载评论内容 - 头部 - 标题
     */
    public void loadComments() {
        // A null item goes straight to the view. A non-null item gets its image parsed and is
        // shown only after its owner is fetched. An HttpException passes its code to
        // onLoadError; other errors are only logged.
        model.getDynamicInfo(view.getDynamicId())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<DynamicItem>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<DynamicItem>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(DynamicItem item) {
                        // The image content is parsed before the owner lookup starts.
                        // loadCommentUser then delivers the item with its owner attached.
                        if (item != null) {
                            item.imageMsgBO = MessageParser.parseImageMsg(item.content);
                            loadCommentUser(item);
                        } else {
                            if (view != null) {
                                view.setDynamic(item);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** " + e);
                        if (e instanceof HttpException) {
                            HttpException httpError = (HttpException) e;
                            if (view != null) {
                                view.onLoadError(httpError.code);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the owner's profile to setOwnerInfo. Failures are dropped without logging, and the
     * view must be attached, because its bindUntilDestroy builds the chain.
     */
    public void loadUserInfo(long ownerId) {
        userModel.getSimpleUser(ownerId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<UserInfoEntity>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<UserInfoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(UserInfoEntity userInfoEntity) {
                        if (view != null) {
                            view.setOwnerInfo(userInfoEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * If the user lookup fails, setDynamic is never called for this item.
     */
    public void loadCommentUser(final DynamicItem item) {
        // Reads item.owner_uid, so item must be non-null. loadComments calls this only for
        // non-null items.
        userModel.getSimpleUser(item.owner_uid)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<UserInfoEntity>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<UserInfoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(UserInfoEntity userInfoEntity) {
                        // The profile is stored on the item before setDynamic, so the view
                        // receives the item already complete.
                        item.userInfoEntity = userInfoEntity;
                        if (view != null) {
                            view.setDynamic(item);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Only stores the reference. The three API objects are created with the presenter, so
     * attaching a view again keeps them.
     */
    public void setView(GroupInfoView view) {
        this.view = view;
    }

    /**
     * Success and failure are only logged, and the view isn't told either way.
     */
    public void deleteComment(String cid) {
        sendModel.deleteComment(cid)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<String>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" 222 *** onCompleted() ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" 222 *** onError() e = " + e);
                    }

                    @Override
                    public void onNext(String item) {
                    }
                });
    }

    public void loadUsersByIds(List<Long> adminIds) {
        // Each id gets a trailing comma, so ids 3 and 4 give "3,4,", and an empty list sends an
        // empty string.
        final StringBuffer buffer = new StringBuffer();
        for (Long uid : adminIds) {
            buffer.append(uid + ",");
        }
        userModel.getUsersBatch(buffer.toString()).observeOn(AndroidSchedulers.mainThread())
                .compose(view.<List<UserInfoEntity>>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<UserInfoEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<UserInfoEntity> simpleUserBOs) {
                        if (view != null) {
                            // The batch goes to setPraiseUsers. Errors are ignored, so on failure
                            // the view receives nothing.
                            view.setPraiseUsers(simpleUserBOs);
                        }
                    }
                });
    }

    /**
     * Null or empty results go to the view directly. Otherwise the chain is fetchUserIds,
     * loadUsersForComments, attachUserInfo, linkParentComments, decodeContents, and only the last
     * step calls setComments.
     */
    public void loadLiveComments() {
        // Unlike the other requests, this checks the view before reading the dynamic id and the
        // last comment time from it.
        if (view != null) {
            model.getComments(view.getDynamicId(), view.getLastCommentTime())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.<List<DynamicComment>>bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<DynamicComment>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log(" *** " + e);
                        }

                        @Override
                        public void onNext(List<DynamicComment> comments) {
                            if (view != null) {
                                if (comments == null || comments.size() == 0) {
                                    view.setComments(comments);
                                } else {
                                    // 批量获取用户信息
                                    fetchUserIds(comments);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Same request as loadUserInfo, but the profile goes to setCurrentUser instead of
     * setOwnerInfo.
     */
    public void loadUserInfoForView(long ownerId) {
        userModel.getSimpleUser(ownerId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<UserInfoEntity>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<UserInfoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(UserInfoEntity userInfoEntity) {
                        if (view != null) {
                            view.setCurrentUser(userInfoEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Like deleteComment, this only logs the outcome and never notifies the view.
     */
    public void deleteDynamic(String dynamicId) {
        sendModel.deleteDynamic(dynamicId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<String>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" 333 *** onCompleted() ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" 333 *** onError() e = " + e);
                    }

                    @Override
                    public void onNext(String item) {
                    }
                });
    }

    /**
     * 批量获取用户信息
     */
    public void loadUsersForComments(final String sb, final List<DynamicComment> comments) {
        // If the batch is null, empty or fails, the comments still reach setComments, without
        // profiles.
        userModel.getUsersBatch(sb)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<List<UserInfoEntity>>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<UserInfoEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        attachUserInfo(comments, new ArrayList<UserInfoEntity>());
                    }

                    @Override
                    public void onNext(List<UserInfoEntity> simpleUserBOs) {
                        // 填补用户信息
                        attachUserInfo(comments, simpleUserBOs != null ? simpleUserBOs : new ArrayList<UserInfoEntity>());
                    }
                });
    }

    /**
     * Pending callbacks then see null and skip the view. Work already running in the AsyncTask
     * still runs to its end, but it stops at the view checks in linkParentComments and in the
     * posted runnable.
     */
    public void detachView() {
        this.view = null;
    }

}
