/*
 * Plays an ordered list of video segments as one continuous timeline on a TextureView, with one
 * MediaPlayer per segment and a single Surface built from the view's SurfaceTexture.
 * setPlaySegmentList takes the caller's list last segment first, computes cumulative end times in
 * milliseconds and creates all players. It prepares them one at a time, each onPrepared callback
 * starting the next, and then switches to segment 0. start, pause, seekTo and getCurrentPosition
 * translate between the global timeline and the current segment's own position, and completion of
 * one segment switches to the next. Per-segment arrays hold the requested and the applied play
 * state, so playback resumes when a player becomes prepared or the surface becomes available; the
 * listener must be set before the list, and the arrays exist only after setPlaySegmentList.
 */
package com.cyvaza.android.live.av.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppLog;
import unnamed.Draggable;
import unnamed.Logger;
import unnamed.PlaySegment;
import unnamed.TranslationListener;
import unnamed.AppHelper;

/**
 * Exposes the whole segment chain through MediaPlayerControl, so a caller sees one duration and
 * one position; Draggable moves the view by changing its layout margins.
 */
public class XCVideoView extends TextureView implements
        TextureView.SurfaceTextureListener,
        MediaController.MediaPlayerControl, Draggable {

    // 每段视频的播放状态
    private static final int STATE_IDLE = 1;
    /**
     * STATE_PAUSED also marks a segment that has finished playing, set by the completion listener.
     */
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    /**
     * Must be non-null when setPlaySegmentList runs; release sets it back to null.
     */
    private XCVideoView.MediaListener mediaListener;
    private TranslationListener translationCallback;
    // 存放多个MediaPlayer，存URL，从后往前准备，从前往后播放
    private int[] desiredStates;
    /**
     * State last applied to each segment's player; start skips a segment already marked
     * STATE_PLAYING.
     */
    private int[] playbackStates;
    /**
     * Set by the onPrepared callbacks; together with segmentErrored it gates every player call
     * through isCurrentPlayerReady.
     */
    private boolean[] segmentPrepared;
    /**
     * Marks segments whose URL failed to load or whose player reported an error; the preparation
     * chain skips them.
     */
    private boolean[] segmentErrored;
    private MediaPlayer[] players;
    /**
     * Cumulative end time of each segment in ms, in playback order; durations of 10 s, 15 s and 20
     * s give 10000, 25000, 45000.
     */
    private int[] segmentEndTimes;// 截止时间
    /**
     * Playback-order index of the segment whose player carries the listeners and the surface.
     */
    private int currentSegment = 0;
    private SeekBar seekBar;
    /**
     * Segment whose player was last asked to prepare; advanced only by the onPrepared chain, and
     * it also caps segmentStartTime.
     */
    private int preparingSegment = 0;
    private int bufferPercentage = 0;
    private float transX;
    private float transY;
    // 当视频未准备好时暂存seek位置;
    private int pendingSeekPosition;
    /**
     * Both stay -1 until the first drag along that axis.
     */
    private int movedLeft = -1;
    private int movedTop = -1;
    private int segmentCount;
    private boolean canDrag = false;
    private int targetSegment;
    /**
     * Non-null only while progress reports run; progressRunnable checks it, so ticks already
     * posted after stopProgressTimer report nothing.
     */
    private Timer progressTimer;
    private Runnable progressRunnable;

    private List<PlaySegment> playSegments;
    /**
     * Cached by getAudioSessionId; 0 means not fetched yet.
     */
    private int audioSessionId;
    /**
     * Built lazily from the SurfaceTexture and released when the texture is destroyed, so the next
     * start wraps the new texture.
     */
    private Surface videoSurface;

    public XCVideoView(Context context) {
        super(context);
        init();
    }

    public XCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XCVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Replaces the segment's player with a fresh one and prepares it asynchronously, resetting its
     * flags to idle and unprepared. Unlike the players built in setPlaySegmentList, this one's
     * prepared callback uses the captured segmentIndex. A failing data source marks the segment
     * errored and notifies the listener.
     */
    private void prepareSegment(final int segmentIndex) {
        Logger.info("已停止第%d段视频，并开始重新准备", segmentIndex);
        segmentPrepared[segmentIndex] = false;
        playbackStates[segmentIndex] = STATE_IDLE;
        desiredStates[segmentIndex] = STATE_IDLE;
        // The list is stored last segment first, so playback index i reads element segmentCount -
        // i - 1; with 3 segments, index 0 reads element 2.
        PlaySegment playSegment = playSegments.get(segmentCount - segmentIndex - 1);
        MediaPlayer mediaPlayer = new MediaPlayer();
        Uri uri = Uri.parse(playSegment.play_url);
        try {
            mediaPlayer.setDataSource(AppHelper.getContext(), uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Logger.info("第%d段视频重新准备完成", segmentIndex);
                    segmentPrepared[segmentIndex] = true;
                    onSegmentPrepared(mp, segmentIndex);
                }
            });
            mediaPlayer.prepareAsync();
            players[segmentIndex] = mediaPlayer;
        } catch (Throwable e) {
            segmentErrored[segmentIndex] = true;
            Logger.throwable(e, "加载视频url时出错");
            if (mediaListener != null) {
                mediaListener.onError(e, "加载视频url时出错");
            }
        }
    }

    /**
     * Only the current player carries these listeners; switchToSegment detaches them from the
     * outgoing player first, which is why each callback may index by currentSegment.
     */
    private void attachListeners(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
                Logger.info("prepareIdx:%d,percent:%d",
                        preparingSegment, percent);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the last segment, progress reports stop and a final onProgress with the
                // full duration is sent before onAllCompleted, so the reported end matches the
                // total length.
                Logger.info("第%d段视频播放完成", currentSegment);
                playbackStates[currentSegment] = STATE_PAUSED;
                int nextSegment = currentSegment + 1;
                if (nextSegment >= segmentCount) {
                    Logger.info("全部视频播放完毕");
                    stopProgressTimer();
                    // 保证进度为视频文件时长
                    if (mediaListener != null) {
                        mediaListener.onProgress(getDuration());
                        mediaListener.onAllCompleted();
                    }
                } else {
                    switchToSegment(nextSegment);
                }
            }
        });
        // Returning false makes MediaPlayer also call the completion listener, so an error on the
        // current segment advances to the next segment or ends playback.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                String info;
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        info = "MEDIA_ERROR_IO";
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        info = "MEDIA_ERROR_MALFORMED";
                        break;
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        info = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        info = "MEDIA_ERROR_SERVER_DIED";
                        break;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        info = "MEDIA_ERROR_TIMED_OUT";
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        info = "MEDIA_ERROR_UNSUPPORTED";
                        break;
                    default:
                        info = "MEDIA_ERROR_UNKNOWN";
                        break;
                }
                // Marking the segment errored makes isCurrentPlayerReady false for it, which
                // blocks further calls into this player.
                segmentErrored[currentSegment] = true;
                Logger.debug("播放出错," + info + " extra=" + extra);
                MobclickAgent.onEvent(AppHelper.getContext(), "single_live_error", "播放出错," + info);
                if (mediaListener != null) {
                    mediaListener.onError(new Throwable("播放过程中出错"), info);
                }
                return false;
            }
        });
        // Buffering start and end go to their own callbacks as well as to onInfo; every code
        // returns false.
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                String info;
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        info = "MEDIA_INFO_BAD_INTERLEAVING";
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        info = "MEDIA_INFO_BUFFERING_END";
                        if (mediaListener != null) {
                            mediaListener.onBufferingEnd();
                        }
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        info = "MEDIA_INFO_BUFFERING_START";
                        if (mediaListener != null) {
                            mediaListener.onBufferingStart();
                        }
                        break;
                    case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        // may be used to represent any new metadata values either public or private to a specific media framework.
                        info = "MEDIA_INFO_METADATA_UPDATE";
                        break;
                    case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        // the media cannot be seeked (e.g live stream)
                        info = "MEDIA_INFO_NOT_SEEKABLE";
                        break;
                    case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        info = "MEDIA_INFO_SUBTITLE_TIMED_OUT";
                        break;
                    case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        info = "MEDIA_INFO_UNSUPPORTED_SUBTITLE";
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // it is sent to signal that the video frame is rendered.
                        info = "MEDIA_INFO_VIDEO_RENDERING_START";
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        info = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                        break;
                    default:
                        info = "MEDIA_INFO_UNKNOWN";
                        break;
                }
                Logger.info("当前播放信息," + info);
                if (mediaListener != null) {
                    mediaListener.onInfo(what, info);
                }
                return false;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            }
        });
        // Reports the new global position, restarts progress reports only when a listener exists,
        // then resumes through start.
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Logger.info("进度调节完成！");
                if (mediaListener != null) {
                    mediaListener.onSeekComplete(getCurrentPosition());
                    startProgressTimer();
                }
                // start does nothing beyond recording the wish when the segment is already marked
                // playing, so a seek during playback keeps playing and a seek while paused
                // resumes.
                start();
            }
        });
    }

    /**
     * Acts only on the current segment: it first replays a seek stored while nothing was ready,
     * then starts if playing was requested and the surface exists. The prepared flag is set before
     * this runs, so the replayed seekTo sees the player as ready, and a refused setSurface is
     * ignored so start still runs.
     */
    private void onSegmentPrepared(MediaPlayer mp, int segmentIndex) {
        // 当前时间段
        if (segmentIndex == currentSegment) {
            if (pendingSeekPosition != 0) {
                Logger.info("开始调整准备好之前的seek");
                seekTo(pendingSeekPosition);
            }
            if (isAvailable() && playbackStates[currentSegment] != STATE_PLAYING) {
                if (desiredStates[currentSegment] == STATE_PLAYING) {
                    try {
                        mp.setSurface(getVideoSurface());
                    } catch (IllegalStateException e) {
                        // 播放器状态不允许设置surface时忽略
                    }
                    start();
                }
            }
        }
    }


    /**
     * 开始时间，刚好等于上一个结束时间
     */
    private int segmentStartTime(int segmentIndex) {
        // A segment starts where the previous one ends, but never later than the end of
        // preparingSegment; with ends 10000, 25000, 45000, index 2 gives 25000 once
        // preparingSegment is at least 1, and 10000 while it is 0.
        if (segmentIndex == 0) {
            return 0;
        } else if (segmentIndex - 1 > preparingSegment) {
            return segmentEndTimes[preparingSegment];
        } else {
            return segmentEndTimes[segmentIndex - 1];
        }
    }

    /**
     * Clears each listener set by attachListeners; the prepared listener is left in place.
     */
    private void detachListeners(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnBufferingUpdateListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnInfoListener(null);
        mediaPlayer.setOnVideoSizeChangedListener(null);
        mediaPlayer.setOnSeekCompleteListener(null);
    }

    /**
     * Registers for surface events, keeps the screen on while the view is shown, and builds the
     * runnable the progress timer posts on each tick.
     */
    private void init() {
        setSurfaceTextureListener(this);
        setKeepScreenOn(true);
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null && progressTimer != null) {
                    mediaListener.onProgress(getCurrentPosition());
                }
            }
        };
    }

    /**
     * Moves the listeners to the target player, records playing as wanted and starts it when the
     * surface is ready. Returns false only for an index past the last segment, which is why the
     * completion listener handles the final segment itself.
     */
    private boolean switchToSegment(int segment) {
        if (segment < segmentCount) {
            // Detaching before currentSegment changes stops the outgoing player from reporting
            // against the new index.
            detachListeners(players[currentSegment]);
            if (segment != currentSegment) {
                // Must run before currentSegment is reassigned, because releaseCurrentPlayer works
                // on players[currentSegment]; the outgoing player is re-prepared so that segment
                // can be played again.
                releaseCurrentPlayer();
            }
            currentSegment = segment;
            targetSegment = segment;
            Logger.info("切换至第%d段", segment);
            attachListeners(players[currentSegment]);
            desiredStates[segment] = STATE_PLAYING;
            if (isAvailable()) {
                players[currentSegment].setSurface(getVideoSurface());
                start();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the first segment whose end is at or after timeInMs, so a boundary belongs to the
     * earlier segment; with ends 10000, 25000, 45000, 10000 gives 0 and 10001 gives 1, while
     * anything past 45000 keeps the current segment.
     */
    private int findSegmentIndex(int timeInMs) {
        for (int i = 0; i < segmentCount; ++i) {
            if (timeInMs <= segmentEndTimes[i]) {
                return i;
            }
        }
        return currentSegment;
    }

    /**
     * Removes the listeners from each player, releases it and drops the array; setPlaySegmentList
     * rebuilds it before players are used again.
     */
    private void releasePlayers() {
        if (players != null && players.length > 0) {
            for (MediaPlayer player : players) {
                detachListeners(player);
                player.setOnPreparedListener(null);
                player.release();
            }
        }
        players = null;
    }

    /**
     * The seek bar's max is the total duration in ms, the same unit onProgress reports.
     */
    private void updateSeekBarMax() {
        if (seekBar != null) {
            seekBar.setMax(getDuration());
        }
    }

    /**
     * Runs only when a seek bar is set and replaces any running timer; the first tick comes after
     * 300 ms, then one every 1000 ms, and each tick posts progressRunnable through AppHelper.post
     * instead of touching the view from the timer thread.
     */
    private void startProgressTimer() {
        if (seekBar != null) {
            stopProgressTimer();
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppHelper.post(progressRunnable);
                }
            }, 300, 1000);
        }
    }

    /**
     * Every caller checks isAvailable first, so a SurfaceTexture exists when the wrapper is built.
     */
    private Surface getVideoSurface() {
        if (videoSurface == null) {
            videoSurface = new Surface(getSurfaceTexture());
        }
        return videoSurface;
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Works only when the current player is prepared and not errored; its slot then receives a new
     * player that is already preparing.
     */
    private void releaseCurrentPlayer() {
        if (isCurrentPlayerReady()) {
            players[currentSegment].release();
            prepareSegment(currentSegment);
        }
    }

    /**
     * 当前segment是否准备好
     *
     * @return true           when:
     *         players not null;
     *         playSegment no error;
     *         playSegment already prepared;
     */
    private boolean isCurrentPlayerReady() {
        // The length check covers an empty segment list, where the flag arrays have no element at
        // currentSegment.
        return players != null
                && players.length > 0
                && !segmentErrored[currentSegment]
                && segmentPrepared[currentSegment];
    }

    /**
     * Ignored unless setCanDrag enabled dragging. The view moves by its left margin, so the parent
     * must give it RelativeLayout.LayoutParams or the cast fails; the value is also stored in
     * transX and movedLeft and reported to the translation callback.
     */
    @Override
    public void dragToX(float transX) {
        if (!isDragEnabled()) return;
        this.transX = transX;
        setMovedLeft((int) transX);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = (int) transX;
        requestLayout();
        if (translationCallback != null) {
            translationCallback.onTranslationXChanged(transX);
        }
    }

    @Override
    public boolean isDragEnabled() {
        return canDrag;
    }

    @Override
    public boolean isTouchInside(float x, float y) {
        // Hit test in the parent's coordinates from layout position plus translation, with edges
        // counted as inside.
        float left = getRealLeft();
        float right = getRealLeft() + getRealWidth();
        float top = getRealTop();
        float bottom = getRealTop() + getRealHeight();
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return true;
        }
        return false;
    }

    /**
     * Drops the listeners, segment list and seek bar, releases every player and stops progress
     * reports; the per-segment arrays remain, so setPlaySegmentList must run again before playback
     * calls.
     */
    public void release() {
        // 释放所有占内存的资源
        mediaListener = null;
        translationCallback = null;
        playSegments = null;
        seekBar = null;
        releasePlayers();
        stopProgressTimer();
    }

    @Override
    public void dragToY(float transY) {
        if (!isDragEnabled()) return;
        this.transY = transY;
        setMovedTop((int) transY);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.topMargin = (int) transY;
        requestLayout();
        if (translationCallback != null) {
            translationCallback.onTranslationYChanged(transY);
        }
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // A throwaway MediaPlayer is created only to obtain a session id, released at once, and
        // the id is cached.
        if (audioSessionId == 0) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            audioSessionId = mediaPlayer.getAudioSessionId();
            mediaPlayer.release();
        }
        return audioSessionId;
    }

    //缓冲的百分数
    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public int getCurrentPosition() {
        // Global position is the segment's start plus the player's own position; segment 1 at 3000
        // ms with ends 10000, 25000 gives 13000. Returns 0 when the current segment isn't ready,
        // and one ms past the segment start when the player refuses the query.
        int currentPosition = 0;

        if (isCurrentPlayerReady()) {
            currentPosition = segmentStartTime(currentSegment);
            if (segmentPrepared[currentSegment]) {
                try {
                    currentPosition += players[currentSegment].getCurrentPosition();
                } catch (IllegalStateException e) {
                    currentPosition += 1;
                }
            }
        }
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // End times are cumulative, so the last positive one is the total length; 0 before any
        // list is set or when every duration is 0.
        for (int i = segmentCount - 1; i >= 0; i--) {
            if (segmentEndTimes[i] > 0) {
                return segmentEndTimes[i];
            }
        }
        return 0;
    }

    public int getMovedLeft() {
        return movedLeft;
    }

    public int getMovedTop() {
        return movedTop;
    }

    @Override
    public float getRealHeight() {
        return getHeight();
    }

    /**
     * Dragging changes margins rather than translation, so after layout getLeft already includes
     * the drag.
     */
    public float getRealLeft() {
        // 左上角x坐标
        return getLeft() + getTranslationX();
    }

    public float getRealTop() {
        // 左上角y坐标
        return getTop() + getTranslationY();
    }

    @Override
    public float getRealWidth() {
        return getWidth();
    }

    @Override
    public float getTransX() {
        return transX;
    }

    @Override
    public float getTransY() {
        return transY;
    }

    @Override
    public boolean isPlaying() {
        return isCurrentPlayerReady() && players[currentSegment].isPlaying();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info("渲染组建Available");
        if (desiredStates != null && desiredStates[currentSegment] == STATE_PLAYING &&
                playbackStates[currentSegment] != desiredStates[currentSegment]) {
            start();
        }
    }

    /**
     * pause records paused as wanted, so playing is written back afterwards to let
     * onSurfaceTextureAvailable resume. The Surface wrapper is released so a new one is built from
     * the next texture, and returning true lets the view release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info("渲染组建destroyed");
        if (playbackStates[currentSegment] == STATE_PLAYING) {
            pause();
            desiredStates[currentSegment] = STATE_PLAYING;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void pause() {
        stopProgressTimer();
        if (isCurrentPlayerReady() && playbackStates[currentSegment] != STATE_PAUSED) {
            players[currentSegment].pause();
            playbackStates[currentSegment] = STATE_PAUSED;
            if (mediaListener != null) {
                mediaListener.onPause();
            }
        }
        desiredStates[currentSegment] = STATE_PAUSED;
    }

    @Override
    public void seekTo(int position) {
        if (!isCurrentPlayerReady()) {
            Logger.info("暂时不可以seek，已记录%d", position);
            pendingSeekPosition = position;
            return;
        }

        pendingSeekPosition = 0;
        targetSegment = findSegmentIndex(position);
        Logger.info("开始seek至第%d段，当前%d段", targetSegment, currentSegment);
        // The offset is computed before switching, from the target segment's start.
        int segSeekPos = position - segmentStartTime(targetSegment);
        if (targetSegment != currentSegment) {
            Logger.info("从第%d段调节至第%d段，先切换", currentSegment, targetSegment);
            switchToSegment(targetSegment);
            if (isCurrentPlayerReady()) {
                AppLog.logInfo("已seek至%d", segSeekPos);
                stopProgressTimer();
                players[currentSegment].seekTo(segSeekPos);
            } else {
                Logger.info("暂时不可以seek，已记录%d，切换到相应段时会调整", position);
                // The whole global position is stored, not the offset, because seekTo recomputes
                // the segment when it is replayed.
                pendingSeekPosition = position;
            }
        } else {
            Logger.info("调节至第当前段的%d", segSeekPos);
            stopProgressTimer();
            players[currentSegment].seekTo(segSeekPos);
        }
    }

    /**
     * Checked by isDragEnabled, which both drag methods consult.
     */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }


    public void setMediaListener(XCVideoView.MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setMovedLeft(int left) {
        this.movedLeft = left;
    }

    public void setMovedTop(int top) {
        this.movedTop = top;
    }

    public void setOnTranslationChangedCallback(TranslationListener translationListener) {
        this.translationCallback = translationListener;
    }

    /**
     * 设置播放片断，注意，应满足playSegmentList.get(0)为最后一段
     */
    public void setPlaySegmentList(List<PlaySegment> segments) {
        // Throws IllegalStateException when no listener is set, then rebuilds all per-segment
        // state from scratch. The list runs last segment first, so playback index i maps to
        // element segmentCount - i - 1.
        if (mediaListener == null) {
            throw new IllegalStateException("must have listener already set!");
        }
        // Old players are released before the arrays are replaced; currentSegment and
        // preparingSegment restart at 0.
        releasePlayers();
        playSegments = segments;
        currentSegment = 0;
        preparingSegment = 0;
        segmentCount = segments.size();
        desiredStates = new int[segmentCount];
        playbackStates = new int[segmentCount];
        segmentPrepared = new boolean[segmentCount];
        players = new MediaPlayer[segmentCount];
        segmentEndTimes = new int[segmentCount];
        segmentErrored = new boolean[segmentCount];
        Logger.info("视频共%d段", segmentCount);

        for (int i = 0; i < segmentCount; ++i) {
            segmentPrepared[i] = false;
            segmentErrored[i] = false;
            desiredStates[i] = STATE_IDLE;
            playbackStates[i] = STATE_IDLE;
        }

        // 计算时间段
        if (segmentCount > 0) {
            // Durations are multiplied by 1000 into ms and cast to int; list durations 20, 15, 10
            // give end times 10000, 25000, 45000.
            segmentEndTimes[0] = (int) (segments.get(segmentCount - 1).duration * 1000L);
            Logger.info("第0段时长:%d", segmentEndTimes[0]);
        }
        for (int i = 1; i < segmentCount; ++i) {
            segmentEndTimes[i] = (int) (segments.get(segmentCount - i - 1).duration * 1000L) +
                    segmentEndTimes[i - 1];
            Logger.info("第%d段时长:%d", i, segmentEndTimes[i]);
        }

        // The seek bar max is set here only, so setSeekBar must come before the list.
        updateSeekBarMax();

        // Walks the list from its end, so players are created in playback order; none is prepared
        // inside this loop.
        for (int i = segmentCount - 1; i >= 0; --i) {
            try {
                PlaySegment playSegment = segments.get(i);
                MediaPlayer mediaPlayer = new MediaPlayer();
                players[segmentCount - i - 1] = mediaPlayer;
                Uri uri = Uri.parse(playSegment.play_url);
                Logger.info("第%d段url=%s", segmentCount - i - 1, playSegment.play_url);
                mediaPlayer.setDataSource(AppHelper.getContext(), uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                }
                mediaPlayer.setLooping(false);
                // The index comes from preparingSegment rather than a captured value, so this
                // relies on only one player of the chain preparing at a time. After reporting and
                // possibly starting, it steps past errored segments, stopping at the last index,
                // and prepares the next one.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Logger.info("第%d段视频准备完成", preparingSegment);
                        segmentPrepared[preparingSegment] = true;
                        if (mediaListener != null) {
                            mediaListener.onSegmentReady(preparingSegment, getDuration(),
                                    mp.getVideoWidth(), mp.getVideoHeight());
                        }
                        onSegmentPrepared(mp, preparingSegment);
                        if (preparingSegment < segmentCount - 1) {
                            preparingSegment++;
                            while (preparingSegment < segmentCount - 1 && segmentErrored[preparingSegment]) {
                                preparingSegment++;
                            }
                            Logger.info("开始准备第%d段视频", preparingSegment);
                            // Each prepared segment starts preparing the next loadable one. The chain
                            // stops at the last segment.
                            if (!segmentErrored[preparingSegment]) {
                                players[preparingSegment].prepareAsync();
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                // A segment whose URL fails is marked errored, and both the initial preparation
                // and the chain skip it.
                segmentErrored[segmentCount - i - 1] = true;
                Logger.throwable(e, "加载视频url时出错");
                if (mediaListener != null) {
                    mediaListener.onError(e, "加载视频url时出错");
                }
            }
        }

        // 开始准备
        Logger.info("开始准备第0段视频");
        // Only the first loadable segment is prepared here; the rest follow through the onPrepared chain.
        while (preparingSegment < segmentCount - 1 && segmentErrored[preparingSegment]) {
            preparingSegment++;
        }
        if (preparingSegment < segmentCount && !segmentErrored[preparingSegment]) {
            players[preparingSegment].prepareAsync();
        }
        // Attaches listeners to segment 0 and records playing as wanted; it actually starts from
        // onSegmentPrepared once that player is prepared. With an empty list this returns false
        // and changes nothing.
        switchToSegment(0);
    }

    public void setSeekBar(SeekBar seekBar) {
        // A null seek bar disables the progress timer, since startProgressTimer requires one.
        this.seekBar = seekBar;
    }

    @Override
    public void start() {
        desiredStates[currentSegment] = STATE_PLAYING;
        if (isCurrentPlayerReady() && isAvailable()
                && playbackStates[currentSegment] != STATE_PLAYING) {
            Logger.info("开始播放第%d段视频", currentSegment);
            players[currentSegment].setSurface(getVideoSurface());
            players[currentSegment].start();
            playbackStates[currentSegment] = STATE_PLAYING;
            if (mediaListener != null) {
                mediaListener.onPlayStarted(currentSegment);
            }
            startProgressTimer();
        } else {
            Logger.info("第%d段视频尚不能播放", currentSegment);
        }
    }

    /**
     * Positions and totals passed here are global ms over the whole chain; onSegmentReady gets the
     * total duration, not the segment's own, and onProgress gets the current global position.
     */
    public interface MediaListener {
        void onAllCompleted();

        void onBufferingEnd();

        void onBufferingStart();

        void onError(Throwable error, String reason);

        void onInfo(int what, String info);

        void onPause();

        void onPlayStarted(int segIndex);

        void onProgress(int what);

        void onSeekComplete(long position);

        void onSegmentReady(int segmentIndex, int totalTime,
                            int videoWidth, int videoHeight);
    }
}
