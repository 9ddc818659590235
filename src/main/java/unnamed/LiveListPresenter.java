/*
 * Loads pages of a favorites list keyed by the view's record id and parses each item's JSON
 * content into a MomentRecord. Each page is routed to the view as a fresh list, an appended page
 * or history items. The class also fetches a share URL and deletes favorites. attachView creates
 * both FavoritesApi and ShareApi, so it must run before any other method. The three loaders differ
 * only in the start id (-1 for the first page, view.getLastId() otherwise), the flags passed to
 * parseAndDeliver and the value passed to setLoadingState on error: 1, 0 or 2.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.lib.async.AsyncTask;

import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class LiveListPresenter  {

    private LiveListView view;
    private FavoritesApi repository;
    private ShareApi shareService;

    /**
     * Parses each item's JSON content off the main thread, then hands the list to the view on the
     * main thread. A parse error is logged for that item and parsing continues with the remaining
     * items; the finally block delivers the whole list.
     */
    private void parseAndDeliver(final List<FavoritesDetail>list,final boolean refresh,final boolean history){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    for(FavoritesDetail s : list){
                        try{
                            s.favoritesItemBO = JSON.parseObject(s.content,MomentRecord.class);
                        }catch(Throwable e){
                            Logger.info(" ****** e = " + e);
                        }
                    }
                }catch(Throwable e){
                    Logger.info(" ****** e = " + e);
                }finally{
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh flag wins, so refresh=true always goes to showItems.
                            // Otherwise history=true goes to showHistoryItems, and both false go
                            // to showMoreItems. If the view is null by the time the post runs, the
                            // list is dropped.
                            if(view != null){
                                if(refresh){
                                    view.showItems(list);
                                }else if(history){
                                    view.showHistoryItems(list);
                                }else{
                                    view.showMoreItems(list);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public void loadShareUrl() {
        // The share request combines the logged-in uid from CurrentUser with the record id and
        // share type from the view. Only a successful URL reaches the view; errors are just
        // logged.
        shareService.shareFavorites(CurrentUser.getLoginUid(),
                view.getRecordId(),
                view.getShareType()
        )
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Logger.info(" getShareLiveUrl *** onCompleted() *** ");
                    }
                    @Override
                    public void onNext(String url) {
                        if(view != null){
                            view.showShareUrl(url);
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.info(" getShareLiveUrl *** onError() *** e = " + throwable);
                    }
                });
    }


    public void attachView(LiveListView liveListView) {
        this.view = liveListView;
        this.repository = new FavoritesApi();
        this.shareService = new ShareApi();

    }

    public void deleteFavorites(String favoritesIds) {
        // favoritesIds is passed on as a single string. The outcome is only logged, and the list
        // in the view is not changed here.
        repository.deleteFavorites(favoritesIds)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Logger.info(" 000 *** onCompleted() *** ");
                    }
                    @Override
                    public void onNext(String json) {
                        Logger.info(" 000 *** onNext() *** ");
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.info(" 000 *** onError() *** e = " + throwable);
                    }
                });
    }

    public void loadLiveList() {
        //  view.getLastId()=-1 加载第一页
        repository.getFavoritesList(view.getRecordId(), -1, view.getPageSize())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(view.bindUntilDestroy())
            .subscribe(new SimpleSubscriber<List<FavoritesDetail> >() {
                @Override
                public void onCompleted() {

                }
                @Override
                public void onError(Throwable e) {
                    if(view != null){
                        view.setLoadingState(1);
                    }
                }
                @Override
                public void onNext(List<FavoritesDetail> list) {

                    if(view != null){
                         // A null or empty page skips parsing and goes straight to showItems, so
                         // the view receives null as is.
                         if(list!=null && list.size()>0) {
                             parseAndDeliver(list,true, false);
                         }else{
                            view.showItems(list);
                        }
                    }
                }
            });
    }

    public void loadMoreLiveList() {
        // loadMoreLiveList and loadLiveHistory send the same request. They differ in where the
        // page is shown and in the error state passed to setLoadingState (0 versus 2).
        repository.getFavoritesList(view.getRecordId(), view.getLastId(), view.getPageSize())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<FavoritesDetail> >() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            view.setLoadingState(0);
                        }
                    }
                    @Override
                    public void onNext(List<FavoritesDetail> list) {
                        if(view != null){
                            if(list!=null && list.size()>0) {
                                parseAndDeliver(list,false, false);
                            }else{
                                view.showMoreItems(list);
                            }
                        }
                    }
                });

    }

    public void loadLiveHistory() {
        repository.getFavoritesList(view.getRecordId(), view.getLastId(), view.getPageSize())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<FavoritesDetail> >() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            view.setLoadingState(2);
                        }
                    }
                    @Override
                    public void onNext(List<FavoritesDetail> list) {
                        if(view != null){
                            if(list!=null && list.size()>0) {
                                parseAndDeliver(list,false, true);
                            }else{
                                view.showHistoryItems(list);
                            }
                        }
                    }
                });

    }


}
