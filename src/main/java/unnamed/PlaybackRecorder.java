/*
 * Collects playback records for a room and uploads them in the background. addRecord and
 * addChatRecord encode records into a shared buffer under a lock. UploadThread moves that buffer
 * into its own pending stream under the same lock and uploads pending for roomId, keeping it for
 * the next attempt when an upload fails. stop writes a type 8 record, makes later adds do nothing
 * and asks the thread to finish, after which it flushes once and tries up to five uploads. restart
 * builds a fresh buffer, lock, encoder and thread and writes a type 3 record.
 */
package unnamed;

import android.os.SystemClock;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 回放包结构：
 * <pre>
 *     | event type | content length | timestamp | content |
 * </pre>
 */
public class PlaybackRecorder {

    class UploadThread extends Thread {

        /**
         * The same stream the recorder writes to; reads and resets of it happen under the outer
         * lock.
         */
        private final ByteArrayOutputStream buffer;

        /**
         * Used only by this thread. It grows until an upload succeeds, so a failed batch is sent
         * again with later records appended.
         */
        private ByteArrayOutputStream pending;

        /**
         * Set to true by requestStop, which ends the loop in run; volatile so a write from another
         * thread is seen.
         */
        private volatile boolean running;
        private PlaybackApi networkApi;
        /**
         * Milliseconds to sleep before the next attempt: 10000 normally, and 1000 after a failure.
         */
        private int     retryDelay;

        public UploadThread(ByteArrayOutputStream buffer) {
            running = false;
            this.buffer = buffer;
            pending = new ByteArrayOutputStream();
            networkApi = new PlaybackApi();
            retryDelay = 10000;
        }

        /**
         * Copies and clears the shared buffer in one locked step, so a record written meanwhile is
         * neither lost nor sent twice.
         */
        private void flushBuffer() {
            if (buffer.size() > 0) {
                try {
                    lock.lock();
                    buffer.writeTo(pending);
                    buffer.reset();
                    lock.unlock();
                } catch (IOException ignore) {

                }
            }
        }

        /**
         * A response with code 0 drops the whole pending batch and restores the ten-second delay.
         * A null response, any other code or any Throwable keeps the batch and calls backoff.
         */
        private void upload() {
            if (pending.size() != 0) {
                try {
                    byte[] package_ = pending.toByteArray();
                    ApiResponse ret = networkApi.uploadPlayEvent(roomId, package_);
                    if (ret != null && ret.code == 0) {
                        pending.reset();
                        Logger.info("上传 %s",Arrays.toString(package_));
                        retryDelay = 10000;
                    } else {
                        String msg;
                        if (ret == null) {
                            msg = "回放事件上传失败,coreBO==null";
                        } else {
                            msg = "回放事件上传失败," + ret.toString();
                        }
                        Logger.error(msg);
                        MobclickAgent.onEvent(AppHelper.getContext(), "play_back_error", msg);
                        backoff();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.throwable(e, "回放事件上传失败");
                    MobclickAgent.onEvent(AppHelper.getContext(), "play_back_error", "回放事件上传失败" + e.toString());
                    backoff();
                }
            }
        }

        /**
         * Because run resets retryDelay to 10000 after each sleep, a failure normally finds 10000
         * here and sets it to 1000, so the next attempt comes after one second instead of ten.
         */
        private void backoff() {
            if (retryDelay < 10000) {
                retryDelay += 1000;
                if (retryDelay > 1000) retryDelay = 10000;
            } else if (retryDelay == 10000) {
                retryDelay = 1000;
            }
        }

        public void requestStop() {
            running = true;
        }

        @Override
        public void run() {
            // Each pass sleeps first, so a new record waits up to the current delay before it is
            // uploaded.
            while (!running) {
                SystemClock.sleep(retryDelay);
                retryDelay = 10000;
                flushBuffer();
                upload();
            }
            flushBuffer();
            // After stop, pending gets up to five immediate attempts with no sleep between them;
            // anything still unsent afterwards is not uploaded.
            int i = 5;
            while (pending.size() > 0 && i > 0) {
                upload();
                i--;
            }
        }
    }

    private final String                 roomId;
    private       ReentrantLock          lock;
    private       ByteArrayOutputStream  buffer;
    private       PlaybackRecordEncoder  packer;
    private       UploadThread           uploader;

    public PlaybackRecorder(String roomId) {
        this.roomId = roomId;
        this.buffer = new ByteArrayOutputStream();
        this.lock = new ReentrantLock();
        this.packer = new PlaybackRecordEncoder();
        this.uploader = new UploadThread(this.buffer);
        this.uploader.start();
    }

    /**
     * Writes a header-only record: with null content the length is 8 and no body follows.
     */
    public void addEmptyRecord(int type, long timeMsec) {
        addRecord(type, null, timeMsec);
    }

    /**
     * Does nothing once stop has cleared packer.
     */
    public void addRecord(int type, byte[] content, long timeMsec) {
        if (packer != null) {
            lock.lock();
            packer.setup(type, content, timeMsec).writeTo(buffer);
            lock.unlock();
        }
    }

    /**
     * The type 3 record's one-byte body is written without a length prefix, giving a record length
     * of 9.
     */
    public void restart(long timeMsec) {
        this.buffer = new ByteArrayOutputStream();
        this.lock = new ReentrantLock();
        this.packer = new PlaybackRecordEncoder();
        this.uploader = new UploadThread(this.buffer);
        this.uploader.start();
        addRecord(3, new byte[]{0,}, timeMsec);
    }

    /**
     * The body is a little-endian 4-byte imType, the sender bytes, a 0, the text bytes and a final
     * 0, in the platform default charset. Sender "ab" and text "hi" give 4+2+1+2+1 = 10 bytes,
     * which PlaybackParser reads back. imType must be a decimal int, or parseInt throws.
     */
    public void addChatRecord(String imType, String sender, String text, long timeMsec) {
        if (packer != null) {
            byte[] content;
            int imTypeCode = Integer.parseInt(imType);
            byte[] nameBytesOfDefy = sender == null ? new byte[0] : sender.getBytes();
            byte[] textBytesOfDefy = text == null ? new byte[0] : text.getBytes();
            //imtype-name-textBytes
            content = new byte[4 + nameBytesOfDefy.length + 1 + textBytesOfDefy.length + 1];
            content[0] = (byte) ((imTypeCode >> 0) & 255);
            content[1] = (byte) ((imTypeCode >> 8) & 255);
            content[2] = (byte) ((imTypeCode >> 16) & 255);
            content[3] = (byte) ((imTypeCode >> 24) & 255);
            System.arraycopy(nameBytesOfDefy, 0, content, 4, nameBytesOfDefy.length);
            int position = 4 + nameBytesOfDefy.length;
            content[position++] = 0;
            System.arraycopy(textBytesOfDefy, 0, content, position, textBytesOfDefy.length);
            position += textBytesOfDefy.length;
            content[position] = 0;
            addRecord(7, content, timeMsec);
        }
    }
    /**
     * The type 8 record is added before packer is cleared, so it is the last record this recorder
     * writes.
     */
    public void stop(long timeMsec) {
        addEmptyRecord(8, timeMsec);
        packer = null;
        uploader.requestStop();
    }
}
