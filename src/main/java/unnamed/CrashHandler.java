/*
 * Uncaught exception handler that reports each crash through MobclickAgent, tagging it with the
 * logged-in user id when available, and writes a formatted crash block to the app log. It then
 * guards Tinker patches: a patch that keeps crashing within ten seconds of start is cleaned once a
 * per-version counter reaches its limit, and crashes classified as Xposed-related clean and
 * disable Tinker. Whatever these steps do, the exception is finally passed to the handler that was
 * the default when this one was built.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 安装前的处理器（TinkerApplication装的，最终交给系统：上报崩溃并结束进程）
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * 返回当前日期时间以“yyyy-MM-dd HH:mm:ss”格式
     */
    private String currentTimeString() {
        long currentTime = System.currentTimeMillis();
        Date today = new Date(currentTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return formatter.format(today);
    }

    private void reportCrash(Throwable ex) {
        String currentUser = null;
        // Any failure looking up the user id is swallowed so reporting goes on without it.
        try {
            currentUser = CurrentUser.getLoginUidString();
        }catch (Throwable e){
        }
        if (currentUser == null) {
            MobclickAgent.reportError(AppHelper.getContext(), ex);
        } else {
            // Wrapping keeps the original exception as the cause while putting uid=<id> in the
            // reported message.
            RuntimeException exception = new RuntimeException("uid=" + currentUser, ex);
            MobclickAgent.reportError(AppHelper.getContext(), exception);
        }
        String logCrashInfo = buildCrashLog(ex);
        // buildCrashLog returns an empty string when formatting failed, and the raw throwable is
        // logged instead.
        if (!TextUtils.isEmpty(logCrashInfo)) {
            AppLog.logError("crash\n%s", logCrashInfo);
        } else {
            AppLog.logThrowableWithMessage(ex, "crash");
        }
    }

    private String buildCrashLog(Throwable ex) {
        // Block layout, with CRLF line ends: a &start--- marker, log time, version name and code,
        // OS release, manufacturer, model, the exception string, the stack trace inside
        // crashDump:{...}, then &end---; any failure leaves the empty string.
        String log = "";
        try {
            StringBuilder stringBuilder = new StringBuilder();
            String strStartTime = "logTime:" + currentTimeString();
            String strCrashInfo = "exception:" + ex.toString();
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            String strStackInfo = "crashDump:{" + writer.toString() + "}";
            printWriter.close();
            stringBuilder.append("\r\n").append("&start---").append("\r\n");
            stringBuilder.append(strStartTime).append("\r\n");
            stringBuilder.append("appVerName:").append(AppConstants.versionName).append("\r\n");
            stringBuilder.append("appVerCode:").append(String.valueOf(AppConstants.versionCode)).append("\r\n");
            stringBuilder.append("OsVer:").append(Build.VERSION.RELEASE).append("\r\n");
            stringBuilder.append("vendor:").append(Build.MANUFACTURER).append("\r\n");
            stringBuilder.append("model:").append(Build.MODEL).append("\r\n");
            stringBuilder.append(strCrashInfo).append("\r\n");
            stringBuilder.append(strStackInfo).append("\r\n");
            stringBuilder.append("&end---").append("\r\n").append("\r\n").append("\r\n");
            log = stringBuilder.toString();
        } catch (Throwable throwable) {
        }
        return log;
    }


    /**
     * 迅速崩溃
     */
    private boolean handleFastCrash() {
        final ApplicationLike tinkerApplicationLike = TinkerManager.getApplicationLike();
        // Acts only when Tinker loaded a patch and the crash comes under 10 000 ms after
        // application start, on the elapsed-realtime clock.
        if (tinkerApplicationLike != null && tinkerApplicationLike.getApplication() != null) {
            if (TinkerApplicationHelper.isTinkerLoadSuccess(tinkerApplicationLike)) {
                final long ignoreInterval = 10 * 1000;
                if (SystemClock.elapsedRealtime() - tinkerApplicationLike.getApplicationStartElapsedTime() < ignoreInterval) {
                    final String currentVersion = TinkerApplicationHelper.getCurrentVersion(tinkerApplicationLike);
                    if (!ShareTinkerInternals.isNullOrNil(currentVersion)) {
                        final SharedPreferences sp = tinkerApplicationLike.getApplication().getSharedPreferences(
                                "tinker_share_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS
                        );

                        // The counter is keyed by the current patch version, so a new patch starts
                        // at 0. Reads of 0, 1 and 2 store 1, 2 and 3; the fourth fast crash reads
                        // 3 and cleans the patch.
                        final int fastCrashCount = sp.getInt(currentVersion, 0);
                        if (fastCrashCount >= 3) {
                            CrashStats.recordFastCrash();
                            TinkerApplicationHelper.cleanPatch(tinkerApplicationLike);
                            TinkerLog.e("Tinker.SampleUncaughtExHandler", "tinker has fast crash more than %d, we just clean patch!", fastCrashCount);
                            return true;
                        } else {
                            // commit writes synchronously, so the count is saved before control
                            // moves on to the previous handler.
                            sp.edit().putInt(currentVersion, fastCrashCount + 1).commit();
                            TinkerLog.e("Tinker.SampleUncaughtExHandler", "tinker has fast crash %d times", fastCrashCount + 1);
                        }
                    }
                }
            }
        }
        return false;
    }

    private void handleXposedCrash(Throwable ex) {
        // xposed重复加载tinker炸
        if (CrashClassifier.isXposedCrash(ex)) {
            final ApplicationLike tinkerApplicationLike = TinkerManager.getApplicationLike();
            if (tinkerApplicationLike == null || tinkerApplicationLike.getApplication() == null ||
                    !TinkerApplicationHelper.isTinkerLoadSuccess(tinkerApplicationLike)) {
                return;
            }
            final boolean isVmArt = ShareTinkerInternals.isVmArt();
            // On ART any such crash qualifies; on Dalvik only an IllegalAccessError carrying the
            // pre-verified class message does.
            final boolean supporVerifyFail = !isVmArt && ex instanceof IllegalAccessError
                    && ex.getMessage().contains("Class ref in pre-verified class resolved to unexpected implementation");
            if (isVmArt || supporVerifyFail) {
                CrashStats.recordXposedCrash();
                TinkerLog.e("Tinker.SampleUncaughtExHandler", "have xposed: just clean tinker");
                // Other processes are killed before the patch is cleaned, and the disable switch
                // is then stored in shared preferences.
                ShareTinkerInternals.killAllOtherProcess(tinkerApplicationLike.getApplication());
                TinkerApplicationHelper.cleanPatch(tinkerApplicationLike);
                ShareTinkerInternals.setTinkerDisableWithSharedPreferences(tinkerApplicationLike.getApplication());
                AppHelper.reportError("patch_err", "xposed crash!");
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The finally block makes the previous handler run even if reporting or patch cleanup
        // throws.
        try {
            reportCrash(ex);
            // 处理tinker快速崩溃
            handleFastCrash();
            // 处理xposed框架重复加载tinker炸
            handleXposedCrash(ex);
        } finally {
            previousHandler.uncaughtException(thread, ex);
        }
    }

}
