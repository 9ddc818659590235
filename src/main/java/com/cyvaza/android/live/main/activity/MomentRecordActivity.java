/*
 * Records a short video in one or more segments from a camera preview shown on a TextureView,
 * joins the segments into one MP4, registers it with the media store and hands it, with a square
 * thumbnail, to PublishMomentActivity; it can also take a picked video, check its length and
 * compress it when needed. Touch events on the record button drive the flow: opening the camera,
 * preparing a fresh MediaRecorder for each segment, pausing by stopping that recorder and keeping
 * its file, and finishing by stopping, merging and publishing. Shared fields carry state between
 * these steps: the list of segment paths, the cumulative recordedTime advanced by a 10 ms timer,
 * and the flags isRecording, isPaused and isFinished. The camera is unlocked for the recorder
 * while recording and must be locked again before it is released or reused.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.UploadProgressDialog;
import com.cyvaza.android.live.im.activity.BaseImageSelectActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppHelper;
import unnamed.BitmapUtils;
import unnamed.CacheManager;
import unnamed.CameraSizes;
import unnamed.DensityUtil;
import unnamed.Logger;
import unnamed.VideoCompressor;

/**
 * Extends the image-select base so a picked file arrives through onImageSelected or onImageReady
 * below.
 */
public class MomentRecordActivity extends BaseImageSelectActivity {

