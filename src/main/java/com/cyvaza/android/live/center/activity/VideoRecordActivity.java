/*
 * Records a portrait video from a chosen camera into a cache file, then passes the file, a cover
 * image and the length in seconds to VideoPreviewActivity. The TextureView's surface callback
 * opens the camera and starts the preview. A tap on the record button prepares a MediaRecorder on
 * the unlocked camera and starts a one-second Timer for the clock. A second tap, or the recorder's
 * info code 800, ends the recording through stopRecording. camera, mediaRecorder, recordTimer and
 * the recording and previewing flags are shared by all these steps, so release order matters: the
 * recorder is reset and the camera relocked before the camera itself is released.
 */
package com.cyvaza.android.live.center.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.VideoRecordingButton;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppHelper;
import unnamed.BitmapUtils;
import unnamed.CacheManager;
import unnamed.CameraSizes;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.Logger;

public class VideoRecordActivity extends CoreActivity {

    @BindView(R.id.iv_exit)
    ImageView mIvExit;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.iv_dot)
    ImageView mIvDot;
    @BindView(R.id.iv_switch_camera)
    ImageView mIvSwitchCamera;
    @BindView(R.id.vrb)
    VideoRecordingButton mVrb;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.texturev)
    TextureView mTextureV;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.tv)
    TextView mTv;

    /**************************** 录制视频 *********************************/
    // 摄像头变量
    private Camera camera;
    // 是否正在录制视频
    private boolean recording = false;
    // 是否在预览
    private boolean previewing;
    /**
     * -1 means no camera with the wanted facing has been found, so openCamera falls back to
     * Camera.open(). Once set, the id is kept even if a later search finds no match.
     */
    int cameraId = -1;
    /**
     * The switch-camera button flips this value. openCamera searches for this facing, and
     * prepareMediaRecorder picks its orientation hint from it.
     */
    int cameraFacing = CameraInfo.CAMERA_FACING_BACK;

    // 录制器
    private MediaRecorder mediaRecorder;

    /**
     * 350 × 1024 = 358,400 bits per second for the H.264 video track.
     */
    private final int videoBitRate = 350 * 1024;

    // 预览尺寸
    private Camera.Size previewSize;
    /**
     * Keeps the screen bright while it is visible. initViews or onResume acquires it, and onStop
     * releases it and sets it to null.
     */
    private PowerManager.WakeLock wakeLock;
    // 位置参数
    private int screenWidth;
    /**
     * initViews sets this to screenWidth * 4 / 3, so a 1080 px wide screen gives 1440 px. It is
     * passed to CameraSizes when the preview size is chosen.
     */
    private int previewHeight;

    // 拍摄时间
    private Timer recordTimer;
    /**
     * Starts at -1 because each tick increments before it displays. The first tick, 500 ms after
     * start, shows 0, and each later tick adds one second.
     */
    long recordSeconds = -1;
    // 拍摄最大时长
    private int maxDuration = 5 * 60 * 1000;

    /**
     * Output file of the current recording, set by prepareMediaRecorder. It is nulled if the media
     * store insert fails, which keeps it out of the preview intent.
     */
    private String videoPath;
    private Uri videoUri;

    /**
     * The settings dialog is offered only when no camera was opened and the message matches this
     * exact text. Any other failure gets the plain error dialog. Cancelling closes the screen, and
     * so does a device without that settings screen.
     */
    private void handleCameraException(RuntimeException e) {
        // 摄像头权限被禁用时，引导用户去设置中开启
        if (camera == null && "Camera permission has been disabled for current app".equals(e.getMessage())) {
            new CancelConfirmDialog().setMessage(R.string.live_tip_open_camera_fail).setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                @Override
                public void onClick(CancelConfirmDialog dialog) {
                    showDefaultLoading();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.ManageApplications");
                    intent.setComponent(comp);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        finish();
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.live_cancel, new CancelConfirmDialog.ButtonClickListener() {
                @Override
                public void onClick(CancelConfirmDialog dialog) {
                    finish();
                }
            }).showDialog(getSupportFragmentManager());
        } else {
            showCameraErrorDialog();
        }
    }


    /**
     * On success, starts VideoPreviewActivity with the video path under data and the cover path
     * under data2, each only if its file exists, plus data3 as recordSeconds cast to int. On
     * failure, deletes any partial video, shows a toast and closes the screen.
     */
    private void finishRecording(boolean result) {
        if (result) {
            Intent intent = new Intent(VideoRecordActivity.this, VideoPreviewActivity.class);
            if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
                intent.putExtra("data", videoPath);
            }
            if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
                intent.putExtra("data2", photoPath);
            }
            intent.putExtra("data3", (int) recordSeconds);
            startActivity(intent);
            finish();
        } else {
            // 删除文件
            if (!TextUtils.isEmpty(videoPath)) {
                File file = new File(videoPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            showToast(R.string.live_record_video_failed_try);
            finish();
        }
    }


    /**
     * Acquires the wake lock and sizes the preview container to a 3:4 portrait box. Example: 1080
     * wide gives 1440 tall. The switch-camera button is made visible only when the device reports
     * a front camera.
     */
    protected void initViews() {
        // 获取 WakeLock 对象
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, VideoRecordActivity.class.getSimpleName());
        // 带上电源键唤醒屏幕（比较费电）
        wakeLock.acquire();

        screenWidth = DensityUtil.getScreenWidth(this);
        previewHeight = screenWidth * 4 / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, previewHeight);
        mRl.setLayoutParams(layoutParams);

        // 检查是否有前置摄像头
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            mIvSwitchCamera.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Ties the camera's life to the texture surface. The camera opens only once a surface exists
     * to draw on. When the surface goes away, the recorder, the preview and the camera are
     * released in that order. Returning false means the TextureView does not release the
     * SurfaceTexture itself.
     */
    private void setupTextureListener() {
        mTextureV.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.log("onSurfaceTextureAvailable");
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger.log("onSurfaceTextureDestroyed");
                releaseMediaRecorder();
                stopPreview();
                releaseCamera();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }


    private void openCamera() {
        try {
            // Camera.getNumberOfCameras and getCameraInfo exist only from API level 9. Below that,
            // cameraId stays as it was and the default camera is opened.
            if (Build.VERSION.SDK_INT > 8) {
                int numberOfCameras = Camera.getNumberOfCameras();
                // 查找朝向与当前设置一致的摄像头
                CameraInfo cameraInfo = new CameraInfo();
                // Every camera is checked, so if several share the wanted facing, the highest
                // index wins.
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == cameraFacing) {
                        cameraId = i;
                    }
                }
            }

            // Any camera already held, for example when switching facing, is stopped and released
            // first. Camera.open fails while the camera is still in use.
            stopPreview();
            releaseCamera();

            if (cameraId >= 0) {
                camera = Camera.open(cameraId);
            } else {
                camera = Camera.open();
            }

            Camera.Parameters parameters = camera.getParameters();

            // 设置预览尺寸，优选全屏尺寸
            final List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            // prepareMediaRecorder reuses previewSize as the video size, so the recording matches
            // the preview. The height is passed before the width here.
            previewSize = CameraSizes.findOptimalSize(sizes, previewHeight, screenWidth);
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            // 对焦模式设置
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null) {
                // Continuous picture focus is set only when the camera lists it. Otherwise the
                // camera's default focus mode stays.
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            }

            camera.setParameters(parameters);
            // Camera frames are landscape, so rotating the display by 90 degrees shows them
            // upright on this portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(mTextureV.getSurfaceTexture());
            camera.cancelAutoFocus();
            startPreview();
        } catch (IOException e) {
            Logger.log("IOException:" + e.getMessage());
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Logger.log("RuntimeException:" + e.getMessage());
            handleCameraException(e);
        }
    }

    /**
     * Releases the camera before the dialog appears, so nothing stays held while it is shown. The
     * only button closes the screen.
     */
    private void showCameraErrorDialog() {
        releaseCamera();

        new CancelConfirmDialog().setMessage(R.string.live_tip_open_camera_fail)
                .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        finish();
                    }
                }).showDialog(getSupportFragmentManager());

    }

    /**
     * Same dialog as showCameraErrorDialog, but nothing is released. It is used when no camera
     * could be opened at all.
     */
    private void showCameraUnavailableDialog() {
        new CancelConfirmDialog().setMessage(R.string.live_tip_open_camera_fail)
                .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        finish();
                    }
                }).showDialog(getSupportFragmentManager());

    }

    @OnClick({R.id.iv_exit, R.id.iv_switch_camera, R.id.vrb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.iv_switch_camera:
                // Toggling the facing and then reopening the camera applies it. The button is
                // hidden once recording starts, so this runs only before a recording.
                cameraFacing = (CameraInfo.CAMERA_FACING_FRONT == cameraFacing) ? CameraInfo.CAMERA_FACING_BACK
                        : CameraInfo.CAMERA_FACING_FRONT;
                releaseMediaRecorder();
                openCamera();
                break;
            case R.id.vrb:
                if (!recording) {
                    // A camera that was not opened earlier gets one more try here. If it still
                    // fails, the unavailable dialog is shown below.
                    if (camera == null) {
                        openCamera();
                    }
                    mTv.setVisibility(View.INVISIBLE);

                    if (camera != null) {
                        // prepareMediaRecorder unlocks the camera for the recorder. recording
                        // becomes true only after start, the button animation and the clock have
                        // all succeeded.
                        if (prepareMediaRecorder()) {
                            try {
                                mediaRecorder.start();
                                mVrb.startRecording();
                                mIvSwitchCamera.setVisibility(View.GONE);
                                mIvDot.setVisibility(View.VISIBLE);
                                recordTimer = new Timer();
                                // The Timer runs its task on its own thread, so the clock update,
                                // including the recordSeconds increment, is handed to
                                // AppHelper.post.
                                recordTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        AppHelper.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (null != mTvTime) {
                                                    mTvTime.setText(DateFormatter.formatDuration(++recordSeconds));
                                                }
                                            }
                                        });
                                    }
                                }, 500, 1000);
                                recording = true;
                            } catch (Exception e) {
                                AppHelper.reportEvent("VR_MediaRecorder_start_failed", e.toString());
                                releaseMediaRecorder();
                                releaseCamera();
                                finish();
                            }
                        }
                    } else {
                        showCameraUnavailableDialog();
                    }
                } else {
                    // The button animation and the loading indicator change at once, even when the
                    // stop itself is delayed.
                    mVrb.stopRecording();
                    showDefaultLoading();

                    // 最少录制2s
                    long l = 2 - recordSeconds;
                    Logger.log("l:" + l);
                    // Example: tapped after only the first tick, recordSeconds is 0, so l is 2 and
                    // the stop waits 2000 ms. Tapped before any tick, recordSeconds is -1, so the
                    // stop waits 3000 ms. From the third tick on, l is at most 0 and the stop
                    // happens at once.
                    if (l > 0) {
                        AppHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopRecording();
                            }
                        }, l * 1000);
                    } else {
                        stopRecording();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_video_record);
        ButterKnife.bind(this);
        initViews();
        setupTextureListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state rebuilds the whole screen, so the wake lock, layout,
        // surface listener and camera are set up again.
        recreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquires again only after onStop has released the lock. On first launch initViews
        // already holds it, so it is not taken twice.
        if (wakeLock == null) {
            // 获取 WakeLock 对象
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, VideoRecordActivity.class.getSimpleName());
            // 带上电源键唤醒屏幕（比较费电）
            wakeLock.acquire();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

    }

    @Override
    protected void onDestroy() {
        // A recording left by exit or recreate still has its timer ticking; it ends with the screen.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        super.onDestroy();
    }


    // 释放MediaRecorder
    private void releaseMediaRecorder() {
        // The recorder is reset before it is released. camera.lock() then takes the camera back
        // from the recorder, which prepareMediaRecorder had unlocked, so this activity can preview
        // or release it.
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    // 释放Camera
    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }


    /**
     * Sets up the recorder in the order MediaRecorder requires: camera, sources, output format,
     * then size, encoders and their settings, output file, and finally prepare. On any exception
     * it reports, undoes everything through releaseMediaRecorder (which also relocks the camera)
     * and returns false.
     */
    private boolean prepareMediaRecorder() {
        try {
            mediaRecorder = new MediaRecorder();

            // The camera must be unlocked before setCamera so the recorder can use it.
            camera.unlock();
            mediaRecorder.setCamera(camera);

            // The hint is 270 for the front camera and 90 for the back, so players rotate the
            // stored frames upright.
            if (cameraFacing == CameraInfo.CAMERA_FACING_FRONT) {
                mediaRecorder.setOrientationHint(270);
            } else {
                mediaRecorder.setOrientationHint(90);
            }

            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // Uses the preview size chosen in openCamera, so openCamera must have succeeded first.
            mediaRecorder.setVideoSize(previewSize.width, previewSize.height);
            mediaRecorder.setVideoEncodingBitRate(videoBitRate);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Audio is AAC at 44,100 Hz, in stereo, at 48,000 bits per second.
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioChannels(2);
            mediaRecorder.setAudioEncodingBitRate(48000);
            // 5 × 60 × 1000 = 300,000 ms.
            mediaRecorder.setMaxDuration(maxDuration);

            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Info code 800 ends the recording like a second tap, but without the
                    // two-second minimum.
                    if (what == 800) {
                        showDefaultLoading();
                        stopRecording();
                    }
                }
            });
            videoPath = CacheManager.createSaveVideoPath();
            // Notice log videoPath
            Logger.log(videoPath);
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.prepare();

            return true;
        } catch (Exception e) {
            Logger.log("prepareVideoRecorder: " + e.toString());
            AppHelper.reportEvent("VR_MediaRecorder_prepare_failed", e.toString());
            releaseMediaRecorder();
            return false;
        }
    }

    /**
     * recording is cleared first. With no recorder, as when a delayed stop and an info event both
     * arrive, nothing else happens. MediaRecorder.stop throws a RuntimeException when too little
     * was recorded, which leads to finishRecording(false). On success: the timer stops, the
     * recorder and camera are released, a cover is grabbed, the file is registered, and the
     * preview opens.
     */
    private void stopRecording() {
        recording = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                if (recordTimer != null) {
                    recordTimer.cancel();
                    recordTimer = null;
                }
                releaseMediaRecorder();
                releaseCamera();
                // The cover is read from the TextureView after the camera is released, so it is
                // whatever the view last showed.
                captureCoverIfExists();
                saveVideoToMediaStore();
                finishRecording(true);
            } catch (RuntimeException e) {
                // 时间太短未拍到之类的原因
                if (recordTimer != null) {
                    recordTimer.cancel();
                    recordTimer = null;
                }

                releaseMediaRecorder();
                releaseCamera();
                finishRecording(false);
            }
        }
    }


    // 保存视频到系统的媒体库中
    private void saveVideoToMediaStore() {
        // Adds the file size to CacheManager.lastVideoValues and inserts those values into the
        // external video table. A failed insert nulls videoUri and videoPath, so the preview gets
        // no video path. lastVideoValues is set to null at the end in every branch.
        if (!TextUtils.isEmpty(videoPath)) {
            if (new File(videoPath).exists()) {
                CacheManager.lastVideoValues.put(MediaStore.Video.Media.SIZE, new File(videoPath).length());
                try {
                    videoUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CacheManager.lastVideoValues);
                } catch (Throwable e) {
                    videoUri = null;
                    videoPath = null;
                    e.printStackTrace();
                    AppHelper.reportEvent("VR_MediaRecorder_register_failed", e.toString());
                }
            } else {
                //文件不存在的话，则记录并退出
                showToast(R.string.live_record_video_failed_try);
                AppHelper.reportEvent("VR_MediaRecorder_register_failed", "文件不存在");
                finish();
            }
        } else {
            //文件名不存在，错误！
            showToast(R.string.live_record_video_failed_try);
            AppHelper.reportEvent("VR_MediaRecorder_register_failed", "文件名不存在");
            finish();
        }
        CacheManager.lastVideoValues = null;
    }

    // 显示预览
    public void startPreview() {
        // previewing guards against starting or stopping twice. It changes only when a camera is
        // present.
        if (!previewing) {
            if (camera != null) {
                camera.startPreview();
                previewing = true;
            }
        }
    }

    // 取消预览
    public void stopPreview() {
        if (previewing) {
            if (camera != null) {
                camera.stopPreview();
                previewing = false;
            }
        }
    }


    /**
     * saveCoverImage sets this and nulls it if the JPEG can't be written, so finishRecording adds
     * data2 only for a saved cover.
     */
    private String photoPath = null;

    // 保存视频封面
    public void captureCoverIfExists() {
        // No cover is taken when the video file is missing.
        if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
            saveCoverImage();
        }
    }

    public void saveCoverImage() {
        // A null bitmap is reported, and photoPath stays as it was.
        Bitmap bitmap = mTextureV.getBitmap();
        if (null != bitmap) {
            photoPath = CacheManager.createPictureCachePath();

            if (!BitmapUtils.saveJpeg(bitmap, new File(photoPath))) {
                AppHelper.reportEvent("VR_MediaRecorder_take_photo_failed", "after_record_save_failed");
                photoPath = null;
            }
        } else {
            AppHelper.reportEvent("VR_MediaRecorder_take_photo_failed", "after_record_bitmap_null");
        }
    }
}
