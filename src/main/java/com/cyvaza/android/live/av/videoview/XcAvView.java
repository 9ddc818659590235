/*
 * Plays an ordered list of video segments as one continuous timeline. Each segment gets its own
 * media player and its own texture render view, and the views are stacked in this frame. setVideos
 * sizes the per-segment arrays, and setAvListener must be called before prepare. prepare then
 * creates every player, prepares segment 0 and switches to it; each prepared callback records that
 * segment's end offset on the shared timeline and then starts preparing the next segment, so
 * segments prepare strictly in order. Two parallel arrays hold each player's actual state and the
 * state it should reach, and play, pause, seekTo, completion and the surface callbacks reconcile
 * them; dragging moves the view through its RelativeLayout margins.
 */
package com.cyvaza.android.live.av.videoview;

import android.animation.LayoutTransition;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyvaza.android.live.av.videoplayer.TextureRenderView;
import com.tencent.av.mediacodec.AndroidCodec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

import unnamed.AppHelper;
import unnamed.Draggable;
import unnamed.TranslationListener;
import unnamed.RenderView;
import unnamed.FileMediaDataSource;
import unnamed.AvListener;
import unnamed.VideoSource;
import unnamed.Logger;
import unnamed.CodecMediaPlayer;

public class XcAvView extends FrameLayout implements Draggable {
    // 1 = system player, 2 = IjkPlayer, 3 = CodecMediaPlayer
    private int playerType = 2;
    /**
     * Application context, used for the audio service and handed to CodecMediaPlayer, so neither
     * holds on to the hosting context.
     */
    private Context appContext;

    /**
     * Assigned once by setVideos and kept by reference; videoCount is its size and the length of
     * every per-segment array below.
     */
    private List<VideoSource> videos;
    private int videoCount;

    /**
     * Indexed by segment. Entries stay null until prepare creates them, and release sets them back
     * to null.
     */
    private IMediaPlayer[] players;
    private RenderView[] renderViews;

    /**
     * Stays -1 until prepare calls switchVideo(0). play and resumeIfNeeded index the state arrays
     * with it directly, so they need prepare to have run first.
     */
    private int currentIndex = -1;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * The arrays start zero-filled, so every segment begins in STATE_IDLE. playerStates records
     * what a player is actually in; targetStates records what callers asked for, and callbacks use
     * it to finish a start that could not happen yet.
     */
    private int[] playerStates;
    private int[] targetStates;

    /**
     * Holds the last rotation reported by a player, so that render views created later in
     * addRenderView start with it.
     */
    private int videoRotation;
    /**
     * Read only when a render view is created, so it has to be set before prepare to affect any
     * segment.
     */
    private int aspectRatio = 1;
    /**
     * Timeline position in ms of a seek that could not run because its segment was not yet
     * playable; onPrepared and onSurfaceChanged replay it. 0 means nothing is pending.
     */
    private int pendingSeek;
    /**
     * Last buffering percentage from whichever player is current; attachListeners resets it to 0
     * on every segment switch.
     */
    private int bufferPercentage = 0;

    private AvListener avListener;

