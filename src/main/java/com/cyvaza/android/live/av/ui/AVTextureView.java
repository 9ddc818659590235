/*
 * Renders a video frame texture, or a foreground bitmap in its place when one is set, into this
 * TextureView with OpenGL ES on a separate RenderThread. When the SurfaceTexture becomes
 * available, a RenderThread starts, sets up EGL on that surface, then repeatedly calls drawContent
 * and swaps buffers, sleeping until requestRender wakes it. The YUVTexture listener installed by
 * setRenderManager and the mirror, rotation and foreground setters all call requestRender;
 * destroying the surface or detaching the view stops the thread. setRenderManager must run before
 * setRender for the texture to be registered under "key_index". The view also implements Draggable
 * and moves itself by translation.
 */
package com.cyvaza.android.live.av.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.view.TextureView;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.glrenderer.GLCanvas;
import com.tencent.av.opengl.glrenderer.GLES11Canvas;
import com.tencent.av.opengl.glrenderer.GLES20Canvas;
import com.tencent.av.opengl.texture.BasicTexture;
import com.tencent.av.opengl.texture.BitmapTexture;
import com.tencent.av.opengl.texture.UploadedTexture;
import com.tencent.av.opengl.texture.YUVTexture;
import com.tencent.av.opengl.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL11;

import unnamed.AppHelper;
import unnamed.AppLog;
import unnamed.Draggable;
import unnamed.TranslationListener;

/**
 * drawContent runs on the RenderThread and reads the texture, rotation, mirror and offset fields,
 * which the setters write from the caller's thread through plain fields.
 */
