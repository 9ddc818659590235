package unnamed;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec encoder whose output a thread of its own writes into the
 * muxer. The listener is called on the main thread.
 */
public abstract class MediaEncoder implements Runnable {
    private static final int TIMEOUT_US = 10000;

    public interface Listener {
        /** The encoder is ready for input. */
        void onStart(MediaEncoder encoder);

        /** The whole file is written. */
        void onFinish(MediaEncoder encoder, String filePath);

        /** The encoder is stopped and gave back its codec. */
        void onRelease(MediaEncoder encoder);

        void onError(MediaEncoder encoder);

        /** Capture has begun: the recording's clock runs from here. */
        void onPause(MediaEncoder encoder);
    }

    protected final MediaMuxerWrapper muxer;
    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    protected MediaCodec codec;
    protected volatile boolean capturing;
    private volatile boolean stopRequested;
    private int pendingDrains;
    private int track = -1;
    private long lastPtsUs;

    protected MediaEncoder(MediaMuxerWrapper muxer, Listener listener) {
        this.muxer = muxer;
        this.listener = listener;
        muxer.addEncoder(this);
    }

    /**
     * Creates and starts the codec, then calls prepared().
     */
    abstract void prepare() throws IOException;

    /**
     * Ends the codec's input once capture has stopped.
     */
    protected abstract void signalEndOfInput();

    protected void prepared() {
        new Thread(this, getClass().getSimpleName()).start();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(MediaEncoder.this);
            }
        });
    }

    void startRecording() {
        capturing = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPause(MediaEncoder.this);
            }
        });
    }

    void stopRecording() {
        if (codec == null || stopRequested) {
            return;
        }
        capturing = false;
        signalEndOfInput();
        synchronized (this) {
            stopRequested = true;
            notifyAll();
        }
    }

    /**
     * Asks the thread to take what the codec has made; false when no longer capturing.
     */
    public boolean frameAvailableSoon() {
        synchronized (this) {
            if (!capturing || stopRequested) {
                return false;
            }
            pendingDrains++;
            notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        try {
            boolean more = true;
            while (more) {
                synchronized (this) {
                    while (pendingDrains == 0 && !stopRequested) {
                        wait();
                    }
                    pendingDrains = 0;
                }
                more = drain();
            }
        } catch (Exception e) {
            AppLog.logThrowableWithMessage(e, "编码失败");
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(MediaEncoder.this);
                }
            });
        }
        release();
    }

    /**
     * Writes every finished buffer; false at the end of the stream. While stopping it waits for
     * that end.
     */
    private boolean drain() {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!stopRequested) {
                    return true;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                if (!muxer.awaitStart()) {
                    return false;
                }
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (info.size > 0 && track >= 0) {
                    info.presentationTimeUs = Math.max(info.presentationTimeUs, lastPtsUs);
                    lastPtsUs = info.presentationTimeUs;
                    muxer.writeSampleData(track, data, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return false;
                }
            }
        }
    }

    private void release() {
        capturing = false;
        try {
            codec.stop();
        } catch (IllegalStateException e) {
            AppLog.logThrowableWithMessage(e, "停止编码器失败");
        }
        codec.release();
        muxer.stop();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRelease(MediaEncoder.this);
            }
        });
    }

    void onFinished(final String path) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(MediaEncoder.this, path);
            }
        });
    }

    private void post(Runnable runnable) {
        if (listener != null) {
            mainHandler.post(runnable);
        }
    }
}
