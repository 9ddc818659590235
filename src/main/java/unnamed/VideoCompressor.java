/*
 * Re-encodes a video file into a smaller one. compress opens the source twice with MediaExtractor,
 * once for the picture and once for the sound. It feeds the picture through a decoder that draws
 * onto the H.264 encoder's input Surface, and transcode writes the encoder's output into a
 * MediaMuxer. Once the picture is finished, copy writes the sound samples across unchanged. The
 * muxer only starts when the encoder reports its output format, so the sound track has to be added
 * before that. One shared instance is handed out, and compress is synchronized on it, so
 * compressions run one at a time.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Makes a video file smaller: the picture is decoded and encoded again as H.264 at a lower bit
 * rate, at the same size and turn; the sound is copied as it is. Runs on the caller's thread.
 */
public class VideoCompressor {
    /**
     * 1,200,000 bits per second for the new picture, whatever rate the source had.
     */
    private static final int BIT_RATE = 1200000;
    /**
     * Each dequeue waits at most 10,000 µs (10 ms), so the loop keeps cycling between the
     * decoder's input, the decoder's output and the encoder instead of blocking on one of them.
     */
    private static final int TIMEOUT_US = 10000;
    private static VideoCompressor instance;

    public interface ProgressListener {
        /** Microseconds of video: the whole length, and how far it is done. */
        void onProgress(long total, long done);
    }

    /**
     * Creates the instance on the first call; the method is synchronized so that two threads
     * cannot create two instances.
     */
    public static synchronized VideoCompressor getInstance() {
        if (instance == null) {
            instance = new VideoCompressor();
        }
        return instance;
    }

    /**
     * False if the source has no picture or anything fails; a half-written output is deleted.
     */
    public synchronized boolean compress(String src, String dst, ProgressListener listener) {
        // Two extractors read the same file so that the sound can still be read from its start
        // after the picture is done.
        MediaExtractor video = new MediaExtractor();
        MediaExtractor audio = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        Surface surface = null;
        boolean done = false;
        try {
            video.setDataSource(src);
            audio.setDataSource(src);
            int videoTrack = selectTrack(video, "video/");
            // Returning here still runs the finally block, which releases the extractors and
            // deletes dst.
            if (videoTrack < 0) {
                return false;
            }
            MediaFormat input = video.getTrackFormat(videoTrack);
            int audioTrack = selectTrack(audio, "audio/");
            int width = input.getInteger(MediaFormat.KEY_WIDTH);
            int height = input.getInteger(MediaFormat.KEY_HEIGHT);
            // Without a duration in the format, progress reports a total of 0 and done as min(pts,
            // 0) = 0 the whole way through.
            long duration = input.containsKey(MediaFormat.KEY_DURATION) ? input.getLong(MediaFormat.KEY_DURATION) : 0;

            MediaFormat output = MediaFormat.createVideoFormat("video/avc", width, height);
            // The encoder takes its frames from a Surface, not from byte buffers.
            output.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            output.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            output.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
            // The encoder is set to 25 frames per second with one key frame each second.
            output.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType("video/avc");
            encoder.configure(output, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input Surface to be created after configure and before
            // start.
            surface = encoder.createInputSurface();
            encoder.start();
            int rotation = input.containsKey("rotation-degrees") ? input.getInteger("rotation-degrees") : 0;
            // The decoder gets a format with rotation 0 so it draws frames as they are stored, and
            // the turn is restored as the muxer's orientation hint. For example, a source with
            // rotation 90 is encoded at its stored width and height and written with hint 90.
            input.setInteger("rotation-degrees", 0);
            decoder = MediaCodec.createDecoderByType(input.getString(MediaFormat.KEY_MIME));
            decoder.configure(input, surface, null, 0);
            decoder.start();

            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (rotation != 0) {
                muxer.setOrientationHint(rotation);
            }
            // The audio track must be added now, because MediaMuxer refuses new tracks once it has
            // started, and transcode is what starts it.
            int muxerAudio = audioTrack < 0 ? -1 : muxer.addTrack(audio.getTrackFormat(audioTrack));
            int muxerVideo = transcode(video, decoder, encoder, muxer, duration, listener);
            // Sound is copied only after the picture is finished, keeping the source's timestamps.
            if (muxerVideo >= 0 && muxerAudio >= 0) {
                copy(audio, muxer, muxerAudio);
            }
            done = muxerVideo >= 0;
        } catch (IOException | RuntimeException e) {
            AppLog.logThrowableWithMessage(e, "压缩视频失败");
        } finally {
            video.release();
            audio.release();
            release(decoder);
            release(encoder);
            if (surface != null) {
                surface.release();
            }
            if (muxer != null) {
                try {
                    // stop throws IllegalStateException if the muxer never started or received no
                    // samples; the output then counts as failed and is deleted.
                    muxer.stop();
                } catch (IllegalStateException e) {
                    done = false;
                }
                muxer.release();
            }
            if (!done) {
                new File(dst).delete();
            }
        }
        return done;
    }

    /**
     * Picks the first track whose MIME type starts with the prefix and selects it on the
     * extractor, so later reads return only that track's samples. Returns its index, or -1 if no
     * track matches.
     */
    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Decodes into the encoder's surface and writes what the encoder makes; the muxer starts with
     * the encoder's format. Returns the muxer's video track, or -1.
     */
    private int transcode(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder,
            MediaMuxer muxer, long duration, ProgressListener listener) {
        // info is shared by the decoder and encoder dequeues, and each dequeue overwrites it.
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        boolean inputDone = false;
        boolean decoderDone = false;
        while (true) {
            if (!inputDone) {
                int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                    if (size < 0) {
                        // An empty buffer flagged END_OF_STREAM tells the decoder that the source
                        // has run out.
                        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            if (!decoderDone) {
                int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index >= 0) {
                    // Rendering to the Surface is what hands the frame to the encoder; empty
                    // buffers are released without drawing.
                    decoder.releaseOutputBuffer(index, info.size > 0);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // With Surface input the encoder has no input buffer to flag, so end of
                        // stream has to be signalled this way.
                        encoder.signalEndOfInputStream();
                        decoderDone = true;
                    }
                }
            }
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format change arrives before the first encoded data. Adding the track and
                // starting the muxer here lets the track carry the codec's setup data.
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                // Codec-config buffers are skipped because that data already travels in the format
                // given to addTrack.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    ByteBuffer data = encoder.getOutputBuffer(index);
                    muxer.writeSampleData(track, data, info);
                    if (listener != null) {
                        listener.onProgress(duration, Math.min(info.presentationTimeUs, duration));
                    }
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // The encoder's end of stream is the only normal way out of the loop; the
                    // method returns -1 if the format never arrived.
                    return track;
                }
            }
        }
    }

    private static void copy(MediaExtractor extractor, MediaMuxer muxer, int track) {
        // Each sound sample has to fit in 256 KiB.
        ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            info.size = extractor.readSampleData(buffer, 0);
            if (info.size < 0) {
                return;
            }
            info.offset = 0;
            info.presentationTimeUs = extractor.getSampleTime();
            // Sample flags, such as sync frames, are passed through to the muxer.
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }

    private static void release(MediaCodec codec) {
        if (codec != null) {
            try {
                // stop throws if the codec was never started, for example when configure failed;
                // release still runs afterwards.
                codec.stop();
            } catch (IllegalStateException e) {
                AppLog.logThrowableWithMessage(e, "停止编解码器失败");
            }
            codec.release();
        }
    }
}
