package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码、缩放与 JPEG 保存. Files made here go to the picture cache
 * (CacheManager.createPictureCachePath).
 */
public class BitmapUtils {

    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(AppHelper.getResources(), resId);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decoded no wider than the screen; null when the file is no image. */
    public static Bitmap decodeScaledFile(String path) {
        BitmapFactory.Options options = getScaledOptions(path, DensityUtil.getScreenWidth());
        if (options == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The image's size fitted to maxWidth in outWidth/outHeight (aspect kept, never enlarged),
     * with the smallest power-of-two inSampleSize that decodes no wider than maxWidth: 1440x960
     * with maxWidth 720 gives 720x480 and inSampleSize 2. Null when the path is empty or the size
     * can't be read.
     */
    public static BitmapFactory.Options getScaledOptions(String path, int maxWidth) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        if (maxWidth > 0 && options.outWidth > maxWidth) {
            while (options.outWidth / sampleSize > maxWidth) {
                sampleSize *= 2;
            }
            options.outHeight = options.outHeight * maxWidth / options.outWidth;
            options.outWidth = maxWidth;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return options;
    }

    /** False when there is no bitmap or the file can't be written. */
    public static boolean saveJpeg(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.error("saveJpeg: %s", e.toString());
            return false;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /** The bitmap as a JPEG in a new picture cache file; null when it can't be saved. */
    public static File toFile(Bitmap bitmap) {
        File file = new File(CacheManager.createPictureCachePath());
        return saveJpeg(bitmap, file) ? file : null;
    }

    /** Like toFile, with the JPEG made to fit maxKb kilobytes (see toJpegBytesLimited). */
    public static File compressToFile(Bitmap bitmap, int maxKb) {
        File file = new File(CacheManager.createPictureCachePath());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(toJpegBytesLimited(bitmap, maxKb));
            return file;
        } catch (IOException e) {
            Logger.error("compressToFile: %s", e.toString());
            return null;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * JPEG bytes of at most maxKb kilobytes where the quality allows: the quality drops from 100
     * in steps of 10 until the bytes fit, down to 10 at the least.
     */
    public static byte[] toJpegBytesLimited(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** The file's bytes; null when it can't be read. */
    public static byte[] toBytes(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error("toBytes: %s", e.toString());
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
