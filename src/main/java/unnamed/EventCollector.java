/*
 * Records client events and user actions as encoded packets appended to a cache file in the event
 * directory, and uploads full files over WiFi. recordEvent and recordAction make sure a cache file
 * exists and roll it over once it reaches maxCacheSizeKb: the file is renamed with an _upload
 * suffix, uploaded, and replaced by a new one. start uploads leftover _upload files and measures a
 * clock offset that is added to every recorded timestamp. All state is static, and pendingUploads
 * stops uploadPendingFiles from rescanning while uploads are in flight.
 */
package unnamed;

import com.cyvaza.android.core.http.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import rx.functions.Action1;
import rx.Subscription;

/**
 * 客户端事件统计功能
 * 负责收集客户端事件，到条件的时候通知上传
 */
public class EventCollector {

    /**
     * Writer for the file being appended to; null until the first record, then replaced on every
     * rollover.
     */
    private static AsyncFileWriter cache;

    /**
     * Compared with the file length in bytes after multiplying by 1024, so 10 means 10240 bytes.
     */
    private static int maxCacheSizeKb = 10;

    private static Subscription uploadSubscription;

    /**
     * Generated lazily at encode time if still null, unless setSessionId or generateSessionId ran
     * first.
     */
    private static String sessionId;
    /**
     * Milliseconds added to the local clock in each packet; zero until syncServerTime gets a
     * reply.
     */
    private static long timeOffset;

    /**
     * Counts uploads in flight. It is decremented on success, on error code -1, on cancelling and
     * before each retry counts the file again, so a file that keeps retrying keeps uploadPendingFiles blocked.
     */
    private static int pendingUploads = 0;

    private static boolean enabled = true;

    private static boolean uploadEnabled = true;

    /**
     * 将磁盘上未上传的文件进行上传，并同步服务器时间
     */
    public static void start() {
        uploadPendingFiles();
        syncServerTime();
    }

    public static void setSessionId(String sessionId) {
        EventCollector.sessionId = sessionId;
    }

    /**
     * 通用的记录统计事件
     *
     * @param event  事件的描述
     * @param format 事件携带的参数JSON
     */
    public static void recordEvent(final String event, final String format) {
        if (!enabled) return;

        ensureCache();
        // The provider runs when the writer asks for bytes, so the session id and corrected time
        // are taken then, not at this call. Minor code 1 marks events here and 2 marks actions in
        // recordAction.
        cache.writeBytes(new AsyncFileWriter.BytesProvider() {
            @Override
            public byte[] getBytes() {
                EventCollector.ensureSessionId();
                return PacketEncoder.encode((short) 1, (byte) 1, System.currentTimeMillis() + timeOffset, CurrentUser.getLoginUid(), sessionId, event, format);
            }
        });
    }

    /**
     * 设置统计事件开关，开启或者关闭事件统计
     */
    public static void setEnabled(boolean enabled) {
        EventCollector.enabled = enabled;
    }

    /**
     * 上传未上传完的文件
     */
    public static synchronized void uploadPendingFiles() {
        if (!uploadEnabled) return;

        // Scans only while no upload is counted, so files already in flight are not started a
        // second time.
        if (!hasPendingUploads()) {
            File dir = CacheManager.getSaveEventDir();
            File[] files = dir.listFiles();

            if (files != null) {
                for (File f : files) {
                    String name = f.getName();
                    // Only rolled-over files carry upload in their name, so the active cache file
                    // is left alone.
                    if (name.contains("upload") && name.contains("Event_collect_")) {
                        uploadFile(f);
                    }
                }
            }
        }
    }

