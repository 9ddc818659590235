/*
 * Serialises one playback record at a time into a ByteArrayOutputStream. setup stores the type,
 * body and timestamp and computes the length. writeTo then emits a 16-byte little-endian header of
 * type, length and timestamp, followed by the body. setup must precede each writeTo, and the
 * reused header buffer makes one instance unfit for concurrent writers, which is why
 * PlaybackRecorder calls it under its lock.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PlaybackRecordEncoder {

    private int    type;
    private long   timestamp;
    private byte[] data;

    private int    length;

    private byte[] header      = new byte[16];
    private int    position    = 0;
    private byte[] lengthBytes = new byte[4];

    public PlaybackRecordEncoder setup(int type, byte[] data, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
        this.data = data;
        // The length covers the 8 timestamp bytes and the body, plus 4 more when a data-length
        // prefix will be written. A null body gives 8, a one-byte body 9 and a ten-byte body 22.
        this.length = (data == null ? 0 : data.length) + 8;
        if (data != null && data.length > 1) {
            this.length += 4;
        }
        position = 0;
        return this;
    }

    public void writeTo(ByteArrayOutputStream output) {
        // type
        header[position++] = (byte) (type & 0xFF);
        header[position++] = (byte) ((type >> 8) & 0xFF);
        header[position++] = (byte) ((type >> 16) & 0xFF);
        header[position++] = (byte) ((type >> 24) & 0xFF);

        header[position++] = (byte) (length & 0xFF);
        header[position++] = (byte) ((length >> 8) & 0xFF);
        header[position++] = (byte) ((length >> 16) & 0xFF);
        header[position++] = (byte) ((length >> 24) & 0xFF);

        header[position++] = (byte) (timestamp & 0xFF);
        header[position++] = (byte) ((timestamp >> 8) & 0xFF);
        header[position++] = (byte) ((timestamp >> 16) & 0xFF);
        header[position++] = (byte) ((timestamp >> 24) & 0xFF);
        header[position++] = (byte) ((timestamp >> 32) & 0xFF);
        header[position++] = (byte) ((timestamp >> 40) & 0xFF);
        header[position++] = (byte) ((timestamp >> 48) & 0xFF);
        header[position++] = (byte) ((timestamp >> 56) & 0xFF);
        position = 0;

        try {
            output.write(header);

            if (data != null && data.length > 0) {
                // Only bodies longer than one byte get the 4-byte prefix, and it holds the body's
                // own length rather than the record length. A one-byte body is written bare, which
                // PlaybackParser reads as contentLen 1.
                if (data.length > 1) {
                    lengthBytes[0] = (byte) (data.length & 0xFF);
                    lengthBytes[1] = (byte) ((data.length >> 8) & 0xFF);
                    lengthBytes[2] = (byte) ((data.length >> 16) & 0xFF);
                    lengthBytes[3] = (byte) ((data.length >> 24) & 0xFF);
                    output.write(lengthBytes);
                }
                output.write(data);
            }
        } catch (IOException ignore) {
        }
    }
}
