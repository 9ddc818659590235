/*
 * Lets a subclass obtain an image path by camera capture, by the image picker, or by capture
 * followed by cropping, and reports it through the empty hooks onImageReady and onImageSelected.
 * Each start method launches another activity with a request code (1 for capture, 2 for the
 * picker, 3 for cropping), and onActivityResult routes on that code. The fields capturedPath,
 * cropEnabled and cropOutput carry state from a launch to its result, and each new launch
 * overwrites them.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyvaza.android.core.CoreActivity;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppLog;
import unnamed.CacheManager;
import unnamed.ImagePickerBuilder;
import unnamed.Logger;
import unnamed.MediaFileUtil;
import unnamed.MediaTypeChecker;

/**
 * 支持从相册选择、从相机拍照、从相机拍照后裁剪的activity
 */
public abstract class BaseImageSelectActivity extends CoreActivity {

    private File photoDir;
    /**
     * Path the camera was told to write to; it is read again when request 1 returns.
     */
    private String capturedPath;
    /**
     * Destination file of the current crop; null until cropImage runs.
     */
    private File cropOutput;
    private boolean cropEnabled;

    public BaseImageSelectActivity() {
        this.photoDir = CacheManager.getPictureCacheDir();
    }

    /**
     * Stores the crop flag and a fresh cache path before launching, because onActivityResult reads
     * the path back from the field rather than from the result data.
     */
    public void takePhoto(boolean isCrop) {
        cropEnabled = isCrop;
        capturedPath = CacheManager.createPictureCachePath();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File takeFile = new File(capturedPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeFile));
        startActivityForResult(intent, 1);
    }

    /**
     * Hook for a finished image path; it is called with null when the crop request returns without
     * an output file or is cancelled.
     */
    protected void onImageReady(String path) {
    }

    /**
     * Hook that picker results call for videos, and also for an empty path.
     */
    protected void onImageSelected(String path) {
    }

    public void pickImage(boolean isCrop) {
        ImagePickerBuilder builder = ImagePickerBuilder.create(this);
        builder.setShowCamera(false);
        builder.setSingleMode();
        // Request code 2; the crop flag is handed to the picker rather than stored, so a request 2
        // result never goes through cropImage here.
        builder.pickImages(this, 2, isCrop);
    }

    public void pickMultipleImages(boolean isCrop) {
        ImagePickerBuilder builder = ImagePickerBuilder.create(this);
        builder.setShowCamera(false);
        builder.setSingleMode();
        builder.pickMixed(this, 2, isCrop);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 1:
                // A cancelled capture passes nothing on.
                if(resultCode != RESULT_OK) {
                    return;
                }
                // With cropping on, the captured file goes to the crop screen first, and the hook
                // fires only when request 3 returns.
                if(this.cropEnabled) {
                    this.cropImage(this.capturedPath);
                } else {
                    this.onImageReady(this.capturedPath);
                }

                return;
            case 2:
                if(resultCode == RESULT_OK && data != null) {
                    ArrayList paths = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used.
                    String path = (String)paths.get(0);
                    if(TextUtils.isEmpty(path)) {
                        this.onImageReady(path);
                        this.onImageSelected(path);
                    } else if(MediaTypeChecker.getInstance().isVideo(path)) {
                        AppLog.logInfo("视频被选择 ： %s", new Object[]{path});
                        this.onImageSelected(path);
                    } else {
                        AppLog.logInfo("图片被选择 ： %s", new Object[]{path});
                        this.onImageReady(path);
                    }
                }
                break;
            case 3:
                if(resultCode == RESULT_OK) {
                    if(this.cropOutput != null) {
                        this.onImageReady(this.cropOutput.getAbsolutePath());
                    } else {
                        Logger.log(this.toString());
                        this.onImageReady(null);
                    }
                } else {
                    this.onImageReady(null);
                }
        }

    }

    protected void cropImage(String path) {
        Logger.log(this.toString());
        // The timestamp in the name keeps successive crops from overwriting each other in the
        // picture cache.
        this.cropOutput = new File(CacheManager.getPictureCacheDir(), "crop_" + System.currentTimeMillis() + ".xc_crop");
        Intent intent = MediaFileUtil.buildCropIntent(Uri.fromFile(new File(path)), Uri.fromFile(this.cropOutput));
        this.startActivityForResult(intent, 3);
    }

    public void takePhotoWithoutCrop() {
        this.cropEnabled = false;
        this.capturedPath = CacheManager.createPictureCachePath();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File takeFile = new File(this.capturedPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeFile));
        this.startActivityForResult(intent, 1);
    }

    public void pickImageNoCrop() {
        ImagePickerBuilder builder = ImagePickerBuilder.create(this);
        builder.setShowCamera(false);
        builder.setSingleMode();
        builder.pickImages(this, 2, false);
    }

    public void pickImageDefault() {
        ImagePickerBuilder builder = ImagePickerBuilder.create(this);
        builder.setShowCamera(false);
        builder.setSingleMode();
        builder.pickVideos(this, 2);
    }
}
