/*
 * Runs a keyword group search and its paging for a LowGroupSearchView. search stores the keyword,
 * asks LowGroupApi for the first page from offset 0 and replaces the list with the results.
 * loadMore asks for the next page, using the view's current item count as the offset, and appends.
 * The loading and noMore flags are shared by both paths; they stop loadMore while a page is in
 * flight or after a page shorter than 20. attachView must run first because it creates the
 * repository, and every subscription is bound to the view's destroy.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.cyvaza.android.live.R;

import java.io.IOException;
import java.util.List;
import rx.functions.Action1;

public class GroupListPresenter {
    private LowGroupSearchView view;
    private LowGroupApi repository;

    /**
     * Last searched keyword. loadMore refuses to run while it is null or empty, so paging can only
     * follow a search.
     */
    private String keyword;
    /**
     * True from the start of requestGroups until its page or error is handled. search neither sets
     * nor checks it.
     */
    private boolean loading;
    /**
     * Set when a page returns fewer than 20 items, which is taken as the end of results. Only a
     * page of 20 or more resets it to false.
     */
    private boolean noMore;



    /**
     * With the view gone, in-flight callbacks skip all UI work, because each one checks view for
     * null first.
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * Also creates a fresh LowGroupApi, so search and loadMore have no repository until this has
     * run.
     */
    public void attachView(LowGroupSearchView view) {
        this.view = view;
        repository = new LowGroupApi();
    }

    public void search(String data) {
        if (this.view!=null){
            keyword = data;
            // Action1 is used raw, so each call receives Object and casts it to a List or a
            // Throwable before passing it to the typed handler.
            repository.searchGroup(keyword,0).compose(RxSchedulers.applySchedulers()).compose(view.bindUntilDestroy()).subscribe( new Action1(){

                public void onGroups( List<LowGroupSearchItem> list) {
                    if (GroupListPresenter.this.view!=null){
                        if (list!=null){

                            // List size decides the footer: 0 to 19 items mean no more data, and
                            // 20 or more means more may follow. For example, 20 results leave
                            // noMore false and show the load-done text.
                            if (list.size()==0){
                                noMore = true;
                                view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                            } else if (list.size()<20){
                                noMore = true;
                                view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                            }else {
                                noMore = false;
                                view.setFooterText(AppHelper.getString(R.string.live_load_done));
                            }
                            GroupListPresenter.this.view.setFooterVisibility(View.VISIBLE);
                            // The first page replaces the current items, whereas requestGroups
                            // only appends.
                            view.clearItems();

                            GroupListPresenter.this.view.setItems(list);
                        }

                    }

                }

                @Override
                public void call( Object obj) {
                    onGroups((List) obj);
                }
            } , new Action1(){

                @Override
                public void call( Object obj) {
                    onError((Throwable) obj);
                }

                public void onError( Throwable th) {
                    if (GroupListPresenter.this.view!=null){
                        Logger.log(""+th.toString());
                        // Only IO failures get the network toast. Other errors are just logged,
                        // and the footer is left as it was.
                        if(th instanceof IOException) {
                            view.showToast(R.string.live_network_error_check);
                        }
                    }
                }
            } );
        }
    }

    /**
     * Calls the view before requesting, so a view must be attached. Returns silently while a page
     * is loading, after the last page, or before any search.
     */
    public void loadMore() {
        if (!noMore && !loading&& !TextUtils.isEmpty(keyword)) {
            view.setFooterText(AppHelper.getString(R.string.loading));
            requestGroups();
        }
    }

    private void requestGroups() {
        loading = true;
        // The offset is the number of items the view already holds, so after a first page of 20
        // the next request starts at 20.
        repository.searchGroup(keyword,view.getCount()).compose(RxSchedulers.applySchedulers()).compose(view.bindUntilDestroy()).subscribe( new Action1(){

            public void onGroups( List<LowGroupSearchItem> list) {
                if (GroupListPresenter.this.view!=null){
                    if (list!=null){
                        if (list.size()==0){
                            noMore = true;
                            view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                        } else if (list.size()<20){
                            noMore = true;
                            view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                        }else {
                            noMore = false;
                            view.setFooterText(AppHelper.getString(R.string.live_load_done));
                        }
                        GroupListPresenter.this.view.setFooterVisibility(View.VISIBLE);
                        GroupListPresenter.this.view.setItems(list);
                    }
                    // If the list is null, the items and footer are left as they were, but loading
                    // is still cleared.
                    loading = false;
                }

            }

            @Override
            public void call( Object obj) {
                onGroups((List) obj);
            }
        } , new Action1(){

            @Override
            public void call( Object obj) {
                onError((Throwable) obj);
            }

            public void onError( Throwable th) {
                if (GroupListPresenter.this.view!=null){
                    Logger.log(""+th.toString());
                    if(th instanceof IOException) {
                        view.showToast(R.string.live_network_error_check);
                    }
                    // Any paging failure switches the footer to the loading-error text and clears
                    // loading, so loadMore can try again. noMore is left unchanged.
                    view.setFooterText(AppHelper.getString(R.string.live_loading_error_check));
                    loading = false;
                }
            }
        } );
    }
}
