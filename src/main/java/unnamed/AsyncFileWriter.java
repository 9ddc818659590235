/*
 * Appends text and bytes to one file from a dedicated background HandlerThread, so callers do not
 * block on disk I/O. The constructor starts the thread. Once the thread's looper is ready, the
 * file is opened in append mode and a Handler is created. Each write call posts a Runnable to that
 * handler, so writes run one at a time in call order. Renaming updates a volatile path that the
 * writer thread reads, and quit ends the looper, after which the thread closes the stream.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class AsyncFileWriter {

    private final WriterThread writerThread;
    private final File dir;
    private String fileName;

    public AsyncFileWriter(File baseDir, String name) {
        dir = baseDir;
        fileName = name;
        // The thread must start here. Its handler exists only after onLooperPrepared, and writes
        // posted before that find it null and are dropped.
        writerThread = new WriterThread(baseDir, name);
        writerThread.start();
    }

    /**
     * Reflects the latest successful rename.
     */
    public File getFile() {
        return writerThread.file;
    }

    public void writeBytes(BytesProvider provider) {
        writerThread.enqueueBytes(provider);
    }

    public void writeText(String text) {
        writerThread.enqueueText(text);
    }

    public String getFileName() {
        return fileName;
    }

    public boolean renameTo(String newName) {
        File newFile = new File(dir, newName);
        this.fileName = newName;
        return writerThread.rename(newFile);
    }

    /**
     * quitSafely (API 18+) lets already queued writes finish; quit drops pending ones. The stream
     * is closed on the writer thread once its looper ends.
     */
    public void quit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            writerThread.getLooper().quitSafely();
        } else {
            writerThread.getLooper().quit();
        }
    }

    class WriterThread extends HandlerThread {
        private final File dir;
        private final String fileName;
        /**
         * Volatile because rename runs on the caller's thread while ensureOpen reads the path on
         * the writer thread.
         */
        private volatile File file;

        private BufferedOutputStream stream;
        private OutputStreamWriter writer;

        private Handler handler;

        WriterThread(File parentDir, String name) {
            super("FileOutputThread");
            dir = parentDir;
            fileName = name;
            file = new File(parentDir, name);
        }

        /**
         * The handler is created only after the streams open. If the file cannot be opened here,
         * the handler stays null and every later enqueue is ignored.
         */
        private void open() {
            try {
                dir.mkdirs();
                FileOutputStream fo = new FileOutputStream(file, true);
                stream = new BufferedOutputStream(fo);
                writer = new OutputStreamWriter(stream);
                handler = new Handler(getLooper());
            } catch (FileNotFoundException e) {
                AppHelper.reportError("log_file_operate_failed", e.getMessage());
            }
        }

        /**
         * Reopens only when the file no longer exists on disk; the previous writer is closed
         * and replaced.
         */
        private void ensureOpen() {
            // After a successful rename the path points at the renamed file, which exists, so the
            // open stream keeps appending to it.
            if (!file.exists()) {
                closeQuietly();
                open();
            }
        }

        private void closeQuietly() {
            try {
                // Closing the writer also closes the buffered stream beneath it; the separate
                // stream close covers a writer that was never created.
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                AppHelper.reportError("log_file_operate_failed", e.getMessage());
            }
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                AppHelper.reportError("log_file_operate_failed", e.getMessage());
            }
        }

        public void enqueueBytes(final BytesProvider provider) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bytes = provider.getBytes();
                        try {
                            ensureOpen();
                            // Flushes characters still buffered in the writer so earlier text
                            // lands before these bytes. The bytes themselves stay in the buffered
                            // stream until a later flush or close.
                            writer.flush();
                            stream.write(bytes);
                        } catch (IOException e) {
                            AppHelper.reportError("log_file_operate_failed", e.getMessage());
                        }
                    }
                });
            }
        }

        public void enqueueText(final String text) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ensureOpen();
                            writer.write(text);
                            // Flushing the writer also flushes the buffered stream, so each text
                            // entry reaches the file when its post runs.
                            writer.flush();
                        } catch (IOException e) {
                            AppHelper.reportError("log_file_operate_failed", e.getMessage());
                        }
                    }
                });
            }
        }

        public boolean rename(File newFile) {
            // Renaming only moves the file on disk; the open stream is unaffected.
            boolean success = this.file.renameTo(newFile);
            if (success) {
                this.file = newFile;
            }
            return success;
        }

        @Override
        protected void onLooperPrepared() {
            open();
        }

        @Override
        public void run() {
            // super.run loops until the looper quits. Closing afterwards keeps all stream use on
            // this thread.
            super.run();
            closeQuietly();
        }

    }

    /**
     * Supplies bytes lazily: getBytes runs on the writer thread when the queued write executes,
     * not at enqueue time.
     */
    public interface BytesProvider {
        byte[] getBytes();
    }

}
