// Stand-in for the Tencent AV SDK's OpenGL renderer: no registry serves it (see sdk/AVContext).
package com.tencent.av.opengl.glrenderer;

import javax.microedition.khronos.opengles.GL11;

public class GLES11Canvas extends GLCanvas {
    public GLES11Canvas(GL11 gl) {
    }
}
