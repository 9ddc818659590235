/*
 * Decodes a playback file back into PlaybackEvent objects, using the layout PlaybackRecordEncoder
 * writes. parseRecords loops over records until end of file. For each it reads a 4-byte type, a
 * 4-byte content length and an 8-byte timestamp into readBuffer, then the body. Chat records (type
 * 7) become ChatEvent, room messages (type 6) become RoomMsgEvent and everything else a plain
 * PlaybackEvent. readString reports the length of the string it read through stringLength, which
 * parseRecords uses to find the next string.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads records written by PlaybackRecordEncoder. Not thread-safe: readBuffer and stringLength are shared
 * between calls.
 */
public class PlaybackParser {
    private byte[] readBuffer;
    private int    stringLength;

    public PlaybackParser() {
        readBuffer = new byte[8];
    }

    /**
     * The header checks only log. The body after the protocol header is copied and parsed
     * regardless, and a null result makes parseRecords drop the record.
     */
    private WhiteBoardMessage parseMessage(byte[] bytes) {
        if (!RoomProtocol.Header.isComplete(bytes)) {
            AppLog.logError("消息不完整");
        }
        RoomProtocol.Header header = new RoomProtocol.Header(bytes);
        if (header.code != 1100) {
            AppLog.logError("消息不合法");
        }
        int headerSize = RoomProtocol.Header.headerSize();
        byte[] body = new byte[bytes.length - headerSize];
        System.arraycopy(bytes, headerSize, body, 0, body.length);
        return WhiteBoardMessage.parseMessage(body);
    }

    /**
     * Returns null with stringLength 0 when the first byte is 0, so a null sender still advances
     * the caller past one terminator byte. Otherwise stringLength is the byte count before the
     * next '\0'; "ab\0" at start 4 gives "ab" and 2. With no terminator it logs and returns null,
     * leaving stringLength at 0.
     */
    private String readString(byte[] data, int start) {
        stringLength = 0;
        if (data[start] == 0) {
            return null;
        }
        for (int i = start; i < data.length; i++) {
            if (data[i] == '\0') {
                stringLength = i - start;
                return new String(data, start, stringLength);
            }
        }
        AppLog.logError("从byte[]读取字符串时，没有发现结束符‘\\0’");
        return null;
    }

    private long readLong(byte[] readBuffer) {
        return readLong(readBuffer, 0);
    }

    /**
     * Little-endian, matching PlaybackRecordEncoder: the byte at start is the lowest.
     */
    private long readLong(byte[] readBuffer, int start) {
        return ((long) (readBuffer[start + 7] & 255) << 56) | ((long) (readBuffer[start + 6] & 255) << 48) | ((long) (readBuffer[start + 5] & 255) << 40) | ((long) (readBuffer[start + 4] & 255) << 32) | ((long) (readBuffer[start + 3] & 255) << 24) | ((long) (readBuffer[start + 2] & 255) << 16)
                | ((long) (readBuffer[start + 1] & 255) << 8) | ((long) (readBuffer[start] & 255));
    }

    private int readInt(byte[] readBuffer) {
        return readInt(readBuffer, 0);
    }

    /**
     * Little-endian like readLong, so the bytes 01 00 00 00 give 1.
     */
    private int readInt(byte[] readBuffer, int start) {
        return ((readBuffer[start + 3] & 255) << 24) | ((readBuffer[start + 2] & 255) << 16) | ((readBuffer[start + 1] & 255) << 8) | (readBuffer[start] & 255);
    }

