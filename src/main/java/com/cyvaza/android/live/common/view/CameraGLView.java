/*
 * Shows the camera preview through a GLSurfaceView. On the GL thread, onSurfaceCreated makes an
 * external OES texture and a SurfaceTexture on it, and onSurfaceChanged opens the camera onto that
 * texture. A render happens only when the SurfaceTexture reports a new frame. Each frame is
 * latched, drawn as a quad with VideoEncoder's shared program, and its transform matrix is passed
 * to the encoder while one is set. Camera work runs on the GL thread, except stopCamera from
 * onPause on the UI thread; startCamera and stopCamera are synchronized because both threads call
 * them. videoEncoder is volatile because it is written on the UI thread and read on the GL thread.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.VideoEncoder;

/**
 * 相机预览：draws the camera's frames with OpenGL and, while a VideoEncoder is set, hands each
 * frame's texture to it for recording.
 */
public class CameraGLView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    /**
     * Refilled from the SurfaceTexture on every frame and passed both to the draw and to the
     * encoder.
     */
    private final float[] texMatrix = new float[16];
    private final FloatBuffer quad = VideoEncoder.newQuad();
    private int program;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Camera camera;
    /**
     * Starts with the back camera. switchCamera flips between back and front.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * These are the wanted preview size; startCamera picks the supported size nearest to them.
     */
    private int videoWidth = 1280;
    private int videoHeight = 720;
    private CameraPreviewListener cameraPreviewListener;
    private volatile VideoEncoder videoEncoder;

    public CameraGLView(Context context) {
        this(context, null);
    }

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A GLES 2.0 context is needed for the shader program and the external OES texture.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // In this mode onDrawFrame only runs on requestRender, which onFrameAvailable calls once
        // per camera frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The preview size asked of the camera; the nearest one it offers is used.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setCameraPreviewListener(CameraPreviewListener listener) {
        cameraPreviewListener = listener;
    }

    public boolean hasVideoEncoder() {
        return videoEncoder != null;
    }

    /**
     * The encoder draws from this view's GL context and texture; null stops handing frames on.
     */
    public void setVideoEncoder(final VideoEncoder encoder) {
        // Stored at once so onDrawFrame starts handing frames on. The context is fetched inside
        // queueEvent because eglGetCurrentContext returns the calling thread's context, and only
        // the GL thread has this view's.
        videoEncoder = encoder;
        if (encoder != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    encoder.setEglContext(EGL14.eglGetCurrentContext(), textureId);
                }
            });
        }
    }

    public void switchCamera() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Flips the facing. startCamera releases the open camera before opening the other
                // one.
                cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                        ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                startCamera();
            }
        });
    }

    /**
     * The camera opens again once the surface is back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Without a SurfaceTexture there is nothing to preview on yet. onSurfaceChanged opens the
        // camera once the surface exists.
        if (surfaceTexture != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    startCamera();
                }
            });
        }
    }

    @Override
    public void onPause() {
        // The camera is released before super.onPause pauses the GL thread, so it is not held
        // while the view is paused.
        stopCamera();
        super.onPause();
    }

    private synchronized void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private synchronized void startCamera() {
        // Releasing any open camera first means a restart or switch never leaves two cameras open.
        stopCamera();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop ends at the first camera with the wanted facing, because camera is then no
        // longer null.
        for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    // Camera.open throws a RuntimeException when it cannot open the camera, for
                    // example when it is in use. In that case camera stays null and no listener is
                    // told.
                    return;
                }
            }
        }
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                // Picks the size with the smallest width gap plus height gap. For a 1280x720
                // target, 1920x1080 scores 640+360 = 1000 and 1280x960 scores 0+240 = 240, so
                // 1280x960 wins. On a tie the earlier size stays because the comparison is strict.
                if (best == null || Math.abs(size.width - videoWidth) + Math.abs(size.height - videoHeight)
                        < Math.abs(best.width - videoWidth) + Math.abs(best.height - videoHeight)) {
                    best = size;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                camera.setParameters(parameters);
            }
            // A fixed 90-degree rotation of the preview, whichever camera is open.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (Exception e) {
            stopCamera();
            return;
        }
        if (cameraPreviewListener != null) {
            cameraPreviewListener.onStartPreview();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // The same texture id is later handed to an encoder in setVideoEncoder.
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // When the GL surface is recreated, the old SurfaceTexture is released before a new one is
        // built on the new texture.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        program = VideoEncoder.createProgram();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The camera opens here, after the surface has a size. Each size change restarts it.
        startCamera();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // updateTexImage latches the newest camera frame into the texture. It has to run on the GL
        // thread, whose context owns that texture.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glUseProgram(program);
        VideoEncoder.drawQuad(program, quad, texMatrix);
        // A local copy of the volatile field means a concurrent setVideoEncoder(null) cannot empty
        // it between the check and the call.
        VideoEncoder encoder = videoEncoder;
        if (encoder != null) {
            encoder.frameAvailableSoon(texMatrix);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        requestRender();
    }

    public interface CameraPreviewListener {
        void onStartPreview();
    }
}
