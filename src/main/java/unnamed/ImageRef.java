/*
 * Holds an image URL and label, turning some URLs into local paths.
 */
package unnamed;

import android.text.TextUtils;

public class ImageRef {
    public final boolean resolvable;
    public final String label;
    public String url;

    public ImageRef(String url, String label) {
        this(url, false, label);
    }

    public ImageRef(String url, boolean resolvable, String label) {
        // Only a resolvable, non-empty URL not starting with http goes through
        // VideoPathUtil.getLocalPath; any other is stored as given.
        if (resolvable && !TextUtils.isEmpty(url) && !url.startsWith("http")) {
            this.url = VideoPathUtil.getLocalPath(url);
        } else {
            this.url = url;
        }
        this.resolvable = resolvable;
        this.label = label;
    }
}
