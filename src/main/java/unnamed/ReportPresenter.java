/*
 * Backs a report screen: it takes the report details from the starting intent, keeps a list of
 * photo paths, shrinks each picked photo into a compressed file, and posts details and photos as
 * one signed multipart request. photoPaths starts as a single empty entry, and the code treats its
 * last entry as a placeholder rather than a photo: release deletes and submitReport uploads only
 * the entries before it. setView must come before readIntent, which calls the view.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xutils.x;

public class ReportPresenter {
    private PhotoSelectView view;
    private ArrayList<String> photoPaths;
    private ComplaintInfo reportInfo;
    /**
     * Path appended to ServerConfig.config.apiBaseUrl to form the report endpoint.
     */
    String reportUrl = "v2/base/report";

    /**
     * Held so release can cancel an in-flight compression.
     */
    private AsyncTask<Bitmap, Object, File> compressTask;

    public void release() {
        // Stops one short of the end so the trailing placeholder, which is not a file, is skipped;
        // files are deleted only if they exist.
        if (photoPaths != null && photoPaths.size() > 1) {
            for (int i = 0; i < photoPaths.size() - 1; i++) {
                File file = new File(photoPaths.get(i));
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        if (compressTask != null) {
            compressTask.cancel(true);
        }
        view = null;
    }

    public void readIntent(Intent intent) {
        // A missing data extra makes the view finish; the lines after still run and set up the
        // list.
        reportInfo = intent.getParcelableExtra("data");
        if (reportInfo == null) {
            view.finish();
        }
        photoPaths = new ArrayList<>();
        // The empty entry is the placeholder that the other methods leave out of deletes and
        // uploads.
        photoPaths.add("");
        view.showPhotos(photoPaths);
    }

    public void setView(PhotoSelectView view) {
        this.view = view;
    }

    public void compressPhoto(String uri) {
        // Dismissed again when options are null, when Glide fails, or after compression finishes.
        view.showLoading(AppHelper.getString(R.string.live_dealing), true);
        // Options sized against the screen width; the Glide load below is overridden to their
        // outWidth and outHeight, so the decoded bitmap is already limited before compression.
        BitmapFactory.Options scaleOption = BitmapUtils.getScaledOptions(uri, DensityUtil.getScreenWidth());
        if (scaleOption != null) {
            Logger.debug("width:" + scaleOption.outWidth + "height:" + scaleOption.outHeight);
            Glide.with(view.getContext()).load(uri).asBitmap().override(scaleOption.outWidth, scaleOption.outHeight).fitCenter().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        compressTask = new AsyncTask<Bitmap, Object, File>() {
                            private Bitmap source;

                            @Override
                            protected File doInBackground(Bitmap... params) {
                                // Compression runs off the main thread; 300 is passed unchanged to
                                // BitmapUtils.compressToFile.
                                source = params[0];
                                Logger.debug("bitmap_width:" + source.getWidth() + "bitmap_height:" + source.getHeight());
                                return BitmapUtils.compressToFile(source, 300);
                            }

                            @Override
                            protected void onPostExecute(File file) {
                                if (view != null) {
                                    view.dismissLoading();
                                    // Only an existing file is handed to the view; a null or
                                    // missing file just clears the loading state.
                                    if (file != null && file.exists()) {
                                        Logger.debug("fileSize:" + file.length() / 1024 + "kb");
                                        view.showPhoto(file.getAbsolutePath());
                                    }
                                }
                            }
                        };
                        compressTask.execute(resource);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if (view != null) {
                        view.dismissLoading();
                    }
                }
            });
        } else {
            view.dismissLoading();
        }
    }

    public void submitReport() {
        // Counts include the placeholder, so 2 to 11 entries means 1 to 10 photos; for example 3
        // entries upload 2 files.
        if (photoPaths.size() < 2) {
            view.showToast(AppHelper.getString(R.string.live_at_least_1_photo));
            return;
        }
        if (photoPaths.size() > 11) {
            view.showToast(AppHelper.getString(R.string.live_can_not_exceed_10_photos));
            return;
        }
        // Builds the request on a background thread; the xUtils post then reports back through the
        // callbacks below.
        AsyncTask.runAsync(new Runnable() {
            @Override
            public void run() {
                HttpRequest httpRequest = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + reportUrl);
                // Multipart lets the photos travel as file parts alongside the text params.
                httpRequest.setMultipart(true);

                httpRequest.addParam("type", String.valueOf(reportInfo.type));
                httpRequest.addParam("target_id", reportInfo.targetId);
                httpRequest.addParam("owner_uid", String.valueOf(reportInfo.ownerUid));
                httpRequest.addParam("content", String.valueOf(reportInfo.content));

                StringBuilder image = new StringBuilder();
                // For each photo the request gets a files part plus repeated types and filenames
                // params; with two photos the names are a generated prefix plus 0.jpg and 1.jpg,
                // and image becomes both names joined by a comma.
                for (int i = 0; i < photoPaths.size() - 1; i++) {
                    File photo = new File(photoPaths.get(i));
                    String fileName = MediaFileUtil.generateFileName() + i + ".jpg";
                    image.append(fileName + ",");
                    httpRequest.addFile("files", photo, "image/jpeg", fileName);
                    httpRequest.addParam("types", "image");
                    httpRequest.addParam("filenames", fileName);
                }

                // The size check above leaves at least one name, so there is a trailing comma to
                // drop.
                httpRequest.addParam("image", image.substring(0, image.length() - 1));

                // Called only after every param and file is on the request.
                ApiClient.applyDnsGuard(httpRequest);
                ApiClient.signRequest(httpRequest);

                x.http().post(httpRequest, new org.xutils.common.Callback.ProgressCallback<ApiResponse>() {

                    // Makes setProgressMax receive total only once, on the first upload progress
                    // callback.
                    private boolean progressStarted;

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (view != null) {
                            view.dismissProgressDialog();

                            // Only IOExceptions go to AppLog; every error is written to the debug
                            // log and offers a dialog whose confirm button calls submitReport
                            // again to resend the whole report.
                            if (ex instanceof IOException) {
                                AppLog.logThrowable(ex);
                            }
                            Logger.debug("提交投诉资料失败：" + ex.toString());
                            new CancelConfirmDialog()
                                    .setMessage(R.string.live_submit_error_try_again)
                                    .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onClick(CancelConfirmDialog dialog) {
                                    submitReport();
                                }
                            }).setNegativeButton(R.string.live_cancel).showDialog(view.getSupportFragmentManager());
                        }
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // isDownloading false marks upload progress; response download progress is
                        // ignored.
                        if (view != null && !isDownloading) {
                            if (!progressStarted) {
                                view.setProgressMax(total);
                                progressStarted = true;
                            }
                            view.setProgress(current);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        if (view != null) {
                            view.dismissProgressDialog();
                            // Code 0 reports success and closes; 208 shows a re-login tip and logs
                            // out; -3 and 107 show their own messages; any other code only
                            // dismisses the progress dialog.
                            if (apiResponse.code == 0) {
                                view.showToast(AppHelper.getString(R.string.live_bottom_report_success));
                                view.finish();
                            } else if (apiResponse.code == 208) {
                                ToastUtil.showResToast(R.string.live_tip_relogin);
                                CurrentUser.logout();
                            } else if (apiResponse.code == -3) {//服务器错误
                                view.showToast(R.string.live_tip_bad_server);
                            } else if (apiResponse.code == 107) {
                                view.showToast(AppHelper.getString(R.string.live_report_error_txt));
                            }
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onStarted() {
                        // Shows the progress dialog that onSuccess, onError and onCancelled
                        // dismiss.
                        view.showProgressDialog();
                    }
                });
            }
        });
    }
}
