/*
 * Shows a player's video on a TextureView. The setters store the video's size, sample aspect
 * ratio, rotation and aspect mode and ask for a new layout; onMeasure uses them to size the view.
 * The surface callbacks wrap each SurfaceTexture in a Surface inside a SurfaceHolder and pass that
 * to every registered RenderViewCallback, which can bind it to an IMediaPlayer. A holder exists
 * only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
 */
package com.cyvaza.android.live.av.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import unnamed.RenderView;

/**
 * Shows a player's video on a TextureView, sized to the video's shape (and its pixel shape) within
 * the room the parent gives, and turned by the video's rotation.
 */
public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {
    private final List<RenderViewCallback> callbacks = new ArrayList<>();
    /**
     * 0 fits the video inside the room; any other value covers the room.
     */
    private int aspectRatio;
    private int videoWidth;
    private int videoHeight;
    /**
     * sarNum and sarDen: when either is 0 or less, pixels are taken as square.
     */
    private int sarNum;
    private int sarDen;
    private int rotation;
    /**
     * Null while no surface exists; addRenderCallback reads it to tell late callbacks.
     */
    private SurfaceHolder holder;
    private int surfaceWidth;
    private int surfaceHeight;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        rotation = degree;
        // The view itself is turned; onMeasure swaps the specs to match.
        setRotation(degree);
        requestLayout();
    }

    /**
     * A callback added after the surface exists is told about it at once.
     */
    @Override
    public void addRenderCallback(@NonNull RenderViewCallback callback) {
        callbacks.add(callback);
        if (holder != null) {
            callback.onSurfaceCreated(holder, surfaceWidth, surfaceHeight);
            // The second argument, 0, is the same value passed on every size change.
            callback.onSurfaceChanged(holder, 0, surfaceWidth, surfaceHeight);
        }
    }

    /**
     * Turned a quarter, the view's width lies along the parent's height. Mode 0 keeps the whole
     * video inside the room, mode 1 covers the room and lets the rest stick out.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 90 or 270 degrees the view's width lies along the parent's height, so the two specs
        // change places.
        if (rotation == 90 || rotation == 270) {
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Example: a 1280x720 video with square pixels has ratio 1.778. The room is 1080x1920,
            // ratio 0.5625, so the video is wider. Mode 0 gives a height of 1080 / 1.778 = 607.
            // Mode 1 gives a width of 1920 * 1.778 = 3413.
            float pixelRatio = sarNum > 0 && sarDen > 0 ? (float) sarNum / sarDen : 1f;
            float videoRatio = videoWidth * pixelRatio / videoHeight;
            boolean wider = videoRatio > (float) width / height;
            // When the video is wider, fit mode keeps the width and cover mode keeps the height;
            // when it is narrower, the reverse.
            if (wider == (aspectRatio == 0)) {
                height = (int) (width / videoRatio);
            } else {
                width = (int) (height * videoRatio);
            }
        }
        // Until the video size and the room are both known, the view takes the full sizes of the
        // specs.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new SurfaceTexture gets a new holder and Surface; the old one was released when its
        // texture was destroyed.
        holder = new SurfaceHolder(surfaceTexture);
        surfaceWidth = width;
        surfaceHeight = height;
        for (RenderViewCallback callback : callbacks) {
            callback.onSurfaceCreated(holder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        for (RenderViewCallback callback : callbacks) {
            callback.onSurfaceChanged(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        for (RenderViewCallback callback : callbacks) {
            callback.onSurfaceDestroyed(holder);
        }
        // The Surface is released only after every callback has been told, so they can detach from
        // it first. Returning true lets the TextureView release the SurfaceTexture itself.
        holder.surface.release();
        holder = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private static class SurfaceHolder implements RenderViewHolder {
        private final Surface surface;

        SurfaceHolder(SurfaceTexture surfaceTexture) {
            surface = new Surface(surfaceTexture);
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer player) {
            player.setSurface(surface);
        }
    }
}