    /**
     * 上传完成后，主动将文件删除
     *
     * @param file 需要上传的文件
     */
    private static void uploadFile(final File file) {
        // Each early return leaves the file on disk and uncounted, for a later uploadPendingFiles
        // to pick up.
        if (!file.exists()) {
            AppLog.logError("上传的文件不存在！");
            return;
        }

        if (!NetSpeedTester.isWifiConnected()) {
            AppLog.logError("当前不是WiFi,不上传统计的事件");
            return;
        }

        if (LiveRoomManager.getInstance().hasLiveActivity()) {
            AppLog.logError("正在上行视频流，不进行上传");
            return;
        }

        if (!uploadEnabled) {
            AppLog.logError("服务器配置不进行上传事件！");
            return;
        }

        pendingUploads++;

        String fileName = file.getName();
        AppLog.logInfo("开始上传事件收集文件:%s", fileName);

        // 修正一下文件名称，带上自己的uid
        fileName = fileName.replace("Event_collect", CurrentUser.getLoginUidString()).replace("_upload", "");

        // The uploaded name swaps Event_collect for the uid and drops _upload, so
        // Event_collect_123_upload becomes <uid>_123, stored under a folder named for today's
        // date.
        String remoteFileName = DateFormatter.formatNow("yyyyMMdd") + "/" + fileName;
        // Only the latest subscription is kept, so setUploadEnabled can cancel just that one.
        uploadSubscription = new CourseApi().uploadEventFile(file, remoteFileName).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                // 上传成功后删除文件
                file.delete();
                pendingUploads--;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {

                // An HttpException with code -1 deletes the file without retry; any other error
                // keeps the file and retries.
                if (e instanceof HttpException && ((HttpException) e).code == -1) {
                    // 这种情况直接删除文件
                    file.delete();
                    pendingUploads--;
                } else {
                    // 10秒后再次上传
                    AppLog.logThrowable(e);
                    // The retry first takes back this attempt's count, then uploadFile counts it
                    // again only if every guard passes; otherwise the count falls and the file
                    // waits on disk.
                    AppHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pendingUploads--;
                            uploadFile(file);
                        }
                    }, 10 * 1000);
                    AppLog.logInfo("事件统计文件上传失败，10秒重试");
                }
            }
        });
    }

    /**
     * 通用的记录用户行为，比如按钮点击
     *
     * @param name   事件的描述
     * @param format 事件携带的参数JSON
     */
    public static void recordAction(final String name, final String format) {
        if (!enabled) return;

        ensureCache();
        cache.writeBytes(new AsyncFileWriter.BytesProvider() {
            @Override
            public byte[] getBytes() {
                EventCollector.ensureSessionId();
                return PacketEncoder.encode((short) 1, (byte) 2, System.currentTimeMillis() + timeOffset, CurrentUser.getLoginUid(), sessionId, name, format);
            }
        });
    }

    /**
     * 设置上传开关
     * 关闭时取消正在进行的上传
     */
    public static void setUploadEnabled(boolean uploadEnabled) {
        EventCollector.uploadEnabled = uploadEnabled;
        // A cancelled upload reaches neither callback, so its count is taken back here.
        if (!uploadEnabled && uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
            pendingUploads--;
        }
    }

    public static void generateSessionId() {
        sessionId = UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static String getSessionId() {
        ensureSessionId();
        return sessionId;
    }

    /**
     * Checked again under the class lock, so a caller that waited for the lock skips generation
     * when another already did it.
     */
    private static void ensureSessionId() {
        if (sessionId == null) {
            synchronized (EventCollector.class) {
                if (sessionId == null) {
                    generateSessionId();
                }
            }
        }
    }

    /**
     * 同步服务器时间
     * <p/>
     * 本地时间跟服务器时间有时差，需要进行补偿
     */
    private static void syncServerTime() {
        // With start 1000, end 1200 and server 5000, the offset is 5000 - 1200 + 100 = 3900.
        final long startTime = System.currentTimeMillis();
        new CourseApi().getSysTime().subscribe(new Action1<Long>() {
            @Override
            public void call(Long serverTime) {
                // 扣除网络往返耗时
                long endTime = System.currentTimeMillis();

                // Half of the request's round-trip time is added to the offset.
                timeOffset = serverTime - endTime + (endTime - startTime) / 2;
                AppLog.logInfo("本地时间与服务器时间差值为:%d", timeOffset);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Retries every 3 seconds on IOException, except an xutils HttpException with code
                // 502; other errors leave the offset as it was.
                boolean retry = e instanceof IOException &&
                        !(e instanceof org.xutils.ex.HttpException && ((org.xutils.ex.HttpException) e).getCode() == 502);

                if (retry) {
                    AppHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncServerTime();
                        }
                    }, 3 * 1000);
                }
            }
        });
    }

    private static boolean hasPendingUploads() {
        return pendingUploads > 0;
    }

    /**
     * First use restores or creates the file. Later calls check its size, and only a full file
     * takes the class lock, where the size is checked again so that only one thread rolls it over.
     */
    private static void ensureCache() {
        if (cache == null) {
            synchronized (EventCollector.class) {
                if (cache == null) {
                    restoreCache();
                }
            }
        } else {
            // 文件满的时候才会同步，平时没有线程同步
            File file = cache.getFile();

            if (file.length() >= maxCacheSizeKb * 1024) {
                synchronized (EventCollector.class) {
                    if (file.length() >= maxCacheSizeKb * 1024) {
                        // Renaming comes first, so scans treat the file as ready to upload and
                        // restoreCache skips it; the writer is quit and the upload started before
                        // a new file replaces cache.
                        cache.renameTo(cache.getFileName() + "_upload");
                        cache.quit();
                        uploadFile(cache.getFile());
                        createCache();
                    }
                }
            }
        }
    }

    /**
     * Resumes the first unfinished Event_collect_ file returned by list, in no set order, or
     * starts a new one when none is found or the directory cannot be listed.
     */
    private static void restoreCache() {
        File dir = CacheManager.getSaveEventDir();
        String fileName = null;
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (name != null && !name.contains("upload") && name.contains("Event_collect_")) {
                    fileName = name;
                    break;
                }
            }
        }

        if (fileName == null) {
            createCache();
        } else {
            cache = new AsyncFileWriter(dir, fileName);
        }
    }

    private static void createCache() {
        cache = new AsyncFileWriter(CacheManager.getSaveEventDir(), "Event_collect_" + System.currentTimeMillis());
    }
}