    /**
     * Registered only on the current player (see attachListeners), so the value always reflects
     * the segment being shown.
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
            bufferPercentage = i;
        }
    };

    /**
     * Handles every info code and returns true. Buffering start/end and bandwidth are forwarded to
     * avListener; the other codes are only logged.
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Logger.log("MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Logger.log("MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Logger.log("MEDIA_INFO_BUFFERING_START:");
                    if (avListener != null) {
                        avListener.onBufferingStart();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Logger.log("MEDIA_INFO_BUFFERING_END:");
                    if (avListener != null) {
                        avListener.onBufferingEnd();
                    }
                    break;
                case 10001: {
                    // rotation changed: apply it to every render view
                    videoRotation = extra;
                    Logger.log("MEDIA_INFO_NETWORK_BANDWIDTH: %d", extra);
                    if (renderViews != null) {
                        for (RenderView renderView : renderViews) {
                            if (renderView != null) {
                                renderView.setVideoRotation(extra);
                            }
                        }
                    }
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    Logger.log("MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Logger.log("MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    Logger.log("MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    Logger.log("MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    Logger.log("MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Logger.log("MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH: {
                    Logger.log("MEDIA_INFO_NETWORK_BANDWIDTH: %d", extra);
                    if (avListener != null) {
                        avListener.onNetworkBandwidth(extra);
                    }
                    break;
                }
            }
            return true;
        }
    };

    public XcAvView(Context context) {
        super(context);
        init(context);
    }

    public XcAvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XcAvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XcAvView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Creates the segment's texture view with the current aspect ratio and rotation, stores it in
     * the segment's slot and registers a callback so surface events reach that segment's player.
     * Views are added in index order and start INVISIBLE; switchVideo makes only the current one
     * visible.
     */
    private void addRenderView(int index, int aspectRatio) {
        TextureRenderView textureRenderView = new TextureRenderView(getContext());
        textureRenderView.setAspectRatio(aspectRatio);
        textureRenderView.setVideoRotation(videoRotation);
        textureRenderView.addRenderCallback(new RenderStateListener(index));
        renderViews[index] = textureRenderView;

        View renderUIView = textureRenderView.getView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        renderUIView.setVisibility(View.INVISIBLE);
        addView(renderUIView);
    }

    /**
     * Shared by all four constructors. Audio focus is taken as soon as the view is built, not when
     * playback starts.
     */
    private void init(Context context) {
        appContext = context.getApplicationContext();

        // Animates changes to child views, such as the render views that prepare adds.
        LayoutTransition layoutTransition = new LayoutTransition();
        setLayoutTransition(layoutTransition);

        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with no listener, so focus loss gets no reaction here. release
        // abandons it.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        setKeepScreenOn(true);
    }

    /**
     * Removes the listeners attachListeners set, the video-size listener included, so a background
     * segment no longer pushes info or buffering events.
     */
    private void clearListeners(IMediaPlayer player) {
        player.setOnVideoSizeChangedListener(null);
        player.setOnInfoListener(null);
        player.setOnBufferingUpdateListener(null);
    }

    /**
     * A null holder detaches the player's output; otherwise the holder binds its surface to the
     * player. A null player is ignored.
     */
    private void bindDisplay(IMediaPlayer player, RenderView.RenderViewHolder holder) {
        if (player != null) {
            if (holder == null) {
                player.setDisplay(null);
            } else {
                holder.bindToMediaPlayer(player);
            }
        }
    }

    /**
     * The old segment is paused, loses its display and listeners and is hidden before the new one
     * is shown. play() then records a PLAYING target even if the new segment is still preparing,
     * so onPrepared can start it later. Switching to the segment that is already current does
     * nothing.
     */
    private void switchVideo(int videoIndex) {
        if (videoIndex >= videoCount) {
            throw new IllegalArgumentException("video you switch to is out of index");
        }

        if (videoIndex != currentIndex) {
            if (currentIndex != -1) {
                clearListeners(players[currentIndex]);
                players[currentIndex].pause();
                players[currentIndex].setDisplay(null);

                // Set directly instead of through pause(), so avListener gets no onPaused for a
                // segment switch.
                playerStates[currentIndex] = STATE_PAUSED;
                renderViews[currentIndex].getView().setVisibility(View.INVISIBLE);
            }

            currentIndex = videoIndex;
            attachListeners(players[currentIndex]);
            renderViews[currentIndex].getView().setVisibility(View.VISIBLE);
            play();
        }
    }

    /**
     * currentIndex must already point at the new segment, because the size listener is built from
     * it.
     */
    private void attachListeners(IMediaPlayer player) {
        player.setOnInfoListener(infoListener);
        player.setOnVideoSizeChangedListener(new VideoSizeListener(currentIndex));
        bufferPercentage = 0;
        player.setOnBufferingUpdateListener(bufferingListener);
    }


