/*
 * Requests share content for a user, a live session or a dynamic post through ShareApi, and hands
 * each result string to the attached ProgressCallback through onShareUrl, with a number that names
 * the source. attachView must run before any load, because it both stores the view and creates the
 * repository. detachView only clears the view, so a request already in flight still completes, but
 * the null check in onNext drops its result.
 */
package unnamed;

/**
 * 获取分享内容的presenter
 */
public class CategoryPresenter {

    /**
     * MVP-view
     */
    private ProgressCallback view;
    /**
     * 请求接口
     * 分享相关的接口
     */
    private ShareApi repository;

    /**
     * P层和V层解除绑定的时候调用，释放View
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * 根据用户id得到用户信息的分享
     */
    public void loadUserShare(long userId) {
        // Delivered with tag 2; loadLiveShare uses 1 and loadDynamicShare uses 3, so the view can tell which
        // share content arrived. Errors are only logged and the view is not told.
        repository.shareUser(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override public void onCompleted() {
                        Logger.info(" 222 *** onCompleted() *** ");
                    }
                    @Override public void onNext(String data) {
                        if (view != null) {
                            view.onShareUrl(2, data);
                        }
                    }
                    @Override public void onError(Throwable e) {
                        Logger.info(" 222 *** onError() *** e = " + e);
                    }
                });
    }

    /**
     * P层和V层绑定的时候调用，持有view
     */
    public void attachView(ProgressCallback view) {
        this.view = view;
        // A new ShareApi is made on every attach and none exists before the first one, so every
        // load depends on attachView having run at least once.
        this.repository = new ShareApi();
    }

    /**
     * 根据名称获取分享内容
     */
    public void loadLiveShare(String liveId) {
        // Tag 1 marks live share content. As in the other loads, a failure is only logged, and
        // onCompleted does nothing beyond logging.
        repository.shareLive(liveId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override public void onCompleted() {
                        Logger.info(" 111 *** onCompleted() *** ");
                    }
                    @Override public void onNext(String data) {
                        if (view != null) {
                            view.onShareUrl(1, data);
                        }
                    }
                    @Override public void onError(Throwable e) {
                        Logger.info(" 111 *** onError() *** e = " + e );
                    }
                });
    }

    /**
     * 根据名称获取分享内容
     */
    public void loadDynamicShare(String dynamicId) {
        // Tag 3 marks dynamic share content, and the result string goes to the view unchanged.
        repository.shareDynamic(dynamicId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override public void onCompleted() {
                        Logger.info(" 333 *** onCompleted() *** ");
                    }
                    @Override public void onNext(String data) {
                        if (view != null) {
                            view.onShareUrl(3, data);
                        }
                    }
                    @Override public void onError(Throwable e) {
                        Logger.info(" 333 *** onError() *** e = " + e);
                    }
                });
    }
}
