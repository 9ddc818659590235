// Stand-in for ijkplayer (a native FFmpeg player no registry serves). This is the player that does
// the work: each call goes to one android.media.MediaPlayer, whose callbacks come back to the
// listeners set here. MediaPlayer has no sample aspect ratio: pixels count as square (1:1).
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public AndroidMediaPlayer() {
        Relay relay = new Relay();
        player.setOnPreparedListener(relay);
        player.setOnCompletionListener(relay);
        player.setOnErrorListener(relay);
        player.setOnVideoSizeChangedListener(relay);
        player.setOnInfoListener(relay);
        player.setOnBufferingUpdateListener(relay);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    /**
     * The earlier source given here is not closed, unlike ijkplayer's AndroidMediaPlayer, which
     * closes its previous data source before taking a new one.
     */
    @Override
    public void setDataSource(IMediaDataSource source) {
        player.setDataSource(toMediaDataSource(source));
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    /**
     * Only the platform player is released; the listeners set on this object stay in place, unlike
     * ijkplayer, whose release also clears them and closes the data source.
     */
    @Override
    public void release() {
        player.release();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    private class Relay implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            notifyOnPrepared();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            notifyOnCompletion();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return notifyOnError(what, extra);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            notifyOnVideoSizeChanged(width, height);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return notifyOnInfo(what, extra);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            notifyOnBufferingUpdate(percent);
        }
    }
}
