/*
 * Handles the outcome of a Tinker patch install in the background service. It stops the patch
 * process, clears the shared PatchManager.patching flag, and reports success or failure through
 * AppLog and AppHelper. On success it deletes the raw patch file. When checkIfNeedKill asks for a
 * restart, it kills its own process at once if the app is in the background. Otherwise the nested
 * ScreenOffReceiver kills it when the screen next turns off, so the new patch loads on the next
 * start.
 */
package com.cyvaza.android.core.tinker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyvaza.android.core.CoreApplicationLike;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

import unnamed.AppHelper;
import unnamed.AppLog;
import unnamed.PatchManager;

/**
 * 补丁安装后 service 回调类
 */
public class TinkerResultService extends DefaultTinkerResultService {

    private static final String TAG = "Tinker.TinkerResultService";

    @Override
    public void onPatchResult(PatchResult result) {
        // A null result is only logged; the patching flag and the patch process are left as they
        // are.
        if (result == null) {
            TinkerLog.e(TAG, "TinkerResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "TinkerResultService receive result: %s", result.toString());
        boolean isUpgradePatch = true; // tinker 1.7.7 has upgrade patches only

        // The patch process has finished its work, so it is stopped before reporting and before
        // any restart.
        TinkerServiceInternals.killTinkerPatchServiceProcess(this.getApplicationContext());

        // Cleared on success and on failure alike, since the install attempt is over either way.
        PatchManager.patching = false;
        // 汇报信息
        if (result.isSuccess) {
            AppLog.logInfo("补丁包安装成功，将在合适时机重启");
            AppHelper.reportError("patch_success", "补丁安装成功，锁屏或重启后生效");
        } else {
            AppLog.logError("patch 安装失败！\n%s", result.toString());
            AppHelper.reportError("patch_err", result.toString());
        }

        // 是否要把补丁包删掉
        if (result.isSuccess && isUpgradePatch) {
            // The raw patch is deleted only after success; on failure the file stays on disk.
            File rawPatchFile = new File(result.rawPatchFilePath);
            if (rawPatchFile.exists()) {
                TinkerLog.i(TAG, "save delete raw patch file");
                SharePatchFileUtil.safeDeleteFile(rawPatchFile);
            }

            //restart only when the app is at background or the screen goes off
            if (checkIfNeedKill(result)) {
                // 如果 app 在后台则直接重启
                if (CoreApplicationLike.isBackground()) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    restartProcess();
                } else {
                    //restart when the screen off
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    new ScreenOffReceiver(getApplicationContext(), new ScreenOffReceiver.ScreenOffListener() {
                        @Override
                        public void onScreenOff() {
                            restartProcess();
                        }
                    });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }

        // 如果失败，则清除补丁
        if (!result.isSuccess && !isUpgradePatch) {
            Tinker.with(getApplicationContext()).cleanPatch();
        }
    }

    private void restartProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // Ends the whole app process, so the installed patch takes effect when the process next
        // starts.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    static class ScreenOffReceiver {
        /**
         * Registers a screen-off receiver on the given context. It stays registered until the
         * first screen-off arrives, then unregisters itself and runs the listener once.
         */
        ScreenOffReceiver(final Context context, final ScreenOffListener listener) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent maps to an empty action, which never matches screen-off.
                    String action = intent == null ? "" : intent.getAction();
                    TinkerLog.i(TAG, "ScreenReceiver action [%s] ", action);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // Unregistering first keeps a later screen-off from calling the listener a
                        // second time.
                        context.unregisterReceiver(this);
                        if (listener != null) {
                            listener.onScreenOff();
                        }
                    }
                }
            }, intentFilter);
        }

        interface ScreenOffListener {
            void onScreenOff();
        }
    }
}
