/*
 * Base presenter for live pages. attach stores the view, reads the tablet flag and registers on
 * EventBus, and detach undoes this. initRenderer adds a 1x1 SurfaceView to the window manager. Its
 * static SurfaceCallback hands the holder and the shared renderer to the AV context and posts
 * IntHolder 0 or 1. EventBus delivers those back on the main thread to onHideSurfaceChanged and
 * the subclass surface hooks. Camera preview, stop and switch events update previewing and call
 * further abstract hooks, and exitLive marks exiting, tears down the surface and runs onLeave on
 * the main thread.
 */
package unnamed;

import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.utils.PhoneStatusTools;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseLivePresenter<T extends LiveView> {
    /**
     * Static so the static SurfaceCallback can pass it to the AV context; it is shared by every
     * presenter instance and cleared by detach.
     */
    protected static GraphicRendererMgr     renderer;
    protected        T                      view;
    /**
     * Keeps the SurfaceCallback referenced while the surface exists; removeSurface clears it.
     */
    private static   SurfaceHolder.Callback callback;
    private          SurfaceView            surfaceView;
    private          ServerApi              reporter;
    private          boolean                tablet = false;
    /**
     * Mirrors the success of the last StartPreviewEvent or the state carried by the last
     * StopPreviewEvent.
     */
    protected        boolean                previewing;
    /**
     * Set by exitLive; once true, onReportAutoRate drops every bitrate report.
     */
    protected        boolean                exiting;

    public BaseLivePresenter() {
        previewing = false;
        exiting = false;
    }

    public void onInit() {
    }

    public void attach(T view) {
        this.view = view;
        System.gc();
        WhiteBoardConfig.init(view.getContext().getResources());
        tablet = PhoneStatusTools.isTablet(view.getContext());
        EventBus.getDefault().register(this);
    }

    public void onResume() {

    }

    /**
     * Unregisters first so no event handler runs after view has been set to null.
     */
    public void detach() {
        EventBus.getDefault().unregister(this);
        removeSurface();
        renderer = null;
        view = null;
    }

    /**
     * Any exception, such as one from a second call after surfaceView was set to null, is
     * swallowed, so both exitLive and detach can call it.
     */
    private void removeSurface() {
        WindowManager manager = (WindowManager) AppHelper.getContext().getSystemService("window");
        try {
            manager.removeView(surfaceView);
            surfaceView.getHolder().getSurface().release();
            surfaceView = null;
            callback = null;
        } catch (Exception ignored) {
        }
    }


    /**
     * The AV video control gets the rotation only when an AV context exists, but onRotationChanged
     * is called either way.
     */
    protected void setRotation(int rotation) {
        AVVideoCtrl videoCtrl;
        AVContext context = LiveRoomManager.getInstance().getAvContext();
        if (context != null) {
            videoCtrl = context.getVideoCtrl();
        } else {
            videoCtrl = null;
        }
        if (videoCtrl != null) {
            videoCtrl.setRotation(rotation);
        }
        onRotationChanged(rotation);
    }

    /**
     * Counts bytes in the platform default charset, not characters. On Android that charset is
     * UTF-8, so 700 three-byte CJK characters give 2100 bytes and fail, while 2000 ASCII
     * characters pass.
     */
    protected boolean isWithinLimit(String szBuffer) {
        return szBuffer.getBytes().length <= 2000;
    }

    protected abstract void onSurfaceDestroyed();

    protected abstract void onSurfaceCreated();

    /**
     * Sets the renderer's self id to the login uid with "_1" appended, so uid 42 gives "42_1". The
     * 1x1 translucent SurfaceView is created and added as a window only when a view is attached.
     * The surface's life cycle then reaches this presenter through SurfaceCallback and EventBus.
     */
    protected void initRenderer() {
        renderer = GraphicRendererMgr.getInstance();
        renderer.setSelfId(String.valueOf(CurrentUser.getLoginUid()) + "_1");
        if (view != null) {
            WindowManager manager = (WindowManager) AppHelper.getContext().getSystemService("window");
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = 1;
            layoutParams.height = 1;
            layoutParams.flags = 776;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = 0;
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            layoutParams.gravity = 51;
            try {
                surfaceView = new SurfaceView(AppHelper.getContext());
                SurfaceHolder holder = surfaceView.getHolder();
                callback = new SurfaceCallback();
                // The callback is registered before addView so that surfaceCreated, which follows
                // the add, is not missed.
                holder.addCallback(callback);
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceView.setZOrderMediaOverlay(true);
                manager.addView(surfaceView, layoutParams);
            } catch (IllegalStateException e) {
                manager.updateViewLayout(surfaceView, layoutParams);
            } catch (Exception ignored) {

            }
        }

    }

    protected abstract void onLeave();

    /**
     * Being final, the teardown order stays fixed: mark exiting, stop monitoring, remove the
     * surface, then let the subclass leave. onLeave always runs on the main thread, and is posted
     * there when exitLive is called from another thread.
     */
    public final void exitLive() {
        exiting = true;
        LiveRoomManager.getInstance().stopMonitor();
        removeSurface();
        if (AppHelper.isMainThread()) {
            onLeave();
        } else {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    onLeave();
                }
            });
        }
    }

    protected abstract void onCameraReady();

    protected abstract void onRotationChanged(int rotation);

    protected abstract void onPreviewResult();

    protected abstract String getReportParams();

    /**
     * Receives the IntHolder posted by SurfaceCallback on the main thread, whatever thread the
     * surface callback ran on. Index 0 means the hidden surface was created and 1 that it was
     * destroyed; other indexes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideSurfaceChanged(IntHolder holder) {
        switch (holder.index) {
            case 0:
                AppLog.logInfo("隐藏的holder创建成功");
                onSurfaceCreated();
                break;
            case 1:
                AppLog.logInfo("隐藏的holder已销毁");
                onSurfaceDestroyed();
                break;
            default:
                break;
        }
    }

    /**
     * The ServerApi is created on first use. Nothing is sent when the subclass returns null or
     * empty params. Otherwise the direction argument is "1" for an increase and "2" for anything
     * else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportAutoRate(AutoRateEvent event) {
        if (exiting) {
            return;
        }
        if (reporter == null) {
            reporter = new ServerApi();
        }
        final String reportParams = getReportParams();
        if (!TextUtils.isEmpty(reportParams)) {
            reporter.uploadLog(event.increased ? "1" : "2", event.bitrate, event.frameRate, event.useHardware, event.reason, reportParams);
        }
    }

    /**
     * previewing takes the event's success before any branch. Code 1 reports the error and, with a
     * view, shows a dialog whose exit button calls exitLive; without a view it exits at once. Code
     * -170 shows a toast and exits without calling onPreviewResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartPreviewEvent(StartPreviewEvent event) {
        final boolean success = event.success;
        final int resultCode = event.resultCode;
        AppLog.logInfo("开始摄像头结果=%b,result=%d", success, resultCode);
        previewing = success;
        if (resultCode == 1) {
            AppHelper.reportError("start_multi_live_failed", "开始摄像头失败，无权限，或者设备问题 code=1");
            AppLog.logInfo("摄像头开启失败,没有摄像头权限");
            if (view != null) {
                new CancelConfirmDialog()
                        .setMessage(R.string.live_tip_open_camera_fail)
                        .setPositiveButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                exitLive();
                            }
                        })
                        .showDialog(view.getSupportFragmentManager());
            } else {
                exitLive();
            }
        } else {
            if (resultCode == -170) {
                ToastUtil.showResToast(R.string.live_can_not_start_live);
                exitLive();
                return;
            }
            onPreviewResult();
            // 1003 skips onCameraReady and the beauty setup. onPreviewResult runs for every code
            // other than 1 and -170.
            if (resultCode != 1003) {
                onCameraReady();
                AVVideoCtrl videoCtrl = LiveRoomManager.getInstance().getAvContext().getVideoCtrl();
                if (videoCtrl != null) {
                    videoCtrl.inputBeautyParam(9);
                    videoCtrl.inputWhiteningParam(0);
                    AppLog.logInfo("美颜已开启");
                }
            }

        }
    }

    /**
     * Takes the previewing state from the event rather than forcing it to false, then calls the
     * subclass hook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopPreviewEvent(StopPreviewEvent event) {
        previewing = event.previewing;
        onPreviewStopped();
    }

    protected abstract void onPreviewStopped();

    /**
     * Resets rotation to 0 before showing the preview again. Needs an attached view, since it
     * calls view.showPreview directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchCameraEvent(SwitchCameraEvent event) {
        setRotation(0);
        AppLog.logInfo("切换摄像头完成,");
        view.showPreview();
        onCameraSwitched();
    }

    protected abstract void onCameraSwitched();

    /**
     * Hides the preview before asking the room manager to switch cameras; onSwitchCameraEvent is
     * where showPreview runs again.
     */
    public void releaseCamera() {
        view.hidePreview();
        LiveRoomManager.getInstance().switchCamera();
    }

    /**
     * Static, so it holds no presenter reference; it reaches presenters only through EventBus and
     * reads the static renderer.
     */
    static class SurfaceCallback implements SurfaceHolder.Callback {
        private SurfaceCallback() {
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
            // Fixes the buffer size to the width and height just reported for the surface.
            surfaceholder.setFixedSize(j, k);
        }

        /**
         * Binds the renderer and holder only when an AV context exists, but posts IntHolder(0) in
         * every case.
         */
        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            AVContext avContext = LiveRoomManager.getInstance().getAvContext();
            if (avContext != null) {
                avContext.setRenderMgrAndHolder(renderer, surfaceholder);
            }
            EventBus.getDefault().post(new IntHolder(0));
        }


        /**
         * Posts IntHolder(1); the presenter's onSurfaceDestroyed then runs on the main thread.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            EventBus.getDefault().post(new IntHolder(1));
        }
    }


}
