/*
 * Loads the cacheable course list for the item named in the launching Intent and marks which
 * courses are already cached. parseIntent reads the key and id, then loadCourses fetches the list
 * on the io scheduler and handles it on the main thread, tied to the view's lifetime by
 * bindUntilDestroy. attachView must run before parseIntent, since both view and courseApi are used
 * there.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.live.R;

import java.io.IOException;
import java.util.List;
import rx.functions.Action1;

public class CourseSelectPresenter {


    private String dataKey;
    private long dataId;
    private CacheListView view;
    private PlaybackApi courseApi;

    public CourseSelectPresenter() {
    }

    public void attachView(CacheListView view) {
        this.view = view;
        this.courseApi = new PlaybackApi();
    }

    /**
     * A missing "data" string, or a "data2" of -1 (the default when that extra is absent), calls
     * view.finish().
     */
    public void parseIntent(Intent intent) {
        this.dataKey = intent.getStringExtra("data");
        this.dataId = intent.getLongExtra("data2", -1L);
        if (TextUtils.isEmpty(dataKey) || dataId == -1) {
            view.finish();
        }
        loadCourses();
    }

    public void detachView() {
        this.view = null;
    }

    private void loadCourses() {
        view.showDefaultLoading(true);
        courseApi.getCacheCourseList(dataKey, dataId, CourseCacheManager.getInstance().getDownloadingCourseIds())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<List<CacheClassInfo>>() {
                    @Override
                    public void call(List<CacheClassInfo> classInfos) {
                        // view is null after detachView, so results arriving later are dropped.
                        if (view != null) {
                            view.dismissLoading();
                            // A null or empty list only dismisses the loading indicator;
                            // showCacheList is not called.
                            if (classInfos != null && classInfos.size() > 0) {
                                List<CacheInfo> futures = CourseCacheManager.getInstance().getCourses();
                                if (futures.size() > 0) {
                                    // Each course takes the state of the first cache entry with
                                    // the same course_id: 1 while that entry is not FINISHED, 2
                                    // once it is. Courses with no matching entry keep their
                                    // cacheState. For example, course "c1" with a finished entry
                                    // becomes 2.
                                    for (int ii = 0; ii < classInfos.size(); ii++) {
                                        CacheClassInfo info = classInfos.get(ii);
                                        for (int ij = 0; ij < futures.size(); ij++) {
                                            CacheInfo future = futures.get(ij);
                                            if (future.getCourse_id().equals(info.course_id)) {
                                                if (future.getDownloadState() != CacheInfo.FINISHED) {
                                                    info.cacheState = 1;
                                                } else {
                                                    info.cacheState = 2;
                                                }
                                                break;
                                            }

                                        }
                                    }
                                }
                                view.showCacheList(classInfos);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.warning("获取选择课程失败：" + throwable.toString());
                            // Only an IOException shows the network error toast; other errors are
                            // just logged.
                            if (throwable instanceof IOException) {
                                view.showToast(R.string.live_network_error_check);
                            }
                        }
                    }
                });

    }
}
