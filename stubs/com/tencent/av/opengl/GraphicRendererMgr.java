// Stand-in for the Tencent AV SDK's OpenGL renderer: no registry serves it (see sdk/AVContext).
// Keeps the textures the app registers under a render id; the stand-in engine receives no video,
// so no frame is ever delivered to them.
package com.tencent.av.opengl;

import com.tencent.av.opengl.texture.YUVTexture;

import java.util.HashMap;
import java.util.Map;

public class GraphicRendererMgr {
    private static final GraphicRendererMgr instance = new GraphicRendererMgr();
    private final Map<String, YUVTexture> renders = new HashMap<>();
    private String selfId;

    public static GraphicRendererMgr getInstance() {
        return instance;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public void setGlRender(String renderId, YUVTexture texture) {
        renders.put(renderId, texture);
    }

    public void flushGlRender(String renderId) {
        YUVTexture texture = renders.get(renderId);
        if (texture != null) {
            texture.flush(false);
        }
    }
}
