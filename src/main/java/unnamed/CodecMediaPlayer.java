/*
 * MediaCodec playback runs in three steps. prepareAsync reads the track formats on a background
 * thread and creates one TrackThread per kept track. start launches those threads. Each thread
 * then loops in decode, waiting on the shared lock until it is playing, seeking or stopped. All
 * play state (playing, stopped, seek generation, clock base, finished-track count) is changed
 * under lock, followed by notifyAll, so the threads react. Calls must go setDataSource, then
 * prepareAsync, then start, because the threads only exist after preparation has succeeded.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Plays a video with the platform's MediaCodec decoders: the picture is decoded onto the surface
 * and the sound into an AudioTrack, each track on a thread of its own, both held to one clock.
 * Listeners are called on the main thread. Pixels count as square. The decoders send no info
 * codes, and the file is read as needed, so nothing is buffered ahead.
 */
public class CodecMediaPlayer extends AbstractMediaPlayer {
    /**
     * Ten milliseconds, so a dequeue that gets nothing returns quickly and the loop re-checks
     * pause, seek and stop.
     */
    private static final int TIMEOUT_US = 10000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private String path;
    private MediaDataSource dataSource;
    /**
     * Volatile because the video thread reads it while callers replace it.
     */
    private volatile Surface surface;
    private int streamType = AudioManager.STREAM_MUSIC;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    private long durationUs;
    private int width;
    private int height;
    private TrackThread videoThread;
    private TrackThread audioThread;
    private volatile boolean playing;
    private volatile boolean stopped;
    /**
     * System.nanoTime value at which media time zero would have played, so elapsed media time is
     * nanoTime minus this. Resuming at 2,000,000 us sets it to now minus 2,000,000,000 ns.
     */
    private long clockBaseNs;
    private volatile long positionUs;
    /**
     * The seek target; seekCount numbers the seeks so each thread can tell a new one from one it
     * already handled.
     */
    private long seekUs;
    private int seekCount;
    /**
     * Tracks that reached end of stream since the last seek, which resets it.
     */
    private int tracksDone;

    public CodecMediaPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        setSurface(holder == null ? null : holder.getSurface());
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        TrackThread thread = videoThread;
        // Before the decoder exists, configure picks up the surface instead. A null surface is not
        // passed on; frames are then released without being rendered.
        if (surface != null && thread != null && thread.codec != null) {
            try {
                thread.codec.setOutputSurface(surface);
            } catch (IllegalStateException e) {
                AppLog.logThrowableWithMessage(e, "解码播放失败");
            }
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        this.path = path;
    }

    @Override
    public void setDataSource(IMediaDataSource source) {
        dataSource = toMediaDataSource(source);
    }

