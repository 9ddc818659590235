// Stand-in for the Tencent AV SDK's OpenGL renderer: no registry serves it (see sdk/AVContext).
// The stand-in engine delivers no video frames, so this texture never has an image to render.
package com.tencent.av.opengl.texture;

import android.content.Context;

public class YUVTexture extends BasicTexture {
    public interface GLRenderListener {
        void onRenderFrame();

        void onRenderInfoNotify(int width, int height, int frameRate);

        void onRenderFlush();

        void onRenderReset();
    }

    public YUVTexture(Context context) {
    }

    /** No frame ever comes, so the listener is never called. */
    public void setGLRenderListener(GLRenderListener listener) {
    }

    public boolean canRender() {
        return false;
    }

    public void flush(boolean reset) {
    }

    public int getImgAngle() {
        return 0;
    }

    public int getImgWidth() {
        return 0;
    }

    public int getImgHeight() {
        return 0;
    }

    public void setSourceLeft(int left) {
    }

    public void setSourceTop(int top) {
    }
}
