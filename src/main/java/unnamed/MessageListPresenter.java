/*
 * Loads pages of chat records, attaches sender profiles, and reformats tags before handing each
 * page to the listing view. refresh, loadOlder and loadUserMessages each request 20 records and
 * pass the page to loadUsersAsync. On a worker task, loadUsersAsync builds the sender uid list for
 * fetchUsers. fetchUsers gets the profiles, and fillMessageDetails decorates the records on
 * another worker task and posts the result. The two boolean flags travel as parameters, not
 * fields, so concurrent loads do not share mode state.
 */
package unnamed;

import com.cyvaza.android.lib.async.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class MessageListPresenter {


    /**
     * Both services are created with the presenter and reused for every load.
     */
    private MessageApi messageRepository = new MessageApi();
    private UserInfoApi userService = new UserInfoApi();

    /**
     * Only the sender (from_uid) gets a profile. If users holds the same uid twice, the last match
     * wins. Each tag is replaced in place by the result of HashTagFormatter.toHashTags. A
     * Throwable stops decoration partway, and finally still posts the page.
     */
    private void fillMessageDetails(final List<ChatRecord> messages, final List<UserInfoEntity> users, final boolean isLoadOlder, final boolean isLoadNewer) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (ChatRecord entity : messages) {
                        for (UserInfoEntity user : users) {
                            if (entity.from_uid == user.getUid()) {
                                entity.fromUserInfoEntity = user;
                            }
                        }
                    }
                    for (ChatRecord entity : messages) {
                        entity.tag = HashTagFormatter.toHashTags(entity.tag);
                    }


                } catch (Throwable e) {

                } finally {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                // isLoadOlder is checked first: older pages are appended, newer
                                // pages are prepended, and with neither flag set the list is
                                // replaced.
                                if (isLoadOlder) {
                                    view.appendListings(messages);

                                } else if (isLoadNewer) {
                                    view.prependListings(messages);
                                } else {
                                    view.setListings(messages);

                                }
                            }
                        }
                    });
                }
            }
        });


    }
    /**
     * Set by setView and cleared by detachView. Posted results check it again before use.
     */
    private ListingView view;

    /**
     * Builds the sender list off the calling thread. For example, senders 5, 8 and 5 give
     * "5,8,5,": duplicates and the trailing comma are kept.
     */
    private void loadUsersAsync(final List<ChatRecord> messages, final boolean isLoadOlder, final boolean isLoadNewer) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                try {
                    for (ChatRecord entity : messages) {
                        sb.append(entity.from_uid + ",");
                    }
                } catch (Throwable e) {
                    return;
                } finally {
                    fetchUsers(sb.toString(), messages, isLoadOlder, isLoadNewer);
                }
            }
        });

    }

    public void refresh() {

        // Requires an attached view for the lifecycle binding. Cursor -1 and page size 20 are
        // fixed here.
        messageRepository.loadEvaluations(-1, 20).compose(RxSchedulers.applySchedulers()).compose(view.<List<ChatRecord>>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<ChatRecord>>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" *** onCompleted() ***");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** onError " + e);
                    }

                    @Override
                    public void onNext(List<ChatRecord> messageBos) {
                        Logger.log(" *** " + messageBos);

                        if (view == null) return;

                        if (messageBos == null || messageBos.size() == 0) {
                            view.setListings(messageBos);
                        }

                        loadUsersAsync(messageBos, false, false);


                    }
                });
    }


    public void setView(ListingView v) {
        view = v;

    }

    /**
     * A failed user lookup continues with an empty user list, so the page is still shown without
     * sender profiles.
     */
    public void fetchUsers(String ids, final List<ChatRecord> messages, final boolean isLoadOlder, final boolean isLoadNewer) {
        userService.getUsersBatch(ids).compose(RxSchedulers.applySchedulers()).compose(view.<List<UserInfoEntity>>bindUntilDestroy()).subscribe(new SimpleSubscriber<List<UserInfoEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                fillMessageDetails(messages, new ArrayList<UserInfoEntity>(), isLoadOlder, isLoadNewer);
            }

            @Override
            public void onNext(List<UserInfoEntity> users) {
                // A null or empty user list still posts the page, without sender profiles.
                fillMessageDetails(messages, users != null ? users : new ArrayList<UserInfoEntity>(), isLoadOlder, isLoadNewer);

            }
        });
    }


    public void loadOlder() {

        // Sends the same request as refresh, cursor -1 and size 20. The flags route the decorated
        // page to appendListings instead of setListings.
        messageRepository.loadEvaluations(-1, 20).compose(RxSchedulers.applySchedulers()).compose(view.<List<ChatRecord>>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<ChatRecord>>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" *** onCompleted() ***");

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** onError " + e);
                    }

                    @Override
                    public void onNext(List<ChatRecord> messageBos) {
                        Logger.log(" *** " + messageBos);

                        if (view == null) return;

                        if (messageBos == null || messageBos.size() == 0) {
                            view.appendListings(messageBos);
                        }
                        loadUsersAsync(messageBos, true, false);


                    }
                });

    }

    public void loadUserMessages() {

        // Passes the value of view.getLastCreateTime() where the other loads pass -1. Results are
        // prepended.
        messageRepository.loadEvaluations(view.getLastCreateTime(), 20).compose(RxSchedulers.applySchedulers()).compose(view.<List<ChatRecord>>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<ChatRecord>>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" *** onCompleted() ***");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** onError " + e);
                    }

                    @Override
                    public void onNext(List<ChatRecord> messageBos) {
                        Logger.log(" *** " + messageBos);

                        if (view == null) return;

                        if (messageBos == null || messageBos.size() == 0) {
                            view.prependListings(messageBos);
                        }
                        loadUsersAsync(messageBos, false, true);


                    }
                });
    }

    /**
     * Work already started continues. Only the posted delivery and the empty-page branches check
     * view.
     */
    public void detachView() {
        view = null;
    }
}
