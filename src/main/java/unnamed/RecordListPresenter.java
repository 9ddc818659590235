/*
 * Fetches pages of online-teacher recommendations for a RoomRankView through DiscoveryApi. The
 * first load replaces the list and later loads append to it. The repository is created in the
 * constructor, but both loads read the label id and page size from the view, so attachView must
 * come before them.
 */
package unnamed;

import java.util.List;

/**
 * 排行榜列表的presenter
 */
public class RecordListPresenter {

    /**
     * 请求接口
     */
    private DiscoveryApi repository;
    /**
     * MVP-View
     */
    private RoomRankView view;

    /**
     * 构造的时候初始化请求接口
     */
    public RecordListPresenter() {
        repository = new DiscoveryApi();
    }

    /**
     * P层和V层绑定的时候调用，持有View
     */
    public void attachView(RoomRankView view) {
        this.view = view;
    }

    /**
     * P层和V层解除绑定的时候调用，释放View
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * 初始化请求排行榜数据
     */
    public void loadOnlineTeachers() {
        // Offset 0 requests the first page with the view's own page size, and the result replaces
        // the view's items, null included.
        repository.getOnlineTeachers(view.getLabelId(), 0, view.getPageSize())
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<UserRecommendation>>() {
                    @Override public void onCompleted() {
                        Logger.info(" *** onCompleted() *** ");
                    }
                    @Override public void onError(Throwable e) {
                        Logger.info(" *** onError() e *** " + e);
                        if (view != null) {
                            view.onLoadFailed();
                        }
                    }
                    @Override public void onNext(List<UserRecommendation> data) {
                        if (view != null) {
                            view.setRankItems(data);
                        }
                    }
                });
    }

    /**
     * 分页加载更多排行榜数据
     */
    public void loadMoreOnlineTeachers() {
        // The offset is the count of items the view already shows: with 30 shown and a page size
        // of 15, the request goes out with offset 30 and size 15.
        repository.getOnlineTeachers(view.getLabelId(), view.getRankCount(), view.getPageSize())
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<UserRecommendation>>() {
                    @Override public void onCompleted() {
                        Logger.info(" *** onCompleted() *** ");
                    }
                    @Override public void onError(Throwable e) {
                        Logger.info(" *** onError() e *** " + e);
                        if (view != null) {
                            // Both loads report failure the same way, so the view cannot tell a
                            // failed first load from a failed later page.
                            view.onLoadFailed();
                        }
                    }
                    @Override public void onNext(List<UserRecommendation> data) {
                        if (view != null) {
                            view.appendRankItems(data);
                        }
                    }
                });
    }
}
