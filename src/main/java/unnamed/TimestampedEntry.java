/*
 * Pairs a long timestamp with text; the no-argument constructor leaves timestamp 0 and text null.
 */
package unnamed;

/**
 * 时间戳实体
 */
public class TimestampedEntry {

    public long timestamp;
    public String text;

    public TimestampedEntry() {

    }

    public TimestampedEntry(long time2, String content) {
        timestamp = time2;
        text = content;
    }
}
