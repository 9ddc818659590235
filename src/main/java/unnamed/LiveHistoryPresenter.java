/*
 * Loads pages of favorites for a target user from FavoritesApi and hands each page to one of three
 * view slots: first page, second-page append or third-page append. parseAndDeliver takes each
 * non-empty page, parses each item's JSON content into a MomentRecord on a background thread, and
 * posts the list back to the main thread. The repository is created in the constructor, but
 * attachView must be called before any load, because each load reads the uid, page size and last
 * id from the view. A failed load passes 1, 0 or 2 to setLoadingState, depending on which page
 * failed.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.lib.async.AsyncTask;

import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class LiveHistoryPresenter {

    private LiveHistoryView view;
    private FavoritesApi repository;



    public LiveHistoryPresenter(){
        this.repository = new FavoritesApi();
    }
    /**
     * Each item's parse failure is caught and logged on its own, so a bad content string leaves
     * favoritesItemBO unset on that item only. The finally block posts delivery even if the outer
     * loop throws. refresh takes priority over thirdPage; when both are false the list goes to the
     * second-page slot.
     */
    private void parseAndDeliver(final List<FavoritesDetail>list,final boolean refresh,final boolean thirdPage){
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
                            // Runs on the main thread through AppHelper.post. If the view is null
                            // by then, the parsed list is dropped.
                            if(view != null){
                                if(refresh){
                                    view.showItems(list);
                                }else if(thirdPage){
                                    view.showThirdPageItems(list);
                                }else{
                                    view.showSecondPageItems(list);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public void loadFirstPage(){
        // The first page asks from id 0, while the later loads ask from view.getLastId().
        repository.loadFavorites(view.getTargetUid(), 0, view.getPageSize())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(view.bindUntilDestroy())
            .subscribe(new SimpleSubscriber<List<FavoritesDetail>>() {
                @Override
                public void onCompleted() {
                    Logger.info(" 111 ** onCompleted() ** ");
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.info(" 111 ** onError() ** e = " + throwable);
                    if (view != null) {
                        view.setLoadingState(1);
                    }
                }

                @Override
                public void onNext(List<FavoritesDetail> list) {
                    Logger.info(" 111 ** onNext() **  ");
                    if (view != null) {
                        // A null or empty first page skips parsing and is handed to
                        // showSecondPageItems, not showItems.
                        if (list != null && list.size() > 0) {
                            parseAndDeliver(list, true, false);
                        } else {
                            view.showSecondPageItems(list);
                        }
                    }
                }
            });
    }

    public void attachView(LiveHistoryView liveHistoryView) {
        this.view = liveHistoryView;
    }

    public void deleteFavoriteRecord(String recordId) {
        // The deletion result is only logged; nothing in the view changes on success or on error.
        repository.deleteFavoriteRecord(recordId)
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

    public void loadSecondPage() {
        // Sends the same request as loadThirdPage. Only the delivery slot and the error state
        // passed to setLoadingState differ.
        repository.loadFavorites(view.getTargetUid(), view.getLastId(), view.getPageSize())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<FavoritesDetail> >() {
                    @Override
                    public void onCompleted() {
                        Logger.info(" 222 ** onCompleted() ** ");
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.info(" 222 ** onError() ** e = " + throwable);
                        if(view != null){
                            view.setLoadingState(0);
                        }
                    }
                    @Override
                    public void onNext(List<FavoritesDetail> list) {
                        Logger.info(" 222 ** onNext() **  ");
                        if(view != null){
                            if(list!=null && list.size()>0) {
                                parseAndDeliver(list,false, false);
                            }else{
                                view.showSecondPageItems(list);
                            }
                        }
                    }
                });

    }

    public void loadThirdPage(){
        repository.loadFavorites(view.getTargetUid(), view.getLastId(), view.getPageSize())
                 .observeOn(AndroidSchedulers.mainThread())
                 .compose(view.bindUntilDestroy())
                 .subscribe(new SimpleSubscriber<List<FavoritesDetail> >() {
                     @Override
                     public void onCompleted() {
                         Logger.info(" 333 ** onCompleted() ** ");
                     }
                     @Override
                     public void onError(Throwable throwable) {
                         Logger.info(" 333 ** onError() ** e = " + throwable);
                         if(view != null){
                             view.setLoadingState(2);
                         }
                     }
                     @Override
                     public void onNext(List<FavoritesDetail> list) {
                         Logger.info(" 333 ** onNext() **  ");
                         if(view != null){
                             if(list!=null && list.size()>0) {
                                 parseAndDeliver(list,false, true);
                             }else{
                                 view.showThirdPageItems(list);
                             }
                         }
                     }
                 });

    }
}
