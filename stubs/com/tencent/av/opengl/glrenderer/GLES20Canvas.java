// Stand-in for the Tencent AV SDK's OpenGL renderer: no registry serves it (see sdk/AVContext).
package com.tencent.av.opengl.glrenderer;

public class GLES20Canvas extends GLCanvas {
}
