/*
 * Keeps the sorted list of cached playback courses for the logged-in user and downloads their
 * videos one course at a time. The constructor loads stored rows off the main thread and restarts
 * unfinished courses. startCourse checks the network and Wi-Fi flags before startDownload creates
 * or reuses one VideoDownloadCallback per video part, kept in courseCallbacks for the pause, stop,
 * hold and cancel methods. The static downloadingCourse marks the active course, and startNext
 * picks the next WAITING one when it is cleared. EventBus connectivity events update the flags,
 * while downloadEvents and mergeVideos fetch event files and images and join MP4 parts.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.db.CacheInfoEntityDao;
import com.cyvaza.android.core.db.CacheVideoInfoEntityDao;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.Observable;
import rx.functions.Func1;

/**
 * 管理课程视频的下载状态
 */
public class CourseCacheManager {

    /**
     * Executor handed to every video part request built in startDownload, so all part downloads of
     * a course share one pool.
     */
    private final Executor executor = AsyncTask.DEFAULT_EXECUTOR;
    private CacheInfoEntityDao cacheInfoDao;
    private CacheVideoInfoEntityDao cacheVideoInfoDao;
    /**
     * Kept sorted with Collections.sort after each insert. startNext, resumePending and
     * updatePendingCount depend on this order when they pick the first matching course.
     */
    private final List<CacheInfo> courses = new ArrayList<>();
    /**
     * Per-course list of part callbacks, indexed like the course's video list. startDownload
     * replaces the entry each time it runs, and the pause, stop, hold and cancel methods read it
     * to cancel the parts.
     */
    private final ConcurrentHashMap<CacheInfo, List<VideoDownloadCallback>> courseCallbacks = new ConcurrentHashMap<>(5);
    /**
     * View bound to each course. Read back when a course is restarted without a caller-supplied
     * holder, as in startNext and resumePending.
     */
    private final ConcurrentHashMap<CacheInfo, PlaybackDownloadView> courseHolders = new ConcurrentHashMap<>(5);
    /**
     * Static course whose parts are currently downloading, or null when none is. addCourse and
     * enqueueCourse start a course directly only while this is null. Every pause, suspend, hold
     * and cancel path resets it.
     */
    private static CacheInfo downloadingCourse;
    /**
     * Set for the duration of mergeVideos so that a second call returns 3 instead of merging at
     * the same time.
     */
    private boolean merging;
    /**
     * Input list of the last successful merge. mergeVideos returns 2 without work when a new
     * request's inputs are all contained in it.
     */
    private List<String> mergedUrls;
    private long lastProgressTime;
    private boolean networkConnected;
    private boolean wifiConnected;
    /**
     * Set only when the user confirms the mobile-data dialog in startCourse. onConnChanged resets
     * it on every connectivity change, so the question is asked again after each change.
     */
    private boolean allowMobileData;
    /**
     * Cached count of unfinished courses. It is set in the constructor and by updatePendingCount,
     * and read through getPendingCount.
     */
    private int pendingCount;

