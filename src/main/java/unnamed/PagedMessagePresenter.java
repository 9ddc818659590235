/*
 * Loads a paged list of RecommendCourse items for the attached FansListView through DiscoveryApi
 * and decides which view method gets each page. refresh starts at offset 0 and replaces the list.
 * loadMore and loadNewer start at the view's current course count, and either append the page or
 * set followers. A non-empty page goes through dispatchMessages, which parses each item's content
 * into an image message on a background task and then posts the page to the view. An empty or null
 * page skips parsing and reaches the view directly. attachView must run first, because it creates
 * the repository.
 */
package unnamed;

import com.cyvaza.android.lib.async.AsyncTask;

import java.util.List;

/**
 * 分页加载动态列表
 **/
public class PagedMessagePresenter {
    /**
     * view
     */
    private FansListView view;
    /**
     * 请求接口
     */
    private DiscoveryApi repository;
    /**
     * Every load requests this fixed page size of 20. The next offset comes from the view's course
     * count, not from this value.
     */
    private int pageSize = 20;

    /**
     * P层和V层绑定的时候调用，持有View
     */
    public void attachView(FansListView view) {
        this.view = view;
        repository = new DiscoveryApi();
    }

    public void detachView() {
        view = null;
    }

    /**
     * 初次加载列表数据
     */
    public void refresh() {
        if (view != null) {
            // Offset 0 asks for the first page, and the view's hasMore flag and label id are
            // passed through unchanged.
            repository.getInterestList(view.hasMore(), view.getLabelId(), 0, pageSize)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<RecommendCourse>>() {
                        @Override public void onCompleted() {
                            Logger.info(" *** onCompleted() *** ");
                        }
                        @Override public void onError(Throwable e) {
                            Logger.info(" *** onError() *** e = " + e);
                            if (view != null) {
                                // Each load reports a different value to onLoadFailed on failure:
                                // refresh 1, loadMore 0, loadNewer 2.
                                view.onLoadFailed(1);
                            }
                        }
                        @Override public void onNext(List<RecommendCourse> messages) {
                            if (view != null) {
                                // A null or empty page goes to setFans as it is, null included,
                                // without the parsing step.
                                if (messages == null || messages.size() == 0) {
                                    view.setFans(messages);
                                } else {
                                    dispatchMessages(messages, true, false);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 加载更多列表数据
     */
    public void loadMore() {
        if (view != null) {
            // The offset is the number of courses the view already holds: with 40 shown, the
            // request goes out with offset 40 and size 20.
            repository.getInterestList(view.hasMore(), view.getLabelId(), view.getCourseCount(), pageSize)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<RecommendCourse>>() {
                        @Override public void onCompleted() {
                            Logger.info(" *** onCompleted() *** ");
                        }
                        @Override public void onError(Throwable e) {
                            Logger.info(" *** onError() *** e = " + e);
                            if (view != null) {
                                view.onLoadFailed(0);
                            }
                        }
                        @Override public void onNext(List<RecommendCourse> messages) {
                            if (view != null) {
                                if (messages == null || messages.size() == 0) {
                                    view.appendFans(messages);
                                } else {
                                    dispatchMessages(messages, false, false);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 加载数据并交给setFollowers展示
     */
    public void loadNewer() {

        if (view != null) {
            // This is the same request as loadMore. It differs only in where the results go
            // (setFollowers instead of appendFans) and in its failure code, 2.
            repository.getInterestList(view.hasMore(), view.getLabelId(), view.getCourseCount(), pageSize)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<RecommendCourse>>() {
                        @Override public void onCompleted() {
                            Logger.info(" *** onCompleted() *** ");
                        }
                        @Override public void onError(Throwable e) {
                            Logger.info(" *** onError() *** e = " + e);
                            if (view != null) {
                                view.onLoadFailed(2);
                            }
                        }
                        @Override public void onNext(List<RecommendCourse> messages) {
                            if (view != null) {
                                if (messages == null || messages.size() == 0) {
                                    view.setFollowers(messages);
                                } else {
                                    dispatchMessages(messages, false, true);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * replace is tested before followers. So refresh's (true, false) gives setFans, loadNewer's
     * (false, true) gives setFollowers, and loadMore's (false, false) gives appendFans. The list
     * is changed in place and the same reference is delivered.
     */
    private void dispatchMessages(final List<RecommendCourse> messages, final boolean replace, final boolean followers) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                // A parse error skips only that item, and the whole list is still delivered;
                // the failing item keeps whatever imageMsgBO it already had.
                try {
                    for (int i = 0; i < messages.size(); i++) {
                        RecommendCourse item = messages.get(i);
                        try {
                            // The parsed result is written back onto the item, so the view sees
                            // imageMsgBO filled in for each item that parsed.
                            item.imageMsgBO = MessageParser.parseImageMsg(item.content);
                        } catch (Throwable e) {
                            Logger.info(" ****** e = " + e);
                        }
                    }
                } catch (Throwable e) {
                    Logger.info(" ****** e = " + e);
                } finally {
                    // Posting in finally delivers the page even when the loop throws past the
                    // per-item catch.
                    AppHelper.post(new Runnable() {
                        @Override public void run() {
                            // The view is checked on delivery because parsing may outlast the
                            // view's attachment.
                            if (view != null) {
                                if (replace) {
                                    view.setFans(messages);
                                } else if (followers) {
                                    view.setFollowers(messages);
                                } else {
                                    view.appendFans(messages);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

}
