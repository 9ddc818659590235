/*
 * Decides whether a pushed patch should be installed and, if so, downloads it on a background
 * thread and hands the file to Tinker. A static patching flag, checked under the class lock, drops
 * new pushes while a download is under way; within this class it is reset only when the URL is
 * empty or the download fails.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvaza.android.lib.async.AsyncTask;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;

import java.io.File;

public class PatchManager {

    public static boolean patching = false;

    public static synchronized void applyPatch(final PatchInfo patchInfo) {
        String appVer = patchInfo.app_version;
        boolean canPatch = true;
        if (patching) {
            AppLog.logError("正在安装补丁的过程中收到新补丁信息，忽略之");
            return;
        }
        // The patch's base version must equal versionName exactly, e.g. "1.7.0"; any other string
        // is rejected.
        if (!AppConstants.versionName.equals(appVer)) {
            AppLog.logError("基准版本不对应!appVer=%s,patchBaseVer=%s", AppConstants.versionName, appVer);
            return;
        }

        Tinker tinker = Tinker.with(AppHelper.getContext());
        if (tinker.isTinkerLoaded()) {
            TinkerLoadResult loadResult = tinker.getTinkerLoadResultIfPresent();
            String loaded = loadResult.getPackageConfigByName("version");
            int loadedVer;
            // An unreadable loaded version counts as 0. A push is accepted only if its number is
            // above the loaded one: loaded 5 rejects 4 and 5 but accepts 6. With no patch loaded,
            // any push with the right base version is accepted.
            try {
                loadedVer = Integer.valueOf(loaded);
            } catch (Throwable throwable) {
                loadedVer = 0;
            }
            if (loadedVer > patchInfo.patch_version) {
                canPatch = false;
                AppLog.logError("已经安装了比较新的Patch:%s!推送=%s,app版本=%s", loadedVer, patchInfo.patch_version, AppConstants.versionName);
            } else if (loadedVer == patchInfo.patch_version) {
                canPatch = false;
                AppLog.logError("补丁已经安装了!appVer=%s,patchVer=%s", AppConstants.versionName, patchInfo.patch_version);
            }
        }
        if (canPatch) {
            patching = true;
            AppLog.logInfo("发现补丁包，开始下载安装.patchVer=%s,baseVer=%s", patchInfo.patch_version, appVer);
            downloadPatch(patchInfo.download_url);
        }
    }

    private static void downloadPatch(final String url) {
        if (TextUtils.isEmpty(url)) {
            patching = false;
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String filename = null;
                // The file name is the last path segment, e.g. .../p7.apk saves as p7.apk in the
                // app's files directory; a URL of only slashes splits into nothing, and the whole
                // URL is used.
                String[] split = url.split("/");
                if (split.length > 0) {
                    filename = split[split.length - 1];
                }
                if (filename == null) {
                    filename = url;
                }
                String absolutePath = new File(AppHelper.getContext().getFilesDir(), filename).getAbsolutePath();
                HttpRequest request = new HttpRequest(url);
                request.setCacheEnabled(false);
                request.setAutoResume(true);
                request.setSaveFilePath(absolutePath);
                File file;
                try {
                    // The download blocks this worker thread; on failure the flag is cleared so a
                    // later push can try again.
                    file = HttpClient.getInstance().download(request, File.class);
                } catch (Throwable throwable) {
                    AppLog.logThrowableWithMessage(throwable, "补丁包下载失败");
                    patching = false;
                    return;
                }
                AppLog.logInfo("补丁包下载成功，开始安装");
                TinkerInstaller.onReceiveUpgradePatch(AppHelper.getContext(), file.getAbsolutePath());
            }
        });
    }
}
