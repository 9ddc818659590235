/*
 * Resolves app storage locations: a picture cache under the external root, a folder for new camera
 * image files, and an app cache directory with external-then-internal fallbacks. Directories are
 * created on demand, and most failures fall through to the next choice.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class StorageUtils {
    /**
     * Computed once at class load. When storage is not mounted, it uses the parent of the external
     * storage directory.
     */
    private final static String rootPath = getExternalRootPath();
    private final static String pictureCacheDir = rootPath + "/xc_live/cache/picture";

    public static File getPictureCacheDir() {
        return ensureDirectory(pictureCacheDir);
    }

    public static File createImageFile(Context context) throws IOException {
        File dir;
        // Tries public DCIM, then DCIM/Camera, then the app cache. createTempFile inserts a unique
        // part between "IMG_" and ".jpg".
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!dir.exists()) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
                if (!dir.exists()) {
                    dir = getCacheDir(context, true);
                }
            }
        } else {
            dir = getCacheDir(context, true);
        }
        return File.createTempFile("IMG_", ".jpg", dir);
    }

    public static File getCacheDir(Context context, boolean preferExternal) {
        String storageState = "";
        try {
            // If querying the state fails, it never equals MEDIA_MOUNTED, so only internal
            // locations are used.
            storageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError error) {
        }

        File appCacheDir = null;
        // The external cache needs the preference, mounted storage and write permission.
        // Otherwise, or if it cannot be created, the internal cache is used, and after that a path
        // built from the package name.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(storageState) && hasWriteStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File ensureDirectory(String dirPath) {
        File dir;
        if (dirPath == null) {
            dir = null;
        } else {
            dir = new File(dirPath);
            // The mkdirs result is ignored, so the returned directory may not exist.
            if (!dir.exists()) dir.mkdirs();
        }
        return dir;
    }

    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // A failed mkdirs returns null so the caller falls back. The .nomedia marker is made only
        // with a new directory, and a failure to create it is ignored.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                File noMediaFile = new File(appCacheDir, ".nomedia");
                noMediaFile.createNewFile();
            } catch (IOException e) {
            }
        }
        return appCacheDir;
    }

    public static String getExternalRootPath() {
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getPath() :
                Environment.getExternalStorageDirectory().getParentFile().getPath();
    }

    public static boolean isExternalStorageMounted() {
        return TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState());
    }

    private static boolean hasWriteStoragePermission(Context context) {
        // Checks whether either the calling process or this app holds the grant.
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }
}
