/*
 * Resolves the external storage root once at class load and builds the log directory path under
 * it. getFile wraps a path in a File and may create directories, and getLogDirectory adds its own
 * mkdirs for the log folder.
 */
package com.cyvaza.android.core.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/** 文件的工具类 */
public class FileUtils {
    /** sdk卡绝对目录 */
    public static final String SDCARD_PATH = getSDCardPath();

    /** 日志文件路径 */
    public final static String F_LOG = SDCARD_PATH + "/xc_live/log";

    /**
     * Creates the log folder and any missing parents on first use; this is needed because getFile
     * makes nothing for a path that does not exist yet.
     */
    public static File getLogDirectory(){
        File dir = getFile(F_LOG);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 根据文件路径,如果是目录且不存在则创建该目录
     * 
     * @param s 文件路径
     * @return 路径为null时返回null
     */
    public static File getFile(String s) {
        File file = null;
        if (s != null) {
            file = new File(s);
            // For a path that does not exist, isFile and isDirectory are both false, so neither
            // branch runs and the File comes back as built.
            if (file.isFile()) {// 是文件则创建所在目录
                File pf = file.getParentFile();
                if (pf != null && pf.isDirectory()) {
                    if (!pf.exists()) {
                        pf.mkdirs();
                    }
                }
            } else if (file.isDirectory()) {// 是目录则直接创建目录
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
        return file;
    }

    public static String getSDCardPath() {
        String sdcardPath;
        // When storage is not mounted, the parent of the external storage directory is used
        // instead.
        if (checkSDCard()) {
            sdcardPath = Environment.getExternalStorageDirectory().getPath();
        } else {
            sdcardPath = Environment.getExternalStorageDirectory()
                    .getParentFile().getPath();
        }
        return sdcardPath;
    }

    public static boolean checkSDCard() {
        if (TextUtils.equals(Environment.MEDIA_MOUNTED,
                Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }

    }

}
