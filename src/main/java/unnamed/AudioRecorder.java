/*
 * Encodes microphone audio to AAC for the muxer. prepare configures and starts the encoder and
 * must run before startRecording, which needs the codec. startRecording then starts a thread that
 * reads 16-bit mono PCM and queues it to the encoder while capturing is true, dropping chunks read
 * during a muxer pause. When the loop ends, that thread queues the end-of-stream buffer itself.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The AAC track of a recording: the microphone, mono at 44.1 kHz, read on a thread of its own
 * while capturing; what it hears during a pause is dropped.
 */
public class AudioRecorder extends MediaEncoder {
    /**
     * At 16-bit mono this rate is 44100 × 2 = 88200 bytes of raw PCM per second.
     */
    private static final int SAMPLE_RATE = 44100;
    /**
     * Each dequeue attempt waits at most 10 ms for a free encoder input buffer.
     */
    private static final int TIMEOUT_US = 10000;
    private Thread captureThread;

    public AudioRecorder(MediaMuxerWrapper muxer, Listener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        // The channel count of 1 must match the CHANNEL_IN_MONO mask set below and the mono
        // capture.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        // 64000 bit/s is 8000 bytes per second of AAC, against 88200 bytes of raw input.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        prepared();
    }

    @Override
    void startRecording() {
        super.startRecording();
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "AudioCapture");
        captureThread.start();
    }

    /**
     * The capture thread ends the input itself when it stops.
     */
    @Override
    protected void signalEndOfInput() {
        // With no capture thread, nothing else would end the stream, so an empty end-of-stream
        // buffer is queued here instead.
        if (captureThread == null) {
            queue(new byte[0], 0, true);
        }
    }

    private void capture() {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 4);
        byte[] buffer = new byte[size];
        try {
            record.startRecording();
            while (capturing) {
                int read = record.read(buffer, 0, buffer.length);
                // A read of 0 or a negative error code is skipped. During a pause the microphone
                // is still read, so it keeps draining, but the audio is discarded.
                if (read > 0 && !muxer.isPaused()) {
                    queue(buffer, read, false);
                    frameAvailableSoon();
                }
            }
            record.stop();
        } catch (IllegalStateException e) {
            AppLog.logThrowableWithMessage(e, "录音失败");
        } finally {
            // The recorder is released and end of stream is sent on both normal exit and failure.
            // The encoder may already be released by then, hence the catch.
            record.release();
            try {
                queue(buffer, 0, true);
            } catch (IllegalStateException e) {
                AppLog.logThrowableWithMessage(e, "音频编码器已释放");
            }
        }
    }

    private void queue(byte[] data, int length, boolean endOfStream) {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        // End of stream retries until a buffer frees, so it is never lost. An ordinary audio chunk
        // is dropped if no buffer frees within 10 ms.
        while (index < 0 && endOfStream) {
            index = codec.dequeueInputBuffer(TIMEOUT_US);
        }
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            input.put(data, 0, length);
            // The timestamp comes from the muxer at queue time, not from a count of samples.
            codec.queueInputBuffer(index, 0, length, muxer.getPresentationTimeUs(),
                    endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        }
    }
}
