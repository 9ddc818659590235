// Stand-in for the Tencent AV SDK: no registry serves it (see AVContext). The camera device is the
// platform's own android.hardware.Camera, opened and released here; frames are neither captured nor
// sent, and beauty, whitening and rotation have no renderer to act on.
package com.tencent.av.sdk;

import android.hardware.Camera;

public class AVVideoCtrl {
    private Camera camera;
    private int cameraId;

    public static class EnableCameraCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public static class SwitchCameraCompleteCallback {
        protected void onComplete(int cameraId, int result) {
        }
    }

    public int enableCamera(final int camera, final boolean enable,
            final EnableCameraCompleteCallback callback) {
        if (enable ? this.camera != null && camera == cameraId : this.camera == null) {
            return AVContext.ALREADY;
        }
        release();
        final boolean opened = !enable || open(camera);
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(enable && opened, opened ? 0 : 1);
            }
        });
        return 0;
    }

    public int switchCamera(final int camera, final SwitchCameraCompleteCallback callback) {
        release();
        final boolean opened = open(camera);
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(camera, opened ? 0 : 1);
            }
        });
        return 0;
    }

    private boolean open(int id) {
        cameraId = id;
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
        }
        return camera != null;
    }

    void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** The open camera; when none is open, the last chosen one is opened. */
    public Object getCamera() {
        if (camera == null) {
            open(cameraId);
        }
        return camera;
    }

    public Object getCameraPara() {
        Camera current = (Camera) getCamera();
        return current == null ? null : current.getParameters();
    }

    public void inputBeautyParam(float level) {
    }

    public void inputWhiteningParam(float level) {
    }

    public void setRotation(int rotation) {
    }
}