    /**
     * Preparation and each track thread get their own extractor, so their read positions never
     * interfere.
     */
    private MediaExtractor openExtractor() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        if (dataSource != null) {
            extractor.setDataSource(dataSource);
        } else {
            extractor.setDataSource(context, Uri.parse(path), null);
        }
        return extractor;
    }

    @Override
    public void prepareAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaExtractor extractor = null;
                try {
                    extractor = openExtractor();
                    // Only the first video and first audio track are kept. The duration is the
                    // longest of all tracks, including those skipped.
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        if (mime.startsWith("video/") && videoFormat == null) {
                            videoFormat = format;
                            videoThread = new TrackThread(i, true);
                        } else if (mime.startsWith("audio/") && audioFormat == null) {
                            audioFormat = format;
                            audioThread = new TrackThread(i, false);
                        }
                        if (format.containsKey(MediaFormat.KEY_DURATION)) {
                            durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                        }
                    }
                    if (videoFormat != null) {
                        width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                        height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    }
                    // Posted so listeners run on the main thread; a size is only reported when a
                    // video track was found.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (width > 0) {
                                notifyOnVideoSizeChanged(width, height);
                            }
                            notifyOnPrepared();
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    fail(e);
                } finally {
                    if (extractor != null) {
                        extractor.release();
                    }
                }
            }
        }, "CodecPrepare").start();
    }

    @Override
    public void start() {
        synchronized (lock) {
            // Stop is final: start after stop does nothing, and a second start while playing is
            // ignored.
            if (playing || stopped) {
                return;
            }
            playing = true;
            // Once every track has ended, a new start replays from 0. Both tracks done gives 2 >=
            // 2, so seekTo(0) runs. The > 0 test keeps a file with no tracks from seeking on every
            // start.
            if (tracksDone > 0 && tracksDone >= trackCount()) {
                seekTo(0);
            }
            // Rebases the clock on the current position so that time spent paused is not counted.
            clockBaseNs = System.nanoTime() - positionUs * 1000;
            for (TrackThread thread : new TrackThread[]{videoThread, audioThread}) {
                // Threads start on the first start only; later starts just wake them. Threads that
                // have ended are not restarted.
                if (thread != null && thread.getState() == Thread.State.NEW) {
                    thread.start();
                }
            }
            lock.notifyAll();
        }
    }

    @Override
    public void pause() {
        synchronized (lock) {
            // Waking the threads makes waitUntil return false, and decode then parks at its wait.
            playing = false;
            lock.notifyAll();
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            playing = false;
            // Both decode loops return on this flag, and run's finally releases the extractor,
            // codec and AudioTrack.
            stopped = true;
            lock.notifyAll();
        }
    }

    @Override
    public void release() {
        stop();
        // Does not wait for the threads; their cleanup happens on their own threads.
        resetListeners();
    }

    @Override
    public void seekTo(long msec) {
        synchronized (lock) {
            // Milliseconds to microseconds, then to nanoseconds for the clock: seekTo(1500) gives
            // seekUs 1,500,000 and a clock base of now minus 1,500,000,000 ns.
            seekUs = msec * 1000;
            seekCount++;
            tracksDone = 0;
            // The target is reported as the position at once, before any frame of it is decoded.
            positionUs = seekUs;
            clockBaseNs = System.nanoTime() - seekUs * 1000;
            lock.notifyAll();
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return positionUs / 1000;
    }

    @Override
    public long getDuration() {
        return durationUs / 1000;
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * The view showing the video keeps the screen on.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * May be called from any thread; pausing holds the other track too, and the error is posted as
     * what 1, extra 0.
     */
    private void fail(Exception e) {
        AppLog.logThrowableWithMessage(e, "解码播放失败");
        pause();
        post(new Runnable() {
            @Override
            public void run() {
                notifyOnError(1, 0);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** The tracks this file plays: a video and an audio track at the most. */
    private int trackCount() {
        return (videoThread != null ? 1 : 0) + (audioThread != null ? 1 : 0);
    }

    /**
     * The last track to reach its end finishes the playback.
     */
    private void onTrackDone() {
        // Both track threads can call this, so the count is kept under lock.
        synchronized (lock) {
            tracksDone++;
            if (tracksDone < trackCount()) {
                return;
            }
            // Clearing playing lets a later start() see that every track ended and replay.
            playing = false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                notifyOnCompletion();
            }
        });
    }

    private class TrackThread extends Thread {
        private final int track;
        private final boolean video;
        /**
         * Volatile since setSurface reads it from the caller's thread.
         */
        private volatile MediaCodec codec;
        private AudioTrack audio;

        TrackThread(int track, boolean video) {
            super(video ? "CodecVideo" : "CodecAudio");
            this.track = track;
            this.video = video;
        }

        @Override
        public void run() {
            MediaExtractor extractor = null;
            try {
                extractor = openExtractor();
                extractor.selectTrack(track);
                MediaFormat format = video ? videoFormat : audioFormat;
                codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                codec.configure(format, video ? surface : null, null, 0);
                codec.start();
                if (!video) {
                    // Assumes 16-bit PCM output; one channel plays mono, any other count stereo,
                    // with twice the minimum buffer.
                    int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1
                            ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                    int size = AudioTrack.getMinBufferSize(rate, channels, AudioFormat.ENCODING_PCM_16BIT);
                    audio = new AudioTrack(streamType, rate, channels, AudioFormat.ENCODING_PCM_16BIT,
                            size * 2, AudioTrack.MODE_STREAM);
                    audio.play();
                }
                decode(extractor);
            } catch (IOException | RuntimeException | InterruptedException e) {
                fail(e);
            } finally {
                if (extractor != null) {
                    extractor.release();
                }
                if (codec != null) {
                    codec.release();
                }
                if (audio != null) {
                    audio.release();
                }
            }
        }

        private void decode(MediaExtractor extractor) throws InterruptedException {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The seek generation this thread has handled. Starting at 0 means a seek made before
            // the thread ran is applied on its first pass.
            int seen = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            while (true) {
                synchronized (lock) {
                    // Idles while there is no new seek and it is paused or its output has ended,
                    // so a finished track waits here for a seek or stop.
                    while (!stopped && seen == seekCount && (!playing || outputDone)) {
                        lock.wait();
                    }
                    if (stopped) {
                        return;
                    }
                    // On a new seek the extractor goes back to the sync sample at or before the
                    // target, and the flush drops buffers queued for the old position; continue
                    // then re-checks the state.
                    if (seen != seekCount) {
                        seen = seekCount;
                        extractor.seekTo(seekUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        codec.flush();
                        inputDone = false;
                        outputDone = false;
                        continue;
                    }
                }
                // Feeds at most one sample per pass; past the end, the size is negative and an
                // empty end-of-stream buffer is queued instead.
                if (!inputDone) {
                    int index = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(index), 0);
                        inputDone = size < 0;
                        codec.queueInputBuffer(index, 0, Math.max(size, 0), inputDone ? 0 : extractor.getSampleTime(),
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        extractor.advance();
                    }
                }
                // Negative results, such as a timeout or format and buffer change notices, are
                // skipped.
                int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index >= 0) {
                    // Empty buffers, such as a bare end-of-stream, are neither waited for nor
                    // shown.
                    boolean show = info.size > 0 && waitUntil(info.presentationTimeUs, seen);
                    if (video) {
                        codec.releaseOutputBuffer(index, show && surface != null);
                    } else {
                        if (show) {
                            ByteBuffer pcm = codec.getOutputBuffer(index);
                            byte[] data = new byte[info.size];
                            pcm.position(info.offset);
                            pcm.get(data);
                            audio.write(data, 0, data.length);
                        }
                        codec.releaseOutputBuffer(index, false);
                    }
                    // The position follows the video track when there is one, otherwise the audio
                    // track.
                    if (show && (video || videoThread == null)) {
                        positionUs = info.presentationTimeUs;
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                        onTrackDone();
                    }
                }
            }
        }

        /**
         * Waits for the sample's time on the clock; false when it is dropped: before the seek
         * target, or a seek, pause or stop came first.
         */
        private boolean waitUntil(long ptsUs, int seen) throws InterruptedException {
            synchronized (lock) {
                // Only after a seek: samples decoded from the earlier sync sample but before the
                // target are dropped without waiting.
                if (ptsUs < seekUs && seen == seekCount && seekCount > 0) {
                    return false;
                }
                while (!stopped && playing && seen == seekCount) {
                    // Sample time in ns minus elapsed clock time, in ms: pts 2,000,000 us at
                    // 1,990,000,000 ns elapsed waits 10 ms. Under 1 ms rounds to 0 and is shown at
                    // once.
                    long delayMs = (ptsUs * 1000 - (System.nanoTime() - clockBaseNs)) / 1000000;
                    if (delayMs <= 0) {
                        return true;
                    }
                    // notifyAll from a seek, pause or stop ends the wait early, and the loop
                    // re-checks the state.
                    lock.wait(delayMs);
                }
                // Reached on stop, pause or a newer seek, so the sample is dropped.
                return false;
            }
        }
    }
}