    /**
     * 根据播放进度，计算应该播放多个视频中的第几个
     */
    private int indexForPosition(int position) {
        // Linear scan for the first segment whose cumulative end is at or after the position. With
        // endPositions {10000, 25000, 0}, 10000 gives 0, 12000 gives 1, and 30000 matches nothing
        // because segment 2 is unprepared (end 0), so the current index is returned.
        for (int i = 0; i < videoCount; i++) {
            if (position <= endPositions[i]) {
                return i;
            }
        }
        return currentIndex;
    }

    /**
     * True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED. It is false for -1,
     * out-of-range indexes, and after release has cleared the players.
     */
    private boolean isPlayable(int index) {
        return players != null
                && index >= 0 && index < videoCount
                && players[index] != null
                && playerStates[index] != STATE_ERROR
                && playerStates[index] != STATE_IDLE
                && playerStates[index] != STATE_PREPARING;
    }

    /**
     * Unknown types fall through to the Ijk branch because default shares case 2.
     * start-on-prepared is off, so starting a player stays under play().
     */
    private IMediaPlayer createPlayer(int playerType) {
        IMediaPlayer mediaPlayer;
        switch (playerType) {
            case 1:
                mediaPlayer = new AndroidMediaPlayer();
                break;
            case 2:
            default: {
                IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                mediaPlayer = ijkMediaPlayer;
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                String pixelFormat = "overlay-format";
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, pixelFormat, IjkMediaPlayer.SDL_FCC_RV32);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                break;
            }
            case 3:
                mediaPlayer = new CodecMediaPlayer(appContext);
                break;
        }
        // Every player type, including the Ijk default, is returned wrapped in a
        // TextureMediaPlayer.
        return new TextureMediaPlayer(mediaPlayer);
    }

    /**
     * Affects only render views created afterwards, which means only those created by a later
     * prepare.
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public float getTransX() {
        return transX;
    }

    /**
     * Moves the view by setting its left margin, so the parent must give it
     * RelativeLayout.LayoutParams; other parameter types make the cast throw. Nothing happens
     * while dragging is disabled.
     */
    @Override
    public void dragToX(float x) {
        if (isDragEnabled()) {
            transX = x;
            setMovedLeft((int) x);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.leftMargin = (int) x;
            requestLayout();
            if (translationListener != null) {
                translationListener.onTranslationXChanged(x);
            }
        }
    }

    @Override
    public float getTransY() {
        return transY;
    }

    /**
     * Same as dragToX, but for the top margin and the Y listener.
     */
    @Override
    public void dragToY(float y) {
        if (isDragEnabled()) {
            transY = y;
            setMovedTop((int) y);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.topMargin = (int) y;
            requestLayout();
            if (translationListener != null) {
                translationListener.onTranslationYChanged(y);
            }
        }
    }

    /**
     * Layout position plus any translation. Dragging changes margins rather than translation, so
     * the result follows drags through getLeft.
     */
    public float getRealLeft() {
        return getLeft() + getTranslationX();
    }

    public float getRealTop() {
        return getTop() + getTranslationY();
    }

    @Override
    public float getRealWidth() {
        return getWidth();
    }

    @Override
    public float getRealHeight() {
        return getHeight();
    }

    /**
     * Bounds are inclusive and measured in the parent's coordinates. With left 100 and width 200,
     * both x = 100 and x = 300 count as inside.
     */
    @Override
    public boolean isTouchInside(float x, float y) {
        float left = getRealLeft();
        float right = left + getRealWidth();
        float top = getRealTop();
        float bottom = top + getRealHeight();
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    @Override
    public boolean isDragEnabled() {
        return canDrag;
    }

    /**
     * Cumulative end time in ms of each segment on the shared timeline, 0 until that segment is
     * prepared. Durations of 10000 and 15000 give {10000, 25000}.
     */
    private int[] endPositions;

    /**
     * Segment 0 starts at 0. An index of -1 also returns 0, because index - 1 is negative.
     */
    private int getSegmentStart(int index) {
        return index - 1 >= 0 ? endPositions[index - 1] : 0;
    }

    /**
     * Throws unless setVideos and setAvListener have both been called. All players and views are
     * created up front, but only segment 0 is prepared here; each later segment is prepared from
     * the previous one's onPrepared.
     */
    public void prepare() {
        if (videos == null) {
            throw new IllegalStateException("must have videos already set!");
        }
        if (avListener == null) {
            throw new IllegalStateException("must have avListener already set!");
        }
        Logger.log("视频共%d段", videoCount);
        Logger.log("开始初始化播放器");
        for (int i = 0; i < videoCount; i++) {
            try {
                VideoSource video = videos.get(i);
                int targetPlayerType = playerType;
                // Type-1 sources are read through FileMediaDataSource, and this code sends them
                // only to the Ijk player.
                if(video.type == 1 && targetPlayerType != 2) {
                    Logger.log("当前视频段使用了解密器，强制使用IjkPlayer");
                    targetPlayerType = 2;
                }
                IMediaPlayer player = createPlayer(targetPlayerType);
                players[i] = player;
                addRenderView(i, aspectRatio);
                player.setDisplay(null);
                player.setOnPreparedListener(new PreparedListener(i));
                player.setOnCompletionListener(new CompletionListener(i));
                player.setOnErrorListener(new ErrorListener(i));
                player.setOnVideoSizeChangedListener(new VideoSizeListener(i));
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setScreenOnWhilePlaying(true);
                Logger.log("加载视频:%s", video.uri);
                // Type 0 passes the uri string as is; type 1 opens it as a local file. Any other
                // type sets no data source.
                switch (video.type) {
                    case 0: {
                        player.setDataSource(video.uri);
                        break;
                    }
                    case 1: {
                        // This exception is not an IOException, so it is not caught below and ends
                        // prepare.
                        if (video.uri == null) {
                            throw new IllegalStateException("ben uri == null");
                        }
                        player.setDataSource(new FileMediaDataSource(new File(video.uri)));
                        break;
                    }
                }
            } catch (IOException e) {
                Logger.error(e, "加载视频url时出错");
                playerStates[i] = STATE_ERROR;
                avListener.onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0, "Failed to load video source");
            }
        }

        Logger.log("开始准备0段");
        // Segment 0 is prepared only while it is still IDLE, so a source that failed to load is
        // skipped. switchVideo still runs and records the PLAYING target.
        if (playerStates[0] == STATE_IDLE) {
            players[0].prepareAsync();
            playerStates[0] = STATE_PREPARING;
        }
        switchVideo(0);
    }

    /**
     * Computes the segment's end time from the previous segment's end plus its own duration. For
     * example, a previous end of 10000 and a duration of 15000 give 25000. This relies on the
     * previous segment being prepared first, which the sequential chain ensures. It then reports
     * to avListener, starts preparing the next segment, and for the current segment replays any
     * pending seek and start.
     */
    class PreparedListener implements IMediaPlayer.OnPreparedListener {
        private final int index;
        PreparedListener(int index) {
            this.index = index;
        }
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Only the first prepare writes the value, so it stays as first computed.
            if (endPositions[index] == 0) {
                int start = index - 1 >= 0 ? endPositions[index - 1] : 0;
                endPositions[index] = (int) (start + mp.getDuration());
            }

            playerStates[index] = STATE_PREPARED;
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            if (avListener != null) {
                // getDuration here counts only the segments prepared so far, so the total grows
                // with each call.
                avListener.onPrepared(index, getDuration(), videoWidth, videoHeight);
            }
            Logger.log("第%d准备完成", index);
            if (index + 1 < videoCount
                    && players != null
                    && players[index + 1] != null
                    && playerStates[index + 1] == STATE_IDLE) {
                Logger.log("开始准备%d段", index + 1);
                players[index + 1].prepareAsync();
                playerStates[index + 1] = STATE_PREPARING;
            }

            if (index == currentIndex) {
                // The pending value is a timeline position, so seekTo may switch segments before
                // it seeks.
                int seekToPosition = pendingSeek;
                if (seekToPosition != 0) {
                    seekTo(seekToPosition);
                }
                if (targetStates[currentIndex] == STATE_PLAYING
                        && playerStates[currentIndex] != STATE_PLAYING) {
                    play();
                }
            }
        }
    }

    /**
     * Reads the size and sample aspect ratio from the player instead of the callback arguments,
     * and ignores a zero width or height. requestLayout lets the render view apply the new size.
     */
    class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
        private final int index;
        VideoSizeListener(int index) {
            this.index = index;
        }
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            int videoSarNum = mp.getVideoSarNum();
            int videoSarDen = mp.getVideoSarDen();
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderViews == null || renderViews[index] == null) {
                    return;
                }
                renderViews[index].setVideoSize(videoWidth, videoHeight);
                renderViews[index].setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                XcAvView.this.requestLayout();
            }
        }
    }

    /**
     * Binds a segment's player to its own surface. Play and pause, though, always act on the
     * current segment.
     */
    class RenderStateListener implements RenderView.RenderViewCallback {
        private final int index;
        RenderStateListener(int index) {
            this.index = index;
        }

        @Override
        public void onSurfaceDestroyed(@NonNull RenderView.RenderViewHolder surfaceHolder) {
            if (players != null && players[index] != null) {
                players[index].setDisplay(null);
            }
            // pause acts on the current segment, not necessarily this view's. The target state is
            // left alone so onSurfaceCreated can resume.
            pause();
        }

        /**
         * play() likewise acts on the current segment. It runs only when this view's segment wants
         * to play and is not already playing.
         */
        @Override
        public void onSurfaceCreated(@NonNull RenderView.RenderViewHolder surfaceHolder, int width, int height) {
            if (players != null && players[index] != null) {
                bindDisplay(players[index], surfaceHolder);
            }
            if (targetStates[index] == STATE_PLAYING && playerStates[index] != STATE_PLAYING) {
                play();
            }
        }

        /**
         * Replays a pending seek and a missing start once the surface has a size, but only when
         * this segment's target is PLAYING.
         */
        @Override
        public void onSurfaceChanged(@NonNull RenderView.RenderViewHolder surfaceHolder, int format, int width, int height) {
            if (players != null && players[index] != null && targetStates[index] == STATE_PLAYING) {
                if (pendingSeek != 0) {
                    seekTo(pendingSeek);
                }
                if (targetStates[index] == STATE_PLAYING && playerStates[index] != STATE_PLAYING) {
                    play();
                }
            }

        }
    }

    class CompletionListener implements IMediaPlayer.OnCompletionListener {
        private final int index;
        CompletionListener(int index) {
            this.index = index;
        }
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Both states are set to COMPLETED, so resumeIfNeeded and the surface callbacks, which
            // act only on PLAYING or PAUSED targets, do not restart it.
            playerStates[index] = STATE_PLAYBACK_COMPLETED;
            targetStates[index] = STATE_PLAYBACK_COMPLETED;

            Logger.log("第%d段播放完成", index);
            // The last segment ends the whole timeline. For earlier ones, playback moves on to the
            // next segment, which starts once it is playable.
            if (index >= videoCount - 1) {
                if (avListener != null) {
                    avListener.onCompleted();
                }

            } else {
                switchVideo(index + 1);
            }
        }
    }

    /**
     * Returns true to mark the error as handled. In STATE_ERROR, isPlayable fails for the segment,
     * so play, pause and seeks inside it do nothing.
     */
    class ErrorListener implements IMediaPlayer.OnErrorListener {
        private final int index;
        ErrorListener(int index) {
            this.index = index;
        }
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.d(AndroidCodec.TAG, "Error: " + what + "," + extra);
            playerStates[index] = STATE_ERROR;
            targetStates[index] = STATE_ERROR;

            String errorMessage = "unKnow";
            if (what == IMediaPlayer.MEDIA_ERROR_INVALID_PROGRESSIVE_PLAYBACK) {
                errorMessage = "Invalid progressive playback";
            }

            if (avListener != null) {
                avListener.onError(what, extra, errorMessage);
            }
            return true;
        }
    }

    /**
     * avListener callbacks are always delivered on the main thread; calls from other threads are
     * posted there, and the listener is checked again when the runnable runs.
     */
    private void notifyPaused() {
        if (AppHelper.isMainThread()) {
            if (avListener != null) {
                avListener.onPaused();
            }
        } else {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (avListener != null) {
                        avListener.onPaused();
                    }
                }
            });
        }
    }

    /**
     * The runnable reads currentIndex when it runs, not when it is posted, so a segment switch in
     * between reports the newer index.
     */
    private void notifyStarted() {
        if (AppHelper.isMainThread()) {
            if (avListener != null) {
                avListener.onStarted(currentIndex);
            }
        } else {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (avListener != null) {
                        avListener.onStarted(currentIndex);
                    }
                }
            });
        }
    }

    /**
     * Remain -1 until the first drag stores the truncated margin.
     */
    private int movedLeft = -1;
    private int movedTop = -1;
    /**
     * Off by default, so the dragToX and dragToY calls are ignored until setCanDrag(true).
     */
    private boolean canDrag = false;

    private TranslationListener translationListener;
    private float transX;
    private float transY;

    /**
     * Unlike pause, this records the pause as the target, so surface recreation and
     * resumeIfNeeded keep it paused. It needs a current segment, so prepare must have run.
     */
    public void pauseByUser() {
        pause();
        targetStates[currentIndex] = STATE_PAUSED;
    }

    public void resume() {
        resumeIfNeeded();
    }

    /**
     * Re-applies the target state: a PLAYING target starts the player, a PAUSED target pauses it
     * again through pauseByUser, and any other target leaves it alone.
     */
    public void resumeIfNeeded() {
        if (targetStates[currentIndex] == STATE_PLAYING) {
            if (playerStates[currentIndex] != STATE_PLAYING) {
                play();
            }
        } else if (targetStates[currentIndex] == STATE_PAUSED) {
            if (playerStates[currentIndex] != STATE_PAUSED) {
                pauseByUser();
            }
        }
    }

    /**
     * Does nothing while the current segment is not playable, for example while it is preparing.
     * The target state is left unchanged, so callbacks can resume playback later.
     */
    public void pause() {
        if (isPlayable(currentIndex) && playerStates[currentIndex] != STATE_PAUSED) {
            Logger.log("暂停播放");
            players[currentIndex].pause();
            playerStates[currentIndex] = STATE_PAUSED;
            notifyPaused();
        }
    }

    /**
     * The target is recorded even when the start cannot happen yet. Calling play during
     * preparation makes onPrepared start the segment once it is ready.
     */
    public void play() {
        if (isPlayable(currentIndex)) {
            Logger.log("开始播放第%d段", currentIndex);
            players[currentIndex].start();
            playerStates[currentIndex] = STATE_PLAYING;
            notifyStarted();
        }

        targetStates[currentIndex] = STATE_PLAYING;
    }

    /**
     * msec is a timeline position. With endPositions {10000, 25000}, segment 0 current and
     * seekTo(12000), playback switches to segment 1 and that player seeks to 2000. If segment 1 is
     * still preparing, 12000 is stored as pendingSeek for onPrepared.
     */
    public void seekTo(int msec) {
        int segmentIndex = indexForPosition(msec);
        if (segmentIndex != currentIndex) {
            Logger.log("seek到第%d段", segmentIndex);
            // The switch calls play(), so a user pause is captured beforehand and re-applied after
            // the switch.
            boolean pausedByUser = currentIndex != -1 && targetStates[currentIndex] == STATE_PAUSED;
            switchVideo(segmentIndex);
            if (pausedByUser) {
                pauseByUser();
            }
        }
        if (isPlayable(currentIndex)) {
            int segmentPosition = msec - getSegmentStart(currentIndex);
            players[currentIndex].seekTo(segmentPosition);
            pendingSeek = 0;
        } else {
            pendingSeek = msec;
        }
    }

    /**
     * Abandons audio focus, then stops and releases every player and resets both states to IDLE.
     * Views, end times and the video list remain, so setVideos throws if called afterwards.
     */
    public void release() {
        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
        if (players != null) {
            for (int i = 0; i < videoCount; i++) {
                if (players[i] != null) {
                    players[i].stop();
                    players[i].release();
                    players[i] = null;
                }

                playerStates[i] = STATE_IDLE;
                targetStates[i] = STATE_IDLE;
            }
        }
    }


    /**
     * Asks the player itself, and only when the segment is in a playable state.
     */
    public boolean isPlaying() {
        return isPlayable(currentIndex) && players[currentIndex].isPlaying();
    }

    /**
     * Returns the highest known end time, which is the sum of the durations prepared so far. With
     * {10000, 0} it returns 10000; before any segment is prepared it returns 0.
     */
    public int getDuration() {
        for (int i = videoCount - 1; i >= 0; i--) {
            if (endPositions[i] > 0) {
                return endPositions[i];
            }
        }
        return 0;
    }

    /**
     * The segment's start plus the player's position. When the segment is not playable, the player
     * position counts as 0: with segment 1 starting at 10000 and still preparing, the result is
     * 10000.
     */
    public int getCurrentPosition() {
        int startPosition = getSegmentStart(currentIndex);
        int currentPlayPosition = isPlayable(currentIndex) ? (int) players[currentIndex].getCurrentPosition() : 0;
        return startPosition + currentPlayPosition;
    }

    /**
     * Reports 0 until setVideos has allocated the players array.
     */
    public int getBufferPercentage() {
        if (players != null) {
            return bufferPercentage;
        }
        return 0;
    }

    /**
     * Wraps the single uri in a one-element list, which then gets setVideos' default player type
     * 3.
     */
    public void setVideo(String video) {
        List<VideoSource> sources = new ArrayList<>();
        VideoSource videoSource = new VideoSource();
        videoSource.uri = video;
        sources.add(videoSource);
        setVideos(sources);
    }

    public void setVideo(String video, int playerType) {
        List<VideoSource> sources = new ArrayList<>();
        VideoSource videoSource = new VideoSource();
        videoSource.uri = video;
        sources.add(videoSource);
        setVideos(sources, playerType);
    }

    public void setVideos(List<VideoSource> videos) {
        setVideos(videos, 3);
    }

    /**
     * Can be called only once per view. The new arrays are zero-filled, so every segment starts
     * IDLE with an unknown end time.
     */
    public void setVideos(List<VideoSource> videos, int playerType) {
        if (videos == null || videos.size() == 0) {
            throw new IllegalArgumentException("videos size must > 0");
        }
        if (this.videos != null) {
            throw new IllegalStateException("You have already setVideos before!");
        }
        this.videos = videos;
        this.playerType = playerType;
        videoCount = this.videos.size();
        players = new IMediaPlayer[videoCount];

        playerStates = new int[videoCount];
        targetStates = new int[videoCount];
        endPositions = new int[videoCount];
        renderViews = new RenderView[videoCount];
    }

    public int getMovedLeft() {
        return movedLeft;
    }

    public void setMovedLeft(int movedLeft) {
        this.movedLeft = movedLeft;
    }

    public int getMovedTop() {
        return movedTop;
    }

    public void setMovedTop(int movedTop) {
        this.movedTop = movedTop;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /**
     * Notified after each drag has updated the margin.
     */
    public void setOnTranslationChangedCallback(TranslationListener translationListener) {
        this.translationListener = translationListener;
    }

    /**
     * Must be set before prepare, which throws without it.
     */
    public void setAvListener(AvListener avListener) {
        this.avListener = avListener;
    }
}
