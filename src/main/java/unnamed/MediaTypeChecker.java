package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells a picked video from a picked picture by the file extension.
 */
public class MediaTypeChecker {
    private static final MediaTypeChecker INSTANCE = new MediaTypeChecker();

    private final Set<String> videoExtensions = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "3gpp", "m4v", "mov", "mkv", "webm", "avi", "wmv", "flv", "ts", "mpg", "mpeg"));

    private MediaTypeChecker() {
    }

    public static MediaTypeChecker getInstance() {
        return INSTANCE;
    }

    /**
     * True for a path such as "/sdcard/DCIM/a.MP4"; the case of the extension does not matter.
     */
    public boolean isVideo(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        return dot >= 0 && videoExtensions.contains(path.substring(dot + 1).toLowerCase(Locale.US));
    }
}
