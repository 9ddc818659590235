// Stand-in for ijkplayer (a native FFmpeg player no registry serves): playback is handed to
// android.media.MediaPlayer (see AndroidMediaPlayer). Pixels count as square (1:1).
package tv.danmaku.ijk.media.player;

import android.media.MediaDataSource;

import java.io.IOException;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/** Keeps a player's listeners and calls them with the player itself. */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBufferingUpdate;

    /**
     * Always 1, and IjkMediaPlayer inherits this too, unlike ijkplayer's native IjkMediaPlayer,
     * which reports the stream's own sample aspect ratio; only ijkplayer's MediaPlayer-backed
     * player answers 1:1 as here.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    protected void resetListeners() {
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onVideoSizeChanged = null;
        onInfo = null;
        onBufferingUpdate = null;
    }

    protected void notifyOnPrepared() {
        if (onPrepared != null) {
            onPrepared.onPrepared(this);
        }
    }

    protected void notifyOnCompletion() {
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    protected boolean notifyOnError(int what, int extra) {
        return onError != null && onError.onError(this, what, extra);
    }

    protected void notifyOnVideoSizeChanged(int width, int height) {
        if (onVideoSizeChanged != null) {
            onVideoSizeChanged.onVideoSizeChanged(this, width, height, 1, 1);
        }
    }

    protected boolean notifyOnInfo(int what, int extra) {
        return onInfo != null && onInfo.onInfo(this, what, extra);
    }

    protected void notifyOnBufferingUpdate(int percent) {
        if (onBufferingUpdate != null) {
            onBufferingUpdate.onBufferingUpdate(this, percent);
        }
    }

    /**
     * The platform's form of the source. A player may read it from more than one thread, so reads
     * take turns.
     */
    protected static MediaDataSource toMediaDataSource(final IMediaDataSource source) {
        return new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                synchronized (source) {
                    return source.readAt(position, buffer, offset, size);
                }
            }

            @Override
            public long getSize() throws IOException {
                return source.getSize();
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        };
    }
}
