/*
 * Builds names and paths for media files: date-folder file names tied to the logged-in user or a
 * guest marker, paired full and small image paths, and text file paths. It also builds a square
 * crop intent and scales bitmaps down to 160 px width.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import java.util.Date;

public class MediaFileUtil {

    public static String rootDir;

    /**
     * Both paths are evaluated once, when the class is first used, so AppHelper.getContext() must
     * already return a context by then.
     */
    private static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static String cacheDir = AppHelper.getContext().getCacheDir().getAbsolutePath();

    public static Intent buildCropIntent(Uri inputUri, Uri outputUri) {
        // Asks a crop activity for a square cut written to outputUri; return-data is false, so the
        // image is not returned in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        // 裁剪框的比例，1：1
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", DensityUtil.getScreenWidth());
        intent.putExtra("outputY", DensityUtil.getScreenWidth());
        intent.putExtra("return-data", false);

        intent.putExtra("output", outputUri); // 指定输出位置
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        return intent;
    }

    public static Bitmap scaleBitmap(Bitmap map) {
        if (null == map) {
            return null;
        }

        int width = map.getWidth();
        int height = map.getHeight();
        // Images at most 160 px wide come back as the same object, so callers cannot assume a new
        // bitmap.
        if (width <= 160) {
            return map;
        }

        float targetWidth = 160;
        // One factor for both axes keeps the aspect ratio: 640 × 480 gives scale 0.25 and a 160 ×
        // 120 result.
        float scale = targetWidth / width; // 缩放比
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(map, 0, 0, width, height, matrix, true);
    }

    public static String generateFileName() {
        String fileName;
        if (CurrentUser.isLoggedIn()) {
            // Logged-in names are uid-time; guests get "none_" plus the time plus a random number.
            // Both sit under a yyyy/MM/dd/ folder for the current day.
            fileName = CurrentUser.getLoginUidString() + "-" + AppHelper.currentTimeString();
        } else {
            fileName = "none_" + AppHelper.currentTimeString() + NumberUtil.randomInt(99999);
        }
        return DateFormatter.format(new Date(), "yyyy/MM/dd/") + fileName;
    }

    public static String generateFileName(long timestamp) {
        String fileName;
        if (CurrentUser.isLoggedIn()) {
            fileName = CurrentUser.getLoginUidString() + "-" + timestamp;
        } else {
            // The guest branch uses the current time string, not the timestamp, while the folder
            // still comes from the timestamp.
            fileName = "none_" + AppHelper.currentTimeString() + NumberUtil.randomInt(99999);
        }
        return DateFormatter.format(new Date(timestamp), "yyyy/MM/dd/") + fileName;
    }

    /**
     * @param name 文件名，以 .txt 结尾
     */
    public static String buildTxtPath(String name) {
        // replace removes every ".txt", not only the ending, so "a.txt" with uid 7 becomes "7/a_"
        // plus the time string plus ".txt".
        name = name.replace(".txt", "");

        String folder = CurrentUser.isLoggedIn() ? CurrentUser.getLoginUidString() : "none_uid";
        String path = folder + "/" + name + "_" + AppHelper.currentTimeString();
        path += ".txt";
        return path;
    }

    public static String toCoverName(String mp4Name) {
        return mp4Name.replace("mp4", "jpg");
    }

    public static String[] generateImagePaths() {
        // One generated base feeds both entries, so the full image and its "-s" small version
        // share a name; getSmallPicPath in VideoPathUtil inserts the same "-s" before the
        // extension.
        String name = generateFileName();
        String[] result = new String[2];
        result[0] = name + ".jpg";
        result[1] = name + "-s.jpg";
        return result;
    }

    public static String[] generateImagePaths(long timestamp) {
        String name = generateFileName(timestamp);
        String[] result = new String[2];
        result[0] = name + ".jpg";
        result[1] = name + "-s.jpg";
        return result;
    }

    public static String generateJpgName() {
        return generateFileName() + ".jpg";
    }

    public static String generateJpgName(long timestamp) {
        return generateFileName(timestamp) + ".jpg";
    }

    public static String generateMp4Name() {
        return generateFileName() + ".mp4";
    }

    public static String generateMp4Name(long timestamp) {
        return generateFileName(timestamp) + ".mp4";
    }
}
