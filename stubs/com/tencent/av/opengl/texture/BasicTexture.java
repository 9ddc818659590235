// Stand-in for the Tencent AV SDK's OpenGL renderer: no registry serves it (see sdk/AVContext).
// Holds sizes only; drawing is left to GLCanvas, which draws nothing.
package com.tencent.av.opengl.texture;

import com.tencent.av.opengl.glrenderer.GLCanvas;

public class BasicTexture {
    protected int sourceWidth, sourceHeight, textureWidth, textureHeight;

    /** No GL texture is ever made, so there is none to invalidate. */
    public static void invalidateAllTextures() {
    }

    public void setSourceSize(int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
    }

    public void setTextureSize(int width, int height) {
        textureWidth = width;
        textureHeight = height;
    }

    public void draw(GLCanvas canvas, int x, int y, int width, int height) {
    }
}
