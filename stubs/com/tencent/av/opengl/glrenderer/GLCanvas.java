// Stand-in for the Tencent AV SDK's OpenGL renderer: no registry serves it (see sdk/AVContext).
// Draws nothing: the stand-in engine delivers no video frames to draw.
package com.tencent.av.opengl.glrenderer;

public class GLCanvas {
    public void setSize(int width, int height) {
    }

    public void save(int saveFlags) {
    }

    public void restore() {
    }

    public void translate(float x, float y) {
    }

    public void scale(float sx, float sy, float sz) {
    }

    public void rotate(float angle, float x, float y, float z) {
    }

    public void deleteRecycledResources() {
    }
}
