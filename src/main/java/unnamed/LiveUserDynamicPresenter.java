/*
 * Loads a user's dynamic posts for a RecordListView, one page at a time. loadMessages fetches the
 * first page and replaces the list, while loadMoreMessages fetches the page after the view's last
 * time and appends it. Each item's content is parsed into imageMsgBO before the list reaches the
 * view. The view is nullable: each call and each callback checks it, so results arriving after
 * detachView are dropped.
 */
package unnamed;

import java.util.List;
import rx.Observable;
import rx.Subscriber;

/**
 * 聊天模块presenter
 */
public class LiveUserDynamicPresenter {
    /**
     * Set through setView; it supplies the target uid, page size, last time and lifecycle binding.
     */
    private RecordListView view;
    private DynamicListApi model = new DynamicListApi();

    public void loadMessages() {
        if ( view != null ) {

            // The first page is chosen only by target uid and page size.
            Observable<List<DynamicItem>> object = model.getUserDynamics(view.getTargetUid(), view.getPageSize());
            object.compose(RxSchedulers.applySchedulers()).compose(view.bindUntilDestroy())
                    .subscribe(new Subscriber<List<DynamicItem>>(){

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if ( view != null ) {
                                view.setItems(null);
                                // A failed first load clears the list with null and reports code
                                // 0.
                                view.onLoadFailed(0);
                            }
                        }

                        @Override
                        public void onNext(List<DynamicItem> result) {
                            if ( result != null ) {
                                for (DynamicItem one : result) {
                                    // Each item gets its parsed image payload. Empty content
                                    // leaves imageMsgBO null, because parseImageMsg returns null
                                    // for it.
                                    one.imageMsgBO = MessageParser.parseImageMsg(one.content);
                                }
                            }

                            // Checked again because the view may have been detached while the
                            // request was running.
                            if ( view != null ) {
                                view.setItems(result);
                            }
                        }
                    });
        }
    }

    public void setView(RecordListView view) {
        this.view = view;
    }

    public void loadMoreMessages() {
        if ( view != null ) {

            // Paging uses the view's last time as the cursor, so the view must report the time of
            // its oldest loaded item.
            Observable<List<DynamicItem>> object = model.getDynamicsByUser(view.getTargetUid(), view.getLastTime(), view.getPageSize());
            object.compose(RxSchedulers.applySchedulers()).compose(view.bindUntilDestroy())
                    .subscribe(new Subscriber<List<DynamicItem>>(){

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Failure passes null to appendItems instead of setItems, and passes
                            // 2 to onLoadFailed rather than the 0 used by the first load.
                            if ( view != null ) {
                                view.appendItems(null);
                                view.onLoadFailed(2);
                            }
                        }

                        @Override
                        public void onNext(List<DynamicItem> result) {
                            if ( result != null ) {
                                for (DynamicItem one : result) {
                                    one.imageMsgBO = MessageParser.parseImageMsg(one.content);
                                }
                            }

                            if ( view != null ) {
                                // A null result is passed through to appendItems as well.
                                view.appendItems(result);
                            }
                        }
                    });
        }
    }

    public void detachView() {
        this.view = null;
    }
}
