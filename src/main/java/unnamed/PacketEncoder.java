/*
 * Serializes one event record into a byte array. It writes major as two little-endian bytes, then
 * minor, a constant 1 and the app version name. Time and uid follow as eight little-endian bytes
 * each, then the session, event name and data strings. Every string is followed by a 0 byte, and
 * null strings become empty.
 */
package unnamed;

public class PacketEncoder {

    public static byte[] encode(short major, byte minor, long time, long uid, String session, String eventName, String dataJson) {
        // String.getBytes uses the platform default charset.
        byte[] sessionId = session == null ? new byte[0] : session.getBytes();
        byte[] event = eventName == null ? new byte[0] : eventName.getBytes();
        byte[] data = dataJson == null ? new byte[0] : dataJson.getBytes();
        byte[] versionName = AppConstants.versionName.getBytes();

        // 4 header bytes, each string plus its 0, and 16 bytes for time and uid; a 5-byte version,
        // 32-byte session, 5-byte event and 2-byte data give 4+6+16+33+6+3 = 68.
        byte[] buffer = new byte[4 + versionName.length + 1 + 8 + 8 + sessionId.length + 1 + event.length + 1 + data.length + 1];
        int index = 0;

        // 实际上占用两个字节
        buffer[index++] = (byte) (major & 0xff);
        buffer[index++] = (byte) ((major >> 8) & 0xff);
        buffer[index++] = minor;
        buffer[index++] = 1;
        System.arraycopy(versionName, 0, buffer, index, versionName.length);
        index += versionName.length;
        buffer[index++] = 0;

        buffer[index++] = (byte) (time & 0xffl);
        buffer[index++] = (byte) ((time >> 8) & 0xffl);
        buffer[index++] = (byte) ((time >> 16) & 0xffl);
        buffer[index++] = (byte) ((time >> 24) & 0xffl);
        buffer[index++] = (byte) ((time >> 32) & 0xffl);
        buffer[index++] = (byte) ((time >> 40) & 0xffl);
        buffer[index++] = (byte) ((time >> 48) & 0xffl);
        buffer[index++] = (byte) ((time >> 56) & 0xffl);

        buffer[index++] = (byte) (uid & 0xffl);
        buffer[index++] = (byte) ((uid >> 8) & 0xffl);
        buffer[index++] = (byte) ((uid >> 16) & 0xffl);
        buffer[index++] = (byte) ((uid >> 24) & 0xffl);
        buffer[index++] = (byte) ((uid >> 32) & 0xffl);
        buffer[index++] = (byte) ((uid >> 40) & 0xffl);
        buffer[index++] = (byte) ((uid >> 48) & 0xffl);
        buffer[index++] = (byte) ((uid >> 56) & 0xffl);

        System.arraycopy(sessionId, 0, buffer, index, sessionId.length);
        index += sessionId.length;
        buffer[index++] = 0;

        System.arraycopy(event, 0, buffer, index, event.length);
        index += event.length;
        buffer[index++] = 0;

        System.arraycopy(data, 0, buffer, index, data.length);
        // The last terminator is written past the data without advancing index, filling the
        // buffer's final slot.
        buffer[index + data.length] = 0;

        return buffer;
    }
}
