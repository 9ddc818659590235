/*
 * Opens a camera and streams its preview into this view's SurfaceTexture as soon as the texture is
 * available, preferring the first front-facing camera. The camera field is the only state:
 * onSurfaceTextureAvailable sets it, and releaseCamera clears it when opening fails, when the
 * texture is destroyed or when a caller asks.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Shows the front camera's preview (or the first camera's, without a front one) as soon as its
 * surface is ready; releaseCamera stops it.
 */
public class PreviewTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Non-null exactly while a camera is open; this is what stops a second open.
     */
    private Camera camera;

    public PreviewTextureView(Context context) {
        this(context, null);
    }

    public PreviewTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * With cameras [back, front] this returns 1; with [back] alone no camera faces front, so it
     * falls back to 0.
     */
    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Does nothing when a camera is already open or the device has none.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            camera = Camera.open(frontCameraId());
            // Rotates the preview by a fixed 90 degrees for portrait; the device's rotation is not
            // read.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            // No camera or no permission: the view stays blank.
            releaseCamera();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            // Preview stops before release; the field is then cleared so the next available
            // surface can open a camera again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
