// Stand-in for the Tencent AV SDK (audio/video engine and renderer): no registry serves it and its
// media servers can't be had here. Calls answer through their callbacks on the main thread so the
// live screens run; no audio or video is sent.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.tencent.av.opengl.GraphicRendererMgr;

public class AVContext {
    /** Result of a call that finds the context already in the asked state (in a room, out of it). */
    static final int ALREADY = 1003;

    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private AVRoomMulti room;

    public static class Config {
        public int sdk_app_id;
        public String account_type;
        public String app_id_at3rd;
        public String identifier;
    }

    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
    }

    public static class StartContextCompleteCallback {
        public void OnComplete(int result) {
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static AVContext createContext(Config config) {
        return new AVContext();
    }

    public static AVContext createInstance(Context context, boolean isTest) {
        return new AVContext();
    }

    public int startContext(Context context, final StartContextCompleteCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.OnComplete(0);
            }
        });
        return 0;
    }

    public int start(StartParam param, final AVCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(0, "");
            }
        });
        return 0;
    }

    public int stop() {
        room = null;
        videoCtrl.release();
        return 0;
    }

    public int enterRoom(int relationType, AVRoomMulti.Delegate delegate, AVRoom.EnterRoomParam param) {
        return enter(new AVRoomMulti(((AVRoomMulti.EnterRoomParam) param).relationId, delegate, null));
    }

    public int enterRoom(AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        return enter(new AVRoomMulti(param.roomId, null, listener));
    }

    private int enter(final AVRoomMulti newRoom) {
        if (room != null) {
            return ALREADY;
        }
        room = newRoom;
        post(new Runnable() {
            @Override
            public void run() {
                newRoom.onEntered();
            }
        });
        return 0;
    }

    public int exitRoom() {
        final AVRoomMulti oldRoom = room;
        if (oldRoom == null) {
            return ALREADY;
        }
        room = null;
        post(new Runnable() {
            @Override
            public void run() {
                oldRoom.onExited();
            }
        });
        return 0;
    }

    public AVRoomMulti getRoom() {
        return room;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    /** Nothing is rendered: the stand-in receives no remote video. */
    public void setRenderMgrAndHolder(GraphicRendererMgr rendererMgr, SurfaceHolder holder) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