    private CourseCacheManager() {
        // Registers for connectivity BoolFlag events handled by onConnChanged. release unregisters
        // it.
        EventBus.getDefault().register(this);
        cacheInfoDao = DaoManager.getInstance().getCacheInfoDao();
        cacheVideoInfoDao = DaoManager.getInstance().getCacheVideoDao();
        // Loading runs off the calling thread, so courses stays empty until the loaded rows are
        // posted to the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Network flags start as whatever NetSpeedTester reports here. Wi-Fi is checked
                // only when the server is reachable, so without a connection wifiConnected keeps
                // its default false.
                networkConnected = NetSpeedTester.isServerConnected();
                AppLog.logInfo("是否连接了网络：" + networkConnected);
                if (networkConnected) {
                    wifiConnected = NetSpeedTester.isWifiConnected();
                }
                pendingCount = 0;
                // Only rows of the current login uid are loaded. Each row then loads its own video
                // list before sorting, because later steps read the per-video state.
                final List<CacheInfo> list = cacheInfoDao.queryBuilder().where(CacheInfoEntityDao.Properties.UserId.eq(CurrentUser.getLoginUid())).list();
                if (list != null) {
                    for (CacheInfo entity: list) {
                        entity.loadCacheVideoInfoList();
                    }
                    Collections.sort(list);
                    // Posted before the restarts below, so the list is filled when they run. A
                    // course added meanwhile is kept once.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            for (CacheInfo entity: list) {
                                if (!courses.contains(entity)) {
                                    courses.add(entity);
                                }
                            }
                            Collections.sort(courses);
                        }
                    });

                    // Only the first DISCONNET course in sorted order is moved to STARTED, so it
                    // is the one restarted by the loop below. Any other DISCONNET course stays as
                    // it is.
                    for (CacheInfo course: list) {
                        if (course.getDownloadState() == CacheInfo.DISCONNET) {
                            course.setDownloadState(CacheInfo.STARTED);
                            break;
                        }
                    }

                    // Works on raw state codes. Every state other than 3 adds to pendingCount.
                    // With a connection, codes 1, 2, 7 and 8 trigger a start on the main thread
                    // and codes 6 and 9 become WAITING. Without one, every code except 3, 4 and 5
                    // becomes DISCONNET.
                    for (final CacheInfo course: list) {
                        int status = course.getDownloadState();
                        if (status != 3) {
                            pendingCount++;
                        }
                        if (networkConnected) {
                            if (status == 1 || status == 2 || status == 7 || status == 8) {
                                AppHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLog.logInfo("初始化开始下载视频：" + course.getCourse_title());
                                        // Each start goes through startCourse. startDownload
                                        // pauses any other active course, so if several courses
                                        // qualify, the last one posted is the one left
                                        // downloading.
                                        startCourse(course, null);
                                    }
                                });
                            } else if (status == 6 || status == 9) {
                                course.setDownloadState(CacheInfo.WAITING);
                            }
                        } else {
                            if (status != 3 && status != 4 && status != 5) {
                                course.setDownloadState(CacheInfo.DISCONNET);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the single manager lazily, using a second null check under the class lock. Because
     * release sets instance to null, the next call builds a new manager and reloads the stored
     * rows.
     */
    public static CourseCacheManager getInstance() {
        if (instance == null) {
            synchronized (CourseCacheManager.class) {
                if (instance == null) {
                    instance = new CourseCacheManager();
                }
            }
        }
        return instance;
    }
    private static CourseCacheManager instance;

    @Nullable
    private Observable<List<File>> cacheUserData(HashSet<String> uids) {
        // Joins the ids with commas and drops the trailing one. For example, ids a and b give
        // "a,b," and then "a,b". An empty set leaves the builder empty, so uidsStr is null and no
        // request is sent.
        StringBuilder sb = new StringBuilder();
        for (String uid: uids) {
            sb.append(uid).append(',');
        }
        if (sb.length() > 2) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String uidsStr = sb.length() > 1 ? sb.toString() : null;
        if (uidsStr != null) {
            AppLog.logInfo("开始批量获取用户数据");
            UserInfoApi api = new UserInfoApi();
            HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + api.simpleListPath);
            request.addParam("uids", uidsStr);
            request.setConnectTimeout(10);
            ApiClient.applyDnsGuard(request);
            // The request is signed after every parameter is added, since signing comes last in
            // the sequence.
            ApiClient.signRequest(request);

            ApiResponse response;
            try {
                response = HttpClient.getInstance().request(request, ApiResponse.class);
            } catch (Throwable ex) {
                AppLog.logThrowableWithMessage(ex, "批量下载用户simple数据出错");
                return Observable.error(ex);
            }
            if (response == null) {
                AppLog.logError("批量下载用户simple数据出错，corebo==null");
                return Observable.error(new HttpException("result coreBO == null", -1, null));
            }
            // A non-zero code becomes an HttpException carrying the server message and content,
            // and the download chain fails with it.
            if (response.code != 0) {
                AppLog.logError("msg:%s,code:%d,content:%s", response.msg, response.code, response.content);
                try {
                    return Observable.error(new HttpException(response.msg, response.code, response.content));
                } catch (Throwable ignore) {
                    AppLog.logThrowable(ignore);
                }
            } else {
                List<UserInfoEntity> userInfoList;
                try {
                    userInfoList = JSON.parseArray(response.content, UserInfoEntity.class);
                } catch (Throwable ex) {
                    AppLog.logThrowableWithMessage(ex, "批量下载用户simple数据出错");
                    return Observable.error(ex);
                }
                if (userInfoList == null) {
                    AppLog.logError("批量下载用户simple数据出错");
                    return Observable.error(new HttpException("批量下载用户simple数据出错", response.code, response.content));
                } else {
                    AppLog.logInfo("批量获取用户数据成功，存库..");
                    // Profiles are saved so that UserInfoCache.getAvatarUrl can later resolve
                    // sender avatars in downloadEvents.
                    UserInfoCache.saveUserInfos(userInfoList);
                }
            }
        }
        return null;
    }

    /**
     * Downloads every URL into imageDir in parallel through flatMap and collects the files with
     * toList. The first failing image ends the whole Observable with that error. An empty or null
     * set emits a single null list instead.
     */
    private Observable<List<File>> downloadImages(HashSet<String> urls, final File imageDir) {
        if (urls == null || urls.size() == 0) {
            AppLog.logInfo("缓存回放时没有需要缓存的图片");
            return Observable.just(null);
        }
        return Observable.from(urls).flatMap(new Func1<String, Observable<File>>() {
            @Override
            public Observable<File> call(String url) {
                if (TextUtils.isEmpty(url)) {
                    // An empty URL contributes a null entry to the result list rather than an
                    // error.
                    return Observable.just(null);
                }

                AppLog.logInfo("开始下载图片：%s", url);
                File file;
                try {
                    String fileName;
                    int index = url.lastIndexOf('/');
                    // Names the file after the part from the last slash onward. For example,
                    // ".../img/a.png" is saved as imageDir plus "/a.png".
                    fileName = index != -1 ? url.substring(index) : url;
                    File savedFile = new File(imageDir, fileName);

                    // Values without an http or https scheme are treated as paths and resolved
                    // through VideoPathUtil.getLocalPath before downloading.
                    String uri = url.contains("http://") || url.contains("https://") ? url : VideoPathUtil.getLocalPath(url);
                    HttpRequest request = new HttpRequest(uri);
                    request.setConnectTimeout(10);
                    request.setSaveFilePath(savedFile.getAbsolutePath());
                    ApiClient.applyDnsGuard(request.build());

                    file = HttpClient.getInstance().download(request, File.class);
                } catch (Throwable ex) {
                    AppLog.logThrowableWithMessage(ex, "下载图片过程中失败!");
                    AppHelper.reportError("course_down_err", "下载图片过程中失败!" + ex.toString());
                    return Observable.error(ex);
                }

                return Observable.just(file);
            }
        }).toList();
    }

    @Nullable
    private File mergeFiles(List<File> files, File destFile) {
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(destFile).getChannel();
            for (File srcFile : files) {
                if (srcFile == null) {
                    continue;
                }
                FileInputStream fileInput = new FileInputStream(srcFile);
                try {
                    FileChannel inputChannel = fileInput.getChannel();
                    ByteBuffer buffer = ByteBuffer.allocate(2048);
                    // Each read fills the buffer, flip exposes the bytes read for writing, and
                    // clear resets it for the next read. Without flip, write would send nothing.
                    while (inputChannel.read(buffer) != -1) {
                        buffer.flip();
                        outChannel.write(buffer);
                        buffer.clear();
                    }
                    inputChannel.close();
                } finally {
                    fileInput.close();
                }
            }
            return destFile;
        } catch (IOException e) {
            AppLog.logThrowableWithMessage(e, "事件文件merge过程出错");
            AppHelper.reportError("course_down_err", "事件文件merge过程出错!" + e.toString());
            return null;
        } finally {
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Expands a URL whose text after the last dot is a count greater than 1 into one URL per part.
     * For example, "x/ev.3" becomes "x/ev.1", "x/ev.2" and "x/ev.3". A non-numeric suffix or a
     * count of 0 or 1 gives a one-element array with the URL unchanged. An empty URL is logged and
     * reported, and null is returned.
     */
    private String[] parseEventFileUrls(String url, String courseId) {
        if (!TextUtils.isEmpty(url)) {
            AppLog.logInfo("开始解析回放文件的个数");
            int index = url.lastIndexOf('.');
            if (index != -1 && index < url.length()) {
                String fileCountStr = url.substring(index + 1);
                String initUrl = url.substring(0, index + 1);
                int fileCount = 0;
                try {
                    // A suffix that is not an integer leaves fileCount at 0, which falls through
                    // to the single-URL result.
                    fileCount = Integer.parseInt(fileCountStr);
                } catch (Throwable ignore) {
                }
                if (fileCount > 1) {
                    String[] urlArray = new String[fileCount];
                    for (int i = 1; i <= fileCount; i++) {
                        urlArray[i - 1] = initUrl + String.valueOf(i);
                    }
                    return urlArray;
                }
            }
            return new String[]{url};
        } else {
            AppLog.logError("当前课程没有回放事件文件,courseId=%s", courseId);
            MobclickAgent.onEvent(AppHelper.getContext(), "play_back_error", "当前课程没有回放事件文件,courseId=" + courseId);
        }
        return null;
    }

    public CacheInfo getCourseById(String courseId) {
        // Matches on course id only, across all users, and returns the first row or null.
        List<CacheInfo> list = cacheInfoDao.queryBuilder().where(CacheInfoEntityDao.Properties.CourseId.eq(courseId)).list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Downloads all event file parts, joins them into mergedFile, parses the events, caches chat
     * senders' profiles and then downloads the teacher's and chat images. It emits the list of
     * image files. A failure at any stage ends the chain with an error instead.
     */
    public Observable<List<File>> downloadEvents(final String downloadUrl, final File mergedFile, final String courseId, final File imageDir, final String teacherId) {
        String[] eventUrls = parseEventFileUrls(downloadUrl, courseId);
        if (eventUrls == null) {
            AppLog.logInfo("事件文件url为空");
            AppHelper.reportError("course_down_err", "事件文件url为空");
            return Observable.error(new IllegalArgumentException("event file url must not be null"));
        }
        AppLog.logInfo("共%d个事件文件", eventUrls.length);
        // concatMap downloads the parts one after another and keeps their order, so mergeFiles
        // joins them in part order 1..N.
        return Observable.from(eventUrls).concatMap(new Func1<String, Observable<File>>() {
            @Override
            public Observable<File> call(String url) {
                HttpRequest request = new HttpRequest(ServerConfig.config.resBaseUrl + url);
                AppLog.logInfo("下载事件文件[%s]", request.getUri());
                request.setConnectTimeout(10);
                File file;
                try {
                    file = HttpClient.getInstance().download(request, File.class);
                } catch (Throwable ex) {
                    AppLog.logThrowableWithMessage(ex, "事件文件下载失败！");
                    AppHelper.reportError("course_down_err", "事件文件下载失败!" + ex.toString());
                    return Observable.error(ex);
                }
                return Observable.just(file);
            }
        }).toList().map(new Func1<List<File>, File>() {
            @Override
            public File call(List<File> files) {
                AppLog.logInfo("事件文件下载完毕，开始拼接");
                return mergeFiles(files, mergedFile);
            }
        }).flatMap(new Func1<File, Observable<List<File>>>() {
            @Override
            public Observable<List<File>> call(File file) {
                // A null result from mergeFiles, a missing file or a zero-length file all end the
                // chain here before parsing.
                if (file == null || !file.exists() || file.length() == 0) {
                    AppLog.logError("解析事件文件时，file不存在！");
                    AppHelper.reportError("course_down_err", "解析事件文件时，file不存在！下载合成后没了");
                    return Observable.error(new IllegalStateException("事件文件下载后不存在！"));
                }

                AppLog.logInfo("开始解析事件文件");
                PlaybackEvent[] events = null;
                try {
                    FileInputStream inputStream = new FileInputStream(file);
                    try {
                        PlaybackParser parser = new PlaybackParser();
                        // The version comes from the download URL, not the file. When it is -1,
                        // this is only reported and parsing still goes ahead with -1.
                        int version = parser.parseIndex(downloadUrl);
                        if (version == -1) {
                            AppHelper.reportError("course_down_err", "没有拿到事件文件版本号 download_url=[" + downloadUrl + "],courseId=[" + courseId + "]");
                        }
                        try {
                            // An OutOfMemoryError is caught and reported, leaving events null. The
                            // chain then continues with no chat senders and only the teacher
                            // image.
                            events = parser.parseRecords(inputStream, version);
                        } catch (OutOfMemoryError oome) {
                            AppLog.logError("解析事件时OOM！courseId=[" + courseId + "]");
                            AppHelper.reportError("course_down_err", "解析事件时OOM！courseId=[" + courseId + "]");
                        }
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException ignore) {
                        }
                    }
                } catch (FileNotFoundException e) {
                    AppLog.logError("解析事件文件时，file不存在！");
                    AppHelper.reportError("course_down_err", "解析事件文件时，file不存在！catch:" + e.toString());
                    return Observable.error(new IllegalStateException("事件文件下载后不存在！"));
                }
                AppLog.logInfo("开始缓存聊天室用户数据");
                HashSet<String> chatUid = new HashSet<>();
                if (events != null) {
                    for (PlaybackEvent event: events) {
                        if (event instanceof ChatEvent) {
                            chatUid.add(((ChatEvent) event).sender);
                        }
                    }
                }
                // A non-null result is an error Observable from cacheUserData and is returned as
                // is, so images are downloaded only after the profiles are stored or when there
                // are no senders.
                Observable<List<File>> apiResponse = cacheUserData(chatUid);
                if (apiResponse == null) {
                    AppLog.logInfo("开始缓存课程中的图片资源");
                    HashSet<String> imageUrl = new HashSet<>();
                    // teacherId is put into the image URL set directly, so it is downloaded as an
                    // image URL or local path like the others.
                    imageUrl.add(teacherId);
                    if (events != null) {
                        for (PlaybackEvent event: events) {
                            if (event instanceof ChatEvent) {
                                ChatEvent chatEvent = (ChatEvent) event;
                                // Avatars are looked up only for chat events with imType "10". The
                                // sender must parse as a long to be looked up.
                                if ("10".equals(chatEvent.imType)) {
                                    String avatar = UserInfoCache.getAvatarUrl(Long.parseLong(chatEvent.sender));
                                    if (!TextUtils.isEmpty(avatar)) {
                                        imageUrl.add(avatar);
                                    }
                                }
                            } else if (event instanceof RoomMsgEvent) {
                                RoomMsgEvent msgEvent = (RoomMsgEvent) event;
                                // For room messages of type 204, the message is cast to
                                // TextMessage and its content is taken as an image URL.
                                if (msgEvent.roomMsg.getType() == 204) {
                                    String url = ((TextMessage) msgEvent.roomMsg).getContent();
                                    if (!TextUtils.isEmpty(url)) {
                                        imageUrl.add(url);
                                    }
                                }
                            }
                        }
                    }

                    apiResponse = downloadImages(imageUrl, imageDir);
                }
                return apiResponse;
            }
        });
    }

    public void setLastProgressTime(long lastProgressTime) {
        this.lastProgressTime = lastProgressTime;
    }

    /**
     * Writes the course row as it is now. Callers use this after changing the state so it survives
     * a reload.
     */
    public void updateCourse(CacheInfo course) {
        cacheInfoDao.update(course);
    }

    public void bindHolder(CacheInfo course, PlaybackDownloadView holder) {
        courseHolders.put(course, holder);
    }

    public void updateVideo(CacheVideoInfo video) {
        cacheVideoInfoDao.update(video);
    }

    public int getCourseCount() {
        return courses.size();
    }

    /**
     * Nothing is added to the list or started when the course has no video list. The course row is
     * still written through insertOrReplace().
     */
    public void addCourse(CacheInfo course) {
        if (course == null) {
            return;
        }

        cacheInfoDao.insertOrReplace(course);
        List<CacheVideoInfo> videos = course.getCacheVideoInfoList();
        if (videos != null) {
            // Video rows are written in one transaction, and replacing them keeps re-added courses
            // from duplicating their parts.
            cacheVideoInfoDao.insertOrReplaceInTx(videos);
            if (courses.contains(course)) {
                int index = courses.indexOf(course);
                courses.remove(course);
                courses.add(index, course);
                Collections.sort(courses);
            } else {
                courses.add(course);
                Collections.sort(courses);
            }
            updatePendingCount();
            EventBus.getDefault().post(new CourseEvent());
            if (course.getDownloadState() != CacheInfo.FINISHED && downloadingCourse == null) {
                startCourse(course, null);
            }
        }
    }

    /**
     * Starts the course at once when none is active. Otherwise it marks the course WAITING,
     * persists it and stores the holder so startNext can later start it with that view. The holder
     * must not be null on the queued path, because onFinish is called on it.
     */
    public void enqueueCourse(CacheInfo course, PlaybackDownloadView holder) {
        if (downloadingCourse == null) {
            startCourse(course, holder);
        } else {
            course.setDownloadState(CacheInfo.WAITING);
            updateCourse(course);
            courseHolders.put(course, holder);
            holder.onFinish();
        }
    }

    /**
     * Despite the name, this joins the ids of FINISHED courses with commas. For example, finished
     * ids 11 and 12 give "11,12". It returns an empty string when there are none.
     */
    public String getDownloadingCourseIds() {
        if (courses.size() == 0) {
            return "";

        }
        StringBuilder courseIdsBuilder = new StringBuilder();
        for (int i = 0; i < courses.size(); i++) {
            CacheInfo course = courses.get(i);
            if (course.getDownloadState() == CacheInfo.FINISHED) {
                courseIdsBuilder.append(course.getCourse_id()).append(",");
            }
        }
        return courseIdsBuilder.length() > 0 ? courseIdsBuilder.substring(0, courseIdsBuilder.length() - 1) : "";
    }

    /**
     * Cancels every part that is not both downloaded and paused, using cancel state 0. startNext
     * is posted rather than called, so the next WAITING course starts after the current
     * main-thread work and the cancellations.
     */
    public void stopCourse(CacheInfo course) {
        List<VideoDownloadCallback> callbacks = courseCallbacks.get(course);
        if (callbacks != null && callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                VideoDownloadCallback callback = callbacks.get(i);
                if (!callback.isDownloaded() || !callback.isPaused()) {
                    callback.setCancelState(0);
                    callback.cancel();
                }
            }
        }
        AppHelper.post(new Runnable() {
            @Override
            public void run() {
                startNext();
            }
        });
    }

    /**
     * Synchronized, so concurrent starts pass the network checks one at a time. With no network
     * the course is persisted as DISCONNET. On mobile data it downloads only if allowMobileData is
     * set, and otherwise asks the user first. On Wi-Fi it downloads directly.
     */
    public synchronized void startCourse(final CacheInfo course, final PlaybackDownloadView holder) {
        AppLog.logInfo("开始的holder:" + holder);
        if (holder != null) {
            courseHolders.put(course, holder);
        }
        if (!networkConnected) {
            AppLog.logInfo("网络不可用");
            ToastUtil.logToast("当前网络状态不可用");
            course.setDownloadState(CacheInfo.DISCONNET);
            updateCourse(course);
            if (holder != null) {
                holder.onError(null, false);
            }
        } else if (!wifiConnected) {
            AppLog.logInfo("没有连接wifi");
            if (allowMobileData) {
                AppLog.logInfo("允许在非wifi下载");
                startDownload(course, holder);
            } else {
                AppLog.logInfo("询问是否非wifi下载");
                // The dialog needs a current CoreActivity to supply a FragmentManager.
                FragmentManager fragmentManager = CoreActivity.getCurrent().getSupportFragmentManager();
                new CancelConfirmDialog().setMessage(com.cyvaza.android.live.R.string.live_cache_without_wifi_ask)
                        .setPositiveButton(com.cyvaza.android.live.R.string.live_confirm2, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                allowMobileData = true;
                                startDownload(course, holder);
                            }
                        }).setNegativeButton(com.cyvaza.android.live.R.string.live_no_thanks, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                // Declining holds every STARTED, WAITING and VIDEO_FINISHED
                                // course, not only the course being started.
                                onWifiUnavailable();
                            }
                        }).showDialog(fragmentManager);
            }
        } else {
            AppLog.logInfo("连接了wifi");
            startDownload(course, holder);
        }
    }

    /**
     * Holds every course that is STARTED, WAITING or VIDEO_FINISHED, so each one moves to its
     * network-waiting variant.
     */
    public void onWifiUnavailable() {
        AppLog.logInfo("wifi不可用，运营商网络可用");
        for (int i = 0; i < courses.size(); i++) {
            CacheInfo course = courses.get(i);
            if (course.getDownloadState() == CacheInfo.STARTED || course.getDownloadState() == CacheInfo.WAITING
                    || course.getDownloadState() == CacheInfo.VIDEO_FINISHED) {
                holdCourse(course);
            }
        }
    }

    /**
     * Cancels the parts with cancel state 1 and clears downloadingCourse. The course's state is
     * not changed or persisted here.
     */
    public void pauseCourse(CacheInfo course) {
        List<VideoDownloadCallback> callbacks = courseCallbacks.get(course);
        if (callbacks != null && callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                VideoDownloadCallback callback = callbacks.get(i);
                if (!callback.isDownloaded() || !callback.isPaused()) {
                    callback.setCancelState(1);
                    callback.cancel();
                }
            }
        }
        downloadingCourse = null;
    }

    /**
     * Persists STOPPED before cancelling so that the state is stored regardless of what the
     * callbacks do. With no callbacks, the holder is notified directly and must then be non-null.
     */
    public void markCourseFailed(CacheInfo course, PlaybackDownloadView holder) {
        course.setDownloadState(CacheInfo.STOPPED);
        updateCourse(course);
        List<VideoDownloadCallback> callbacks = courseCallbacks.get(course);
        if (callbacks != null && callbacks.size() > 0) {
            Logger.logDebug("有callback");
            for (int i = 0; i < callbacks.size(); i++) {
                VideoDownloadCallback callback = callbacks.get(i);
                if (!callback.isDownloaded() || !callback.isPaused()) {
                    callback.setCancelState(0);
                    callback.cancel();
                }
            }
        } else {
            Logger.logDebug("没有callback");
            holder.onCancelled((Callback.CancelledException) null);
        }
    }

    /**
     * Cancels every course that is STARTED, WAITING, VIDEO_FINISHED or ERROR through
     * cancelDownload, which moves it to DISCONNET.
     */
    public void onNetworkLost() {
        AppLog.logInfo("断网了");
        for (int i = 0; i < courses.size(); i++) {
            CacheInfo course = courses.get(i);
            if (course.getDownloadState() == CacheInfo.STARTED || course.getDownloadState() == CacheInfo.WAITING
                    || course.getDownloadState() == CacheInfo.VIDEO_FINISHED || course.getDownloadState() == CacheInfo.ERROR) {
                cancelDownload(course);
            }
        }
    }

    /**
     * Same cancellation as pauseCourse, but with cancel state 2.
     */
    public void suspendCourse(CacheInfo course) {
        List<VideoDownloadCallback> callbacks = courseCallbacks.get(course);
        if (callbacks != null && callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                VideoDownloadCallback callback = callbacks.get(i);
                if (!callback.isDownloaded() || !callback.isPaused()) {
                    callback.setCancelState(2);
                    callback.cancel();
                }
            }
        }
        downloadingCourse = null;
    }

    /**
     * Clears the active course first, because addCourse and enqueueCourse start a course directly
     * only when it is null. It then starts the first WAITING course in sorted order with its
     * stored holder, which may be null.
     */
    public void startNext() {
        AppLog.logInfo("开始下载下一个视频");
        downloadingCourse = null;
        for (int i = 0; i < courses.size(); i++) {
            CacheInfo course = courses.get(i);
            if (course.getDownloadState() == CacheInfo.WAITING) {
                startCourse(course, courseHolders.get(course));
                break;
            }
        }
    }

    /**
     * With callbacks, it sets cancel state 3, 4 or 5 according to whether the course is WAITING,
     * STARTED or VIDEO_FINISHED. Without callbacks, it maps the state itself to the NET_ variant,
     * persists it and notifies the holder. In both cases downloadingCourse is cleared.
     */
    public void holdCourse(final CacheInfo course) {
        List<VideoDownloadCallback> callbacks = courseCallbacks.get(course);
        if (callbacks != null && callbacks.size() > 0) {
            AppLog.logInfo("有callback:" + course.getCourse_title());
            for (int i = 0; i < callbacks.size(); i++) {
                VideoDownloadCallback callback = callbacks.get(i);
                if (!callback.isDownloaded() || !callback.isPaused()) {
                    if (course.getDownloadState() == CacheInfo.WAITING) {
                        callback.setCancelState(3);
                    } else if (course.getDownloadState() == CacheInfo.STARTED) {
                        callback.setCancelState(4);
                    } else if (course.getDownloadState() == CacheInfo.VIDEO_FINISHED) {
                        callback.setCancelState(5);
                    }
                    // A callback that is already cancelled gets onCancelled called directly, so
                    // its cancel handling still runs with the newly set cancel state.
                    if (!callback.isCancelled()) {
                        callback.cancel();
                    } else {
                        callback.onCancelled((Callback.CancelledException) null);
                    }
                }
            }
        } else {
            PlaybackDownloadView holder = courseHolders.get(course);
            if (course.getDownloadState() == CacheInfo.WAITING) {
                course.setDownloadState(CacheInfo.NET_WAITING);
            } else if (course.getDownloadState() == CacheInfo.STARTED) {
                course.setDownloadState(CacheInfo.NET_STARTED);
            } else if (course.getDownloadState() == CacheInfo.VIDEO_FINISHED) {
                course.setDownloadState(CacheInfo.NET_VIDEO_FINISHED);
            }
            cacheInfoDao.update(course);
            if (holder != null) {
                AppLog.logInfo("有holder" + course.getCourse_title());
                holder.onCancelled((Callback.CancelledException) null);
            } else {
                AppLog.logInfo("没有holder" + course.getCourse_title());
            }
        }
        downloadingCourse = null;
    }

    public long getLastProgressTime() {
        return lastProgressTime;
    }

    /**
     * Mirrors holdCourse, but every one of the four active states, including ERROR, maps to cancel
     * state 6, or to DISCONNET when there are no callbacks.
     */
    public void cancelDownload(final CacheInfo course) {
        List<VideoDownloadCallback> callbacks = courseCallbacks.get(course);
        if (callbacks != null && callbacks.size() > 0) {
            AppLog.logInfo("有callback" + course.getCourse_title());
            for (int i = 0; i < callbacks.size(); i++) {
                VideoDownloadCallback callback = callbacks.get(i);
                if (!callback.isDownloaded() || !callback.isPaused()) {
                    if (course.getDownloadState() == CacheInfo.WAITING
                            || course.getDownloadState() == CacheInfo.STARTED
                            || course.getDownloadState() == CacheInfo.VIDEO_FINISHED
                            || course.getDownloadState() == CacheInfo.ERROR) {
                        callback.setCancelState(6);
                    }
                    if (!callback.isCancelled()) {
                        callback.cancel();
                    } else {
                        callback.onCancelled((Callback.CancelledException) null);
                    }
                }
            }
        } else {
            PlaybackDownloadView holder = courseHolders.get(course);
            if (course.getDownloadState() == CacheInfo.WAITING
                    || course.getDownloadState() == CacheInfo.STARTED
                    || course.getDownloadState() == CacheInfo.VIDEO_FINISHED
                    || course.getDownloadState() == CacheInfo.ERROR) {
                course.setDownloadState(CacheInfo.DISCONNET);
            }
            cacheInfoDao.update(course);
            if (holder != null) {
                AppLog.logInfo("有holder" + course.getCourse_title());
                holder.onCancelled((Callback.CancelledException) null);
            } else {
                AppLog.logInfo("没有holder" + course.getCourse_title());
            }
        }
        downloadingCourse = null;
    }

    public void clearHolders() {
        courseHolders.clear();
    }

    /**
     * Stops the course first if it is the active one. The video rows and the directory on disk are
     * deleted only when fewer than two stored rows share the course id, so a copy kept by another
     * row keeps its files. The row is then deleted, the server is told, and a CourseEvent with the
     * id and 1 is posted.
     */
    public void deleteCourse(CacheInfo course) {
        if (course.equals(downloadingCourse)) {
            stopCourse(course);
        }
        courses.remove(course);
        List<CacheInfo> list = cacheInfoDao.queryBuilder().where(CacheInfoEntityDao.Properties.CourseId.eq(course.getCourse_id())).list();
        if (list != null) {
            if (list.size() < 2) {
                List<CacheVideoInfo> videos = course.getCacheVideoInfoList();
                cacheVideoInfoDao.deleteInTx(videos);
                FileUtils.deleteRecursively(new File(course.getDir()));
            }
        } else {
            List<CacheVideoInfo> videos = course.getCacheVideoInfoList();
            cacheVideoInfoDao.deleteInTx(videos);
            FileUtils.deleteRecursively(new File(course.getDir()));
        }
        cacheInfoDao.delete(course);
        new UserCenterApi().deletePlaybackCache(course.getCourse_id());
        // A FINISHED course was never part of the pending count, so only unfinished deletions
        // trigger a recount.
        if (course.getDownloadState() != CacheInfo.FINISHED) {
            updatePendingCount();
        }
        EventBus.getDefault().post(new CourseEvent(course.getCourse_id(), 1));
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public PlaybackDownloadView getHolder(CacheInfo cacheInfo) {
        return courseHolders.containsKey(cacheInfo) ? courseHolders.get(cacheInfo) : null;
    }

    /**
     * Holds the active course before clearing the maps so its callbacks can still be found.
     * Clearing instance makes the next getInstance build a new manager.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (downloadingCourse != null) {
            holdCourse(downloadingCourse);
        }
        courses.clear();
        courseCallbacks.clear();
        courseHolders.clear();
        instance = null;
    }

    /**
     * Counts from the start of the sorted list and stops at the first FINISHED course. For
     * example, states STARTED, WAITING, FINISHED, WAITING give 2.
     */
    public void updatePendingCount() {
        int count = 0;
        for (CacheInfo course: courses) {
            if (course.getDownloadState() != CacheInfo.FINISHED) {
                count++;
            } else {
                break;
            }
        }
        pendingCount = count;
    }

    public void sortCourses() {
        Collections.sort(courses);
    }

    /**
     * Returns the live list itself, so changes made by the caller change the manager's list and
     * its sort order.
     */
    public List<CacheInfo> getCourses() {
        return courses;
    }

    /**
     * Joins the MP4 parts in input order. It returns 0 on success, 1 on failure, 2 when these
     * inputs are all within the last merged list, and 3 while another merge is running.
     */
    public int mergeVideos(String outputVideo, List<String> inputVideos) {
        if (merging) {
            return 3;
        }
        merging = true;

        if (mergedUrls != null && mergedUrls.containsAll(inputVideos)) {
            merging = false;
            return 2;
        }
        AppLog.logInfo("合并视频");
        try {
            Movie[] movies = new Movie[inputVideos.size()];
            int i = 0;
            for (String inputVideo : inputVideos) {
                movies[i] = MovieCreator.build(inputVideo);
                i++;
            }
            List<Track> videoTracks = new LinkedList<>();
            List<Track> audioTracks = new LinkedList<>();
            // Tracks are split by handler type: "soun" for audio and "vide" for video. Each group
            // is appended in movie order, so audio and video stay aligned part by part.
            for (Movie m : movies) {
                for (Track t : m.getTracks()) {
                    if (t.getHandler().equals("soun")) {
                        audioTracks.add(t);
                    }
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }
            Movie result = new Movie();
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            Container out = new DefaultMp4Builder().build(result);

            FileChannel fc = new RandomAccessFile(String.format(outputVideo), "rw").getChannel();
            try {
                out.writeContainer(fc);
            } finally {
                fc.close();
            }
            // The inputs are remembered only after the file is written, so a failed merge is tried
            // again on the next call.
            mergedUrls = inputVideos;
            AppLog.logInfo("视频合并完成");
            return 0;
        } catch (Exception e) {
            // The course id in the log comes from downloadingCourse, which may be null or a
            // different course from the one whose files were passed in.
            CacheInfo failedCourse = downloadingCourse;
            AppLog.logInfo("合并失败:courseId:" + (failedCourse != null ? failedCourse.getCourse_id() : null) + "-----" + e.toString());
            AppHelper.reportError("course_down_err", "下载视频合并失败:" + e.toString());
            return 1;
        } finally {
            merging = false;
        }
    }

    public CacheInfo getCourse(int i) {
        return courses.get(i);
    }

    // 网络状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnChanged(BoolFlag actionFlag) {
        // Runs on the main thread for every connectivity change. Clearing allowMobileData first
        // means mobile data must be confirmed again after any change.
        allowMobileData = false;
        if (actionFlag.flag) {
            AppLog.logInfo("有网络啦！！！！");
            // reconnected, continue caching
            networkConnected = true;
            wifiConnected = NetSpeedTester.isWifiConnected();
            if (wifiConnected) {
                // On Wi-Fi, interrupted courses are restarted. On mobile data only, the active
                // ones are held until the user agrees or Wi-Fi returns.
                resumePending();
            } else {
                onWifiUnavailable();
            }
        } else {
            AppLog.logInfo("断网啦！！！！");
            networkConnected = false;
            wifiConnected = false;
            // disconnected, stop caching
            onNetworkLost();
        }
    }

    /**
     * Pauses any other active course before making this one active. A row stored for this user and
     * course leads to reuse or recreation of part callbacks. Without such a row, the course and
     * its videos are inserted and every part is downloaded fresh. The resulting list replaces the
     * course's entry in courseCallbacks.
     */
    private void startDownload(final CacheInfo course, PlaybackDownloadView holder) {
        if (downloadingCourse != null && !downloadingCourse.equals(course)) {
            pauseCourse(downloadingCourse);
        }
        downloadingCourse = course;
        AppLog.logInfo("下载课程：" + course.getCourse_title());
        // STARTED is set only in memory here. It is persisted when something later calls
        // updateCourse.
        course.setDownloadState(CacheInfo.STARTED);
        List<CacheInfo> infoList = cacheInfoDao.queryBuilder().where(CacheInfoEntityDao.Properties.UserId.eq(CurrentUser.getLoginUid()),
                CacheInfoEntityDao.Properties.CourseId.eq(course.getCourse_id()))
                .list();
        List<CacheVideoInfo> videos = course.getCacheVideoInfoList();
        List<VideoDownloadCallback> callbacks = new ArrayList<>();
        if (infoList.size() > 0) {
            AppLog.logInfo("数据库里存在该课程的缓存");
            CacheInfo cacheInfoEntity = infoList.get(0);
            cacheInfoEntity.loadCacheVideoInfoList();
            // Callbacks are looked up under the stored row's entity but saved under course at the
            // end. A hit depends on how CacheInfo defines equality and hashing.
            List<VideoDownloadCallback> infoCallbackList = courseCallbacks.get(cacheInfoEntity);
            if (infoCallbackList != null && infoCallbackList.size() > 0) {
                AppLog.logInfo("map里面有callback,数量:" + infoCallbackList.size());
                if (holder == null) {
                    holder = new EmptyPlaybackDownloadView(null, cacheInfoEntity);
                }
                for (int i = 0; i < infoCallbackList.size(); i++) {
                    VideoDownloadCallback callback = infoCallbackList.get(i);
                    // Callbacks whose part is already downloaded are marked STOPPED_FINISHED
                    // before rebinding, so later checks can treat that part as complete.
                    if (callback.isDownloaded()) {
                        callback.setDownloadState(CacheVideoInfo.STOPPED_FINISHED);
                    }
                }
                for (int i = 0; i < infoCallbackList.size(); i++) {
                    final VideoDownloadCallback callback = infoCallbackList.get(i);
                    // A callback that accepts the new holder keeps running and is reused as it is.
                    // A rejected one is cancelled, unless it is both downloaded and paused, and
                    // replaced at the same index.
                    if (callback.bindCallback(holder)) {
                        callbacks.add(callback);
                        AppLog.logInfo(i + "--不创建新的callback");
                    } else {
                        if (!callback.isDownloaded() || !callback.isPaused()) {
                            callback.cancel();
                        }
                        AppLog.logInfo(i + "--创建新的callback");
                        // Looks up the video at the callback's index, so the stored callback list
                        // must be no longer than the course's video list.
                        CacheVideoInfo video = videos.get(i);
                        VideoDownloadCallback downloadCallback = new VideoDownloadCallback(i, holder);
                        downloadCallback.setDownloader(this);
                        downloadCallback.bindCallback(holder);
                        // After binding, a paused new callback is treated as a finished part and
                        // completed with its existing file, without any request.
                        if (downloadCallback.isPaused()) {
                            AppLog.logInfo(i + "--该部分下载完成，直接调用onSuccess");
                            downloadCallback.onSuccess(new File(video.getPath()));
                        } else {
                            AppLog.logInfo(i + "--该部分还没下载完成，继续下载");
                            HttpRequest request = new HttpRequest(video.getPlay_url());
                            // Auto-resume with a fixed save path lets an interrupted part continue
                            // from the bytes already on disk.
                            request.setAutoResume(true);
                            request.setSaveFilePath(video.getPath());
                            request.setExecutor(executor);
                            downloadCallback.setCallback(HttpClient.getInstance().download(request, downloadCallback));
                        }
                        callbacks.add(downloadCallback);
                    }
                }
            } else {
                AppLog.logInfo("map里面没有有callback");
                if (holder == null) {
                    holder = new EmptyPlaybackDownloadView(null, course);
                } else {
                    holder.setCourse(course);
                }
                for (int i = 0; i < videos.size(); i++) {
                    CacheVideoInfo video = videos.get(i);
                    // Finished parts are marked STOPPED_FINISHED first. The per-part loop below
                    // then completes them through onSuccess instead of downloading them again.
                    if (video.getDownloadState() == CacheVideoInfo.FINISHED) {
                        video.setDownloadState(CacheVideoInfo.STOPPED_FINISHED);
                    }
                }
                for (int i = 0; i < videos.size(); i++) {
                    CacheVideoInfo video = videos.get(i);
                    VideoDownloadCallback downloadCallback = new VideoDownloadCallback(i, holder);
                    downloadCallback.setDownloader(this);
                    downloadCallback.bindCallback(holder);
                    if (downloadCallback.isPaused()) {
                        AppLog.logInfo(i + "--该部分下载完成，直接调用onSuccess");
                        downloadCallback.onSuccess(new File(video.getPath()));
                    } else {
                        AppLog.logInfo(i + "--该部分还没下载完成，继续下载");
                        HttpRequest request = new HttpRequest(video.getPlay_url());
                        request.setAutoResume(true);
                        request.setSaveFilePath(video.getPath());
                        request.setExecutor(executor);
                        downloadCallback.setCallback(HttpClient.getInstance().download(request, downloadCallback));
                    }
                    callbacks.add(downloadCallback);
                }
            }
        } else {
            AppLog.logInfo("数据库里不存在该课程的缓存");
            // A course with no stored row is inserted here with all its videos, and every part is
            // requested without checking for earlier files.
            cacheInfoDao.insert(course);
            cacheVideoInfoDao.insertInTx(course.getCacheVideoInfoList());

            Logger.logDebug("cacheInfoEntity:" + course);

            if (holder == null) {
                holder = new EmptyPlaybackDownloadView(null, course);
            } else {
                holder.setCourse(course);
            }

            for (int i = 0; i < videos.size(); i++) {
                CacheVideoInfo video = videos.get(i);
                VideoDownloadCallback callback = new VideoDownloadCallback(i, holder);
                callback.setDownloader(this);
                callback.bindCallback(holder);

                HttpRequest request = new HttpRequest(video.getPlay_url());
                request.setAutoResume(true);
                request.setSaveFilePath(video.getPath());
                request.setExecutor(executor);
                callback.setCallback(HttpClient.getInstance().download(request, callback));
                callbacks.add(callback);
            }
        }
        courseCallbacks.put(course, callbacks);
    }

    /**
     * Restarts courses with raw state 1, 2, 7 or 8 and moves those with 6 or 9 to WAITING,
     * refreshing their views. Because startDownload pauses any other active course, only the last
     * course restarted in the loop stays active. The first WAITING course is started only if
     * nothing is active.
     */
    private void resumePending() {
        for (int i = 0; i < courses.size(); i++) {
            CacheInfo course = courses.get(i);
            int status = course.getDownloadState();
            final PlaybackDownloadView holder = courseHolders.get(course);
            if (status == 1 || status == 2 || status == 7 || status == 8) {
                startCourse(course, holder);
            } else if (status == 6 || status == 9) {
                course.setDownloadState(CacheInfo.WAITING);
                if (holder != null) {
                    // onFinish refreshes the view after the state changes to WAITING. The same
                    // call is used in enqueueCourse when a course is queued.
                    holder.onFinish();
                }
            }
        }
        if (downloadingCourse == null) {
            for (int i = 0; i < courses.size(); i++) {
                CacheInfo course = courses.get(i);
                if (course.getDownloadState() == CacheInfo.WAITING) {
                    startCourse(course, courseHolders.get(course));
                    break;
                }
            }
        }
    }

}
