package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the tracks of its encoders into one new mp4 file in the save folder. The file starts
 * once every encoder has its track and ends once every encoder has stopped. A pause leaves no gap:
 * the time spent paused is taken off the later samples.
 */
public class MediaMuxerWrapper {
    private final String outputPath;
    private final MediaMuxer muxer;
    private final List<MediaEncoder> encoders = new ArrayList<>();
    private int trackCount;
    private int stoppedCount;
    private boolean started;
    private volatile boolean paused;
    private long pauseStartUs;
    private long pausedUs;

    public MediaMuxerWrapper() throws IOException {
        outputPath = CacheManager.createSaveVideoPath();
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getOutputPath() {
        return outputPath;
    }

    void addEncoder(MediaEncoder encoder) {
        encoders.add(encoder);
    }

    public void prepare() throws IOException {
        for (MediaEncoder encoder : encoders) {
            encoder.prepare();
        }
    }

    public void startRecording() {
        for (MediaEncoder encoder : encoders) {
            encoder.startRecording();
        }
    }

    public void stopRecording() {
        for (MediaEncoder encoder : encoders) {
            encoder.stopRecording();
        }
    }

    public synchronized void pauseRecording() {
        if (!paused) {
            paused = true;
            pauseStartUs = System.nanoTime() / 1000;
        }
    }

    public synchronized void resumeRecording() {
        if (paused) {
            pausedUs += System.nanoTime() / 1000 - pauseStartUs;
            paused = false;
        }
    }

    boolean isPaused() {
        return paused;
    }

    /**
     * The recording clock: now, less the time spent paused.
     */
    synchronized long getPresentationTimeUs() {
        return System.nanoTime() / 1000 - pausedUs;
    }

    synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        trackCount++;
        if (trackCount == encoders.size()) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return track;
    }

    /**
     * Waits until every encoder has added its track; false if the muxer never started.
     */
    synchronized boolean awaitStart() {
        while (!started && stoppedCount == 0) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return started;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(track, data, info);
        }
    }

    /**
     * The file is closed once the last encoder has stopped; then each encoder is told.
     */
    synchronized void stop() {
        stoppedCount++;
        if (stoppedCount < encoders.size()) {
            return;
        }
        if (started) {
            muxer.stop();
            started = false;
        }
        muxer.release();
        for (MediaEncoder encoder : encoders) {
            encoder.onFinished(outputPath);
        }
    }
}
