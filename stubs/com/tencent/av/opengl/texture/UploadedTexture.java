// Stand-in for the Tencent AV SDK's OpenGL renderer: no registry serves it (see sdk/AVContext).
package com.tencent.av.opengl.texture;

public class UploadedTexture extends BasicTexture {
    /** Nothing is uploaded, so the per-frame limit is never reached. */
    public static void resetUploadLimit() {
    }

    public static boolean uploadLimitReached() {
        return false;
    }
}
