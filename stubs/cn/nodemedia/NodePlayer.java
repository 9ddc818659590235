// Stand-in for the NodeMedia live player (a native player no registry serves): the stream is handed
// to android.media.MediaPlayer, which plays what it can (HTTP, HLS; not RTMP), and its events are
// told to the delegate on the main thread as the player's event codes: 1000 connecting, 1001
// connected, 1101 buffering, 1102 buffer complete, 1104 video size "<width>x<height>", 1004 play
// ended, 1005 network error (the stand-in does not reconnect).
package cn.nodemedia;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public class NodePlayer {
    public static final int UIViewContentModeScaleToFill = 0;

    private NodePlayerDelegate delegate;
    private TextureView textureView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;

    public NodePlayer(Context context) {
    }

    public void setDelegate(NodePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    /** The video goes to the view's surface once it is available; the app scales the view itself. */
    public void setTextureView(TextureView view, int contentMode) {
        textureView = view;
    }

    void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /** MediaPlayer keeps its own buffer. */
    public void setBufferTime(int ms) {
    }

    public void setMaxBufferTime(int ms) {
    }

    public void startPlay(String url) {
        stopPlay();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        Events events = new Events();
        mediaPlayer.setOnPreparedListener(events);
        mediaPlayer.setOnInfoListener(events);
        mediaPlayer.setOnVideoSizeChangedListener(events);
        mediaPlayer.setOnCompletionListener(events);
        mediaPlayer.setOnErrorListener(events);
        tell(1000, "connecting " + url);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            tell(1005, String.valueOf(e));
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void deInit() {
        stopPlay();
        delegate = null;
    }

    private void tell(final int event, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onEventCallback(NodePlayer.this, event, msg);
                }
            }
        });
    }

    private class Events implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != player) {
                return;
            }
            SurfaceTexture texture = textureView == null ? null : textureView.getSurfaceTexture();
            if (texture != null) {
                mp.setSurface(new Surface(texture));
            } else if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            tell(1001, "connected");
            mp.start();
            tell(1102, "buffer complete");
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                tell(1101, "buffering");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                tell(1102, "buffer complete");
            }
            return false;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (width > 0 && height > 0) {
                tell(1104, width + "x" + height);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            tell(1004, "play ended");
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            tell(1005, "error " + what + "," + extra);
            return true;
        }
    }
}
