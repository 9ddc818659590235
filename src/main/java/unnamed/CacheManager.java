/*
 * Resolves one storage root when the class loads, fixes a set of directory paths under it, and
 * hands them out through getters that create each directory on first use via ensureDir. Name
 * builders append the current millisecond time to a prefix, so two calls in the same millisecond
 * produce the same name. clearCache walks the cache tree, deleting files bottom-up and reporting
 * progress through AppHelper.post, using static counters that each call resets. Static fields
 * initialize in textual order, so rootPath is set before any path built from it.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;

// 缓存与存储路径管理
public class CacheManager {

	/** SD卡跟路径 */
	private static final String rootPath = getStorageRoot();

	/**
	 * 各目录路径，目标文件目录路径不存在时自动创建该路径
	 */
	private static final String logDir = rootPath + "/xc_live/cache/log";
	private static final String downloadDir = rootPath + "/xc_live/cache/download";
	private static final String pictureCacheDir = rootPath + "/xc_live/cache/picture";

	private static final String audioCacheDir = rootPath + "/xc_live/cache/audio";
	private static final String playbackDir = rootPath + "/xc_live/cache/playback";
	/**
	 * Built at class load, so AppHelper must already hold a context when this class is first
	 * used. This path is under app data, not rootPath.
	 */
	private static final String databaseDir = "/data/data/" + AppHelper.getContext().getPackageName() + "/databases";
	private static final String savePictureDir = rootPath + "/xc_live/save/picture";

	private static final String saveAudioDir = rootPath + "/xc_live/save/audio";
	private static final String tempDir = rootPath + "/xc_live/cache/temp";
	private static final String saveEventDir = rootPath + "/xc_live/save/event";
	private static final String cacheDir = rootPath + "/xc_live/cache";

	public static File getCacheDir() {
		return ensureDir(cacheDir);
	}

	public static File getAudioCacheDir() {
		return ensureDir(audioCacheDir);
	}

	private static final String playbackCacheDir = rootPath + "/xc_live/playback_cache";

	/**
	 * liveRoomId is appended as given, so a null id yields a directory named null; the directory
	 * is created before the absolute path is returned.
	 */
	public static String getPlaybackCachePath(String liveRoomId) {
		String path = playbackCacheDir + "/" + liveRoomId;
		File file = ensureDir(path);
		return file.getAbsolutePath();
	}

	/**
	 * All names share one timestamp, e.g. count 2 gives room/PBC_t_0.pbc and room/PBC_t_1.pbc. The
	 * paths are relative to the playback cache root, and no directory is created here. A count of
	 * 0 returns an empty array.
	 */
	public static String[] createPbcPaths(String liveRoomId, int count) {
		String name = "PBC_" + System.currentTimeMillis();
		String[] paths = new String[count];
		for (int i = 0; i < count; ++i) {
			paths[i] = liveRoomId + "/" + name + "_" + i + ".pbc";
		}
		return paths;
	}

	/**
	 * Unlike createPbcPaths, this returns an absolute path and creates the room directory first
	 * through getPlaybackCachePath.
	 */
	public static String createPbcPath(String liveRoomId) {
		String name = "PBC_" + System.currentTimeMillis() + ".pbc";
		String playbackCacheDir = getPlaybackCachePath(liveRoomId);
		return playbackCacheDir + "/" + name;
	}

	public static String getAudioCachePath() {
		return getAudioCacheDir().getAbsolutePath();
	}

	public static File getLogDir() {
		return ensureDir(logDir);
	}

	public static File getPictureCacheDir() {
		return ensureDir(pictureCacheDir);
	}

	public static File getSavePictureDir() {
		return ensureDir(savePictureDir);
	}

	public static File getDownloadDir() {
		return ensureDir(downloadDir);
	}

	public static File getDatabaseDir() {
		return ensureDir(databaseDir);
	}

	/**
	 * Returns null for a null path. The result of mkdirs is not checked, so the returned File may
	 * still not exist, for example when storage is unavailable.
	 */
	public static File ensureDir(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getSaveAudioDir() {
		return ensureDir(saveAudioDir);
	}

	public static File getSaveEventDir() {
		return ensureDir(saveEventDir);
	}

	/**
	 * 创建一个缓存图片的路径
	 * 
	 * @return 缓存图片路径
	 */
	public static String createPictureCachePath() {
		String name = "CACHE_" + System.currentTimeMillis() + ".jpg";
		File dir = getPictureCacheDir();
		return dir.getAbsolutePath() + "/" + name;
	}

	/**
	 * Replaced on every call to createSaveVideoPath, so it describes the most recently generated
	 * video path.
	 */
	public static ContentValues lastVideoValues;

	/**
	 * 创建一个保存视频的路径
	 * 
	 * @return 保存视频路径
	 */
	public static String createSaveVideoPath() {
		long timestamp = System.currentTimeMillis();
		String name = "LIVE_" + timestamp;
		String displayName = name + ".mp4";
		File dir = getSaveAudioDir();
		String path = dir.getAbsolutePath() + "/" + displayName;

		// Only five of the seven reserved slots are filled, and the values are only kept in
		// lastVideoValues; nothing is inserted here.
		ContentValues values = new ContentValues(7);
		values.put(MediaStore.Video.VideoColumns.TITLE, name);
		values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, displayName);
		values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, timestamp);
		values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
		values.put(MediaStore.Video.VideoColumns.DATA, path);
		lastVideoValues = values;
		return path;
	}

	/**
	 * 创建一个保存图片的文件名
	 * 
	 * @return String 保存图片文件名
	 */
	@NonNull
	public static String createSaveImageName() {
		String name = "LIVE_" + System.currentTimeMillis();
		return name + ".jpg";
	}

	/**
	 * 创建一个缓存视频的路径
	 * 
	 * @return 缓存视频路径
	 */
	public static String createCacheVideoPath() {
		String name = "CACHE_" + System.currentTimeMillis();
		File dir = getAudioCacheDir();
		return dir.getAbsolutePath() + "/" + name + ".mp4";
	}

	// 获取SD卡路径
	public static String getStorageRoot() {
		// When external storage is not in the mounted state, falls back to the parent of the
		// external storage directory instead of failing.
		boolean isMounted = isSdCardMounted();
		return isMounted ? Environment.getExternalStorageDirectory().getPath()
				: Environment.getExternalStorageDirectory().getParentFile().getPath();
	}

	// 判断SD卡是否存在
	public static boolean isSdCardMounted() {
		if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
			return true;
		}
		return false;
	}

	// 获得可用SD卡大小
	public static long getAvailableSize() {
		// Returns 0 when storage is not mounted. The block values are held as long before
		// multiplying, so 4096-byte blocks times 250000 free blocks gives 1024000000 without
		// overflow.
		long blockSize = 0;
		long availableBlocks = 0;
		if (isExternalMounted()) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getAbsolutePath());
			blockSize = sf.getBlockSize();
			availableBlocks = sf.getAvailableBlocks();
		}
		return (availableBlocks * blockSize);
	}

	// 判断SD卡是否能用
	public static Boolean isExternalMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 清除缓存进度
	 */
	private static long totalSize;
	/**
	 * Bytes deleted so far in the current clearCache run. totalSize holds the size measured at its
	 * start, and finishPosted limits onClearFinished to one post per run.
	 */
	private static long clearedSize;
	private static boolean finishPosted;

	/**
	 * 获取缓存目录大小
	 */
	public static long getCacheSize() {
		long size = 0;
		try {
			size = getDirSize(new File(rootPath + "/xc_live/cache"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 用递归的方式求出目录总大小
	 */
	public static long getDirSize(File file) {
		// A null listing, as for a plain file or an unreadable directory, throws inside the try
		// and is caught, so that entry contributes 0.
		long size = 0;
		try {
			// 取得目录下的文件
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				// 如果还是目录继续递归
				if (files[i].isDirectory()) {
					size = size + getDirSize(files[i]);
				} else {
					// 否则就直接获取大小并且相加
					size += files[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 清除缓存
	 */
	public static void clearCache(final ClearCallback callback) {
		// Counters are reset and the total is measured before anything is deleted, so progress is
		// relative to the size at the start. The walk runs on the caller's thread; only the
		// callbacks go through AppHelper.post.
		clearedSize = 0;
		finishPosted = false;
		totalSize = getCacheSize();
		Logger.log("总缓存：" + totalSize);
		clearFiles(new File(rootPath + "/xc_live/cache"), callback);
	}

	private static void clearFiles(File file, final ClearCallback callback) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isFile()) {
			clearedSize += file.length();
			Logger.log("正在清除：" + clearedSize);
			// The runnable reads the static clearedSize when it runs, not when it is posted, so a
			// report may already include later deletions.
			AppHelper.post(new Runnable() {
				@Override
				public void run() {
					callback.onClearProgress(clearedSize);
				}
			});
			file.delete();

			// Finish is posted once, when the running sum first reaches the starting total. For
			// example, with 300 bytes measured, files of 100 and 200 bytes trigger it on the
			// second file.
			if (!finishPosted && clearedSize >= totalSize) {
				finishPosted = true;
				AppHelper.post(new Runnable() {
					@Override
					public void run() {
						callback.onClearFinished();
					}
				});
			}
		} else if (file.isDirectory()) {
			// Children are deleted before the directory itself because File.delete removes only
			// empty directories.
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			} else {
				for (int i = 0; i < files.length; i++) {
					clearFiles(files[i], callback);
				}
				file.delete();
			}
		}
	}

	public interface ClearCallback {

		void onClearProgress(long currentSize);

		void onClearFinished();
	}

	public static String getThumbnailName(String fileName) {
		// Inserts -s before the last dot, so a.b.jpg becomes a.b-s.jpg. An empty name, or one
		// without a dot, yields an empty string.
		if (TextUtils.isEmpty(fileName) || !fileName.contains(".")) {
			return "";
		}
		StringBuilder builder = new StringBuilder(fileName);
		int index = builder.lastIndexOf(".");
		builder.insert(index, "-s");
		return builder.toString();
	}
}
