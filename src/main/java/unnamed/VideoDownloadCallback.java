/*
 * Tracks the download of one video slice of a cached course and writes slice and course progress
 * and state back through the cache manager. Each step is forwarded to whichever row view currently
 * shows that course. The instance watches the slice at index in the course's slice list. The
 * completion, error and cancel handlers all lock on the class, so only the last slice to finish
 * moves the course on: it merges the slices if there are several, fetches the event file, then
 * starts the next queued download. setDownloader must be called before the state callbacks run,
 * since they use the manager.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvaza.android.lib.async.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 下载回调
 */
public class VideoDownloadCallback implements Callback.Cancelable, Callback.CommonCallback<File>,
        Callback.ProgressCallback<File> {
    /**
     * Set by cancel and cleared by onFinished, so it is true only from a cancel request until that
     * request finishes.
     */
    private boolean                 cancelled = false;

    /**
     * Position of this instance's slice in the course's slice list. bindCallback reads it, so it
     * must be a valid index into that list.
     */
    private int                     index;

    private CourseCacheManager       downloader;

    /**
     * Every slice of the course. The whole list is checked to tell whether this slice was the last
     * to finish or stop.
     */
    private List<CacheVideoInfo>    cacheList;

    private CacheVideoInfo       cacheInfo;

    /**
     * The underlying request that cancel forwards to; it is set through setCallback.
     */
    private Callback.Cancelable     callback;

    /**
     * Chooses the course state applied once every slice has stopped or finished. Values 0 to 6 map
     * to states in onCancelled; any other value keeps the current state.
     */
    private int                     cancelState;

    private CacheInfo                  course;

    /**
     * Held weakly, so a discarded row view can be collected while the download keeps running.
     */
    private WeakReference<PlaybackDownloadView> callbackRef;

    /**
     * Binding can happen before a manager is set, because bindCallback only checks the slice state
     * when a course is already bound.
     */
    public VideoDownloadCallback(int index, PlaybackDownloadView holder) {
        super();
        this.index = index;
        bindCallback(holder);
    }

    /**
     * Completes the course once its video is in place. Without an event file URL, the course is
     * marked finished at once. Otherwise the event file is fetched on the io scheduler into
     * eventFile, with the course directory passed as logFile, and the result is handled on the
     * main thread. Every branch ends by starting the next queued download.
     */
    private void downloadEventFile(File eventFile, File logFile) {
        if (TextUtils.isEmpty(course.getEvent_file_url())) {
            AppLog.logInfo("没有事件文件，全部完成");
            course.setDownloadState(CacheInfo.FINISHED); // 缓存完成
            downloader.updateCourse(course);
            downloader.sortCourses();
            // The view update, event post and next download are deferred through AppHelper.post,
            // since this method is also reached from the merge task's background thread.
            AppHelper.post(new Runnable() {

                @Override
                public void run() {
                    // 成功
                    PlaybackDownloadView holder = getCallback();
                    if (holder != null) {
                        holder.onSuccess((File) null);
                    }

                    EventBus.getDefault().post(new CourseEvent(course.getCourse_id()));
                    downloader.startNext();
                }
            });
        } else {
            AppLog.logInfo("下载事件文件");
            CourseCacheManager.getInstance()
                    .downloadEvents(
                            course.getEvent_file_url(),
                            eventFile,
                            course.getCourse_id(),
                            logFile,
                            VideoPathUtil.getSmallPicPath(course.getAvatar()))
                    .subscribeOn(SchedulerProvider.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new SimpleSubscriber<List<File>>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed event step marks the whole course ERROR even though
                                    // its video was already complete.
                                    AppLog.logThrowableWithMessage(e, "处理回放事件出错");

                                    // 下载失败
                                    course.setDownloadState(CacheInfo.ERROR);
                                    downloader.updateCourse(course);

                                    PlaybackDownloadView holder = getCallback();
                                    if (holder != null) {
                                        holder.onError(e, false);
                                    }
                                    AppHelper.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            downloader.startNext();
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(List<File> result) {
                                    AppLog.logInfo("回放事件相关步骤完成！");

                                    // 缓存完成
                                    course.setDownloadState(CacheInfo.FINISHED);
                                    // The end time records when the whole cache, events included,
                                    // completed.
                                    course.setEndCacheTime(System
                                            .currentTimeMillis());
                                    downloader.updateCourse(course);
                                    downloader.sortCourses();
                                    downloader.updatePendingCount();
                                    // 成功
                                    PlaybackDownloadView holder = getCallback();
                                    AppLog.logInfo("" + holder);
                                    if (holder != null) {
                                        holder.onSuccess((File) null);
                                    }

                                    EventBus.getDefault().post(new CourseEvent(course.getCourse_id()));
                                    AppHelper.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            downloader.startNext();
                                        }
                                    });
                                }

                            });
        }
    }

    /**
     * Returns the view to notify, or null. A live view counts only while it still shows this
     * course, because list rows can be bound to other courses. If the weak reference was cleared,
     * the manager is asked for the view showing this course. An instance that was never bound
     * returns null.
     */
    private PlaybackDownloadView getCallback() {
        PlaybackDownloadView holder = null;
        if (callbackRef == null) {
            holder = null;
        } else {
            holder = callbackRef.get();
            if (holder != null) {
                CacheInfo cou = holder.getCourse();
                if (course == null || !course.equals(cou)) {
                    holder = null;
                }
            } else {
                holder = downloader.getHolder(course);
            }
        }
        return holder;
    }

    /**
     * Counts as busy when cancelled or when the slice state value is above 1. bindCallback refuses
     * to rebind a busy instance.
     */
    private boolean isDownloading() {
        int downloadState = cacheInfo.getDownloadState();
        return isCancelled() || downloadState > 1;
    }

    @Override
    public void onWaiting() {
    }

    /**
     * Set this before cancelling so that onCancelled applies the intended course state.
     */
    public void setCancelState(int cancelState) {
        this.cancelState = cancelState;
    }

    /**
     * Progress is reported only while data is being received; calls with isDownloading false are
     * ignored.
     */
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (isDownloading) {
            // Course progress is the sum of every slice's current count.
            long totalCurrent = 0;
            for (int i = 0; i < cacheList.size(); i++) {
                totalCurrent += cacheList.get(i).getCurrent();
            }
            long courseTotal = course.getTotal();
            long currentTime = System.currentTimeMillis();
            long startTime = downloader.getLastProgressTime();

            cacheInfo.setDownloadState(CacheVideoInfo.STARTED);
            cacheInfo.setTotal(total);
            cacheInfo.setCurrent(current);
            downloader.updateVideo(cacheInfo);

            // Speed is the course progress gained since the stored progress time, divided by the
            // seconds elapsed. That time is kept in the manager and reset here and in onStarted.
            // Example: progress rising from 1,000,000 to 1,500,000 in 500 ms gives 500,000 / 0.5 =
            // 1,000,000 per second. A zero interval counts as one second.
            float cost = (float) (currentTime - startTime) / 1000;
            if (cost == 0) {
                cost = 1;
            }
            long speed = (long) ((totalCurrent - course.getCurrent()) / cost);
            downloader.setLastProgressTime(currentTime);

            course.setCurrent(totalCurrent);
            course.setDownloadState(CacheInfo.STARTED);
            // A negative difference is not stored, so the previous speed stays.
            if (speed >= 0) {
                course.setSpeed(speed);
            }

            downloader.updateCourse(course);
            PlaybackDownloadView holder = getCallback();
            if (holder != null) {
                // The view receives course-wide totals, not this slice's own numbers.
                holder.onProgress(courseTotal, totalCurrent);
            }
        }
    }

    public void setDownloader(CourseCacheManager cacher) {
        this.downloader = cacher;
    }

    @Override
    public void onSuccess(final File video) {
        // The class-wide lock makes slice completions from all instances run one at a time, so
        // only one completion at a time checks whether every slice has finished.
        synchronized (VideoDownloadCallback.class) {
            // 成功
            Logger.debug("onSuccess");
            cacheInfo.setDownloadState(CacheVideoInfo.FINISHED);
            downloader.updateVideo(cacheInfo);

            // 判断是不是当前视频所有切片都完成了
            for (int i = 0; i < cacheList.size(); i++) {
                if (cacheList.get(i).getDownloadState() != CacheVideoInfo.FINISHED) {
                    return;
                }
            }
            AppLog.logInfo("视频全部下载完成");
            // 全部切片下载完成才执行
            course.setCurrent(course.getTotal());
            course.setDownloadState(CacheInfo.VIDEO_FINISHED);
            downloader.updateCourse(course);

            // 成功
            PlaybackDownloadView holder = getCallback();
            if (holder != null) {
                holder.onSuccess(video);
            }

            // 下载事件文件
            if (cacheList.size() == 1) {
                AppLog.logInfo("");
                course.setVideoPath(video.getAbsolutePath());
                downloader.updateCourse(course);
                downloadEventFile(new File(course.getDir(), "eve"),
                        new File(course.getDir()));
            } else {
                AppLog.logInfo("");
                // 判断课程对应的完整视频是否已存在
                if (!TextUtils.isEmpty(course.getVideoPath())) {
                    AppLog.logInfo("存在缓存好的完整视频");
                    downloadEventFile(new File(course.getDir(), "eve"),
                            new File(course.getDir()));
                } else {
                    // 合并碎片，成功后删除碎片
                    AppLog.logInfo("不存在缓存好的完整视频");
                    // Merging runs on a background task outside the class lock; the lock is
                    // released as soon as the task is queued.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            String videoPath = CacheManager
                                    .createPbcPath(course.getCourse_id());
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0; i < cacheList.size(); i++) {
                                list.add(cacheList.get(i).getPath());
                            }
                            // A result of 0 keeps the merged file and deletes the slices before
                            // the event step. A result of 1 deletes any partial merged file,
                            // clears the video path and marks the course ERROR, then notifies the
                            // view and starts the next download.
                            switch (downloader.mergeVideos(videoPath, list)) {
                                case 0: // 合并成功
                                    course.setVideoPath(videoPath);
                                    // Slices are deleted only after a successful merge, so a
                                    // failed merge leaves them on disk.
                                    for (int i = 0; i < list.size(); i++) {
                                        String path = list.get(i);
                                        if (!TextUtils.isEmpty(path)) {
                                            File slice = new File(path);
                                            if (slice.exists()) {
                                                slice.delete();
                                            }
                                        }
                                    }

                                    downloader.updateCourse(course);
                                    downloadEventFile(
                                            new File(course.getDir(), "eve"),
                                            new File(course.getDir()));
                                    break;
                                case 1: // 合并失败
                                    File videoFile = new File(videoPath);
                                    if (videoFile.exists()) {
                                        videoFile.delete();
                                    }

                                    course.setVideoPath(null);
                                    course.setDownloadState(CacheInfo.ERROR);
                                    downloader.updateCourse(course);

                                    AppHelper.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            PlaybackDownloadView holder = getCallback();
                                            if (holder != null) {
                                                holder.onError(null, false);
                                            }

                                            downloader.startNext();
                                        }
                                    });
                                    break;
                            }
                        }

                    });
                }
            }
        }
    }

    @Override
    public void onError(Throwable e, boolean flg) {
        // Marks this slice failed. The error report, course suspension and cancel path run only
        // while the course is not already in ERROR.
        synchronized (VideoDownloadCallback.class) {
            Logger.debug("onError:" + e.toString());
            cacheInfo.setDownloadState(CacheVideoInfo.ERROR);
            downloader.updateVideo(cacheInfo);

            if (course.getDownloadState() != CacheInfo.ERROR) {
                AppHelper.reportError("course_down_err",
                        "下载回放失败：" + e.toString());
                downloader.suspendCourse(course);
                // Reuses the cancel path, which runs under the same reentrant lock and overwrites
                // this slice's ERROR state with STOPPED.
                onCancelled((Callback.CancelledException) null);
            }
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        synchronized (VideoDownloadCallback.class) {
            AppLog.logInfo("" + course.getCourse_title());
            cacheInfo.setDownloadState(CacheVideoInfo.STOPPED);
            downloader.updateVideo(cacheInfo);

            // Returns while any slice is neither stopped nor finished, so the course state changes
            // only after the last slice halts.
            for (int i = 0; i < cacheList.size(); i++) {
                if (cacheList.get(i).getDownloadState() != CacheVideoInfo.STOPPED
                        && cacheList.get(i).getDownloadState() != CacheVideoInfo.FINISHED) {
                    return;
                }
            }

            // cancelState picks the course state: 0 stopped, 1 waiting, 2 error, and 3 to 6 the
            // network and disconnect states. Other values leave the state unchanged.
            switch (cancelState) {
                case 0:
                    AppLog.logInfo("" + course.getCourse_title());
                    course.setDownloadState(CacheInfo.STOPPED);
                    break;
                case 1:
                    AppLog.logInfo("" + course.getCourse_title());
                    course.setDownloadState(CacheInfo.WAITING);
                    break;
                case 2:
                    AppLog.logInfo("" + course.getCourse_title());
                    course.setDownloadState(CacheInfo.ERROR);
                    break;
                case 3:
                    AppLog.logInfo("" + course.getCourse_title());
                    course.setDownloadState(CacheInfo.NET_WAITING);
                    break;
                case 4:
                    AppLog.logInfo("" + course.getCourse_title());
                    course.setDownloadState(CacheInfo.NET_STARTED);
                    break;
                case 5:
                    AppLog.logInfo("" + course.getCourse_title());
                    course.setDownloadState(CacheInfo.NET_VIDEO_FINISHED);
                    break;
                case 6:
                    AppLog.logInfo("" + course.getCourse_title());
                    course.setDownloadState(CacheInfo.DISCONNET);
                    break;

                default:
                    break;
            }
            // Speed is zeroed because no slice is transferring any more.
            course.setSpeed(0);
            downloader.updateCourse(course);
            // 取消
            PlaybackDownloadView holder = getCallback();
            if (holder != null) {
                holder.onCancelled(e);
            }
        }
    }

    /**
     * Clearing the cancel flag once the request ends means isDownloading no longer counts this
     * instance busy on that account.
     */
    @Override
    public void onFinished() {
        Logger.debug("onFinished");
        cancelled = false;
    }

    /**
     * The flag is set before forwarding, so isCancelled is true even when no request has been set
     * yet.
     */
    @Override
    public void cancel() {
        cancelled = true;
        if (callback != null) {
            callback.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCallback(Callback.Cancelable callback) {
        this.callback = callback;
    }

    /**
     * Attaches a row view and takes the course and slice from it, but only when nothing is bound
     * yet or the bound slice is not busy. This way a running download keeps its course when its
     * row is reused. Returns whether binding happened; a null view binds nothing.
     */
    public boolean bindCallback(PlaybackDownloadView h) {
        boolean result = false;
        if (h != null) {
            synchronized (VideoDownloadCallback.class) {
                if (course == null || !isDownloading()) {
                    AppLog.logInfo(h + "");
                    course = h.getCourse();
                    cacheList = course.getCacheVideoInfoList();
                    // Throws if index is outside the course's slice list.
                    cacheInfo = cacheList.get(index);
                    callbackRef = new WeakReference<PlaybackDownloadView>(h);
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void onStarted() {
        Logger.debug("onStarted");
        // Resets the stored progress time so the first speed sample is measured from the start of
        // this request.
        downloader.setLastProgressTime(System.currentTimeMillis());
        // 开始下载
        cacheInfo.setDownloadState(CacheVideoInfo.STARTED);
        downloader.updateVideo(cacheInfo);
        PlaybackDownloadView holder = getCallback();
        if (holder != null) {
            holder.onStarted();
        }
    }

    /**
     * Sets the slice state directly, without saving it through the manager.
     */
    public void setDownloadState(int downloadState) {
        cacheInfo.setDownloadState(downloadState);
    }

    public boolean isDownloaded() {
        return cacheInfo.getDownloadState() == CacheVideoInfo.FINISHED;
    }

    /**
     * Only the STOPPED_FINISHED state counts as paused; a STOPPED slice is not reported as paused.
     */
    public boolean isPaused() {
        return cacheInfo.getDownloadState() == CacheVideoInfo.STOPPED_FINISHED;
    }

}
