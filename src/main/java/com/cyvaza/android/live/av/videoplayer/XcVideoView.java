/*
 * Plays one video path through an IMediaPlayer drawn on a TextureRenderView, and lets the whole
 * view be dragged inside its parent. Opening needs both a path (setVideoPath) and a surface (the
 * render callback), so whichever arrives last calls openVideo. Two states are kept: currentState
 * is what the player is in, and targetState is what the caller asked for. start, pause and seekTo
 * record each request, and the prepared callback carries out a pending start or seek once the
 * player is ready. Touch handling moves the view by its margins and clamps it to the parent's
 * bounds.
 */
package com.cyvaza.android.live.av.videoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import unnamed.RenderView;

/**
 * Plays one video on a TextureRenderView. A start or a seek asked for before the video is ready
 * waits for it. While dragging is on, the view follows the finger by its margins in a
 * RelativeLayout parent and keeps the place it was left at.
 */
public class XcVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Supplies surfaces through its render callback and is sized to the video from the player's
     * size callbacks.
     */
    private TextureRenderView renderView;
    /**
     * Null until the render view has a surface, and null again after that surface is destroyed;
     * openVideo returns early while it is null.
     */
    private RenderView.RenderViewHolder surfaceHolder;
    private IMediaPlayer player;
    private String path;
    /**
     * Marked volatile so a read from another thread sees the latest state written by the player
     * callbacks.
     */
    private volatile int currentState = STATE_IDLE;
    /**
     * The state the caller last asked for. onPrepared starts playback only when this is
     * STATE_PLAYING, and releasePlayer leaves it unchanged.
     */
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared. 0 means no pending seek, so a seek to 0 asked for
     * before the video is ready is not kept.
     */
    private int seekWhenPrepared;
    /**
     * Picks the player class in openVideo; the default, false, means IjkMediaPlayer.
     */
    private boolean useInternalPlayer;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    private boolean canDrag;
    private int movedLeft = -1;
    private int movedTop = -1;
    /**
     * Last finger position in raw screen coordinates. Raw values are used because the view itself
     * moves, which would shift any coordinates measured inside it.
     */
    private float touchX;
    private float touchY;

    public XcVideoView(Context context) {
        super(context);
        init(context);
    }

    public XcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        renderView = new TextureRenderView(context);
        renderView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A new surface is bound to the existing player; when there is no player yet, it opens the
        // video if a path is already set.
        renderView.addRenderCallback(new RenderView.RenderViewCallback() {
            @Override
            public void onSurfaceCreated(@NonNull RenderView.RenderViewHolder holder, int width, int height) {
                surfaceHolder = holder;
                if (player != null) {
                    holder.bindToMediaPlayer(player);
                } else {
                    openVideo();
                }
            }

            @Override
            public void onSurfaceChanged(@NonNull RenderView.RenderViewHolder holder, int format, int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed(@NonNull RenderView.RenderViewHolder holder) {
                // Clearing the holder and the player's surface keeps the player from drawing on a
                // surface that is gone. The player itself is kept and is bound again in
                // onSurfaceCreated.
                surfaceHolder = null;
                if (player != null) {
                    player.setSurface(null);
                }
            }
        });
        addView(renderView);
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new path drops any seek saved for the previous one.
        seekWhenPrepared = 0;
        releasePlayer();
        // With no surface yet, openVideo does nothing and the video opens later from
        // onSurfaceCreated.
        openVideo();
        requestLayout();
    }

    /**
     * Waits for both a path and a surface.
     */
    private void openVideo() {
        if (path == null || surfaceHolder == null) {
            return;
        }
        // Drops any previous player so only one is alive at a time; it does nothing when player is
        // already null.
        releasePlayer();
        player = useInternalPlayer ? new AndroidMediaPlayer() : new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Set before the pending seek and start below, since both act only once
                // isInPlaybackState sees a ready state.
                currentState = STATE_PREPARED;
                renderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                renderView.setVideoSampleAspectRatio(mp.getVideoSarNum(), mp.getVideoSarDen());
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                // Example: seekTo(5000) before preparing stores 5000; here seekTo(5000) reaches
                // the player and sets seekWhenPrepared back to 0.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                renderView.setVideoSize(width, height);
                renderView.setVideoSampleAspectRatio(sarNum, sarDen);
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                currentState = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // With no listener set, the event is reported as not handled (false).
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                // Both states become STATE_ERROR before the listener runs; with no listener the
                // error is reported as not handled.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        try {
            player.setDataSource(path);
            surfaceHolder.bindToMediaPlayer(player);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException e) {
            // A path that cannot be set or opened ends in the error state and is passed to the
            // listener through the same onError call the player uses.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(player, 1, 0);
            }
        }
    }

    private boolean isInPlaybackState() {
        // True only in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED, and only while a player
        // exists.
        return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            player.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when the player is not ready, so a start called during preparing is
        // carried out by onPrepared.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a playing player is paused, but targetState still becomes PAUSED, which cancels a
        // pending start.
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * Milliseconds; 0 until the video is ready. Safe to call from any thread.
     */
    public synchronized int getCurrentPosition() {
        IMediaPlayer current = player;
        // This method and releasePlayer both lock this view, so the player is not released between
        // the state check and the position read.
        return current != null && isInPlaybackState() ? (int) current.getCurrentPosition() : 0;
    }

    /**
     * One of the STATE_ constants; 3 while playing.
     */
    public int getCurrentState() {
        return currentState;
    }

    public void setAspectRatio(int aspectRatio) {
        renderView.setAspectRatio(aspectRatio);
    }

    /**
     * True gives the player back; a later setVideoPath makes a new one.
     */
    public void setReleased(boolean released) {
        // Passing false does nothing.
        if (released) {
            releasePlayer();
            // Clears a pending start, so nothing plays until start is called again.
            targetState = STATE_IDLE;
        }
    }

    private synchronized void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            // targetState is left as it is, so a start asked for before a setVideoPath still plays
            // the new video once it is prepared.
            currentState = STATE_IDLE;
        }
    }

    /**
     * True plays with the system player, false with the ijk player; read by the next setVideoPath.
     */
    public void setUseInternalPlayer(boolean useInternalPlayer) {
        this.useInternalPlayer = useInternalPlayer;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /**
     * -1 until the view has been dragged.
     */
    public int getMovedLeft() {
        return movedLeft;
    }

    public int getMovedTop() {
        return movedTop;
    }

    /**
     * The view stays inside its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging needs margin-based layout params; without them, or with dragging off, the
        // normal touch handling applies.
        if (!canDrag || !(getLayoutParams() instanceof MarginLayoutParams)) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN is what makes Android deliver the following MOVE
                // events to this view.
                touchX = event.getRawX();
                touchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                // The new margin is the current margin plus the finger's movement since the last
                // event.
                int left = (int) (params.leftMargin + event.getRawX() - touchX);
                int top = (int) (params.topMargin + event.getRawY() - touchY);
                // Example: a margin of 100 and a finger move of 30 give 130. In a 1080-wide
                // parent, a 400-wide view may go up to 680, so 130 stands, while -20 becomes 0.
                // When the view is wider than its parent the limit is negative, so the result is
                // 0.
                movedLeft = Math.max(0, Math.min(left, parent.getWidth() - getWidth()));
                movedTop = Math.max(0, Math.min(top, parent.getHeight() - getHeight()));
                params.leftMargin = movedLeft;
                params.topMargin = movedTop;
                // Resetting the reference point makes each move add only its own step.
                touchX = event.getRawX();
                touchY = event.getRawY();
                // Applies the changed margins to the layout.
                requestLayout();
                return true;
            default:
                // Up, cancel and all other actions are consumed too, and the margins stay where
                // the drag left them.
                return true;
        }
    }
}
