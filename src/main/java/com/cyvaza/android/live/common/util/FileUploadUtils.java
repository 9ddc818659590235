package com.cyvaza.android.live.common.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import unnamed.CacheManager;
import unnamed.MediaFileUtil;

/**
 * 上传文件用的工具：上传文件名、缩略图，以及拍照、录像、相册、裁剪的 Intent
 */
public class FileUploadUtils {

    /**
     * Where the last startRecordVideo records to.
     */
    public static String mVideoPath;

    /**
     * The small copy uploaded beside a picture.
     */
    public static Bitmap getScaleBm(Bitmap bitmap) {
        return MediaFileUtil.scaleBitmap(bitmap);
    }

    /**
     * @return the upload names of a picture and of its small copy ("-s" before the extension)
     */
    public static String[] createImgNames() {
        return MediaFileUtil.generateImagePaths();
    }

    public static String createImgName() {
        return MediaFileUtil.generateJpgName();
    }

    public static String getNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static Intent startRecordVideo() {
        mVideoPath = new File(CacheManager.getPictureCacheDir(), "video_" + System.currentTimeMillis() + ".mp4")
                .getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mVideoPath)));
        return intent;
    }

    public static Intent startPlayVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        return intent;
    }

    public static Intent startPhotoAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * The photo comes back as the "data" bitmap of the result.
     */
    public static Intent startCamera() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /**
     * Square crop of widthPx by widthPx, returned as the "data" bitmap of the result.
     */
    public static Intent cropPhoto(Uri data, int widthPx) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", widthPx);
        intent.putExtra("outputY", widthPx);
        intent.putExtra("return-data", true);
        return intent;
    }
}