public class AVTextureView extends TextureView
        implements TextureView.SurfaceTextureListener, Draggable {

    /**
     * 布局边距区域
     */
    private final Rect paddings = new Rect(0, 0, 0, 0);
    /**
     * 前景图层
     */
    private BitmapTexture foregroundTexture;
    /**
     * Size the foreground bitmap was scaled to; drawForeground draws it at this size from the
     * top-left corner.
     */
    private int foregroundWidth;
    private int foregroundHeight;
    /**
     * 视频帧纹理
     */
    private YUVTexture yuvTexture;
    /**
     * 渲染管理类
     */
    private GraphicRendererMgr rendererMgr;
    /**
     * 渲染关键字
     */
    private String renderKey;
    /**
     * 渲染线程
     */
    private RenderThread renderThread;
    /**
     * 视频渲染混合因子
     */
    private float blendFactor = 1.0f;
    /**
     * 原始坐标
     */
    private int originLeft = 0, originTop = 0;
    /**
     * 拖动偏移量
     */
    private float dragOffsetX = 0, dragOffsetY = 0;

    /**
     * 视频渲染索引
     */
    private int renderIndex = 0;
    /**
     * 视频是否镜像,默认不需要镜像
     */
    private boolean mirrored = false;
    /**
     * 视频旋转角度
     * 0 : 0
     * 1 : 270
     * 2 : 180
     * 3 : 90
     */
    private int rotation;
    /**
     * 防止线程泄露
     */
    private final WeakReference<AVTextureView> selfRef = new WeakReference<>(this);
    /**
     * 拖动后X COORDINATE
     */
    private int movedLeft = -1;
    /**
     * 拖动后Y COORDINATE
     */
    private int movedTop = -1;

    /**
     * 是否允许拖动
     */
    private boolean canDrag = false;
    /**
     * 拖动监听器
     */
    private TranslationListener translationListener;

    public AVTextureView(Context context,
                         AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        setupListener();
    }

    public AVTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListener();
    }

    public AVTextureView(Context context) {
        super(context);
        setupListener();
    }

    /**
     * Draws the foreground from (0, 0) at the stored size, which covers the view when the bitmap
     * was scaled to the view's size.
     */
    private void drawForeground(GLCanvas canvas, BitmapTexture foregroundTexture) {
        foregroundTexture.draw(canvas, 0, 0, foregroundWidth, foregroundHeight);
    }

    /**
     * Runs on the RenderThread from drawFrame. A foreground bitmap takes priority and hides the
     * video; otherwise video is drawn only when a render key is set and the texture reports it can
     * render. The frame is center-cropped to the target aspect ratio, then drawn through a
     * transform that rotates and optionally mirrors it around the view center.
     */
    private void drawContent(GLCanvas canvas) {
        // Copying to locals means the null check and the later use see the same object even if a
        // setter or release() replaces the field meanwhile.
        BitmapTexture foregroundTexture = this.foregroundTexture;
        YUVTexture yuvTexture = this.yuvTexture;
        if (null != foregroundTexture
                && null != foregroundTexture.getBitmap()) {
            drawForeground(canvas, foregroundTexture);
            return;
        }
        Rect paddings = getPaddings();
        if (null != renderKey) {
            if (null != yuvTexture
                    && yuvTexture.canRender()) {
                // Area left after padding; since the padding rectangle stays at zero, this is the
                // full view size.
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                viewWidth -= (paddings.left + paddings.right);
                viewHeight -= (paddings.top + paddings.bottom);
                /**
                 * 最终应该旋转的角度
                 * 1. 这里原始YUV数据的旋转角度
                 * 2. UI的旋转角度
                 */
                int finalRotation = (yuvTexture.getImgAngle() + rotation + 4) % 4;
                // Example: image angle 3 with UI rotation 2 gives (3 + 2 + 4) % 4 = 1. Odd values
                // mean a quarter turn, so the box's width/height and left/top are swapped below to
                // lay it out in the rotated frame.
                float alignLeft = paddings.left;
                float alignTop = paddings.top;
                float alignWidth = viewWidth;
                float alignHeight = viewHeight;
                if ((finalRotation % 2) != 0) {
                    float cacheWdith = alignWidth;
                    alignWidth = alignHeight;
                    alignHeight = cacheWdith;
                    float cacheLeft = alignLeft;
                    alignLeft = alignTop;
                    alignTop = cacheLeft;
                }
                float imgWidth = yuvTexture.getImgWidth();
                float imgHeight = yuvTexture.getImgHeight();
                // scaleX is the target box's width-to-height ratio, not a scale factor; it decides
                // which side of the image gets cropped.
                float scaleX = alignWidth / alignHeight;
                // Position blends between the aligned box and the origin by blendFactor; at 1.0,
                // the value setRender and setVideoRotation reset it to, the origin terms vanish
                // and the size is unscaled. realRight holds the vertical (y) position.
                float realLeft = alignLeft * blendFactor + originLeft * (1.0f - blendFactor);
                float realRight = alignTop * blendFactor + originTop * (1.0f - blendFactor);
                float realWidth = alignWidth * blendFactor;
                float realHeight = alignHeight * blendFactor;
                // Drag offsets shift the drawn box; both go back to 0 whenever the render key or
                // rotation changes.
                realLeft += dragOffsetX;
                realRight += dragOffsetY;
                int x = (int) realLeft;
                int y = (int) realRight;
                int w2 = (int) realWidth;
                int h2 = (int) realHeight;
                // Center crop: a 640x480 image in a 300x400 box (ratio 0.75) is relatively wider,
                // so chooseWidth = 480 * 0.75 = 360 and the source starts at column (640 - 360) /
                // 2 = 140, filling the box without stretching.
                if (imgWidth / imgHeight > scaleX) {
                    float chooseWidth = imgHeight * scaleX;
                    yuvTexture.setSourceSize((int) chooseWidth, (int) imgHeight);
                    yuvTexture.setSourceLeft((int) ((imgWidth - chooseWidth) / 2));
                    yuvTexture.setSourceTop(0);
                } else {
                    float chooseHeight = imgWidth / scaleX;
                    yuvTexture.setSourceSize((int) imgWidth, (int) chooseHeight);
                    yuvTexture.setSourceLeft(0);
                    yuvTexture.setSourceTop((int) ((imgHeight - chooseHeight) / 2));
                }
                // Saves canvas state so restore() undoes the transform below after the draw.
                canvas.save(2);
                int centerX = getWidth() / 2;
                int centerY = getHeight() / 2;
                // Rotation and mirroring happen about the view center: move the origin there,
                // transform, then move back.
                canvas.translate(centerX, centerY);
                // Flips x when the UI rotation is even and y when it is odd, whatever the image's
                // own angle.
                if (mirrored) {
                    if ((rotation % 2) == 0) {
                        canvas.scale(-1.0f, 1.0f, 1.0f);
                    } else {
                        canvas.scale(1.0f, -1.0f, 1.0f);
                    }
                }
                canvas.rotate(finalRotation * 90, 0, 0, 1);
                // After a quarter turn the axes are exchanged, so the way back uses (centerY,
                // centerX), matching the swapped left/top and width/height of the box.
                if ((finalRotation % 2) != 0) {
                    canvas.translate(-centerY, -centerX);
                } else {
                    canvas.translate(-centerX, -centerY);
                }
                // Draws the cropped source region into the computed box; its coordinates were
                // truncated to int above.
                yuvTexture.draw(canvas, x, y, w2, h2);
                canvas.restore();
            }
        }
    }

    /**
     * Called from every constructor so that surface availability and destruction drive the render
     * thread's start and stop.
     */
    private void setupListener() {
        setSurfaceTextureListener(this);
    }

    /**
     * 视频内容有更新
     */
    private void requestRender() {
        // Does nothing before the surface exists or after the thread was stopped, since the field
        // is null then; the request is not queued for later.
        if (null != renderThread) {
            renderThread.signalFrame();
        }
    }

    /**
     * Flushes the texture and the manager's renderer for the same "key_index" id that setRender
     * registers, e.g. key "a" with index 1 gives "a_1"; the manager is skipped when no key or
     * manager is set.
     */
    private void flushRender() {
        if (null != yuvTexture) {
            yuvTexture.flush(false);
        }
        if (null != renderKey) {
            String renderId = renderKey + "_" + renderIndex;
            if (null != rendererMgr) {
                rendererMgr.flushGlRender(renderId);
            }
        }
    }

    /**
     * 获取OpenGLES 渲染区域
     *
     * @return Rect
     */
    private Rect getPaddings() {
        return paddings;
    }

    /**
     * 获取实时的左边界(动画执行过程中使用)
     */
    private float getRealLeft() {
        // Left edge including translation, which is where dragToX places the view, so hit tests
        // follow the dragged position.
        return getLeft() + getTranslationX();
    }

    /**
     * 设置拖动后X COORDINATE
     */
    private void setMovedLeft(int movedLeft) {
        this.movedLeft = movedLeft;
    }

    /**
     * 设置拖动后Y COORDINATE
     */
    private void setMovedTop(int movedTop) {
        this.movedTop = movedTop;
    }

    /**
     * 水平方向拖动
     */
    @Override
    public void dragToX(float transX) {
        // Ignored unless setCanDrag(true) was called; the drag layout calls this with an already
        // clamped value.
        if (!isDragEnabled()) {
            return;
        }
        // Records the position truncated to int; it stays -1 until the first drag.
        setMovedLeft((int) transX);
        setTranslationX(transX);
        if (null != translationListener) {
            translationListener.onTranslationXChanged(transX);
        }
    }

    /**
     * 获取当前TranslationX
     */
    @Override
    public float getTransX() {
        // The drag layout adds each drag delta to this value to get the next position.
        return getTranslationX();
    }

    /**
     * 获取当前Y 偏移量
     */
    @Override
    public float getTransY() {
        return getTranslationY();
    }

    /**
     * 是否允许拖动
     */
    @Override
    public boolean isDragEnabled() {
        return canDrag;
    }

    /**
     * 当前手指点击坐标是否允许在本视图内
     */
    @Override
    public boolean isTouchInside(float x, float y) {
        // Hit testing assumes scaling grows from the top-left corner: with the pivot at (0, 0) the
        // scaled view spans left to left + width * scaleX, which the bounds below rely on.
        if ((getPivotX() != 0) || (getPivotY() != 0)) {
            throw new IllegalStateException("must set pivotX and pivotY first");
        }
        float realLeft = getRealLeft();
        float realRight = realLeft + getRealWidth();
        float realTop = getRealTop();
        float realBottom = realTop + getRealHeight();
        // Points on the edges count as inside.
        boolean attached = x >= realLeft
                && x <= realRight
                && y >= realTop
                && y <= realBottom;
        return attached;
    }

    /**
     * 垂直方向拖动
     */
    @Override
    public void dragToY(float transY) {
        // Same guard and flow as dragToX, on the vertical axis.
        if (!isDragEnabled()) {
            return;
        }
        setMovedTop((int) transY);
        setTranslationY(transY);
        if (null != translationListener) {
            translationListener.onTranslationYChanged(transY);
        }
    }

    public int getMovedLeft() {
        return movedLeft;
    }

    public int getMovedTop() {
        return movedTop;
    }

    @Override
    public float getRealWidth() {
        // Width as drawn on screen, including scaleX; the drag layout clamps against it.
        return getWidth() * getScaleX();
    }

    /**
     * 获取拖动移动后拖动控件real height
     */
    @Override
    public float getRealHeight() {
        return getHeight() * getScaleY();
    }

    public float getRealTop() {
        return getTop() + getTranslationY();
    }

    /**
     * Drops the listener, manager and texture references so later frames draw nothing; it neither
     * stops the render thread nor recycles the foreground texture.
     */
    public void release() {
        translationListener = null;
        rendererMgr = null;
        yuvTexture = null;
        foregroundTexture = null;
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                          int width,
                                          int height) {
        /**
         * 通过AVTextureView作为数据源对OpenGLES进行渲染
         */
        renderThread = new RenderThread(selfRef);
        // A new thread is created each time a surface appears; the weak reference lets it draw
        // without keeping the view alive.
        renderThread.start();
        // Keeps the screen awake while this view is shown; this class never turns it off again.
        setKeepScreenOn(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching and surface destruction both stop the thread, and whichever runs second finds
        // null and does nothing. requestStop only flags and wakes the thread, which tears EGL down
        // on its own afterwards.
        if (null != renderThread) {
            renderThread.requestStop();
            renderThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture once this callback
        // returns.
        if (null != renderThread) {
            renderThread.requestStop();
            renderThread = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 是否允许拖动
     */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /**
     * 设置前景图片
     */
    public synchronized void setForegroudlayer(Bitmap bitmap) {
        // A null bitmap removes the foreground so video can show again; no render is requested
        // here, so the change appears with the next frame signal.
        if (null == bitmap) {
            if (null != foregroundTexture) {
                foregroundTexture.recycle();
                foregroundTexture = null;
            }
            return;
        }
        // A recycled bitmap is ignored and the current foreground stays.
        if (bitmap.isRecycled()) {
            return;
        }
        if (null != foregroundTexture) {
            foregroundTexture.recycle();
        }
        // Scales to the view's size, or to the bitmap's own size before layout; a 100x100 bitmap
        // on a 720x1280 view becomes 720x1280, stretched without keeping the aspect ratio.
        foregroundWidth = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        foregroundHeight = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        bitmap = Bitmap.createScaledBitmap(bitmap, foregroundWidth, foregroundHeight, false);
        foregroundTexture = new BitmapTexture(bitmap);
        foregroundTexture.setSourceSize(foregroundWidth, foregroundHeight);
        foregroundTexture.setTextureSize(foregroundWidth, foregroundHeight);
        requestRender();
    }

    /**
     * 视频镜像
     */
    public void setMirror(boolean mirrored) {
        // Redraws only when the value actually changes.
        if (this.mirrored != mirrored) {
            this.mirrored = mirrored;
            requestRender();
        }
    }

    public void setOnTranslationChangedCallback(TranslationListener callback) {
        this.translationListener = callback;
    }

    /**
     * 渲染对象
     */
    public void setRender(String key, int renderType) {
        // A null key stops video drawing in drawContent and resets the index.
        if (null == key) {
            this.renderKey = null;
            this.renderIndex = 0;
            return;
        }
        this.renderKey = key;
        this.renderIndex = renderType;
        // Same id format flushRender uses. Registration happens only if setRenderManager ran
        // earlier; otherwise it is skipped here.
        String renderId = renderKey + "_" + renderIndex;
        if (null != rendererMgr) {
            if (null != yuvTexture) {
                rendererMgr.setGlRender(renderId, yuvTexture);
            }
        }
        // Resets blend and drag offsets so a new stream starts at the full aligned box.
        blendFactor = 1.0f;
        originLeft = 0;
        originTop = 0;
        dragOffsetX = 0;
        dragOffsetY = 0;
    }

    /**
     * 设置OpenGLES渲染管理器
     */
    public void setRenderManager(GraphicRendererMgr rendererMgr) {
        // Each call replaces the texture with a new one, and a key set earlier is not registered
        // again for it, so call this before setRender.
        yuvTexture = new YUVTexture(getContext());
        // Texture events arrive through this listener, and each one ends in requestRender to wake
        // the render thread.
        yuvTexture.setGLRenderListener(new YUVTexture.GLRenderListener() {

            @Override
            public void onRenderFrame() {
                requestRender();
            }

            @Override
            public void onRenderInfoNotify(int width, int height, int frameRate) {
                // Stores the reported frame size as the texture size before redrawing.
                if (null != yuvTexture) {
                    yuvTexture.setTextureSize(width, height);
                }
                requestRender();
            }

            @Override
            public void onRenderFlush() {
                // Flush and reset both clear texture and manager state, then request a redraw.
                flushRender();
                requestRender();
            }

            @Override
            public void onRenderReset() {
                flushRender();
                requestRender();
            }
        });
        this.rendererMgr = rendererMgr;
    }

    public void setVideoRotation(int degrees) {
        int rotation;

        // Reduces modulo 360 and maps to the rotation index documented on the field: 450 becomes
        // 90 and maps to 3. Anything else after the reduction, such as 45 or -90 (Java's remainder
        // keeps the sign), falls to 0.
        switch (degrees % 360) {
            case 90:
                rotation = 3;
                break;
            case 180:
                rotation = 2;
                break;
            case 270:
                rotation = 1;
                break;
            case 0:
            default:
                rotation = 0;
                break;
        }

        // A changed rotation also resets blend and drag offsets, then redraws.
        if (this.rotation != rotation) {
            this.rotation = rotation;
            this.blendFactor = 1.0f;
            this.originLeft = 0;
            this.originTop = 0;
            this.dragOffsetX = 0;
            this.dragOffsetY = 0;
            requestRender();
        }
    }

    /**
     * Owns the EGL display, context, surface and GL canvas, which are created, used and destroyed
     * only inside run(). Other threads reach it only through signalFrame and requestStop.
     */
    static class RenderThread extends Thread {

        /**
         * Weak so a running thread does not keep a detached view alive; drawing is skipped once
         * the view is collected.
         */
        private final WeakReference<AVTextureView> viewRef;
        /**
         * Guards the wait in run(); signalFrame takes it to signal, so a wake-up cannot slip in
         * between run's check and its wait.
         */
        private ReentrantLock lock;
        private Condition frameCondition;
        private EGL10 egl;
        private EGLDisplay eglDisplay;
        private EGLConfig eglConfig;
        private EGLContext eglContext;
        private EGLSurface eglSurface;
        private GL gl;
        private GLCanvas canvas;
        /**
         * Set by signalFrame and cleared before each draw, so signals that arrive while a frame is
         * pending are merged into one.
         */
        private volatile boolean frameReady = false;
        /**
         * Set by requestStop; run() checks it around each frame and then tears down EGL.
         */
        private volatile boolean exiting = false;
        /**
         * 支持版本
         */
        private int glVersion;

        RenderThread(WeakReference<AVTextureView> viewRef) {
            this.viewRef = viewRef;
            // Read once; it selects the GLES20 or GLES11 canvas in initEgl.
            this.glVersion = Utils.getGLVersion(AppHelper.getContext().getApplicationContext());
            this.lock = new ReentrantLock();
            this.frameCondition = this.lock.newCondition();
        }

        /**
         * Skips everything when EGL setup left no canvas, such as after a bad native window. Each
         * frame frees resources recycled since the last one, resets the texture upload budget,
         * draws the view's content and swaps buffers.
         */
        private void drawFrame() {
            if (null == canvas) {
                return;
            }
            canvas.deleteRecycledResources();
            UploadedTexture.resetUploadLimit();
            // render
            AVTextureView view = this.viewRef.get();
            // If the view has been collected nothing is drawn, but the buffers are still swapped.
            if ((null != view)
                    && (null != canvas)) {
                view.drawContent(canvas);
            }
            if (null != egl) {
                egl.eglSwapBuffers(eglDisplay, eglSurface);
            }
        }

        /**
         * Runs first in run(). Each failure except a bad native window is reported through
         * AppHelper.reportError and then thrown, which ends the thread before its loop. Order
         * matters: display, initialize, config, context, window surface, make current, then
         * canvas.
         */
        private void initEgl() {
            this.egl = (EGL10) EGLContext.getEGL();
            /**
             * 返回默认显示
             */
            this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
                String error = "eglGetDisplay failed " +
                        GLUtils.getEGLErrorString(egl.eglGetError());
                AppHelper.reportError("av_render_err", error);
                throw new RuntimeException(error);
            }
            int[] version = new int[2];
            if (!this.egl.eglInitialize(this.eglDisplay, version)) {
                String error = "eglInitialize failed " +
                        GLUtils.getEGLErrorString(egl.eglGetError());
                AppHelper.reportError("av_render_err", error);
                throw new RuntimeException(error);
            }
            // null means no config matched the requested attributes.
            this.eglConfig = chooseConfig();
            if (null == this.eglConfig) {
                String error = "eglConfig not initialized";
                AppHelper.reportError("av_render_err", error);
                throw new RuntimeException(error);
            }
            this.eglContext = createContext(this.egl,
                    this.eglDisplay,
                    this.eglConfig);
            // If the view is already gone, no surface or canvas is created, and drawFrame does
            // nothing until the thread is stopped.
            AVTextureView view = this.viewRef.get();
            if (null != view) {
                this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay,
                        this.eglConfig,
                        view.getSurfaceTexture(),
                        null);
                if ((null == this.eglSurface)
                        || (EGL10.EGL_NO_SURFACE == this.eglSurface)) {
                    int error = this.egl.eglGetError();
                /*Name		meaning
                EGL_SUCCESS	The last function succeeded without error.
                EGL_NOT_INITIALIZED	EGL is not initialized, or could not be initialized, for the specified EGL display connection.
                EGL_BAD_ACCESS	EGL cannot access a requested resource (for example a context is bound in another thread).
                EGL_BAD_ALLOC	EGL failed to allocate resources for the requested operation.
                EGL_BAD_ATTRIBUTE	An unrecognized attribute or attribute value was passed in the attribute list.
                EGL_BAD_CONTEXT	An EGLContext argument does not name a valid EGL rendering context.
                EGL_BAD_CONFIG	An EGLConfig argument does not name a valid EGL frame buffer configuration.
                EGL_BAD_CURRENT_SURFACE	The current surface of the calling thread is a window, pixel buffer or pixmap that is no longer valid.
                EGL_BAD_DISPLAY	An EGLDisplay argument does not name a valid EGL display connection.
                EGL_BAD_SURFACE	An EGLSurface argument does not name a valid surface (window, pixel buffer or pixmap) configured for GL rendering.
                EGL_BAD_MATCH	Arguments are inconsistent (for example, a valid context requires buffers not supplied by a valid surface).
                EGL_BAD_PARAMETER	One or more argument values are invalid.
                EGL_BAD_NATIVE_PIXMAP	A NativePixmapType argument does not refer to a valid native pixmap.
                EGL_BAD_NATIVE_WINDOW	A NativeWindowType argument does not refer to a valid native window.
                EGL_CONTEXT_LOST	A power management event has occurred. The application must destroy all contexts and reinitialise OpenGL ES state and objects to continue rendering.*/
                    if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                        // surface尚未就绪或已被销毁时只记录错误，不抛出异常
                        String errorMsg = "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.";
                        // This case is only reported and logged, leaving no usable surface and a
                        // null canvas, so the thread keeps looping without drawing.
                        AppHelper.reportError("av_render_err", errorMsg);
                        AppLog.logError(errorMsg);
                    } else {
                        String errorMsg = "createWindowSurface failed " +
                                GLUtils.getEGLErrorString(error);
                        AppHelper.reportError("av_render_err", errorMsg);
                        throw new RuntimeException(errorMsg);
                    }
                } else {
                    // The context must be current on this thread before any GL call made through
                    // the canvas.
                    if (!this.egl.eglMakeCurrent(this.eglDisplay,
                            this.eglSurface,
                            this.eglSurface,
                            this.eglContext)) {
                        String errorMsg = "eglMakeCurrent failed " +
                                GLUtils.getEGLErrorString(egl.eglGetError());
                        AppHelper.reportError("av_render_err", errorMsg);
                        throw new RuntimeException(errorMsg);
                    }
                    this.gl = this.eglContext.getGL();
                    // Version 2 and above get the GLES20 canvas; lower versions get the GLES11
                    // canvas built on the GL11 interface.
                    this.canvas = this.glVersion >= 2 ? new GLES20Canvas() :
                            new GLES11Canvas((GL11) this.gl);
                    // Canvas size is taken once here from the view; onSurfaceTextureSizeChanged
                    // does not update it.
                    this.canvas.setSize(view.getWidth(), view.getHeight());
                    BasicTexture.invalidateAllTextures();
                }
            }
        }

        /**
         * Reached only after the loop ends; if initEgl threw, run never gets here. Unbinds the
         * context first, then destroys surface and context, terminates the display and clears
         * every field.
         */
        private void destroyEgl() {
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (null != this.eglSurface) {
                this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
            }
            this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
            this.egl.eglTerminate(this.eglDisplay);
            this.egl = null;
            this.eglDisplay = null;
            this.eglConfig = null;
            this.eglContext = null;
            this.eglSurface = null;
            this.gl = null;
            this.canvas = null;
        }

        /**
         * Asks for at most one config; buffer[0] receives how many matched, and zero yields null.
         * A failing call throws instead.
         */
        private EGLConfig chooseConfig() {
            int[] buffer = new int[1];
            EGLConfig[] config = new EGLConfig[1];
            int[] attribList = configAttributes();
            if (!this.egl.eglChooseConfig(this.eglDisplay,
                    attribList,
                    config,
                    1,
                    buffer)) {
                throw new IllegalArgumentException("eglChooseConfig failed " +
                        GLUtils.getEGLErrorString(this.egl.eglGetError()));
            }
            return buffer[0] > 0 ? config[0] : null;
        }

        /**
         * 配置RGBA
         */
        private int[] configAttributes() {
            // 8-bit RGBA with no depth or stencil buffer, closed by EGL_NONE as EGL attribute
            // lists require.
            return new int[]{
                    EGL10.EGL_RENDERABLE_TYPE, 4,
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, 0,
                    EGL10.EGL_STENCIL_SIZE, 0,
                    EGL10.EGL_NONE};
        }

        /**
         * Requests client version 2 with no shared context.
         */
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            int[] contextAttribs = {
                    12440, // EGL_CONTEXT_CLIENT_VERSION
                    2,
                    EGL10.EGL_NONE
            };
            return egl.eglCreateContext(display,
                    eglConfig,
                    EGL10.EGL_NO_CONTEXT,
                    contextAttribs);
        }

        /**
         * Setting frameReady before locking means no wake-up is lost: if run() checks after the
         * flag is set it skips the wait, and if it checked earlier it still holds the lock until
         * awaitUninterruptibly releases it, so the signal reaches it while waiting.
         */
        synchronized void signalFrame() {
            if (!frameReady) {
                frameReady = true;
                lock.lock();
                frameCondition.signalAll();
                lock.unlock();
            }
        }

        /**
         * The flag is set before signalling so the woken loop sees it and exits; when a frame
         * signal is already pending, that signal wakes the loop instead.
         */
        public void requestStop() {
            this.exiting = true;
            signalFrame();
        }

        @Override
        public void run() {
            // EGL is set up on this thread, which must also make every later GL call.
            initEgl();

            while (!this.exiting) {
                lock.lock();
                try {
                    // Cleared before drawing so a signal arriving during the draw keeps the loop
                    // from waiting and produces another frame.
                    this.frameReady = false;
                    drawFrame();
                    // Skips the wait and draws again at once when UploadedTexture reports its
                    // per-frame upload limit was reached, or when a new frame or a stop was
                    // requested meanwhile.
                    if (!UploadedTexture.uploadLimitReached()
                            && !this.frameReady && !this.exiting) {
                        frameCondition.awaitUninterruptibly();
                    }
                } finally {
                    lock.unlock();
                }
            }

            // Teardown runs on the same thread that owns the context.
            destroyEgl();
        }
    }
}
