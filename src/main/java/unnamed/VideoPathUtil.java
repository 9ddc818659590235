/*
 * Turns a stored video name into small-image, cover and video URLs, or into a prefixed local path,
 * using prefixes from ServerConfig.config.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

public class VideoPathUtil {

    public static String getSmallPicPath(String videoName) {
        String ret = "";
        if (!TextUtils.isEmpty(videoName) && videoName.contains(".")) {
            StringBuilder sb = new StringBuilder(videoName);
            // "-s" goes before the last dot and the extension is kept, so "a/b.mp4" gives
            // userImageUrl + "a/b-s.mp4"; an empty name or one with no dot gives "".
            int i = sb.lastIndexOf(".");
            sb.insert(i, "-s");
            sb.insert(0, ServerConfig.config.userImageUrl);
            ret = sb.toString();
        }
        return ret;
    }

    public static String getCoverPath(String videoName) {
        String ret = videoName.replace(".mp4", ".jpg");
        ret = ServerConfig.config.userImageUrl + ret;
        return ret;
    }

    public static String getPathWithPrefix(String videoName) {
        return ServerConfig.config.userVideoUrl + videoName;
    }

    public static String getLocalPath(String videoName) {
        return TextUtils.isEmpty(videoName) ? null : ServerConfig.config.userImageUrl + File.separator + videoName;
    }
}