    private MediaRecorder mediaRecorder;
    private int screenWidth;
    private int screenHeight;
    private Camera camera;
    /**
     * Guards startPreview and stopPreview so each is called on the camera only when the preview
     * state actually changes.
     */
    private boolean isPreviewing;
    /**
     * Path of the file the current MediaRecorder writes to; each prepareRecorder call creates a
     * new one, so each segment gets its own file.
     */
    private String currentOutputPath;
    /**
     * Final video handed to publishing: the only segment, the merged file, a picked MP4, or the
     * compressed output.
     */
    private String videoPath;
    /**
     * Chosen in openCamera and reused as the recorder's video size, so the recorded resolution
     * follows the preview size.
     */
    private Camera.Size previewSize;
    private AsyncTask<String, Void, Boolean> compressTask;
    private SurfaceTexture surfaceTexture;
    @BindView(R.id.texture_v)
    TextureView mTextureV;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.iv_record)
    ImageView mIvRecord;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.iv_exit)
    ImageView mIvExit;
    @BindView(R.id.iv_switch_camera)
    ImageView mIvSwitchCamera;
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    /**
     * Set by a short tap while recording, so the next short tap pauses; cleared again whenever a
     * pause happens.
     */
    private boolean isPaused;
    private Timer recordTimer;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    private boolean isRecording = false;
    private boolean isFinished;
    /**
     * Index of the camera to open; it stays -1 until openCamera finds one facing cameraFacing, and
     * -1 makes openCamera call Camera.open() with no index.
     */
    int cameraId = -1;
    int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private PowerManager.WakeLock wakeLock;
    @BindView(R.id.iv_select)
    ImageView mSelect;

    /**
     * 768 * 1024 = 786432 bits per second for the H.264 track.
     */
    private final int videoBitRate = 768 * 1024;

    /**
     * Milliseconds recorded, summed over all segments because it is never reset between them; for
     * a picked video it holds that video's duration instead. The finish button acts only when this
     * is non-zero.
     */
    long recordedTime = 0;
    /**
     * 5 * 60 * 1000 = 300000 ms, used as the recorder's limit, the timer's limit and the progress
     * bar's maximum.
     */
    private int maxDuration = 5 * 60 * 1000;
    /**
     * 1500 ms; shorter recordings are published without the video path, and shorter picked videos
     * are rejected.
     */
    private long minDuration = (long) (1.5 * 1000);
    /**
     * Path of the saved JPEG thumbnail, or null when none was saved; recording only captures one
     * while this is empty, so only the first segment supplies it.
     */
    private String thumbPath = null;
    /**
     * Segment files in recording order; mergeVideos appends their tracks in this same order.
     */
    private List<String> videoSegments = new ArrayList<>();

    /**
     * Shows the camera failure message; confirming it closes the activity. Unlike
     * handleCameraOpenFailure it does not release the camera.
     */
    private void showCameraFailDialog() {
        new CancelConfirmDialog()
            .setMessage(R.string.live_tip_open_camera_fail)
            .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                @Override
                public void onClick(CancelConfirmDialog dialog) {
                    MomentRecordActivity.this.finish();
                }
            })
            .showDialog(getSupportFragmentManager());
    }

    /**
     * Resets and releases the recorder, then relocks the camera that prepareRecorder unlocked for
     * it, so the app owns the camera again before preview or release. With no recorder it only
     * relocks an open camera.
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }

        if (camera != null) {
            camera.lock();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    //准备录制器
    private boolean prepareRecorder() {
        // Builds a new recorder on the open camera for the next segment; callers check that the
        // camera is non-null first. It returns false after reporting and releasing on any failure.
        try {
            mediaRecorder = new MediaRecorder();

            // The camera must be unlocked before setCamera so the recorder can drive it;
            // releaseMediaRecorder locks it again.
            camera.unlock();
            mediaRecorder.setCamera(camera);

            // The hint tags the file so players show it upright in portrait: 270 degrees for the
            // front camera, 90 for the back.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mediaRecorder.setOrientationHint(270);
            } else {
                mediaRecorder.setOrientationHint(90);
            }
            // MediaRecorder needs its sources set before the output format, and the format before
            // size, bit rate and encoders; reordering these calls makes the setters throw.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            mediaRecorder.setVideoSize(previewSize.width, previewSize.height); //init recorder
            mediaRecorder.setVideoEncodingBitRate(videoBitRate);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264); //设置视频编码格式
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); //设置音频编码格式

            // 44100 Hz stereo AAC at 48000 bits per second.
            mediaRecorder.setAudioSamplingRate(44100);//采样率
            mediaRecorder.setAudioChannels(2);//设置录制的声道数
            mediaRecorder.setAudioEncodingBitRate(48000);

            // At 300000 ms the recorder stops itself and reports MAX_DURATION_REACHED, which this
            // listener turns into a normal stop and publish; the timer checks the same limit.
            mediaRecorder.setMaxDuration(maxDuration);
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        showDefaultLoading();
                        stopRecording();
                    }
                }
            });

            // Each prepare writes to a new file, so a paused segment's file is never overwritten.
            currentOutputPath = CacheManager.createSaveVideoPath();
            Logger.debug(currentOutputPath);
            mediaRecorder.setOutputFile(currentOutputPath);

            //准备开始录制
            mediaRecorder.prepare();
        } catch (Exception e) {
            // Any failure, including an open camera that cannot be unlocked, is reported and the
            // half-built recorder released; returning false makes the touch handler show the
            // camera failure dialog.
            Logger.debug("prepareVideoRecorder: " + e.toString());
            AppHelper
                .reportError("MR_MediaRecorder_prepare_failed", e.toString());
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    /**
     * Ends recording for good: the current segment joins the list, the timer, recorder and camera
     * are released, then a single segment is published as is while two or more are first merged in
     * the background.
     */
    private void stopRecording() {
        if (mediaRecorder != null) {
            try {
                //停止
                mediaRecorder.stop();
                Logger.debug("停止录制");
                // Added only after stop() succeeds, so a segment that failed to stop is not in the
                // list.
                videoSegments.add(currentOutputPath);
                stopTimer();
                releaseMediaRecorder();
                releaseCamera();
                //如果有分段，则需要合并
                if (videoSegments.size() == 1) {
                    videoPath = videoSegments.get(0);
                    saveVideoToGallery();
                    gotoPublish(true);
                } else {
                    mergeSegmentsAsync();
                }
            } catch (RuntimeException e) {
                releaseMediaRecorder();
                deleteCurrentOutput();
                stopPreview();
                releaseCamera();
                if (videoSegments.size() > 0) {

                    if (videoSegments.size() == 1) {
                        videoPath = videoSegments.get(0);
                        saveVideoToGallery();
                        gotoPublish(true);
                    } else {
                        mergeSegmentsAsync();
                    }
                } else {
                    showToast(R.string.live_record_video_failed_try);
                    finish();
                }

            }
        }
    }

    /**
     * Ends the current segment but keeps the camera open and previewing, so the next press only
     * needs a new recorder. The timer stops first so recordedTime does not grow while stop() runs.
     */
    private void pauseRecording() {
        if (mediaRecorder != null) {
            try {
                stopTimer();
                mediaRecorder.stop();
                Logger.debug("暂停录制");
                videoSegments.add(currentOutputPath);
                releaseMediaRecorder();
            } catch (RuntimeException e) {
                Logger.debug("暂停失败");
                releaseMediaRecorder();
                deleteCurrentOutput();
            }
        }
        mIvRecord.setSelected(false);
        isRecording = false;
    }

    /**
     * Registers videoPath with the media store using the values held in
     * CacheManager.lastVideoValues plus the file's byte size. On an insert failure videoPath is
     * cleared, so gotoPublish then sends no video; a missing path or file shows an error and
     * closes. The shared values are cleared at the end.
     */
    private void saveVideoToGallery() {
        if (!TextUtils.isEmpty(videoPath)) {
            if (new File(videoPath).exists()) {
                CacheManager.lastVideoValues.put(MediaStore.Video.Media.SIZE,
                    new File(videoPath).length());
                try {
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        CacheManager.lastVideoValues);
                } catch (Throwable e) {
                    videoPath = null;
                    e.printStackTrace();
                    AppHelper.reportError("MR_MediaRecorder_register_failed", e.toString());
                }
            } else {
                showToast(R.string.live_record_video_failed_try);
                AppHelper.reportError("MR_MediaRecorder_register_failed", "文件不存在");
                finish();
            }
        } else {
            showToast(R.string.live_record_video_failed_try);
            AppHelper.reportError("MR_MediaRecorder_register_failed", "文件名不存在");
            finish();
        }
        CacheManager.lastVideoValues = null;
    }

    /**
     * Deletes the current segment's file if it exists, and forgets its path only when the file was
     * there.
     */
    private void deleteCurrentOutput() {
        if (!TextUtils.isEmpty(currentOutputPath)) {
            File file = new File(currentOutputPath);
            if (file.exists()) {
                file.delete();
                currentOutputPath = null;
            }
        }
    }

    /**
     * Copies a square from the top-left corner whose side is the bitmap's width, for the
     * thumbnail. Example: a 1080 × 1440 preview frame keeps its top 1080 × 1080.
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = width;

        int retX = 0;
        int retY = 0;

        Bitmap bmp = Bitmap.createBitmap(bitmap, retX, retY, width, height, null, false);
        return bmp;
    }

    /**
     * Opens the publish screen with the video under "data" only when at least 1500 ms were
     * recorded and the file exists, and the thumbnail under "data2" when it exists; e.g.
     * recordedTime 1200 sends only the thumbnail. Either way the flags mark recording as over.
     */
    private void gotoPublish(boolean execute) {
        if (execute) {
            Intent intent = new Intent(MomentRecordActivity.this, PublishMomentActivity.class);
            if (recordedTime >= minDuration && !TextUtils.isEmpty(videoPath) && new File(videoPath)
                .exists()) {
                intent.putExtra("data", videoPath);
            }
            if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                intent.putExtra("data2", thumbPath);
            }
            startActivity(intent);
            finish();
        }
        isRecording = false;
        isFinished = true;
    }

    /**
     * Takes a screen-bright wake lock, sizes the preview to a 3:4 portrait area across the full
     * width, and lays the bottom controls over it starting at the bottom of the top square.
     */
    protected void initViews() {

        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MomentRecordActivity");
        wakeLock.acquire();

        screenWidth = DensityUtil.getScreenWidth(this);
        // Example: width 1080 gives height 1080 * 4 / 3 = 1440, leaving 360 px below the top
        // square.
        screenHeight = screenWidth * 4 / 3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        mTextureV.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams lp;
        int miniBottomHeight = DensityUtil.dpToPx(150.0F);
        int bottomHeight = screenHeight - screenWidth;

        // The bar keeps at least 150 dp; if that were 450 px, 360 <= 450 picks 450, so the bar
        // reaches above the strip below the square.
        if (bottomHeight <= miniBottomHeight) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, miniBottomHeight);

        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomHeight);
        }

        lp.topMargin = screenWidth;
        mRlBottom.setLayoutParams(lp);

        // The switch button is only shown when a front camera exists.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            mIvSwitchCamera.setVisibility(View.VISIBLE);
        }
        mTvTime.setText("0" + getString(R.string.live_seconds));
        // Progress is in milliseconds, matching recordedTime.
        mPb.setMax(maxDuration);
    }

    /**
     * Wires the preview surface lifecycle to opening and releasing the camera, and the record
     * button's touches to starting and pausing.
     */
    private void setListeners() {
        mTextureV.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.debug("onSurfaceTextureAvailable");
                // Kept so openCamera, also called later by a press or a camera switch, can attach
                // the preview to it.
                surfaceTexture = surface;
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger.debug("onSurfaceTextureDestroyed");
                // Losing the surface mid-recording pauses so the segment so far is kept, then
                // frees the camera; otherwise any recorder and the camera are simply freed.
                if (!isFinished && isRecording) {
                    pauseRecording();
                    isPaused = false;
                    stopPreview();
                    releaseCamera();
                } else {
                    releaseMediaRecorder();
                    stopPreview();
                    releaseCamera();
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // A press starts a segment on ACTION_DOWN. On release, a hold of 1100 ms or more pauses at
        // once, while a shorter tap only arms isPaused and the next short tap pauses. Example:
        // down at 0 and up at 300 starts and arms; a later tap pauses. Down at 0 and up at 2000
        // records about 2 s, then pauses.
        mIvRecord.setOnTouchListener(new View.OnTouchListener() {
            // Time of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a hold.
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        if (!isRecording) {
                            // The camera is null after the surface was destroyed or an open
                            // failed, so it is reopened before a new recorder is prepared.
                            if (camera == null) {
                                openCamera();
                            }
                            if (camera != null && prepareRecorder()) {

                                try {
                                    mediaRecorder.start();
                                    Logger.debug("开始录制");
                                    isRecording = true;
                                    mIvFinish.setVisibility(View.VISIBLE);
                                    mIvSwitchCamera.setVisibility(View.GONE);
                                    mSelect.setVisibility(View.GONE);
                                    startTimer();
                                    //保存缩略图
                                    if (TextUtils.isEmpty(thumbPath)) {
                                        saveThumbnailIfRecorded();
                                    }
                                } catch (Exception e) {
                                    showToast(R.string.live_record_video_failed_try);
                                    AppHelper
                                        .reportError("MR_MediaRecorder_start_failed", e.toString());
                                    releaseMediaRecorder();
                                    releaseCamera();
                                    finish();
                                }
                            } else {
                                showCameraFailDialog();
                            }
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        long gap = System.currentTimeMillis() - downTime;
                        Logger.debug("gap:" + gap);
                        // Under 1100 ms counts as a tap.
                        if (gap < 1100) {
                            // Reached when nothing is recording at release; it starts recording as
                            // on press, but takes no thumbnail and leaves the select button shown.
                            if (!isRecording) {
                                if (camera == null) {
                                    openCamera();
                                }
                                if (camera != null && prepareRecorder()) {

                                    try {
                                        mediaRecorder.start();
                                        Logger.debug("开始录制");
                                        mIvFinish.setVisibility(View.VISIBLE);
                                        mIvRecord.setSelected(false);
                                        isRecording = true;
                                        mIvSwitchCamera.setVisibility(View.GONE);
                                        startTimer();
                                    } catch (Exception e) {
                                        showToast(R.string.live_record_video_failed_try);
                                        AppHelper.reportError("MR_MediaRecorder_start_failed",
                                            e.toString());
                                        releaseMediaRecorder();
                                        releaseCamera();
                                        finish();
                                    }
                                } else {
                                    showCameraFailDialog();
                                }
                            } else {
                                // The second tap on a running recording pauses; the first only
                                // marks the button selected and arms the flag.
                                if (isPaused) {
                                    pauseRecording();
                                    isPaused = false;
                                } else {
                                    mIvRecord.setSelected(true);
                                    isPaused = true;
                                }
                            }
                        } else if (isRecording) {

                            pauseRecording();
                            isPaused = false;
                        }
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    //开始一般计时
    private void startTimer() {
        // Adds 10 ms to recordedTime every 10 ms on the Timer's own thread, so the count
        // approximates elapsed time rather than measuring it, and it continues from the previous
        // segments' total.
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                recordedTime += 10l;
                // At 300000 ms the stop is run through AppHelper.post and the timer is cancelled
                // at once, so no second stop is queued.
                if (recordedTime >= maxDuration) {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            showDefaultLoading();
                            stopRecording();
                        }
                    });
                    stopTimer();
                }

                // Example: recordedTime 1230 gives 1.23, shown as "1.2" followed by the seconds
                // label.
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                final String seconds = decimalFormat.format(recordedTime / 1000f);
                // The views are touched only inside the posted runnable, not on the timer thread.
                AppHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvTime.setText(seconds + getString(R.string.live_seconds));
                        mPb.setProgress((int) recordedTime);
                    }
                });
            }
        }, 0, 10l);
    }

    /**
     * Cancelling drops any pending ticks; clearing the field makes repeated calls do nothing.
     */
    private void stopTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * Merges the segments on a background thread, registers the result with the media store, then
     * posts the publish step; an IOException from merging posts an error message and closes
     * instead.
     */
    private void mergeSegmentsAsync() {
        AsyncTask.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    //合并
                    mergeSegments();
                    //保存到相册
                    saveVideoToGallery();
                    //发布
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            gotoPublish(true);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.live_record_video_failed_try);
                            finish();
                        }
                    });
                }
            }
        });
    }

    //这里仅仅作为预览使用
    private void openCamera() {
        // Opens the camera facing cameraFacing, picks a preview size and starts the preview on the
        // saved surface texture; any failure shows the failure dialog.
        try {
            if (Build.VERSION.SDK_INT > 8) {
                int cameraCount = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // If several cameras face that way the last index wins; if none does, cameraId
                // keeps its earlier value.
                for (int i = 0; i < cameraCount; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == cameraFacing) {
                        cameraId = i;
                    }
                }
            }

            // Any previous camera is stopped and released first, so switching facing does not
            // leave the old one open.
            stopPreview();
            releaseCamera();

            if (cameraId >= 0) {
                camera = Camera.open(cameraId);
            } else {
                camera = Camera.open();
            }

            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            // Height is passed before width because the camera lists sizes in landscape while the
            // preview is shown rotated by 90; the result also sets the recorder's video size.
            previewSize = CameraSizes.findOptimalSize(previewSizes, screenHeight, screenWidth);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setPictureSize(previewSize.width, previewSize.height);

            List<String> focusModeList = parameters.getSupportedFocusModes();
            // Continuous focus is used only when the device lists it.
            if (focusModeList != null && focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // Rotates only the on-screen preview; the recorded file's rotation comes from the
            // recorder's orientation hint.
            camera.setDisplayOrientation(90);
            camera.setParameters(parameters);
            camera.setPreviewTexture(surfaceTexture);
            camera.cancelAutoFocus();

            startPreview();
        } catch (Exception e) {
            Logger.debug("Exception:" + e);
            handleCameraOpenFailure();
        }
    }

    /**
     * Releases the camera and shows the same failure dialog as showCameraFailDialog; confirming
     * closes the activity.
     */
    private void handleCameraOpenFailure() {
        releaseCamera();
        new CancelConfirmDialog()
            .setMessage(R.string.live_tip_open_camera_fail)
            .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                @Override
                public void onClick(CancelConfirmDialog dialog) {
                    MomentRecordActivity.this.finish();
                }
            })
            .showDialog(getSupportFragmentManager());
    }

    /**
     * Writes the merged video to a new path stored in videoPath, then deletes the segment files,
     * while the list keeps their paths. Runs on the background thread started by
     * mergeSegmentsAsync.
     */
    public void mergeSegments() throws IOException {
        Logger.debug("合并开始");
        videoPath = CacheManager.createSaveVideoPath();
        mergeVideos(videoPath, videoSegments);
        for (int i = 0; i < videoSegments.size(); i++) {
            String name = videoSegments.get(i);
            File file = new File(name);
            if (file.exists()) {
                file.delete();
            }
        }
        Logger.debug("合并结束");
    }

    /**
     * Concatenates MP4 files with mp4parser: every file is parsed into a Movie, all audio tracks
     * ("soun") are appended into one track and all video tracks ("vide") into another, in list
     * order, and the result is written to out. Parsing or writing problems surface as IOException.
     */
    public void mergeVideos(String out, List<String> videoList) throws IOException {
        final Movie[] inMovies = new Movie[videoList.size()];
        int i = 0;
        for (String path : videoList) {
            inMovies[i] = MovieCreator.build(path);
            i++;
        }

        List<Track> videoTracks = new LinkedList<>();
        List<Track> audioTracks = new LinkedList<>();

        // Example: two segments, each with one audio and one video track, give two lists of two,
        // each joined into a single AppendTrack.
        for (Movie m : inMovies) {
            for (Track t : m.getTracks()) {
                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
                if (t.getHandler().equals("vide")) {
                    videoTracks.add(t);
                }
            }
        }

        //分别将音频信息和视频信息合入
        Movie result = new Movie();

        // A track kind absent from all inputs is left out rather than added empty.
        if (audioTracks.size() > 0) {
            result
                .addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
        }
        if (videoTracks.size() > 0) {
            result
                .addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
        }

        Container out1 = new DefaultMp4Builder().build(result);

        FileChannel fc = new RandomAccessFile(String.format(out), "rw")
            .getChannel();
        // The channel is closed even when writing throws.
        try {
            out1.writeContainer(fc);
        } finally {
            fc.close();
        }
    }

    @Override
    protected void onImageSelected(String path) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            processSelectedVideo(path);
        }
    }

    @Override
    protected void onImageReady(String path) {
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

    //选择的视频的处理
    public void processSelectedVideo(String path) {

        //计算出时长
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // Checks a picked video's duration, then uses an MP4 under 35 MB directly or compresses
        // anything else, saving a frame as the thumbnail before publishing. The duration goes into
        // recordedTime, so gotoPublish's minimum check applies to it too.
        mediaMetadataRetriever.setDataSource(path);
        String duration = mediaMetadataRetriever
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing duration counts as 0 and so fails the minimum.
        recordedTime = duration == null ? 0 : Long.valueOf(duration).longValue();
        Logger.debug("duration:" + recordedTime);
        // The allowed range is 1500 ms to 301000 ms; the extra second lets a clip slightly over
        // five minutes through.
        if (recordedTime < minDuration) {
            showToast(
                AppHelper.getFormattedString(R.string.live_less_seconds, Double.valueOf(1.5)));
            try { mediaMetadataRetriever.release(); } catch (IOException e) { }
            return;
        } else if (recordedTime > maxDuration + 1000) {
            // maxDuration / 1000 / 60 gives 5 for the message.
            showToast(AppHelper
                .getFormattedString(R.string.live_more_than_mins, maxDuration / 1000 / 60));
            try { mediaMetadataRetriever.release(); } catch (IOException e) { }
            return;
        }
        //小于35Mb的mp4直接使用
        double videoSize = new File(path).length();
        // Example: a 20,000,000 byte ".mp4" is about 19.1 MB and used as is; a 40,000,000 byte one
        // is about 38.1 MB and compressed, as is any path not ending in lowercase ".mp4".
        if (path.endsWith(".mp4") && videoSize / 1024 / 1024 < 35) {
            videoPath = path;
            Bitmap frame = mediaMetadataRetriever.getFrameAtTime();
            try { mediaMetadataRetriever.release(); } catch (IOException e) { }
            // Without a frame nothing is published and the user stays on this screen.
            if (frame != null) {
                thumbPath = CacheManager.createPictureCachePath();
                // A failed save clears thumbPath so only the video is sent.
                if (!BitmapUtils.saveJpeg(frame, new File(thumbPath))) {
                    AppHelper.reportError(
                        "MR_MediaRecorder_take_photo_failed",
                        "after_selected_save_failed");
                    thumbPath = null;
                }
                gotoPublish(true);
            } else {
                AppHelper.reportError(
                    "MR_MediaRecorder_take_photo_failed",
                    "after_selected_bitmap_null");
            }
        } else {
            //不合法，开始压缩
            try { mediaMetadataRetriever.release(); } catch (IOException e) { }
            //先判断从手机版本
            if (Build.VERSION.SDK_INT < 18) {
                showToast(AppHelper.getString(R.string.live_compress_failed_upgrade));
                return;
            } else {
                // Kept in a field so onDestroy can cancel it.
                compressTask = new AsyncTask<String, Void, Boolean>() {
                    private UploadProgressDialog progressDialog;

                    @Override
                    protected Boolean doInBackground(String... paths) {
                        String in = paths[0];
                        // The compressed file goes to a new cache path, which becomes videoPath.
                        videoPath = CacheManager.createCacheVideoPath();
                        VideoCompressor compressor = VideoCompressor.getInstance();
                        return compressor.compress(in, videoPath, new VideoCompressor.ProgressListener() {
                            private boolean isInit;

                            @Override
                            public void onProgress(long total, long position) {
                                // The first progress callback sets the dialog's maximum from the
                                // total.
                                if (!isInit) {
                                    progressDialog.setMaxProgress(total);
                                    isInit = true;
                                }
                                progressDialog.setProgress(position);
                            }
                        });
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new UploadProgressDialog(MomentRecordActivity.this,
                            AppHelper.getString(R.string.live_compressing));
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        progressDialog.dismiss();
                        if (result) {
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(videoPath);
                            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                            try { mediaMetadataRetriever.release(); } catch (IOException e) { }
                            if (bitmap != null) {
                                thumbPath = CacheManager.createPictureCachePath();
                                if (!BitmapUtils.saveJpeg(bitmap, new File(thumbPath))) {
                                    AppHelper.reportError(
                                        "MR_MediaRecorder_take_photo_failed",
                                        "after_compress_save_failed");
                                    thumbPath = null;
                                }
                                gotoPublish(true);
                            } else {
                                AppHelper
                                    .reportError(
                                        "MR_MediaRecorder_take_photo_failed",
                                        "after_compress_bitmap_null");
                            }
                        } else {
                            showToast(AppHelper.getString(R.string.live_compress_faild_retry));
                        }
                    }
                };
                compressTask.execute(path);
            }
        }
    }

    /**
     * Starts the preview only when a camera is open and not already previewing.
     */
    public void startPreview() {
        if (!isPreviewing && camera != null) {
            camera.startPreview();
            isPreviewing = true;
        }
    }

    /**
     * Stops the preview only while it runs, keeping isPreviewing in step with the camera.
     */
    public void stopPreview() {
        if (isPreviewing && camera != null) {
            camera.stopPreview();
            isPreviewing = false;
        }
    }

    /**
     * Takes a thumbnail only once the current segment's output file exists on disk.
     */
    public void saveThumbnailIfRecorded() {
        if (!TextUtils.isEmpty(currentOutputPath)) {
            if (new File(currentOutputPath).exists()) {
                saveThumbnailFromTexture();
            }
        }
    }

    /**
     * Grabs the frame the TextureView currently shows, crops it square and saves it as JPEG to a
     * new cache path; if cropping gives null the full frame is saved. A failed save clears
     * thumbPath and is reported.
     */
    public void saveThumbnailFromTexture() {
        Bitmap bitmap = mTextureV.getBitmap();
        if (bitmap != null) {

            Bitmap squareBitmap = cropToSquare(bitmap);
            if (squareBitmap != null) {
                thumbPath = CacheManager.createPictureCachePath();
                //判断是否保存成功
                if (!BitmapUtils.saveJpeg(squareBitmap, new File(thumbPath))) {
                    AppHelper.reportError(
                        "MR_MediaRecorder_take_photo_failed",
                        "after_record_crop_bitmap_save_failed");
                    thumbPath = null;
                }
            } else {
                thumbPath = CacheManager.createPictureCachePath();
                //判断是否保存成功
                if (!BitmapUtils.saveJpeg(bitmap, new File(thumbPath))) {
                    AppHelper.reportError(
                        "MR_MediaRecorder_take_photo_failed",
                        "after_record_save_failed");
                    thumbPath = null;
                }
            }

        } else {
            AppHelper
                .reportError("MR_MediaRecorder_take_photo_failed",
                    "after_record_bitmap_null");
        }
    }

    /**
     * Handles four buttons: switching facing, exiting with the recorded files deleted, picking a
     * media file, and finishing.
     */
    @OnClick({R.id.iv_switch_camera, R.id.iv_exit, R.id.iv_select, R.id.iv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_camera:
                // Flipping facing and reopening makes openCamera look up a camera index for the
                // new facing; the recorder is released first so the old camera is relocked before
                // openCamera releases it.
                cameraFacing = (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK)
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT
                    : Camera.CameraInfo.CAMERA_FACING_BACK;
                releaseMediaRecorder();
                openCamera();
                break;
            case R.id.iv_exit:
                //清除本次录制的文件
                if (!TextUtils.isEmpty(currentOutputPath)) {
                    File file = new File(currentOutputPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                //清除缓存文件
                if (videoSegments.size() > 0) {
                    for (int i = 0; i < videoSegments.size(); i++) {
                        String name = videoSegments.get(i);
                        File file = new File(name);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                finish();
                break;
            case R.id.iv_select:
                pickMultipleImages(true);
                break;
            case R.id.iv_finish:
                // Finish does nothing before any time is recorded. While recording it stops and
                // publishes; when paused, the segments already saved are merged, even a single
                // one.
                if (recordedTime != 0) {
                    // The record button is disabled so no new segment starts while the result is
                    // built.
                    mIvRecord.setEnabled(false);
                    showDefaultLoading();
                    if (isRecording) {
                        stopRecording();
                    } else {
                        mergeSegmentsAsync();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_monent_record);
        // Binding must follow setContentView and come before initViews and setListeners, which use
        // the bound views.
        ButterKnife.bind(this);
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancels any compression and the timer so neither keeps running for a destroyed screen.
        if (compressTask != null) {
            compressTask.cancel(true);
        }
        stopTimer();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back while a recording was marked running rebuilds the screen from scratch.
        if (isRecording) {
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initViews already took the wake lock at creation; this takes a new one only after onStop
        // released it.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MomentRecordActivity");
            wakeLock.acquire();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing on stop lets the screen turn off while the activity is not visible.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
