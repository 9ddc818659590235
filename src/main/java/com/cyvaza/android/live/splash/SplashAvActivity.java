/*
 * Plays a bundled video as a full-screen splash and closes the activity when playback ends or when
 * the user taps a small overlay area. onCreate creates the player and starts asynchronous
 * preparation, and onPrepared starts playback. The TextureView listener attaches the output
 * surface when it becomes available and restarts playback if the surface was destroyed mid-play.
 * The callbacks share three flags: prepared, completed and resumeOnSurface. completed marks the
 * player as already released, so later callbacks and onDestroy leave it alone.
 */
package com.cyvaza.android.live.splash;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

import java.io.IOException;

import unnamed.AppLog;
import unnamed.DensityUtil;

public class SplashAvActivity extends CoreActivity implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    /**
     * Set when the surface is destroyed during playback, so the next onSurfaceTextureAvailable
     * restarts the paused player.
     */
    private boolean resumeOnSurface = false;
    private boolean prepared = false;
    /**
     * True once the completion or tap handler has released the player; it stops a pause or a
     * second release on that player.
     */
    private boolean completed = false;

    /**
     * The super call is left out, so the Back key does nothing here.
     */
    @Override
    public void onBackPressed() {
        // 禁止返回
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_splash_av);
        // 初始化播放器
        initPlayer();
        initClickMask();
    }

    private void initClickMask() {
        final FrameLayout flMask = (FrameLayout) findViewById(R.id.fl_click_mask);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flMask.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth();
        int screenHeight = DensityUtil.getScreenHeight();
        // The tap area is sized from fractions of the screen; on a 1080x1920 screen this gives top
        // 1618, left 482, width 131 and height 131.
        layoutParams.topMargin = (int) (screenHeight * 0.84313726F);
        // The float cast is required, because int division 500 / 1120 would give 0 and pin the
        // area to the left edge.
        layoutParams.leftMargin = (int) ((float) 500 / 1120 * screenWidth);
        layoutParams.width = (int) (screenWidth * 0.12173913F);
        layoutParams.height = (int) (screenHeight * 0.0686948F);
        flMask.setPadding(20, 20, 20, 20);
        // The layout params were changed in place, so a new layout pass is needed before they
        // apply.
        flMask.requestLayout();
        flMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before release so that the surface-destroyed callback fired by finish() does
                // not pause a released player.
                completed = true;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                finish();
            }
        });
    }

    private void initPlayer() {
        final TextureView tvAv = (TextureView) findViewById(R.id.tv_av);
        tvAv.setSurfaceTextureListener(this);
        AssetManager assetManager = getAssets();
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor descriptor = null;
        try {
            // openFd only works for an asset stored uncompressed; otherwise it throws, and the
            // catch finishes the activity.
            descriptor = assetManager.openFd("start.mp4");
            // The descriptor points into the APK file, so the start offset and length are needed
            // to select only the video bytes.
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    AppLog.logInfo("开屏视频播放完成");
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    completed = true;
                    finish();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                }
            });
            // Returns at once; onPrepared starts playback, which can happen before any surface is
            // attached.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        } finally {
            if (descriptor != null) {
                try {
                    // The player does not need the descriptor to stay open after setDataSource
                    // returns, so it is closed on both the success and failure paths.
                    descriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Called again each time the TextureView recreates its surface, so every new
        // SurfaceTexture gets its own Surface.
        mediaPlayer.setSurface(new Surface(surface));
        // 当开始时surface被销毁,surface建立之后会回调该方法 所以要处理resume状态
        if (resumeOnSurface) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // 准备完没有播放完毕被销毁,surface销毁之前要暂停
        if (prepared && !completed && mediaPlayer != null) {
            mediaPlayer.pause();
            resumeOnSurface = true;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onDestroy() {
        // Releases the player unless the completion or tap handler already did, then drops the
        // reference. Those handlers null-check it.
        if (!completed && mediaPlayer != null) {
            completed = true;
            mediaPlayer.release();
        }
        mediaPlayer = null;
        super.onDestroy();
    }
}
