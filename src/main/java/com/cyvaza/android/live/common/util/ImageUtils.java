/*
 * Builds xUtils image loading presets, a new instance per call. One is circular with the
 * live_default drawable shown while loading and on failure, one is circular with no placeholders,
 * and one is cropped with the cover drawable as its placeholder.
 */
package com.cyvaza.android.live.common.util;

import com.cyvaza.android.live.R;

import org.xutils.image.ImageOptions;

public class ImageUtils {
    public static ImageOptions getCircularOption() {
        ImageOptions imageOptions = new ImageOptions.Builder()
            .setCircular(true)
            .setFailureDrawableId(R.drawable.live_default)
            .setLoadingDrawableId(R.drawable.live_default)
            .build();
        return imageOptions;
    }


    public static ImageOptions getNoPresetCircularOption() {
        ImageOptions imageOptions = new ImageOptions.Builder()
            .setCircular(true)
            .build();
        return imageOptions;
    }

    public static ImageOptions getDynamicOption() {
        ImageOptions imageOptions = new ImageOptions.Builder()
            .setCrop(true)
            .setFailureDrawableId(R.drawable.cover)
            .setLoadingDrawableId(R.drawable.cover)
            .build();
        return imageOptions;
    }

}
