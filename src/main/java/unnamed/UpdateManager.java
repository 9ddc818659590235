/*
 * Takes the version info passed to checkUpdate and downloads the new app package into the download
 * directory, then opens the installer. On Wi-Fi the download starts at once. Otherwise, if the
 * server is reachable, the user is asked first. A version marked unusable goes through a blocking
 * dialog that shows progress, and a failed download offers the confirm dialog again. checkUpdate
 * must run first, since it sets versionInfo and progressFormat for every later step.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.xutils.common.Callback;

/**
 * 描述: 版本更新管理
 */
public class UpdateManager {

    /**
     * Built only when the user accepts the update dialog, so downloads started any other way show
     * no progress notification.
     */
    private NotificationCompat.Builder notificationBuilder;

    private NotificationManager notificationManager;

    /**
     * Non-null only during a blocking download; onLoading, onStarted and onError use it to tell
     * that flow apart.
     */
    private ProgressItemHolder downloadDialog;

    private DecimalFormat progressFormat;

    private AppConfig versionInfo;

    private boolean installAfterDownload = false;

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog() {
        // Nothing is shown when no activity is current.
        CoreActivity activity = CoreActivity.getCurrent();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(AppHelper.getString(R.string.live_tip_fond_update))
                    .setMessage(versionInfo.update_desc)
                    .setPositiveButton(AppHelper.getString(R.string.live_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notificationBuilder = new NotificationCompat.Builder(CoreActivity.getCurrent());
                            notificationBuilder.setSmallIcon(R.drawable.live_logo);
                            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(AppHelper.getResources(), R.drawable.live_logo));
                            notificationBuilder.setContentTitle(AppHelper.getString(R.string.live_tip_download_new_version));
                            notificationBuilder.setProgress(100, 0, false);
                            notificationManager = (NotificationManager) AppHelper.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            // Notification id 1 is the same one that onLoading updates and that
                            // success or error cancels.
                            notificationManager.notify(1, notificationBuilder.build());
                            startDownload();
                        }
                    }).setNegativeButton(AppHelper.getString(R.string.live_tip_update_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining only closes the dialog and stores nothing, so the next checkUpdate
                    // asks again.
                    dialog.dismiss();
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * 当下载完成之后, 显示安装包对话框
     *
     * @param uri 安装包的地址
     */
    private void showInstallDialog(final Uri uri) {
        CoreActivity activity = CoreActivity.getCurrent();
        if (activity != null) {
            new CancelConfirmDialog()
                    .setMessage(R.string.live_tip_download_install)
                    .setPositiveButton(R.string.live_confirm, new CancelConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CancelConfirmDialog dialog) {
                            installApk(uri);
                        }
                    })
                    .setNegativeButton(R.string.live_install_later)
                    .setBackCancelable(false)
                    .showDialog(activity.getSupportFragmentManager());
        }
    }

    /**
     * 开始下载最新版本的安装包
     */
    private void startDownload() {

        String downloadUrl = versionInfo.android_download_url;
        // The file name is the last path segment of the URL; for example, ".../app-2.apk" gives
        // "app-2.apk". split drops trailing empty strings, and when the resulting array is empty
        // the whole URL is used.
        String[] strings = downloadUrl.split("/");
        String sharedFilename = null;
        if (strings.length > 0) {
            sharedFilename = strings[strings.length - 1];
        }
        if (sharedFilename == null) {
            sharedFilename = downloadUrl;
        }
        // The same URL always maps to the same local path, so a repeated download targets the
        // existing file.
        String targetFilePath = new File(CacheManager.getDownloadDir(), sharedFilename)
                .getAbsolutePath();
        HttpRequest request = new HttpRequest(downloadUrl);
        request.setAutoRename(false);
        request.setAutoResume(true);
        request.setSaveFilePath(targetFilePath);
        request.setExecutor(AsyncTask.EXECUTOR);

        HttpClient.getInstance().download(request, downloadCallback);
    }

    private void installApk(Uri uri) {
        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installApkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        AppHelper.getContext().startActivity(installApkIntent);
    }

    private Callback.ProgressCallback downloadCallback = new Callback.ProgressCallback<File>() {
        @Override
        public void onSuccess(final File result) {
            AppLog.logInfo("下载完成!");

            try {
                UpdateDialogManager.INSTANCE.dismissUpdateDialog();
                downloadDialog = null;
                UpdateDialogManager.INSTANCE.dismissConfirmDialog();

                if (notificationManager != null) {
                    notificationManager.cancel(1);
                }

                try {
                    String command = "chmod 644 " + result.getAbsolutePath();
                    Runtime runtime = Runtime.getRuntime();
                    runtime.exec(command);
                } catch (IOException ignore) {
                }

                Uri apkUri = Uri.parse("file://" + result.getAbsolutePath());
                if (apkUri != null) {
                    // Only the silent Wi-Fi download of a usable version asks before installing;
                    // every other path opens the installer at once.
                    if (installAfterDownload) {
                        showInstallDialog(apkUri);
                    } else {
                        installApk(apkUri);
                    }
                }
            } catch (Throwable throwable) {
                // Any failure in the steps above is logged instead of being thrown back into the
                // download library.
                AppLog.logThrowableWithMessage(throwable, "下载完成的处理失败了");
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            AppLog.logInfo("下载失败!");
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
            // 阻塞更新下载失败，换回确认对话框以便重试，版本仍不可用
            if (downloadDialog != null) {
                UpdateDialogManager.INSTANCE.dismissUpdateDialog();
                downloadDialog = null;
                // startBlockingDownload restarts the same download when the user confirms.
                UpdateDialogManager.INSTANCE.showConfirmDialog(versionInfo, startBlockingDownload);
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Percent of bytes received: 512 of 2048 gives 25.0, shown as "25.00%" by the "#.00"
            // pattern, which prints 0.5 as ".50".
            float percent = (float) current / total * 100;
            String formattedPercent = progressFormat.format(percent) + "%";

            // update dialog
            if (downloadDialog != null) {
                downloadDialog.subtitleText.setText(formattedPercent);
                // The bar gets the truncated whole percent; for example, 25.9 becomes 25.
                downloadDialog.progressBar.setProgress((int) percent);
            }

            if (notificationBuilder != null && notificationManager != null) {
                notificationBuilder.setContentText(AppHelper.getString(R.string.live_progress_download) + formattedPercent);
                // The notification bar uses the raw byte counts as maximum and progress, not the
                // percent.
                notificationBuilder.setProgress((int) total, (int) current, false);
                Notification push = notificationBuilder.build();
                // FLAG_NO_CLEAR stops the user from swiping the progress notification away while
                // the download runs.
                push.flags = Notification.FLAG_NO_CLEAR;
                notificationManager.notify(1, push);
            }
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
            // title update
            if (downloadDialog != null) {
                // The title shows the version being downloaded, taken from
                // versionInfo.latest_version.
                downloadDialog.titleText.setText(AppHelper.getFormattedString(R.string.live_downloading, versionInfo.latest_version));
            }
        }

        @Override
        public void onFinished() {
        }
    };

    private View.OnClickListener startBlockingDownload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Swaps the confirm dialog for the progress dialog before the download begins, so
            // onLoading can fill it from the first callback.
            UpdateDialogManager.INSTANCE.dismissConfirmDialog();
            downloadDialog = UpdateDialogManager.INSTANCE.getUpdateDialog();
            startDownload();
        }
    };

    public void checkUpdate(AppConfig versionInfo) {
        // Stored before the null check, so a null argument still clears any earlier version info.
        this.versionInfo = versionInfo;

        if (this.versionInfo == null || TextUtils.isEmpty(this.versionInfo.android_download_url)) {
            AppLog.logError("更新包下载链接为空");
            return;
        }

        boolean isUpdate = true;
        // version_status 1 marks the current version as unusable, which forces the blocking flow.
        if (this.versionInfo.version_status == 1) {
            AppLog.logInfo("当前版本不可用");
            isUpdate = false;
        }

        // Set before any download can start, since onLoading formats every progress value with it.
        progressFormat = new DecimalFormat("#.00");
        // On Wi-Fi, blocking updates show progress in the update dialog; other updates download
        // silently and ask before installing.
        if (NetSpeedTester.isWifiConnected()) {
            AppLog.logInfo("当前为WiFi环境,直接开始下载了");
            if (!isUpdate) {
                AppLog.logInfo("当前版本过期,展示阻塞对话框,并且显示下载进度");
                downloadDialog = UpdateDialogManager.INSTANCE.getUpdateDialog();
            } else {
                installAfterDownload = true;
            }
            startDownload();
        } else if (NetSpeedTester.isServerConnected()) {
            if (!isUpdate) {
                UpdateDialogManager.INSTANCE.showConfirmDialog(this.versionInfo, startBlockingDownload);
            } else {

                if (CoreActivity.getCurrent() == null) {
                    // With no current activity, the dialog is retried once after 3000 ms; if there
                    // is still none then, showUpdateDialog shows nothing.
                    AppHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog();
                        }
                    }, 3000);
                } else {
                    showUpdateDialog();
                }

            }
        }
    }

}
