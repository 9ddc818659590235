/*
 * Fetches the discovery data once per call and hands it to the fragment view; errors and
 * completion are ignored, so a failed request leaves the view unchanged.
 */
package com.cyvaza.android.live.main.persenter;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.live.main.bean.FindData;
import com.cyvaza.android.live.main.fragment.FindFragmentMvpView;
import com.cyvaza.android.live.main.http.FindAPI;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindPersenter implements Presenter<FindFragmentMvpView>{



    private FindFragmentMvpView mvpView = null;

    private FindAPI mFindAPI = new FindAPI();

    public void getFindData(){
        // Requests 3 live entries and 4 users; mvpView is not checked, so attachView must have run
        // before the result arrives on the main thread.
        Observable<FindData> listObservable = mFindAPI.getFindData(3, 4);
        listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FindData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(FindData findDatas) {
                mvpView.toResutl(findDatas);
            }
        });
    }


    @Override
    public void attachView(FindFragmentMvpView view) {
        mvpView = view;
    }

    @Override
    public void detachView() {

    }
}
