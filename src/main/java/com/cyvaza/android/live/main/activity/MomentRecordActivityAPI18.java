/*
 * Records a square camera video, or takes a video picked from storage, and passes it with a JPEG
 * thumbnail to PublishMomentActivity. Holding the record button records and releasing pauses,
 * while a short tap keeps recording until the next short tap. A 10 ms Timer advances duration, the
 * label and the progress bar, shows finish at minDuration and stops at maxDuration. Finishing sets
 * finished and stops the muxer, so onFinish registers the file, makes a thumbnail and calls
 * goPublish. Picked videos meet the same duration limits, and only small .mp4 files skip
 * compression.
 */
package com.cyvaza.android.live.main.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.UploadProgressDialog;
import com.cyvaza.android.live.common.view.CameraGLView;
import com.cyvaza.android.live.im.activity.BaseImageSelectActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BitmapUtils;
import unnamed.CacheManager;
import unnamed.MediaEncoder;
import unnamed.MediaMuxerWrapper;
import unnamed.AudioRecorder;
import unnamed.VideoEncoder;
import unnamed.VideoCompressor;
import unnamed.DensityUtil;
import unnamed.AppHelper;
import unnamed.Logger;

/**
 * 录制视频
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MomentRecordActivityAPI18 extends BaseImageSelectActivity {

    @BindView(R.id.iv_exit)
    ImageView mIvExit;
    @BindView(R.id.iv_switch_camera)
    ImageView mIvSwitchCamera;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.cameraView)
    CameraGLView mCameraView;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.iv_record)
    ImageView mIvRecord;
    @BindView(R.id.iv_select)
    ImageView mIvSelect;
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;

    private PowerManager.WakeLock wakeLock;
    /**
     * Screen width from DensityUtil, used as the side of the square preview and of the encoder
     * frame.
     */
    private int screenSize;
    /**
     * Four thirds of screenSize, so 1080 gives 1440. It is passed with screenSize to the camera
     * view, while the encoder gets screenSize by screenSize.
     */
    private int videoWidth;
    private String videoPath;
    private MediaMuxerWrapper videoRecorder;
    private VideoEncoder videoEncoder;
    private AudioRecorder audioRecorder;
    /**
     * True from a successful startRecord until pauseRecord or stopRecord. The record button's
     * ACTION_DOWN starts or resumes only while it is false.
     */
    private boolean recording;
    /**
     * Set when a short tap left recording running, so the next short tap pauses. A long press or
     * onPause sets it back to false.
     */
    private boolean paused;
    private AsyncTask<String, Void, Boolean> compressTask;
    private Timer timer;
    /**
     * Set before stopRecord by the finish button or by the timer at maxDuration. onFinish
     * publishes only when it is true, and onDestroy skips stopRecord then.
     */
    private boolean finished;
    /**
     * Becomes true once the finish button has been made visible, so later ticks stop posting that
     * change.
     */
    private boolean finishShown;
    /**
     * The limit in milliseconds is 300 * 1000 = 300000, which is 5 minutes. It is also the
     * progress bar's maximum.
     */
    private int maxDuration = 300 * 1000;
    /**
     * Milliseconds recorded, counted by the timer, or the length of a picked video taken from its
     * metadata. goPublish reads it.
     */
    private long duration = 0L;
    /**
     * At 1500 ms the finish button appears, and a picked video must be at least 1.5 s long.
     */
    private long minDuration = 1500;

    /**
     * Path of the cached JPEG thumbnail, or null when none was saved. goPublish attaches it only
     * if the file exists.
     */
    private String thumbPath = null;

    private void initCamera() {
        // The screen-bright wake lock keeps the display on. onPause releases it and onResume
        // acquires a new one.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MomentRecordActivityAPI18");
        wakeLock.acquire();

        screenSize = DensityUtil.getScreenWidth();
        videoWidth = screenSize * 4 / 3;

        // The preview is square, screenSize by screenSize, matching the encoder frame.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenSize, screenSize);
        mCameraView.setLayoutParams(params);
        mCameraView.setVideoSize(videoWidth, screenSize);

        PackageManager pm = getPackageManager();
        // The switch button is made visible only when the device reports a front camera.
        boolean cameraFront = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        if (cameraFront) {
            mIvSwitchCamera.setVisibility(View.VISIBLE);
        }

        mTvTime.setText("0" + getString(R.string.live_seconds));

        // Progress is counted in milliseconds, so the bar runs from 0 to 300000.
        mPb.setMax(maxDuration);
        // The button stays disabled until the camera view reports that preview has started (see
        // the preview listener below).
        mIvRecord.setEnabled(false);
    }

    private void initListeners() {
        mIvRecord.setOnTouchListener(new View.OnTouchListener() {

            // Time of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a hold.
            long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        consumed = true;
                        downTime = System.currentTimeMillis();

                        // A press while already recording (after a short tap) does not restart
                        // anything; only the UP handling changes state.
                        if (!recording) {
                            startRecord();
                        }

                        mIvSwitchCamera.setVisibility(View.GONE);
                        mIvSelect.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        consumed = true;
                        long gap = System.currentTimeMillis() - downTime;
                        Logger.debug("gap:" + gap);
                        // Under 500 ms counts as a tap. On the first tap paused is false, so
                        // recording continues with the button selected and paused becomes true. On
                        // the next tap paused is true, so pauseRecord runs and paused returns to
                        // false.
                        if (gap < 500L) {
                            if (paused) {
                                pauseRecord();
                            } else {
                                mIvRecord.setSelected(true);
                            }
                            paused = !paused;
                        } else {
                            // A hold of 500 ms or more always pauses on release.
                            pauseRecord();
                            paused = false;
                        }
                        break;
                }
                return consumed;
            }
        });

        mCameraView.setCameraPreviewListener(new CameraGLView.CameraPreviewListener() {

            @Override
            public void onStartPreview() {
                Logger.log("onStartPreview");
                // The enabling goes through AppHelper.post, like the timer's view updates.
                AppHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        mIvRecord.setEnabled(true);
                    }
                });
            }
        });
    }

    private void startRecord() {
        // A null muxer means no session is open or the last one was stopped. The else branch
        // resumes the open session.
        if (videoRecorder == null) {
            Logger.log("开始录制视频");
            try {
                duration = 0L;
                videoRecorder = new MediaMuxerWrapper();
                videoEncoder = new VideoEncoder(videoRecorder, encoderListener, screenSize, screenSize);
                audioRecorder = new AudioRecorder(videoRecorder, encoderListener);
                // Both encoders get the muxer and encoderListener before prepare and
                // startRecording. No timer starts here on a first start. Apart from the resume
                // branch, startTimer is called only from encoderListener.onPause.
                videoRecorder.prepare();
                videoRecorder.startRecording();
            } catch (IOException e) {
                // On IOException the partly built muxer is stopped and dropped, and recording
                // stays false, so the next press tries a fresh start.
                if (videoRecorder != null) {
                    videoRecorder.stopRecording();
                    videoRecorder = null;
                }
                AppHelper.reportEvent("new_moment_record", "start_failed");
                return;
            }
        } else {
            Logger.log("继续录制视频");
            // onPause and onRelease clear the camera view's encoder, so it is handed back before
            // resuming.
            if (!mCameraView.hasVideoEncoder()) {
                mCameraView.setVideoEncoder(videoEncoder);
            }
            videoRecorder.resumeRecording();
            startTimer();
        }
        recording = true;
    }

    private void stopRecord() {
        Logger.log("停止录制视频");
        if (videoRecorder != null) {
            // Dropping the muxer makes the next startRecord build a new session. Publishing is not
            // done here; onFinish handles the file when finished is set.
            videoRecorder.stopRecording();
            videoRecorder = null;
        }
        recording = false;
        cancelTimer();
    }

    private void pauseRecord() {
        Logger.log("暂停录制视频");
        // The muxer is kept, so the next startRecord takes the resume branch.
        if (videoRecorder != null) {
            videoRecorder.pauseRecording();
        }
        // Clears the selected look that a short tap set.
        mIvRecord.setSelected(false);
        recording = false;
        cancelTimer();
    }

    /**
     * Uses the shared CacheManager.lastVideoValues and clears it on every path, so each value set
     * serves one registration. A missing path or file ends the activity. A failed insert clears
     * videoPath, so goPublish attaches no video.
     */
    private void registerVideoToMediaStore() {
        if (!TextUtils.isEmpty(videoPath)) {
            if (new File(videoPath).exists()) {
                // Adds the file's current byte length to the shared values before they are
                // inserted as a new video row.
                CacheManager.lastVideoValues.put(MediaStore.Video.Media.SIZE, new File(videoPath).length());
                try {
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            CacheManager.lastVideoValues);
                } catch (Throwable throwable) {
                    videoPath = null;
                    throwable.printStackTrace();
                    AppHelper.reportEvent("new_moment_record", "注册失败：" + throwable.toString());
                }
            } else {
                showToast(R.string.live_record_video_failed_try);
                AppHelper.reportEvent("new_moment_record", "注册失败：文件不存在");
                finish();
            }
        } else {
            showToast(R.string.live_record_video_failed_try);
            AppHelper.reportEvent("new_moment_record", "注册失败：文件名不存在");
            finish();
        }
        CacheManager.lastVideoValues = null;
    }

    private void startTimer() {
        // Cancelling first keeps at most one timer running, since the resume branch and
        // encoderListener.onPause both call this.
        cancelTimer();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs every 10 ms on the Timer's own thread and counts ticks, not wall time. 150
                // ticks reach 1500 and show finish; 30000 ticks reach 300000 and stop recording.
                duration += 10L;
                // finishShown is only set inside the posted runnable, so a few more posts may
                // queue first; each one repeats the same change.
                if (!finishShown && duration >= minDuration) {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            mIvFinish.setVisibility(View.VISIBLE);
                            finishShown = true;
                        }
                    });
                }
                // Reaching the limit acts like the finish button: loading is shown, finished is
                // set, then stopRecord runs. stopRecord also cancels this timer, but this run
                // still posts its last update.
                if (duration >= maxDuration) {
                    showDefaultLoading();
                    finished = true;
                    stopRecord();
                }

                // The time is shown in seconds with one decimal, so a duration of 1234 gives 1.2.
                final String time = new DecimalFormat("0.0").format((float) duration / 1000);

                AppHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvTime.setText(time + getString(R.string.live_seconds));
                        mPb.setProgress((int) duration);
                    }
                });
            }
        }, 0L, 10L);
    }

    private void cancelTimer() {
        // A cancelled Timer cannot schedule again, so it is dropped and startTimer creates a new
        // one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showRecordFailedDialog() {
        // The dialog is not cancelable, so the only way out is the confirm button, which closes
        // the activity.
        new CancelConfirmDialog()
                .cancelable(false)
                .message(R.string.live_initialize_audio_record_failed)
                .confirmButton(R.string.live_determine, new CancelConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        MomentRecordActivityAPI18.this.finish();
                    }
                })
                .show(getSupportFragmentManager());
    }

    @OnClick({R.id.iv_exit, R.id.iv_switch_camera, R.id.iv_select, R.id.iv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_camera:
                mCameraView.switchCamera();
                break;
            case R.id.iv_exit:
                // Deletes any file at videoPath before closing without publishing.
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                finish();
                break;
            case R.id.iv_select:
                pickMultipleImages(true);
                break;
            case R.id.iv_finish:
                // finished is set before stopRecord so that onFinish goes on to register and
                // publish the recording.
                showDefaultLoading();
                finished = true;
                stopRecord();
                break;
        }
    }

    @Override
    protected void onImageSelected(String path) {
        // Ignores empty paths and missing files; any other path goes through processSelectedVideo.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            processSelectedVideo(path);
        }
    }

    @Override
    protected void onImageReady(String path) {
        // An existing file is sent on as data2 and this activity closes. An empty path recreates
        // the activity, and a non-empty path to a missing file does nothing.
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                Intent intent = new Intent(this, PublishMomentActivity.class);
                intent.putExtra("data2", path);
                startActivity(intent);
                finish();
            }
        } else {
            recreate();
        }
    }

    public void processSelectedVideo(final String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // Duration metadata is in milliseconds. A missing value becomes 0 and is then rejected as
        // too short.
        String durationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        duration = durationValue == null ? 0L : Long.valueOf(durationValue);
        Logger.debug("duration:" + duration);
        // The accepted range is 1500 to maxDuration + 1000 = 301000 ms, so 300.5 s passes and 302
        // s is rejected. The messages show 1.5 and maxDuration / 1000 / 60 = 5.
        if (duration < minDuration) {
            try { retriever.release(); } catch (IOException e) { }
            showToast(AppHelper.getFormattedString(R.string.live_less_seconds, new Object[]{1.5}));
        } else if (duration > maxDuration + 1000) {
            try { retriever.release(); } catch (IOException e) { }
            showToast(AppHelper.getFormattedString(R.string.live_more_than_mins, new Object[]{maxDuration / 1000 / 60}));
        } else {
            double fileSize = new File(path).length();
            // Only names ending in lowercase .mp4 and under 35 MiB are used as they are. A 34 MiB
            // file passes, while exactly 35 MiB (36700160 bytes) goes to compression.
            if (path.endsWith(".mp4") && fileSize / 1024 / 1024 < 35) {
                videoPath = path;
                // A frame is read before the retriever is released. A thumbnail that fails to save
                // is reported and dropped, and the video is still published.
                Bitmap bitmap = retriever.getFrameAtTime();
                try { retriever.release(); } catch (IOException e) { }
                if (bitmap != null) {
                    thumbPath = CacheManager.createPictureCachePath();
                    if (!BitmapUtils.saveJpeg(bitmap, new File(thumbPath))) {
                        AppHelper.reportEvent("new_moment_record", "after_selected_save_failed");
                        thumbPath = null;
                    }
                    goPublish(true);
                } else {
                    // Without a frame, videoPath is cleared and nothing is published, so the
                    // activity stays open.
                    videoPath = null;
                    AppHelper.reportEvent("new_moment_record", "after_selected_bitmap_null");
                }
            } else {
                try { retriever.release(); } catch (IOException e) { }
                compressTask = new AsyncTask<String, Void, Boolean>() {
                    private UploadProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        progressDialog = new UploadProgressDialog(MomentRecordActivityAPI18.this,
                                AppHelper.getString(R.string.live_compressing));
                        progressDialog.show();
                    }

                    @Override
                    protected Boolean doInBackground(String... params) {
                        String videoPath = params[0];
                        // The output path is a new cache path written into the activity's
                        // videoPath, which onPostExecute reads. The local videoPath is the picked
                        // source.
                        MomentRecordActivityAPI18.this.videoPath = CacheManager.createCacheVideoPath();
                        return VideoCompressor.getInstance().compress(videoPath,
                                MomentRecordActivityAPI18.this.videoPath,
                                new VideoCompressor.ProgressListener() {
                                    private boolean progressStarted;

                                    @Override
                                    public void onProgress(long currentSize, long fileSize) {
                                        // The first callback's currentSize becomes the dialog
                                        // maximum, and every callback's fileSize becomes the
                                        // progress.
                                        if (!progressStarted) {
                                            progressDialog.setMaxProgress(currentSize);
                                            progressStarted = true;
                                        }
                                        progressDialog.setProgress(fileSize);
                                    }
                                });
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        progressDialog.dismiss();
                        // On success a frame of the compressed output becomes the thumbnail, as in
                        // the direct path. Without a frame the case is only reported and nothing
                        // is published.
                        if (success) {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(videoPath);
                            Bitmap bitmap = retriever.getFrameAtTime();
                            try { retriever.release(); } catch (IOException e) { }
                            if (bitmap != null) {
                                thumbPath = CacheManager.createPictureCachePath();
                                if (!BitmapUtils.saveJpeg(bitmap, new File(thumbPath))) {
                                    AppHelper.reportEvent("new_moment_record", "after_compress_save_failed");
                                    thumbPath = null;
                                }
                                goPublish(true);
                            } else {
                                AppHelper.reportEvent("new_moment_record", "after_compress_bitmap_null");
                            }
                        } else {
                            MomentRecordActivityAPI18.this.showToast(AppHelper.getString(R.string.live_compress_faild_retry));
                            AppHelper.reportEvent("new_moment_record", "compress_failed");
                        }
                    }
                };
                compressTask.execute(path);
            }
        }
    }

    private final MediaEncoder.Listener encoderListener = new MediaEncoder.Listener() {
        @Override
        public void onStart(MediaEncoder encoder) {
            // Only the video encoder is handed to the camera view; the audio encoder is ignored
            // here and in onFinish and onRelease.
            if (encoder instanceof VideoEncoder) {
                mCameraView.setVideoEncoder((VideoEncoder) encoder);
            }
        }

        @Override
        public void onFinish(MediaEncoder encoder, String filePath) {
            // Unless finished is set, a finished file is neither registered nor published. When it
            // is set, the video encoder's path becomes videoPath, goes into MediaStore, then into
            // a thumbnail and goPublish.
            if (finished) {
                if (encoder instanceof VideoEncoder) {
                    videoPath = filePath;
                    registerVideoToMediaStore();
                    createThumbnail(filePath);
                }
            }
        }

        @Override
        public void onRelease(MediaEncoder encoder) {
            if (encoder instanceof VideoEncoder) {
                mCameraView.setVideoEncoder(null);
            }
        }

        @Override
        public void onError(MediaEncoder encoder) {
            // An encoder error stops the whole session and shows a dialog that closes the
            // activity.
            stopRecord();
            showRecordFailedDialog();
        }

        @Override
        public void onPause(MediaEncoder encoder) {
            // Restarts the duration timer; startTimer cancels any running one first.
            startTimer();
        }
    };

    /**
     * Acts only when select is true, and every caller here passes true.
     */
    private void goPublish(boolean select) {
        if (select) {
            Intent intent = new Intent(MomentRecordActivityAPI18.this, PublishMomentActivity.class);
            // The video is attached as data only when duration is at least 1500 ms and the file
            // exists. The thumbnail is attached as data2 on its own, so either one may be missing.
            if (duration >= minDuration) {
                if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
                    intent.putExtra("data", videoPath);
                }
            }
            if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                intent.putExtra("data2", thumbPath);
            }
            startActivity(intent);
            finish();
        }
    }

    private void createThumbnail(String path) {
        // MINI_KIND gives a small thumbnail from the recorded file. If it fails, only an event is
        // reported and nothing is published.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            thumbPath = CacheManager.createPictureCachePath();
            if (!BitmapUtils.saveJpeg(bitmap, new File(thumbPath))) {
                AppHelper.reportEvent("new_moment_record", "after_recorded_save_failed");
                thumbPath = null;
            }
            goPublish(true);
        } else {
            AppHelper.reportEvent("new_moment_record", "after_recorded_bitmap_null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_monent_record_api18);
        // Views must be bound before initCamera and initListeners, which use them.
        ButterKnife.bind(this);
        initCamera();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        if (compressTask != null) {
            compressTask.cancel(true);
        }
        // After finish the session is already stopped, so stopRecord runs only for an unfinished
        // session.
        if (!finished) {
            stopRecord();
        }
        mCameraView.setCameraPreviewListener(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        // Pauses rather than stops, so the muxer survives and recording can resume. paused is
        // reset so the next tap starts fresh.
        pauseRecord();
        paused = false;
        mCameraView.onPause();
        // The encoder link is cleared here, and startRecord hands it back on resume.
        mCameraView.setVideoEncoder(null);
        cancelTimer();
        // The button stays disabled until onStartPreview enables it again.
        mIvRecord.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is null only after onPause released it, so on the first resume the lock from
        // initCamera is kept.
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MomentRecordActivityAPI18");
            wakeLock.acquire();
        }
        mCameraView.onResume();
    }

}
