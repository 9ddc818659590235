/*
 * Lets a player read a local file at any position. The constructor opens the file read-only and
 * stores its length once; readAt seeks and reads on each call, and close releases the handle once.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Feeds a player from a local file, read at any position.
 */
public class FileMediaDataSource implements IMediaDataSource {
    /**
     * Set to null by close, so a second close does nothing.
     */
    private RandomAccessFile file;
    private final long size;

    public FileMediaDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        // Measured only at open, so later growth of the file is not seen by getSize or the end
        // check in readAt.
        this.size = this.file.length();
    }

    /**
     * Returns -1 at the end of the file.
     */
    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (position >= this.size) {
            return -1;
        }
        // The seek comes first on every call, so reads may come in any order. A read can return
        // fewer bytes than asked for, just as RandomAccessFile.read does.
        file.seek(position);
        return file.read(buffer, offset, size);
    }

    @Override
    public long getSize() throws IOException {
        return size;
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