    /**
     * Takes the digits between the last '_' and the last '.', so "rec_12.dat" gives 12 and "rec_7"
     * gives 7. Empty names and names without '_' give -1, and a non-numeric part throws
     * NumberFormatException.
     */
    public int parseIndex(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return -1;
        }
        int start = fileName.lastIndexOf("_");
        if (start == -1) {
            return -1;
        }
        int end = fileName.lastIndexOf(".");
        return Integer.parseInt(fileName.substring(start + 1, end == -1 ? fileName.length() : end));
    }

    /**
     * A version of -1 is parsed as if it were 300 or more, and a version below 300 returns null.
     * An IOException or IndexOutOfBoundsException ends parsing and is logged and reported, but the
     * events read so far are still returned. Reaching end of file in the middle of a record
     * likewise stops with the events read so far.
     */
    public PlaybackEvent[] parseRecords(FileInputStream inputStream, int version) {
        long startMsec = SystemClock.elapsedRealtime();
        AppLog.logInfo("开始解析回放事件,版本号%d", version);
        if (version == -1) {
            AppLog.logInfo("没有正确的版本号，当作大于300处理");
        } else if (version < 300) {
            AppLog.logInfo("版本号小于300，不能进行处理！");
            return null;
        }
        List<PlaybackEvent> rawEvents = new ArrayList<>();
        try {
            PlaybackEvent raw;
            while (true) {
                if (inputStream.read(readBuffer, 0, 4) == -1) {
                    break;
                }

                raw = null;
                int type = readInt(readBuffer);
                if (inputStream.read(readBuffer, 0, 4) == -1) {
                    break;
                }
                int contentLen = readInt(readBuffer);

                if (inputStream.read(readBuffer, 0, 8) == -1) {
                    break;
                }
                long timestamp = readLong(readBuffer);

                // contentLen includes the 8 timestamp bytes, so what remains after subtracting
                // them is the body. Above 4, the body starts with a 4-byte data length that is
                // read and discarded. From 1 to 4, the bytes are skipped and no data is kept. For
                // example, a 10-byte chat body is written with length 22, leaving 14: 4 bytes are
                // skipped and 10 read into data.
                contentLen -= 8;
                byte[] data = null;
                if (contentLen > 4) {
                    if (inputStream.read(readBuffer, 0, 4) == -1) {
                        break;
                    }
                    readInt(readBuffer);
                    // The body must fit in what is left of the file; an oversized length stops
                    // parsing instead of allocating a buffer for it.
                    long remaining = inputStream.getChannel().size() - inputStream.getChannel().position();
                    if (contentLen - 4 > remaining) {
                        AppLog.logError("回放事件长度超出文件剩余大小");
                        break;
                    }
                    data = new byte[contentLen - 4];
                    if (inputStream.read(data) == -1) {
                        break;
                    }
                } else if (contentLen > 0) {
                    if (inputStream.read(readBuffer, 0, contentLen) == -1) {
                        break;
                    }
                }

                // Bodies of five bytes or fewer are kept raw, whatever their type.
                if (data != null && data.length > 5) {
                    if (type == 7) {
                        int imType = readInt(data);
                        String sender = readString(data, 4);
                        // Skips the 4-byte imType, the sender bytes and the sender's '\0'. With a
                        // null sender stringLength is 0, so the text starts at byte 5.
                        int messageStart = 4 + stringLength + 1;
                        String text = readString(data, messageStart);
                        raw = new ChatEvent(type, timestamp, imType, sender, text);
                    } else if (type == 6) {
                        WhiteBoardMessage roomMessage = parseMessage(data);
                        if (roomMessage == null) {
                            // A room message that does not parse is dropped rather than kept as
                            // raw bytes.
                            continue;
                        }
                        raw = new RoomMsgEvent(type, timestamp, roomMessage);
                    }
                }
                if (raw == null) {
                    raw = new PlaybackEvent(type, timestamp, data);
                }
                rawEvents.add(raw);
            }
        } catch (IOException e) {
            AppLog.logThrowableWithMessage(e, "解析回放事件过程出错！IO异常");
            MobclickAgent.onEvent(AppHelper.getContext(), "play_back_error", "解析回放事件过程出错！IO异常 " + e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            AppLog.logThrowableWithMessage(e, "解析回放事件过程出错！数组越界");
            MobclickAgent.onEvent(AppHelper.getContext(), "play_back_error", "解析回放事件过程出错！数组越界 " + e.getMessage());
        }
        PlaybackEvent[] result = rawEvents.toArray(new PlaybackEvent[rawEvents.size()]);
        AppLog.logInfo("回放事件解析完成,耗时:%d", SystemClock.elapsedRealtime() - startMsec);
        return result;
    }
}
