/*
 * Loads the first page of live broadcasts for the view and, when an item is tapped, resolves it to
 * course details before asking the view to start watching. getFindLive keeps the loaded list so
 * onLiveItemClick can index it by the same position the view shows. attachView must run first: it
 * sets both the view and the LiveAPI that item clicks use.
 */
package com.cyvaza.android.live.main.persenter;

import android.text.TextUtils;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.ToastUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.FindBeingLiveActivityMvpView;
import com.cyvaza.android.live.main.bean.FindLiveBO;
import com.cyvaza.android.live.main.http.FindLiveAPI;
import com.cyvaza.android.live.multilive.http.LiveAPI;
import com.cyvaza.android.live.multilive.model.LiveInfoBO;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FindBeingLivePresenter implements Presenter<FindBeingLiveActivityMvpView>{


    private FindBeingLiveActivityMvpView mvpView;

    private FindLiveAPI mFindLiveAPI = new FindLiveAPI();

    private List<FindLiveBO> liveBOList;

    public void getFindLive(){
        if (mvpView != null) {
            // Asks for the first page of ten, running the request on the io scheduler and
            // delivering results on the main thread.
            Observable<List<FindLiveBO>> observable = mFindLiveAPI.getFindLive(0, 10);
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FindLiveBO>>(){

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Timber.d(" @@@@@ "+"e = " +e);
                    ToastUtils.show("获取直播列表发生错误");
                }

                @Override
                public void onNext(List<FindLiveBO> list) {
                    // Stored before the view sees the list, so a tap on any shown row maps to the
                    // same element.
                    liveBOList = list;
                    // Each item's own content string is handed to its stringToJson before display.
                    for (FindLiveBO liveBO : list) {
                        liveBO.stringToJson(liveBO.content);
                    }
                    mvpView.toResult(list);
                }
            });

        }
    }

    @Override
    public void attachView(FindBeingLiveActivityMvpView view) {
        mvpView = view;
        api = new LiveAPI();
    }

    @Override
    public void detachView() {

    }

    /**
     * 直播Item点击
     */
    public void onLiveItemClick(int position){
        // A tap before any list has loaded is ignored; a position outside the list throws from
        // get.
        if (liveBOList == null) return;
        FindLiveBO liveBO = liveBOList.get(position);
        if (!TextUtils.isEmpty(liveBO.course_id)) {
            mvpView.showDefaultLoading();
            // No schedulers are set here, so these callbacks run on whatever thread the LiveAPI
            // observable delivers on.
            api.getCourseInfo(liveBO.course_id).subscribe(new Action1<LiveInfoBO>(){

                @Override
                public void call(LiveInfoBO liveInfoBO) {
                    mvpView.startWatchLive(liveInfoBO);
                    mvpView.dismissLoading();
                }
            }, new Action1<Throwable>(){

                @Override
                public void call(Throwable throwable) {
                    mvpView.dismissLoading();
                    mvpView.showToast(AppUtils.getString(R.string.live_fialure_load));
                }
            });
            // Returning here limits the retry toast below to items without a course_id.
            return;
        }
        mvpView.showToast(AppUtils.getString(R.string.live_failure_retry));



    }

    private LiveAPI api;

}
