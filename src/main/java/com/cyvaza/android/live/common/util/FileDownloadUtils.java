/*
 * Builds avatar URLs under the user image host, either for the full file name or for its small
 * variant.
 */
package com.cyvaza.android.live.common.util;

import com.cyvaza.android.live.common.constant.CommonConstants;

import java.io.File;

public class FileDownloadUtils {

    public static String getSmallAvatarUrl(String fileNameOrUrl) {
        StringBuilder url = new StringBuilder(fileNameOrUrl);
        // Expects a dot in the name: "a.jpg" becomes "a-s.jpg", then the host and separator go in
        // front. With no dot the index is -1 and insert throws.
        int i = url.lastIndexOf(".");
        url.insert(i, "-s");
        url.insert(0, CommonConstants.Url.USER_IMAGE_HOST + File.separator);
        return url.toString();
    }

    public static String getAvatarUrl(String fileNameOrUrl) {
        return CommonConstants.Url.USER_IMAGE_HOST + File.separator + fileNameOrUrl;
    }
}
